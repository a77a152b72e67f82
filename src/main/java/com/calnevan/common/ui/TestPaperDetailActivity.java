/*
 * Shows the details of a TestPaper passed in as "testpaper" and starts TestProcessActivity from
 * the start button. Each field goes through Utils.checkUtils before display, and numbers are
 * joined with "" to make strings first. The start button passes the paper id, title, total score
 * and question count, plus empRecId read from sp with an empty default.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnevan.common.entity.TestPaper;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

/**
 * 考试详情
 *
 */

public class TestPaperDetailActivity extends BaseActivity implements View.OnClickListener {
	private TestPaper testPaper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.testpaper_info);
		// The paper has to be present, since initView and the start button read its fields without
		// a null check.
		testPaper = (TestPaper) getIntent().getSerializableExtra("testpaper");
		initView();
	}

	private void initView() {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.practice));
		((TextView) findViewById(R.id.paperTitle)).setText(Utils.checkUtils(testPaper.getPaperTitle()));
		((TextView) findViewById(R.id.sum)).setText("题目总数: " + Utils.checkUtils(testPaper.getSumQuest() + "") + "  卷面总分: "
				+ Utils.checkUtils(testPaper.getSumScore() + ""));
		((TextView) findViewById(R.id.OrgName)).setText("组织机构: " + Utils.checkUtils(testPaper.getOrgName()));
		((TextView) findViewById(R.id.create)).setText("发布时间: " + Utils.checkUtils(testPaper.getCreateTime()) + "  发布人: "
				+ Utils.checkUtils(testPaper.getCreateEmp()));
		((TextView) findViewById(R.id.about)).setText(Utils.checkUtils(testPaper.getTypeName())
				+ " Version " + Utils.checkUtils(testPaper.getVersion()));
		findViewById(R.id.start_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_btn:
			Intent intent = new Intent(TestPaperDetailActivity.this, TestProcessActivity.class);
			intent.putExtra("paperRecId", testPaper.getId());
			intent.putExtra("paperTitle", testPaper.getPaperTitle());
			intent.putExtra("empRecId", sp.getString("empRecId", ""));
			// Total score and question count are sent as strings, not numbers.
			intent.putExtra("sumScore", testPaper.getSumScore() + "");
			intent.putExtra("sumQuest", testPaper.getSumQuest() + "");
			startActivity(intent);
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}

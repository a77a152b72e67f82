/*
 * Search form for resignation records. The trimmed, URL-encoded employee ID and name become a
 * query string, passed to DimissionRecordListActivity under "findDimissionList". Unlike the
 * employee picker that shares this layout, it starts the list without waiting for a result.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnevan.common.weight.ClearEditText;
import com.tortadex.R;

/**
 * 离职记录查询：按工号、姓名查询离职申请，结果在 DimissionRecordListActivity 中分页显示。
 */
public class findDimissionActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText empIdExt, empNameExt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acticity_dimissrecordqry);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.dismiss_record));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		findViewById(R.id.searchButton).setOnClickListener(this);
		empIdExt = (ClearEditText) findViewById(R.id.empIdExt);
		empNameExt = (ClearEditText) findViewById(R.id.empNameExt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			// 列表界面在前面加"?"、在后面加分页参数
			Intent intent = new Intent(this, DimissionRecordListActivity.class);
			// Empty fields still send their keys, for example "empId=&empName=".
			intent.putExtra("findDimissionList", "empId=" + Uri.encode(empIdExt.getText().toString().trim())
					+ "&empName=" + Uri.encode(empNameExt.getText().toString().trim()));
			// The form stays open behind the list and receives nothing back from it.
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

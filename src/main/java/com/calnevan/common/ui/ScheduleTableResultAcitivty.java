/*
 * Collects search conditions for schedule tables and opens the list screen with them. The search
 * button builds a query string from the three input fields and passes it as the "params" extra,
 * which the list screen extends with paging values.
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
 * 排班项目查询页面 <br/>
 * 排班项目查询条件输入 <br/>
 */
public class ScheduleTableResultAcitivty extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scheduletable_find_layout);

		initView();
	}

	private ClearEditText policyName_et, empId_et, empName_et;
	private void initView() {
		((TextView) findViewById(R.id.title)).setText(
				getResources().getString(R.string.scheduletable));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		findViewById(R.id.searchButton).setOnClickListener(this);

		empName_et = (ClearEditText)findViewById(R.id.empName_et);
		empId_et = (ClearEditText)findViewById(R.id.empId_et);
		policyName_et = (ClearEditText)findViewById(R.id.policyName_et);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.searchButton:
			StringBuffer params = new StringBuffer();

			// Each field is trimmed and appended URL-encoded. policyName_et fills photo, empId_et
			// fills createTime, and empName_et fills createEmp.
			params.append("?photo="+Uri.encode(policyName_et.getText().toString().trim()));
			params.append("&createTime="+Uri.encode(empId_et.getText().toString().trim()));
			params.append("&createEmp="+Uri.encode(empName_et.getText().toString().trim()));

			// The query begins with "?", so the list screen can append "&rows=10&page=" directly;
			// empty fields are still sent, as empty values.
			Intent intent = new Intent(this, ScheduleTableListActivity.class);
			intent.putExtra("params", params.toString());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}

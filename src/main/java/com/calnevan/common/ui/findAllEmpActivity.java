/*
 * Search form for choosing an employee. The entered ID and name are URL-encoded into a query
 * string and passed to AllEmpList. If that list returns result code 1, its data is handed
 * unchanged to this screen's caller and the form closes. Any other result leaves the form open for
 * another search.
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
 * 离职申请选人：按工号、姓名查找员工，在 AllEmpList 中点选的员工（结果码1，"emp"为员工JSON）原样返回给调用者。
 */
public class findAllEmpActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText empIdExt, empNameExt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acticity_dimissrecordqry);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.chose_emp));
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
			// AllEmpList 在前面加"?"、在后面加分页参数
			Intent intent = new Intent(this, AllEmpList.class);
			// Uri.encode escapes spaces, ampersands and non-ASCII names so they keep the query
			// intact. For example, ID "A 1" and an empty name give "empId=A%201&empName=".
			intent.putExtra("params", "empId=" + Uri.encode(empIdExt.getText().toString().trim())
					+ "&empName=" + Uri.encode(empNameExt.getText().toString().trim()));
			// The request code is borrowed from DimissionSubmitActivity, and onActivityResult
			// checks only the result code.
			startActivityForResult(intent, DimissionSubmitActivity.RequestCode);
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			setResult(1, data);
			finish();
		}
	}
}

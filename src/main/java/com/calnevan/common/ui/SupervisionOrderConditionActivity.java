/*
 * Collects search criteria for supervision orders and hands them to SupervisionTaskListAcitvity as
 * one query string. The unit field opens findOrgActivity and receives the picked orgId, while the
 * search button builds the query from all five fields. When the list screen returns a non-zero
 * result, this screen forwards that intent to its own caller with code 300 and closes, so it works
 * as a pass-through picker.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortadex.R;

/**
 * 远程督查任务查询
 */
public class SupervisionOrderConditionActivity extends BaseActivity implements
		View.OnClickListener {
	EditText empIdEdit;// 被督办人Id
	EditText empNameEdit;// 被督办人Name
	EditText subjectEdit;// 督办事件
	EditText empOrgIdEdit;// 被督办人所属单位
	EditText orderIdEdit;// 督办单号

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_supervision_order);
		initView();
	}

	void initView() {
		((TextView) findViewById(R.id.title)).setText(getResources().getString(
				R.string.getCheckTaskTitle));
		((Button) findViewById(R.id.save)).setVisibility(View.INVISIBLE);
		empIdEdit = (EditText) findViewById(R.id.editEmpId);
		empNameEdit = (EditText) findViewById(R.id.editEmpName);
		subjectEdit = (EditText) findViewById(R.id.editSubject);
		empOrgIdEdit = (EditText) findViewById(R.id.editOrgId);
		// The unit is chosen through findOrgActivity on tap, and the returned orgId is written
		// into this field.
		empOrgIdEdit.setOnClickListener(this);
		orderIdEdit = (EditText) findViewById(R.id.orderId);
		Button searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(this);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.searchButton:
			request();
			break;
		case R.id.editOrgId:
			Intent orgIntent = new Intent(getApplicationContext(),
					com.calnevan.common.ui.findOrgActivity.class);
			orgIntent.putExtra("Title",
					getResources().getString(R.string.emporg));
			startActivityForResult(orgIntent, 101);
			break;
		case R.id.nav_btn_back:
			// Result code 0 marks a cancel; callers such as this class's own onActivityResult
			// ignore it.
			setResult(0);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 远程督查任务查询
	 * 
	 */
	void request() {
		String empId = empIdEdit.getText().toString();
		String empName = empNameEdit.getText().toString();
		String subject = subjectEdit.getText().toString();
		String empOrgId = empOrgIdEdit.getText().toString();
		String orderId = orderIdEdit.getText().toString();

		// Each value is trimmed and passed through Uri.encode, except empOrg, which is appended as
		// typed. Empty fields still add their key, e.g. only subject "A B" gives
		// "empId=&empName=&subject=A%20B&empOrg=&superviseNo=".
		StringBuffer param = new StringBuffer();
		param.append("empId=");
		param.append(Uri.encode(empId.trim()));
		param.append("&empName=");
		param.append(Uri.encode(empName.trim()));
		param.append("&subject=");
		param.append(Uri.encode(subject.trim()));
		param.append("&empOrg=");
		param.append(empOrgId.trim());
		param.append("&superviseNo=");
		param.append(Uri.encode(orderId.trim()));
		Intent newI = new Intent(getApplicationContext(),
				SupervisionTaskListAcitvity.class);
		newI.putExtra("param", param.toString());
		// Request code 300 routes the list screen's answer to the forwarding branch below.
		startActivityForResult(newI, 300);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 0) {
			switch (requestCode) {
			case 101:
				// Any non-zero result from the org picker is expected to carry an "orgId" extra.
				empOrgIdEdit.setText(data.getStringExtra("orgId"));
				break;
			case 300:
				// The list screen's intent is passed on unchanged, so the caller reads the same
				// extras, such as "remoteItem".
				setResult(300, data);// 将数据传递给上一个页面
				finish();
				break;
			default:
				break;
			}
		}
	}
}

/*
 * Builds a meeting search query and opens MeetingListActivity with it in the "params" extra. The
 * originator and recorder are chosen through EmpListActivity. CURRET_EMP records which icon
 * started the pick, so that onActivityResult knows which field and id to fill. The chosen ids are
 * kept in mCreateEmpId and mRecordEmpId and sent as they are, while the title, time and place are
 * trimmed and URL-encoded.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.util.DatePickDialogUtil;
import com.calnevan.common.weight.ClearEditText;
import com.tortadex.R;

public class FindMeetActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText title_et, address_et, createemp_et, recordeemp_et, time_et;
	/**
	 * Holds the view id of the icon that started the employee pick. It is set just before
	 * launching and read when the result comes back.
	 */
	private int CURRET_EMP;

	/**
	 * Empty until an employee is picked, and reset to empty when the matching name field is
	 * cleared before a search.
	 */
	private String mCreateEmpId = "";
	private String mRecordEmpId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meeting_find_layout);
		initView();
	}

	private void initView() {
		this.findViewById(R.id.nav_btn_back).setOnClickListener(this);

		this.findViewById(R.id.save).setVisibility(View.GONE);

		((TextView) this.findViewById(R.id.title)).setText(this.getResources().getString(R.string.meeting));
		createemp_et = (ClearEditText) this.findViewById(R.id.createemp_et);
		this.findViewById(R.id.createemp_iv).setOnClickListener(this);
		recordeemp_et = (ClearEditText) this.findViewById(R.id.recordeemp_et);
		this.findViewById(R.id.recordemp_iv).setOnClickListener(this);

		title_et = (ClearEditText) this.findViewById(R.id.title_et);
		address_et = (ClearEditText) this.findViewById(R.id.address_et);
		time_et = (ClearEditText) this.findViewById(R.id.time_et);
		ImageView start_time = null;

		start_time = (ImageView) this.findViewById(R.id.start_time_btn);

		DatePickDialogUtil timeUtil = new DatePickDialogUtil(this, time_et, start_time);

		this.findViewById(R.id.searchButton).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 查询
			case R.id.searchButton: {
				// Clearing a name field drops its stored id; otherwise the last picked id would
				// still be sent. For example, picking an originator, clearing the field and
				// searching sends "&originatorId=".
				if (TextUtils.isEmpty(createemp_et.getText())) {
					mCreateEmpId = "";
				}
				if (TextUtils.isEmpty(recordeemp_et.getText())) {
					mRecordEmpId = "";
				}
				StringBuffer sb = new StringBuffer();
				sb.append("?title=" + Uri.encode(title_et.getText().toString().trim()));
				sb.append("&meetingTime=" + Uri.encode(time_et.getText().toString().trim()));
				sb.append("&meetingPlace=" + Uri.encode(address_et.getText().toString().trim()));
				// The ids are appended without Uri.encode, unlike the text fields.
				sb.append("&originatorId=" + mCreateEmpId);
				sb.append("&recorderId=" + mRecordEmpId);
				Intent intent = new Intent();
				intent.setClass(this, MeetingListActivity.class);
				intent.putExtra("params", sb.toString());
				startActivity(intent);
				break;
			}
			// 返回
			case R.id.nav_btn_back:
				finish();
				break;
			case R.id.createemp_iv:
			case R.id.recordemp_iv: {
				// Both icons share one request code, so this id is the only thing that tells the
				// two picks apart.
				CURRET_EMP = v.getId();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), EmpListActivity.class);
				this.startActivityForResult(intent, 1);
				break;
			}
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 for request 1 with data is used. Any other result, such as a
		// cancelled pick, leaves both fields and ids unchanged.
		if (resultCode == 1 && requestCode == 1 && data != null) {
			Bundle bundle = data.getExtras();
			String empId = bundle.getString("empId");
			String empName = bundle.getString("empName");
			// The name goes into the visible field and the id into the matching member, which the
			// next search sends.
			switch (CURRET_EMP) {
				case R.id.createemp_iv:
					createemp_et.setText(empName);
					mCreateEmpId = empId;
					break;
				case R.id.recordemp_iv:
					recordeemp_et.setText(empName);
					mRecordEmpId = empId;
					break;
			}

		}
	}
}

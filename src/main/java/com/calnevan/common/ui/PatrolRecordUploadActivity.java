/*
 * Search form for patrol schedules. The boolean extra "forwhat", which defaults to true, picks the
 * screen title and is forwarded unchanged to PatrolScheduleListActivity together with a
 * URL-encoded query. The organization picker findOrgActivity is opened for request 101, and the
 * name it returns fills the organization field.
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

public class PatrolRecordUploadActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText patrolNameExt;
	private ClearEditText patrolLineExt;
	private ClearEditText patrolDate;
	private ClearEditText empOrgExt;
	/**
	 * True shows the patrol record title and false shows the upload title; either way the value is
	 * passed on to the schedule list.
	 */
	private boolean isUploadOrRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findpatrolschedule);
		initView();
	}

/*
 * 初始化视图
 */

	private void initView() {
		isUploadOrRecord = getIntent().getBooleanExtra("forwhat", true);
		if (isUploadOrRecord) {
			TextView titleName = (TextView) findViewById(R.id.title);
			titleName.setText(getResources().getString(R.string.patrolrecord));

		} else {
			TextView titleName = (TextView) findViewById(R.id.title);
			titleName.setText(getResources().getString(R.string.patrolrecordupload));

		}
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		findViewById(R.id.searchButton).setOnClickListener(this);
		patrolNameExt = (ClearEditText) findViewById(R.id.patrolName);
		patrolLineExt = (ClearEditText) findViewById(R.id.patrolLine);
		patrolDate = (ClearEditText) findViewById(R.id.patrolDate01);
		empOrgExt = (ClearEditText) findViewById(R.id.empOrg);
		findViewById(R.id.searchBtn).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			StringBuffer params = new StringBuffer();
			// Each value is trimmed and passed through Uri.encode so that spaces or "&" cannot
			// split the query; for example, "Line A" becomes "Line%20A".
			params.append("?lineName=" + Uri.encode(patrolLineExt.getText().toString().trim()));
			params.append("&patrolDate=" + Uri.encode(patrolDate.getText().toString().trim()));
			params.append("&patrolEmpName=" + Uri.encode(patrolNameExt.getText().toString().trim()));
			params.append(("&orgName=" + Uri.encode(empOrgExt.getText().toString().trim())));

/*
 * 巡检情况查询，跳转页面
 */
			Intent intent = new Intent(PatrolRecordUploadActivity.this, PatrolScheduleListActivity.class);
			intent.putExtra("forwhat", isUploadOrRecord);
			intent.putExtra("params", params.toString());

			startActivity(intent);
			break;
		case R.id.empOrg:
		// Both the organization field id and searchBtn open the picker, passing the org title as
		// "Title".
		case R.id.searchBtn:
			Intent i = new Intent(this, findOrgActivity.class);
			i.putExtra("Title", getResources().getString(R.string.org));
			startActivityForResult(i, 101);
			break;
		case R.id.nav_btn_back:
			this.finish();
			break;
		}
	}

/*
 * 接收机构选择页面返回的机构名
 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-zero result code is accepted here, since a cancelled picker returns 0, and
		// request 101 fills the organization name.
		if (resultCode != 0) {
			switch (requestCode) {
			case 101:
				if (data != null) {
					String orgName = data.getStringExtra("orgName");
					empOrgExt.setText(orgName);
					data.getStringExtra("orgId");
				}
				break;
			}
		}
	}
}

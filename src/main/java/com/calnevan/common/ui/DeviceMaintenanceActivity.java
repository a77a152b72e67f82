/*
 * A search form for equipment that builds a query string from four fields and opens
 * DeviceInfoListActivity with it. The organisation field is filled by picking an entry in
 * findOrgActivity, which reports back through onActivityResult under request code 101. The boolean
 * "forwhat" extra, which defaults to true, chooses the title and is passed on unchanged to the
 * list screen.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.calnevan.common.weight.ClearEditText;
import com.tortadex.R;

public class DeviceMaintenanceActivity extends BaseActivity implements OnClickListener {

	private ClearEditText deviceCategory;
	private ClearEditText deviceNameExt;
	private ClearEditText deviceIdExt;
	private ClearEditText empOrgExt;

	/**
	 * True shows the maintenance title and false shows the upload title; either way it is
	 * forwarded as "forwhat".
	 */
	private boolean isUploadOrRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findsurveillance);
		initView();
	}

	private void initView() {
		isUploadOrRecord = this.getIntent().getBooleanExtra("forwhat",true);
		if(isUploadOrRecord) {
			TextView titleName = (TextView) this.findViewById(R.id.title);
			titleName.setText(getResources().getString(R.string.device_maintenance));
		}else {
			TextView titleName = (TextView) this.findViewById(R.id.title);
			titleName.setText(getResources().getString(R.string.device_maintainupload));
		}
		this.findViewById(R.id.nav_btn_back).setOnClickListener(this);
		this.findViewById(R.id.save).setVisibility(View.GONE);
		this.findViewById(R.id.searchButton).setOnClickListener(this);

		deviceNameExt = (ClearEditText) findViewById(R.id.deviceName);
		deviceIdExt = (ClearEditText) findViewById(R.id.deviceId);
		deviceCategory = (ClearEditText) findViewById(R.id.deviceCategory01);
		empOrgExt = (ClearEditText) findViewById(R.id.empOrg);
		empOrgExt.setOnClickListener(this);

		this.findViewById(R.id.searchBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back: // 返回键
			finish();
			break;
		case R.id.searchButton:
			StringBuffer params = new StringBuffer();
			// Each value is trimmed and URI-encoded, and empty fields are still appended; a device
			// id of " A 1 " with the other fields blank gives
			// "?equipmentId=A%201&equipmentTypeId=&equipmentName=&orgName=".
			params.append("?equipmentId=" + Uri.encode(deviceIdExt.getText().toString().trim()));
			params.append("&equipmentTypeId=" + Uri.encode(deviceCategory.getText().toString().trim()));
			params.append("&equipmentName=" + Uri.encode(deviceNameExt.getText().toString().trim()));
			params.append("&orgName=" + Uri.encode(empOrgExt.getText().toString().trim()));
			Intent intent = new Intent(this, DeviceInfoListActivity.class);
			intent.putExtra("forwhat",isUploadOrRecord);
			intent.putExtra("params", params.toString());
			startActivity(intent);
			break;
		// Tapping the organisation field and tapping searchBtn both open the organisation picker
		// with request code 101.
		case R.id.empOrg:
		case R.id.searchBtn:
			Intent i = new Intent(this, findOrgActivity.class);
			i.putExtra("Title", getResources().getString(R.string.org));
			startActivityForResult(i, 101);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the organisation field unchanged.
		if (resultCode == Activity.RESULT_CANCELED)
			return;
		switch (requestCode) {
		case 101:
			if (data == null)
				return;
			String orgName = data.getStringExtra("orgName");
			// Only the organisation name is shown in the field and carried into the query.
			empOrgExt.setText(orgName);
			data.getStringExtra("orgId");
			break;
		default:
			break;
		}
	}
}

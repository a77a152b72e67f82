/*
 * Collects search fields for video surveillance or device records and opens
 * SurveillanceInfoListActivity with a query string and the "forwhat" flag this screen received.
 * Both the organisation field and a separate button open findOrgActivity with request code 101,
 * and onActivityResult copies the returned organisation name into that field, so the next search
 * sends it as orgName.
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
 * 获取视频监控和设备档案的搜索条件
 *
 */

public class SurveillanceResultAcitivty extends BaseActivity implements View.OnClickListener {
	private ClearEditText deviceNameExt;
	private ClearEditText deviceIdExt;
	private ClearEditText deviceCategory;
	private ClearEditText empOrgExt;
	/**
	 * Read from the "forwhat" extra, defaulting to true; it picks the title and is forwarded
	 * unchanged to the list screen.
	 */
	private boolean isResultOrFeedBack;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findsurveillance);
		initView();
	}

	private void initView() {
		isResultOrFeedBack = getIntent().getBooleanExtra("forwhat", true);
		if (isResultOrFeedBack) {
			TextView titleName = (TextView) findViewById(R.id.title);
			titleName.setText(getResources().getString(R.string.video_surveillance));
		} else {
			TextView titleName = (TextView) findViewById(R.id.title);
			titleName.setText(getResources().getString(R.string.device_file));
		}
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		findViewById(R.id.searchButton).setOnClickListener(this);

		deviceNameExt = (ClearEditText) findViewById(R.id.deviceName);
		deviceIdExt = (ClearEditText) findViewById(R.id.deviceId);
		deviceCategory = (ClearEditText) findViewById(R.id.deviceCategory01);
		empOrgExt = (ClearEditText) findViewById(R.id.empOrg);
		// Tapping the organisation field opens the organisation picker rather than letting the
		// user type.
		empOrgExt.setOnClickListener(this);
		findViewById(R.id.searchBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			// The query starts with "?" so the list screen can append "&rows=..&page=..". Each
			// value is trimmed and URL-encoded.
			StringBuffer params = new StringBuffer();
			params.append("?equipmentId=" + Uri.encode(deviceIdExt.getText().toString().trim()));
			params.append("&equipmentTypeId=" + Uri.encode(deviceCategory.getText().toString().trim()));
			params.append("&equipmentName=" + Uri.encode(deviceNameExt.getText().toString().trim()));
			params.append("&orgName=" + Uri.encode(empOrgExt.getText().toString().trim()));
			Intent intent = new Intent(this, SurveillanceInfoListActivity.class);
			intent.putExtra("params", params.toString());
			intent.putExtra("forwhat", isResultOrFeedBack);
			startActivity(intent);
			break;
		// No break here, so a tap on the organisation field falls through and opens the same
		// picker as searchBtn.
		case R.id.empOrg:

		case R.id.searchBtn:
			Intent iOrg = new Intent(this, findOrgActivity.class);
			iOrg.putExtra("Title", getResources().getString(R.string.org));
			startActivityForResult(iOrg, 101);
			break;
		case R.id.nav_btn_back:
			this.finish();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 is a cancel and is ignored; any other code is accepted.
		if (resultCode != 0) {

			switch (requestCode) {
			case 101:
				if (data != null) {
					String orgName = data.getStringExtra("orgName");
					// The name shown here is what the next search sends as orgName.
					empOrgExt.setText(orgName);
					data.getStringExtra("orgId");
				}
				break;

			}
		}

	}
}

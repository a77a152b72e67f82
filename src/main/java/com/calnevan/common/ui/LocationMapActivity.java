/*
 * Shows where an attendance record was taken, as plain text. The employee name and the latitude
 * and longitude from the launching intent are put into the leave_location_text string. The back
 * button closes the screen.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tortadex.R;

/**
 * 考勤位置。地图 SDK 不在构建中，以文字显示考勤记录的人员（"empName"）和经纬度（"latitude"、"longitude"）。
 */
public class LocationMapActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.locationoverlay);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.leave_location_title));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		// A missing latitude or longitude extra falls back to 0, so the text shows 0.0.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.location)).setText(getString(R.string.leave_location_text,
				intent.getStringExtra("empName"), String.valueOf(intent.getDoubleExtra("latitude", 0)),
				String.valueOf(intent.getDoubleExtra("longitude", 0))));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}

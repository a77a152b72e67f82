/*
 * Shows where an inspection photo was taken, as text. The "lat" and "lon" string extras are put
 * into the lat_lon string resource, and tapping the back button finishes the screen.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tortadex.R;

/**
 * 巡检照片的拍摄位置。地图 SDK 不在构建中，由 ImagePagerActivity 传入的经纬度（"lat"、"lon"）以文字显示。
 */
public class OverlayActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_overlay);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.location)).setText(getString(R.string.lat_lon,
				getIntent().getStringExtra("lat"), getIntent().getStringExtra("lon")));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}

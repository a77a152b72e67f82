/*
 * Shows the details of one maintenance record, passed in through the intent as the serializable
 * "maintanencerecord" extra. It fills each text view from the record's getters and loads the photo
 * when a path is present. Tapping the photo opens a zoom screen with the full image URL, and the
 * back button closes the activity. Requests tagged 132 are sent while the view is filled, but
 * onSuccess ignores their results and only failures are reported, as a toast.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.entity.DeviceMaintanceRecord;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask.ApiRequestListener;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;

public class DeviceMaintRecordDetailActivity extends BaseActivity implements
		OnClickListener, ApiRequestListener {
	/**
	 * Relative photo path from the record; the API base URL is prepended both for display and for
	 * the zoom screen.
	 */
	private String recordPhoto_url = "";
	private ScrollView basicinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_maintainrecorddetail);
		
		// The extra is cast and used without a null check, so the activity expects to be started
		// with a record.
		DeviceMaintanceRecord mMaintanceRecord = (DeviceMaintanceRecord) getIntent().getSerializableExtra("maintanencerecord");
		initView(mMaintanceRecord);
	}

	private void initView(DeviceMaintanceRecord mMaintanceRecord) {

		// This call and the one after the title both send request 132; their answers reach
		// onSuccess, which does nothing with them.
		request(mMaintanceRecord.getEquipmentName());
		// 顶部的
		Button backBtn = (Button) findViewById(R.id.nav_btn_back1);
		backBtn.setOnClickListener(this);
		Button SaveBtn = (Button) findViewById(R.id.save1);
		SaveBtn.setVisibility(View.GONE);
		TextView TitleName = (TextView) findViewById(R.id.title_01);
		TitleName.setText(getResources().getString(R.string.maintanence_recorddetail));
		request(mMaintanceRecord.getMaintainId());
		TextView recordtext2 = (TextView) findViewById(R.id.recordtext2);
		// Each field goes through Utils.checkUtils before display, and the "" + concatenation
		// turns the result into text for setText.
		recordtext2.setText(""+Utils.checkUtils(mMaintanceRecord.getMaintainNumber()));
		
		TextView recordtext4 = (TextView) findViewById(R.id.recordtext4);

		recordtext4.setText(""+Utils.checkUtils(mMaintanceRecord.getEquipmentName()));

		TextView recordtext5 = (TextView) findViewById(R.id.recordtext5);

		recordtext5.setText(""+Utils.checkUtils(mMaintanceRecord.getMaintainType()));
		
		TextView recordtext6 = (TextView) findViewById(R.id.recordtext6);

		recordtext6.setText(""+Utils.checkUtils(mMaintanceRecord.getMaintainLevel()));

		TextView recordtext7 = (TextView) findViewById(R.id.recordtext7);

		recordtext7.setText(""+Utils.checkUtils(mMaintanceRecord.getResponsibleEmployeeId()));

		TextView recordtext8 = (TextView) findViewById(R.id.recordtext8);

		recordtext8.setText(""+Utils.checkUtils(mMaintanceRecord.getMaintainDate()));
		
		TextView recordtext9 = (TextView) findViewById(R.id.recordtext9);

		recordtext9.setText(""+Utils.checkUtils(mMaintanceRecord.getCost()));

		TextView recordtext10 = (TextView) findViewById(R.id.recordtext10);

		recordtext10.setText(""+Utils.checkUtils(mMaintanceRecord.getDetail()));
		
		TextView recordtext11 = (TextView) findViewById(R.id.recordtext11);

		recordtext11.setText(""+Utils.checkUtils(mMaintanceRecord.getIsCompeted()));
		
		TextView recordtext12 = (TextView) findViewById(R.id.recordtext12);

		recordtext12.setText(""+Utils.checkUtils(mMaintanceRecord.getPhotodesc()));
		
		TextView recordtext13 = (TextView) findViewById(R.id.recordtext13);

		recordtext13.setText(""+Utils.checkUtils(mMaintanceRecord.getDescription()));
		
		ImageView recordPhoto = (ImageView) findViewById(R.id.recordimg);
		recordPhoto_url = Utils.checkUtils(mMaintanceRecord.getPhoto());
		// Only a non-empty path gets an image load and a click listener, so for a record without a
		// photo, tapping the image view does nothing.
		if (null != recordPhoto_url && !recordPhoto_url.equals("")) {
			loader.displayImage(MarketAPI.getAPI_BASE_URL()+recordPhoto_url, recordPhoto);
			recordPhoto.setOnClickListener(this);
		}
		
	}
	private void request(String maintainId) {
		MarketAPI.getRequest(getApplicationContext(), this,
				132, "?maintainId="+maintainId);
	}
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.recordimg: // 判断点击目标
			// The full URL is rebuilt the same way as in initView and passed to the zoom screen as
			// "picpath".
			String mPath = MarketAPI.getAPI_BASE_URL() + recordPhoto_url; // 提取图片地址
			Intent intent = new Intent();
			intent.setClass(this, ZoomViewActivity.class);
			intent.putExtra("picpath", mPath);
			startActivity(intent);

			break;
		case R.id.nav_btn_back1: // 判断点击目标
			finish();
			break;
		}
	}
	
	
	
	/**
	 * Results of request 132 are not used; the screen shows only the fields that came with the
	 * intent.
	 */
	public void onSuccess(int method, Object obj) throws JSONException {	
	}

	public void onError(int method, int statusCode, String errorInfo) {	
		// Failures only raise a toast with the error text from the request.
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);		
	}
}

/*
 * Shows the details of a Device passed in the Intent extra "device" and offers a button that plays
 * its video link. The boolean extra "forwhat" picks the screen title. initView sends a code-130
 * request keyed by equipment name, fills each field through Utils.checkUtils, and wires the video
 * button. That button sets up LibVLC and then starts VideoPlayerActivity with the device link.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.entity.Device;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.lau.vlcdemo.VideoPlayerActivity;
import com.tortadex.R;

import org.json.JSONException;
import org.videolan.vlc.LibVLC;
import org.videolan.vlc.LibVlcException;

public class DeviceDetailActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	private ScrollView basicinfo;
	/**
	 * Holds the forwhat extra; here it only chooses between the surveillance title and the
	 * device-file title.
	 */
	private boolean isResultOrFeedBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_surveillancedetail);
		initView((Device) getIntent().getSerializableExtra("device"));
	}

	private void initView(Device device) {
		// When the extra is missing, the default true selects the video-surveillance title.
		isResultOrFeedBack = getIntent().getBooleanExtra("forwhat", true);
		if (isResultOrFeedBack) {
			TextView TitleName = (TextView) findViewById(R.id.title_01);
			TitleName.setText(getResources().getString(R.string.video_surveillance));
		} else {
			TextView TitleName = (TextView) findViewById(R.id.title_01);
			TitleName.setText(getResources().getString(R.string.device_file));
		}

		// Uses code 130, the same code the device list uses; onSuccess here ignores the reply.
		request(device.getEquipmentName());
		Button backBtn = (Button) findViewById(R.id.nav_btn_back1);
		backBtn.setOnClickListener(this);
		Button saveBtn = (Button) findViewById(R.id.save1);
		saveBtn.setVisibility(View.GONE);
		request(device.getEquipmentName());
		/*
		 * 填充监控设备数据 
		 */
		((TextView) findViewById(R.id.DeviceCode)).setText("" + Utils.checkUtils(device.getEquipmentNumber()));// 设备编号 
		((TextView) findViewById(R.id.DeviceName)).setText("" + Utils.checkUtils(device.getEquipmentName()));// 设备名称 
		((TextView) findViewById(R.id.Org1)).setText("" + Utils.checkUtils(device.getOrgName()));// 所属机构 
		((TextView) findViewById(R.id.typeName011)).setText("" + Utils.checkUtils(device.getType()));// 设备类型 
		((TextView) findViewById(R.id.UsingAge)).setText("" + Utils.checkUtils(device.getIntendingYears()));// 计划使用年限 
		((TextView) findViewById(R.id.MakeFactory)).setText("" + Utils.checkUtils(device.getProducer()));// 厂家 
		((TextView) findViewById(R.id.Specification)).setText("" + Utils.checkUtils(device.getTechParam()));// 技术规格 
		TextView tvPosition = ((TextView) findViewById(R.id.Quantity));
		tvPosition.setText("" + Utils.checkUtils(device.getQuantity()));// 数量 
		TextView tvPosition1 = ((TextView) findViewById(R.id.PurchaseDate));
		tvPosition1.setText("" + Utils.checkUtils(device.getPurchaseDate()));// 采购时间 
		TextView tvPosition2 = ((TextView) findViewById(R.id.ValueEx));
		tvPosition2.setText("" + Utils.checkUtils(device.getPrimaryPrice()));// 原值 
		TextView tvPosition3 = ((TextView) findViewById(R.id.Useless));
		tvPosition3.setText("" + Utils.checkUtils(device.getBaofeiDate()));// 报废年限 
		TextView tvPosition4 = ((TextView) findViewById(R.id.AreaUse));
		tvPosition4.setText("" + Utils.checkUtils(device.getArea()));// 使用区域 
		// Captured as final so the button listener below can read it after initView returns.
		final String url = Utils.checkUtils(device.getLink()); 
		((TextView) findViewById(R.id.ExitCode)).setText("" + Utils.checkUtils(device.getFactoryNumber()));// 出厂编号 
		((TextView) findViewById(R.id.TechiqueInfo)).setText("" + Utils.checkUtils(device.getTeckBook()));// 技术资料 
		((TextView) findViewById(R.id.DeviceImageCode)).setText("" + Utils.checkUtils(device.getPictureNumber()));// 图号 
		((TextView) findViewById(R.id.More)).setText("" + Utils.checkUtils(device.getDescription()));// 备注 
		((TextView) findViewById(R.id.HowTo)).setText("" + Utils.checkUtils(device.getUserBook()));// 使用资料查阅情况 
		/*
		 * 点击视频查看按钮，进入查看界面
		 */
		final Button videoButton =(Button) findViewById(R.id.video_bt1);
		videoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LibVLC is set up before the player starts; a LibVlcException is only printed,
				// and the player is still launched.
				try {
					LibVLC.useIOMX(DeviceDetailActivity.this.getApplicationContext());
					LibVLC.getInstance();
				} catch (LibVlcException e) {
					e.printStackTrace();
				}
				String surveillancePath = url;
				Intent intent = new Intent();
				// The device link is passed to the player under the key "url".
				intent.putExtra("url", surveillancePath);
				intent.setClass(getApplicationContext(), VideoPlayerActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Builds a query such as ?equipmentName=Pump; the name is appended with no URL encoding.
	 */
	private void request(String equipmentName) {
		MarketAPI.getRequest(getApplicationContext(), this, 130, "?equipmentName=" + equipmentName);

	}

	@Override
	public void onClick(View view) {
		// Only the back button is handled; other ids fall to the empty default.
		switch (view.getId()) {
		case R.id.nav_btn_back1:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// Toasts the error text for any request code.
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}
}

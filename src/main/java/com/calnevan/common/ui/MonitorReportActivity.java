/*
 * Collects one monitoring report: a topic, the current location, a photo and/or a video, and a
 * description. The form is filled either from a saved Bundle or, on a fresh start, from the
 * launching Intent, and a fresh start also asks for a location fix. Saving first validates the
 * fields and builds the report JSON, then uploads each media file. The first upload callback that
 * reports true sends the stored JSON. A successful send clears the form and deletes the local
 * media files. The shared field flag stops a second upload callback from sending the report again.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calnevan.common.service.RequestLocation;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorReportActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	private EditText etMonitorTopic, currentLocation, etDesc;
	private Button saveButton;
	private String address;
	/**
	 * lon and lan hold the coordinates as strings. They are set by the location callback or
	 * restored from the Bundle, and stay null until one of these happens.
	 */
	private String imagePath, videoPath, taskRecId, lon, lan, locationType;
	private ImageView ivPhoneShow;
	private TextView tvVideoPath;
	/**
	 * Built in request() and read later in onSuccess, when an upload callback triggers the report
	 * send.
	 */
	private JSONObject json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_monitor_report);
		initView(savedInstanceState);
	}

	void initView(Bundle savedInstanceState) {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(getResources()
				.getString(R.string.monitor_report_title));

		etMonitorTopic = (EditText) findViewById(R.id.monitor_topic);
		currentLocation = (EditText) findViewById(R.id.current_location);
		ivPhoneShow = (ImageView) findViewById(R.id.pic_show);
		findViewById(R.id.pic_ib).setOnClickListener(MonitorReportActivity.this);
        
		tvVideoPath = (TextView) findViewById(R.id.video_path);
		findViewById(R.id.video_bt).setOnClickListener(MonitorReportActivity.this);
		
		etDesc=(EditText)findViewById(R.id.monitor_report_desc);
		
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(MonitorReportActivity.this);
		String monitorTopic = "";
		// A non-null Bundle means the activity is being recreated, so every value comes from
		// onSaveInstanceState and no new location request is made.
		if (savedInstanceState != null) {
			monitorTopic = savedInstanceState.getString("etMonitorTopic");
			currentLocation.setText(savedInstanceState
					.getString("currentLocation"));
			imagePath = savedInstanceState.getString("imagePath");
			if (!TextUtils.isEmpty(imagePath)) {
				// Shows a scaled preview rather than the full-size file, so the photo taken before
				// recreation is visible again.
				Bitmap bitmap = Utils.compressBitmap(imagePath, 75, 150);
				ivPhoneShow.setImageBitmap(bitmap);
			}
			videoPath = savedInstanceState.getString("videoPath");
			tvVideoPath.setText(videoPath);
			taskRecId = savedInstanceState.getString("taskRecId");
			lon=savedInstanceState.getString("lon");
			lan=savedInstanceState.getString("lan");
			locationType=savedInstanceState.getString("locationType");
			etDesc.setText(savedInstanceState.getString("etDesc"));
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				// A launch from a push notification carries a JSON extra: its "id" becomes
				// taskRecId and the alert text becomes the topic. If the JSON fails to parse, both
				// stay unset.
				if (intent.getStringExtra(JPushInterface.EXTRA_EXTRA) != null) {
					String extra = intent
							.getStringExtra(JPushInterface.EXTRA_EXTRA);
					try {
						JSONObject json = new JSONObject(extra);
						taskRecId = json.get("id").toString();
						monitorTopic = intent
								.getStringExtra(JPushInterface.EXTRA_ALERT);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// A launch from the task list passes these two plain extras instead.
					monitorTopic = intent.getStringExtra("subject");
					taskRecId = intent.getStringExtra("taskRecId");
				}
				RequestLocation.getLocation(new BDLocationListener() {
					
					@Override
					public void onReceivePoi(BDLocation location) {
					}
					
					@Override
					public void onReceiveLocation(BDLocation bdLocation) {
						lon = Double.toString(bdLocation.getLongitude());
						lan = Double.toString(bdLocation.getLatitude());
						// A GPS fix stores "GPS" and any other fix type stores the second label,
						// which is sent as locateType.
						locationType=bdLocation.getLocType()==BDLocation.TypeGpsLocation?"GPS":"基站";
						currentLocation.setText(bdLocation.getAddrStr());
						
					}
				}, MonitorReportActivity.this);
			}
		}
		// Can be null if the launch supplied no subject, which leaves the field empty.
		etMonitorTopic.setText(monitorTopic);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("etMonitorTopic", etMonitorTopic.getText()
				.toString());
		outState.putString("currentLocation", currentLocation.getText()
				.toString());
		outState.putString("imagePath", imagePath);
		outState.putString("videoPath", videoPath);
		outState.putString("taskRecId", taskRecId);
		outState.putString("lon", lon);
		outState.putString("lan", lan);
		outState.putString("locationType", locationType);
		outState.putString("etDesc", etDesc.getText().toString());
		// Each key here must match the key read back in initView, or that value is lost on
		// recreation.
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pic_ib:
			takePicture();
			break;
		case R.id.video_bt:
			video();
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.save:
			request();
			break;
		}
	}
	
	/**
	 * Makes no network call unless the topic is non-empty and at least one of imagePath or
	 * videoPath is set.
	 */
	void request(){
		try{
			String monitorTopic = etMonitorTopic.getText()
					.toString();
			if (TextUtils.isEmpty(monitorTopic)) {
				Utils.makeEventToast(
						getApplicationContext(),
						getResources().getString(
								R.string.monitor_topic_cant_empty),
						false);
				return;
			}
			if (TextUtils.isEmpty(imagePath)
					&& TextUtils.isEmpty(videoPath)) {
				Utils.makeEventToast(
						getApplicationContext(),
						getResources().getString(
								R.string.phone_video_least),
						false);
				return;
			}

			// Employee and device fields come from the shared preferences and default to empty
			// strings when absent.
			json = new JSONObject();
			json.put("empRecId",
					sp.getString("empRecId", ""));
			json.put("empId", sp.getString("empId", ""));
			json.put("empName",
					sp.getString("empName", ""));
			json.put("orgId",
					sp.getString("orgId", ""));
			json.put("orgName",
					sp.getString("orgName", ""));
			json.put("taskSubject", monitorTopic);
			json.put("longitude", lon);
			json.put("latitude", lan);
			if(TextUtils.isEmpty(imagePath)){
				json.put("photo", "");
			}else{
				// The server path is "/upload" followed by the suffix FileManager derives from the
				// local path, so the JSON names the file the upload step sends.
				json.put("photo",
						"/upload"
								+ FileManager.getFileManager()
										.getFillSuffix(imagePath));
			}
			json.put("photoDesc", etDesc.getText().toString());
			json.put("esn", sp.getString("imei", ""));
			json.put("imsi", sp.getString("imsi", ""));
			json.put("locateType", locationType);
			json.put("attendanceAddr", currentLocation.getText().toString());
			json.put("remark", "");
			if(TextUtils.isEmpty(videoPath)){
				json.put("video", "");
			}else{
				json.put("video",
						"/upload"
								+ FileManager.getFileManager()
										.getFillSuffix(videoPath));
			}
			json.put("taskRecId", taskRecId);
			if (progressUtils == null)
				progressUtils = new ProgressUtils(
						MonitorReportActivity.this);
			progressUtils.show();
			// The button stays unclickable until a success, an error, or a false upload result
			// re-enables it, which blocks duplicate submissions.
			saveButton.setClickable(false);
			// Resetting flag lets exactly one later upload success send the report.
			flag=true;
			// The video goes first, then the image. Each upload answers through the 71 case of
			// onSuccess or onError.
			if (!TextUtils.isEmpty(videoPath))
				MarketAPI.uploadSingleImage(
						getApplicationContext(),
						MonitorReportActivity.this,
						videoPath);
			if (!TextUtils.isEmpty(imagePath))
				MarketAPI.uploadSingleImage(
						getApplicationContext(),
						MonitorReportActivity.this,
						imagePath);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// This result comes from video(). If no file exists at videoPath, the path is cleared, so
		// request() treats the report as having no video.
		case 500:
			File vedioFile = new File(videoPath);
			if (vedioFile.exists() && vedioFile.isFile()) {
				tvVideoPath.setText(videoPath);
			} else
				videoPath = "";
			break;
		case 888:
			// 0 is RESULT_CANCELED, so a cancelled capture drops the path that takePicture()
			// prepared.
			if (resultCode == 0)
				imagePath = "";
			else {
				//将旧文件替换为压缩文件
				Utils.compreeFileAndBitmap(imagePath);
				Bitmap bitmap = Utils.compressBitmap(imagePath, 75, 150);
				ivPhoneShow.setImageBitmap(bitmap);
			}
			break;
		}
	}

	private void takePicture() {
		String monitorImagePath = FileManager.getFileManager()
				.createMonitorImageDir();
		if (monitorImagePath == null) {
			Utils.makeEventToast(getApplicationContext(),
					getResources().getString(R.string.found_not_image_path),
					false);
		} else {
			// The name is the directory, then the current file name, then empId, then "Z.jpg"; for
			// empId "E1" it ends in "E1Z.jpg".
			imagePath = monitorImagePath + Utils.getCurrentFileName()+sp.getString("empId", "")+"Z"+".jpg";
			Utils.takePicture(MonitorReportActivity.this,
					888, imagePath);
		}
	}

	private void video() {
		
		String monitorVideoPath = FileManager.getFileManager()
				.createMonitorVideoDir();
		if (monitorVideoPath == null) {
			Utils.makeEventToast(getApplicationContext(),
					getResources().getString(R.string.found_not_image_path),
					false);
		} else {
			videoPath = monitorVideoPath + Utils.getCurrentFileName()+sp.getString("empId", "")+ ".3gp";
			// On API 16 and above, MPlayerActivity records the video; older versions use
			// Utils.video. Both use request code 500, so onActivityResult handles them the same
			// way.
			if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
				Intent intent = new Intent(getApplicationContext(),
						MPlayerActivity.class);
				intent.putExtra("videoPath", videoPath);
				startActivityForResult(intent, 500);
			} else
				Utils.video(MonitorReportActivity.this,
						500, videoPath);
		}
	}
	// set to false once the report has been sent after an upload succeeded
	boolean flag=true;

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		switch (method) {
		// The report send succeeded: the form is reset, both local files are deleted, and flag is
		// reset for the next report.
		case 70:
			
			if (progressUtils != null)
				progressUtils.cancel();
			saveButton.setClickable(true);
			Utils.makeEventToast(getApplicationContext(), obj.toString(),
					false);
			ivPhoneShow.setImageBitmap(null);
			 tvVideoPath.setText("");
			 etDesc.setText("");
			 if(!TextUtils.isEmpty(imagePath)){
					File file=new File(imagePath);
					if(file.exists()&&file.isFile()){
						file.delete();
					}
				}
			 if(!TextUtils.isEmpty(videoPath)){
					File file=new File(videoPath);
					if(file.exists()&&file.isFile()){
						file.delete();
					}
				}
			 imagePath="";
			 videoPath="";
			 flag=true;
			break;
		case 71:
			// obj is a Boolean giving the upload outcome.
			boolean flagImg = (Boolean) obj;
			// With photo and video, the first true callback sets flag to false and sends the
			// report, so the second true callback does nothing. A false callback while flag is
			// still true only restores the UI.
			if (flagImg&&flag) {
				flag=false;
				MarketAPI.monitorReport(getApplicationContext(),
						MonitorReportActivity.this, json);
			} else if (!flagImg && flag) {
				if (progressUtils != null)
					progressUtils.cancel();
				saveButton.setClickable(true);
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// Any error re-enables saving and hides the progress dialog, whichever request failed.
		saveButton.setClickable(true);
		if (progressUtils != null)
			progressUtils.cancel();
		switch (method) {
		// With no break, this case falls through to 70, so an upload error after the report was
		// sent shows the media-error toast and then errorInfo.
		case 71:
			if(!flag)
				Utils.makeEventToast(
						getApplicationContext(),
						getResources()
								.getString(
										R.string.pic_or_video_erro),
						false);
		case 70:
			Utils.makeEventToast(getApplicationContext(), errorInfo, false);

			break;
		}
	}
}

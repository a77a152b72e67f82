/*
 * Collects one patrol record for a patrol point and submits it. onCreate fills the form from the
 * intent extras or the saved state, then requests a location fix; LocationListenner passes the fix
 * to logMsg, which fills latitude, longitude, address and the location text. A scanned code
 * (request 100) can replace the point, and a photo (request 888) is written to imagePath. Save
 * builds a confirmation dialog whose positive button calls submit. submit packs the fields, ids,
 * coordinates and photo path under "patrolRecordT", sends them through MarketAPI and disables save
 * until onSuccess or onError runs.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.service.RequestLocation;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.util.UuidUtils;
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.common.zxing.CaptureActivity;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PartolUploadActivity extends FragmentActivity implements
		View.OnClickListener, TypeDialogFragment.ChoiceResult, ApiAsyncTask.ApiRequestListener {
	private TextView patroltxt11;
	private TextView patroltxt12;
	private EditText patroltxt3;
	private TextView patroltxt4;
	private EditText patroltxt5;
	private Button save;
	private ImageView uploadImg;
	private ImageButton takeBtn1;
	private ImageButton takeBtn2;
	private SharedPreferences sp;
	/**
	 * Appended to every photo file name that takePicture builds.
	 */
	static final String IMAGE_SUFFIX = "Z.jpg";
	private ProgressUtils progressUtils;
	static ImageLoader mLoader = ImageLoader.getInstance();
	/**
	 * Passed to each RequestLocation.getLocation call, so every fix comes back through this
	 * listener.
	 */
	public LocationListenner myListener = new LocationListenner();
	private String address = "";
	private String latitude = "";
	private String longitude = "";
	/**
	 * Holds "GPS" or the network label from resources. It is saved and restored but not put into
	 * the submitted record.
	 */
	private String Type = "";
	/**
	 * Null until takePicture sets it, and set to "" when the camera is cancelled; submit, the
	 * preview tap and onSuccess treat both null and empty as "no photo".
	 */
	private String imagePath = null;
	public static String DimissionPhotoKey = "photoPath";
	/**
	 * Reused across submits, so keys from an earlier attempt are overwritten rather than rebuilt;
	 * generatFinalJSONData also adds "emp" to it.
	 */
	private HashMap<String, Object> restParam = new HashMap<String, Object>();
	private String patrolpoint;
	/**
	 * In the shown code it is assigned only from saved state, so on a fresh start "emp" is
	 * submitted as null.
	 */
	private JSONObject oneEmp;
	private String scheduleId;
	private String pointId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.patrol_upload);
		initView(savedInstanceState);
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		// The fix arrives asynchronously in LocationListenner; until then latitude, longitude and
		// address stay "".
		RequestLocation.getLocation(myListener, getApplicationContext());

	}

	/**
	 * Saves the form and the location and photo fields so that initView can restore them after the
	 * activity is recreated. Like onCreate, it also requests a location fix;
	 * the result reaches LocationListenner, which fills latitude, longitude and address.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("pointName", patroltxt11.getText().toString());
		outState.putString("location", patroltxt12.getText().toString());
		outState.putString("pointInputType", patroltxt3.getText().toString());
		outState.putString("scanCode", patroltxt4.getText().toString());
		outState.putString("message", patroltxt5.getText().toString());
		outState.putString("longitude", longitude);
		outState.putString("latitude", latitude);
		outState.putString("Type", Type);
		outState.putString("address", address);
		outState.putString("imagePath", imagePath);
		if (oneEmp != null) {
			outState.putString("oneEmp", oneEmp.toString());
		}
		RequestLocation.getLocation(myListener, getApplicationContext());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Binds the views and wires their clicks. It then fills the point from the intent, and saved
	 * state, when present, overwrites those values.
	 */
	private void initView(Bundle savedInstanceState) {
		findViewById(R.id.nav_btn_back10).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title10);
		title.setText(getResources().getString(R.string.patrolline_upload));

		findViewById(R.id.save10).setVisibility(View.VISIBLE);
		save = (Button) findViewById(R.id.save10);
		save.setOnClickListener(this);

		patroltxt11 = (TextView) findViewById(R.id.patroltxt11);
		patroltxt12 = (TextView) findViewById(R.id.patroltxt12);
		patroltxt3 = (EditText) findViewById(R.id.patroltxt3);
		patroltxt4 = (TextView) findViewById(R.id.patroltxt4);
		patroltxt5 = (EditText) findViewById(R.id.patroltxt5);
		takeBtn1 = (ImageButton) findViewById(R.id.uploadimg21);
		takeBtn2 = (ImageButton) findViewById(R.id.uploadimg3);
		uploadImg = (ImageView) findViewById(R.id.uploadimg11);
		
		uploadImg.setOnClickListener(this);
		takeBtn1.setOnClickListener(this);
		takeBtn2.setOnClickListener(this);
		
		Intent intent = getIntent();
		if (intent !=null) {
			// The extra is read as "scheduleID" with a capital ID, which matches the key
			// PatrolLinePointList puts.
			scheduleId =  intent.getStringExtra("scheduleID");
			pointId = intent.getStringExtra("pointId");
			patrolpoint = intent.getStringExtra("pointName");
			
		}
		patroltxt11.setText(patrolpoint);
		if (savedInstanceState != null) {
			patroltxt11.setText(savedInstanceState.getString("pointName"));
			patroltxt12.setText(savedInstanceState.getString("location"));
			patroltxt3.setText(savedInstanceState.getString("pointInputType"));
			patroltxt4.setText(savedInstanceState.getString("scanCode"));
			patroltxt5.setText(savedInstanceState.getString("message"));
			longitude = savedInstanceState.getString("longitude");
			latitude = savedInstanceState.getString("latitude");
			Type = savedInstanceState.getString("Type");
			address = savedInstanceState.getString("address");
			// This overwrites the "location" text restored two lines above with the restored
			// address.
			patroltxt12.setText(address);
			imagePath = savedInstanceState.getString("imagePath");
			if (!TextUtils.isEmpty(imagePath)) {
				mLoader.displayImage("file://" + imagePath, uploadImg);
			}
			String savedEmp = savedInstanceState.getString("oneEmp");
			if (savedEmp != null) {
				try {
					oneEmp = new JSONObject(savedEmp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back10:
			finish();
			break;
		case R.id.save10:
			// submit disables this button while a request runs; onSuccess and onError for 136
			// enable it again.
			save.setClickable(true);
			IsConfirm();
			break;
			
		case R.id.uploadimg3:
			Intent in = new Intent(this, CaptureActivity.class);
			// The scanner result returns through onActivityResult with request code 100.
			startActivityForResult(in, 100);
			break;
			
		case R.id.uploadimg11:
		
			// With no photo path, tapping the preview does nothing.
			if (!TextUtils.isEmpty(imagePath)) {
				Utils.openFile(imagePath, getApplicationContext());
			}
			break;
		
		case R.id.uploadimg21:
			takePicture();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Stores the coordinates as decimal strings; for example, lat 31.25 becomes "31.25". The same
	 * strings are later sent by submit.
	 */
	public void logMsg(double lat, double lng, String addrStr, String type) {

		if (patroltxt12 != null)
			patroltxt12.setText(addrStr);

		latitude = Double.toString(lat);
		longitude = Double.toString(lng);
		address = addrStr;

	}

	/**
	 * Builds a dialog in which cancel only dismisses it, while confirm dismisses it and then calls
	 * submit.
	 */
	private void IsConfirm() {
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setTitle(getResources().getString(R.string.sys_tip));
		ad.setMessage("确认提交吗?");
		ad.setNegativeButton(getResources().getString(R.string.sys_cancel),
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ad.dismiss();
					}
				});
		ad.setPositiveButton(getResources().getString(R.string.sys_sure),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();

						submit();

					}
				});
	}

	/**
	 * Reads the five form fields, the ids and the coordinates into restParam, then wraps them with
	 * generatFinalJSONData before sending.
	 */
	protected void submit() {

		String remark1 = patroltxt11.getText().toString();
		String remark2 = patroltxt12.getText().toString();
		String remark3 = patroltxt3.getText().toString();
		String remark4 = patroltxt4.getText().toString();
		String remark5 = patroltxt5.getText().toString();

		restParam.put("pointName", remark1);
		restParam.put("location", remark2);
		restParam.put("pointInputType", remark3);
		restParam.put("scanCode", remark4);
		restParam.put("message", remark5);

		restParam.put("pointId", pointId);
		restParam.put("scheduleId", scheduleId);

		restParam.put("longitude", longitude);
		restParam.put("latitude", latitude);

		// photoPath is "/upload" plus the suffix FileManager derives from the local path, or null
		// when no photo exists.
		restParam.put("photoPath", TextUtils.isEmpty(imagePath) ? null : "/upload"
				+ FileManager.getFileManager().getFillSuffix(imagePath));
		// data is null if the JSON conversion failed.
		JSONObject data = generatFinalJSONData(oneEmp, restParam);

		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		// The progress dialog is shown and save is disabled so a second tap cannot send a
		// duplicate record.
		progressUtils.show();
		save.setClickable(false);

		MarketAPI.sendPatrolRecord(getApplicationContext(), this, data,
				sp.getString("empRecId", ""));
	}

	/**
	 * Adds oneEmp under "emp" to the passed map, which changes restParam itself. JsonHelper
	 * converts the map, and the result is wrapped as {"patrolRecordT": {...}}. Returns null on
	 * JSONException.
	 */
	private JSONObject generatFinalJSONData(JSONObject oneEmp,
			HashMap<String, Object> param) {
		param.put("emp", oneEmp);
		JSONObject data = new JSONObject();
		try {
			JSONObject all = (JSONObject) JsonHelper.toJSON(param);
			data.put("patrolRecordT", all);
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	private void takePicture() {
		// If no directory is returned, only a toast is shown and the camera does not open.
		String dismissPath = FileManager.getFileManager().createDismissDir();
		if (dismissPath == null) {
			Utils.makeEventToast(getApplicationContext(),
					getResources().getString(R.string.found_not_image_path),
					true);
		} else {

			// The path is set before the camera starts so that the 888 result knows which file was
			// written: directory + current file name + empId + "Z.jpg".
			imagePath = dismissPath
					+ Utils.getCurrentFileName()
					+ sp.getString("empId", "") + IMAGE_SUFFIX;

			Utils.takePicture(this, 888, imagePath);

		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		
		case 100:
			try {
				// Only result code -2 is handled; any other result leaves the form unchanged.
				if (-2 == resultCode) {
					String result = data.getStringExtra("result");
					// The point name is the text between the first "=" and the first "&", and the
					// id is the text after the last "=". For "a=North&b=XYZ" this gives the name
					// "North" and the compressed id "XYZ". If there is no "&", substring throws
					// and the empty catch ignores the scan.
					patroltxt11.setText(result.substring(
							result.indexOf("=") + 1, result.indexOf("&")));
					patroltxt4.setText(result);
					String patrolPoint = result.substring(
							result.lastIndexOf("=") + 1, result.length());
					// The id is expanded by UuidUtils and its hyphens are removed before it
					// becomes pointId.
					patrolPoint =UuidUtils.uncompress(patrolPoint);
					patrolPoint =patrolPoint.replace("-", "");
					pointId=patrolPoint;
					if (!TextUtils.isEmpty(result)) {
						patroltxt11.setText(result.substring(
								result.indexOf("=") + 1, result.indexOf("&")));
						patroltxt4.setText(result);
						pointId=patrolPoint;
					}else {
						Utils.makeEventToast(getApplicationContext(), "扫描失败", false);
					}
				
				}
			
			} catch (Exception e) {
				
				
			}
			break;
			
		case 888:
			try {
				// After a cancel, submit sends no photoPath and onSuccess starts no upload
				// service.
				if (resultCode == Activity.RESULT_CANCELED) {
					imagePath = "";
				} else {
					DatabaseHelper dbHelper = null;
					if (dbHelper == null)
						dbHelper = new DatabaseHelper(PartolUploadActivity.this);

					// 记录数据库
					ContentValues cv = new ContentValues();
					// Records the file name key and the path in the image table, then processes
					// the file with Utils before it is shown in the preview.
					cv.put("key", Utils.getCurrentFileName());
					cv.put("image_path", imagePath);
					dbHelper.insertImageTable(cv);
					Utils.compreeFileAndBitmap(imagePath);
					mLoader.displayImage("file://" + imagePath, uploadImg);
				}

			} catch (Exception e) {

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 136:
			save.setClickable(true);
			// obj is shown as the success message. When a photo exists, UploadImageService is
			// started with no extras, and then the screen closes.
			Utils.makeEventToast(getApplicationContext(), (String) obj, true);
			if (!TextUtils.isEmpty(imagePath)) {
				Intent intent = new Intent(getApplicationContext(),
						UploadImageService.class);
				startService(intent);
			}
			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 136:
			// The form stays filled so that the user can retry after the error toast.
			save.setClickable(true);
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back, not key repeats, cancels the progress dialog and finishes;
		// super still handles the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (progressUtils != null) {
				progressUtils.cancel();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public class LocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location) {
				// Fixes of other types keep the previous Type value but still update the
				// coordinates.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					Type = "GPS";
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					Type = getResources().getString(R.string.loctype);
				}
				logMsg(location.getLatitude(), location.getLongitude(),
						location.getAddrStr(), Type);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	@Override
	protected void onDestroy() {
		if (progressUtils != null) {
			progressUtils.cancel();
			progressUtils = null;
		}

		// mLoader is the shared ImageLoader singleton, so both of its caches are cleared for the
		// whole app.
		mLoader.clearDiscCache();
		mLoader.clearMemoryCache();
		super.onDestroy();
	}

	@Override
	public void selected(int one) {

	}

}

/*
 * Collects one device maintenance record in ten text fields plus an optional photo, and sends it
 * to the server once the user confirms. The launching intent supplies the maintenance and
 * equipment identifiers and prefills the equipment name; onSaveInstanceState and initView carry
 * the fields, image path and employee JSON across recreation. takePicture builds a file path and
 * starts the camera with request code 888, and onActivityResult stores that path in the image
 * table, compresses the file and shows it. submit copies the fields into restParam, wraps them
 * through generatFinalJSONData and calls MarketAPI. The callbacks for method 133 re-enable the
 * save button, and success starts the upload service when a photo exists and returns to
 * MenuActivity.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMaintUploadActivity extends FragmentActivity implements OnClickListener, ApiAsyncTask.ApiRequestListener {

	/**
	 * A single static loader instance is shared by every instance of this screen, so the cache
	 * clearing in onDestroy affects it as a whole.
	 */
	static ImageLoader mLoader = ImageLoader.getInstance();

	/**
	 * These three identifiers come only from the intent and are sent unchanged; they are not
	 * written to saved state but are read again from the intent in initView after recreation.
	 */
	private String maintainId ;
	private String equipmentId ;
	private String maintainNumber ;
	private EditText uploadtxt1;
	private EditText uploadtxt2;
	private EditText uploadtxt3;
	private EditText uploadtxt4;
	private EditText uploadtxt5;
	private EditText uploadtxt6;
	private EditText uploadtxt7;
	private EditText uploadtxt8;
	private EditText uploadtxt9;
	private EditText uploadtxt10;

	/**
	 * Null until a picture is taken and set to an empty string when the camera is cancelled; every
	 * check uses TextUtils.isEmpty, so both mean no photo.
	 */
	private String imagePath = null;
	static final String IMAGE_SUFFIX = "Z.jpg";

	/**
	 * Assigned here only from saved state; whatever it holds is placed under the key emp in the
	 * submitted JSON.
	 */
	private JSONObject oneEmp;
	private ImageButton takeBtn;
	private ImageView uploadImg;
	private Button save;
	/**
	 * Reused on every submit, so each key is simply overwritten by the latest values.
	 */
	private HashMap<String, Object> restParam = new HashMap<String, Object>();

	public static String DimissionPhotoKey = "photo";
	private ProgressUtils progressUtils;
	/**
	 * Supplies empRecId for the request and empId for photo file names; it is loaded in onCreate,
	 * before any click can reach submit or takePicture.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintanence_upload);
		initView(savedInstanceState);
		sp = this.getSharedPreferences("passwordFile", 0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The bundle keys match the keys submit sends, and initView reads the same keys back.
		outState.putString("equipmentName", uploadtxt1.getText().toString());
		outState.putString("maintainType", uploadtxt2.getText().toString());
		outState.putString("responsibleEmployeeId", uploadtxt3.getText().toString());
		outState.putString("maintainDate", uploadtxt4.getText().toString());
		outState.putString("cost", uploadtxt5.getText().toString());
		outState.putString("detail", uploadtxt6.getText().toString());
		outState.putString("isCompeted", uploadtxt7.getText().toString());
		outState.putString("photodesc", uploadtxt8.getText().toString());
		outState.putString("description", uploadtxt9.getText().toString());
		outState.putString("maintainLevel", uploadtxt10.getText().toString());
		outState.putString("equipmentId", equipmentId);
		outState.putString("imagePath", imagePath);
		if (oneEmp != null) {
			outState.putString("oneEmp", oneEmp.toString());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Binds the views and click handlers, reads the intent extras, and then restores any saved
	 * state over the intent values.
	 */
	private void initView(Bundle savedInstanceState) {

		findViewById(R.id.nav_btn_back111).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title111);
		title.setText(getResources().getString(R.string.device_maintainupload));
		findViewById(R.id.save111).setVisibility(View.VISIBLE);
		save = (Button) findViewById(R.id.save111);
		save.setOnClickListener(this);

		uploadtxt1 = (EditText) findViewById(R.id.uploadtxt1);
		uploadtxt2 = (EditText) findViewById(R.id.uploadtxt2);
		uploadtxt3 = (EditText) findViewById(R.id.uploadtxt3);
		uploadtxt4 = (EditText) findViewById(R.id.uploadtxt4);
		uploadtxt5 = (EditText) findViewById(R.id.uploadtxt5);
		uploadtxt6 = (EditText) findViewById(R.id.uploadtxt6);
		uploadtxt7 = (EditText) findViewById(R.id.uploadtxt7);
		uploadtxt8 = (EditText) findViewById(R.id.uploadtxt8);
		uploadtxt9 = (EditText) findViewById(R.id.uploadtxt9);
		uploadtxt10 = (EditText) findViewById(R.id.uploadtxt10);
		takeBtn = (ImageButton) findViewById(R.id.uploadimg2);
		uploadImg = (ImageView) findViewById(R.id.uploadimg1);
		uploadImg.setOnClickListener(this);

		takeBtn.setOnClickListener(this);
		String monitorTopic = "";
		Intent intent = this.getIntent();
		if (intent != null) {
			maintainId = intent.getStringExtra("maintainId");
			equipmentId = intent.getStringExtra("equipmentId");
			maintainNumber = intent.getStringExtra("maintainNumber");
			monitorTopic = intent.getStringExtra("equipmentName");
		}
		uploadtxt1.setText(monitorTopic);
		// Because this runs after the intent prefill, a restored equipment name replaces the one
		// from the intent.
		if (savedInstanceState != null) {
			uploadtxt1.setText(savedInstanceState.getString("equipmentName"));
			uploadtxt2.setText(savedInstanceState.getString("maintainType"));
			uploadtxt3.setText(savedInstanceState.getString("responsibleEmployeeId"));
			uploadtxt4.setText(savedInstanceState.getString("maintainDate"));
			uploadtxt5.setText(savedInstanceState.getString("cost"));
			uploadtxt6.setText(savedInstanceState.getString("detail"));
			uploadtxt7.setText(savedInstanceState.getString("isCompeted"));
			uploadtxt8.setText(savedInstanceState.getString("photodesc"));
			uploadtxt9.setText(savedInstanceState.getString("description"));
			uploadtxt10.setText(savedInstanceState.getString("maintainLevel"));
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

	/**
	 * Adds the employee object to param (which mutates restParam), converts the whole map with
	 * JsonHelper and nests it as {"equipmentMaintainItem": {...}}; returns null if the conversion
	 * throws JSONException.
	 */
	private JSONObject generatFinalJSONData(JSONObject oneEmp, HashMap<String, Object> param) {
		param.put("emp", oneEmp);
		JSONObject data = new JSONObject();
		try {
			JSONObject all = (JSONObject) JsonHelper.toJSON(param);
			data.put("equipmentMaintainItem", all);
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back111:
			finish();
			break;
		case R.id.save111:
			save.setClickable(true);
			IsConfirm();
			break;
		case R.id.uploadimg1:
			if (!TextUtils.isEmpty(imagePath)) {
				// Tapping the preview opens the captured file only when a path exists.
				Utils.openFile(imagePath, getApplicationContext());
			}
			break;
		case R.id.uploadimg2:
			takePicture();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a confirmation dialog; only the positive button dismisses it and calls submit, and
	 * cancel just closes it.
	 */
	private void IsConfirm() {
		final MyAlertDialog ad = new MyAlertDialog(this);
		ad.setTitle(getResources().getString(R.string.sys_tip));
		ad.setMessage("确认提交吗?");
		ad.setNegativeButton((getResources().getString(R.string.sys_cancel)), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ad.dismiss();
			}

		});
		ad.setPositiveButton((getResources().getString(R.string.sys_sure)), new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
				submit();
			}
		});
	}

	protected void submit() {
		String remark1 = uploadtxt1.getText().toString();
		String remark2 = uploadtxt2.getText().toString();
		String remark3 = uploadtxt3.getText().toString();
		String remark4 = uploadtxt4.getText().toString();
		String remark5 = uploadtxt5.getText().toString();
		String remark6 = uploadtxt6.getText().toString();
		String remark7 = uploadtxt7.getText().toString();
		String remark8 = uploadtxt8.getText().toString();
		String remark9 = uploadtxt9.getText().toString();
		String remark10 = uploadtxt10.getText().toString();

		restParam.put("equipmentName", remark1);
		restParam.put("maintainType", remark2);
		restParam.put("responsibleEmployeeId", remark3);
		restParam.put("maintainDate", remark4);
		restParam.put("cost", remark5);
		restParam.put("detail", remark6);
		restParam.put("isCompeted", remark7);
		restParam.put("photodesc", remark8);
		restParam.put("description", remark9);

		restParam.put("maintainId", maintainId);
		restParam.put("equipmentId", equipmentId);
		restParam.put("maintainNumber", maintainNumber);
		restParam.put("maintainLevel", remark10);
		// An empty string when there is no photo, otherwise "/upload" followed by whatever
		// FileManager.getFillSuffix derives from the local path.
		restParam.put("photo", TextUtils.isEmpty(imagePath) ? "" : "/upload"+ FileManager.getFileManager().getFillSuffix(imagePath));
		JSONObject data = generatFinalJSONData(oneEmp, restParam);
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		// The progress dialog and the disabled save button last until onSuccess or onError for
		// method 133 cancels the dialog and re-enables the button, which blocks duplicate submits.
		progressUtils.show();
		save.setClickable(false);
		// An empty string is sent when no empRecId is stored.
		MarketAPI.sendDeviceMaintInfo(getApplicationContext(), this, data, sp.getString("empRecId", ""));
	}

	private void takePicture() {
		String dismissPath = FileManager.getFileManager().createDismissDir();
		// A null directory means there is nowhere to write the photo, so the user is told and the
		// camera is not started.
		if (dismissPath == null) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.found_not_image_path), true);
		} else {
			// The path is the directory, the current file name, the employee id and "Z.jpg"; for
			// example, "/d/" + "n" + "7" gives "/d/n7Z.jpg".
			imagePath = dismissPath + Utils.getCurrentFileName() + sp.getString("empId", "") + IMAGE_SUFFIX;
			// Request code 888 must match the case in onActivityResult.
			Utils.takePicture(this,888, imagePath);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 888:
			// Any exception while storing, compressing or displaying is swallowed, so the preview
			// may simply stay unchanged.
			try {
				if (resultCode == Activity.RESULT_CANCELED) {
					// Clearing the path makes submit send an empty photo and stops the upload
					// service from starting after a cancelled capture.
					imagePath = "";
					break;
				}
				DatabaseHelper _dbHelper = null;
				if (_dbHelper == null) {
					_dbHelper = new DatabaseHelper(this);
				}
				ContentValues cv = new ContentValues();
				cv.put("key", Utils.getCurrentFileName());

				cv.put("image_path", imagePath);
				_dbHelper.insertImageTable(cv);
				// The file is compressed in place before it is displayed and later uploaded.
				Utils.compreeFileAndBitmap(imagePath);
				mLoader.displayImage("file://" + imagePath, uploadImg);
			} catch (Exception e) {
			}
			break;
		}

	}

	@Override
	public void onSuccess(int method, Object obj) {
		// The dialog is cancelled for every method, while the button is re-enabled only for 133.
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 133:
			save.setClickable(true);
			Utils.makeEventToast(this.getApplicationContext(), (String) obj, true);
			// 启动图片上传服务
			if (!TextUtils.isEmpty(imagePath)) {
				// The service is started only when a photo path exists.
				Intent intent = new Intent(getApplicationContext(), UploadImageService.class);
				startService(intent);
			}
			Intent i = new Intent(this, MenuActivity.class);
			// Together these flags bring an existing MenuActivity to the front, clearing the
			// screens above it instead of stacking a new copy.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int status, String detailMessage) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 133:
			save.setClickable(true);
			// The server's detail message is shown, and the form keeps its values so the user can
			// retry.
			Utils.makeEventToast(this.getApplicationContext(), (String) detailMessage, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 监听返回键，并销毁对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press acts, so holding the key does not repeat it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (progressUtils != null) {
				progressUtils.cancel();
			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (progressUtils != null) {
			progressUtils.cancel();
			progressUtils = null;
		}

		mLoader.clearDiscCache();
		mLoader.clearMemoryCache();

		super.onDestroy();
	}

}

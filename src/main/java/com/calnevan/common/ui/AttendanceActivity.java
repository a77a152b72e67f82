/*
 * Records one attendance entry for the signed-in employee. The screen shows the stored employee id
 * and name and the current time. It fills a type spinner from the local dictionary table, falling
 * back to a server request whose result is then cached in that table. It asks for a location,
 * whose callback fills the address, coordinates and locate type, and it lets the user take a
 * photo. On save it builds a JSON payload under "attendance". With a network it posts the photo
 * and the record; otherwise, after the user confirms, it queues both in local tables. Server
 * replies come back through onSuccess and onError, keyed by method codes 11, 12 and 71.
 */
package com.calnevan.common.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.service.RequestLocation;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤工作的功能的Activity
 */
public class AttendanceActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	/**
	 * Passed to RequestLocation.getLocation only on a fresh start; its callback writes address,
	 * latitude, longitude and Type through logMsg.
	 */
	public LocationListenner myListener = new LocationListenner();
	/** 考勤类型列表 */
	private List<String> typelist = new ArrayList<String>();
	/** 考勤类型 */
	private ArrayAdapter<String> typeadapter;
	/** 保存按钮 */
	private Button saveButton;
	/** 员工编号和姓名 */
	private TextView employeeView;
	/** 当前时间 */
	private TextView currentTimeView;
	/** 当前位置 */
	private TextView currentLocationView;
	/** 考勤类型选择下拉列表 */
	private Spinner typeSpinner;
	/** 考勤照片、 */
	private ImageView photoView1, photoView2;

	/** 存放数据库中类型字典so对象 */
	private ArrayList<DictItem> list = null;
	/**
	 * Address text from the latest location callback; it is sent as attendanceAddr and kept across
	 * recreation.
	 */
	private String address = "";
	/** 纬度 */
	private String latitude = "";
	/** 经度 */
	private String longitude = "";
	/** 考勤类型 */
	private String attenType = "";
	/** 考勤类型Id */
	private String attenTypeId = "";
	/** 定位类型 */
	private String Type = "";
	/**
	 * Absolute photo path: null until a picture is taken or restored, and "" after a cancelled
	 * capture; TextUtils.isEmpty treats both as no photo.
	 */
	private String imagePath = null;

	/**
	 * Index of the selected spinner item, written by the selection listener and saved in
	 * onSaveInstanceState.
	 */
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acticity_attendance);
		initView(savedInstanceState);
	}
	
	/**
	 * 初始化控件赋值
	 * @param saveInstanceState
	 */
	private void initView(Bundle saveInstanceState) {
		TextView TitleName = (TextView) findViewById(R.id.title);
		TitleName.setText(getResources().getString(R.string.ygkq));
		Button btnBack = (Button) findViewById(R.id.nav_btn_back);
		btnBack.setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);

		saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(this);
		
		employeeView = (TextView) findViewById(R.id.ygxmV1);
		currentTimeView = (TextView) findViewById(R.id.dqsjV1);
		// The empId and empName preferences, each defaulting to empty, joined by a newline.
		employeeView.setText(sp.getString("empId", "")+"\n"+sp.getString("empName", ""));
		currentTimeView.setText(Utils.getCurrentTime());

		typeSpinner = (Spinner) findViewById(R.id.typeV1);
		photoView1 = (ImageView) findViewById(R.id.dkhjV1);
		photoView1.setOnClickListener(this);
		photoView2 = (ImageView) findViewById(R.id.dkhjV2);
		photoView2.setOnClickListener(this);
		currentLocationView = (TextView) findViewById(R.id.dqwzV1);
		
		// Fresh start: type names come from the ATTENDANCE_TYPE dictionary rows; if there are
		// none, the server is asked and the names are appended later in onSuccess. Only this
		// branch requests a location; a restored screen reuses the saved location values.
		if (saveInstanceState == null) {
			DatabaseHelper db = new DatabaseHelper(getApplicationContext());
			list = db.findDictsByDictCode(new String[] { "ATTENDANCE_TYPE" });
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					typelist.add(list.get(i).getItemName());
				}
			}else {
				getTypeList();
			}
			RequestLocation.getLocation(myListener,getApplicationContext());
		}else {
			address = saveInstanceState.getString("address");
			currentLocationView.setText(address);
			longitude = saveInstanceState.getString("longitude");
			latitude = saveInstanceState.getString("latitude");
			Type = saveInstanceState.getString("Type");
			attenType = saveInstanceState.getString("attenTypeName");
			attenTypeId = saveInstanceState.getString("attenTypeId");
			
			mPosition = saveInstanceState.getInt("mPosition");
			if (typeSpinner !=null) {
				typeSpinner.setSelection(mPosition, true);
			}
			
			// If the saved dictionary list is missing, the same local-table-then-server lookup as
			// a fresh start runs.
			list = (ArrayList<DictItem>) saveInstanceState.getSerializable("list");
			if (list !=null && typelist!=null) {
				for (int i = 0; i < list.size(); i++) {
					typelist.add(list.get(i).getItemName());
				}
			}else {
				DatabaseHelper db = new DatabaseHelper(getApplicationContext());
				list = db.findDictsByDictCode(new String[] { "ATTENDANCE_TYPE" });
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						typelist.add(list.get(i).getItemName());
					}
				}else {
					getTypeList();
				}
			}
			
			//显示照片
			imagePath =saveInstanceState.getString("imagePath");
			// Rebuilds the thumbnail from the saved file path with a compressed bitmap.
			if (imagePath != null&&!imagePath.equals("")) {
				Bitmap bitmap = Utils.compressBitmap(imagePath, 75, 150);
				photoView1.setImageBitmap(bitmap);
			}
		}
		
		// The adapter wraps typelist itself, so names appended later show up after
		// notifyDataSetChanged.
		typeadapter = new ArrayAdapter<String>(this, R.layout.spinner_item, typelist);
		typeadapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		typeSpinner.setAdapter(typeadapter);
		typeSpinner.setOnItemSelectedListener(listener());
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("attenTypeId", attenTypeId);
		outState.putString("attenTypeName", attenType);
		outState.putString("longitude", longitude);
		outState.putString("latitude", latitude);
		outState.putString("imagePath", imagePath);
		outState.putString("Type", Type);
		outState.putString("address", address);
		outState.putInt("mPosition", mPosition);
		outState.putSerializable("list", list);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 从服务器获取考勤类型
	 */
	private void getTypeList() {
		// The progress dialog is created lazily and shared with the save path; onSuccess and
		// onError cancel it.
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(AttendanceActivity.this);
		}
		progressUtils.show();
		MarketAPI.getAttendType(getApplicationContext(), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.dkhjV1:
			// Opens the existing photo file; it does nothing when no photo has been taken.
			if (!TextUtils.isEmpty(imagePath)) {
				Utils.openFile(imagePath, getApplicationContext());
			}
			break;
		case R.id.dkhjV2:
			takePicture();
			break;
		case R.id.saveButton:// 保存在线或者离线
			// attenTypeId is only set by the spinner listener, so an empty value means no type has
			// been chosen yet.
			if (attenTypeId.equals("")) {
				Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.dklx_tip), false);
			} else {
				TelephonyManager mTelephonyMgr = (TelephonyManager) AttendanceActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
				// The subscriber id and device id go into the payload as imsi and esn.
				String IMSI = mTelephonyMgr.getSubscriberId();
				String ESN = mTelephonyMgr.getDeviceId();
				final JSONObject jsonData = new JSONObject();
				JSONObject json = new JSONObject();
				try {
					json.put("empRecId", sp.getString("empRecId", ""));
					json.put("empId", sp.getString("empId", ""));
					json.put("empName", sp.getString("empName", ""));
					json.put("orgId", sp.getString("orgId", ""));
					json.put("orgName", sp.getString("orgName", ""));
					json.put("attenTypeId", attenTypeId);
					json.put("attenTypeName", attenType);
					json.put("longitude", longitude);
					json.put("latitude", latitude);
					if (!TextUtils.isEmpty(imagePath)) {
						// The server-side photo path is "/upload" plus whatever getFillSuffix
						// returns for the local path; it is an empty string when there is no
						// photo.
						json.put("photo", "/upload" + FileManager.getFileManager().getFillSuffix(imagePath));
					}else{
						json.put("photo", "");
					}
					json.put("esn", ESN);
					json.put("imsi", IMSI);
					json.put("locateType", Type);
					json.put("attendanceAddr", address);
					json.put("remark", sp.getString("postName", ""));
					jsonData.put("attendance", json);

					// Blocks repeat taps while a request or the dialog is pending. It is
					// re-enabled by either dialog button or by onSuccess/onError for code 12.
					saveButton.setClickable(false);

					if (Utils.isNetworkAvailable(this)) {
						if (progressUtils == null) {
							progressUtils = new ProgressUtils(AttendanceActivity.this);
						}
						progressUtils.show();
						// The image upload and the record save are started together; nothing here
						// orders them.
						if (!TextUtils.isEmpty(imagePath)) {
							MarketAPI.uploadSingleImage(getApplicationContext(), this, imagePath);
						}
						MarketAPI.saveAttendance(getApplicationContext(), this, jsonData);
					} else {
						// Offline path: Cancel only re-enables the button, and Confirm stores the
						// data locally and closes the screen.
						final MyAlertDialog ad = new MyAlertDialog(this);
						ad.setTitle(getResources().getString(R.string.sys_tip));
						ad.setMessage(getResources().getString(R.string.temporary_data));
						ad.setNegativeButton(getResources().getString(R.string.sys_cancel), new View.OnClickListener() {//取消
							@Override
							public void onClick(View v) {
								ad.dismiss();
								saveButton.setClickable(true);
							}
						});
						ad.setPositiveButton(getResources().getString(R.string.sys_sure), new View.OnClickListener() {//确定
							@Override
							public void onClick(View v) {
								ad.dismiss();
								saveButton.setClickable(true);
								// Queues the photo path under a time-based key in the image table.
								if (!TextUtils.isEmpty(imagePath)) {
									DatabaseHelper db = null;
									if (null == db) {
										db = new DatabaseHelper(AttendanceActivity.this);
									}
									ContentValues cv = new ContentValues();
									cv.put("key", Utils.getCurrentFileName());
									cv.put("image_path", imagePath);
									db.insertImageTable(cv);
								}

								// Queues the full JSON payload with action 12, the same code the
								// online save reply uses, then finishes.
								DatabaseHelper db = null;
								if (null == db) {
									db = new DatabaseHelper(getApplicationContext());
								}
								ContentValues cv = new ContentValues();
								cv.put("key", Utils.getCurrentFileName());
								cv.put("jsonData", jsonData.toString());
								cv.put("action", 12);
								db.insertDataTable(cv);
								finish();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The position indexes list, so typelist must keep the same order as list; every fill loop
	 * appends in list order.
	 */
	private AdapterView.OnItemSelectedListener listener() {
		return new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				mPosition = position;
				attenType = list.get(position).getItemName();
				attenTypeId = list.get(position).getItemCode();
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		};
	}

	/**
	 * 拍照获取图片
	 */
	private void takePicture() {
		// A null directory means nothing can be saved, so the user gets a toast and imagePath
		// keeps its old value.
		String attendPath = FileManager.getFileManager().createAttendDir();
		if (attendPath == null) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.found_not_image_path), true);
		} else {
			// The file name is the time-based name plus empId plus "Z.jpg"; request code 888 is
			// matched in onActivityResult.
			imagePath = attendPath + Utils.getCurrentFileName() + sp.getString("empId", "") + "Z.jpg";
			Utils.takePicture(this, 888, imagePath);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 888:
			try {
				if (resultCode == RESULT_CANCELED) {//用户取消拍照
					imagePath = "";
				} else {//压缩图片
					Utils.compreeFileAndBitmap(imagePath);
					loader.displayImage("file://"+imagePath, photoView1);
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 位置回调函数
	 */
	public class LocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Code 61 is labelled "GPS" and 161 gets the loctype string. Any other code leaves
				// Type as it was, but the coordinates and address are still stored.
				if (location.getLocType() == 61) {
					Type = "GPS";
				} else if (location.getLocType() == 161) {
					Type = getResources().getString(R.string.loctype);
				}
				logMsg(location.getLatitude(), location.getLongitude(),location.getAddrStr(), Type);
			}
		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}
	
	
	/**
	 * l1 and l2 are stored as decimal strings via Double.toString, so 31.5 becomes "31.5". s2
	 * becomes both the shown and the saved address.
	 */
	public void logMsg(final double l1, final double l2, final String s2,final String type) {
		if (currentLocationView != null) {
			currentLocationView.setText(s2);
		}
		latitude = Double.toString(l1);
		longitude = Double.toString(l2);
		address = s2;
	}

	@Override
	public void onSuccess(int method, Object obj) {
		if (progressUtils !=null) {
			progressUtils.cancel();
		}
		
		switch (method) {
		case 11:
			list = (ArrayList<DictItem>) obj;
			// An empty list shows a toast and skips notify; a null list falls through to notify
			// with nothing added. A non-empty list is cached in the database so the next start
			// loads locally.
			if (list != null && list.size() == 0) {
				Utils.makeEventToast(this, getResources().getString(R.string.noRelatedData), true);
				break;
			}else if (list != null && list.size() > 0) {
				DatabaseHelper db = new DatabaseHelper(getApplicationContext());
				db.insertDicts(list);
				for (int i = 0; i < list.size(); i++) {
					typelist.add(list.get(i).getItemName());
				}
			}
			typeadapter.notifyDataSetChanged();
			break;
		case 12:
			saveButton.setClickable(true);
			JSONObject jobj = (JSONObject) obj;
			Boolean status;
			try {
				// The reply must carry a Boolean "status" and a "msg". Success shows a toast and
				// closes the screen; failure shows a toast and stays open. A missing key is only
				// logged, with the button already re-enabled.
				status = (Boolean) jobj.get("status");
				String msg = jobj.get("msg").toString();
				if (status) {
					Utils.makeEventToast(getApplicationContext(), msg, true);
					finish();
				}else {
					Utils.makeEventToast(getApplicationContext(), msg, true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 71:
			// Deletes the local photo file when it still exists as a regular file.
			if (!TextUtils.isEmpty(imagePath)) {
				File file = new File(imagePath);
				if (file.exists()&&file.isFile()) {
					file.delete();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils !=null) {
			progressUtils.cancel();
		}
		switch (method) {
		// Errors for the type list or the save re-enable the button and show the error text; other
		// codes only close the progress dialog.
		case 11:
		case 12:
			saveButton.setClickable(true);
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		default:
			break;
		}
	}
}

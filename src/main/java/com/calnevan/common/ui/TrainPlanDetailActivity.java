/*
 * Shows one training plan's record screen: it starts a location lookup, then loads the plan's
 * trainee list (request 117) and its saved record with photos (request 116), and fills the two
 * tabs from those answers. Editing is only offered when the plan's recordEmpRecId matches the
 * stored empRecId. The user can toggle sign-ins, type the content and add camera photos. Save
 * builds one JSON body from the plan, the fields echoed from the 116 answer, the trainees, the
 * last location and the photo list, and posts it as request 118. A true status in the answer
 * starts UploadImageService and closes the screen.
 */
package com.calnevan.common.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calnevan.common.adapter.PhotosAdpater;
import com.calnevan.common.adapter.TrainObjectListAdapter;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.Photos;
import com.calnevan.common.entity.TrainObjects;
import com.calnevan.common.entity.TrainPlan;
import com.calnevan.common.entity.TrainRecord;
import com.calnevan.common.service.RequestLocation;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.MyGridView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainPlanDetailActivity extends BaseActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener,
		TrainObjectListAdapter.IRefresh, PhotosAdpater.Icallback {

	/**
	 * Plan passed in under the "trainplan" extra; onCreate reads it before any view is set up, and
	 * every request and the save body use it.
	 */
	private TrainPlan trainplan;

	TextView title1;
	TextView title2;
	TextView infoText;
	TextView num_Txt;

	LinearLayout temp;
	LinearLayout pzinfo;
	ScrollView basicinfo;
	private ListView listview;
	EditText trainContent;
	MyGridView lvExecutor;
	Button saveBtn;
	Button sign_Btn;

	/**
	 * Fills latitude, longitude, address and Type through logMsg, so save sends whatever fix
	 * arrived last, or empty strings if none has.
	 */
	LocationListenner myListener = new LocationListenner();
	/**
	 * Picks the sign button's next action: true means the next press marks every trainee as
	 * signed, false means it flips each trainee's flag.
	 */
	boolean ISBOOLEAN = true;
	/**
	 * Set only in onCreate. It decides whether the save, add-photo and sign controls are shown and
	 * whether the photo adapter shows its own controls.
	 */
	boolean CAN_SUBMIT = false;
	private ArrayList<TrainObjects> mTrainObjects = new ArrayList<TrainObjects>();
	private TrainObjectListAdapter mAdapter;
	private String latitude = "";
	private String longitude = "";
	private String address = "";
	private String Type = "";

	/**
	 * Stays null until the 116 answer or the first camera result, and save reads its size, so save
	 * waits for mPhotosAdapter (made in the 116 branch) before it runs.
	 */
	private List<Photos> mPhotos = null;

	private PhotosAdpater mPhotosAdapter = null;

	/**
	 * Count of trainees whose hasSigned is "Y". refresh() recomputes it and it is posted as
	 * actualTrainNum.
	 */
	private int actualTrainNum = 0;

	/**
	 * These header values come from the 116 answer, with checkUtils applied, and are sent back
	 * unchanged on save. Before that answer they are empty strings.
	 */
	private String serverFlag = "";
	private String dataCode = "";
	private String createEmp = "";
	private String createTime = "";
	private String version = "";
	private String modifyTime = "";
	private String modifyEmp = "";
	private String id = "";

	/**
	 * Target file for the camera. It is kept across recreation so onActivityResult can still find
	 * the picture.
	 */
	private String imagePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity may be recreated while the camera app is open. Restoring the path here lets
		// request 888 still add the photo.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.trainplan_detail_layout);
		trainplan = (TrainPlan) getIntent().getSerializableExtra("trainplan");
		// If the plan has no recordEmpRecId, CAN_SUBMIT stays false and the screen is read-only.
		if (!TextUtils.isEmpty(trainplan.getRecordEmpRecId()))
			CAN_SUBMIT = trainplan.getRecordEmpRecId().equals(
					sp.getString("empRecId", ""));

		initView();
	}

	private void initView() {
		// Starts the location lookup before the data requests, so a fix has a chance to arrive
		// before the user saves.
		RequestLocation.getLocation(myListener, getApplicationContext());

		findViewById(R.id.nav_btn_back).setOnClickListener(this);

		((TextView) findViewById(R.id.title)).setText(getResources().getString(
				R.string.trainrecord));

		temp = ((LinearLayout) findViewById(R.id.tab_layout));

		basicinfo = ((ScrollView) findViewById(R.id.infoView));
		pzinfo = ((LinearLayout) findViewById(R.id.picView));
		title1 = ((TextView) findViewById(R.id.title1));
		title2 = ((TextView) findViewById(R.id.title2));

		title1.setOnClickListener(this);
		title2.setOnClickListener(this);

		infoText = ((TextView) findViewById(R.id.info));
		listview = (ListView) findViewById(R.id.listview);
		saveBtn = ((Button) findViewById(R.id.save));
		TextView mAdd = ((TextView) findViewById(R.id.add_more));
		trainContent = ((EditText) findViewById(R.id.trainContent));
		sign_Btn = ((Button) findViewById(R.id.sign_Btn));

		// Read-only mode hides the controls instead of leaving them disabled, and registers no
		// click listener on them.
		if (CAN_SUBMIT) {
			saveBtn.setVisibility(View.VISIBLE);
			saveBtn.setOnClickListener(this);
			mAdd.setVisibility(View.VISIBLE);
			mAdd.setOnClickListener(this);
			trainContent.setFocusable(true);
			sign_Btn.setVisibility(View.VISIBLE);
			sign_Btn.setOnClickListener(this);
		} else {
			saveBtn.setVisibility(View.GONE);
			mAdd.setVisibility(View.GONE);
			trainContent.setFocusable(false);
			sign_Btn.setVisibility(View.GONE);
		}

		TextView subject = ((TextView) findViewById(R.id.subject));
		subject.setText("主题: " + trainplan.getSubject());
		subject.setOnClickListener(this);
		lvExecutor = (MyGridView) findViewById(R.id.lvExecutor);
		num_Txt = ((TextView) findViewById(R.id.num_Txt));

		// The progress dialog is cancelled by the first onSuccess or onError to arrive, even
		// though two requests are in flight.
		progressUtils.show();
		request(trainplan.getId());
	}

	/**
	 * Sends both loads with the same plan id. The trainee list is keyed as trainRecId and the
	 * record as planRecId. Their answers may arrive in either order.
	 */
	private void request(String id) {
		MarketAPI.getRequest(getApplicationContext(), this, 117,
				"?trainRecId=" + id);
		MarketAPI
				.getRequest(getApplicationContext(), this, 116, "?planRecId="
						+ id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_more:
			takePicture();
			break;
		case R.id.title1:
			temp.setBackgroundResource(R.drawable.tab1);
			title1.setTextColor(Color.WHITE);
			title2.setTextColor(Color.BLACK);
			basicinfo.setVisibility(View.VISIBLE);
			pzinfo.setVisibility(View.GONE);
			break;
		case R.id.title2:
			title1.setTextColor(Color.BLACK);
			title2.setTextColor(Color.WHITE);
			temp.setBackgroundResource(R.drawable.tab2);
			basicinfo.setVisibility(View.GONE);
			pzinfo.setVisibility(View.VISIBLE);
			break;
		case R.id.subject:
			Intent intent = new Intent(this, PlanDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("trainplan", trainplan);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		// mPhotosAdapter is only built when the 116 answer arrives. Without it the record's header
		// fields and photos are unknown, so save re-requests the data instead of posting.
		case R.id.save:
			if (mPhotosAdapter == null) {
				progressUtils.show();
				request(trainplan.getId());
				return;
			}
			try {
				if (TextUtils.isEmpty(trainContent.getText())) {
					Utils.makeEventToast(getApplicationContext(), "请填写培训记录",
							false);
					return;
				}
				TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String IMSI = mTelephonyMgr.getSubscriberId();
				String ESN = mTelephonyMgr.getDeviceId();
				JSONObject mJs = new JSONObject();
				JSONArray trainObjectsList = new JSONArray();
				// Each trainee carries the current user as signer. An existing signTime is kept
				// and a missing one is stamped with the current time.
				for (TrainObjects obj : mTrainObjects) {
					JSONObject trainObjects = new JSONObject();
					trainObjects.put("allograph", obj.getAllograph());
					trainObjects.put("empId", obj.getEmpId());
					trainObjects.put("empName", obj.getEmpName());
					trainObjects.put("empRecId", obj.getEmpRecId());
					trainObjects.put("hasSigned", obj.getHasSigned());
					trainObjects.put("id", obj.getId());
					trainObjects.put("planRecId", obj.getPlanRecId());
					trainObjects.put("signEmpName",
							sp.getString("empName", ""));
					trainObjects.put("signEmpRecId",
							sp.getString("empRecId", ""));
					trainObjects
							.put("signTime", TextUtils.isEmpty(obj
									.getSignTime()) ? Utils.getCurrentDateTime()
									: obj.getSignTime());
					trainObjectsList.put(trainObjects);
				}
				mJs.put("trainObjectsList", trainObjectsList);
				JSONObject trainRecord = new JSONObject();
				trainRecord.put("trainItemName", trainplan.getTrainItemName());
				trainRecord.put("trainItemId", trainplan.getTrainItemId());
				trainRecord.put("trainAddr", trainplan.getTrainAddr());
				trainRecord.put("subject", trainplan.getSubject());
				trainRecord.put("startTime", trainplan.getStartTime());
				trainRecord.put("endTime", trainplan.getEndTime());
				trainRecord.put("empId", trainplan.getEmpId());
				trainRecord.put("empName", trainplan.getEmpName());
				trainRecord.put("empRecId", trainplan.getEmpRecId());
				trainRecord.put("orgName", trainplan.getOrgName());
				trainRecord.put("orgId", trainplan.getOrgId());
				trainRecord.put("planTrainNum", trainplan.getTrainNum());
				trainRecord.put("planRecId", trainplan.getId());
				trainRecord.put("planCode", trainplan.getPlanCode());
				trainRecord.put("remark", "");
				// The record is built from the plan, with the echoed header fields so the server
				// can match the existing record.
				trainRecord.put("trainContent", trainContent.getText());
				trainRecord.put("actualTrainNum", actualTrainNum);
				trainRecord.put("serverFlag", serverFlag);
				trainRecord.put("dataCode", dataCode);
				trainRecord.put("createEmp", createEmp);
				trainRecord.put("createTime", createTime);
				trainRecord.put("version", version);
				trainRecord.put("modifyTime", modifyTime);
				trainRecord.put("modifyEmp", modifyEmp);
				trainRecord.put("id", id);
				trainRecord.put("latitude", latitude);
				trainRecord.put("longitude", longitude);
				trainRecord.put("locateType", Type);
				trainRecord.put("esn", ESN);
				trainRecord.put("imsi", IMSI);
				// JSONObject.put replaces the earlier trainAddr, so the located address is what
				// gets sent, empty if no fix arrived.
				trainRecord.put("trainAddr", address);
				JSONArray children = new JSONArray();
				int count = mPhotos.size();
				for (int i = 0; i < count; i++) {
					JSONObject one = new JSONObject();
					String path = mPhotos.get(i).getResourcePath();
					// Paths containing "cache" are sent as "/upload" plus FileManager's
					// getFillSuffix of the path. Every other path, including null, is sent
					// unchanged.
					if (path != null && path.contains("cache"))
						one.put("resourcePath", "/upload"
								+ FileManager.getFileManager()
										.getFillSuffix(path));
					else
						one.put("resourcePath", path);

					children.put(one);
				}
				trainRecord.put("children", children);
				mJs.put("trainRecord", trainRecord);
				// A new ProgressUtils instance is made for the post, and onSuccess or onError
				// cancels it.
				progressUtils = new ProgressUtils(this);
				progressUtils.show();
				MarketAPI.postRequest(getApplicationContext(), this, mJs, 118);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.sign_Btn:
			// The first press sets every flag to "Y". Later presses flip flags one by one, so
			// [Y,N,Y] becomes [N,Y,N]. The button label switches between the two actions.
			if (ISBOOLEAN) {
				ISBOOLEAN = false;
				sign_Btn.setText(getResources().getString(R.string.inverse));
				for (TrainObjects obj : mTrainObjects) {
					obj.setHasSigned("Y");
				}
			} else {
				ISBOOLEAN = true;
				sign_Btn.setText(getResources().getString(R.string.selectAll));
				for (TrainObjects obj : mTrainObjects) {
					if (obj.getHasSigned().equals("Y"))
						obj.setHasSigned("N");
					else
						obj.setHasSigned("Y");
				}
			}
			// The adapter only exists if request 117 returned trainees. refresh() runs either way
			// to update the count line.
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			refresh();
			break;
		}
	}

	/**
	 * Builds the file name from the work-report dir, the current file name, the stored empId and
	 * "Z.jpg". Request code 888 ties the result back to onActivityResult.
	 */
	private void takePicture() {
		FileManager fm = FileManager.getFileManager();
		String path = fm.createWorkReportDir();
		if (path == null) {
			Utils.makeEventToast(getApplicationContext(), getResources()
					.getString(R.string.found_not_image_path), true);
		} else {
			imagePath = new StringBuilder().append(path)
					.append(Utils.getCurrentFileName())
					.append(sp.getString("empId", ""))
					.append("Z.jpg").toString();
			Utils.takePicture(TrainPlanDetailActivity.this, 888, imagePath);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 888:
			try {
				// Result code 0 is a cancelled capture, so the pending path is dropped and nothing
				// is added.
				if (resultCode == 0)
					imagePath = "";
				else {
					// The photo is compressed, recorded in the image table under the current file
					// name, and appended to mPhotos so the next save includes it. A thrown
					// exception ends this branch quietly.
					Utils.compreeFileAndBitmap(imagePath);
					DatabaseHelper db = null;
					if (db == null) {
						db = new DatabaseHelper(this);
					}
					ContentValues cv = new ContentValues();
					cv.put("key", Utils.getCurrentFileName());
					cv.put("image_path", imagePath);
					db.insertImageTable(cv);
					if (mPhotos == null)
						mPhotos = new ArrayList<Photos>();
					Photos photo = new Photos();
					photo.setResourcePath(imagePath);
					mPhotos.add(photo);
					mPhotosAdapter.notifyDataSetChanged();
				}
			} catch (Exception error) {
			}
			break;
		}
	}

	public class LocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// Only GPS and network fixes change Type. Any other fix type keeps the previous Type
			// but still updates the coordinates and address.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				Type = "GPS";
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				Type = getResources().getString(R.string.loctype);
			}
			logMsg(location.getLatitude(), location.getLongitude(),
					location.getAddrStr(), Type);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Stores the coordinates as decimal strings, ready to put into the save body.
	 */
	public void logMsg(double latitude, double longitude, String address,
			String locType) {
		this.latitude = Double.toString(latitude);
		this.longitude = Double.toString(longitude);
		this.address = address;
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		// A null answer is ignored entirely, and the progress dialog stays up in that case.
		if (obj != null) {
			if (progressUtils != null)
				progressUtils.cancel();
			switch (method) {
			case 116:
				// The 116 answer fills the content box and the header fields. An empty photo list
				// is made if needed, so save can always read its size once the adapter exists.
				TrainRecord record = (TrainRecord) obj;
				trainContent.setText(Utils.checkUtils(record.getTrainContent()));
				this.mPhotos = record.getChildren();
				serverFlag = Utils.checkUtils(record.getServerFlag());
				dataCode = Utils.checkUtils(record.getDataCode());
				createEmp = Utils.checkUtils(record.getCreateEmp());
				createTime = Utils.checkUtils(record.getCreateTime());
				version = Utils.checkUtils(record.getVersion());
				modifyTime = Utils.checkUtils(record.getModifyTime());
				modifyEmp = Utils.checkUtils(record.getModifyEmp());
				id = Utils.checkUtils(record.getId());
				if (mPhotos == null)
					mPhotos = new ArrayList<Photos>();
				mPhotosAdapter = new PhotosAdpater(
						TrainPlanDetailActivity.this,
						"TrainPlanDetailActivity", mPhotos, loader);
				// CAN_SUBMIT passes the edit mode on to the photo rows. setCallback routes their
				// removals to updateObject.
				mPhotosAdapter.isShow(CAN_SUBMIT);
				mPhotosAdapter.setCallback(this);
				listview.setAdapter(mPhotosAdapter);
				break;
			case 117:
				mTrainObjects = (ArrayList<TrainObjects>) obj;
				// With an empty or null list, no adapter is set and refresh() is skipped, so the
				// count line keeps its layout text.
				if (mTrainObjects != null && mTrainObjects.size() > 0) {
					mAdapter = new TrainObjectListAdapter(
							TrainPlanDetailActivity.this,
							TrainPlanDetailActivity.this, mTrainObjects);
					lvExecutor.setAdapter(mAdapter);
					refresh();
				}
				break;
			case 118:
				// The post answer is re-parsed from its string form. The msg toast is shown either
				// way, and the screen only closes and starts the upload service when status is
				// true.
				JSONObject result = new JSONObject(obj.toString());
				Utils.makeEventToast(getApplicationContext(),
						result.getString("msg"), false);
				if(result.getBoolean("status")){
					Intent intent = new Intent(TrainPlanDetailActivity.this,
							UploadImageService.class);
					startService(intent);
					finish();
				}
				break;
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			progressUtils.cancel();
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void refresh() {
		actualTrainNum = 0;
		for (TrainObjects trainobj : mTrainObjects) {
			if (trainobj.getHasSigned().equals("Y"))
				actualTrainNum++;
		}
		num_Txt.setText("应到:" + mTrainObjects.size() + " " + "实到:"
				+ actualTrainNum);
	}

	@Override
	public void updateObject(int position) {
		mPhotos.remove(position);
		mPhotosAdapter.notifyDataSetChanged();
	}

}

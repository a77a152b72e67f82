/*
 * Runs the screen where an inspector files a remote supervision report against a task passed in as
 * a JSON string in the "supervisionInfo" intent extra. The inspector picks a patrol point and
 * post, a supervision status, a discipline, a handling type and a handling status, and takes
 * photos. Dictionary lists are read from DatabaseHelper first; when a list is empty it is fetched
 * through MarketAPI, and onSuccess stores the result back in the database and fills the matching
 * widget, using the method code to tell the replies apart. Everything the user has entered is
 * written out in onSaveInstanceState and read back in initView, so the screen survives being
 * recreated. request() builds one JSON record; it sends the record when the network is up, or
 * after confirmation stores it in the local data table and closes.
 */
package com.calnevan.common.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.common.adapter.DictItemAdapter;
import com.calnevan.common.adapter.StationListAdapter;
import com.calnevan.common.adapter.UploadImageAdapter;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.entity.Discipline;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.common.weight.DialogStation;
import com.calnevan.common.weight.EditSpinner;
import com.calnevan.common.weight.EditSpinner.onSelectClick;
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.common.weight.SubListView;
import com.calnevan.common.weight.TypeDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for MarketAPI replies, for clicks on its own views and for EditSpinner
 * selection callbacks.
 */
public class SupervisionReportActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, OnClickListener,onSelectClick {
	private Spinner StatusSpn, stationSpn;
	/**
	 * Index 0 holds the "please select" placeholder, so spinner position p maps to mList entry p -
	 * 1.
	 */
	private ArrayList<String> mStatusStrings = new ArrayList<String>();
	private UploadImageAdapter uploadImageAdapter;
	private ArrayAdapter<String> mStatusAdapter, mDisiplineAdapter = null;
	private ArrayList<DictItem> mList;
	private ArrayList<Discipline> mDisiplineList;
	/**
	 * An empty superviseStatus means no status is chosen, and request() refuses to submit while it
	 * stays empty.
	 */
	private String superviseStatusId = "", superviseStatus = "";
	private String superviseNo = "";
	private ClearEditText hwdTxt, hwgTxt;
	private ArrayList<String> mDisiplineStrings = new ArrayList<String>();
	private ArrayList<HashMap<String, String>> photoList;
	/**
	 * mProcessStatus is the index of the chosen entry in mProcessDisList and is used to restore
	 * the handling status text after recreation; the other two are spinner positions that include
	 * the placeholder.
	 */
	private int mStatusPosition, mProcessStatus, mStationPosition;
	private EditText processExt, superviseDesc;
	private EditSpinner processTypeSpinnerExt;
	private String disciplineRecId = "", disciplineName = "";
	private TypeDialog mProcessDialog = null;
	private ArrayList<DictItem> mProcessDisList = null;
	private ArrayList<DictItem> mProcessTypeDisList = null;
	private DictItemAdapter mProcessAdapter;
	private ListView mProcessList;
	private Button saveButton;
	private String handleStatusId = "", handleStatus = "";
	/**
	 * Raw task JSON from the intent extra; initView parses it into supInfoJSON, and request()
	 * reads the id, subjectId, subject and superviseDesc keys from that object.
	 */
	private String supervisionInfo;
	private List<String> handNames = new ArrayList<String>();
	/**
	 * Path of the photo currently being taken; it must survive recreation because the camera
	 * result arrives in onActivityResult after the camera activity returns.
	 */
	private String imagePath = null;
	private DialogStation stationDialog;
	private ListView stationListView;
	/**
	 * Filled by the patrol post reply (method 18) for the current point; cleared when a new point
	 * is picked so the next post click fetches again.
	 */
	private ArrayList<HashMap<String, String>> stationList = new ArrayList<HashMap<String, String>>();
	private StationListAdapter stationListAdapter;
	private String pointName = "", pointRecId = "";
	private String postName = "", postRecId = "";
	private JSONObject supInfoJSON;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, or the window feature cannot be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_supervision_report);

		initView(savedInstanceState);
	}

	/**
	 * 
	 * 初始化界面
	 */
	void initView(Bundle savedInstanceState) {
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		TextView text = (TextView) findViewById(R.id.title);
		text.setText(getResources().getString(R.string.supervision_report_title));
		hwdTxt = (ClearEditText)findViewById(R.id.hwdResult);
		hwdTxt.setOnClickListener(this);
		findViewById(R.id.hwdChoice_Img).setOnClickListener(this);
		// Point and post default to the last values kept in shared preferences; a saved instance
		// state overrides them below.
		pointName = sp.getString("pointName", "");
		pointRecId = sp.getString("pointRecId", "");
		hwdTxt.setText(pointName);
		hwgTxt = (ClearEditText)findViewById(R.id.hwgResult);
		postRecId = sp.getString("postRecId", "");
		postName = sp.getString("postName", "");
		hwgTxt.setText(postName);
		hwgTxt.setOnClickListener(this);
		findViewById(R.id.hwgChoice_Img).setOnClickListener(this);
		TextView tvSubjectName = (TextView) findViewById(R.id.subjectNameTV);
		StatusSpn = (Spinner) findViewById(R.id.StatusSpn);
		stationSpn = (Spinner) findViewById(R.id.stationSpn);
		// The placeholder goes in first so that names appended later line up with list index + 1.
		mStatusStrings.add(0, getResources().getString(R.string.plese_select));
		mDisiplineStrings.add(0, getResources().getString(R.string.plese_select));
		superviseDesc = (EditText) findViewById(R.id.superviseDesc_edit);
		processExt = (EditText) findViewById(R.id.process_edit);
		processExt.setOnClickListener(this);
		processTypeSpinnerExt = (EditSpinner)findViewById(R.id.processType_edit);
		ImageView addImage = (ImageView) findViewById(R.id.addImgBtn); 
		addImage.setOnClickListener(this);
		SubListView slvImage = (SubListView) findViewById(R.id.list);

		
		/**
		 * 取出当前界面的临时控件的内容
		 */
		if (savedInstanceState != null) {

			// 巡检人员拍摄的图片
			photoList = (ArrayList<HashMap<String, String>>) savedInstanceState
					.getSerializable("photoList");
			imagePath = savedInstanceState.getString("imagePath");

			// 巡查点
			pointRecId = savedInstanceState.getString("pointRecId");
			pointName = savedInstanceState.getString("pointName");
			hwdTxt.setText(pointName);

			// 巡查岗位
			postName = savedInstanceState.getString("postName");
			postRecId = savedInstanceState.getString("postRecId");
			hwgTxt.setText(postName);

			// 督查说明
			superviseDesc.setText(savedInstanceState.getString("superviseDesc"));

			// 巡查通知信息
			supervisionInfo = savedInstanceState.getString("supervisionInfo");
			
			// 督查状态相关数据
			superviseStatusId = savedInstanceState.getString("superviseStatusId");
			superviseStatus = savedInstanceState.getString("superviseStatus");
			
			// 专业相关数据
			disciplineRecId = savedInstanceState.getString("disciplineRecId");
			disciplineName = savedInstanceState.getString("disciplineName");
		
			// 督查状态列表和下拉菜单索引值
			mList = (ArrayList<DictItem>) savedInstanceState.getSerializable("mList");
			if (mList != null && mList.size() > 0) {
				for (int i = 0; i < mList.size(); i++) {
					String statusName = mList.get(i).getItemName();
					mStatusStrings.add(statusName);
				}
			}
			mStatusPosition = savedInstanceState.getInt("mStatusPosition");
			// Setting the selection here is repeated after the adapter is attached further down,
			// where mStatusPosition is applied again.
			if (StatusSpn != null) {
				StatusSpn.setSelection(mStatusPosition, true);
			}

			// 专业列表和下拉菜单索引值
			mDisiplineList = (ArrayList<Discipline>) savedInstanceState
					.getSerializable("mDisiplineList");
			if (mDisiplineList != null && mDisiplineList.size() > 0) {
				for (int i = 0; i < mDisiplineList.size(); i++) {
					String disiplineName = mDisiplineList.get(i)
							.getDisciplineName();
					mDisiplineStrings.add(disiplineName);
				}
			}
			mStationPosition = savedInstanceState.getInt("mStationPosition");
			if (stationSpn != null) {
				stationSpn.setSelection(mStationPosition, true);
			}

			// 问题处理方式列表和下拉菜单索引值
			String processType = savedInstanceState.getString("processType");
			mProcessTypeDisList = (ArrayList<DictItem>) savedInstanceState.getSerializable("mProcessTypeDisList");
			if (mProcessTypeDisList != null && mProcessTypeDisList.size() > 0) {
				for (int i = 0; i < mProcessTypeDisList.size(); i++) {
					handNames.add(mProcessTypeDisList.get(i).getItemName());
				}
				// The handling type spinner is only filled when a saved list exists; the chosen
				// type is restored by name rather than by index.
				processTypeSpinnerExt.initDatas(handNames,"",this);
				processTypeSpinnerExt.setSelectItem(processType,true);
			}
			
			// 处理状态列表和下拉菜单索引值
			mProcessDisList = (ArrayList<DictItem>) savedInstanceState.getSerializable("mProcessDisList");
			mProcessStatus = savedInstanceState.getInt("mProcessStatus");
			handleStatusId = savedInstanceState.getString("handleStatusId");
			handleStatus = savedInstanceState.getString("handleStatus");
			// 处理状态列表可能尚未加载
			if (mProcessDisList != null && mProcessStatus < mProcessDisList.size()) {
				processExt.setText(mProcessDisList.get(mProcessStatus).getItemName());
			}
			
		} else {

			// 从INTENT取出巡查信息数据,保存巡查通知信息
			Intent intent = getIntent();
			// Only on a fresh start is the task JSON read from the intent; after recreation it
			// comes from the Bundle.
			supervisionInfo = intent.getStringExtra("supervisionInfo");

			// 巡查状态优先从数据库取出,没有则向服务端获取
			mList = db.findDictsByDictCode(new String[] { "SUPERVIS_STATUS" });
			if (mList != null && mList.size() > 0) {
				for (int i = 0; i < mList.size(); i++) {
					String statusName = mList.get(i).getItemName();
					mStatusStrings.add(statusName);
				}
			} else {
				// A single progress indicator is shared by up to three lookups, and the first
				// reply of any kind cancels it in onSuccess.
				if (progressUtils == null) {
					progressUtils = new ProgressUtils(this);
				}
				progressUtils.show();
				MarketAPI.getSupervisStatus(getApplicationContext(), this);
			}

			// 巡查专业数据优先从本地数据库查找,没有则向服务端获取
			mDisiplineList = db.findAllDescilpines();
			if (mDisiplineList != null && mDisiplineList.size() > 0) {
				for (int i = 0; i < mDisiplineList.size(); i++) {
					String disiplineName = mDisiplineList.get(i)
							.getDisciplineName();
					mDisiplineStrings.add(disiplineName);
				}
			} else {
				if (progressUtils == null) {
					progressUtils = new ProgressUtils(this);
				}
				progressUtils.show();
				MarketAPI.findDiscipline(getApplicationContext(), this);
			}
			
			// 处理方式数据列表优先从本地数据库查找,没有则向服务端获取
			mProcessTypeDisList = db.findDictsByDictCode(new String[] { "SUPERVISE_HANDLE" });
			if (mProcessTypeDisList != null && mProcessTypeDisList.size() > 0) {
				for (int i = 0; i < mProcessTypeDisList.size(); i++) {
					handNames.add(mProcessTypeDisList.get(i).getItemName());
				}
				processTypeSpinnerExt.initDatas(handNames,"",this);
			} else {
				if (progressUtils == null) {
					progressUtils = new ProgressUtils(this);
				}
				progressUtils.show();
				MarketAPI.findSuperviseHandle(getApplicationContext(), this);
			}
		}
		
		// 从巡查通知信息中取出督查编号和督查主题
		try {

			// If a key is missing, the JSONException is only logged: superviseNo stays "" and the
			// subject text is left unset.
			supInfoJSON = new JSONObject(supervisionInfo);
			superviseNo = supInfoJSON.getString("superviseNo");
			String desc = supInfoJSON.getString("subject");
			tvSubjectName.setText(desc);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 拍照列表
		if (photoList == null) {
			// From here on photoList is never null, so request() only needs its size.
			photoList = new ArrayList<HashMap<String, String>>();
		} 	
		// The adapter wraps the same photoList instance, so the photos added in onActivityResult
		// appear after refresh().
		uploadImageAdapter = new UploadImageAdapter(this, photoList,SupervisionReportActivity.class.getSimpleName());
		slvImage.setAdapter(uploadImageAdapter);

		mStatusAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
				mStatusStrings);
		mStatusAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		StatusSpn.setAdapter(mStatusAdapter);
		StatusSpn.setSelection(mStatusPosition);
		StatusSpn.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Example: position 2 selects mList.get(1); position 0 is the placeholder and
				// clears both fields.
				mStatusPosition = position;
				if (position == 0) {
					superviseStatusId = "";
					superviseStatus = "";
					return;
				} else {
					// mList must be loaded before a non-zero position can be chosen; when it
					// arrives later from the network, onSuccess appends its names and notifies the
					// adapter.
					superviseStatusId = mList.get(position - 1).getItemCode();
					superviseStatus = mList.get(position - 1).getItemName();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mDisiplineAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, mDisiplineStrings);
		mDisiplineAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		stationSpn.setAdapter(mDisiplineAdapter);
		stationSpn.setSelection(mStationPosition);
		stationSpn.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The same placeholder offset applies to disciplines: position p uses
				// mDisiplineList entry p - 1.
				mStationPosition = position;
				if (position == 0) {
					disciplineRecId = "";
					disciplineName = "";
					return;
				} else {
					disciplineRecId = mDisiplineList.get(position - 1).getId();
					disciplineName = mDisiplineList.get(position - 1)
							.getDisciplineName();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/**
	 * 重写点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			// Leaving with RESULT_CANCELED tells the caller that nothing was submitted.
			setResult(RESULT_CANCELED);
			this.finish();
			break;
		case R.id.save:// 保存按钮
			request();
			break;
		case R.id.addImgBtn: // 添加图片
			takePicture();
			break;
		case R.id.hwdChoice_Img:
		case R.id.hwdResult:
			// 巡查点选择
			Intent pointIntent = new Intent(this, GuardPointActivity.class);
			pointIntent.putExtra("title",
					getResources().getString(R.string.point));
			// Request code 100 is matched in onActivityResult, which reads "Ids" and "Names" from
			// the returned intent.
			startActivityForResult(pointIntent, 100);
			break;
		case R.id.hwgChoice_Img:
		case R.id.hwgResult:
			// 判断巡查人选择了哪个巡查点,否则给出提示信息
			if (TextUtils.isEmpty(pointName)) {
				Utils.makeEventToast(getApplicationContext(),
						getResources().getString(R.string.nopointchose), false);
			} else {
				// Posts are fetched only while the list is empty; the dialog opens at once and
				// fills when the method 18 reply appends to stationList.
				if (stationList.size() == 0) {
					progressUtils = new ProgressUtils(this);
					progressUtils.show();
					MarketAPI.findPatrolPost(getApplicationContext(), this,
							pointRecId);
				}
				// 巡查岗位选择对话框
				if (stationDialog == null) {
					stationDialog = new DialogStation(this,
							R.layout.station_dialog_view);
				}
				stationDialog.show();
				stationListView = (ListView) stationDialog.getWindow()
						.findViewById(R.id.stations);
				// The adapter is created once and keeps a reference to stationList, so
				// notifyDataSetChanged in onSuccess shows rows added later.
				if (stationListAdapter == null) {
					stationListAdapter = new StationListAdapter(this,stationList,"");
				} 
				stationListView.setAdapter(stationListAdapter);
				stationListView
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// The chosen row's "postName" and "id" entries become the post
								// sent with the report.
								HashMap<String, String> oneStation = stationList
										.get(position);
								postName = oneStation.get("postName");
								postRecId = oneStation.get("id");
								hwgTxt.setText(postName);
								stationDialog.dismiss();
							}
						});
			}
			break;
		case R.id.process_edit:
			// Handling statuses are loaded lazily on first click: from the database if present,
			// otherwise from the server, whose reply (method 87) caches them and opens the dialog.
			if (mProcessDisList == null) {
				DatabaseHelper db2 = new DatabaseHelper(getApplicationContext());
				mProcessDisList = db2.findDictsByDictCode(new String[] { "HANDLE_STATUS" });
				if (mProcessDisList != null && mProcessDisList.size() > 0) {
					showDialog(mProcessDisList);
				} else {
					if (progressUtils == null) {
						progressUtils = new ProgressUtils(this);
					}
					progressUtils.show();
					MarketAPI.getHandleStatus(getApplicationContext(), this);
				}
			} else {
				showDialog(mProcessDisList);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than a cancel is handled; a cancelled camera or picker leaves the state
		// as it was.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 100:// 选择巡查点
				if (data != null) {
					try {
						pointRecId = data.getStringExtra("Ids");
						pointName = data.getStringExtra("Names");
						hwdTxt.setText(pointName);
						// A new point means the cached posts belong to the old point, so clearing
						// them forces a new fetch on the next post click.
						stationList.clear();
					} catch (Exception e) {
					}
				}
				break;
			case 888: 
				// 拍照返回,压缩图片并存入图片数据库
				try {

					// Request code 888 matches the one passed in takePicture; the file at
					// imagePath is compressed, recorded in the image table and shown in the list
					// with an empty description.
					Utils.compreeFileAndBitmap(imagePath);

					DatabaseHelper db = null;
					if (db == null) {
						db = new DatabaseHelper(this);
					}

					ContentValues cv = new ContentValues();
					cv.put("key", Utils.getCurrentFileName());
					cv.put("image_path", imagePath);

					db.insertImageTable(cv);

					HashMap<String, String> picMap = new HashMap<String, String>();
					picMap.put("photoDesc", "");
					picMap.put("photoPath", imagePath);
					photoList.add(picMap);
					uploadImageAdapter.refresh();
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		} 
	}

	/**
	 * Each key written here is read back in the savedInstanceState branch of initView, so both
	 * places must stay in step when fields are added.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
        
		// 巡查通知信息、督查说明和巡检人员拍下的图片
		outState.putString("supervisionInfo", supervisionInfo);
		outState.putString("superviseDesc", superviseDesc.getText().toString());
		outState.putSerializable("photoList", photoList);
		outState.putString("imagePath", imagePath);
		
		// 督查状态
		outState.putSerializable("mList", mList);
		outState.putInt("mStatusPosition", mStatusPosition);
		outState.putString("superviseStatusId", superviseStatusId);
		outState.putString("superviseStatus", superviseStatus);
		
		//督查专业字段
		outState.putSerializable("mDisiplineList", mDisiplineList);
		outState.putInt("mStationPosition", mStationPosition);
		outState.putString("disciplineRecId", disciplineRecId);
		outState.putString("disciplineName", disciplineName);

		//处理方式
		outState.putSerializable("mProcessTypeDisList", mProcessTypeDisList);
		// The handling type is saved as the selected text, and initView restores it with
		// setSelectItem.
		outState.putString("processType", processTypeSpinnerExt.getSelectItem());
		
		//处理状态
		outState.putSerializable("mProcessDisList", mProcessDisList);
		outState.putInt("mProcessStatus", mProcessStatus);
		outState.putString("handleStatusId", handleStatusId);
		outState.putString("handleStatus", handleStatus);
	    
		//巡查点
		outState.putString("pointRecId", pointRecId);
		outState.putString("pointName", pointName);
		
		//岗位
		outState.putString("postRecId", postRecId);
		outState.putString("postName", postName);

		super.onSaveInstanceState(outState);
	}

	/**
	 * 
	 * 向服务端提交督查报告,无网络时暂存本地
	 */

	private void request() {
		try {
			
			// If the user cleared a ClearEditText, its id is dropped too, so a stale id is never
			// sent with an empty name.
			if (TextUtils.isEmpty(hwdTxt.getText().toString())) {
				pointRecId = "";
				pointName = "";
			} 
			
			if (TextUtils.isEmpty(hwgTxt.getText().toString())) {
				postRecId = "";
				postName = "";
			} 
			
			// Validation order: a supervision status is required first, then at least one photo.
			if (TextUtils.isEmpty(superviseStatus)) {
				Utils.makeEventToast(getApplicationContext(), getResources()
								.getString(R.string.please_select_superviseStatus), false);
			} else {
				if (photoList != null && photoList.size() == 0) {
					Utils.makeEventToast(
							getApplicationContext(),
							getResources().getString(
									R.string.please_select_supervisepicture),
							false);
				} else {

					findViewById(R.id.list).clearFocus();
					// Disabling save blocks a second submit; onSuccess, onError and both offline
					// dialog buttons enable it again.
					saveButton.setClickable(false);

					JSONObject superviseRecordObj = new JSONObject();
					JSONObject innerObject = new JSONObject();
					innerObject.put("typeId", "10");
					innerObject.put("typeName", "远程督查");
					innerObject.put("taskRecId", supInfoJSON.get("id"));
					innerObject.put("taskSubject",supInfoJSON.get("superviseDesc"));
					innerObject.put("superviseItem", supInfoJSON.get("subjectId"));
					innerObject.put("superviseItemName", supInfoJSON.get("subject"));
					innerObject.put("empRecId", sp.getString("empRecId", ""));
					innerObject.put("empId", sp.getString("empId", ""));
					innerObject.put("empName", sp.getString("empName", ""));
					innerObject.put("orgId", sp.getString("orgId", ""));
					innerObject.put("superviseDesc", superviseDesc.getText());
					innerObject.put("superviseStatusId", superviseStatusId);
					innerObject.put("superviseStatus", superviseStatus);
					innerObject.put("disciplineRecId", disciplineRecId);
					innerObject.put("disciplineName", disciplineName);
					innerObject.put("handleStatusId", handleStatusId);
					innerObject.put("handleStatus", handleStatus);
					innerObject.put("handleType", processTypeSpinnerExt.getSelectItem());
					innerObject.put("pointRecId", pointRecId);
					innerObject.put("pointName", pointName);
					innerObject.put("patrolPostRecId", postRecId);
					innerObject.put("patrolPostName", postName);
					innerObject.put("taskSubject", superviseNo);

					// Each photo is sent as its description plus a server path built by prefixing
					// "/upload" to what FileManager.getFillSuffix returns for the local path.
					JSONArray array = new JSONArray();
					for (int i = 0; i < photoList.size(); i++) {
						JSONObject one = new JSONObject();
						HashMap<String, String> photo = photoList.get(i);
						one.put("photoDesc", photo.get("photoDesc"));
						one.put("photo", "/upload"
								+ FileManager.getFileManager().getFillSuffix(
										photo.get("photoPath")));
						array.put(one);
					}
					innerObject.put("superviseDetails", array);
					superviseRecordObj.put("superviseRecord", innerObject);
					// The record is sent straight away only when the network is up; otherwise the
					// user is asked whether to store it locally.
					if (Utils.isNetworkAvailable(SupervisionReportActivity.this)) {
						progressUtils = new ProgressUtils(
								SupervisionReportActivity.this);
						progressUtils.show();
						MarketAPI.sendSupervisionReport(getApplicationContext(),
								SupervisionReportActivity.this, superviseRecordObj);
					} else {
						final MyAlertDialog ad = new MyAlertDialog(
								SupervisionReportActivity.this);
						ad.setTitle(getResources().getString(R.string.sys_tip));
						ad.setMessage(getResources().getString(R.string.temporary_data));
						ad.setNegativeButton(getResources().getString(R.string.sys_cancel),
								new Button.OnClickListener() {
									public void onClick(View arg0) {
										ad.dismiss();
										saveButton.setClickable(true);
									}
								});
						ad.setPositiveButton( getResources().getString(R.string.sys_sure), 
								 new Button.OnClickListener() {
									public void onClick(View v) {
										ad.dismiss();
										saveButton.setClickable(true);

										// On confirmation the current imagePath is also recorded
										// in the image table before the report itself is queued.
										if (!TextUtils.isEmpty(imagePath)) {
											DatabaseHelper db = null;
											if (db == null) {
												db = new DatabaseHelper(SupervisionReportActivity.this);
											}
											// 向图片数据库插一条数据
											ContentValues cv = new ContentValues();
											cv.put("key", Utils.getCurrentFileName());
											cv.put("image_path", imagePath);
											db.insertImageTable(cv);

										}

										// 向数据库插一条数据
										DatabaseHelper db = null;
										if (db == null) {
											db = new DatabaseHelper(
													getApplicationContext());
										}

										// The queued row keeps the full report JSON under a key
										// from Utils.getCurrentFileName, together with an action
										// code.
										ContentValues cv = new ContentValues();
										cv.put("key", Utils.getCurrentFileName());
										cv.put("jsonData", superviseRecordObj.toString());
										cv.put("action", 22);
										db.insertDataTable(cv);

										// The screen closes after queuing without setting a
										// result.
										SupervisionReportActivity.this.finish();
									}
								});

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only delegates; a configuration change gets the framework's default handling.
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 拍照功能
	 */
	private void takePicture() {
		String supervisionPath = FileManager.getFileManager()
				.createSurpOrderFile();
		// A null folder means no photo location could be created, so the camera is not started.
		if (supervisionPath == null) {
			Utils.makeEventToast(getApplicationContext(),
					getResources().getString(R.string.found_not_image_path),
					true);
		} else {
			// File name = the folder, the current file name from Utils, the user's empRecId, then
			// "Z.jpg".
			imagePath = supervisionPath + Utils.getCurrentFileName()
					+ sp.getString("empRecId", "") + "Z.jpg";

			Utils.takePicture(this, 888, imagePath);
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		// A database helper is opened on every reply because most cases cache the received list.
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Whichever request this reply answers, the progress indicator is cancelled and save is
		// enabled again.
		saveButton.setClickable(true);
		switch (method) {
		case 22:// 提交督查报告

			// The server's message is shown, UploadImageService is started to send the photos, and
			// the screen closes.
			Utils.makeEventToast(getApplicationContext(), (String) obj, false);
			Intent intent = new Intent(this, UploadImageService.class);
			startService(intent);
			finish();

			break;
		case 87:// 处理状态
			mProcessDisList = (ArrayList<DictItem>) obj;
			if (mProcessDisList != null && mProcessDisList.size() > 0) {
				db.insertDicts(mProcessDisList);
				showDialog(mProcessDisList);
			} 
			break;
		case 18:// 巡查岗位
			try {
				// The post list arrives as a JSON array string; each element becomes a map and is
				// appended to the shared stationList.
				JSONArray stationArray = new JSONArray((String) obj);
				List<Object> stationR = JsonHelper.toList(stationArray);
				for (int j = 0; j < stationR.size(); j++) {
					stationList.add((HashMap<String, String>) stationR.get(j));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// stationListAdapter is created in onClick before the post request is made, and that
			// request is only sent from onClick.
			stationListAdapter.notifyDataSetChanged();
			break;
		case 86:// 专业
			if (obj != null) {
				mDisiplineList = (ArrayList<Discipline>) obj;
				if (mDisiplineList != null && mDisiplineList.size() > 0) {
					db.insertDes(mDisiplineList);
					for (int i = 0; i < mDisiplineList.size(); i++) {
						String disiplineName = mDisiplineList.get(i).getDisciplineName();
						// Names are appended after the placeholder, keeping position p equal to
						// list index p - 1 for the selection listener.
						mDisiplineStrings.add(disiplineName);
					}
					mDisiplineAdapter.notifyDataSetChanged();
				} 
			}
			break;
		case 85:// 督查状态
			if (obj != null) {
				mList = (ArrayList<DictItem>) obj;
				if (mList != null && mList.size() > 0) {
					db.insertDicts(mList);
					for (int i = 0; i < mList.size(); i++) {
						String statusName = mList.get(i).getItemName();
						mStatusStrings.add(statusName);
					}
					mStatusAdapter.notifyDataSetChanged();
				} 
			}
			break;
		case 88:// 处理方式
			if (obj != null) {
				mProcessTypeDisList = (ArrayList<DictItem>) obj;
				// Unlike the other cases, this one does not check the size, so an empty list still
				// reaches initDatas and gives an empty spinner.
				db.insertDicts(mProcessTypeDisList);
				for (int i = 0; i < mProcessTypeDisList.size(); i++) {
					handNames.add(mProcessTypeDisList.get(i).getItemName());
				}
				processTypeSpinnerExt.initDatas(handNames,"",this);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// The handling type popup is dismissed so that it does not outlive the activity window.
		if (processTypeSpinnerExt.pop != null) {
			processTypeSpinnerExt.pop.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 对话框呈现处理状态列表
	 */
	void showDialog(final List<DictItem> list) {

		// The dialog, its adapter and its click handler are built once around the first list
		// passed in; later calls only show it again.
		if (mProcessDialog == null) {
			mProcessDialog = new TypeDialog(this, R.layout.type_list_dialog);
			mProcessDialog.show();
			mProcessList = (ListView) mProcessDialog.getWindow().findViewById(
					R.id.type_list_duty);
			mProcessAdapter = new DictItemAdapter(this, list);
			mProcessList.setAdapter(mProcessAdapter);
			mProcessList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					mProcessDialog.dismiss();
					processExt.setText(list.get(position).getItemName());
					handleStatus = list.get(position).getItemName();
					handleStatusId = list.get(position).getItemCode();
					// The index is kept so that initView can put the text back from
					// mProcessDisList after recreation.
					mProcessStatus = position;
				}
			});
		} else {
			mProcessDialog.show();
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Any failed request re-enables save and shows the server's error text.
		saveButton.setClickable(true);
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onSelect(String name, int position, String type) {
	}

}

/*
 * Activity screen for recording a shift handover. On creation it starts four MarketAPI requests,
 * and each response comes back to onSuccess under a method code. The responses fill the two person
 * spinners, the class list, the device list and a preselected receiving person and class. The user
 * picks the handing-over and receiving classes from one shared dialog, enters device amounts,
 * attaches duty records from FindRecordsActivity and adds camera photos. Save checks the
 * selections and posts a JSON payload. On success it starts UploadImageService, sends an offline
 * request and opens LoginActivity with credentials taken from the response.
 */
package com.calnevan.common.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.adapter.HandlerDutyItemAdapter;
import com.calnevan.common.adapter.PeriodAdapter;
import com.calnevan.common.adapter.ShiftObjectAdapter;
import com.calnevan.common.adapter.UploadImageAdapter;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.Approval;
import com.calnevan.common.entity.DutyRecordModel;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.PeriodListDialog;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.EditSpinner;
import com.calnevan.common.weight.SubListView;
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
 * 交接班记录
 */
public class ShiftRecord extends BaseActivity implements View.OnClickListener, ShiftObjectAdapter.ListUpdateListener,
		ApiAsyncTask.ApiRequestListener, EditSpinner.onSelectClick {
	/**
	 * mSpinner picks the receiving person (type "newType") and mDefaultSpinner the handing-over
	 * person; both are filled from handNames, so a spinner position is also an index into
	 * handNamesOrgin.
	 */
	private EditSpinner mSpinner, mDefaultSpinner;
	private SubListView objectListView,dutyRecordlistview;
	private ShiftObjectAdapter adapter;
	/**
	 * Names kept in the same order as handNamesOrgin; index i in one list matches index i in the
	 * other.
	 */
	private List<String> handNames = new ArrayList<String>();
	private List<Approval> handNamesOrgin;
	private ListView listv;
	private PeriodAdapter periodAdapter;
	/**
	 * Device rows as string maps; calObjects reads their "id" and "amount" keys, amounts are
	 * cleared on load and set through updateObject.
	 */
	private ArrayList<HashMap<String, String>> objectList = new ArrayList<HashMap<String, String>>();
	private EditText desc;
	/**
	 * A negative value means no choice yet; save refuses while either person index is below zero.
	 */
	private int selectedPerson = -3;
	private int defaultSelectPerson = -1;
	private String imagePath = null;
	/**
	 * Whether the device list is currently shown; toggled by the goodHint click.
	 */
	private boolean flag = false;
	/**
	 * Ids returned by FindRecordsActivity under "ids"; sent back to it as had_select_ids and added
	 * to the submit URL.
	 */
	private String dutyRecordIds="";
	/**
	 * Stays null until the class response arrives; while null, both class pickers do nothing.
	 */
	private ArrayList<HashMap<String, String>> periodList = null;
	/**
	 * One dialog serves both class pickers; each opening rebinds the list's click listener, and
	 * that listener decides which field gets the choice.
	 */
	private PeriodListDialog dialog;
	private String mNUserName = "";
	private String mNPassword = "";

	// period 变量
	private TextView periodResult;
	private TextView period2Result;
	private String oldClassName = "";
	private String oldClassId = "";
	private String newClassName = "";
	private String newClassId = "";
	
	String mDefaulthandpersonId="";
	private UploadImageAdapter uploadImageAdapter;// 上传图片适配器
	private ArrayList<HashMap<String, String>> photoList;// 图片链表,用来存放存储在文件夹中的图片
	private JSONObject one;

	/**
	 * Sets the handing-over class from the "id" and "className" of the tapped row, then closes the
	 * dialog.
	 */
	private AdapterView.OnItemClickListener periodItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			dialog.dismiss();
			oldClassId = periodList.get(position).get("id");
			oldClassName = periodList.get(position).get("className");
			periodResult.setText(oldClassName);
		}
	};
	/**
	 * Same as periodItemListener, but fills the receiving class and its text view.
	 */
	private AdapterView.OnItemClickListener period2ItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			dialog.dismiss();
			newClassId = periodList.get(position).get("id");
			newClassName = periodList.get(position).get("className");
			period2Result.setText(newClassName);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target path, so a photo result delivered after the activity is
		// recreated still finds its file.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shift_record);
		initView();
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(ShiftRecord.this);
		}
		// The first onSuccess or onError cancels this progress view, so it can close before all
		// four requests finish.
		progressUtils.show();
		// 向服务器获取数据
		StringBuffer mString=new StringBuffer();;
		mString.append("?dutyDate=");
		mString.append(sp.getString("dutyDate", ""));
		mString.append("&classRecId=");
		mString.append(sp.getString("classRecId", ""));
		mString.append("&postRecId=");
		mString.append(sp.getString("postRecId", ""));
		// The requests run without a fixed order; each reply is handled by its method code in
		// onSuccess.
		MarketAPI.getRequest(getApplicationContext(), this,
				5);
		MarketAPI.findNextScheduling(getApplicationContext(), this, mString.toString());
		MarketAPI.getRequest(getApplicationContext(), this,
				54);
		MarketAPI.findClass(getApplicationContext(), this,
				sp.getString("pointRecId", ""));
	}

	private void initView() {
		Button backBtn = (Button) this.findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		TextView titleName = (TextView) this.findViewById(R.id.title);
		titleName.setText(getResources().getString(R.string.shiftRecord));
		Button saveBtn = (Button) this.findViewById(R.id.save);
		saveBtn.setOnClickListener(this);
		/** period */
		ImageView period = (ImageView) this.findViewById(R.id.periodHint);
		period.setOnClickListener(this);
		periodResult = (TextView) this.findViewById(R.id.periodResult);
		// The handing-over class is preset from preferences, while the receiving class stays empty
		// until a picker choice or the response under 94 fills it.
		oldClassName = sp.getString("className", "");
		oldClassId = sp.getString("classRecId", "");
		periodResult.setText(oldClassName);
		periodResult.setOnClickListener(this);
		ImageView period2 = (ImageView) this.findViewById(R.id.period2Hint);
		period2.setOnClickListener(this);
		period2Result = (TextView) this.findViewById(R.id.period2Result);
		period2Result.setOnClickListener(this);
		/** spinner */
		mSpinner = (EditSpinner) this.findViewById(R.id.shiftPerson_spinner);
		mDefaultSpinner = (EditSpinner) this
				.findViewById(R.id.onduty_spinner);// 交班人
		objectListView = (SubListView) this.findViewById(R.id.objectList);
		desc = (EditText) findViewById(R.id.condition_edittext);
		findViewById(R.id.goodHint).setOnClickListener(this);
		findViewById(R.id.takepicHint).setOnClickListener(this);
		SubListView slvImage = (SubListView) this.findViewById(R.id.picList);
		// 初始化上传图片链表
		if (photoList == null) {
			photoList = new ArrayList<HashMap<String, String>>();
		}
		uploadImageAdapter = new UploadImageAdapter(this, photoList,
				"LiveSupervisionActivity");
		slvImage.setAdapter(uploadImageAdapter);
		dutyRecordlistview = (SubListView) this.findViewById(R.id.dutyList);
		findViewById(R.id.dutyrecordHint).setOnClickListener(this);
	}

	/**
	 * Blanks every amount so no server value is taken as an entry, then builds a new adapter; the
	 * adapter reports edits back through updateObject.
	 */
	private void initalObjecList() {
		for (int i = 0; i < objectList.size(); i++) {
			objectList.get(i).put("amount", "");
		}
		adapter = new ShiftObjectAdapter(this, objectList);
		objectListView.setAdapter(adapter);
	}

	/**
	 * Only code 54 is handled: the array is parsed, appended into objectList, and the device
	 * adapter is rebuilt.
	 */
	private void dealServerData(String data, int type) throws JSONException {
		switch (type) {
		case 54://设备
			JSONArray objectArray = new JSONArray(data);
			castResult(objectArray, objectList);
			initalObjecList();
		}

	}

	/**
	 * JsonHelper.toList converts the whole array before the loop runs, so if conversion throws,
	 * the error is logged and nothing is added to dest.
	 */
	private void castResult(JSONArray orgin,
			ArrayList<HashMap<String, String>> dest) {
		try {
			List<Object> oneList = JsonHelper.toList(orgin);
			for (int i = 0; i < oneList.size(); i++) {
				HashMap<String, String> oneResult = (HashMap<String, String>) oneList
						.get(i);
				dest.add(oneResult);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Appends every name in order and records the index whose empId equals the logged-in empId;
	 * with several matches the last one wins, e.g. a match at index 2 gives defaultSelectPerson 2.
	 */
	private void castOrgToSimple(List<Approval> orgin, List<String> dest) {
		for (int i = 0; i < orgin.size(); i++) {
			dest.add(orgin.get(i).getEmpName());
			if (sp.getString("empId", "") != null && sp.getString("empId", "").equals(orgin.get(i).getEmpId())) {
				defaultSelectPerson = i;
			}
		}
	}
	/**
	 * Sets selectedPerson to the index whose empId equals mDefaulthandpersonId; with no match it
	 * keeps its previous value.
	 */
	private void castOrgToSimple(List<Approval> orgin) {//默认选中当前接班人
		for (int i = 0; i < orgin.size(); i++) {
			if (!TextUtils.isEmpty(mDefaulthandpersonId) && mDefaulthandpersonId.equals(orgin.get(i).getEmpId())) {
				selectedPerson = i;
			}
		}
	}
	/**
	 * Builds the payload from preferences (post, point, org), the chosen classes and both persons.
	 * Each photo becomes "/upload" plus getFillSuffix of its local path, with its description as
	 * remark. A JSONException is only logged, and whatever was built is still posted under code
	 * 55.
	 */
	private void submitShiftRecord(String oldEmpRecId, String oldEmpId,
			String oldEmpName, String newEmpRecId, String newEmpId,
			String newEmpName, String handoverDesc,String deviceDesc) {
		one = new JSONObject();
		try {
			one.put("deviceDesc", deviceDesc);
			one.put("handoverDesc", handoverDesc);
			one.put("postRecId", sp.getString("postRecId", ""));
			one.put("postName", sp.getString("postName",""));
			one.put("pointRecId", sp.getString("pointRecId", ""));
			one.put("pointName", sp.getString("pointName", ""));
			one.put("orgId", sp.getString("orgId", ""));
			one.put("newClassId", newClassId);
			one.put("newClassName", newClassName);
			one.put("oldClassId", oldClassId);
			one.put("oldClassName", oldClassName);
			one.put("newEmpRecId", newEmpRecId);
			one.put("newEmpId", newEmpId);
			one.put("newEmpName", newEmpName);
			one.put("oldEmpRecId", oldEmpRecId);
			one.put("oldEmpId", oldEmpId);
			one.put("oldEmpName", oldEmpName);

			JSONArray mArray = new JSONArray();
			for (int i = 0; i < photoList.size(); i++) {
				JSONObject mObj = new JSONObject();
				HashMap<String, String> photo = photoList.get(i);
				mObj.put("remark", photo.get("photoDesc"));// 图片描述
				mObj.put("photoPath", "/upload"
						+ FileManager.getFileManager().getFillSuffix(
								photo.get("photoPath")));// 图片上传路径
				mArray.put(mObj);
			}
			one.put("photosList", mArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new progress view is created for each submit and is cancelled in onSuccess or onError.
		progressUtils = new ProgressUtils(ShiftRecord.this);
		progressUtils.show();
		String urlParm="?dutyRecIds="+dutyRecordIds;
		MarketAPI.postRequest(getApplicationContext(), this, one,
				55,urlParm);
	}

	/**
	 * Joins rows as "id,amount" separated by ';' with no trailing separator, e.g.
	 * {id=7,amount=3},{id=9,amount=""} gives "7,3;9,"; an empty list gives "" and a missing value
	 * prints as "null".
	 */
	private String calObjects(ArrayList<HashMap<String, String>> list) {
		StringBuilder outer = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> one = list.get(i);
			if (i < list.size() - 1) {
				outer.append(String.format("%s,%s;", one.get("id"),one.get("amount")));
			} else {
				outer.append(String
						.format("%s,%s", one.get("id"),one.get("amount")));
			}
		}
		return outer.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the hint icon and the result text open the picker for the handing-over class.
		case R.id.periodHint:
		case R.id.periodResult:
			if (periodList != null) {
				periodAdapter = new PeriodAdapter(ShiftRecord.this, periodList);
				if (dialog == null) {
					dialog = new PeriodListDialog(ShiftRecord.this,
							R.layout.period_choice_dialog);
					dialog.show();
				} else {
					dialog.show();
				}
				// The list view is looked up again after each show and given a fresh adapter, so
				// rows reflect the current periodList.
				listv = (ListView) dialog.getWindow().findViewById(
						R.id.listPeriod);
				listv.setOnItemClickListener(periodItemListener);
				listv.setAdapter(periodAdapter);
			}
			break;
		case R.id.period2Result:
		case R.id.period2Hint:
			if (periodList != null) {
				periodAdapter = new PeriodAdapter(ShiftRecord.this, periodList);
				if (dialog == null) {
					dialog = new PeriodListDialog(ShiftRecord.this,
							R.layout.period_choice_dialog);
					dialog.show();
				} else {
					dialog.show();
				}
				listv = (ListView) dialog.getWindow().findViewById(
						R.id.listPeriod);
				listv.setOnItemClickListener(period2ItemListener);
				listv.setAdapter(periodAdapter);
			}
			break;
		case R.id.dutyrecordHint:
			// Duty records need the handing-over class, because its id is passed as classRecId;
			// ids chosen earlier are passed so that screen can mark them.
			if(TextUtils.isEmpty(periodResult.getText())){
				Utils.makeEventToast(getApplicationContext(),
						"请先选择交接班次", false);
			}else{
				Intent intent=new Intent();
				intent.setClass(ShiftRecord.this, FindRecordsActivity.class);
				intent.putExtra("classRecId", oldClassId);
				intent.putExtra("had_select_ids", dutyRecordIds);
				startActivityForResult(intent, 30);
			}
			
			break;
		case R.id.goodHint:
			if (!flag) {
				objectListView.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				objectListView.setVisibility(View.GONE);
				flag = false;
			}

			break;
		case R.id.takepicHint:
			takePicture();
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.save:
			// Checks run in order: receiving name, handing-over class, receiving class, receiving
			// index, handing-over index; the first failure shows a toast and stops the save.
			if (TextUtils.isEmpty(mSpinner.getSelectItem().toString())) {
				Utils.makeEventToast(getApplicationContext(), "请选择接班人",
						true);
			} else if (TextUtils.isEmpty(periodResult.getText())) {
				Utils.makeEventToast(getApplicationContext(), "请选择交班班次",
						true);
			} else if (TextUtils.isEmpty(period2Result.getText())) {
				Utils.makeEventToast(getApplicationContext(), "请选择接班班次",
						true);
			} else if (selectedPerson < 0) {
				Utils.makeEventToast(getApplicationContext(), "请选择接班人",
						true);
			} else if (defaultSelectPerson < 0) {
				Utils.makeEventToast(getApplicationContext(), "请选择交班人",
						true);
			} else {
                // Spinner positions index handNamesOrgin directly, because both spinners were
                // built from handNames in the same order.
                Approval handNames=handNamesOrgin.get(selectedPerson);
                Approval defaultHandNames=handNamesOrgin.get(defaultSelectPerson);
				submitShiftRecord(defaultHandNames.getId(),
                        defaultHandNames.getEmpId(),
						defaultHandNames.getEmpName(), handNames.getId(),
                        handNames.getEmpId(),
                        handNames.getEmpName(), desc.getEditableText()
								.toString(), calObjects(objectList));
			}
		default:
			break;
		}
	}

	/**
	 * Names the file from Utils.getCurrentFileName, the empId and "Z.jpg" inside the duty
	 * directory and keeps the path in imagePath for the result under 888; if there is no
	 * directory, a toast is shown and the camera is not opened.
	 */
	private void takePicture() {
		String mPath = FileManager.getFileManager().createDutyDir();
		if (mPath == null) {
			Utils.makeEventToast(getApplicationContext(), getResources()
					.getString(R.string.found_not_image_path), true);
		} else {
			imagePath = mPath + Utils.getCurrentFileName()
					+ sp.getString("empId", "")+"Z"+ ".jpg";
			Utils.takePicture(this, 888, imagePath);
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
		// A result code of 0 (RESULT_CANCELED) clears imagePath and returns for every request
		// code, duty records included.
		if (resultCode == 0) {
			imagePath = "";
			return;
		} else {
			switch (resultCode) {
			case -1:
				// A new duty record selection replaces the earlier ids and list; the two are not
				// merged.
				if(requestCode == 30){
					if(data!=null){
						dutyRecordIds = data.getStringExtra("ids");

						ArrayList<DutyRecordModel> mList=(ArrayList<DutyRecordModel>) data.getSerializableExtra("list");

						HandlerDutyItemAdapter mAdapter=new HandlerDutyItemAdapter(ShiftRecord.this, mList);
						dutyRecordlistview.setAdapter(mAdapter);
					}
				}else if (requestCode == 888) {
					// 拍照图片
					Utils.compreeFileAndBitmap(imagePath);
					// 把当前系统时间轴作为名字存起来
					DatabaseHelper db = null;
					if (db == null) {
						db = new DatabaseHelper(this);
					}
					ContentValues cv = new ContentValues();
					cv.put("key", Utils
							.getCurrentFileName());
					cv.put("image_path", imagePath);
					db.insertImageTable(cv);
					// 设置图片list的列
					HashMap<String, String> picMap = new HashMap<String, String>();
					picMap.put("photoPath", imagePath);
					picMap.put("photoDesc", "");
					photoList.add(picMap);
					uploadImageAdapter.refresh();
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Called by the device adapter when a row is edited; stores the text under "amount" for
	 * calObjects.
	 */
	@Override
	public void updateObject(int position, String number) {
		objectList.get(position).put("amount", number);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		// Every response cancels the progress view, whichever request it answers.
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 5:// 接班人
			// The response is a list of Approval; names are appended to handNames and the
			// logged-in person's index is recorded before both spinners are filled, and the
			// handing-over spinner preselects the logged-in name.
			List<Approval> mListTemp = (List<Approval>) obj;
			handNamesOrgin = mListTemp;
			castOrgToSimple(handNamesOrgin, handNames);
			mSpinner.initDatas(handNames,"newType", this);
			mDefaultSpinner.initDatas(handNames,"defaultType", this);
			mDefaultSpinner.setSelectItem(sp.getString("empName", ""), true);// 默认选中登录人
			break;
		case 17:// 班次
			try {
				// periodList is rebuilt on each response, so the dialogs always show the latest
				// classes.
				periodList = new ArrayList<HashMap<String, String>>();
				JSONArray periods = new JSONArray((String) obj);
				List<Object> list = JsonHelper.toList(periods);
				for (int i = 0; i < list.size(); i++) {
					periodList.add((HashMap<String, String>) list.get(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 54://设备
			try {
				dealServerData(obj + "", 54);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 55:// 提交
			try {
				// The reply carries msg, status and an optional other object; without other, the
				// login screen receives empty credentials.
				JSONObject one = new JSONObject(obj + "");
				String msg = one.getString("msg");
				Boolean status = one.getBoolean("status");
					JSONObject other = null;
					if(!one.isNull("other")){
						other = one.getJSONObject("other");
					}
				if (status) {
					Utils.makeEventToast(getApplicationContext(), msg, false);
						// Photos are uploaded by the service, separately from the JSON post.
						Intent intent = new Intent(getApplicationContext(),
								UploadImageService.class);
						startService(intent);
						if (other != null) {
							mNUserName = other.getString("empId");
							mNPassword = other.getString("password");
						}
						MarketAPI.offline(getApplicationContext(), ShiftRecord.this, sp.getString("empId", ""));
						// 跳转到登录界面
						Intent intent1 = new Intent();
						intent1.putExtra("fromWher", 333);
						intent1.putExtra("UERNAME", mNUserName);
						intent1.putExtra("PASSWORD", mNPassword);
						intent1.setClass(this, LoginActivity.class);
						startActivity(intent1);
						finish();
				} else {
					Utils.makeEventToast(getApplicationContext(), msg, true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			// If the reply has empName, this stores empId, finds its index in handNamesOrgin (set
			// by the response under 5), preselects that name in mSpinner and fills the receiving
			// class.
			case 94:
				if(!TextUtils.isEmpty((String) obj)){
					JSONObject Js=new JSONObject((String) obj);
					if(!Js.isNull("empName")){
						mDefaulthandpersonId=Js.get("empId").toString();
						castOrgToSimple(handNamesOrgin);
						mSpinner.setSelectItem(Js.get("empName").toString(), true);
						newClassId=Js.get("classRecId").toString();
						newClassName=Js.get("className").toString();
						period2Result.setText(newClassName);
					}
				}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Every failure shows its error text as a toast, except failures for method 59.
		if (method != 59) {
			Utils.makeEventToast(getApplicationContext(), errorInfo, false);
		}
	}

	/**
	 * mSpinner reports "newType" and sets selectedPerson; any other type, such as
	 * mDefaultSpinner's "defaultType", sets defaultSelectPerson.
	 */
	@Override
	public void onSelect(String name, int position,String type) {
		if(type.equals("newType")){
			selectedPerson = position;
		}else{
			defaultSelectPerson = position;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes any open spinner popup before the activity is destroyed, so no popup window stays
		// attached to it.
		if (mSpinner.pop != null) {
			mSpinner.pop.dismiss();
		}
		if(mDefaultSpinner.pop !=null){
			mDefaultSpinner.pop.dismiss();
		}
		super.onDestroy();
	}
}

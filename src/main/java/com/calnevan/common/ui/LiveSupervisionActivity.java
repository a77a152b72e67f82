/*
 * Collects one on-site supervision record (organisation, guard point, post, supervision item,
 * status, discipline, handling status and type, description and photos) and submits it as JSON.
 * Each choice list is read first from the local DatabaseHelper tables and, if that is empty,
 * fetched through MarketAPI, whose reply comes back to onSuccess with a method code. onSuccess
 * caches the reply in the database and refreshes the matching adapter. On save, request()
 * validates the form and then either sends the record or, with no network, stores it in the local
 * data table. Every field is written to the Bundle in onSaveInstanceState and read back in
 * initView, so the form survives recreation.
 */
package com.calnevan.common.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
 * Acts as the MarketAPI callback through onSuccess/onError, as the click handler for every
 * tappable view, and as the select listener of the handling-type EditSpinner.
 */
public class LiveSupervisionActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener, EditSpinner.onSelectClick 
{
	
	/**
	 * Supervision items; positions map straight onto list because whereList has no placeholder
	 * entry.
	 */
	private Spinner itemSpinner;
	/**
	 * Position 0 is the "please select" entry, so position p maps to mList.get(p - 1).
	 */
	private Spinner StatusSpn;	//状态
	/**
	 * Lists disciplines with the same one-entry offset: position p maps to mDisiplineList.get(p -
	 * 1).
	 */
	private Spinner stationSpn;	//专业
	private ClearEditText  tvOrgName;			//上报人所属机构
	private ClearEditText  hwdTxt;		//安防点
	private ClearEditText  hwgTxt;		//哨位岗
	private Button  saveButton;
	private UploadImageAdapter uploadImageAdapter;
	
	private EditText etSuperviseDesc;
	private EditText processExt;// 处理状态
	private EditSpinner processTypeSpinnerExt;//处理措施
	
	private ArrayAdapter<String> mStatusAdapter;
	private ArrayAdapter<String> mDisiplineAdapter;
	private ArrayAdapter<String> itemAdapter;
	
	/**
	 * SUPERVIS_ITEM dictionary rows; whereList holds their names in the same order.
	 */
	private ArrayList<DictItem> list;
	/**
	 * SUPERVIS_STATUS dictionary rows, mirrored by mStatusStrings after its placeholder.
	 */
	private ArrayList<DictItem> mList;
	private ArrayList<DictItem> mProcessTypeDisList = null;//处理措施列表
	private ArrayList<Discipline> mDisiplineList = null;//专业列表
	
	private ArrayList<String> whereList = new ArrayList<String>();
	private ArrayList<String> mStatusStrings = new ArrayList<String>();
	private ArrayList<String> mDisiplineStrings = new ArrayList<String>();
	/**
	 * Names shown by processTypeSpinnerExt; the item code is never sent, only the selected text.
	 */
	private List<String> handNames= new ArrayList<String>();
	
	/**
	 * One map per photo with keys "photoPath" (local file) and "photoDesc"; the adapter edits this
	 * same list instance.
	 */
	private ArrayList<HashMap<String, String>> photoList;
	private String superviseStatusId = "";
	private String superviseStatus = "";
	private String superviseItemName = "";
	private String superviseItemId = "";
	private String empOrgId = "";
	private String disciplineRecId = "";
	private String disciplineName = "";

	
	private TypeDialog mProcessDialog=null;
	private ListView mProcessList;
	/**
	 * Loaded lazily on the first tap of processExt, from HANDLE_STATUS in the database or from the
	 * network.
	 */
	private ArrayList<DictItem> mProcessDisList;//处理状态
	private DictItemAdapter mProcessAdapter;
	private String handleStatusId = "";
	private String handleStatus = "";
	
	/**
	 * Spinner and dialog positions, kept only so the selections can be restored after recreation.
	 */
	private int mPosition;
	private int mStatusPosition;
	private int mStationPosition;
	private int mProcessStatus;
	
	
	/**
	 * Target file of the most recent camera request; it must be set before the camera starts so
	 * the 888 result and the saved state can find it.
	 */
	private String imagePath = "";
	

	/**
	 * Posts of the currently chosen guard point; it is emptied when a point is picked so the next
	 * post tap fetches again.
	 */
	private ArrayList<HashMap<String, String>> stationList = new ArrayList<HashMap<String,String>>();
	private ListView stationListView;
	private DialogStation stationDialog;
	private StationListAdapter stationListAdapter;
	private String pointName = "";
	private String pointRecId = "";
	private String postName = "";
	private String postRecId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_live_supervsion);
		this.initView(savedInstanceState);
	}

	/**
	 * Binds views and prefills org, point and post from the sp preferences. It then fills each
	 * choice list either from the database (fresh start) or from the Bundle (recreation), and
	 * attaches the spinner adapters and listeners last.
	 */
	void initView(final Bundle savedInstanceState)
	{
		DatabaseHelper db = new DatabaseHelper(
				getApplicationContext());
		
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		View iv = findViewById(R.id.nav_btn_back);
		iv.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(getResources().getString(R.string.live_supervision_title));
		
		hwdTxt =(ClearEditText)findViewById(R.id.hwdResult);
		hwdTxt.setOnClickListener(this);
		View hwdChoice = findViewById(R.id.hwdChoice_Img);
		hwdChoice.setOnClickListener(this);
		pointName = sp.getString("pointName", "");
		pointRecId = sp.getString("pointRecId", "");
		hwdTxt.setText(pointName);
		
		hwgTxt =(ClearEditText)findViewById(R.id.hwgResult);
		postRecId = sp.getString("postRecId", "");
		postName = sp.getString("postName", "");
		hwgTxt.setText(postName);
		hwgTxt.setOnClickListener(this);
		View hwgChoice = findViewById(R.id.hwgChoice_Img);
		hwgChoice.setOnClickListener(this);
		
		itemSpinner = (Spinner) findViewById(R.id.typeSpinner);
		StatusSpn = (Spinner) findViewById(R.id.StatusSpn);
		stationSpn = (Spinner) findViewById(R.id.stationSpn);
		
		// The placeholder must be at index 0 before any names are appended; the status and
		// discipline listeners rely on that offset.
		mStatusStrings.add(0, getResources().getString(R.string.plese_select));
		mDisiplineStrings.add(0, getResources().getString(R.string.plese_select));
		
		tvOrgName = (ClearEditText )findViewById(R.id.orgTxtContent);
		tvOrgName.setOnClickListener(this);
		empOrgId = sp.getString("orgId", "");
		tvOrgName.setText(sp.getString("orgName", ""));
		ImageView selectOrg = (ImageView) findViewById(R.id.selectOrg);
		selectOrg.setOnClickListener(this);
		
		etSuperviseDesc = (EditText) findViewById(R.id.superviseDesc_edit);
		processExt = (EditText) findViewById(R.id.process_edit);
		processExt.setOnClickListener(this);
		processTypeSpinnerExt=(EditSpinner) findViewById(R.id.processType_edit);
		
		SubListView slvImage = (SubListView) findViewById(R.id.list);
		ImageView addImg = (ImageView) findViewById(R.id.addImg);
		addImg.setOnClickListener(this);
		
		// Fresh start: each dictionary is tried locally first, and only an empty result triggers a
		// request. Several requests can share one progressUtils, and the first reply cancels it.
		if (savedInstanceState == null) {
			list = db.findDictsByDictCode(new String[] { "SUPERVIS_ITEM" });
			// 现场监督巡查地点,查询localDB
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					whereList.add(list.get(i).getItemName());
				}

			} else {
				if (progressUtils == null) {
					progressUtils = new ProgressUtils(this);
				}
				progressUtils.show();
				// The reply arrives as method 15 in onSuccess.
				MarketAPI.loadSupervisionWhereList(getApplicationContext(), this);
			}
			
			mList = db.findDictsByDictCode(new String[] { "SUPERVIS_STATUS" });
			if(mList!=null&&mList.size()>0)
			{
				for (int i = 0; i < mList.size(); i++) {
				String statusName=mList.get(i).getItemName();
				mStatusStrings.add(statusName);
				}
			}else 
			{
				if (progressUtils == null) {
					progressUtils = new ProgressUtils(this);
				}
				progressUtils.show();
				// The reply arrives as method 85.
				MarketAPI.getSupervisStatus(getApplicationContext(), this);
			}
			
			mProcessTypeDisList = db.findDictsByDictCode(new String[] {
					"SUPERVISE_HANDLE" });
		    if(mProcessTypeDisList!=null&&mProcessTypeDisList.size()>0){
				for (int i = 0; i < mProcessTypeDisList.size(); i++) {
					handNames.add(mProcessTypeDisList.get(i).getItemName());
					}
				// The EditSpinner is only initialised when names exist; otherwise the method 88
				// reply does it.
				processTypeSpinnerExt.initDatas(handNames, "", this);
			}else{
				if (progressUtils == null) {
					progressUtils = new ProgressUtils(this);
				}
				progressUtils.show();
				// The reply arrives as method 88.
				MarketAPI.findSuperviseHandle(getApplicationContext(),this);
			}
			
			mDisiplineList = db.findAllDescilpines();// 执行专业查询localDB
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
				// The reply arrives as method 86.
				MarketAPI.findDiscipline(getApplicationContext(), this);
			}
			
		} else{			
			//异常中断恢复
			if (savedInstanceState != null) {
				// Restores lists saved by onSaveInstanceState. A list that was still null when
				// saved stays null here and no request is made for it, so that spinner shows only
				// what was saved.
				list = (ArrayList<DictItem>) savedInstanceState
						.getSerializable("list");
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						whereList.add(list.get(i).getItemName());
					}
				}				
			
				mList = (ArrayList<DictItem>) savedInstanceState
						.getSerializable("mList");
				if(mList!=null&&mList.size()>0)
				{
					for (int i = 0; i < mList.size(); i++) {
						String statusName=mList.get(i).getItemName();
						mStatusStrings.add(statusName);
						}
				}

				String processType = savedInstanceState.getString("processType");
				mProcessTypeDisList = (ArrayList<DictItem>) savedInstanceState.getSerializable("mProcessTypeDisList");
				if(mProcessTypeDisList!=null&&mProcessTypeDisList.size()>0){
					for (int i = 0; i < mProcessTypeDisList.size(); i++) {
						handNames.add(mProcessTypeDisList.get(i).getItemName());
						}
					processTypeSpinnerExt.initDatas(handNames, "", this);
					// Re-selects the handling-type text that getSelectItem returned at save time.
					processTypeSpinnerExt.setSelectItem(processType, true);
				}
				
				mProcessDisList = (ArrayList<DictItem>) savedInstanceState.getSerializable("mProcessDisList");
				mProcessStatus=savedInstanceState.getInt("mProcessStatus");
				handleStatusId=savedInstanceState.getString("handleStatusId");
				handleStatus=savedInstanceState.getString("handleStatus");
				// Shows the saved handling status only when its index is inside the restored list;
				// e.g. index 2 with 2 rows is skipped.
				if (mProcessDisList != null && mProcessDisList.size() > mProcessStatus) {
					processExt.setText(mProcessDisList.get(mProcessStatus).getItemName());
				}
				
				mDisiplineList= (ArrayList<Discipline>) savedInstanceState.getSerializable("mDisiplineList");
				if(mDisiplineList!=null&&mDisiplineList.size()>0){
					// Writes the restored disciplines back into the local table as well as into
					// the spinner names.
					db.insertDes(mDisiplineList);
					for (int i = 0; i < mDisiplineList.size(); i++) {
						String disiplineName = mDisiplineList.get(i)
								.getDisciplineName();
						mDisiplineStrings.add(disiplineName);
					}
				}
				
				photoList = (ArrayList<HashMap<String, String>>) savedInstanceState
						.getSerializable("photoList");
				superviseItemName = savedInstanceState.getString("superviseItemName");
				superviseItemId = savedInstanceState.getString("superviseItemId");
				superviseStatusId = savedInstanceState.getString("superviseStatusId");
				superviseStatus = savedInstanceState.getString("superviseStatus");
				disciplineRecId = savedInstanceState.getString("disciplineRecId");
				disciplineName = savedInstanceState.getString("disciplineName");
				
				tvOrgName.setText(savedInstanceState.getString("empOrgName"));
				empOrgId = savedInstanceState.getString("empOrgId");
				etSuperviseDesc.setText(savedInstanceState.getString("superviseDesc"));
				
				pointRecId = savedInstanceState.getString("pointRecId");
				pointName = savedInstanceState.getString("pointName");
				hwdTxt.setText(pointName);
				
				postName = savedInstanceState.getString("postName");
				postRecId = savedInstanceState.getString("postRecId");
				imagePath = savedInstanceState.getString("imagePath", "");
				hwgTxt.setText(postName);
				
				mPosition = savedInstanceState.getInt("mPosition");
				mStatusPosition = savedInstanceState.getInt("mStatusPosition");
				mStationPosition = savedInstanceState.getInt("mStationPosition");
				// These selections are applied again below once each adapter is attached.
				if(itemSpinner!=null)
					itemSpinner.setSelection(mPosition, true);
				if(StatusSpn!=null)
					StatusSpn.setSelection(mStatusPosition, true);
				if(stationSpn!=null)
					stationSpn.setSelection(mStationPosition, true);
			}

		}
		
		// Built after both branches so whereList already holds whatever was loaded; a network
		// reply later appends to it and calls notifyDataSetChanged.
		itemAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, whereList);
		// 为适配器设置下拉列表下拉时的菜单样式。
		itemAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		// 为spinner绑定我们定义好的数据适配器。
		itemSpinner.setAdapter(itemAdapter);
		if (savedInstanceState != null)
			itemSpinner.setSelection(mPosition, true);
		// Indexes list directly, so whereList and list must stay the same length and order.
		itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int positon, long arg3) {
				mPosition = positon;
				superviseItemName = list.get(positon).getItemName();
				superviseItemId = list.get(positon).getItemCode();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		mStatusAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, mStatusStrings);
		mStatusAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		StatusSpn.setAdapter(mStatusAdapter);
		if (savedInstanceState != null)
			StatusSpn.setSelection(mStatusPosition, true);
		// Position 0 clears the status, which makes request() refuse to submit; e.g. position 2
		// stores the code and name of mList.get(1).
		StatusSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) 
			{
				mStatusPosition = position;
				if (position == 0) 
				{
					superviseStatusId = "";
					superviseStatus = "";
				} else
				{
					superviseStatusId = mList.get(position - 1).getItemCode();
					superviseStatus = mList.get(position - 1).getItemName();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
		});

		mDisiplineAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, mDisiplineStrings);
		mDisiplineAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		stationSpn.setAdapter(mDisiplineAdapter);
		if (savedInstanceState != null)
			stationSpn.setSelection(mStationPosition, true);
		// Position 0 clears the discipline; otherwise the record id comes from Discipline.getId().
		stationSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) 
			{
				mStationPosition = position;
				if (position == 0) 
				{
					disciplineRecId = "";
					disciplineName = "";
				} else 
				{
					disciplineRecId = mDisiplineList.get(position - 1).getId();
					disciplineName = mDisiplineList.get(position - 1)
							.getDisciplineName();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
		});

		// photoList is kept when restored from the Bundle; otherwise it starts empty.
		if (photoList == null) {
			photoList = new ArrayList<HashMap<String, String>>();
		}
		uploadImageAdapter = new UploadImageAdapter(this, photoList,
				"LiveSupervisionActivity");
		slvImage.setAdapter(uploadImageAdapter);
	}
	
	/**
	 * Each key written here is read back under the same name in initView, so a renamed key on one
	 * side silently loses that field.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		outState.putSerializable("list", list);
		outState.putInt("mPosition", mPosition);
		outState.putString("superviseItemName", superviseItemName);
		outState.putString("superviseItemId", superviseItemId);
		
		outState.putSerializable("mList", mList);
		outState.putInt("mStatusPosition", mStatusPosition);
		outState.putString("superviseStatusId", superviseStatusId);
		outState.putString("superviseStatus", superviseStatus);
		outState.putString("empOrgId", empOrgId);
		// Saves the displayed text rather than the preference value, so an org picked in
		// findOrgActivity survives recreation.
		outState.putString("empOrgName", tvOrgName.getText().toString());
		
		outState.putString("superviseDesc", etSuperviseDesc.getText().toString());
		outState.putSerializable("photoList", photoList);
		
		outState.putSerializable("mProcessTypeDisList",mProcessTypeDisList);
		outState.putString("processType",processTypeSpinnerExt.getSelectItem());
		
		outState.putSerializable("mProcessDisList",mProcessDisList);
		outState.putInt("mProcessStatus",mProcessStatus);
		outState.putString("handleStatusId",handleStatusId);
		outState.putString("handleStatus",handleStatus);
		
		outState.putSerializable("mDisiplineList",mDisiplineList);
		outState.putInt("mStationPosition", mStationPosition);
		outState.putString("disciplineRecId", disciplineRecId);
		outState.putString("disciplineName", disciplineName);
		
		outState.putString("pointRecId", pointRecId);
		outState.putString("pointName", pointName);
		
		outState.putString("postRecId", postRecId);
		outState.putString("postName", postName);
		outState.putString("imagePath", imagePath);
		
		super.onSaveInstanceState(outState);
	}

	/**
	 * Validates and submits the form. Ids whose text field the user cleared are blanked first,
	 * then three checks run in order: org, supervision status, at least one photo. The first
	 * failing check shows a toast and nothing is sent.
	 */
	private void request()
	{
		// ClearEditText lets the user wipe the text without touching the stored id, so the id is
		// dropped here to match.
		if (TextUtils.isEmpty(tvOrgName.getText().toString())){
			empOrgId = "";
		}
		
		if (TextUtils.isEmpty(hwdTxt.getText().toString())){
			pointRecId = "";
			pointName = "";
		}
		
		if (TextUtils.isEmpty(hwgTxt.getText().toString())){
			postRecId = "";
			postName = "";
		}
		
		if(TextUtils.isEmpty(empOrgId)){
			Utils.makeEventToast(getApplicationContext(),getResources().getString(R.string.please_select_org), false);
		}else if(TextUtils.isEmpty(superviseStatus)){
			Utils.makeEventToast(getApplicationContext(),getResources().getString(R.string.please_select_superviseStatus), false);
		}else
		if(photoList!=null&&photoList.size()==0){
			Utils.makeEventToast(getApplicationContext(),getResources().getString(R.string.please_select_supervisepicture), false);
		}else{
			// Save stays disabled until onSuccess(22), onError, or an offline-dialog button
			// enables it again, which blocks double submission.
			saveButton.setClickable(false);
			findViewById(R.id.list).clearFocus();//移除可能存在的焦点
			
			final JSONObject superviseRecordObj = new JSONObject();
			JSONObject innerObject = new JSONObject();
			try {
				innerObject.put("typeId", "20");
				innerObject.put("typeName", "现场督查");
				
				innerObject.put("superviseItem", superviseItemId);
				innerObject.put("superviseItemName", superviseItemName);
				innerObject.put("empRecId", sp.getString("empRecId", ""));
				innerObject.put("empId", sp.getString("empId", ""));
				innerObject.put("empName", sp.getString("empName", ""));
				innerObject.put("orgId", empOrgId);
				innerObject.put("superviseDesc", etSuperviseDesc.getText()
						.toString().trim());
				innerObject.put("superviseStatusId", superviseStatusId);
				innerObject.put("superviseStatus", superviseStatus);
				
				innerObject.put("disciplineRecId", disciplineRecId);
				innerObject.put("disciplineName", disciplineName);

				innerObject.put("handleStatusId", handleStatusId);
				innerObject.put("handleStatus", handleStatus);
				
				// Sends the displayed handling-type text, not a dictionary code.
				innerObject.put("handleType", processTypeSpinnerExt.getSelectItem());

				innerObject.put("pointRecId", pointRecId);
				innerObject.put("pointName", pointName);
				
				innerObject.put("patrolPostRecId", postRecId);
				innerObject.put("patrolPostName", postName);
				
				//上传图片数据json
				JSONArray superviseDetails = new JSONArray();
				JSONObject one;
				// Each photo becomes {photoDesc, photo}, where photo is "/upload" followed by
				// whatever FileManager.getFillSuffix returns for the local path.
				for (int i = 0; i < photoList.size(); i++) 
				{
					one = new JSONObject();
					HashMap<String, String> photo = photoList.get(i);
					one.put("photoDesc", photo.get("photoDesc"));// 图片描述
					one.put("photo", "/upload"
							+ FileManager.getFileManager().getFillSuffix(
									photo.get("photoPath")));
					superviseDetails.put(one);
				}
				innerObject.put("superviseDetails", superviseDetails);
				
				// The server payload nests all fields under "superviseRecord".
				superviseRecordObj.put("superviseRecord", innerObject);
				if (Utils.isNetworkAvailable(this)){
					// 网络可用
					progressUtils = new ProgressUtils(this);
					progressUtils.show();
					// The reply is handled as method 22 in onSuccess.
					MarketAPI.sendLiveSupervision(getApplicationContext(), this, superviseRecordObj);
				} 
				else
				{
					// 网络不通,暂存到本地数据库
					final MyAlertDialog ad = new MyAlertDialog(this);
					ad.setTitle(getResources().getString(R.string.sys_tip));
					ad.setMessage(getResources().getString(R.string.temporary_data));
					ad.setNegativeButton(getResources().getString(R.string.sys_cancel), new View.OnClickListener() {
								@Override
												public void onClick(View arg0) {
									ad.dismiss();
									saveButton.setClickable(true);
								}
							});
					ad.setPositiveButton(getResources().getString(R.string.sys_sure),new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ad.dismiss();
									saveButton.setClickable(true);
								// Writes the latest camera path to the image table under a fresh
								// key from Utils.getCurrentFileName().
								if (!TextUtils.isEmpty(imagePath)) 
								{
									DatabaseHelper db = null;
									if (db == null) {
										db = new DatabaseHelper(
												LiveSupervisionActivity.this);
									}
									ContentValues cv = new ContentValues();
									cv.put("key", Utils.getCurrentFileName());
									cv.put("image_path", imagePath);
									db.insertImageTable(cv);
								}
								DatabaseHelper db = null;
								if (db == null) 
								{
									db = new DatabaseHelper(getApplicationContext());
								}
								// The queued row holds the full JSON string and action 22, the
								// same code used for the online submit reply.
								ContentValues cv = new ContentValues();
								cv.put("key", Utils.getCurrentFileName());
				                cv.put("jsonData", superviseRecordObj.toString());
								cv.put("action", Integer.valueOf(22));//新增
								db.insertDataTable(cv);
								finish();
							}
						});
				}
				
			} catch (JSONException e) {
				 e.printStackTrace();
			}
		}
	}
	/**
	 * Routes taps. Org and guard point open picker activities, whose results come back with
	 * request codes 101 and 100.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.save:	//保存
			request();
			break;
		case R.id.selectOrg:
		case R.id.orgTxtContent:
			intent = new Intent(this, findOrgActivity.class);
			intent.putExtra("Title",getResources().getString(R.string.emporg));
			startActivityForResult(intent, 101);
			break;
		case R.id.addImg://添加图片
			takePicture();
			break;
		
		case R.id.hwdChoice_Img:
		case R.id.hwdResult:
			intent = new Intent(this, GuardPointActivity.class);
			intent.putExtra("title", getResources().getString(R.string.point)); 
			this.startActivityForResult(intent, 100);
			break;
			
		case R.id.hwgChoice_Img:
		case R.id.hwgResult://点击了岗位
			 // A post can only be chosen after a guard point, because posts are fetched by
			 // pointRecId.
			 if(TextUtils.isEmpty(pointName)){
				 Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.nopointchose), false);
			 }
			else{
				// Posts are fetched only when the cache is empty. The dialog opens at once and
				// fills when the method 18 reply adds rows and notifies the adapter.
				if(stationList.size()==0){//哨卡数据
					progressUtils = new ProgressUtils(this);
					progressUtils.show();
					MarketAPI.findPatrolPost(getApplicationContext(), this,pointRecId);
				}
				if (stationDialog == null) 
				{
			        stationDialog=new DialogStation(this, R.layout.station_dialog_view);
				}
				stationDialog.show();
				
				stationListView = (ListView) stationDialog.getWindow().findViewById(R.id.stations);
				
				// The adapter is created once over the same stationList instance, so clear() and
				// add() in other methods show up in it.
				if(stationListAdapter==null){
					stationListAdapter=new StationListAdapter(this,
							stationList, "");
				}
				stationListView.setAdapter(stationListAdapter);
				// Picking a post stores its "postName" and "id" and closes the dialog.
				stationListView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						HashMap<String, String> oneStation = stationList.get(position);
						postName = oneStation.get("postName");
						postRecId = oneStation.get("id");
						hwgTxt.setText(postName);
						stationDialog.dismiss();
					}
				});
			 }
			break;
		case R.id.process_edit://点击了处理状态
			// The handling-status list is loaded on first use: from the database if present,
			// otherwise by request 87, whose reply opens the dialog itself.
			if(mProcessDisList==null)
			{ 
				DatabaseHelper db = new DatabaseHelper(
						getApplicationContext());
				mProcessDisList= db.findDictsByDictCode(new String[] {"HANDLE_STATUS"});
				if(mProcessDisList!=null&&mProcessDisList.size()>0){
					showDialog(mProcessDisList);
				}else{
				if (progressUtils == null) {
					progressUtils = new ProgressUtils(this);
				}
				progressUtils.show();
				MarketAPI.getHandleStatus(getApplicationContext(),this);
				}
			}else
			{
				showDialog(mProcessDisList);
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * A resultCode of 0 (RESULT_CANCELED) is ignored, so a cancelled camera or picker changes
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理回传结果
		if (resultCode != 0) 
		{
			switch (requestCode) 
			{
			// Camera result: compresses the file at imagePath, records it in the image table, and
			// appends it to photoList with an empty description so it appears in the list.
			case 888:
				Utils.compreeFileAndBitmap(imagePath);
				DatabaseHelper db = null;
				if (db == null) 
				{
					db = new DatabaseHelper(this);
				}
				ContentValues cv = new ContentValues();
				cv.put("key", Utils.getCurrentFileName());
				cv.put("image_path", imagePath);
				db.insertImageTable(cv);
				HashMap<String, String> picMap = new HashMap<String, String>();
				picMap.put("photoPath", imagePath);
				picMap.put("photoDesc", "");
				photoList.add(picMap);
				uploadImageAdapter.refresh();
				break;
			case 101:
				if(data!=null){
					String orgName = data.getStringExtra("orgName");
					tvOrgName.setText(orgName);
					empOrgId = data.getStringExtra("orgId");
				}
				break;
			case 100:
				if(data!=null){
					// A different point invalidates the chosen post, so the post is cleared. The
					// post cache is emptied either way so the next post tap refetches.
					if (!TextUtils.equals(pointRecId, data.getStringExtra("Ids"))) {
						postRecId = "";
						postName = "";
						hwgTxt.setText("");
					}
					pointRecId = data.getStringExtra("Ids");
					pointName = data.getStringExtra("Names");
					hwdTxt.setText(pointName);
					stationList.clear();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Builds the photo path as directory + current file name + empRecId + "Z.jpg" and asks the
	 * camera to write there with request code 888. If the directory cannot be created, a toast is
	 * shown and no camera is started.
	 */
	private void takePicture() 
	{
		String supervisionPath = FileManager.getFileManager()
				.createSurpOrderFile();
		if (supervisionPath == null) {
			Utils.makeEventToast(getApplicationContext(),
					this.getResources().getString(R.string.found_not_image_path), true);
		} else {
			imagePath = supervisionPath + Utils.getCurrentFileName()
					+ sp.getString("empRecId", "") + "Z.jpg";
			Utils.takePicture(this, 888, imagePath);
		}
	}
	
	/**
	 * Dispatches MarketAPI replies by method code after hiding the progress indicator. Dictionary
	 * replies are cached with insertDicts/insertDes and appended to the existing name lists, not
	 * replacing them. A null obj does nothing beyond hiding the progress.
	 */
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		DatabaseHelper db = new DatabaseHelper(
				getApplicationContext());
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		if (obj != null) {
			switch (method) {
			case 15:
				list = (ArrayList<DictItem>) obj;
				if (list != null && list.size() > 0) {
					db.insertDicts(list);
					for (int i = 0; i < list.size(); i++)
						whereList.add(list.get(i).getItemName());
					itemAdapter.notifyDataSetChanged();
				}
				break;
				
			case 18:
				try {
					// Method 18 returns a JSON array string; each element becomes a map with at
					// least "postName" and "id" for the post dialog.
					JSONArray stationArray = new JSONArray(((String) obj));
					List<Object> stationR = JsonHelper.toList(stationArray);
					for (int j = 0; j < stationR.size(); j++) {
						stationList.add((HashMap<String, String>) stationR.get(j));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Relies on onClick having created stationListAdapter when it sent this request.
				stationListAdapter.notifyDataSetChanged();
				
				break;
			// A successful submit shows the server's message, starts UploadImageService and closes
			// the form.
			case 22:
				saveButton.setClickable(true);
				Utils.makeEventToast(getApplicationContext(), (String) obj, false);
				
				Intent intent = new Intent(this,UploadImageService.class);
				startService(intent);
				finish();
				break;
				
			// New status names go after the placeholder, so the position offset in the status
			// listener still holds.
			case 85:
				mList = (ArrayList<DictItem>) obj;
				if(mList!=null&&mList.size()>0)
				{
					db.insertDicts(mList);
					for (int i = 0; i < mList.size(); i++) {
					String statusName=mList.get(i).getItemName();
					mStatusStrings.add(statusName);
					}
					mStatusAdapter.notifyDataSetChanged();
				}
				break;
				
			case 86:
				mDisiplineList= (ArrayList<Discipline>) obj;
				if(mDisiplineList != null&&mDisiplineList.size()>0)
				{
					db.insertDes(mDisiplineList);
					for (int i = 0; i < mDisiplineList.size(); i++) {
						String disiplineName = mDisiplineList.get(i)
								.getDisciplineName();
						mDisiplineStrings.add(disiplineName);
					}
					mDisiplineAdapter.notifyDataSetChanged();
				}
				break;
				
			// This reply only comes from tapping processExt, so the dialog opens immediately.
			case 87:
				mProcessDisList=(ArrayList<DictItem>)obj;
				if(mProcessDisList!=null&&mProcessDisList.size()>0)
				{
					db.insertDicts(mProcessDisList);
					showDialog(mProcessDisList);
				}
				
				break;
				
			case 88:
				mProcessTypeDisList=(ArrayList<DictItem>)obj;
				if(mProcessTypeDisList!=null&&mProcessTypeDisList.size()>0)
				{
					db.insertDicts(mProcessTypeDisList);
					for (int i = 0; i < mProcessTypeDisList.size(); i++) {
						handNames.add(mProcessTypeDisList.get(i).getItemName());
						}
					processTypeSpinnerExt.initDatas(handNames, "", this);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Left empty; the chosen handling type is read later with getSelectItem() in request() and
	 * onSaveInstanceState.
	 */
	@Override
	public void onSelect(String name, int position,String type) {
		
	}
	

	@Override
	protected void onDestroy() {
		// Dismisses the EditSpinner popup so its window does not outlive the activity.
		if (processTypeSpinnerExt.pop != null)
			processTypeSpinnerExt.pop.dismiss();
		super.onDestroy();
	}

	/**
	 * The dialog and its adapter are built on the first call and bound to the list passed then;
	 * later calls only show it again. A pick sets the displayed text, handleStatus, handleStatusId
	 * and the index saved for restoration.
	 */
	void showDialog(final List<DictItem> list)
	{
		if (mProcessDialog == null) {
			mProcessDialog = new TypeDialog(LiveSupervisionActivity.this,R.layout.type_list_dialog);
			mProcessDialog.show();
			mProcessList = (ListView) mProcessDialog.getWindow().findViewById(R.id.type_list_duty);
			mProcessAdapter = new DictItemAdapter(LiveSupervisionActivity.this,list);
			mProcessList.setAdapter(mProcessAdapter);
			mProcessList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) 
				{
					mProcessDialog.dismiss();
					processExt.setText(list.get(position).getItemName());
					handleStatus=list.get(position).getItemName();
					handleStatusId=list.get(position).getItemCode();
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
		saveButton.setClickable(true);
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);

	}
}

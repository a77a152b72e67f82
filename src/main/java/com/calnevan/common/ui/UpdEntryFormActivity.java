/*
 * Edits an existing staff entry record passed in as an Approval extra. The form is filled from
 * that record, and the household register, nation and staff type pickers are filled from the local
 * DatabaseHelper cache, or fetched through MarketAPI when the cache is empty. A detail request for
 * the record starts under a progress dialog. Network results come back through onSuccess and
 * onError, keyed by a method number, and update shared fields such as the photo names, the
 * selected codes and the jobj detail. Saving runs checkEle(true), and check() nests the result in
 * the detail JSON and uploads it; the second tab validates the same way and opens
 * EntryRecordListByEmpRecId, whose result can replace the detail JSON used by the next save.
 */
package com.calnevan.common.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.Approval;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.CheckType;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.EditSpinner;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and API listener. It also listens to the staff type,
 * handedness and household spinners, and receives the EditSpinner callback for the nation picker.
 */
public class UpdEntryFormActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener, AdapterView.OnItemSelectedListener, EditSpinner.onSelectClick {
	public static final String EXTRA_IMAGE = "extra_image";
	private TextView title1, title2;
	private LinearLayout temp;
	private Button saveBtn;
	private ImageView btnV1,applybtnV1,point_Btn,choiceBtn;
	private EditText contractEndDayV1, addrV1,applyDateV1,applyDate,createTimeV1,createEmpV1,approvalStatusV1,empId,empName,ageV1,pcId,phoneV1,phone1V1,idcardV1,
			bankAccountV1,emporgV1,pointV1,hireremarkV1,mSecurityCard;
	private Spinner spV1, spV2,hjCodeV1,zgxzV1;

	private EditText datevTextView;
	/**
	 * True only for branch-company records. It tells checkEle that mSecurityCard was bound, so its
	 * text can go into tmpVarchar8.
	 */
	private boolean HasSecurityCard = false;
	/**
	 * Request body for the upload. check() puts the detail object under "empDetail" and replaces
	 * it on each save.
	 */
	private JSONObject JsonData = new JSONObject();
	/**
	 * Last detail response, kept whole by onSuccess case 46. It is passed as the "empdetail" extra
	 * when the second tab opens.
	 */
	private JSONObject jobj;

	/**
	 * JSON text returned by EntryRecordListByEmpRecId. When it is non-empty, check() parses it as
	 * the detail object instead of rebuilding that object from the photo fields below.
	 */
	private String empdetail = "";
	/**
	 * Contract photo names read in onSuccess case 46. check() sends them as query parameters, and
	 * checkEle uses them to decide whether a contract end date is required or a photo is missing.
	 */
	private String contractPhoto1="",contractPhoto2="";
	// 图片
	private String promisePhoto="",entryPhoto="",applyPhoto="",safetyPromisePhoto="",
			educationPhoto="",dgreePhoto="",marriageProvePhoto="",armyRetireProvePhoto="",physicalPhoto="",
			physicalPhoto2="",physicalPhoto3="",otherPhoto="",frontalPhoto="",leftSidePhoto="",rightSidePhoto="",
			positonPhoto1="",idCardPhoto="",mormalProvePhoto="",securrityProvePhoto="",otherPhoto1="";

	/**
	 * Identity of the detail row, read in case 46. check() echoes these back as id, serverFlag and
	 * version when it builds the detail object.
	 */
	private String EmpDetailId="",EmpDetailServerFlag="",EmpDetailVersion="";
	// 值
	private String empOrgId="",pointName="",pointRecId="",userTypeName="",userType="",isgender="",auditId="";
	/**
	 * Dictionary codes for nation, household register and staff type. If any of them is empty,
	 * checkEle refuses to build the JSON.
	 */
	private String mMzCode="",mHjCode="",mStaff="";

	private Approval approval;
	private EditSpinner mSpinner;
	/**
	 * Each DictItem list pairs with the String list beside it. The String list feeds a picker, and
	 * a selected position is turned back into an item code through the DictItem list.
	 */
	private ArrayList<DictItem> Registerlist,Nationlist,Stafflist;
	private List<String> registerlist,nationlist,stafflist;
	private ArrayAdapter<String> registeradapter,nationadapter,staffadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		super.setContentView(R.layout.activity_updhiredetail);
		// The record extra must be present. Its id becomes auditId, which is used for the detail
		// request and passed on to the record list screen.
		approval = (Approval) getIntent().getSerializableExtra("approval");
		auditId = approval.getId();
		initView();
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		// The progress dialog stays up until onSuccess or onError cancels it.
		progressUtils.show();
		MarketAPI.listDetailByEmpRecId(getApplicationContext(), this, auditId);
	}

	private void initView() {
		temp = (LinearLayout) findViewById(R.id.tab_layout);
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title1.setOnClickListener(this);
		title2.setOnClickListener(this);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		saveBtn = (Button) findViewById(R.id.save);
		saveBtn.setOnClickListener(this);
		TextView TitleName = (TextView)findViewById(R.id.title);
		TitleName.setText(getResources().getString(R.string.entry_record));

		applyDateV1 = (EditText) findViewById(R.id.applyDateV1);// 开始日期
		applyDateV1.setText(approval.getWorkDay());
		applyDateV1.setOnClickListener(this);
		applybtnV1 = (ImageView) findViewById(R.id.applybtnV1);
		applybtnV1.setOnClickListener(this);
		contractEndDayV1 = (EditText) findViewById(R.id.contractEnddateV1);// 结束时间
		contractEndDayV1.setText(approval.getContractEndDay());
		contractEndDayV1.setOnClickListener(this);
		addrV1 = (EditText) findViewById(R.id.addrV1);
		addrV1.setText(approval.getIdCardAddr());
		btnV1 = (ImageView) findViewById(R.id.btnV1);
		btnV1.setOnClickListener(this);

		applyDate = (EditText) findViewById(R.id.applyDate);
		applyDate.setText(approval.getApplyWorkDay());
		createTimeV1 = (EditText) findViewById(R.id.createTime);
		createTimeV1.setText(approval.getCreateTime());
		createEmpV1 = (EditText) findViewById(R.id.createEmp);
		createEmpV1.setText(approval.getCreateEmpName());
		approvalStatusV1 = (EditText) findViewById(R.id.approvalStatus);
		approvalStatusV1.setText(approval.getApprovalStatusName());
		approvalStatusV1.setTextColor(Color.RED);

		empId = (EditText) findViewById(R.id.empId);
		empId.setText(approval.getEmpId());
		empName = (EditText) findViewById(R.id.empName);
		empName.setText(approval.getEmpName());
		ageV1 = (EditText) findViewById(R.id.ageV1);
		ageV1.setText(approval.getBirthDay());
		ageV1.setOnClickListener(this);
		pcId = (EditText) findViewById(R.id.pcIdV1);
		pcId.setText(approval.getTmpVarchar7());
		phoneV1 = (EditText) findViewById(R.id.phoneV1);
		phoneV1.setText(approval.getMobilePhone());
		phone1V1 = (EditText) findViewById(R.id.phone1V1);
		phone1V1.setText(approval.getWorkPhone());
		idcardV1 = (EditText) findViewById(R.id.idcardV1);
		idcardV1.setText(approval.getIdCard());
		bankAccountV1 = (EditText) findViewById(R.id.bankAccountV1);
		bankAccountV1.setText(approval.getBankAccount());

		emporgV1 = (EditText) findViewById(R.id.emporgV1);
		emporgV1.setText(approval.getEmpOrgName());
		empOrgId = approval.getEmpOrg();
		choiceBtn = (ImageView) findViewById(R.id.performer_imgBtn);
		choiceBtn.setOnClickListener(this);
		emporgV1.setOnClickListener(this);
		pointV1 = (EditText) findViewById(R.id.pointV1);
		pointV1.setText(approval.getPointName());
		pointName = approval.getPointName();
		pointRecId = approval.getPointRecId();
		point_Btn = (ImageView) findViewById(R.id.point_Btn);
		point_Btn.setOnClickListener(this);
		pointV1.setOnClickListener(this);
		hireremarkV1 = (EditText) findViewById(R.id.hireremarkV1);
		hireremarkV1.setText(approval.getRemark());
		// 用人单位
		spV1 = (Spinner) findViewById(R.id.spV1);
		spV2 = (Spinner) findViewById(R.id.spV2);

		// A stored value of "10" selects the first entry as head office. Any other value is
		// treated as branch company ("20"), which also reveals the security card rows and binds
		// mSecurityCard.
		if (approval.getUserType().equals("10")) {// 总公司用人
			spV1.setSelection(0, true);
			userTypeName = "总公司用人";
			userType = "10";
			spV1.setClickable(false);
		}else {
			spV1.setSelection(1, true);
			userTypeName = "分公司用人";
			userType = "20";
			spV1.setClickable(false);
			choiceBtn.setClickable(false);
			findViewById(R.id.templine).setVisibility(View.VISIBLE);
			findViewById(R.id.templay).setVisibility(View.VISIBLE);
			mSecurityCard = (EditText)findViewById(R.id.securitycardV1);
			mSecurityCard.setText(approval.getTmpVarchar8());
			HasSecurityCard = true;
		}
		// Keeps userType and userTypeName in step with the visible choice. The placeholder clears
		// both, and a label matching neither known text leaves userType as it was.
		spV1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				String genderString = spV1.getSelectedItem().toString();
				if (genderString.equals("--请选择--")) {
					userTypeName = "";
					userType = "";
				} else {
					userTypeName = genderString;
					if (userTypeName.equals("总公司用人")) {
						userType = "10";
					} else if (userTypeName.equals("分公司用人")) {
						userType = "20";
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});

		// Any value other than "男" selects the second entry, so an empty sex also shows as "女" and
		// sets isgender to it.
		if (approval.getSex().equals("男")) {
			spV2.setSelection(0, true);
			isgender = "男";
		}
		else {
			spV2.setSelection(1, true);
			isgender = "女";
		}
		spV2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				String genderString = spV2.getSelectedItem().toString();
				if (genderString.equals("--请选择--")) {
					isgender = "";
				} else {
					isgender = genderString;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
		// 户籍地址
		mHjCode = approval.getTmpInt1();
		// Cached dictionaries are read first. When a list is null or empty, the matching network
		// request is sent and the picker is filled later in onSuccess.
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());
		Registerlist = (ArrayList<DictItem>) db.findDictsByDictCode("CENSUS_REGISTER_CODE");
		registerlist = new ArrayList<String>();
		// Position 0 of the register spinner is the please-select placeholder, so DictItem index i
		// sits at spinner position i+1. For example, a match at index 2 selects position 3, and
		// onItemSelected subtracts 1 to get back to index 2.
		registerlist.add(0, getResources().getString(R.string.plese_select));
		if(Registerlist!=null && Registerlist.size()>0){
			for(int i=0;i<Registerlist.size();i++){
				registerlist.add(Registerlist.get(i).getItemName());
				// If item codes repeat, the last matching index is the one kept.
				if(Registerlist.get(i).getItemCode().equals(mHjCode)){
					HjSelectedPosition = i;
				}
			}
		}else{
			getRegisterList();
		}

		hjCodeV1 = (Spinner)findViewById(R.id.hjCodeV1);
		registeradapter = new ArrayAdapter<String>(this, R.layout.spinner_item, registerlist);
		registeradapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		hjCodeV1.setAdapter(registeradapter);
		hjCodeV1.setOnItemSelectedListener(this);
		if(HjSelectedPosition!=-1){
			hjCodeV1.setSelection(HjSelectedPosition + 1, true);
		}
		// 民族
		mMzCode = approval.getTmpInt6();
		if (db == null) {
			db = new DatabaseHelper(getApplicationContext());
		}
		Nationlist = (ArrayList<DictItem>) db.findDictsByDictCode("NATION_CODE");
		nationlist = new ArrayList<String>();
		// The nation names have no placeholder, so they map one to one onto Nationlist indexes,
		// which onSelect relies on.
		if(Nationlist!=null && Nationlist.size()>0){
			for(int i=0;i<Nationlist.size();i++){
				nationlist.add(Nationlist.get(i).getItemName());
				if(Nationlist.get(i).getItemCode().equals(mMzCode)){
					MzSelectedPosition = i;
				}
			}
		}else{
			getNationList();
		}

		mSpinner = (EditSpinner)findViewById(R.id.mz_spinner);
		mSpinner.initDatas(nationlist,"",this);
		if(MzSelectedPosition!=-1){
			// The EditSpinner is preselected by item name rather than by index.
			mSpinner.setSelectItem(Nationlist.get(MzSelectedPosition).getItemName(),true);
		}

		// 职工性质
		mStaff= approval.getTmpInt2();
		if (db == null) {
			db = new DatabaseHelper(getApplicationContext());
		}
		Stafflist = (ArrayList<DictItem>) db.findDictsByDictCode("STAFF_CODE");
		stafflist = new ArrayList<String>();
		// A code match wins over the "合同工" default in either order. If the default sits at index 0
		// and the record's code at index 3, index 0 is taken first and then replaced at 3. If the
		// match comes first, the default branch no longer runs because the position is already
		// set.
		if(Stafflist!=null && Stafflist.size()>0){
			for(int i=0;i<Stafflist.size();i++){
				stafflist.add(Stafflist.get(i).getItemName());
				if(mStaff!=null && Stafflist.get(i).getItemCode().equals(mStaff)){
					ZgSelectedPosition = i;
				}else if(ZgSelectedPosition == -1 && Stafflist.get(i).getItemName().equals("合同工")){
					ZgSelectedPosition = i;//默认
				}
			}
		}else{
			getStaffList();
		}
		zgxzV1 = (Spinner)findViewById(R.id.zgxzV1);
		staffadapter = new ArrayAdapter<String>(this, R.layout.spinner_item, stafflist);
		staffadapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		zgxzV1.setAdapter(staffadapter);
		zgxzV1.setOnItemSelectedListener(this);
		if (ZgSelectedPosition != -1) {
			// There is no +1 offset here because stafflist has no placeholder.
			zgxzV1.setSelection(ZgSelectedPosition, true);
		}
		// 领什么手
		mLs = approval.getTmpInt3();
		// Position 0 is right hand, stored as "1", and position 1 is left hand, stored as "0". Any
		// other stored value leaves the spinner on its default selection.
		Lslist = new ArrayList<String>();
		Lslist.add(getResources().getString(R.string.righthand));
		Lslist.add(getResources().getString(R.string.lefthand));
		Spinner lsV1 = (Spinner) findViewById(R.id.lsV1);
		ArrayAdapter<String> lsadapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, Lslist);
		lsadapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		lsV1.setAdapter(lsadapter);
		lsV1.setOnItemSelectedListener(this);
		if (mLs!=null && mLs.equals("1")) {
			lsV1.setSelection(0, true);
		}else if (mLs!=null && mLs.equals("0")) {
			lsV1.setSelection(1, true);
		}
	}
	
	/**
	 * The numbers 99, 100 and 101 passed here are the same ones onSuccess switches on to fill the
	 * register, nation and staff lists.
	 */
	private void getRegisterList() {
		MarketAPI.getRequest(getApplicationContext(), this, 99);
	}

	private void getNationList() {
		MarketAPI.getRequest(getApplicationContext(), this, 100);
	}

	private void getStaffList() {
		MarketAPI.getRequest(getApplicationContext(), this, 101);
	}

	@Override
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
		// Only toggles clickability and the tab background; no content is swapped here.
		case R.id.title1:
			title2.setClickable(true);
			title1.setClickable(false);
			temp.setBackgroundResource(R.drawable.tab1);
			break;
		case R.id.title2:
			try {
				// Validates without the save-only contract photo rule (toSave false). A null
				// result means a toast was already shown, and nothing opens.
				JSONObject json = checkEle(false);
				if (json != null) {
					in = new Intent(this, EntryRecordListByEmpRecId.class);
					in.putExtra("auditId", auditId);
					Bundle bundle = new Bundle();
					bundle.putString("emp", json.toString());
					if (jobj!=null) {
						bundle.putString("empdetail",jobj.toString());
					}
					in.putExtras(bundle);
					// onActivityResult matches request code 0x0067 either to close this screen or
					// to take back edited detail JSON.
					startActivityForResult(in, 0x0067);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.applyDateV1:
		case R.id.applybtnV1:
			// The three date fields share one dialog, and datevTextView records which field
			// receives the chosen date.
			datevTextView = applyDateV1;
			extracted();
			break;
		case R.id.contractEnddateV1:
			datevTextView = contractEndDayV1;
			extracted();
			break;
		case R.id.btnV1:
		case R.id.ageV1:
			datevTextView = ageV1;
			extracted();
			break;
		case R.id.emporgV1:
		case R.id.performer_imgBtn:
			// The org chooser answers with resultCode 0x0065, carrying orgName and orgId.
			Intent inte = new Intent(this, findOrgActivity.class);
			inte.putExtra("Title", getResources().getString(R.string.org));
			startActivityForResult(inte, 0x0065);
			break;
		case R.id.pointV1:
		case R.id.point_Btn:
			// The point chooser answers under request code 0x0064 with resultCode 0x0001, carrying
			// Ids and Names.
			Intent intent2 = new Intent(this, GuardPointActivity.class);
			intent2.putExtra("title", getResources().getString(R.string.point));
			intent2.putExtra("fromwhere", 0x0303);
			startActivityForResult(intent2, 0x0064);
			break;
		case R.id.nav_btn_back:
			// Returns RESULT_OK even when nothing was saved.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.save:
			check();
			break;
		}
	}
	/**
	 * Each value is an index into its DictItem list, or -1 while nothing matched. The register
	 * value is a Registerlist index, not a spinner position.
	 */
	private int HjSelectedPosition = -1,MzSelectedPosition = -1,ZgSelectedPosition = -1;
	/**
	 * Checks the form in a fixed order and stops at the first failure, showing a toast and
	 * returning null. When every check passes, it returns a new emp JSON object that mixes edited
	 * field values with fields copied unchanged from the Approval. Passing toSave true adds the
	 * rule that a contract end date needs at least one contract photo.
	 */
	JSONObject checkEle(boolean toSave) throws JSONException {
		String empname = empName.getText().toString();
		String age = ageV1.getText().toString();
		String phone = phoneV1.getText().toString();
		String phone1 = phone1V1.getText().toString();
		String idcard = idcardV1.getText().toString();
		String bankAccount = bankAccountV1.getText().toString();
		String empOrgName = emporgV1.getText().toString();
		String idCardAddr = addrV1.getText().toString();
		String workDay = applyDateV1.getText().toString();
		String hireremark = hireremarkV1.getText().toString();
		String createTime = createTimeV1.getText().toString();
		String mContractEndDay = contractEndDayV1.getText().toString();

		if (empname.trim().equals("") || empname == null) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_name),
					true);
		} else if (age.trim().equals("") || age == null){
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_bath),
					true);
		} else if (userTypeName.trim().equals("") || userTypeName == null) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_type),
					true);
		} else if (TextUtils.isEmpty(mStaff)) {
			// The staff type, handedness, nation and household checks read codes set by picker
			// selections, not text fields.
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_xz),
					false);
		} else if (TextUtils.isEmpty(mLs)) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_ls),
					false);
		} else if (isgender.trim().equals("") || isgender == null) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_sex),
					true);
		}  else if (empOrgName.trim().equals("") || empOrgName == null) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.org_info),
					true);
		} else if (idcard.trim().equals("") || idcard == null) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_idcard),
					true);
		} else if (!idcard.trim().equals("") && !CheckType.personIdValidation(idcard)) {
			// The ID card is format-checked only once it is known to be non-empty. The two phone
			// numbers below are optional and are checked only when filled in.
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_idcard_isright),
					true);
		} else if (TextUtils.isEmpty(mMzCode)) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_mz),
					false);
		} else if (TextUtils.isEmpty(mHjCode)) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_hj),
					false);
		} else if (!phone.trim().equals("") && !CheckType.isMobileNO(phone)) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.phone_style), true);
		} else if (!phone1.trim().equals("")
				&& !CheckType.isPhoneNumberValid(phone1)) {
			Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.mobile_stylen), true);
		}
		else if(toSave && !TextUtils.isEmpty(mContractEndDay) && TextUtils.isEmpty(contractPhoto1)
				&& TextUtils.isEmpty(contractPhoto2)){
			// On save, a contract end date with neither contract photo is refused.
			Utils.makeEventToast(this, getResources().getString(R.string.staff_contract_img), false);
		} else if(!TextUtils.isEmpty(mContractEndDay) || (TextUtils.isEmpty(contractPhoto1)
				&& TextUtils.isEmpty(contractPhoto2))){
			// Reached when an end date is present or both contract photos are empty. Otherwise,
			// with a photo but no end date, the last branch asks for the date. For example, toSave
			// false with an empty end date and contractPhoto1 set gives the date toast, while the
			// same case with the end date filled builds the JSON.
			JSONObject jsonemp = new JSONObject();
			// mSecurityCard is bound only for branch-company records, so its text is added only
			// then.
			if(HasSecurityCard){
				jsonemp.put("tmpVarchar8", mSecurityCard.getText());
			}
			jsonemp.put("tmpVarchar7", pcId.getText());
			jsonemp.put("contractEndDay", mContractEndDay);// 合同结束日期

			jsonemp.put("tmpInt6", mMzCode);// 民族代码
			jsonemp.put("tmpInt1", mHjCode);// 户籍代码（户籍类型）

			jsonemp.put("tmpInt2", mStaff);// 工种类型（职工性质）
			jsonemp.put("tmpInt3", mLs);// 0 左撇子 1右

			jsonemp.put("empName", empname);
			jsonemp.put("userType", userType);
			jsonemp.put("userTypeName", userTypeName);
			jsonemp.put("sex", isgender);
			jsonemp.put("workPhone", phone1);
			jsonemp.put("mobilePhone", phone);
			jsonemp.put("email", "");
			jsonemp.put("idCard", idcard);
			jsonemp.put("bankAccount", bankAccount);
			jsonemp.put("birthDay", age);
			jsonemp.put("empOrg", empOrgId);
			jsonemp.put("empOrgName", empOrgName);
			jsonemp.put("pointRecId", pointRecId);
			jsonemp.put("pointName", pointName);
			jsonemp.put("position", "");
			jsonemp.put("remark", hireremark);
			jsonemp.put("workDay", workDay);
			jsonemp.put("idCardAddr", idCardAddr);
			// Identity, status and bookkeeping fields come from the original Approval rather than
			// the form, so edits on this screen do not change them.
			jsonemp.put("id", approval.getId());
			jsonemp.put("empId", approval.getEmpId());
			jsonemp.put("password", approval.getPassword());
			jsonemp.put("userStatus", approval.getUserStatus());
			jsonemp.put("userStatusName", approval.getUserStatusName());
			jsonemp.put("userStatusName", approval.getUserStatusName());
			jsonemp.put("sysPwd", approval.getSysPwd());
			jsonemp.put("applyWorkDay", approval.getApplyWorkDay());
			jsonemp.put("approvalStatus", approval.getApprovalStatus());
			jsonemp.put("approvalStatusName", approval.getApprovalStatusName());
			jsonemp.put("dimissionDay", approval.getDimissionDay());
			jsonemp.put("hasContract", approval.getHasContract());
			jsonemp.put("insuranceStutas", approval.getInsuranceStutas());
			jsonemp.put("insuranceStutas", approval.getInsuranceStutas());
			jsonemp.put("hasSecurityCard", approval.getHasSecurityCard());
			jsonemp.put("fileNumber", approval.getFileNumber());
			jsonemp.put("fileLocation", approval.getFileLocation());
			jsonemp.put("admin", approval.getAdmin());
			jsonemp.put("validDate", approval.getValidDate());
			jsonemp.put("invalidDate", approval.getInvalidDate());
			jsonemp.put("serverFlag", approval.getServerFlag());
			jsonemp.put("version", approval.getVersion());
			jsonemp.put("createTime", createTime);
			return jsonemp;
		}else{
			Utils.makeEventToast(this, getResources().getString(R.string.staff_contract_date), false);
		}
		return null;
	}

	/**
	 * Builds JsonData and uploads it. Nothing is sent when checkEle returns null.
	 */
	private void check() {
		try {
			JSONObject jsonempDetail;
			JSONObject jsonemp = new JSONObject();
			jsonemp = checkEle(true);
			if (jsonemp==null) {
				return;
			}
			// Detail JSON returned by the record list screen takes priority. Otherwise the object
			// is rebuilt from the photo names and detail identity stored by onSuccess case 46, and
			// the photo slots with no field are sent as empty strings.
			if (!empdetail.equals("")) {
				jsonempDetail = new JSONObject(empdetail);
			} else {
				jsonempDetail = new JSONObject();
				jsonempDetail.put("promisePhoto", promisePhoto);
				jsonempDetail.put("entryPhoto", entryPhoto);
				jsonempDetail.put("applyPhoto", applyPhoto);
				jsonempDetail.put("safetyPromisePhoto", safetyPromisePhoto);
				jsonempDetail.put("educationPhoto", educationPhoto);
				jsonempDetail.put("dgreePhoto", dgreePhoto);
				jsonempDetail.put("marriageProvePhoto", marriageProvePhoto);
				jsonempDetail.put("armyRetireProvePhoto", armyRetireProvePhoto);
				jsonempDetail.put("physicalPhoto", physicalPhoto);
				jsonempDetail.put("physicalPhoto2", physicalPhoto2);
				jsonempDetail.put("physicalPhoto3", physicalPhoto3);
				jsonempDetail.put("otherPhoto", otherPhoto);
				jsonempDetail.put("frontalPhoto", frontalPhoto);
				jsonempDetail.put("leftSidePhoto", leftSidePhoto);
				jsonempDetail.put("rightSidePhoto", rightSidePhoto);
				jsonempDetail.put("positonPhoto1", positonPhoto1);
				jsonempDetail.put("positonPhoto2", "");
				jsonempDetail.put("positonPhoto3", "");
				jsonempDetail.put("positonPhoto4", "");
				jsonempDetail.put("positonPhoto5", "");
				jsonempDetail.put("idCardPhoto", idCardPhoto);
				jsonempDetail.put("mormalProvePhoto", mormalProvePhoto);
				jsonempDetail.put("securrityProvePhoto", securrityProvePhoto);
				jsonempDetail.put("otherPhoto1", otherPhoto1);
				jsonempDetail.put("otherPhoto2", "");
				jsonempDetail.put("otherPhoto3", "");
				jsonempDetail.put("otherPhoto4", "");
				jsonempDetail.put("otherPhoto5", "");
				jsonempDetail.put("id", EmpDetailId);
				jsonempDetail.put("serverFlag", EmpDetailServerFlag);
				jsonempDetail.put("version", EmpDetailVersion);
			}
			// The emp object is nested inside the detail object, which goes under "empDetail" in
			// JsonData.
			jsonempDetail.put("emp", jsonemp);
			JsonData.put("empDetail", jsonempDetail);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The save button stays disabled until a method 3 success, or an error for method 3 or 46,
		// re-enables it.
		progressUtils = new ProgressUtils(this);
		progressUtils.show();
		saveBtn.setClickable(false);

		// Contract photo names travel as extra query parameters rather than inside JsonData.
		String mParams = "&contractPhoto1="+contractPhoto1+"&contractPhoto2="+contractPhoto2;
		// 上传员工信息
		MarketAPI.uploadStaffBaseInfo(getApplicationContext(), this, JsonData, sp.getString("empId",""), mParams);
	}

	/**
	 * showDialog(0) is always called with id 0. The Activity therefore creates the date dialog
	 * once through onCreateDialog and shows that same instance afterwards.
	 */
	private void extracted() {
		showDialog(0);
	}

	/**
	 * Today's date is the starting date only when the dialog is first created. Later shows keep
	 * whatever date the dialog last held.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		final Calendar calendar = Calendar.getInstance();
		final int mYear = calendar.get(Calendar.YEAR);
		final int mMouth = calendar.get(Calendar.MONTH);
		final int mDay = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dpd = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The text is written as year-MM-dd. monthOfYear is zero-based, so index 2
						// becomes "03", and days below 10 get a leading zero, so 5 becomes "05".
						String mDayStr;
						if (dayOfMonth < 10) {
							mDayStr = "0"+dayOfMonth;
						}else{
							mDayStr =String.valueOf(dayOfMonth);
						}
						// Month indexes 0 to 8 become 1 to 9 after adding one, so only those need
						// the added zero.
						if (monthOfYear < 9) {
							datevTextView.setText(year + "-" + "0" + (monthOfYear + 1) + "-" + mDayStr);
					    }else {
					    	datevTextView.setText(year + "-" + (monthOfYear + 1) + "-" + mDayStr);
						}
					}

				}, mYear, mMouth, mDay);

		return dpd;
	}

	/**
	 * Branch order matters. The two 0x0067 results are checked first, then any result code 0x0065
	 * is taken as the org chooser's answer whatever the request code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 0x0021 && requestCode == 0x0067) {
			setResult(RESULT_OK);
			finish();
		} else if (resultCode == 0x03E8 && requestCode == 0x0067) {// 修改后返回
			// Kept for the next check(), which then sends this detail instead of rebuilding it.
			empdetail = data.getExtras().getString("empdetail");
		} else if (0x0065 == resultCode) {
			String orgName = data.getStringExtra("orgName");
			// A missing or empty orgName leaves both the org text and empOrgId unchanged.
			if (orgName != null && !"".equals(orgName)) {
				emporgV1.setText(orgName);
				empOrgId = data.getStringExtra("orgId");
			}
		} else if (requestCode == 0x0064 && resultCode == 0x0001) { // 点位回调
			if (data != null) {
				pointRecId = data.getStringExtra("Ids");
				pointName = data.getStringExtra("Names");
				pointV1.setText(pointName);
			}
		}
	}

	/**
	 * Every success first closes the progress dialog, then dispatches on the method number.
	 */
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 3:
			if (obj != null) {
				// This is a local variable, so the jobj field kept from case 46 is not
				// overwritten.
				JSONObject jobj = (JSONObject) obj;
				// The server message is shown in every case. Only a true status starts the image
				// upload service and closes the screen; a false status leaves the form open for
				// another try.
				saveBtn.setClickable(true);
				Utils.makeEventToast(getApplicationContext(), jobj.get("msg").toString(), true);
				if (jobj.getBoolean("status")) {
					Intent intent = new Intent(getApplicationContext(), UploadImageService.class);
					startService(intent);
					setResult(RESULT_OK);
					finish();
				}
			}
			break;
		case 46:
			try {
				// Each key is copied only when present and non-null, so absent keys keep their
				// earlier value, which is the empty string by default. Any exception stops parsing
				// partway and leaves the remaining fields unchanged.
				jobj = (JSONObject) obj;
				if (!jobj.isNull("contractPhoto1")) {
					contractPhoto1 = jobj.get("contractPhoto1").toString();
				}
				if (!jobj.isNull("contractPhoto2")) {
					contractPhoto2 = jobj.get("contractPhoto2").toString();
				}
				// 图片
				if (!jobj.isNull("empDetail")) {
					JSONObject mImgObj = jobj.getJSONObject("empDetail");

					if (!mImgObj.isNull("promisePhoto")) {
						promisePhoto = mImgObj.get("promisePhoto").toString();
					}
					if (!mImgObj.isNull("entryPhoto")) {
						entryPhoto = mImgObj.get("entryPhoto").toString();
					}
					if (!mImgObj.isNull("applyPhoto")) {
						applyPhoto = mImgObj.get("applyPhoto").toString();
					}
					if (!mImgObj.isNull("safetyPromisePhoto")) {
						safetyPromisePhoto = mImgObj.get("safetyPromisePhoto").toString();
					}
					if (!mImgObj.isNull("educationPhoto")) {
						educationPhoto = mImgObj.get("educationPhoto").toString();
					}
					if (!mImgObj.isNull("dgreePhoto")) {
						dgreePhoto = mImgObj.get("dgreePhoto").toString();
					}
					if (!mImgObj.isNull("marriageProvePhoto")) {
						marriageProvePhoto = mImgObj.get("marriageProvePhoto").toString();
					}
					if (!mImgObj.isNull("armyRetireProvePhoto")) {
						armyRetireProvePhoto = mImgObj.get("armyRetireProvePhoto").toString();
					}
					if (!mImgObj.isNull("physicalPhoto")) {
						physicalPhoto = mImgObj.get("physicalPhoto").toString();
					}
					if (!mImgObj.isNull("physicalPhoto2")) {
						physicalPhoto2 = mImgObj.get("physicalPhoto2").toString();
					}
					if (!mImgObj.isNull("physicalPhoto3")) {
						physicalPhoto3 = mImgObj.get("physicalPhoto3").toString();
					}
					if (!mImgObj.isNull("otherPhoto")) {
						otherPhoto = mImgObj.get("otherPhoto").toString();
					}
					if (!mImgObj.isNull("frontalPhoto")) {
						frontalPhoto = mImgObj.get("frontalPhoto").toString();
					}
					if (!mImgObj.isNull("leftSidePhoto")) {
						leftSidePhoto = mImgObj.get("leftSidePhoto").toString();
					}
					if (!mImgObj.isNull("rightSidePhoto")) {
						rightSidePhoto = mImgObj.get("rightSidePhoto").toString();
					}
					if (!mImgObj.isNull("positonPhoto1")) {
						positonPhoto1 = mImgObj.get("positonPhoto1").toString();
					}
					if (!mImgObj.isNull("idCardPhoto")) {
						idCardPhoto = mImgObj.get("idCardPhoto").toString();
					}
					if (!mImgObj.isNull("mormalProvePhoto")) {
						mormalProvePhoto = mImgObj.get("mormalProvePhoto").toString();
					}
					if (!mImgObj.isNull("securrityProvePhoto")) {
						securrityProvePhoto = mImgObj.get("securrityProvePhoto").toString();
					}
					if (!mImgObj.isNull("otherPhoto1")) {
						otherPhoto1 = mImgObj.get("otherPhoto1").toString();
					}
					if (!mImgObj.isNull("id")) {
						EmpDetailId = mImgObj.get("id").toString();
					}
					if (!mImgObj.isNull("serverFlag")) {
						EmpDetailServerFlag = mImgObj.get("serverFlag").toString();
					}
					if (!mImgObj.isNull("version")) {
						EmpDetailVersion = mImgObj.get("version").toString();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 99:
			// Names are appended after the placeholder, which is still at position 0 of
			// registerlist, and the list is written to the local cache for later screens. An empty
			// list only shows a toast and leaves the spinner as it was.
			Registerlist = (ArrayList<DictItem>) obj;
			if(Registerlist!=null && Registerlist.size() == 0){
				Utils.makeEventToast(UpdEntryFormActivity.this, getResources().getString(R.string.noRelatedData), true);
				break;
			}else if(Registerlist!=null && Registerlist.size() > 0){
				DatabaseHelper db = new DatabaseHelper(getApplicationContext());
				db.insertDicts(Registerlist);
				for(int i=0;i<Registerlist.size();i++){
					registerlist.add(Registerlist.get(i).getItemName());
					// The record's own code: the placeholder, selected on the first layout, may have cleared mHjCode.
					if(Registerlist.get(i).getItemCode().equals(approval.getTmpInt1())){
						HjSelectedPosition = i;
					}
				}
			}
			// A null list skips the loop but still refreshes the adapter.
			registeradapter.notifyDataSetChanged();
			if(HjSelectedPosition!=-1){
				hjCodeV1.setSelection(HjSelectedPosition + 1, true);
			}
			break;
		case 100:
			Nationlist = (ArrayList<DictItem>) obj;
			if(Nationlist!=null && Nationlist.size() == 0){
				Utils.makeEventToast(UpdEntryFormActivity.this, getResources().getString(R.string.noRelatedData), true);
				break;
			}else if(Nationlist!=null && Nationlist.size() > 0){
				DatabaseHelper db = new DatabaseHelper(getApplicationContext());
				db.insertDicts(Nationlist);
				for(int i=0;i<Nationlist.size();i++){
					nationlist.add(Nationlist.get(i).getItemName());
					if(Nationlist.get(i).getItemCode().equals(mMzCode)){
						MzSelectedPosition = i;
					}
				}
			}
			// The EditSpinner is re-initialised with the extended list instead of refreshing an
			// adapter.
			mSpinner.initDatas(nationlist,"",this);
			// 无匹配的民族代码时不预选
			if(MzSelectedPosition!=-1){
				mSpinner.setSelectItem(Nationlist.get(MzSelectedPosition).getItemName(),true);
			}
			break;
		case 101:
			Stafflist = (ArrayList<DictItem>) obj;
			if(Stafflist!=null && Stafflist.size() == 0){
				Utils.makeEventToast(UpdEntryFormActivity.this, getResources().getString(R.string.noRelatedData), true);
				break;
			}else if(Stafflist!=null && Stafflist.size() > 0){
				DatabaseHelper db = new DatabaseHelper(getApplicationContext());
				db.insertDicts(Stafflist);
				for(int i=0;i<Stafflist.size();i++){
					stafflist.add(Stafflist.get(i).getItemName());
					// Same rule as in initView: a code match overrides the "合同工" default whatever
					// their order.
					if(mStaff!=null && Stafflist.get(i).getItemCode().equals(mStaff)){
						ZgSelectedPosition = i;
					}else if(ZgSelectedPosition == -1 && Stafflist.get(i).getItemName().equals("合同工")){
						ZgSelectedPosition = i;//默认
					}
				}
			}
			staffadapter.notifyDataSetChanged();
			if (ZgSelectedPosition != -1) {
				zgxzV1.setSelection(ZgSelectedPosition, true);
			}
			break;
		}
	}

	/**
	 * Only methods 3 and 46 re-enable the save button and show the error text. Other failures,
	 * such as a dictionary request, only close the progress dialog.
	 */
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 3:
		case 46:
			saveBtn.setClickable(true);
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		}
	}

	/**
	 * "1" for right hand, "0" for left hand, empty until a choice is made; checkEle refuses an
	 * empty value.
	 */
	private String mLs="";
	private List<String> Lslist = null;
	/**
	 * Shared handler for the staff type, handedness and household spinners, told apart by view id.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		parent.setVisibility(View.VISIBLE);
		switch (parent.getId()) {
		case R.id.zgxzV1:
			// The spinner position equals the Stafflist index because stafflist has no
			// placeholder.
			mStaff = Stafflist.get(position).getItemCode();
			break;
		case R.id.lsV1:
			String ls = Lslist.get(position);
			if (ls.equals(getResources().getString(R.string.righthand))) {
				mLs = "1";
			} else if (ls.equals(getResources().getString(R.string.lefthand))) {
				mLs = "0";
			}
			break;
		case R.id.hjCodeV1:
			// The placeholder clears the code. Any other position is shifted down by one to index
			// into Registerlist.
			if(registerlist.get(position).equals(getResources().getString(R.string.plese_select))){
				mHjCode = "";
			}else{
				mHjCode = Registerlist.get(position - 1).getItemCode();
			}
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		parent.setVisibility(View.VISIBLE);
	}

	/**
	 * The position is used directly as an index into Nationlist, which matches nationlist one to
	 * one.
	 */
	@Override
	public void onSelect(String str, int selectedPostion, String def) {
		mMzCode = Nationlist.get(selectedPostion).getItemCode();
		Log.e(selectedPostion+"=", Nationlist.get(selectedPostion).getItemName());
	}
}

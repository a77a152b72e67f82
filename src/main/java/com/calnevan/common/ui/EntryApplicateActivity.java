/*
 * Runs a staff onboarding form: it collects personal details on one tab and up to 22 document
 * photos on a second tab, checks the form in a fixed order, and posts it as JSON through
 * MarketAPI. The household-register, nation and staff-nature lists come from the local
 * DatabaseHelper first. When a list is empty there, it is fetched with request 99, 100 or 101, and
 * onSuccess caches the result and adds it to the spinner. The shared slot index photoRequestID
 * ties together onClick, takePicture, onActivityResult code 888 and the saved state, so a camera
 * result fills the slot chosen last. A rejected submission (method 3) that carries REAPPLY can be
 * sent again as method 106, using the same JsonData plus version and id values from the server.
 */
package com.calnevan.common.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.CheckType;
import com.calnevan.common.util.FileManager;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.common.weight.EditSpinner;
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 入职申请 */
public class EntryApplicateActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener, AdapterView.OnItemSelectedListener,
		EditSpinner.onSelectClick {

	/**
	 * Text inputs read by request() and onSaveInstanceState. mSecurityCard is bound only for the
	 * twenty_people user type, so it is read only while HasSecurityCard is true.
	 */
	private ClearEditText empName, phoneV1, phone1V1, idcardV1,
			bankAccountV1, pointV1, hireremarkV1, addrV1, mSecurityCard,
			pcId;
	/**
	 * The date fields are filled by the shared date picker through datevTextView. ageV1 holds a
	 * birth date string that is sent as birthDay.
	 */
	private EditText applyDateV1, ageV1, emporgV1, contractEndDayV1;
	private Spinner  zgxzV1;
	private EditSpinner mSpinner;
	/**
	 * empOrgId and pointRecId start from the preferences in sp and are replaced by picker results
	 * 101 and 100. isgender is either the selected gender text or "".
	 */
	private String empOrgId, empOrgName, pointName, pointRecId, isgender;
	/**
	 * Dictionary rows behind the hjCodeV1 spinner. Its adapter list has an extra placeholder at
	 * position 0, so spinner position p maps to Registerlist index p-1.
	 */
	private ArrayList<DictItem> Registerlist; // 户籍字典数据
	/**
	 * Nationlist is indexed directly by the position reported in onSelect, because nationlist has
	 * no placeholder entry.
	 */
	private ArrayList<DictItem> Nationlist; // 民族字典数据
	/**
	 * Stafflist is indexed directly by the zgxzV1 spinner position, because stafflist has no
	 * placeholder entry.
	 */
	private ArrayList<DictItem> Stafflist; // 人员性质字典数据
	private ArrayAdapter<String> registeradapter;
	private List<String> nationlist; // 民族
	private ArrayAdapter<String> nationadapter;
	private List<String> registerlist; // 户籍
	/**
	 * ibVars and ivVars run parallel to ibNames and ivNames. Index i is also photo slot i in
	 * imgAbsolutePaths and imgRelativePaths, and slots 20 and 21 hold the two contract photos.
	 */
	private ImageButton[] ibVars;
	private ImageView[] ivVars; // 图片展示
	private int[] ivNames = { R.id.picV1, R.id.picV2, R.id.picV3, R.id.picV4,
			R.id.picV5, R.id.picV6, R.id.picV7, R.id.picV8, R.id.picV9,
			R.id.picV10, R.id.picV11, R.id.picV12, R.id.picV13, R.id.picV14,
			R.id.picV15, R.id.picV16, R.id.picV17, R.id.picV18, R.id.picV19,
			R.id.picV20, R.id.picContractPhotorV1, R.id.picContractPhotorV2 };
	private int[] ibNames = { R.id.pzV1, R.id.pzV2, R.id.pzV3, R.id.pzV4,
			R.id.pzV5, R.id.pzV6, R.id.pzV7, R.id.pzV8, R.id.pzV9,
			R.id.pzV10, R.id.pzV11, R.id.pzV12, R.id.pzV13, R.id.pzV14,
			R.id.pzV15, R.id.pzV16, R.id.pzV17, R.id.pzV18, R.id.pzV19,
			R.id.pzV20, R.id.pzContractPhotorV1, R.id.pzContractPhotorV2 };
	private ImageView applybtnV1;
	private ImageView btnV1, choiceBtn;
	private ImageView point_Btn;
	private Button saveBtn;
	private String userType;// 人员类型
	private TextView title1;
	private TextView title2;
	private ScrollView basicinfo;
	private ScrollView pzinfo;
	private LinearLayout temp1;
	/**
	 * Slot of the photo being taken. onClick sets it before takePicture, and onActivityResult
	 * reads it when the camera returns.
	 */
	private int photoRequestID = 0;
	private List<String> stafflist;
	private List<String> Lslist = null;
	private ArrayAdapter<String> staffadapter = null;
	/**
	 * Per-slot local file paths and the matching "/upload" relative paths sent to the server. A
	 * null relative path means no photo was captured for that slot.
	 */
	private String[] imgAbsolutePaths, imgRelativePaths; // 本地图片地址、图片相对路径
	/**
	 * Codes chosen in the spinners; any that is still empty stops request(). mLs is "1" for right
	 * hand and "0" for left hand.
	 */
	private String mStaff="",mHjCode="",mMzCode="",mLs="";
	/**
	 * Target field for the next picked date. It must be set before showDateDialog, because the one
	 * cached dialog writes into whatever this points to.
	 */
	private EditText datevTextView;
	/**
	 * Kept as a field so the reapply path in onSuccess can add version and id values to the last
	 * submitted payload and post it again.
	 */
	private JSONObject JsonData = new JSONObject();
	/**
	 * Set in intiView only when the user type equals the twenty_people string. It decides whether
	 * the security card value is saved and submitted.
	 */
	private boolean HasSecurityCard =false;//是否拥有保安卡
	/**
	 * Index of the "合同工" item in Stafflist, used as the default staff-nature selection; -1 when no
	 * such item exists.
	 */
	private int mZgPosition = -1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acticity_entry_app);
		intiView(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The photo path arrays are saved so thumbnails and upload paths survive the activity
		// being recreated while the camera app is open.
		outState.putStringArray("imgAbsolutePaths", imgAbsolutePaths);
		outState.putStringArray("imgRelativePaths", imgRelativePaths);
		outState.putString("empName", empName.getText().toString());
		outState.putString("userType", userType);
		outState.putString("sex", isgender);
		outState.putString("workPhone", phoneV1.getText().toString());
		outState.putString("mobilePhone", phone1V1.getText().toString());
		outState.putString("idCard", idcardV1.getText().toString());
		outState.putString("bankAccount", bankAccountV1.getText().toString());
		outState.putString("empOrgName", emporgV1.getText().toString());
		outState.putString("pointRecId", pointRecId);
		outState.putString("pointName", pointName);
		outState.putString("remark", hireremarkV1.getText().toString());
		outState.putString("workDay", applyDateV1.getText().toString());
		outState.putString("contractEndDay", contractEndDayV1.getText().toString());
		outState.putString("idCardAddr", addrV1.getText().toString());
		// The security card field is bound only for the twenty_people type, so it is saved only
		// then.
		if(HasSecurityCard){
			outState.putString("tmpVarchar8", mSecurityCard.getText().toString());
		}
		outState.putString("pcId", pcId.getText().toString());
		// The slot index is saved so a camera result delivered after recreation still lands in the
		// right slot.
		outState.putInt("photoRequestID", photoRequestID);
		super.onSaveInstanceState(outState);
	}

	void intiView(Bundle savedInstanceState) {
		// Each of the three dictionaries is read from the local database first; the network is
		// used only when the local list is null or empty.
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());
		Registerlist = (ArrayList<DictItem>) db
				.findDictsByDictCode(new String[] { "CENSUS_REGISTER_CODE" });
		registerlist = new ArrayList<String>();
		// The placeholder takes position 0, which is why onItemSelected subtracts one before
		// indexing Registerlist.
		registerlist.add(0, getResources().getString(R.string.plese_select)); // 增加默认配置项
		if ((Registerlist != null) && Registerlist.size() > 0) {
			for (int i = 0; i < Registerlist.size(); i++) {
				registerlist.add(Registerlist.get(i).getItemName());
			}
		} else {
			// The adapter below wraps the still-incomplete registerlist; onSuccess case 99 appends
			// the fetched names and notifies this adapter.
			getRegisterList();
		}
		Spinner hjCodeV1 = (Spinner) findViewById(R.id.hjCodeV1);
		registeradapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
				registerlist);
		registeradapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		hjCodeV1.setAdapter(registeradapter);
		hjCodeV1.setOnItemSelectedListener(this);

		Nationlist = (ArrayList<DictItem>) db
				.findDictsByDictCode(new String[] { "NATION_CODE" });
		nationlist = new ArrayList<String>();
		if ((Nationlist != null) && Nationlist.size() > 0) {
			for (int i = 0; i < Nationlist.size(); i++) {
				nationlist.add(Nationlist.get(i).getItemName());
			}
		} else {
			getNationList();
		}
		mSpinner = (EditSpinner) findViewById(R.id.mz_spinner);
		// Passing this registers onSelect as the callback for a picked nation.
		mSpinner.initDatas(nationlist, "",this);
		
		Stafflist = (ArrayList<DictItem>) db
				.findDictsByDictCode(new String[] { "STAFF_CODE" });
		stafflist = new ArrayList<String>();
		if(Stafflist!=null&&Stafflist.size()>0){
			for(int i=0;i<Stafflist.size();i++){
				stafflist.add(Stafflist.get(i).getItemName());
				// Because the loop keeps going after a match, a later duplicate wins. For example,
				// names A, 合同工, B give index 1.
				if(Stafflist.get(i).getItemName().equals("合同工")){
					mZgPosition = i;
				}
			}
		}else{
			getStaffList();
		}
		zgxzV1 = (Spinner) findViewById(R.id.zgxzV1);
		staffadapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
				stafflist);
		staffadapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		zgxzV1.setAdapter(staffadapter);
		zgxzV1.setOnItemSelectedListener(this);
		if(mZgPosition!=-1){
			// Selecting the position makes the spinner report it, which sets mStaff to that item's
			// code.
			zgxzV1.setSelection(mZgPosition, true);
		}
		
		// Order matters: right hand is position 0 and left hand is position 1, and onItemSelected
		// compares the text to pick "1" or "0".
		Lslist = new ArrayList<String>();
		Lslist.add(getResources().getString(R.string.righthand));
		Lslist.add(getResources().getString(R.string.lefthand));
		Spinner lsV1 = (Spinner) findViewById(R.id.lsV1);
		ArrayAdapter<String> lsadapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, Lslist);
		lsadapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		lsV1.setAdapter(lsadapter);
		lsV1.setOnItemSelectedListener(this);

		ArrayList<String> typelist = new ArrayList<String>();
		typelist.add(getResources().getString(R.string.man));
		typelist.add(getResources().getString(R.string.women));

		((TextView) findViewById(R.id.title))
				.setText(getResources().getString(R.string.ruzhi));
		// Sized 22 to match the 22 ids in ivNames and ibNames.
		if (ivVars == null)
			ivVars = new ImageView[22];
		for (int i = 0; i < ivNames.length; i++) {
			ivVars[i] = (ImageView) findViewById(ivNames[i]);
			ivVars[i].setOnClickListener(this);
		}
		if (ibVars == null)
			ibVars = new ImageButton[22];
		for (int i = 0; i < ibNames.length; i++) {
			ibVars[i] = (ImageButton) findViewById(ibNames[i]);
			ibVars[i].setOnClickListener(this);
		}
		
		// The tab strip and the two scroll views are switched by the title1 and title2 clicks.
		temp1 = (LinearLayout) findViewById(R.id.tab_layout);
		basicinfo = (ScrollView) findViewById(R.id.hireinfoView);
		pzinfo = (ScrollView) findViewById(R.id.hirefileView);

		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		saveBtn = (Button) findViewById(R.id.save);
		saveBtn.setOnClickListener(this);

		applybtnV1 = (ImageView) findViewById(R.id.applybtnV1);
		applybtnV1.setOnClickListener(this);
		
		applyDateV1 = (EditText) findViewById(R.id.applyDateV1);
		applyDateV1.setText(Utils.getCurrentDate());
		applyDateV1.setOnClickListener(this);

		contractEndDayV1 = (EditText) findViewById(R.id.contractEnddateV1);
		contractEndDayV1.setOnClickListener(this);
		
		btnV1 = (ImageView) findViewById(R.id.btnV1);
		btnV1.setOnClickListener(this);
		empName = (ClearEditText) findViewById(R.id.empName);
		ageV1 = (EditText) findViewById(R.id.ageV1);
		ageV1.setOnClickListener(this);
		pcId = (ClearEditText) findViewById(R.id.pcIdV1);
		phoneV1 = (ClearEditText) findViewById(R.id.phoneV1);
		phone1V1 = (ClearEditText) findViewById(R.id.phone1V1);
		idcardV1 = (ClearEditText) findViewById(R.id.idcardV1);
		addrV1 = (ClearEditText) findViewById(R.id.addrV1);

		bankAccountV1 = (ClearEditText) findViewById(R.id.bankAccountV1);
		emporgV1 = (EditText) findViewById(R.id.emporgV1);
		choiceBtn = (ImageView) findViewById(R.id.performer_imgBtn);
		choiceBtn.setOnClickListener(this);
		emporgV1.setOnClickListener(this);

		pointV1 = (ClearEditText) findViewById(R.id.pointV1);
		// The guard point defaults to the values stored in the preferences until the user picks
		// another point.
		pointV1.setText(sp.getString("pointName", ""));
		pointRecId = sp.getString("pointRecId", "");
		pointName = sp.getString("pointName", "");
		point_Btn = (ImageView) findViewById(R.id.point_Btn);
		point_Btn.setOnClickListener(this);
		pointV1.setOnClickListener(this);

		hireremarkV1 = (ClearEditText) findViewById(R.id.hireremarkV1);
		Spinner spV2 = (Spinner) findViewById(R.id.spV2);

		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title1.setOnClickListener(this);
		title2.setOnClickListener(this);

		// Restored values are held here and applied only after userType is known, because the
		// security card field exists only for one type.
		String tmpVarchar8 = "";
		String currUserType = "";
		String orgName = "";
		
		// On restore the photo tab is shown, and thumbnails are rebuilt from the saved absolute
		// paths.
		if (savedInstanceState != null) {
			temp1.setBackgroundResource(R.drawable.tab2);
			title1.setTextColor(0xff000000);
			title2.setTextColor(0xffffffff);
			basicinfo.setVisibility(View.GONE);
			pzinfo.setVisibility(View.VISIBLE);

			imgAbsolutePaths = savedInstanceState
					.getStringArray("imgAbsolutePaths");
			imgRelativePaths = savedInstanceState
					.getStringArray("imgRelativePaths");
			Bitmap bitmap;
			int i = 0;
			// i follows the array position, so null slots are skipped without moving later
			// thumbnails to the wrong view.
			for (String imgPath : imgAbsolutePaths) {
				if (imgPath != null) {
					bitmap = Utils.compressBitmap(imgAbsolutePaths[i], 75, 150);
					ivVars[i].setImageBitmap(bitmap);
					ivVars[i].setTag(bitmap);
				}
				i++;
			}
			empName.setText(savedInstanceState.getString("empName"));

			currUserType = savedInstanceState.getString("userType");
			isgender = savedInstanceState.getString("sex");
			// The man string selects position 0 of the gender spinner; any other saved text
			// selects position 1.
			if (isgender.equals(getResources().getString(R.string.man))) {
				spV2.setSelection(0, true);
			} else {
				spV2.setSelection(1, true);
			}
			phoneV1.setText(savedInstanceState.getString("workPhone"));
			phone1V1.setText(savedInstanceState.getString("mobilePhone"));
			idcardV1.setText(savedInstanceState.getString("idCard"));
			bankAccountV1.setText(savedInstanceState.getString("bankAccount"));
			orgName = savedInstanceState.getString("empOrgName");
			pointRecId = savedInstanceState.getString("pointRecId");
			pointV1.setText(savedInstanceState.getString("pointName"));
			hireremarkV1.setText(savedInstanceState.getString("remark"));
			applyDateV1.setText(savedInstanceState.getString("workDay"));
			contractEndDayV1.setText(savedInstanceState.getString("contractEndDay"));
			addrV1.setText(savedInstanceState.getString("idCardAddr"));
			pcId.setText(savedInstanceState.getString("pcId"));
			// Defaults to slot 0 when no value was saved.
			photoRequestID = savedInstanceState.getInt("photoRequestID", 0);
			if(HasSecurityCard)
				tmpVarchar8 = savedInstanceState.getString("tmpVarchar8");
		} else {

			// A fresh start gets 22 empty slots, one per photo view.
			if (imgAbsolutePaths == null)
				imgAbsolutePaths = new String[22];
			if (imgRelativePaths == null)
				imgRelativePaths = new String[22];
		}
		// empOrgId is not part of the saved state, so it is always read from the preferences.
		empOrgId = sp.getString("orgId", "");
		if (!TextUtils.isEmpty(orgName)) {
			emporgV1.setText(orgName);
		} else {
			emporgV1.setText(sp.getString("orgName", ""));
		}

		// A user type saved in the bundle takes priority over the one in the preferences.
		if (!TextUtils.isEmpty(currUserType)) {
			userType = currUserType;
		} else {
			userType = sp.getString("userType", "");
		}
		// twenty_people relabels the type, shows the security card row, binds mSecurityCard and
		// sets HasSecurityCard. ten_people only changes the label, and other types change nothing.
		if (userType.equals(getResources().getString(R.string.twenty_people))) {
			((TextView) findViewById(R.id.userTypeTV)).setText(getResources().getString(R.string.brand_people));
			findViewById(R.id.templine).setVisibility(View.VISIBLE);
			findViewById(R.id.templay).setVisibility(View.VISIBLE);
			mSecurityCard = (ClearEditText) findViewById(R.id.securitycardV1);
			HasSecurityCard=true;
			if(!TextUtils.isEmpty(tmpVarchar8)){
				mSecurityCard.setText(tmpVarchar8);
			}
		} else if (userType.equals(getResources().getString(
				R.string.ten_people))) {
			((TextView) findViewById(R.id.userTypeTV)).setText(getResources().getString(R.string.corporation_people));
		}
		ArrayAdapter<String> typeadapter = new ArrayAdapter<String>(
				EntryApplicateActivity.this, R.layout.spinner_item, typelist);
		typeadapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spV2.setAdapter(typeadapter);
		// Stores the chosen gender text in isgender; choosing the plese_select text clears it to
		// "".
		spV2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				String genderString = spV2.getSelectedItem().toString();
				if (genderString.equals(getResources().getString(
						R.string.plese_select))) {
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

	}

	private void getRegisterList() {
		// Request 99 is answered in onSuccess case 99, which fills the register list.
		MarketAPI.getRequest(this.getApplicationContext(), this, 99);

	}

	private void getNationList() {
		// Request 100 is answered in onSuccess case 100, which fills the nation list.
		MarketAPI.getRequest(this.getApplicationContext(), this, 100);

	}

	private void getStaffList() {
		// Request 101 is answered in onSuccess case 101, which fills the staff-nature list.
		MarketAPI.getRequest(this.getApplicationContext(), this, 101);
	}

	// 提交
	private void request() {
		// Checks run in a fixed order: name, work date, birth date, staff nature, hand,
		// organization, ID card presence and format, nation, register, then phones and contract.
		// The first failure shows a toast and returns without sending anything.
		String mEmpname = empName.getText().toString();
		if (TextUtils.isEmpty(mEmpname)) {
			Utils.makeEventToast(getApplicationContext(),
					getResources().getString(R.string.staff_name), false);
			return;
		}else{//
			String mWorkDay = applyDateV1.getText().toString();
			if (TextUtils.isEmpty(mWorkDay)){
				Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_date), false);
				return;
			}else{//
				String mAge = ageV1.getText().toString();
				if (TextUtils.isEmpty(mAge)){
					Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_bath), false);
					return;
				}else{//
					if(TextUtils.isEmpty(mStaff)){
						Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_xz), false);
						return;
					}else{//
						if(TextUtils.isEmpty(mLs)){
							Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_ls), false);
							return;
						}else{//
							empOrgName = emporgV1.getText().toString();
							if (TextUtils.isEmpty(empOrgName)){
								Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.org_info), false);
								return;
							}else{//
								String mIdcard = idcardV1.getText().toString();
								if (TextUtils.isEmpty(mIdcard)){
									Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_idcard), false);
									return;
								}else{//
									if(!Utils.personIdValidation(mIdcard)){
										Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_idcard_isright), false);
										return;
									}else{
										if(TextUtils.isEmpty(mMzCode)){
											Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_mz), false);
											return;
										}else{//
											if(TextUtils.isEmpty(mHjCode)){
												Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.staff_hj), false);
												return;
											}else{//
												String mPhone = phoneV1.getText().toString();
												// Both phone numbers are optional; a number is
												// format-checked only when it is non-empty, with
												// trailing and leading spaces trimmed.
												if (!TextUtils.isEmpty(mPhone) && !CheckType.isMobileNO(mPhone.trim())) {
													Utils.makeEventToast(this, getResources().getString(R.string.phone_style), false);
													return ;
												}else{
													String mPhone1 = phone1V1.getText().toString();
													if (!TextUtils.isEmpty(mPhone1) && !CheckType.isPhoneNumberValid(mPhone1.trim())) {
														Utils.makeEventToast(this, getResources().getString(R.string.mobile_stylen), false);
														return ;
													}else{
														String contractEndDay = contractEndDayV1.getText().toString();
														// The contract photos sit in the last two slots, 20
														// and 21.
														String mContractImg = imgRelativePaths[20];
														String mContractImg_ = imgRelativePaths[21];
														// An end date needs at least one contract photo. A
														// date with both slots null shows the
														// staff_contract_img toast.
														if(!TextUtils.isEmpty(contractEndDay)&&TextUtils.isEmpty(mContractImg)&&TextUtils.isEmpty(mContractImg_)){
															Utils.makeEventToast(this, getResources().getString(R.string.staff_contract_img), false);
															return ;
														}else{//
															// The reverse rule: any contract photo needs an end
															// date. An empty date with slot 21 set shows the
															// staff_contract_date toast.
															if(TextUtils.isEmpty(contractEndDay)&&(!TextUtils.isEmpty(mContractImg)||!TextUtils.isEmpty(mContractImg_))){
																Utils.makeEventToast(this, getResources().getString(R.string.staff_contract_date), false);
																return ;
															}else{
																String mIdCardAddr = addrV1.getText().toString();
																String mBankAccount = bankAccountV1.getText().toString();
																String mHireremark = hireremarkV1.getText().toString();
																JSONObject JsonEmp = new JSONObject();
																JSONObject JsonEmpDetail = new JSONObject();
																
																
																// A JSONException is only printed here, and the
																// upload below still runs with whatever was already
																// added.
																try {
																	if(HasSecurityCard)
																	JsonEmp.put("tmpVarchar8",
																			mSecurityCard.getText());
																	JsonEmp.put("empName", mEmpname);
																	JsonEmp.put("userType", userType);
																	JsonEmp.put("sex", isgender);
																	// phone1V1's value is sent as workPhone and
																	// phoneV1's value as mobilePhone.
																	JsonEmp.put("workPhone", mPhone1);
																	JsonEmp.put("mobilePhone", mPhone);
																	JsonEmp.put("email", "");
																	JsonEmp.put("idCard", mIdcard);
																	JsonEmp.put("bankAccount", mBankAccount);
																	JsonEmp.put("birthDay", mAge);
																	JsonEmp.put("empOrg", empOrgId);
																	JsonEmp.put("empOrgName", empOrgName);
																	JsonEmp.put("pointRecId", pointRecId);
																	JsonEmp.put("pointName", pointName);
																	JsonEmp.put("position", "");
																	JsonEmp.put("remark", mHireremark);
																	JsonEmp.put("workDay", mWorkDay);
																	JsonEmp.put("idCardAddr", mIdCardAddr);
																	JsonEmp.put("tmpVarchar7", pcId.getText());
																	JsonEmp.put("contractEndDay", contractEndDay);
																	// The chosen codes go into numbered fields: tmpInt6
																	// holds the nation, tmpInt1 the register, tmpInt2
																	// the staff nature and tmpInt3 the hand.
																	JsonEmp.put("tmpInt6", mMzCode);
																	JsonEmp.put("tmpInt1", mHjCode);
																	JsonEmp.put("tmpInt2", mStaff);
																	JsonEmp.put("tmpInt3", mLs);

																	JsonEmpDetail.put("emp", JsonEmp);
																	// Slots 0 to 19 map to the named photo keys here.
																	// Slots 20 and 21 are not put in the JSON; they are
																	// sent as query parameters below.
																	JsonEmpDetail.put("entryPhoto", imgRelativePaths[0]);
																	JsonEmpDetail.put("frontalPhoto", imgRelativePaths[1]);
																	JsonEmpDetail.put("idCardPhoto", imgRelativePaths[2]);
																	JsonEmpDetail.put("promisePhoto", imgRelativePaths[3]);
																	JsonEmpDetail.put("applyPhoto", imgRelativePaths[4]);
																	JsonEmpDetail.put("safetyPromisePhoto", imgRelativePaths[5]);
																	JsonEmpDetail.put("educationPhoto", imgRelativePaths[6]);
																	JsonEmpDetail.put("dgreePhoto", imgRelativePaths[7]);
																	JsonEmpDetail.put("marriageProvePhoto", imgRelativePaths[8]);
																	JsonEmpDetail.put("armyRetireProvePhoto", imgRelativePaths[9]);
																	JsonEmpDetail.put("physicalPhoto", imgRelativePaths[10]);
																	JsonEmpDetail.put("physicalPhoto2", imgRelativePaths[11]);
																	JsonEmpDetail.put("physicalPhoto3", imgRelativePaths[12]);
																	JsonEmpDetail.put("otherPhoto", imgRelativePaths[13]);
																	JsonEmpDetail.put("leftSidePhoto", imgRelativePaths[14]);
																	JsonEmpDetail.put("rightSidePhoto", imgRelativePaths[15]);
																	JsonEmpDetail.put("positonPhoto1", imgRelativePaths[16]);
																	JsonEmpDetail.put("positonPhoto2", "");
																	JsonEmpDetail.put("positonPhoto3", "");
																	JsonEmpDetail.put("positonPhoto4", "");
																	JsonEmpDetail.put("positonPhoto5", "");
																	JsonEmpDetail.put("mormalProvePhoto", imgRelativePaths[17]);
																	JsonEmpDetail.put("securrityProvePhoto", imgRelativePaths[18]);
																	JsonEmpDetail.put("otherPhoto1", imgRelativePaths[19]);
																	JsonEmpDetail.put("otherPhoto2", "");
																	JsonEmpDetail.put("otherPhoto3", "");
																	JsonEmpDetail.put("otherPhoto4", "");
																	JsonEmpDetail.put("otherPhoto5", "");
																	// Overwrites empDetail in the shared JsonData on
																	// every submit, so the reapply path always works on
																	// the latest form.
																	JsonData.put("empDetail", JsonEmpDetail);
																} catch (JSONException e2) {
																	e2.printStackTrace();
																}

																// Blocks repeat submits while a request is pending;
																// onSuccess and onError re-enable the button for
																// method 3.
																saveBtn.setClickable(false);

																progressUtils = new ProgressUtils(EntryApplicateActivity.this);
																progressUtils.show();
																
																String contractPhoto1,contractPhoto2;
																// Null slots become "" so the query string never
																// carries the text null.
																contractPhoto1 = imgRelativePaths[20] == null ? "":imgRelativePaths[20];
																contractPhoto2 = imgRelativePaths[21] == null ? "":imgRelativePaths[21];
																String mParams = "&contractPhoto1="+contractPhoto1+"&contractPhoto2="+contractPhoto2;
																
																// The current user's empId from the preferences is
																// passed with the payload and the contract-photo
																// parameters.
																MarketAPI.uploadStaffBaseInfo(getApplicationContext(), this, JsonData,sp.getString("empId", ""),mParams);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker changes nothing. After a cancelled photo, the absolute path
		// set by takePicture stays, but no relative path is recorded.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) { // 以请求码为判断条件
		// The guard-point picker returns the chosen ids and names in the Ids and Names extras.
		case 100: // 选择岗点返回
			if (data != null) {
				try {
					pointRecId = data.getStringExtra("Ids");
					pointName = data.getStringExtra("Names");
					pointV1.setText(pointName);
				} catch (Exception e) {
				}
			}
			break;
		// The organization picker returns the orgName and orgId extras.
		case 101: // 选择部门返回
			try {
				if (data != null) {
					String orgName = data.getStringExtra("orgName");
					emporgV1.setText(orgName);
					empOrgId = data.getStringExtra("orgId");
				}
			} catch (Exception e) {
			}
			break;
		case 888: // 拍照返回
			try {
				// Builds the server path as "/upload" plus the file suffix that FileManager
				// derives from the local path.
				imgRelativePaths[photoRequestID] = "/upload" + FileManager.getFileManager().getFillSuffix(imgAbsolutePaths[photoRequestID]);
				DatabaseHelper db = null;
				if (db == null) {
					db = new DatabaseHelper(this);
				}
				ContentValues cv = new ContentValues();
				// The row key is the current file name with the slot number appended, and the row
				// stores the local image path.
				cv.put("key", Utils.getCurrentFileName()+photoRequestID);
				cv.put("image_path", imgAbsolutePaths[photoRequestID]);
				db.insertImageTable(cv);
				// The file is compressed first and then a thumbnail is decoded. The bitmap is kept
				// as the view's tag so onDestroy can recycle it. Any exception here is swallowed,
				// which can leave the slot partly updated.
				Utils.compreeFileAndBitmap(imgAbsolutePaths[photoRequestID]);
				Bitmap bitmap = Utils.compressBitmap(imgAbsolutePaths[photoRequestID],75, 150);
				ivVars[photoRequestID].setImageBitmap(bitmap);
				ivVars[photoRequestID].setTag(bitmap);
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Frees each thumbnail bitmap that was stored as a view tag, skipping bitmaps that are
		// already recycled.
		if (ivVars != null) {
			for (ImageView iv : ivVars) {
				if (iv != null
						&& iv.getTag() instanceof Bitmap
						&& !((Bitmap) iv.getTag()).isRecycled())
					((Bitmap) iv.getTag()).recycle();
			}
			ivVars = null;
		}
		// Dismisses the nation popup if it is still open, so it does not outlive the activity
		// window.
		if(mSpinner.pop!=null){
			mSpinner.pop.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only dialog id 0 is used, and showDialog caches the dialog. The listener therefore
		// writes into whichever field datevTextView points to when a date is set. The picker opens
		// on today's date.
		final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMouth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		return new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String month, day;
						// Month and day are zero-padded. monthOfYear is zero-based, so 2 becomes
						// "03", and dayOfMonth 7 becomes "07", giving year-03-07.
						if ((monthOfYear + 1) > 9) {
							month = (monthOfYear + 1) + "";
						} else {
							month = "0" + (monthOfYear + 1);
						}
						if (dayOfMonth > 9) {
							day = dayOfMonth + "";
						} else {
							day = "0" + dayOfMonth;
						}
						String date = year + "-" + month + "-" + day;
						
						datevTextView.setText(date);
					}
				}, mYear, mMouth, mDay);
	}

	@Override
	public void onClick(View v) {
		// Each picVn id opens the existing photo of slot n-1 when a path exists, and each pzVn id
		// takes a new photo for slot n-1. The two contract ids use slots 20 and 21.
		switch (v.getId()) {
		case R.id.title1: // 第一个tab
			temp1.setBackgroundResource(R.drawable.tab1);
			title1.setTextColor(0xffffffff);
			title2.setTextColor(0xff000000);
			basicinfo.setVisibility(View.VISIBLE);
			pzinfo.setVisibility(View.GONE);
			break;
		case R.id.title2: // 第二个tab
			temp1.setBackgroundResource(R.drawable.tab2);
			title1.setTextColor(0xff000000);
			title2.setTextColor(0xffffffff);
			basicinfo.setVisibility(View.GONE);
			pzinfo.setVisibility(View.VISIBLE);
			break;
		// The date field and its button share the same target field, so either one opens the same
		// picker.
		case R.id.applyDateV1: // 申请日期
		case R.id.applybtnV1: // 申请日期
			datevTextView = applyDateV1;
			showDateDialog();
			break;
		case R.id.contractEnddateV1: // 合同到期时间
			datevTextView = contractEndDayV1;
			showDateDialog();
			break;
		case R.id.ageV1: // 出生日期
		case R.id.btnV1: // 出生日期
			datevTextView = ageV1;
			showDateDialog();
			break;
		case R.id.emporgV1: // 申请部门
		case R.id.performer_imgBtn:
			Intent intent3 = new Intent(EntryApplicateActivity.this,
					findOrgActivity.class);
			intent3.putExtra("Title",
					getResources().getString(R.string.emporg));
			// The organization picker's result comes back as request 101 in onActivityResult.
			startActivityForResult(intent3, 101);
			break;
		case R.id.pointV1: // 岗点
		case R.id.point_Btn: // 岗点
			Intent intent1 = new Intent(EntryApplicateActivity.this,
					GuardPointActivity.class);
			intent1.putExtra("title", getResources()
					.getString(R.string.point));
			// The guard-point picker's result comes back as request 100 in onActivityResult.
			startActivityForResult(intent1, 100);
			break;
		case R.id.picV1: // 入职相片
			if (!TextUtils.isEmpty(imgAbsolutePaths[0]))
				Utils.openFile(imgAbsolutePaths[0], getApplicationContext());
			break;
		case R.id.pzV1: // 入职相片
			photoRequestID = 0;
			takePicture();
			break;
		case R.id.picV2: // "正面相片"
			if (!TextUtils.isEmpty(imgAbsolutePaths[1]))
				Utils.openFile(imgAbsolutePaths[1], getApplicationContext());
			break;
		case R.id.pzV2: // "正面相片"
			photoRequestID = 1;
			takePicture();
			break;
		case R.id.picV3: // "身份证"
			if (!TextUtils.isEmpty(imgAbsolutePaths[2]))
				Utils.openFile(imgAbsolutePaths[2], getApplicationContext());
			break;
		case R.id.pzV3: // "身份证"
			photoRequestID = 2;
			takePicture();
			break;
		case R.id.picV4: // 承诺书
			if (!TextUtils.isEmpty(imgAbsolutePaths[3]))
				Utils.openFile(imgAbsolutePaths[3], getApplicationContext());
			break;
		case R.id.pzV4: // 承诺书
			photoRequestID = 3;
			takePicture();
			break;
		case R.id.picContractPhotorV1: // 合同图片1
			if (!TextUtils.isEmpty(imgAbsolutePaths[20]))
				Utils.openFile(imgAbsolutePaths[20], getApplicationContext());
			break;
		case R.id.pzContractPhotorV1: // 合同图片1
			photoRequestID = 20;
			takePicture();
			break;
		case R.id.picContractPhotorV2: // 合同图片2
			if (!TextUtils.isEmpty(imgAbsolutePaths[21]))
				Utils.openFile(imgAbsolutePaths[21], getApplicationContext());
			break;
		case R.id.pzContractPhotorV2: // 合同图片2
			photoRequestID = 21;
			takePicture();
			break;
		case R.id.picV5: // 入职申请表
			if (!TextUtils.isEmpty(imgAbsolutePaths[4]))
				Utils.openFile(imgAbsolutePaths[4], getApplicationContext());
			break;
		case R.id.pzV5: // 入职申请表
			photoRequestID = 4;
			takePicture();
			break;
		case R.id.picV6: // 上岗安全承诺书
			if (!TextUtils.isEmpty(imgAbsolutePaths[5]))
				Utils.openFile(imgAbsolutePaths[5], getApplicationContext());
			break;
		case R.id.pzV6: // 上岗安全承诺书
			photoRequestID = 5;
			takePicture();
			break;
		case R.id.picV7: // 学历证书
			if (!TextUtils.isEmpty(imgAbsolutePaths[6]))
				Utils.openFile(imgAbsolutePaths[6], getApplicationContext());
			break;
		case R.id.pzV7: // 学历证书
			photoRequestID = 6;
			takePicture();
			break;
		case R.id.picV8: // 学位证书
			if (!TextUtils.isEmpty(imgAbsolutePaths[7]))
				Utils.openFile(imgAbsolutePaths[7], getApplicationContext());
			break;
		case R.id.pzV8: // 学位证书
			photoRequestID = 7;
			takePicture();
			break;
		case R.id.picV9: // 婚姻证明
			if (!TextUtils.isEmpty(imgAbsolutePaths[8]))
				Utils.openFile(imgAbsolutePaths[8], getApplicationContext());
			break;
		case R.id.pzV9: // 婚姻证明
			photoRequestID = 8;
			takePicture();
			break;
		case R.id.picV10: // 军队退伍证明
			if (!TextUtils.isEmpty(imgAbsolutePaths[9]))
				Utils.openFile(imgAbsolutePaths[9], getApplicationContext());
			break;
		case R.id.pzV10: // 军队退伍证明
			photoRequestID = 9;
			takePicture();
			break;
		case R.id.picV11: // 体检报告1
			if (!TextUtils.isEmpty(imgAbsolutePaths[10]))
				Utils.openFile(imgAbsolutePaths[10], getApplicationContext());
			break;
		case R.id.pzV11: // 体检报告1
			photoRequestID = 10;
			takePicture();
			break;
		case R.id.picV12: // 体检报告2
			if (!TextUtils.isEmpty(imgAbsolutePaths[11]))
				Utils.openFile(imgAbsolutePaths[11], getApplicationContext());
			break;
		case R.id.pzV12: // 体检报告2
			photoRequestID = 11;
			takePicture();
			break;
		case R.id.picV13: // 体检报告3
			if (!TextUtils.isEmpty(imgAbsolutePaths[12]))
				Utils.openFile(imgAbsolutePaths[12], getApplicationContext());
			break;
		case R.id.pzV13: // 体检报告3
			photoRequestID = 12;
			takePicture();
			break;
		case R.id.picV14: // 其他相片
			if (!TextUtils.isEmpty(imgAbsolutePaths[13]))
				Utils.openFile(imgAbsolutePaths[13], getApplicationContext());
			break;
		case R.id.pzV14: // 其他相片
			photoRequestID = 13;
			takePicture();
			break;
		case R.id.picV15: // 左侧相片
			if (!TextUtils.isEmpty(imgAbsolutePaths[14]))
				Utils.openFile(imgAbsolutePaths[14], getApplicationContext());
			break;
		case R.id.pzV15: // 左侧相片
			photoRequestID = 14;
			takePicture();
			break;
		case R.id.picV16: // 右侧相片
			if (!TextUtils.isEmpty(imgAbsolutePaths[15]))
				Utils.openFile(imgAbsolutePaths[15], getApplicationContext());
			break;
		case R.id.pzV16: // 右侧相片
			photoRequestID = 15;
			takePicture();
			break;
		case R.id.picV17: // 岗位证书
			if (!TextUtils.isEmpty(imgAbsolutePaths[16]))
				Utils.openFile(imgAbsolutePaths[16], getApplicationContext());
			break;
		case R.id.pzV17: // 岗位证书
			photoRequestID = 16;
			takePicture();
			break;
		case R.id.picV18:
			if (!TextUtils.isEmpty(imgAbsolutePaths[17]))
				Utils.openFile(imgAbsolutePaths[17], getApplicationContext());
			break;
		case R.id.pzV18:
			photoRequestID = 17;
			takePicture();
			break;
		case R.id.picV19: // 保安证明
			if (!TextUtils.isEmpty(imgAbsolutePaths[18]))
				Utils.openFile(imgAbsolutePaths[18], getApplicationContext());
			break;
		case R.id.pzV19: // 保安证明
			photoRequestID = 18;
			takePicture();
			break;
		case R.id.picV20: // 其他证书
			if (!TextUtils.isEmpty(imgAbsolutePaths[19]))
				Utils.openFile(imgAbsolutePaths[19], getApplicationContext());
			break;
		case R.id.pzV20: // 其他证书
			photoRequestID = 19;
			takePicture();
			break;
		case R.id.nav_btn_back: // 返回
			finish();
			break;
		case R.id.save: // 提交保存
			request();
			break;
		}
	}

	private void showDateDialog() {
		showDialog(0);
	}

	private void takePicture() {
		// Without a hire directory no path can be built, so the user only gets a toast.
		String hirePath = FileManager.getFileManager().createHireDir();
		if (hirePath == null) {
			Utils.makeEventToast(getApplicationContext(),
					getResources().getString(R.string.found_not_image_path),
					true);
		} else {
			// The file name joins the current file name, the slot number, the user's empId and
			// "Z.jpg".
			String imagePath = hirePath
					+ Utils.getCurrentFileName()
					+ photoRequestID
					+ sp.getString("empId", "")+"Z.jpg";
			// The path is stored before the camera starts, because onActivityResult reads it back
			// by slot.
			imgAbsolutePaths[photoRequestID] = imagePath;
			Utils.takePicture(this, 888, imagePath);
		}
	}

	/**
	 * 请求回调
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		// The progress view is cancelled for every method before the result is handled.
		if (progressUtils != null)
			progressUtils.cancel();
		switch (method) {
		case 3:
			if (obj != null) {
				try {
					JSONObject jobj = (JSONObject) obj;
					// The button is re-enabled as soon as a method 3 response is parsed, whether
					// it succeeded or failed.
					saveBtn.setClickable(true);
					// On success the server message is shown, UploadImageService is started and
					// the screen closes.
					if (jobj.getBoolean("status")) {

						Utils.makeEventToast(getApplicationContext(), jobj
								.get("msg").toString(), true);
						Intent intent = new Intent(getApplicationContext(),
								UploadImageService.class);
						startService(intent);
						finish();
					} else {
						// A failure that carries an other object is offered for reapply only when
						// REAPPLY equals 1; other values show nothing. A failure without other
						// shows the server message.
						if(!jobj.isNull("other")){
							final JSONObject other = jobj.getJSONObject("other");
							if(other.getInt("REAPPLY")==1){
								final MyAlertDialog ad = new MyAlertDialog(
										EntryApplicateActivity.this);
								ad.setTitle(getResources().getString(R.string.sys_tip));
								ad.setMessage(jobj.get("msg").toString());
								ad.setNegativeButton(getResources().getString(R.string.sys_cancel),
										new android.view.View.OnClickListener() {
											public void onClick(View arg0) {
												ad.dismiss();
											}
										});
								ad.setPositiveButton(getResources().getString(R.string.sys_sure),
										new android.view.View.OnClickListener() {
											public void onClick(View v) {
												ad.dismiss();
												try {
													// The server's version and id values for emp and
													// empDetail are copied into the saved JsonData
													// before it is posted again.
													JsonData.getJSONObject("empDetail").getJSONObject("emp").put("version", other.getJSONObject("emp").getInt("version"));
													JsonData.getJSONObject("empDetail").put("version", other.getJSONObject("empDetail").getInt("version"));
													JsonData.getJSONObject("empDetail").getJSONObject("emp").put("empId", other.getJSONObject("emp").get("empId"));
													JsonData.getJSONObject("empDetail").getJSONObject("emp").put("id", other.getJSONObject("emp").get("id"));
													String empRecId = other.getJSONObject("emp").get("id").toString();
													String contractPhoto1,contractPhoto2;
													contractPhoto1 = imgRelativePaths[20] == null ? "":imgRelativePaths[20];
													contractPhoto2 = imgRelativePaths[21] == null ? "":imgRelativePaths[21];
													StringBuffer params = new StringBuffer();
													// This query string starts with "?", unlike the
													// first submit's parameters, which start with "&".
													params.append("?currentEmpId=");//重新提交审核的操作人员
													params.append(sp.getString("empId", ""));
													params.append("&contractPhoto1=");
													params.append(contractPhoto1);
													params.append("&contractPhoto2=");
													params.append(contractPhoto2);
													params.append("&empRecId=");
													params.append(empRecId);
													progressUtils = new ProgressUtils(EntryApplicateActivity.this);
													progressUtils.show();
													// The reply arrives as method 106 in onSuccess.
													MarketAPI.postRequest(
															getApplicationContext(), EntryApplicateActivity.this,
															JsonData, 106, params.toString());
												} catch (JSONException e) {
													e.printStackTrace();
												}
												
											}
										});

							}
						} else {
							Utils.makeEventToast(getApplicationContext(),
									jobj.get("msg").toString(), true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.makeEventToast(getApplicationContext(), "发生异常", false);
				}
			}
			break;
		case 99:
			Registerlist = (ArrayList<DictItem>) obj;
			// An empty result only shows a toast and leaves the spinner as it was. A non-empty
			// result is cached in the database and appended after the placeholder.
			if ((Registerlist != null) && Registerlist.size() == 0) {
				Utils.makeEventToast(
						this,
						getResources().getString(R.string.noRelatedData), true);
				return;
			}
			if ((Registerlist != null) && Registerlist.size() > 0) {
				DatabaseHelper db = new DatabaseHelper(
						this.getApplicationContext());
				db.insertDicts(Registerlist);
				for (int i = 0; i < Registerlist.size(); i++) {
					registerlist.add(Registerlist.get(i).getItemName());
				}
			}
			registeradapter.notifyDataSetChanged();
			break;
		case 100:
			Nationlist = (ArrayList<DictItem>) obj;
			if ((Nationlist != null) && Nationlist.size() == 0) {
				Utils.makeEventToast(
						this,
						getResources().getString(R.string.noRelatedData), true);
				return;
			}
			if ((Nationlist != null) && Nationlist.size() > 0) {
				DatabaseHelper db = new DatabaseHelper(
						this.getApplicationContext());
				db.insertDicts(Nationlist);
				for (int i = 0; i < Nationlist.size(); i++) {
					nationlist.add(Nationlist.get(i).getItemName());
				}
			}
			// The EditSpinner is initialized again with the filled list so the new names appear.
			mSpinner.initDatas(nationlist, "",this);
			break;
		case 101:
			Stafflist = (ArrayList<DictItem>) obj;
			if ((Stafflist != null) && Stafflist.size() == 0) {
				Utils.makeEventToast(
						this,
						getResources().getString(R.string.noRelatedData), true);
				return;
			}
			if ((Stafflist != null) && Stafflist.size() > 0) {
				DatabaseHelper db = new DatabaseHelper(
						this.getApplicationContext());
				db.insertDicts(Stafflist);
				// stafflist is empty whenever this fallback runs, so Stafflist index i equals
				// spinner position i.
				for (int i = 0; i < Stafflist.size(); i++) {
					stafflist.add(Stafflist.get(i).getItemName());
					if(Stafflist.get(i).getItemName().equals("合同工")){
						mZgPosition = i;
					}
				}
			}
			staffadapter.notifyDataSetChanged();
			// Selecting the contract-worker position also triggers onItemSelected, which sets
			// mStaff.
			if(mZgPosition!=-1){
				zgxzV1.setSelection(mZgPosition, true);
			}
			break;
		case 106:
			if (obj != null) {
				try {
					JSONObject jobj = new JSONObject(obj.toString());
					Utils.makeEventToast(getApplicationContext(),jobj.getString("msg"), false);
					// The message is always shown; the screen closes only when status is true.
					if (jobj.getBoolean("status")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			progressUtils.cancel();
		// Only method 3 is handled beyond dismissing the progress view: the button is re-enabled
		// and the error text shown.
		switch (method) {
		case 3:
			saveBtn.setClickable(true);
			Utils.makeEventToast(getApplicationContext(), errorInfo, false);
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Each selection callback also forces the spinner to be visible.
		arg0.setVisibility(View.VISIBLE);
		switch (arg0.getId()) {
		case R.id.zgxzV1: // 人员性质
			mStaff = Stafflist.get(arg2).getItemCode();
			break;
		case R.id.lsV1: // 惯用手
			String ls = Lslist.get(arg2);
			if (ls.equals(getResources().getString(R.string.righthand)))
				mLs = "1";
			else if (ls.equals(getResources().getString(R.string.lefthand)))
				mLs = "0";
			break;
		case R.id.hjCodeV1: // 户籍
			if (registerlist.get(arg2).equals(
					getResources().getString(R.string.plese_select))) {
				mHjCode = "";
			} else {
				// Shifted by one for the placeholder: spinner position 3 reads Registerlist index
				// 2.
				mHjCode = Registerlist.get(arg2-1).getItemCode();
			}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		arg0.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSelect(String name, int position,String type) {
		// The position indexes Nationlist directly. The log tag is the position followed by "=".
		mMzCode = Nationlist.get(position).getItemCode();
		Log.e(position+"=", Nationlist.get(position).getItemName());
	}

}

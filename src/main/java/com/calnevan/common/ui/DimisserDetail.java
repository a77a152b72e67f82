/*
 * Shows the details of one resignation approval record and lets the user submit an approval for
 * it. onCreate binds the views, then getEmp parses the JSON string passed in the "Record" intent
 * extra. getEmp fills in the record-level fields and the two photos, and returns the nested "emp"
 * object, which initData copies into the employee fields. Two title tabs switch between the info
 * and picture scroll views. The save button sends request 38 through MarketAPI, and onSuccess or
 * onError handles the result for that id.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.MyAlertDialog;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离职审批详情
 * @ClassName DimisserDetail 
 */
public class DimisserDetail extends BaseActivity implements ApiAsyncTask.ApiRequestListener,   
View.OnClickListener 
{

	/**
	 * Disabled once an approval is submitted, and made clickable again in both onSuccess and
	 * onError for request 38, so one confirmation sends one request at a time.
	 */
	private Button saveBtn;
	private TextView title1,title2;
	private TextView IdV1,NameV1,StatusV1,approvalStatusV1,typeNameV1,OrgV1,PhoneV1,IdcardV1,AccountV1,TypeV1,DateV1,CreateEmpV1,AgeV1,SexV1,PositionV1,applyWorkDayV1;
	 
	/**
	 * Tab strip behind title1 and title2; its background swaps between tab1 and tab2 to mark the
	 * selected tab.
	 */
	private LinearLayout temp;
	/**
	 * Only one of these is visible at a time: basicinfo for the first tab, pzinfo for the second.
	 */
	private ScrollView basicinfo, pzinfo; 
	/**
	 * The record "id" from the intent, copied into empRecIds only when the user confirms the
	 * approval.
	 */
	private String auditId = "";
	private String empRecIds = "";
	/**
	 * Relative image paths appended to MarketAPI.getAPI_BASE_URL(); an empty value means the image
	 * is neither loaded nor clickable.
	 */
	private String dinissionPhoto = "";
	private String workHandoverPhoto = "";
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_dismiss_detail);

		// initView must run before getEmp, because getEmp writes into DateV1, StatusV1 and the
		// other views that initView looks up.
		this.initView();
		this.initData(getEmp(getIntent()));
		 
		 
	}

	private void initView() {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		saveBtn = (Button) findViewById(R.id.save);
		saveBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.makeDecisionTitle));
		
		temp = (LinearLayout) findViewById(R.id.tab_layout);
		basicinfo = (ScrollView) findViewById(R.id.infoView);
		pzinfo = (ScrollView) findViewById(R.id.picView);
		

		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);

		title1.setOnClickListener(this);
		title2.setOnClickListener(this);
		
		IdV1 = (TextView) findViewById(R.id.IdV1);
		NameV1 = (TextView) findViewById(R.id.NameV1);
		StatusV1 = (TextView) findViewById(R.id.StatusV1);
		approvalStatusV1 = (TextView) findViewById(R.id.approvalStatusV1);
		typeNameV1 = (TextView) findViewById(R.id.typeNameV1);
		OrgV1 = (TextView) findViewById(R.id.OrgV1);
		PhoneV1 = (TextView) findViewById(R.id.PhoneV1);
		IdcardV1 = (TextView) findViewById(R.id.IdcardV1);
		AccountV1 = (TextView) findViewById(R.id.AccountV1);
		 
		
		TypeV1 = (TextView) findViewById(R.id.TypeV1);
		DateV1 = (TextView) findViewById(R.id.DateV1);
		CreateEmpV1 = (TextView) findViewById(R.id.CreateEmpV1);
		AgeV1 = (TextView) findViewById(R.id.AgeV1);
		SexV1 = (TextView) findViewById(R.id.SexV1);
		PositionV1 = (TextView) findViewById(R.id.PositionV1);
		applyWorkDayV1 = (TextView) findViewById(R.id.applyWorkDayV1);
		
		 
		
	}

	 
	/**
	 * Parses the "Record" extra, stores the id and photo paths in fields, and fills the
	 * record-level views as a side effect. It returns the nested "emp" object, or null if there is
	 * no intent or parsing fails.
	 */
	private JSONObject getEmp(Intent intent)
	{

		JSONObject emp = null;
		if (intent != null) {
			String rec = intent.getStringExtra("Record");
			JSONObject oneRecord = null;
			try {
				oneRecord = new JSONObject(rec);
				  
				 
					// Each key is checked with isNull, so a missing key or a JSON null leaves the
					// field at "" and the view at its layout text.
					if(!oneRecord.isNull("id"))
					auditId = oneRecord.getString("id");
					
					if(!oneRecord.isNull("dinissionPhoto"))
					dinissionPhoto= oneRecord.getString("dinissionPhoto");
					
					if(!oneRecord.isNull("workHandoverPhoto"))
					workHandoverPhoto= oneRecord.getString("workHandoverPhoto");
					
					ImageView dinissionPhotov = (ImageView) findViewById(R.id.dinissionPhoto);
					// The click listener is attached only when a path exists, so the photo cases
					// in onClick always build a URL from a non-empty path.
					if(dinissionPhoto !=null&& !dinissionPhoto.equals("")){
						loader.displayImage(MarketAPI.getAPI_BASE_URL()+dinissionPhoto,
			    				dinissionPhotov);
						dinissionPhotov.setOnClickListener(this);
					}
					
					ImageView workHandoverPhotov = (ImageView) findViewById(R.id.workHandoverPhoto);
					if(workHandoverPhoto !=null&& !workHandoverPhoto.equals("")){
						loader.displayImage(MarketAPI.getAPI_BASE_URL()+workHandoverPhoto,
			    				workHandoverPhotov);
						workHandoverPhotov.setOnClickListener(this);
					}
					
					if(!oneRecord.isNull("workHandover")){
						TextView workHandover = (TextView) findViewById(R.id.workHandover);
						// Only the exact value "Y" selects the first label; any other value, such
						// as "N" or "", selects the second. The four checks below follow the same
						// rule.
						workHandover.setText(oneRecord.getString("workHandover").equals("Y")?"已交接":"未交接");
					}
						
					if(!oneRecord.isNull("returnSecurityCard")){
						TextView returnSecurityCard = (TextView) findViewById(R.id.returnSecurityCard);
						returnSecurityCard.setText(oneRecord.getString("returnSecurityCard").equals("Y")?"已归还":"未归还");
					}
					if(!oneRecord.isNull("stopInsurance")){
						TextView stopInsurance = (TextView) findViewById(R.id.stopInsurance);
						stopInsurance.setText(oneRecord.getString("stopInsurance").equals("Y")?"已停买":"未停买");
					}
					if(!oneRecord.isNull("cardHandover")){
						TextView cardHandover = (TextView) findViewById(R.id.cardHandover);
						cardHandover.setText(oneRecord.getString("cardHandover").equals("Y")?"已移交":"未移交");
					}
					if(!oneRecord.isNull("dormitoryOutside")){
						TextView dormitoryOutside = (TextView) findViewById(R.id.dormitoryOutside);
						dormitoryOutside.setText(oneRecord.getString("dormitoryOutside").equals("Y")?"已迁出":"未迁出");
					}
					
					 
					if(!oneRecord.isNull("createTime"))
					DateV1.setText(oneRecord.getString("createTime")); 
					if(!oneRecord.isNull("statusName"))
					StatusV1.setText(oneRecord.getString("statusName"));
					if(!oneRecord.isNull("approvalStatusName"))
					approvalStatusV1.setText(oneRecord.getString("approvalStatusName"));
					if(!oneRecord.isNull("typeName"))
					typeNameV1.setText(oneRecord.getString("typeName"));
						
					// getJSONObject throws if "emp" is missing or not an object. The views set
					// above keep their text, and null is returned.
					emp = oneRecord.getJSONObject("emp");
			
				
			} catch (JSONException e) {
				// On a JSONException, emp stays null, so initData returns without touching the
				// employee fields.
				e.printStackTrace();
			}
		}
		return emp;
	
	}
	
	private void initData(JSONObject emp) {
		// Null when getEmp found no intent or failed to parse; the employee fields then keep their
		// layout defaults.
		if (emp == null) return;
		 
		 
		try {
			// Same isNull guard as in getEmp: only keys with a non-null value overwrite the
			// matching view.
			if(!emp.isNull("empId"))
			IdV1.setText(emp.getString("empId"));
			if(!emp.isNull("empName"))
			NameV1.setText(emp.getString("empName"));
			if(!emp.isNull("empOrgName"))
			OrgV1.setText(emp.getString("empOrgName"));
			if(!emp.isNull("mobilePhone"))
			PhoneV1.setText(emp.getString("mobilePhone"));
			if(!emp.isNull("bankAccount"))
			AccountV1.setText(emp.getString("bankAccount"));
			if(!emp.isNull("idCard"))
			IdcardV1.setText(emp.getString("idCard"));
			if(!emp.isNull("userTypeName"))
			TypeV1.setText(emp.getString("userTypeName"));
			if(!emp.isNull("createEmpName"))
			CreateEmpV1.setText(emp.getString("createEmpName"));
			if(!emp.isNull("birthDay"))
			AgeV1.setText(emp.getString("birthDay"));
			if(!emp.isNull("sex"))
			SexV1.setText(emp.getString("sex"));
			if(!emp.isNull("position"))
			PositionV1.setText(emp.getString("position"));
			if(!emp.isNull("applyWorkDay"))
			applyWorkDayV1.setText(emp.getString("applyWorkDay"));
			
			 
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	 
	 
	 
	@Override
	public void onSuccess(int method, Object data) {
		// The progress dialog is cancelled before the method id is checked, so it closes even for
		// ids this screen does not handle.
		if (progressUtils != null)
			progressUtils.cancel();
		switch (method) {
		// Request 38 is the one sent by saveApproval. For it, data is cast to String and shown as
		// the toast message.
		case 38:
			  Utils.makeEventToast(getApplicationContext(), (String)data, true);
			  saveBtn.setClickable(true);
			  // RESULT_OK lets the launching activity know the approval succeeded before this
			  // screen closes.
			  setResult(RESULT_OK);
		      this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			progressUtils.cancel();
		switch (method) {
		case 38:
			// The screen stays open after an error, and re-enabling the button lets the user
			// submit again.
			saveBtn.setClickable(true);
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		default:
			break;
		}
	}
  
	@Override
	public void onClick(View v) {
		String mPath;
		Intent iachg = null;
		switch (v.getId()) { 
			case R.id.nav_btn_back:
	        	this.finish();
	        	break;
	        // Opens ZoomViewActivity with the full image URL in the "picpath" extra.
	        case R.id.dinissionPhoto:
	    		 mPath = MarketAPI.getAPI_BASE_URL()
						+ dinissionPhoto;
	    		 iachg = new Intent();
	    		 iachg.setClass(this, ZoomViewActivity.class);
	    		 iachg.putExtra("picpath",mPath);
	    		 startActivity(iachg);
	             break;
	        case R.id.workHandoverPhoto:
	    		 mPath = MarketAPI.getAPI_BASE_URL()
						+ workHandoverPhoto;
	    		 iachg = new Intent();
	    		 iachg.setClass(this, ZoomViewActivity.class);
	    		 iachg.putExtra("picpath",mPath);
	    		 startActivity(iachg);
	             break;
	        case R.id.save:
					// Builds a confirmation dialog; cancel only dismisses it, and only the
					// positive handler submits.
					final MyAlertDialog ad = new MyAlertDialog(this);
					ad.setTitle(getResources().getString(R.string.sys_tip));
					ad.setMessage(getResources().getString(R.string.dismiss_sptip));
					
					ad.setNegativeButton(getResources().getString(R.string.sys_cancel),  new View.OnClickListener() {  
	                      
					   	@Override  
					   	 public void onClick(View arg0) {  
					   		ad.dismiss();
					   	 }               
					 });  
					
					ad.setPositiveButton(getResources().getString(R.string.sys_sure),  new View.OnClickListener() {  
	                   
					   	@Override  
					   	 public void onClick(View v) {  
					   		ad.dismiss();
							// empRecIds is set here, just before the request, so saveApproval
							// always sends the id of the record currently shown.
							empRecIds = auditId;
							// Blocks repeat taps until onSuccess or onError re-enables the button.
							saveBtn.setClickable(false);
		        	    	saveApproval();
					   	 }               
					 });  
					
	            break;	
	        // Selects the info tab: white text on title1 and black on title2, with the info view
	        // shown and the picture view hidden. title2 does the reverse.
	        case R.id.title1:  
	        	temp.setBackgroundResource(R.drawable.tab1);  
	        	title1.setTextColor(Color.WHITE);  
	        	title2.setTextColor(Color.BLACK);   
	        	basicinfo.setVisibility(View.VISIBLE);  
	        	pzinfo.setVisibility(View.GONE);  
	            break;  
	        case R.id.title2:  
	        	temp.setBackgroundResource(R.drawable.tab2);  
	        	title1.setTextColor(Color.BLACK);  
	        	title2.setTextColor(Color.WHITE);  
	        	basicinfo.setVisibility(View.GONE);  
	        	pzinfo.setVisibility(View.VISIBLE);  
	            break;  
		 }    
	}   
	
	 protected void saveApproval()
	    {
		 	// Created only on first use and reused after that; onSuccess and onError cancel it.
		 	if(progressUtils == null) progressUtils = new ProgressUtils(this);
	    	progressUtils.show();
	    	// For example, with "empRecId" stored as "E7" and empRecIds "A12", the body is
	    	// "currentEmpId=E7&empRecIds=A12". The stored value falls back to "" if it is absent.
	    	String param = String.format("currentEmpId=%s&empRecIds=%s", 
	    			sp.getString("empRecId", ""), empRecIds
			);
	    	// The reply comes back through onSuccess or onError with method id 38, because this
	    	// activity is passed as the listener.
	    	MarketAPI.saveDismissapproval(this.getApplicationContext(), this,param);
	    }
	 
 
}

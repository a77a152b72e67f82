/*
 * Shows one record passed in by the list screen under the "dimissionrecord" extra, split into two
 * tabbed scroll views, and lets the user withdraw it. initView fills every field and keeps the
 * record id and both photo paths in fields that onClick reads later. Tapping a photo opens a zoom
 * screen with its full URL. The save button opens a reason dialog; a non-empty reason sends
 * MarketAPI.recallDismiss, whose result comes back through onSuccess or onError. A successful
 * recall returns RESULT_OK so the list screen reloads.
 */
package com.calnevan.common.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.entity.DimissionRecord;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.io.Serializable;

public class DimissionRecordDetailActivity extends BaseActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	/**
	 * Relative path of the first photo, kept so onClick can build the same full URL that initView
	 * loaded; when it is null or empty, no click listener is attached to the image.
	 */
	private String dinissionPhoto_url;
	private String workHandoverPhoto_url;
	private TextView title1;
	private TextView title2;
	private ScrollView otherInfo;
	private ScrollView baseInfo;
	private LinearLayout temp;
	/**
	 * Record id copied from the intent extra and sent with the recall request.
	 */
	private String Id="";
	/**
	 * Created anew by queryDialog on each tap of the save button; the submit and cancel branches
	 * of onClick dismiss it, so they rely on it having been built first.
	 */
	private Dialog queryDialog;
	/**
	 * Reason field inside the current queryDialog, read when its submit button is tapped.
	 */
	private EditText recallReasonExt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before the content view is set, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.acticity_dimissionrecord);
		// The list screen puts the record under this key, and the cast expects a DimissionRecord
		// there.
		Serializable obj=getIntent().getSerializableExtra("dimissionrecord");
		DimissionRecord dimission=(DimissionRecord)obj;
		initView(dimission);
	}

	@SuppressLint("NewApi")
	private void initView(DimissionRecord dimission) {
		Id=dimission.getId();
		// Tab strip whose background onClick swaps between two drawables to mark the active tab.
		temp=(LinearLayout) findViewById(R.id.tab_layout);
		otherInfo=(ScrollView) findViewById(R.id.otherInfo);
		baseInfo=(ScrollView) findViewById(R.id.baseInfo);
		title1=(TextView) findViewById(R.id.title1);
		title2=(TextView) findViewById(R.id.title2);
		title2.setText(getResources().getString(R.string.about_inst));

		title1.setOnClickListener(this);
		title2.setOnClickListener(this);
		
		TextView TitleTxt = (TextView) findViewById(R.id.title);
		TitleTxt.setText(getResources().getString(R.string.dismiss_record));
		Button backBtn = (Button) findViewById(R.id.nav_btn_back);
		Button saveBtn = (Button) findViewById(R.id.save);
		saveBtn.setBackgroundResource(R.drawable.nav_ch_btn_sel);
		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		
		TextView empId=(TextView) findViewById(R.id.empId);
		empId.setText(dimission.getEmp().getEmpId());
		
		TextView empName=(TextView) findViewById(R.id.empName);
		empName.setText(dimission.getEmp().getEmpName());
		
		TextView empOrg=(TextView) findViewById(R.id.empOrg);
		empOrg.setText(dimission.getEmp().getEmpOrgName());
		
		TextView sex=(TextView) findViewById(R.id.sex);
		sex.setText(dimission.getEmp().getSex());
		
		TextView mobilePhone=(TextView) findViewById(R.id.mobilePhone);
		mobilePhone.setText(dimission.getEmp().getMobilePhone());
		
		TextView createTime=(TextView) findViewById(R.id.createTime);
		createTime.setText(dimission.getCreateTime());
		
		TextView typeName=(TextView) findViewById(R.id.typeName);
		typeName.setText(dimission.getTypeName());
		
		TextView statusName=(TextView) findViewById(R.id.statusName);
		statusName.setText(dimission.getStatusName());
		
		TextView approvalStatusName=(TextView) findViewById(R.id.approvalStatusName);
		approvalStatusName.setText(dimission.getApprovalStatusName());
		
		TextView approvalTime=(TextView) findViewById(R.id.approvalTime);
		approvalTime.setText(dimission.getApprovalTime());
		
		TextView dimissionDate=(TextView) findViewById(R.id.dimissionDate);
		dimissionDate.setText(dimission.getDimissionDate());
		
		TextView reason=(TextView) findViewById(R.id.reason);
		reason.setText(dimission.getReason());
		
		TextView createEmp=(TextView) findViewById(R.id.createEmp);
		createEmp.setText(dimission.getCreateEmp());
		
		TextView remark=(TextView) findViewById(R.id.remark);
		remark.setText(dimission.getRemark());
		
		//离职图片
		ImageView dinissionPhoto = (ImageView) findViewById(R.id.dinissionPhoto);
		dinissionPhoto_url = dimission.getDinissionPhoto();
		// The image is loaded and made tappable only for a non-empty path, so a record without a
		// photo leaves the view blank and inert.
		if (dinissionPhoto_url!=null&&!dinissionPhoto_url.equals("")) {
			loader.displayImage(MarketAPI.getAPI_BASE_URL()+dinissionPhoto_url, dinissionPhoto);
			dinissionPhoto.setOnClickListener(this);
		}
		ImageView workHandoverPhoto = (ImageView) findViewById(R.id.workHandoverPhoto);
		workHandoverPhoto_url = dimission.getWorkHandoverPhoto();
		if (workHandoverPhoto_url!=null&&!workHandoverPhoto_url.equals("")) {
			loader.displayImage(MarketAPI.getAPI_BASE_URL()+workHandoverPhoto_url, workHandoverPhoto);			
			workHandoverPhoto.setOnClickListener(this);
		}
		
		TextView workHandover=(TextView) findViewById(R.id.workHandover);
		// Each of these five flags shows one of two fixed labels, the first when the value equals
		// "Y" and the second otherwise; equals is called on the flag itself, so the record must
		// hold a non-null value for each.
		workHandover.setText(dimission.getWorkHandover().equals("Y")?"已交接":"未交接");
		
		TextView returnSecurityCard=(TextView) findViewById(R.id.returnSecurityCard);
		returnSecurityCard.setText(dimission.getReturnSecurityCard().equals("Y")?"已归还":"未归还");
		
		TextView stopInsurance=(TextView) findViewById(R.id.stopInsurance);
		stopInsurance.setText(dimission.getStopInsurance().equals("Y")?"已停买":"未停买");
		
		TextView cardHandover=(TextView) findViewById(R.id.cardHandover);
		cardHandover.setText(dimission.getCardHandover().equals("Y")?"已移交":"未移交");
		
		TextView dormitoryOutside=(TextView) findViewById(R.id.dormitoryOutside);
		dormitoryOutside.setText(dimission.getDormitoryOutside().equals("Y")?"已迁出":"未迁出");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		// The save button opens the recall-reason dialog.
		case R.id.save:
			queryDialog();
			break;
		case R.id.dinissionPhoto:
			// The full URL is the API base URL plus the stored path, the same form initView used
			// to load the image.
			String mPath = MarketAPI.getAPI_BASE_URL()+dinissionPhoto_url;
			Intent intent = new Intent();
			intent.setClass(this, com.calnevan.common.ui.ZoomViewActivity.class);
			intent.putExtra("picpath", mPath);
			startActivity(intent);
			break;
		case R.id.workHandoverPhoto:
			mPath = MarketAPI.getAPI_BASE_URL()+workHandoverPhoto_url;
			intent = new Intent();
			intent.setClass(this, com.calnevan.common.ui.ZoomViewActivity.class);
			intent.putExtra("picpath", mPath);
			startActivity(intent);
			break;
		// The two tab titles swap text colours and the strip background, and show exactly one of
		// baseInfo and otherInfo.
		case R.id.title1:
			temp.setBackgroundResource(R.drawable.tab1);
			title1.setTextColor(Color.WHITE);
			title2.setTextColor(Color.BLACK);
			baseInfo.setVisibility(View.VISIBLE);
			otherInfo.setVisibility(View.GONE);
			break;
		case R.id.title2:
			title1.setTextColor(Color.BLACK);
			title2.setTextColor(Color.WHITE);
			temp.setBackgroundResource(R.drawable.tab2);
			baseInfo.setVisibility(View.GONE);
			otherInfo.setVisibility(View.VISIBLE);
			break;
		// The dialog's buttons share this listener. An empty reason shows an alert and returns
		// with the dialog still open. Otherwise the dialog closes, the progress indicator is shown
		// if it is idle, and the recall is sent with Id and the reason.
		case R.id.btn_dialog_query:
			String recallReason = recallReasonExt.getText().toString();
			if (recallReason == null
					|| recallReason.equals("")) {
				new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.sys_tip))
						.setMessage(
								getResources().getString(
										R.string.inputreason_tip))
						.setPositiveButton(getResources().getString(R.string.sys_sure),
										null).show();
				return;
			}
			queryDialog.dismiss();
			if (progressUtils != null && !progressUtils.isRunning()) {
				progressUtils.show();
			}
			MarketAPI.recallDismiss(getApplicationContext(), this, Id, recallReason);
			break;
		case R.id.btn_dialog_cancel:
			queryDialog.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a new dialog on every call, so text typed earlier in the reason field is not kept;
	 * both buttons route back to onClick by their ids.
	 */
	private void queryDialog() {
		queryDialog = new Dialog(this, R.style.dialog);
		queryDialog.setContentView(R.layout.dialog_rzsp);
		TextView title = (TextView) queryDialog
				.findViewById(R.id.tv_dialog_title);
		title.setText("离职申请撤回");
		recallReasonExt = (EditText) queryDialog
				.findViewById(R.id.rejectReason);
		recallReasonExt.setHint("请填写撤回原因");
		Button btnDialogSubmit = (Button) queryDialog
				.findViewById(R.id.btn_dialog_query);
		Button btnDialogCancel = (Button) queryDialog
				.findViewById(R.id.btn_dialog_cancel);
		btnDialogSubmit.setOnClickListener(this);
		btnDialogCancel.setOnClickListener(this);
		queryDialog.show();
	}
	/**
	 * The progress indicator is cancelled before any result is handled. For method 40 the returned
	 * object is toasted and RESULT_OK is set before finish, so the list screen, which started this
	 * one with request code 300, reloads its first page.
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		switch (method) {
		/********************撤回离职申请****************************/		
		case 40:
			Utils.makeEventToast(getApplicationContext(), obj.toString(), true);	
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		switch (method) {
		/********************撤回离职申请****************************/	
		case 40:
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		default:
			break;
		}
	}

}

/*
 * Shows one personnel approval record, passed in the intent as a serialized Approval, and lets the
 * user approve or reject it. initView fills the basic-info tab from the record, and the second tab
 * loads the record's pictures from the server the first time it is opened. The save button opens a
 * popup whose two items either send the approval at once or open a dialog for a rejection reason,
 * whose buttons are routed back through onClick. Server replies reach onSuccess and onError keyed
 * by method 8 for images and 9 or 10 for the decision, and a decision closes the screen with
 * result 120.
 */
package com.calnevan.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevan.common.adapter.ApprovalImageAdpater;
import com.calnevan.common.entity.Approval;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonnelDocDetailActivity extends BaseActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener,AdapterView.OnItemClickListener {

	private LinearLayout temp;
	private ScrollView basicinfo;
	private LinearLayout pzinfo;
	private TextView title1;
	private TextView title2;
	private ListView photoList;
	private TextView mInfo;
	private Button saveBtn;
	/**
	 * Created anew by queryDialog each time reject is chosen; its buttons use this activity as
	 * their click listener.
	 */
	Dialog queryDialog;
	PopupWindow pw;
	Approval approval;
	String refuseReason;
	EditText rejectReason;
	/**
	 * Stays null until the image request succeeds, which is how the picture tab knows whether to
	 * fetch; a failed fetch leaves it null, so the next tab press tries again.
	 */
	ArrayList<HashMap<String, String>> imageList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_persondocdetail);
		initView();
	}

	void initView() {
		// When no Approval extra is present nothing is looked up or bound, so the views and
		// listeners stay unset.
		if (getIntent() != null) {
			approval = (Approval) getIntent().getSerializableExtra("approval");
			if (approval != null) {
				TextView title = (TextView) findViewById(R.id.title);
				title.setText(getResources().getString(R.string.grda));

				temp = (LinearLayout) findViewById(R.id.tab_layout);
				basicinfo = (ScrollView) findViewById(R.id.infoView);
				pzinfo = (LinearLayout) findViewById(R.id.picView);
				title1 = (TextView) findViewById(R.id.title1);
				title2 = (TextView) findViewById(R.id.title2);
				title1.setOnClickListener(this);
				title2.setOnClickListener(this);
				findViewById(R.id.nav_btn_back).setOnClickListener(this);
				saveBtn=(Button)findViewById(R.id.save);
				// The save button is reused as the action button that opens the approve/reject
				// menu.
				saveBtn.setBackgroundResource(R.drawable.nav_cz_btn_sel);
				saveBtn.setOnClickListener(this);
				photoList = (ListView) findViewById(R.id.phoneList);
				mInfo = (TextView) findViewById(R.id.info);

				/************************************************* 单元格信息 ***********************************************/

				TextView tvId = (TextView) findViewById(R.id.IdV1);
				TextView tvName = (TextView) findViewById(R.id.NameV1);
				TextView tvStatus = (TextView) findViewById(R.id.StatusV1);
				TextView tvOrg = (TextView) findViewById(R.id.OrgV1);
				TextView tvPhone = (TextView) findViewById(R.id.PhoneV1);
				TextView tvIdCard = (TextView) findViewById(R.id.IdcardV1);
				TextView tvAccount = (TextView) findViewById(R.id.AccountV1);

				TextView tvEntryType = (TextView) findViewById(R.id.TypeV1);
				TextView tvAppDate = (TextView) findViewById(R.id.DateV1);
				TextView tvApprovalName = (TextView) findViewById(R.id.CreateEmpV1);

				TextView tvAge = (TextView) findViewById(R.id.AgeV1);
				TextView tvSex = (TextView) findViewById(R.id.SexV1);
				TextView tvPosition = (TextView) findViewById(R.id.PositionV1);

				TextView tvSecurityID = (TextView) findViewById(R.id.securityID);
				TextView tvEntryDate = (TextView) findViewById(R.id.entryDate);
				TextView tvDimissDate = (TextView) findViewById(R.id.dimissDate);
				TextView tvSecurity = (TextView) findViewById(R.id.security);
				TextView tvContactEndDay=(TextView)findViewById(R.id.ContactEndDay);

				tvId.setText(approval.getEmpId());
				tvName.setText(approval.getEmpName());
				tvStatus.setText(approval.getUserStatusName()); // 入职状态
				tvOrg.setText(approval.getEmpOrgName()); // 部门
				tvPhone.setText(approval.getMobilePhone()); // 来至资料填写
				tvIdCard.setText(approval.getIdCard()); // 身份证 来至资料填写
				tvAccount.setText(approval.getBankAccount()); // 银行 来至资料填写

				tvEntryType.setText(approval.getUserTypeName());
				tvAppDate.setText(approval.getApplyWorkDay());
				tvApprovalName.setText(approval.getCreateEmpName());
				tvAge.setText(approval.getBirthDay()); // 年龄 来至资料填写
				tvSex.setText(approval.getSex()); // 性别
				tvPosition.setText(approval.getPosition()); // 来至资料填写
				// 保安卡 入职日期 离职日期
				tvSecurityID.setText(approval.getTmpVarchar8());
				tvEntryDate.setText(approval.getWorkDay());
				tvSecurity.setText(approval.getInsuranceStutas());
				tvDimissDate.setText(approval.getDimissionDay());
				tvContactEndDay.setText(approval.getContractEndDay());

				/************************************************* 单元格信息 ***********************************************/
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title1:
			// The two tabs swap the strip background, the title colours and which of the two
			// panels is visible.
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
			// Images are fetched only once; later visits reuse the list already bound to
			// photoList.
			if (imageList == null) {
				if (progressUtils != null && !progressUtils.isRunning()) {
					progressUtils.show();
				}
				MarketAPI.loadEntryApproDetalImage(getApplicationContext(),
						this, approval.getId());
			}

			break;

		case R.id.save:
			// The popup is anchored directly below the pressed button.
			showPopupWindow(v);
			break;
		// Submit in the rejection dialog: an empty reason keeps the dialog open and shows an
		// alert, otherwise the reason and the stored "empRecId" go to the refuse call.
		case R.id.btn_dialog_query:
			refuseReason = rejectReason.getText().toString();
			if (!TextUtils.isEmpty(refuseReason)) {
				queryDialog.dismiss();
				progressUtils.show();
				MarketAPI.doEntryApprovalRefuse(getApplicationContext(), this,
						approval.getId(), refuseReason, sp.getString("empRecId", ""));
			} else {
				new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.sys_tip))
						.setMessage(getResources().getString(R.string.refuse_reason))
						.setPositiveButton(getResources().getString(R.string.sys_sure), null)
						.show();
			}
			break;
		case R.id.btn_dialog_cancel:
			queryDialog.dismiss();
			break;
		case R.id.nav_btn_back:
			// Back reports RESULT_CANCELED, unlike a completed decision, which reports 120.
			setResult(RESULT_CANCELED);
			finish();
			break;

		default:
			break;
		}

	}
	/**
	 * 操作菜单：审批通过 / 审批不通过
	 */
	void showPopupWindow(View v) {
		View view = getLayoutInflater().inflate(R.layout.pop_list_activity, null);
		ListView popList = (ListView) view.findViewById(R.id.pop_list);
		popList.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, new String[] {
				getResources().getString(R.string.click_approval),
				getResources().getString(R.string.click_reject) }));
		popList.setOnItemClickListener(this);
		pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_btn_bg_n));
		pw.showAsDropDown(v, 0, 0);
	}

	/**
	 * 点击listView item
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		pw.dismiss();
		// Position 0 is the approve item and 1 the reject item, in the order of the adapter array
		// built in showPopupWindow.
		switch (position) {
		case 0:
			if (progressUtils != null && !progressUtils.isRunning()) {
				progressUtils.show();
			}
			MarketAPI
					.doEntryApproval(getApplicationContext(), this,
							approval.getId(), sp.getString("empRecId", ""));
			break;
		case 1:
			queryDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 填写不通过原因对话框
	 */
	private void queryDialog() {
		// Built fresh on each reject request, so the reason field starts empty and rejectReason
		// points at the newest dialog's field.
		queryDialog = new Dialog(this, R.style.dialog);
		queryDialog.setContentView(R.layout.dialog_rzsp);
		rejectReason = (EditText) queryDialog.findViewById(R.id.rejectReason);
		Button btnDialogSubmit = (Button) queryDialog
				.findViewById(R.id.btn_dialog_query);
		Button btnDialogCancel = (Button) queryDialog
				.findViewById(R.id.btn_dialog_cancel);
		btnDialogSubmit.setOnClickListener(this);
		btnDialogCancel.setOnClickListener(this);
		queryDialog.show();
	}

	/********************** 接口回调 ********************************************************************/
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) {

		// The spinner is cancelled for every reply before the method switch.
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		switch (method) {
		case 8:// 获取图片信息
			imageList = (ArrayList<HashMap<String, String>>) obj;
			// An empty image list shows the no-data text and binds no adapter, but imageList is
			// still set, so the tab will not fetch again.
			if (imageList.size() == 0) {
				mInfo.setVisibility(View.VISIBLE);
				mInfo.setText(getResources().getString(R.string.noRelatedData));
			} else {
				
				ApprovalImageAdpater imgAdapter = new ApprovalImageAdpater(this,imageList,loader);
				photoList.setAdapter(imgAdapter);
				photoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Each image row map holds a relative "picpath"; it is prefixed with the
						// API base URL before opening the zoom view, and an empty path gives a
						// toast instead.
						String mPath = imageList.get(position).get("picpath");
						if (!TextUtils.isEmpty(mPath)) {
							Intent intent = new Intent();
							intent.setClass(
									PersonnelDocDetailActivity.this,
									ZoomViewActivity.class);
							intent.putExtra("picpath",
									MarketAPI.getAPI_BASE_URL() + mPath);
							startActivity(intent);
						} else {
							Utils.makeEventToast(getApplicationContext(),
									"图片路径错误", false);
						}
					}
				});
			}
			break;
		// Both decision calls return a message string to show; result 120 tells the caller that
		// the record was decided.
		case 9: // 通过并诺或者审批不通过
		case 10:
			Utils.makeEventToast(getApplicationContext(), (String) obj, false);
			setResult(120);
			finish();
			break;

		}

	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		switch (method) {
		case 8:
		case 9:
		case 10:
			// Failures of the image load and of both decision calls are shown as a toast, and the
			// screen stays open so the user can retry.
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		}
	}
}

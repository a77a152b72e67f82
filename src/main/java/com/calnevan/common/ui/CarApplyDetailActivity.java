/*
 * Shows one car-use application received as the "carRecord" intent extra and lets the user approve
 * or reject it. The title-bar save button opens a two-item popup: item 0 sends an approval at
 * once, and item 1 opens a dialog whose reason must be non-empty before a refusal is sent. Replies
 * for methods 141 and 142 arrive in onSuccess and onError; success shows the returned text, sets
 * result code 120 and closes the screen, while the back button sets result 0.
 */
package com.calnevan.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.CarRecord;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CarApplyDetailActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener, AdapterView.OnItemClickListener {

	private ScrollView basicinfo;
	private Button saveBtn;
	/**
	 * Popup opened by the save button, kept so onItemClick can dismiss it after a choice.
	 */
	PopupWindow pw;
	CarRecord carRecord;
	/**
	 * queryDialog and rejectReason are created only in queryDialog(), so the dialog branches of
	 * onClick can run only after the reject item was chosen.
	 */
	Dialog queryDialog; //没有通过对话框
	EditText rejectReason; //没有通过原因
	String refuseReason; //没有通过原因
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_carapproval_detail);

		initView();
	}

	/**
	 * Every view, including the back and save listeners, is set up only when the record extra is
	 * present; without it the layout shows with no working buttons.
	 */
	void initView() {
		if (getIntent() != null) {
			carRecord = (CarRecord) getIntent().getSerializableExtra("carRecord");
			if (carRecord != null) {

				TextView title = (TextView) findViewById(R.id.title);
				title.setText(getResources().getString(R.string.approval_detail));

				basicinfo = (ScrollView) findViewById(R.id.infoView1);
				View backBtn = findViewById(R.id.nav_btn_back);
				backBtn.setOnClickListener(this);

				saveBtn = (Button) findViewById(R.id.save);
				saveBtn.setBackgroundResource(R.drawable.nav_cz_btn_sel);
				saveBtn.setOnClickListener(this);

				TextView tvId = (TextView) findViewById(R.id.ycdh);
				TextView tvName = (TextView) findViewById(R.id.ycr);
				TextView tvStatus = (TextView) findViewById(R.id.status);
				TextView tvOrg = (TextView) findViewById(R.id.hcrq);
				TextView tvPhone = (TextView) findViewById(R.id.yccx);
				TextView tvIdCard = (TextView) findViewById(R.id.cclc);
				TextView tvAccount = (TextView) findViewById(R.id.ccyl);
				TextView tvEntryType = (TextView) findViewById(R.id.sqsj);
				TextView tvAppDate = (TextView) findViewById(R.id.ycrq);

				TextView tvApprovalName = (TextView) findViewById(R.id.destinate);
				TextView tvAge = (TextView) findViewById(R.id.ycsy);
				TextView tvSex = (TextView) findViewById(R.id.yccp);
				TextView tvPosition = (TextView) findViewById(R.id.Starttime);

				tvId.setText(carRecord.getApplyNo());
				tvName.setText(carRecord.getApplyName());
				tvStatus.setText(carRecord.getStatusName());
				tvOrg.setText(carRecord.getExpectReturnDate());
				tvPhone.setText(carRecord.getCarTypeName());
				tvIdCard.setText(carRecord.getMilesNow());
				tvAccount.setText(carRecord.getOilNow());
				tvEntryType.setText(carRecord.getCreateTime());
				tvAppDate.setText(carRecord.getApplyDate());

				tvApprovalName.setText(carRecord.getEndLocus());
				tvAge.setText(carRecord.getApplyReason());
				tvSex.setText(carRecord.getCarNo());
				tvPosition.setText(carRecord.getOutLocus());
			}
		}
	}

	/**
	 * One listener serves both title-bar buttons and the two buttons of the reason dialog.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_btn_back:
			// Result 0 marks leaving by back, as opposed to the 120 set after a successful reply.
			setResult(0);
			finish();
			break;
		case R.id.save:
			showPopupWindow(view);
			break;
		case R.id.btn_dialog_cancel:
			queryDialog.dismiss();
			break;
		case R.id.btn_dialog_query:
			// An empty reason keeps the dialog open and shows an alert; a non-empty one closes it,
			// shows the progress indicator (creating it if needed) and sends the refusal with the
			// record id.
			refuseReason = rejectReason.getText().toString();
			if (!TextUtils.isEmpty(refuseReason)) {
				queryDialog.dismiss();
				if (null == progressUtils) {
					progressUtils = new ProgressUtils(this);
				}
				if (!progressUtils.isRunning()) {
					progressUtils.show();
				}
				MarketAPI.doCarEntryApprovalRefuse(getApplicationContext(), this, carRecord.getId(), refuseReason);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.sys_tip));
				builder.setMessage(getResources().getString(R.string.refuse_reason));
				builder.setPositiveButton(getResources().getString(R.string.sys_sure), null);
				builder.show();
			}
			break;
		}
	}

	/**
	 * Builds a new popup on each tap, anchored below the tapped button; the order the items are
	 * added fixes their positions, 0 for approve and 1 for reject.
	 */
	void showPopupWindow(View view) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.pop_list_activity, null);
		ListView popList = (ListView) contentView.findViewById(R.id.pop_list);

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> checked = new HashMap<String, Object>();
		checked.put("text", getResources().getString(R.string.click_approval));
		checked.put("image", R.drawable.submit);
		list.add(checked);

		HashMap<String, Object> notChecked = new HashMap<String, Object>();
		notChecked.put("text", getResources().getString(R.string.click_reject));
		notChecked.put("image", R.drawable.reflect);
		list.add(notChecked);

		SimpleAdapter sa = new SimpleAdapter(this, list, R.layout.pop_item_activity, new String[] { "text", "image" },
				new int[] { R.id.tvpop, R.id.ivpop });
		popList.setAdapter(sa);

		pw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, with a background set, so a touch outside the popup
		// closes it.
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_btn_bg_n));

		pw.showAsDropDown(view, 0, 0);

		popList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (pw != null) {
			pw.dismiss();
		}
		switch (position) {
		// Position 0 shows the progress indicator only if one already exists, unlike the refusal
		// path, then sends the approval for the record id.
		case 0:
			if (null != progressUtils) {
				if (!progressUtils.isRunning()) {
					progressUtils.show();
				}
			}
			MarketAPI.doCarEntryApproval(getApplicationContext(), this, carRecord.getId());
			break;
		case 1:
			queryDialog();
			break;
		}
	}

	/**
	 * 弹出框， 没通过原因
	 */
	private void queryDialog() {
		queryDialog = new Dialog(this, R.style.dialog);
		queryDialog.setContentView(R.layout.dialog_rzsp);
		rejectReason = (EditText) queryDialog.findViewById(R.id.rejectReason);
		Button btnDialogSubmit = (Button) queryDialog.findViewById(R.id.btn_dialog_query);
		Button btnDialogCancel = (Button) queryDialog.findViewById(R.id.btn_dialog_cancel);

		btnDialogSubmit.setOnClickListener(this);
		btnDialogCancel.setOnClickListener(this);
		queryDialog.show();
	}

	/**
	 * Both 141 and 142 are handled alike, with obj shown as the message; result 120 and finish
	 * happen only here, so a failure keeps the screen open.
	 */
	@Override
	public void onSuccess(int method, Object obj) {
		if (null != progressUtils && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		switch (method) {
		case 141:
		case 142:
			Utils.makeEventToast(getApplicationContext(), (String) obj, false);
			setResult(120);
			finish();
			break;
		}
	}

	/**
	 * A failure shows the error text as a toast and leaves the screen open, so the user can try
	 * again.
	 */
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (null != progressUtils && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		switch (method) {
		case 141:
		case 142:
			Utils.makeEventToast(getApplicationContext(), errorInfo, true);
			break;
		}
	}
}

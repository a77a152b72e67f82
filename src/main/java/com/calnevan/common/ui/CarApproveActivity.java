/*
 * Lists car requests for approval page by page and lets the user approve or reject the checked
 * rows in one request, or open one row for details. carRecordList holds the CarRecord objects and
 * grouplist holds the display rows given to the adapter; each add and each remove touches both
 * lists at the same index, so a row position is valid in both. Loading starts at page 1 in
 * initView and continues in onLoadMore, and results come back through onSuccess and onError.
 * There, code 140 is a page of records, and 141 and 142 are batch results that remove the selected
 * rows. The save button opens a popup with select all, approve and reject; reject first asks for a
 * reason.
 */
package com.calnevan.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.adapter.EntryApprovalAdapter;
import com.calnevan.common.entity.CarRecord;
import com.calnevan.common.entity.GroupBean;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarApproveActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener,
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private XListView entryApprovalLV;// 用于获取审批列表的实体变量
	private EntryApprovalAdapter entryApprovalAdapter;
	private TextView mInfo;
	private Button saveBtn;
	private EditText rejectReason;
	private String refuseReason;
	/**
	 * Comma-joined ids of the rows selected for rejection, kept between the reject menu item and
	 * the dialog's submit button.
	 */
	private String apprrovalId;
	private Dialog queryDialog;

	/**
	 * Index-aligned with grouplist: element i of each list describes the same request.
	 */
	private ArrayList<CarRecord> carRecordList = new ArrayList<CarRecord>();
	private List<GroupBean> grouplist = new ArrayList<GroupBean>();

	/**
	 * One-based; incremented before each load-more request and decremented again if that load
	 * fails.
	 */
	private int page = 1;
	/**
	 * Created on the first tap of the save button and reused after that.
	 */
	private PopupWindow pw = null;
	/**
	 * Row opened in the detail screen, -1 until a row is tapped; onActivityResult removes this
	 * index from both lists.
	 */
	private int mPosition = -1;
	/**
	 * Odd means the next tap selects all, even means it clears all; starting at 1, the first tap
	 * selects every row and makes it 2, and the next tap clears them and makes it 3.
	 */
	private int hasBatch = 1;
	/**
	 * Backing rows of the popup; entry 0's text switches between select-all and clear-all.
	 */
	private ArrayList<HashMap<String, Object>> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.car_approval_title));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		saveBtn = (Button) findViewById(R.id.save);
		saveBtn.setBackgroundResource(R.drawable.nav_cz_btn_sel);
		saveBtn.setOnClickListener(this);
		mInfo = (TextView) findViewById(R.id.info);

		entryApprovalLV = (XListView) findViewById(R.id.listview);
		entryApprovalLV.setPullLoadEnable(true);
		entryApprovalLV.setXListViewListener(this);
		// The adapter is given grouplist itself, so changes to that list appear after refresh().
		entryApprovalAdapter = new EntryApprovalAdapter(120, this, grouplist);
		entryApprovalLV.setAdapter(entryApprovalAdapter);
		// The load-more footer stays hidden until a full page arrives.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);

		entryApprovalLV
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mPosition = position;
						// The tapped position is used directly as the index into carRecordList.
						CarRecord carRecord = carRecordList.get(position);
						Intent intent = new Intent(getApplicationContext(),
								CarApplyDetailActivity.class);
						intent.putExtra("carRecord", carRecord);
						CarApproveActivity.this.startActivityForResult(intent,
								120);
					}
				});
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		progressUtils.show();
		// First page request; the list is filled when onSuccess receives code 140.
		MarketAPI.loadCarEntryApprovalLit(getApplicationContext(), this, page);

	}

	void showPopupWindow(View v) {
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = mLayoutInflater.inflate(R.layout.pop_list_activity, null);

		ListView popList = (ListView) view.findViewById(R.id.pop_list);

		list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("text", getResources().getString(R.string.selectAll));
		map.put("image", R.drawable.qx);
		list.add(map);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("text", getResources().getString(R.string.click_approval));
		map2.put("image", R.drawable.submit);
		list.add(map2);
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("text", getResources().getString(R.string.click_reject));
		map3.put("image", R.drawable.reflect);
		list.add(map3);
		SimpleAdapter sa = new SimpleAdapter(this, list,
				R.layout.pop_item_activity, new String[] { "text", "image" },
				new int[] { R.id.tvpop, R.id.ivpop });
		popList.setAdapter(sa);
		pw = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.home_btn_bg_n));
		pw.showAsDropDown(v, 0, 0);
		// Popup rows report to this activity's onItemClick; the main list has its own listener, so
		// positions here are always popup rows 0 to 2.
		popList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		pw.dismiss();
		switch (position) {
		case 0:
			if (hasBatch % 2 == 0) {
				hasBatch++;
				list.get(0).put(
						"text",
						getResources().getString(R.string.selectAll));
				for (GroupBean bean : grouplist) {
					bean.setSelect(false);
					entryApprovalAdapter.refresh();
				}
			} else {
				hasBatch++;
				list.get(0).put("text",
						getResources().getString(R.string.clearall));
				for (GroupBean bean : grouplist) {
					bean.setSelect(true);
					entryApprovalAdapter.refresh();
				}
			}
			break;
		case 1:
			// Builds the ids of the selected rows, e.g. "12,15,20"; when nothing is selected it
			// shows a message and sends nothing.
			StringBuffer sb = new StringBuffer();
			int i = 0;
			boolean flag = false;
			for (GroupBean groupBean : grouplist) {
				if (groupBean.isSelect()) {
					if (i > 0) {
						sb.append(",");
					}
					sb.append(groupBean.getApprovalId());
					i++;
					flag = true;
				}
			}
			if (!flag) {
				Utils.makeEventToast(getApplicationContext(), getResources()
						.getString(R.string.submit_data), false);
				return;
			}
			if (progressUtils == null) {
				progressUtils = new ProgressUtils(this);
			}
			progressUtils.show();
			// Kept unclickable until a callback arrives; onSuccess (141/142) and onError enable it
			// again.
			saveBtn.setClickable(false);
			MarketAPI.doCarEntryApproval(getApplicationContext(), this,
					sb.toString());
			break;
		case 2:
			StringBuffer sbRefuse = new StringBuffer();
			int z = 0;
			boolean flagRefuse = false;
			for (GroupBean groupBean : grouplist) {
				if (groupBean.isSelect()) {
					if (z > 0) {
						sbRefuse.append(",");
					}
					sbRefuse.append(groupBean.getApprovalId());
					z++;
					flagRefuse = true;
				}
			}
			if (!flagRefuse) {
				Utils.makeEventToast(getApplicationContext(), getResources()
						.getString(R.string.submit_data), true);
				return;
			}
			apprrovalId = sbRefuse.toString();
			queryDialog();
			break;
		}
	}

	private void queryDialog() {
		// A new dialog is built on each reject, so rejectReason always points to the field
		// currently shown.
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_dialog_cancel:// 对话框取消
			queryDialog.dismiss();
			break;
		case R.id.btn_dialog_query:
			refuseReason = rejectReason.getText().toString();
			// TextUtils.isEmpty is true for null or "", so an empty reason shows an alert and
			// leaves the dialog open; a reason of only spaces is accepted.
			if (!TextUtils.isEmpty(refuseReason)) {
				saveBtn.setClickable(false);
				queryDialog.dismiss();
				if (progressUtils == null) {
					progressUtils = new ProgressUtils(this);
				}
				progressUtils.show();
				MarketAPI.doCarEntryApprovalRefuse(getApplicationContext(),
						this, apprrovalId, refuseReason);
			} else {
				new AlertDialog.Builder(this)
						.setTitle(
								getResources()
										.getString(R.string.sys_tip))
						.setMessage(
								getResources()
										.getString(R.string.refuse_reason))
						.setPositiveButton(
								getResources()
										.getString(R.string.sys_sure),
								null).show();
			}
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.save:
			// Reuses the existing popup, so the select-all text in list stays as it was last set.
			if (pw == null) {
				showPopupWindow(view);
			} else {
				pw.showAsDropDown(view, 0, 0);
			}
			break;
		}
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
	}

	/** 加载更多 */
	@Override
	public void onLoadMore() {
		// Incremented before the request; onError steps it back so the same page can be requested
		// again.
		page = page + 1;
		MarketAPI.loadCarEntryApprovalLit(getApplicationContext(), this, page);
		// Called as soon as the request is issued, not when its reply arrives.
		entryApprovalLV.stopLoadMore();

	}

	/** 详情页处理后移除对应记录 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is RESULT_CANCELED; any other code, including RESULT_OK, removes the opened row.
		if (resultCode == 0) {
			return;
		}
		switch (requestCode) {
		case 120:
			if (mPosition != -1) {
				carRecordList.remove(mPosition);
				grouplist.remove(mPosition);
				entryApprovalAdapter.refresh();
			}
			break;

		default:
			break;
		}
	}

	/** 回调方法 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 140:
			ArrayList<CarRecord> list = (ArrayList<CarRecord>) obj;
			// An empty page shows the no-data text on page 1 and a no-more-data message on later
			// pages, and adds nothing.
			if (list != null && list.size() == 0) {
				if (page == 1) {
					mInfo.setVisibility(View.VISIBLE);
					mInfo.setText(getResources().getString(
							R.string.noRelatedData));
				} else {
					Utils.makeEventToast(
                            this,
                            getResources().getString(
									R.string.noMoreData), false);
				}
				return;
			}
			carRecordList.addAll(list);
			// The footer shows only when the page just loaded was full, assuming 10 records per
			// page. A page of 10 shows it and a page of 7 hides it.
			if (list.size() == 10) {
				findViewById(R.id.xlistview_footer_content).setVisibility(
						View.VISIBLE);
			} else {
				findViewById(R.id.xlistview_footer_content).setVisibility(
						View.GONE);
			}
			// One display row per record, appended in the same order as carRecordList so the two
			// lists stay aligned.
			for (int i = 0; i < list.size(); i++) {
				GroupBean group = new GroupBean();
				CarRecord carRecord = list.get(i);
				group.setParam1(carRecord.getCarTypeName() + "/"
						+ carRecord.getCarNo());
				group.setParam2("申请日期: " + carRecord.getCreateTime());
				group.setParam3("用  车  人: " + carRecord.getApplyName());
				group.setParam4("目  的  地: " + carRecord.getEndLocus());
				group.setParam5("状        态: " + carRecord.getStatusName());
				group.setSelect(false);
				group.setApprovalId(carRecord.getId());
				grouplist.add(group);
			}
			// The action button works only while there is at least one record.
			if (carRecordList.size() > 0) {
				saveBtn.setClickable(true);
			} else {
				saveBtn.setClickable(false);
			}

			entryApprovalAdapter.refresh();
			break;
		case 141:
		case 142:
			Utils.makeEventToast(getApplicationContext(), (String) obj, false);
			saveBtn.setClickable(true);
			// i-- after a removal makes the loop check the element that moved into slot i; with
			// rows 0 and 1 selected, row 0 is removed, i returns to 0, and the former row 1 is
			// removed too.
			for (int i = 0; i < grouplist.size(); i++) {
				if (grouplist.get(i).isSelect()) {
					grouplist.remove(i);
					carRecordList.remove(i);
					i--;
				}
			}
			entryApprovalAdapter.refresh();
			break;
		}
	}

	/** 失败回调方法 */
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// Runs for every method code; page is rolled back only for code 140 after page 1, so page
		// 1 is never lowered.
		saveBtn.setClickable(true);
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		if (method == 140 && page > 1) {
			page--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
		saveBtn.setFocusable(true);
	}
}

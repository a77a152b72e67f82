/*
 * Lists training plans ten per page via request 115. The query string passed in under the "params"
 * extra gets "&rows=10&page=N" appended. Each answer is turned into display maps for a
 * SimpleAdapter, while mTrainPlanList keeps the TrainPlan objects in the same order, so a row
 * click can pass the matching plan to TrainPlanDetailActivity. Pulling up asks for the next page,
 * and a failed request rolls the page number back.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.TrainPlan;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class TrainPlanListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener,
		ApiAsyncTask.ApiRequestListener {

	private SimpleAdapter adapter;

	private XListView listview;

	private TextView mInfoTextView;

	/**
	 * 1-based page number. onLoadMore increments it and onError decrements it after a failed later
	 * page.
	 */
	private int page = 1;

	private String params = "";

	/**
	 * Row maps for the adapter, kept index-aligned with mTrainPlanList. Both lists are cleared and
	 * extended together.
	 */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();

	private List<TrainPlan> mTrainPlanList = new ArrayList<TrainPlan>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText(getResources()
				.getString(R.string.trainplan));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);

		mInfoTextView = (TextView) findViewById(R.id.info);

		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		adapter = new SimpleAdapter(this, lstMap, R.layout.trainplan_item,
				new String[] { "planCode", "statusName", "subject",
						"trainItemName", "trainTypeName", "orgName",
						"trainAddr", "createemp", "time", "empname",
						"trainNum", "recordEmpName" }, new int[] {
						R.id.planCode, R.id.statusName, R.id.subject,
						R.id.trainItemName, R.id.trainTypeName, R.id.org,
						R.id.trainAddr, R.id.createemp, R.id.time,
						R.id.empname, R.id.num, R.id.recordemp });
		listview.setAdapter(adapter);
		// The load-more footer starts hidden. onSuccess shows it only when the last page came back
		// full.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes mTrainPlanList directly, which relies on the two lists
				// staying aligned.
				TrainPlan mTrainPlan = mTrainPlanList.get(position);
				Intent intent = new Intent(TrainPlanListActivity.this,
						TrainPlanDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("trainplan", mTrainPlan);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		params = getIntent().getStringExtra("params");

		if (progressUtils != null && !progressUtils.isRunning())
			progressUtils.show();
		request();
	}

	/**
	 * Example: params "?a=1" on page 2 sends "?a=1&rows=10&page=2".
	 */
	private void request() {
		MarketAPI.getRequest(getApplicationContext(), this, 115, new StringBuilder()
				.append(params).append("&rows=10&page=")
				.append(page).toString());
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The page advances before the answer arrives. onError undoes it if that request fails.
		page++;
		request();
		listview.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null)
			progressUtils.cancel();
		switch (method) {
		case 115:
			if (obj != null) {
				// Each plan becomes one map of labelled strings, keyed to the adapter's from-list.
				// Page 1 replaces the old data and later pages append.
				List<TrainPlan> lists = (List<TrainPlan>) obj;
				if (lists.size() != 0) {
					mInfoTextView.setVisibility(View.GONE);
					List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < lists.size(); i++) {
						TrainPlan mTrainPlan = lists.get(i);
						HashMap<String, String> hp = new HashMap<String, String>();
						hp.put("planCode", "编号:"
								+ Utils.checkUtils(mTrainPlan.getPlanCode()));
						hp.put("subject",
								"主题:" + Utils.checkUtils(mTrainPlan.getSubject()));
						hp.put("trainItemName",
								"培训项目:【"
										+ Utils.checkUtils(mTrainPlan
												.getTrainItemName()) + "】");
						hp.put("trainTypeName",
								"培训方式:"
										+ Utils.checkUtils(mTrainPlan
												.getTrainTypeName()));
						hp.put(
								"time",
								"培训时间:"
										+ Utils.checkUtils(mTrainPlan
												.getStartTime())
										+ " ~ "
										+ Utils.checkUtils(mTrainPlan
												.getEndTime()));
						hp.put("statusName", Utils.checkUtils(mTrainPlan
								.getStatusName()));
						hp.put("trainAddr", "培训地点:"
								+ Utils.checkUtils(mTrainPlan.getTrainAddr()));
						hp.put("orgName",
								"所属机构:" + Utils.checkUtils(mTrainPlan.getOrgName()));
						hp.put("createemp",
								"创建人:"
										+ Utils.checkUtils(mTrainPlan
												.getCreateEmp()) + "\n创建时间:"
										+ Utils.checkUtils(mTrainPlan
												.getCreateTime()));
						hp.put("empname",
								"培训讲师:"
										+ Utils.checkUtils(mTrainPlan
												.getEmpName()));
						hp.put("trainNum", "预期人数:" + mTrainPlan.getTrainNum());
						hp.put("recordEmpName",
								"记录人:"
										+ Utils.checkUtils(mTrainPlan
												.getRecordEmpName()));
						list.add(hp);
					}
					if (page == 1) {
						mTrainPlanList.clear();
						lstMap.clear();
					}
					mTrainPlanList.addAll(lists);
					lstMap.addAll(list);
				} else {
					// An empty first page shows the no-data text and skips the footer and adapter
					// update. An empty later page only shows a toast.
					if (page == 1) {
						mInfoTextView.setVisibility(View.VISIBLE);
						mInfoTextView.setText(getResources().getString(
								R.string.noRelatedData));
						break;
					} else {
						Utils.makeEventToast(this, getResources().getString(
								R.string.noMoreData), false);
					}
				}
				// The footer is shown only when every page so far was full. Page 2 with 20 plans
				// shows it; with 17 plans it is hidden.
				if (page * 10 == mTrainPlanList.size())
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.VISIBLE);
				else
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.GONE);
				adapter.notifyDataSetChanged();
			}
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			progressUtils.cancel();
		// Rolling back only after a later page means the next load-more asks for the same page
		// again.
		if (method == 115 && page > 1)
			page--;
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}
}

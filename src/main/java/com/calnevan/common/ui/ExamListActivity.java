/*
 * Lists exam plans ten per page and opens ExamDetailActivity for the tapped plan. Each request
 * sends empty filter parameters plus rows and page. onSuccess with code 119 turns every ExamPlan
 * into a HashMap keyed to exam_arrange_item's columns for SimpleAdapter, appending it to mList
 * while the plan objects go to examPlanList. Because both lists are filled in the same order,
 * onItemClick can find the plan by row position.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.ExamPlan;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ExamListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
		ApiAsyncTask.ApiRequestListener, AdapterView.OnItemClickListener {

	private TextView infoTextView;

	XListView listview;
	private int page = 1;

	private SimpleAdapter mAdapter = null;

	/**
	 * Row maps for SimpleAdapter, kept parallel to examPlanList index for index.
	 */
	private List<HashMap<String, String>> mList = null;

	private List<ExamPlan> examPlanList = new ArrayList<ExamPlan>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.xlistview);

		if (mList == null) {
			mList = new ArrayList<HashMap<String, String>>();
		}

		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.trainexam));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);

		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		mAdapter = new SimpleAdapter(this, mList, R.layout.exam_arrange_item,
				new String[] { "Id", "PlanAnme", "CreateTime", "CreateEmp", "ExamAddr", "ExamDuration", "ExamName",
						"InvalidTime", "PassScore", "StartTime", "SumScore", "Remark" }, new int[] {
						R.id.Id, R.id.title, R.id.time, R.id.emp, R.id.examAddr, R.id.examDuration, R.id.examName,
						R.id.invalidTime, R.id.passScore, R.id.startTime, R.id.sumScore, R.id.remark });
		listview.setAdapter(mAdapter);
		// The footer stays hidden until a full page arrives.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);

		listview.setOnItemClickListener(this);

		progressUtils.show();
		request();
	}

	private void request() {

		// Builds ?planAnme=&orgId=&startTimeStart=&startTimeEnd= with every filter empty; on page
		// 2 the request then adds &rows=10&page=2.
		StringBuffer mParams = new StringBuffer(4);
		mParams.append("?planAnme=");
		mParams.append("&orgId=");
		mParams.append("&startTimeStart=");
		mParams.append("&startTimeEnd=");
		MarketAPI.getRequest(getApplicationContext(), this, 119, mParams + "&rows="
				+ 10 + "&page=" + page);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int request, Object result) throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		if (result != null) {
			switch (request) {
			case 119:
				List<ExamPlan> lists = (List<ExamPlan>) result;
				// An empty first page shows the no-data text and skips the footer and notify
				// steps; an empty later page shows a toast.
				if (lists != null && lists.size() == 0) {
					if (page == 1) {
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(R.string.noRelatedData));
						break;
					} else {
						Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
					}
				} else if (lists != null && lists.size() > 0) {
					infoTextView.setVisibility(View.GONE);
					List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					HashMap<String, String> map = null;
					ExamPlan mExamPlan;
					int count = lists.size();
					for (int i = 0; i < count; i++) {
						map = new HashMap<String, String>();
						mExamPlan = lists.get(i);
						map.put("Id", mExamPlan.getId());
						// Appending "" turns a null value into the text "null" in the row.
						map.put("PlanAnme", mExamPlan.getPlanAnme() + "");
						map.put("CreateTime", mExamPlan.getCreateTime() + "");
						map.put("CreateEmp", mExamPlan.getCreateEmp());
						// The exam address is shown with a fixed label before it.
						map.put("ExamAddr", "考点位置:  " + mExamPlan.getExamAddr());
						map.put("ExamDuration", mExamPlan.getExamDuration() + "");
						map.put("ExamName", mExamPlan.getExamName());
						map.put("InvalidTime", mExamPlan.getInvalidTime());
						map.put("PassScore", mExamPlan.getPassScore() + "");
						map.put("StartTime", mExamPlan.getStartTime());
						map.put("SumScore", mExamPlan.getSumScore() + "");
						map.put("Remark", mExamPlan.getRemark());
						list.add(map);
					}
					// A first-page reply replaces both lists, so reloading page 1 does not
					// duplicate rows.
					if (page == 1) {
						mList.clear();
						examPlanList.clear();
					}
					mList.addAll(list);
					examPlanList.addAll(lists);
				}
				// The footer shows only when the row total equals page times 10, for example 20
				// rows on page 2; a smaller total means the last page was short.
				if (page * 10 == mList.size()) {
					findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
				}
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The unary plus has no effect, so this only moves to the next page before requesting it.
		page = +page + 1;
		request();
		// The load-more spinner stops right after the request is sent, before the reply.
		listview.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The row position indexes examPlanList, which was filled in the same order as mList.
		ExamPlan mExamPlan = examPlanList.get(position);

		Intent intent = new Intent(getApplicationContext(), ExamDetailActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("examplan", mExamPlan);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}

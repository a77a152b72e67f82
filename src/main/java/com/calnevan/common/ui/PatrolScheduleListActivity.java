/*
 * Shows a paged list of patrol schedules fetched from the server and opens a follow-up screen for
 * the tapped row. initView wires the list and adapter, reads the query prefix and the "forwhat"
 * flag from the launching intent, then calls request for page 1. Each onSuccess result is appended
 * to two parallel lists, the PatrolSchedule objects and the adapter's row maps, so a row's
 * position picks its schedule. onLoadMore raises page and requests again, and onError rolls page
 * back.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.PatrolSchedule;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class PatrolScheduleListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {

	private TextView infoTextView;
	private XListView listview;
	/**
	 * One-based page number sent with every request; it only grows through onLoadMore and drops
	 * back by one when a later page fails.
	 */
	private int page = 1;
	private String params = "";
	private SimpleAdapter adapter;
	/**
	 * Row maps backing the adapter, appended in the same order as patrolScheduleList, so index i
	 * in both refers to the same schedule.
	 */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	private List<PatrolSchedule> patrolScheduleList = new ArrayList<PatrolSchedule>();
	/**
	 * Taken from the intent's "forwhat" extra, true when absent; selects which screen a tapped row
	 * opens.
	 */
	private boolean isUploadOrRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		isUploadOrRecord = getIntent().getBooleanExtra("forwhat", true);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.patrolschedule_list));

		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);

		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		adapter = new SimpleAdapter(this, lstMap, R.layout.patrolschedule_item,
				new String[] { "tmp1", "tmp2", "time" }, new int[] {
						R.id.patroltxt1, R.id.patroltxt2, R.id.time1 });
		listview.setAdapter(adapter);
		// The footer stays hidden until a full page has arrived, and onSuccess decides whether to
		// show it again.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);

		// 列表子项的点击跳转事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				PatrolSchedule mpatrolschedule = patrolScheduleList
						.get(position);

				// True opens the point-record list filtered by schedule id; false opens the
				// line-point list with line id, schedule id and line name, and passes the false
				// flag on.
				if (isUploadOrRecord) {
					StringBuffer params = new StringBuffer();
					params.append("?scheduleId="
							+ Utils.checkUtils(mpatrolschedule.getId())
									.toString().trim());
					Intent intent = new Intent(PatrolScheduleListActivity.this,
							PatrolPointRecordListActivity.class);
					intent.putExtra("params", params.toString());
					startActivity(intent);
				} else {
					StringBuffer params = new StringBuffer();
					params.append("?lineId="
							+ Utils.checkUtils(mpatrolschedule.getLineId())
									.toString().trim());
					params.append("&patrolScheduleTid="
							+ Utils.checkUtils(mpatrolschedule.getId())
									.toString().trim());
					params.append("&lineName="
							+ Utils.checkUtils(mpatrolschedule.getLineName())
									.toString().trim());
					Intent intent = new Intent(PatrolScheduleListActivity.this,
							PatrolLinePointList.class);
					intent.putExtra("forwhat", isUploadOrRecord);
					intent.putExtra("params", params.toString());
					intent.putExtra("scheduleId", mpatrolschedule.getId());
					startActivity(intent);
				}
			}
		});

		// Query prefix supplied by the caller; request appends the paging fields to it, so it is
		// expected to already start a query string.
		params = getIntent().getStringExtra("params");
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		request();
	}

	private void request() {
		// Page size is fixed at 10, which onSuccess relies on when deciding whether to offer
		// another page; page 2, for example, sends "&rows=10&page=2" after the prefix.
		MarketAPI.getRequest(getApplicationContext(), this, 134, params
				+ "&rows=10&page=" + page);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		if (obj != null) {
			switch (method) {
			case 134:
				List<PatrolSchedule> lists = (List<PatrolSchedule>) obj;
				if (lists.size() != 0) {
					infoTextView.setVisibility(View.GONE);

					List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < lists.size(); i++) {
						PatrolSchedule patrolschedule = lists.get(i);
						HashMap<String, String> hp = new HashMap<String, String>();
						hp.put("tmp1",
								patrolschedule.getPatrolEmpName() + "/"
										+ patrolschedule.getLineName());
						hp.put("tmp2", patrolschedule.getTimeName());
						hp.put("time", patrolschedule.getPatrolDate());
						list.add(hp);
					}
					patrolScheduleList.addAll(lists);
					lstMap.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					// An empty first page shows the no-data text and breaks out before the footer
					// check, so the footer stays hidden.
					if (page == 1) {
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(
								R.string.noRelatedData));
						break;
					} else {
						Utils.makeEventToast(this,
								getResources().getString(R.string.noMoreData),
								false);
					}
				}
				// The footer shows only while every page so far came back full: page 1 with 10
				// rows gives 1*10 == 10 and shows it; 7 rows, or a page 2 adding 3 more (20
				// against 13), hides it.
				if (page * 10 == patrolScheduleList.size()) {
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.GONE);
				}
				break;
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Undoes the increment from onLoadMore so the next load-more asks for the same page again;
		// page 1 is never decremented.
		if (method == 134 && page > 1) {
			page--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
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
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		page++;
		request();
		listview.stopLoadMore();
	}

}

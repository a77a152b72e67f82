/*
 * Shows a paged list of monitor tasks. The boolean extra "forwhat" chooses the mode. When true, it
 * lists the current employee's tasks, and tapping one opens MonitorReportActivity with that task.
 * When false, it lists tasks by the passed "params", and tapping one opens
 * DynamicMonitorWaterfallList for a result that updates the task's isStop. Each page is appended
 * to one shared list. The page counter is shared by onLoadMore, onSuccess and onError.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calnevan.common.adapter.RomoteSupervisionAdapter;
import com.calnevan.common.entity.MonitorTask;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;

import org.json.JSONException;

public class MonitorReportListActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener, XListView.IXListViewListener {
	private XListView monitorReportLV;
	private RomoteSupervisionAdapter monitorReportAdapter;
	MonitorTask monitor;
	private ArrayList<Object> monitorTaskLit = new ArrayList<Object>();
	String param;
	private TextView mInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	void initView() {
		// The extra defaults to true, so an Intent without it opens in report mode.
		final boolean flag = getIntent().getBooleanExtra("forwhat", true);
		if (flag) {
			((TextView) findViewById(R.id.title)).setText(getResources()
					.getString(R.string.monitor_task_title));
			param = "currentEmpId=" + sp.getString("empId", "");
		} else {
			((TextView) findViewById(R.id.title)).setText(getResources()
					.getString(R.string.monitor_record_title));
			param = getIntent().getStringExtra("params");
		}
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		monitorReportLV = (XListView) findViewById(R.id.listview);
		mInfo=(TextView)findViewById(R.id.info);
		monitorReportLV.setPullLoadEnable(true);
		monitorReportLV.setXListViewListener(this);
		monitorReportAdapter = new RomoteSupervisionAdapter(this,
				monitorTaskLit, 430, R.layout.perdoclist_item);
		monitorReportLV.setAdapter(monitorReportAdapter);
		// The load-more footer starts hidden and is shown only after a page comes back full.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		monitorReportLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list is cast back to MonitorTask because onSuccess adds only MonitorTask
				// items.
				monitor = (MonitorTask) monitorTaskLit.get(position);
				if (flag) {
					Intent intent = new Intent(getApplicationContext(),
							MonitorReportActivity.class);
					intent.putExtra("subject", monitor.getSubject());
					intent.putExtra("taskRecId", monitor.getId());
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							DynamicMonitorWaterfallList.class);
					intent.putExtra("taskRecId", monitor.getId());
					intent.putExtra("isStop", monitor.getIsStop());
					// Request code 510 is matched in onActivityResult, which copies the returned
					// isStop onto this same task.
					startActivityForResult(intent, 510);
				}
			}
		});
		if (progressUtils == null)
			progressUtils = new ProgressUtils(
					MonitorReportListActivity.this);
		progressUtils.show();
		MarketAPI.loadMonitorReportList(getApplicationContext(),
				MonitorReportListActivity.this, page, param);

		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result returns before super is called, and data is read only when the result
		// is not cancelled.
		if(resultCode==0)
			return;
		switch (requestCode) {
		case 510:
			String isStop = data.getStringExtra("isStop");
			if(monitor!=null)
			monitor.setIsStop(isStop);
			monitorReportAdapter.refresh();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		}
	}

	/**
	 * Starts at 1. onLoadMore increments it and a failed load rolls it back, so it tracks the last
	 * page requested.
	 */
	int page = 1;

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The counter is incremented before the request, so the request asks for the next page.
		page++;
		MarketAPI.loadMonitorReportList(
				getApplicationContext(),
				MonitorReportListActivity.this, page, param);
		// Called right away, without waiting for the response.
		monitorReportLV.stopLoadMore();
	}
	
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null)
			progressUtils.cancel();
		switch (method) {
		case 69:
			ArrayList<MonitorTask> monitors = (ArrayList<MonitorTask>) obj;
			// An empty first page shows the no-data text. An empty later page only shows a toast
			// and adds nothing.
			if (monitors != null && monitors.size() == 0) {
				if (page == 1){
					mInfo.setVisibility(View.VISIBLE);
					mInfo.setText(getResources().getString(
						R.string.noRelatedData));
				}else
					Utils.makeEventToast(
							MonitorReportListActivity.this,
							getResources()
									.getString(
											R.string.noMoreData),
							false);
				return;
			}
			// The list keeps every page, so its size is compared with page times 10. On page 2, a
			// total of 20 shows the footer and 17 hides it.
			monitorTaskLit.addAll(monitors);
			// a full page means more data may follow
			if (page * 10 == monitorTaskLit.size())
				findViewById(R.id.xlistview_footer_content).setVisibility(
						View.VISIBLE);
			else
				findViewById(R.id.xlistview_footer_content).setVisibility(
						View.GONE);
			monitorReportAdapter.refresh();
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			progressUtils.cancel();
		// Only a failed page load after the first is rolled back, so the next load-more asks for
		// the same page again.
		if (method == 69 && page > 1)
			page--;
		Utils.makeEventToast(
				getApplicationContext(),
				errorInfo,
				false);
	}
}

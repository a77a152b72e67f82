/*
 * Shows the patrol points of a schedule as a paged list, 10 rows per request. initView binds an
 * XListView to a SimpleAdapter over lstMap and requests page 1 using the "params" extra. Each
 * non-empty method-135 response is appended both to deviceMainPlanList and to lstMap, keeping the
 * two lists in step so that a row position picks its entity. Tapping a row opens
 * PartolUploadActivity for that point. Pulling up to load more advances page, and onError moves it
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

import com.calnevan.common.entity.PatrolLinePointInfo;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 巡检计划执行列表
 * 
 */
public class PatrolLinePointList extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {
	/** 表格控件 */
	private XListView listview;
	private TextView infoTextView;
	/** 当前列表的页数，默认从第一页开始 */
	private int page = 1;

	private String params = "";
	private SimpleAdapter adapter;
	
	/**
	 * Row maps for the adapter, kept index-aligned with deviceMainPlanList.
	 */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	private List<PatrolLinePointInfo> deviceMainPlanList = new ArrayList<PatrolLinePointInfo>();
	private String scheduleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();

	}

	private void initView() {
		getIntent().getBooleanExtra("forwhat", true);
		scheduleId = getIntent().getStringExtra("scheduleId");
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.patrolpoint_list));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		
		infoTextView=(TextView) findViewById(R.id.info);
		listview=(XListView) findViewById(R.id.listview);
		
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		
		 adapter = new SimpleAdapter(this, lstMap,

				R.layout.patrol_linepoint, new String[] { "tmp1", "tmp2", "tmp3" },
				new int[] { R.id.patrolLinetxt1, R.id.patrolLinetxt2, R.id.status11});
		
		
		listview.setAdapter(adapter);
		// The footer stays hidden until a full page arrives.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		// 点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PatrolLinePointInfo patrolLineInfo = deviceMainPlanList.get(position);
				
				Intent intent = new Intent(getApplicationContext(), PartolUploadActivity.class);
				intent.putExtra("pointId", patrolLineInfo.getPointId());
				intent.putExtra("pointName", patrolLineInfo.getPointName());
				// The key "scheduleID" matches what PartolUploadActivity reads.
				intent.putExtra("scheduleID", scheduleId);
				startActivity(intent);
			}
		});

		params = getIntent().getStringExtra("params");
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		request();

	}
	/**
	 * 向服务器请求数据
	 */
	private void request() {
		// For page 2 this sends params + "&rows=10&page=2"; the 10 must agree with the page * 10
		// check in onSuccess.
		MarketAPI.getRequest(getApplicationContext(), this, 135, params + "&rows=10&page=" + page);
	}

	@Override
	public void onSuccess(int method, final Object obj) throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}

		if (obj != null) {
			switch (method) {
			case 135:
				List<PatrolLinePointInfo> lists = (List<PatrolLinePointInfo>) obj;
				if (lists.size() != 0) {
					infoTextView.setVisibility(View.GONE);
					List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < lists.size(); i++) {
						PatrolLinePointInfo patrolLine = lists.get(i);
						HashMap<String, String> hp = new HashMap<String, String>();
						// Each value passes through Utils.checkUtils before it is displayed.
						hp.put("tmp1", Utils.checkUtils(patrolLine.getLineName()));
						hp.put("tmp2", Utils.checkUtils(patrolLine.getPointName()));
						hp.put("tmp3", Utils.checkUtils(patrolLine.getPointStatus()));
						list.add(hp);

					}
					deviceMainPlanList.addAll(lists);
					lstMap.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					// An empty first page shows the info text, and break skips the footer update
					// below; an empty later page only shows a toast.
					if (page == 1) {
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(R.string.noRelatedData));
						break;
					} else {
						Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
					}
				}

				// A full set of pages means more may exist. For example, page 2 with 20 items
				// shows the footer, while 15 items hides it.
				if (page * 10 == deviceMainPlanList.size()) {// 如果查询是有数据，就显示底部“上拉可加载更多”，否则隐藏
					findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		if (method == 135 && page > 1) {
			page--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		page++;
		request();
		// stopLoadMore runs right after the request is sent and does not wait for the response.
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
}

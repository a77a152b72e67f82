/*
 * Lists dispatched supervision tasks page by page for the query passed as "findUserList", using
 * the title from the "Title" extra. onCreate and onLoadMore both send the shared page counter and
 * params to findSendSuperviseTask. onSuccess appends method 96 results to taskList, which the
 * adapter was built on. onError steps the page back when a later page fails.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnevan.common.adapter.RomoteSupervisionAdapter;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 合同监管：按查询条件（"findUserList"）分页列出已下发的督查任务
 */
public class FindSendSuperviseTaskActivity extends BaseActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener {

	private RomoteSupervisionAdapter adapter;
	private ArrayList<Object> taskList = new ArrayList<Object>();
	private XListView listview;
	private TextView mInfo;
	private String params;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("Title"));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		mInfo = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		adapter = new RomoteSupervisionAdapter(this, taskList, 150, R.layout.activity_supervision_order_item);
		listview.setAdapter(adapter);
		// Hidden until a full page arrives. onSuccess shows it only when the total equals page
		// times 10.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		params = getIntent().getStringExtra("findUserList");
		progressUtils.show();
		MarketAPI.findSendSuperviseTask(getApplicationContext(), this, page, params);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nav_btn_back) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		page++;
		MarketAPI.findSendSuperviseTask(getApplicationContext(), this, page, params);
		listview.stopLoadMore();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) {
		progressUtils.cancel();
		if (method == 96) {
			ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) obj;
			// An empty first page shows the no-data label. An empty later page shows a toast but
			// leaves page raised, so the next pull asks for the page after it.
			if (list.size() == 0) {
				if (page == 1) {
					mInfo.setVisibility(View.VISIBLE);
					mInfo.setText(getResources().getString(R.string.noRelatedData));
				} else {
					Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
				}
			} else {
				// Rows are only ever appended, never cleared, because this screen only moves
				// forward through pages.
				taskList.addAll(list);
				// 每页10条，最后一页不足10条时隐藏加载更多
				findViewById(R.id.xlistview_footer_content).setVisibility(
						page * 10 == taskList.size() ? View.VISIBLE : View.GONE);
				adapter.refresh();
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		progressUtils.cancel();
		if (method == 96 && page > 1) {
			// A failed load-more sets page back to the last page that loaded, so the next pull
			// asks for it again. For example, a failure on page 3 leaves page at 2.
			page--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}
}

/*
 * Searches funds records by organization name and date range and lists them ten per page. The
 * search button builds params once and resets to page 1. request adds paging to those params, so
 * load-more reuses the last search even if the fields have changed since. The org field can be
 * filled by picking from findOrgActivity, and two DatePickDialogUtil helpers attach date pickers
 * to the date fields. Nothing loads until the first search.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.Founs;
import com.calnevan.common.util.DatePickDialogUtil;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 经费管理：按组织和日期范围查询经费记录（ACTION_FINDFUNDSMANAGE），分页显示。
 */
public class FundsManageActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {

	private ClearEditText orgtext, startDate, endDate;
	private TextView infoTextView;
	private XListView listview;
	private SimpleAdapter adapter;
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	private int page = 1;
	/**
	 * Query prefix from the last search, starting with '?'. It is empty before any search.
	 */
	private String params = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fundsmanage);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.fundsmanage));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		orgtext = (ClearEditText) findViewById(R.id.orgtext);
		startDate = (ClearEditText) findViewById(R.id.startDate);
		endDate = (ClearEditText) findViewById(R.id.endDate);
		new DatePickDialogUtil(this, startDate, (ImageView) findViewById(R.id.startDateBtn));
		new DatePickDialogUtil(this, endDate, (ImageView) findViewById(R.id.endDateBtn));
		findViewById(R.id.searchBtn).setOnClickListener(this);
		findViewById(R.id.searchButton).setOnClickListener(this);
		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		adapter = new SimpleAdapter(this, lstMap, R.layout.fons_items, new String[] { "tmp1", "tmp2", "tmp3",
				"time" }, new int[] { R.id.txt1, R.id.txt2, R.id.txt3, R.id.time });
		listview.setAdapter(adapter);
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
	}

	private void request() {
		// Paging is added after params, so on page 2 the query ends in "&rows=10&page=2".
		MarketAPI.getRequest(getApplicationContext(), this, MarketAPI.ACTION_FINDFUNDSMANAGE, params
				+ "&rows=10&page=" + page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.searchBtn:
			Intent i = new Intent(this, findOrgActivity.class);
			i.putExtra("Title", getResources().getString(R.string.org));
			startActivityForResult(i, 101);
			break;
		case R.id.searchButton:
			// 每次查询从第一页重新开始
			params = "?orgName=" + Uri.encode(orgtext.getText().toString().trim()) + "&startDate="
					+ startDate.getText().toString().trim() + "&endDate=" + endDate.getText().toString().trim();
			// Only the org name is URL-encoded, and the dates go into the query as typed. Clearing
			// lstMap before the call stops old results from mixing with the new search.
			page = 1;
			lstMap.clear();
			adapter.notifyDataSetChanged();
			progressUtils.show();
			request();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than a cancel that carries data fills the org field from "orgName". The
		// user still has to press search.
		if (requestCode == 101 && resultCode != 0 && data != null) {
			orgtext.setText(data.getStringExtra("orgName"));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) {
		progressUtils.cancel();
		// Every successful response is read as this funds list, whatever the method.
		List<Founs> lists = (List<Founs>) obj;
		// An empty first page shows the no-data label. An empty later page shows a toast and keeps
		// the rows already listed.
		if (lists.size() == 0) {
			if (page == 1) {
				infoTextView.setVisibility(View.VISIBLE);
				infoTextView.setText(getResources().getString(R.string.noRelatedData));
			} else {
				Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
			}
		} else {
			infoTextView.setVisibility(View.GONE);
			for (Founs founs : lists) {
				HashMap<String, String> hp = new HashMap<String, String>();
				hp.put("tmp1", Utils.checkUtils(founs.getOrgName()) + "/" + Utils.checkUtils(founs.getFundsTypeName()));
				hp.put("tmp2", "金额: " + Utils.checkUtils(founs.getAmount()) + "元");
				hp.put("tmp3", Utils.checkUtils(founs.getRemark()));
				hp.put("time", Utils.checkUtils(founs.getFundsDate()));
				lstMap.add(hp);
			}
			adapter.notifyDataSetChanged();
		}
		// 每页 10 条，满页时才显示“加载更多”
		findViewById(R.id.xlistview_footer_content).setVisibility(
				page * 10 == lstMap.size() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		progressUtils.cancel();
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
		// Steps back after a failed load-more so the next pull retries the same page. A failed
		// first search stays on page 1.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// page is raised before request runs so the new value is sent. For example, page 1 becomes
		// 2.
		page++;
		request();
		listview.stopLoadMore();
	}
}

/*
 * Shows a paged list of test papers fetched with request code 124 and opens a detail screen for
 * the tapped paper. initView wires up the list and sends the first request for page 1. onLoadMore
 * advances page and requests again. onSuccess turns each TestPaper into a row map for the
 * SimpleAdapter and keeps testPaperList in the same order as those rows. onError undoes the page
 * advance, so a failed load-more retries the same page, and the footer's visibility is recomputed
 * after each response from the page number and row count.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.TestPaper;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class PracticeListActivity extends BaseActivity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	TextView infoTextView;
	SimpleAdapter mAdapter = null;
	XListView listview;
	/**
	 * Row maps backing mAdapter; the adapter holds this same list, so it is filled in place and
	 * never replaced.
	 */
	private List<HashMap<String, String>> mList = null;
	/**
	 * Source TestPaper objects in the same order as mList, so a row position maps to its paper in
	 * onItemClick.
	 */
	private List<TestPaper> testPaperList = new ArrayList<TestPaper>();
	/**
	 * 1-based page number sent to the server; each request asks for 10 rows.
	 */
	private int page = 1;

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
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.practice));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// The from keys must match the keys put into each row map in onSuccess; CreateEmp and
		// Remark are stored there but have no view here, so they are not shown.
		mAdapter = new SimpleAdapter(this, mList, R.layout.testpaper_item,
				new String[] { "Id", "TypeName", "PaperTitle","OrgName", "Sum",  "CreateTime"}, new int[] {
						R.id.Id, R.id.TypeName,R.id.PaperTitle, R.id.OrgName,R.id.Sum,R.id.CreateTime });
		listview.setAdapter(mAdapter);
		// The footer starts hidden; onSuccess shows it only when the loaded rows exactly fill
		// every requested page.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		listview.setOnItemClickListener(this);
		progressUtils.show();
		request();
	}

	private void request() {
		StringBuffer queryString = new StringBuffer(2);
		// The title and org filters are sent with no value, so page 3 gives the query
		// ?paperTitle=&orgId=&rows=10&page=3.
		queryString.append("?paperTitle=");
		queryString.append("&orgId="	);
		queryString.append("&rows=10&page=" + page);
		MarketAPI.getRequest(getApplicationContext(), this, 124,
				queryString.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		if (obj == null) {
			return;
		}

		switch (method) {
		case 124:
			List<TestPaper> lists = ((List<TestPaper>) obj);

			// An empty first page shows the no-data text and breaks out before the footer and
			// adapter refresh; an empty later page only shows a toast and then falls through to
			// the footer check.
			if (lists != null && lists.size() == 0) {
				if (page == 1) {
					infoTextView.setVisibility(View.VISIBLE);
					infoTextView.setText(getResources().getString(R.string.noRelatedData));
					break;
				} else {
					Utils.makeEventToast(PracticeListActivity.this,
							getResources().getString(R.string.noMoreData), false);
				}
			} else if (lists != null && lists.size() > 0) {
				infoTextView.setVisibility(View.GONE);
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

				int count = lists.size();
				for (int i = 0; i < count; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					TestPaper mTestPaper = lists.get(i);

					map.put("Id", mTestPaper.getId());
					
					map.put("PaperTitle", "《" + mTestPaper.getPaperTitle() + "》");
					map.put("CreateTime", mTestPaper.getCreateTime() + "");
					map.put("CreateEmp",  mTestPaper.getCreateEmp());
					map.put("OrgName",  mTestPaper.getOrgName());
					
					map.put("TypeName", mTestPaper.getTypeName());
					map.put("Remark", mTestPaper.getRemark());
					// Combines question count and total score, e.g. 20 questions and 100 points
					// give 20题/100分.
					map.put("Sum", mTestPaper.getSumQuest() + "题/" + mTestPaper.getSumScore() + "分");

					list.add(map);

				}
				// Page 1 replaces both lists together so mList and testPaperList stay
				// index-aligned.
				if (page == 1) {
					mList.clear();
					testPaperList.clear();
				}
				mList.addAll(list);
				testPaperList.addAll(lists);
			}
			// Example: page 2 with 20 rows shows the footer for another load; 17 rows, or an empty
			// page 2 that leaves 10, hides it.
			if (page * 10 == mList.size()) {
				findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
		// Only a failed load-more is rolled back; page never drops below 1.
		if (method == 124 && page > 1) {
			page--;
		}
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
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		page++;
		request();
		// Stops the pull-to-load indicator right after sending the request, without waiting for
		// onSuccess.
		listview.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		TestPaper mTestPaper = testPaperList.get(position);

		Intent i = new Intent(getApplicationContext(), TestPaperDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("testpaper", mTestPaper);
		i.putExtras(bundle);
		startActivity(i);

	}

}

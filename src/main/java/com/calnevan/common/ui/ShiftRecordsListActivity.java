/*
 * Paged list of handover records matching the query string received under "params". The first page
 * is requested in initView and each load-more request asks for the next, ten rows at a time.
 * Results are appended to mList, which the adapter reads, and page holds the last requested page.
 * Tapping a row opens ShiftRecordDetailActivity with that record as a Serializable extra under
 * "HandoverDuty", the key the detail screen reads.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calnevan.common.adapter.ShiftRecordsListAdapter;
import com.calnevan.common.entity.HandoverDuty;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;

import org.json.JSONException;

public class ShiftRecordsListActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener,
		View.OnClickListener {

	private ArrayList<HandoverDuty> mList;

	private XListView mListView;
	/**
	 * One-based page number; onLoadMore and onError keep it in step with the pages actually
	 * loaded.
	 */
	private int page = 1;
	private ShiftRecordsListAdapter mAdapter;
	private String params = null;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mList = new ArrayList<HandoverDuty>();
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		this.findViewById(R.id.nav_btn_back).setOnClickListener(this);
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.shiftRecords));
		findViewById(R.id.save).setVisibility(View.GONE);

		mListView = (XListView) findViewById(R.id.listview);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new ShiftRecordsListAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		// The footer stays hidden until a full page of results shows there may be more.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);

		params = getIntent().getStringExtra("params");

		if (progressUtils == null)
			progressUtils = new ProgressUtils(this);
		progressUtils.show();
		// params from the search screen already starts with "?", so paging is appended with "&",
		// e.g. "...&handoverStatus=&page=1&rows=10".
		MarketAPI.findList(getApplicationContext(), this, params + "&page="
				+ page + "&rows=10");

		/*
		 * xlistview的item点击监听
		 */
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes mList directly, so the list must show records in the
				// order they were appended.
				HandoverDuty mHandoverDuty = mList.get(position);
				Intent intent = new Intent(ShiftRecordsListActivity.this,
						ShiftRecordDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("HandoverDuty", mHandoverDuty);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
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
		// page advances before the request and is rolled back on error, so a failed load is
		// requested again next time.
		page++;
		// The load-more indicator is stopped at once rather than when the reply arrives.
		mListView.stopLoadMore();
		MarketAPI.findList(getApplicationContext(), this, params + "&page="
				+ page + "&rows=10");

	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null)
			progressUtils.cancel();

		switch (method) {
		case 92:
			ArrayList<HandoverDuty> list = (ArrayList<HandoverDuty>) obj;
			// An empty page means no results on page 1 (shown as a message in the layout) or the
			// end of the list on later pages (shown as a toast).
			if (list != null && list.size() == 0) {
				if (page == 1) {
					TextView mInfo = (TextView) findViewById(R.id.info);
					mInfo.setVisibility(View.VISIBLE);
					mInfo.setText(getResources().getString(
							R.string.noRelatedData));
				} else {
					Utils.makeEventToast(ShiftRecordsListActivity.this,
							getResources().getString(R.string.noMoreData), false);
				}
			} else {
				mList.addAll(list);
				// The footer shows only while every page came back full, e.g. page 2 with 20 rows
				// shows it, while 17 rows hides it because the last page had fewer than ten.
				if (page * 10 == mList.size()) {
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.GONE);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			progressUtils.cancel();
		// Only list requests move page back, and page 1 is never decremented, so it stays at least
		// 1.
		if (method == 92 && page > 1)
			page--;

		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

}

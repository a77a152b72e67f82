/*
 * Lists client notifications for the employee stored under empRecId in sp, ten per page, using
 * request code 83. initView and onLoadMore call MarketAPI.findClientNotification with the current
 * page. onSuccess merges the returned ClientNotification list into the list behind the adapter,
 * and onError undoes a load-more's page advance. Tapping a row opens PushDetailActivity for that
 * notification's id. When that screen returns RESULT_OK, paging restarts and the first page is
 * fetched again.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calnevan.common.adapter.NotificationListViewAdapter;
import com.calnevan.common.entity.ClientNotification;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PushInfoListActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener,
		XListView.IXListViewListener {
	private NotificationListViewAdapter mAdapter;
	private XListView listView;
	/**
	 * Shared with NotificationListViewAdapter, so it is changed in place and each change is
	 * followed by notifyDataSetChanged.
	 */
	private List<ClientNotification> mList = new ArrayList<ClientNotification>();
	private TextView infoTextView;

	private int page = 1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);

		initView();
	}

	private void initView() {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		TextView titleName = (TextView) findViewById(R.id.title);
		titleName.setText(getResources().getString(R.string.pushinfo));

		listView = (XListView) findViewById(R.id.listview);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		infoTextView = (TextView) findViewById(R.id.info);

		mAdapter = new NotificationListViewAdapter(this, mList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(PushInfoListActivity.this, PushDetailActivity.class);
				intent.putExtra("id", mList.get(position).getId());
				// Request code 300 is matched in onActivityResult to reload the list.
				startActivityForResult(intent, 300);
			}
		});
		// Creates the progress dialog when none exists yet, so the show call below has an object
		// to act on.
		if (progressUtils == null)
			progressUtils = new ProgressUtils(PushInfoListActivity.this);
		progressUtils.show();
		MarketAPI.findClientNotification(getApplicationContext(), this, page,
				sp.getString("empRecId", ""));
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 300) {
				// Reset so that onSuccess clears mList before adding the fresh first page.
				page = 1;
				MarketAPI.findClientNotification(getApplicationContext(), this,
						page, sp.getString("empRecId", ""));
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object data) throws JSONException {
		if (progressUtils != null)
			progressUtils.cancel();
		switch (method) {
		case 83:
			// Cleared before the size check, so an empty first page also empties the displayed
			// list.
			if (page == 1)
				mList.clear();
			ArrayList<ClientNotification> list = (ArrayList<ClientNotification>) data;
			// An empty first page shows the no-data text and stops; an empty later page shows a
			// toast and still runs the footer check below.
			if (list.size() == 0) {
				if (page == 1) {
					infoTextView.setVisibility(View.VISIBLE);
					infoTextView.setText(getResources().getString(R.string.noRelatedData));
					mAdapter.notifyDataSetChanged();
					break;
				} else {
					Utils.makeEventToast(PushInfoListActivity.this,
							getResources().getString(R.string.noMoreData), false);
				}
			}
			mList.addAll(list);
			// The footer shows only when the rows exactly fill all pages so far, e.g. page 3 with
			// 30 rows; 25 rows hides it.
			if (page * 10 == mList.size()) {
				findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			progressUtils.cancel();
		// Only a failed load-more is rolled back, so the next load asks for the same page again.
		if (method == 83 && page > 1)
			page--;
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		page++;
		MarketAPI.findClientNotification(getApplicationContext(), this, page,
				sp.getString("empRecId", ""));
		// Stops the loading indicator at once rather than when the response arrives.
		listView.stopLoadMore();
	}

}

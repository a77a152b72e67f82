/*
 * Paged list of patrol situation results for the query built by PatrolRecordActivity. Each page is
 * requested with code 108 as params plus "&rows=10&page=N". Results are appended to mList, which
 * is handed back to ObjectAdapter together with its new size. Load-more advances the page, and a
 * failed request steps it back. The footer follows the size of the latest response.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnevan.common.adapter.ObjectAdapter;
import com.calnevan.common.entity.PatrolSituatis;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PatrolRecordListActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener,
		View.OnClickListener, XListView.IXListViewListener {

	private TextView infoTextView;
	private XListView listview;
	private ObjectAdapter adapter;
	private int page = 1;
	private String params = "";
	/**
	 * List shared with the adapter; after each append it is passed again to refresh along with its
	 * current size.
	 */
	private ArrayList<Object> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		mList = new ArrayList<Object>();
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		TextView titleName = (TextView) findViewById(R.id.title);
		titleName.setText(getResources().getString(R.string.patrolrecord));
		findViewById(R.id.save).setVisibility(View.GONE);
		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// The adapter starts with the empty list and size 0, and onSuccess updates both.
		adapter = new ObjectAdapter(mList, "PatrolRecordListActivity", this, mList.size());
		listview.setAdapter(adapter);
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		params = this.getIntent().getStringExtra("params");
		request();
	}

	private void request() {
		// For example, params "?empId=&empName=a" on page 3 sends
		// "?empId=&empName=a&rows=10&page=3".
		MarketAPI.getRequest(getApplicationContext(), this, 108, params + "&rows=10&page="+ page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			this.finish();
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null)
			progressUtils.cancel();
		switch (method) {
		case 108:
			@SuppressWarnings("unchecked")
			List<PatrolSituatis> list = (List<PatrolSituatis>) obj;
			int count = list.size();
			// An empty first page toasts and shows the no-data text, and its break skips the
			// footer update. An empty later page only toasts "no more data".
			if (count == 0) {
				if (page == 1) {
					Utils.makeEventToast(getApplicationContext(), getString(R.string.noRelatedData), false);
					infoTextView.setVisibility(View.VISIBLE);
					infoTextView.setText(getResources().getString(R.string.noRelatedData));
					break;
				} else {
					Utils.makeEventToast(getApplicationContext(), getString(R.string.noMoreData), false);
				}
			} else {
				infoTextView.setVisibility(View.GONE);
				mList.addAll(list);
				adapter.refresh(mList, mList.size());
			}
			// The footer depends on this response alone. A full page of 10 shows it, and a page of
			// 7 hides it.
			if (count < 10) {
				findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
			} else {
				findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Rolling back lets the next load-more retry the page that failed; page 1 is never
		// lowered.
		if (method == 108 && page > 1) {
			page--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request so that the next page is asked for. stopLoadMore
		// runs right after queuing the request.
		page++;
		request();
		listview.stopLoadMore();
	}
}

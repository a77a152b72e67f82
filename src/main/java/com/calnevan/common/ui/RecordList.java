/*
 * Shows the records for one event type, ten per page, under request code 30. inital reads
 * eventTypeId from the JSON in the oneRecord extra and the raw RequestParams query fragment, then
 * getItem builds the query and sends it. onSuccess parses the JSON array text into row maps with
 * jsonToList and either rebuilds the adapter over recordlist or appends to it. onLoadMore and
 * onError move pageNo forward and back, so a failed page is retried on the next load.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calnevan.common.adapter.RecordListAdapter;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordList extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {
	public static final String TAG = "RecordList";
	private XListView listView;
	private RecordListAdapter adapter;
	/**
	 * Scratch list that jsonToList refills for each response before its rows are copied into
	 * recordlist.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows actually shown; the adapter is built over this list.
	 */
	private ArrayList<HashMap<String, String>> recordlist = new ArrayList<HashMap<String, String>>();
	/**
	 * Query fragment inserted as-is between eventTypeId and the paging parameters.
	 */
	private String RequestParams = "";
	private String eventId = "";
	private int pageNo = 1;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		inital();
	}

	private void inital() {
		Intent intent = getIntent();
		String data = intent.getStringExtra("oneRecord");
		RequestParams = intent.getStringExtra("RequestParams");
		// If the extra is not valid JSON, no request is sent, but the view setup after the catch
		// still runs.
		try {
			JSONObject json = new JSONObject(data);
			eventId = json.getString("eventTypeId");
			TextView title = (TextView) findViewById(R.id.title);
			title.setText(getResources().getString(R.string.recordlist));
			if (progressUtils != null && !progressUtils.isRunning()) {
				progressUtils.show();
			}
			getItem();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Button back = (Button) findViewById(R.id.nav_btn_back);
		back.setOnClickListener(this);
		Button save = (Button) findViewById(R.id.save);
		save.setVisibility(View.INVISIBLE);
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}

	private void getItem() {
		// Example: eventId 7, RequestParams a=1 and pageNo 2 give
		// ?eventTypeId=7&a=1&page=2&rows=10.
		String param = String.format("?eventTypeId=%s&%s&page=%s&rows=%s",
				eventId, RequestParams, pageNo, "10");
		MarketAPI.getRequest(getApplicationContext(), RecordList.this,
				30, param);
	}

	private void jsonToList(ArrayList<HashMap<String, String>> destList,
			String jsonData) {
		try {
			JSONArray array = new JSONArray(jsonData);

			List<Object> list = JsonHelper.toList(array);
			// Cleared only after the text parses, then filled with one map per array element.
			destList.clear();

			for (int i = 0; i < list.size(); i++) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> one = (HashMap<String, String>) list
						.get(i);
				destList.add(one);

			}
		} catch (JSONException e) {
			e.printStackTrace();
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK restarts from page 1; request code 333 also clears the shown rows first.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 333) {
				recordlist.clear();
			}
			pageNo = 1;
			getItem();
		}
	}

	private void onLoad() {
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		pageNo++;
		getItem();
		// Stops the loading indicator at once rather than when the response arrives.
		onLoad();
	}

	@Override
	public void onSuccess(int method, Object data) throws JSONException {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		switch (method) {
		case 30:
			// Only the exact text [] counts as empty; any other text goes to the parse branch.
			if (data.equals("[]")) {
				if (pageNo == 1) {
					TextView infoTextView = (TextView) findViewById(R.id.info);
					infoTextView.setText(getResources().getString(R.string.noRelatedData));
					infoTextView.setVisibility(View.VISIBLE);
				} else if (pageNo > 1) {
					Utils.makeEventToast(getApplicationContext(),
							getResources().getString(R.string.noMoreData), true);
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.GONE);
				}
			} else {
				if (pageNo == 1 || adapter == null) {
					recordlist.clear();
					jsonToList(list, data + "");
					recordlist.addAll(list);
					// Page 1, or a later page with no adapter yet, builds a fresh adapter over
					// recordlist; later pages append to the same list and notify.
					adapter = new RecordListAdapter(this, recordlist, loader);
					listView.setAdapter(adapter);
					// A first page with fewer than 10 rows means there is nothing more to load, so
					// the footer is hidden.
					if (recordlist.size() < 10) {
						findViewById(R.id.xlistview_footer_content)
								.setVisibility(View.GONE);
					}
				} else {
					jsonToList(list, data + "");
					recordlist.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		// Only a failed later page is rolled back, so the next load-more asks for it again.
		if (method == 30 && pageNo > 1) {
			pageNo--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}
}

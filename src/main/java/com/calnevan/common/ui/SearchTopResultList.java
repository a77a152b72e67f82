/*
 * Shows the results of a search whose query string arrives in the "params" extra. The string is
 * sent through MarketAPI.getRequest under method 51, and the JSON array that comes back is turned
 * into maps shown in a ListView. Each row is tagged with FromSearchDutyRecord set to "true".
 * Tapping a row opens RecordList with that row turned back into JSON, together with the same
 * params. An empty array produces a toast instead of a list.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.adapter.ListViewAdapter;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTopResultList extends BaseActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	private ListView listView;

	private ListViewAdapter adapter;
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private String params = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_top_result_view);
		initView();
	}

	private void initView() {

		TextView titleName = (TextView) findViewById(R.id.title);

		titleName.setText(getResources().getString(R.string.workRequeryResult));

		Button backBtn = (Button) findViewById(R.id.nav_btn_back);

		backBtn.setOnClickListener(this);

		Button btnSubmit = (Button) findViewById(R.id.save); // 记录保存按钮

		btnSubmit.setVisibility(View.INVISIBLE);

		listView = (ListView) findViewById(R.id.listview);

		listView.setOnItemClickListener(itemListener);

		params = getIntent().getStringExtra("params");
		if ((progressUtils != null) && (!progressUtils.isRunning()))
			progressUtils.show();
		// A "?" is put in front of params. The response arrives in onSuccess as case 51.
		MarketAPI.getRequest(getApplicationContext(), this, 51, "?" + params);

	}

	/**
	 * Appends to the given list rather than replacing it, and adds the FromSearchDutyRecord marker
	 * to every map.
	 */
	private void initalData(JSONArray array,
			ArrayList<HashMap<String, String>> list) {
		try {
			List<Object> orgin = JsonHelper.toList(array);
			for (int i = 0; i < orgin.size(); i++) {
				HashMap<String, String> one = (HashMap<String, String>) orgin
						.get(i);
				one.put("FromSearchDutyRecord", "true");
				list.add(one);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back: {
			finish();
			break;
		}
		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The position indexes listData, the list the adapter was built on.
			HashMap<String, String> one = listData.get(position);

			try {
				JSONObject oneItem = (JSONObject) JsonHelper.toJSON(one);
				Intent intent = new Intent(SearchTopResultList.this,
						RecordList.class);
				intent.putExtra("oneRecord", oneItem.toString());
				// The original params are passed on with the record.
				intent.putExtra("RequestParams", params);
				startActivity(intent);

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	};

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {

		if (progressUtils != null && progressUtils.isRunning())
			progressUtils.cancel();

		switch (method) {
		case 51: {

			try {

				// Concatenation turns any response object into text. For example, null becomes
				// "null", which JSONArray rejects, and the catch below handles it.
				JSONArray JsonData = new JSONArray("" + obj);

				if (JsonData.length() == 0) {
					Utils.makeEventToast(getApplicationContext(), getResources()
							.getString(R.string.noRelatedData), false);

				} else {
					initalData(JsonData, listData);
					// A new adapter is built for each successful response over the same listData.
					adapter = new ListViewAdapter(SearchTopResultList.this,
							listData);
					listView.setAdapter(adapter);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// Cancels the indicator and shows the error text. The list stays as it was.
		if (progressUtils != null && progressUtils.isRunning())
			progressUtils.cancel();
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}
}

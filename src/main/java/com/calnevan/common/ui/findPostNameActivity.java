/*
 * Shows the stations under one patrol point. The point name and id arrive as Intent extras: the
 * name goes into the title bar, and the id is sent through MarketAPI.findPatrolPost while a
 * progress dialog shows. The asynchronous reply comes back through onSuccess or onError, and both
 * close the dialog. On success the JSON array is turned into maps that are appended to
 * stationList, the list the adapter shares, and the adapter is told to redraw. Tapping a row's
 * duty control opens findPointIntroduceActivity with that row's post id and name.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevan.common.adapter.StationListAdapter;
import com.calnevan.common.util.Constants;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class findPostNameActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	/**
	 * Shared by reference with stationListAdapter. Rows are only ever appended, in onSuccess, so
	 * the adapter must be notified after each change.
	 */
	private ArrayList<HashMap<String, String>> stationList = new ArrayList<HashMap<String, String>>();
	private StationListAdapter stationListAdapter;
	private ListView mListView;
	private TextView mInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform rejects window features that are
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lv);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		String pointName = intent.getStringExtra(Constants.POINTNAME);
		String pointRecId = intent.getStringExtra(Constants.POINTRECID);
		TextView mTitleView = (TextView) this.findViewById(R.id.title);
		// String.valueOf keeps a missing extra from throwing; the title then reads "null-"
		// followed by the station label.
		mTitleView.setText(new StringBuilder(String.valueOf(pointName)).append("-")
				.append(getResources().getString(R.string.station)).toString());
		findViewById(R.id.save).setVisibility(View.INVISIBLE);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		stationListAdapter = new StationListAdapter(this, stationList,
				"findPostNameActivity");
		mListView.setAdapter(stationListAdapter);
		mInfo = (TextView) findViewById(R.id.info);
		// The dialog is shown before the request is sent, so that either callback can close it.
		progressUtils = new ProgressUtils(this);
		progressUtils.show();
		MarketAPI.findPatrolPost(getApplicationContext(), this, pointRecId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		}
	}

	/**
	 * Reads the id and name TextViews of the row that holds the tapped view. The tapped view's
	 * direct parent must be a RelativeLayout or the cast fails. A row with an empty id starts
	 * nothing.
	 */
	public void onDutyClick(View v) {
		RelativeLayout relativeLayout = (RelativeLayout) v.getParent();
		TextView mId = (TextView) relativeLayout.findViewById(R.id.Id);
		TextView mName = (TextView) relativeLayout
				.findViewById(R.id.stationHint);
		if (!TextUtils.isEmpty(mId.getText())) {
			Intent intent = new Intent(this, findPointIntroduceActivity.class);
			intent.putExtra(Constants.POSTRECID, mId.getText());
			intent.putExtra(Constants.POSTNAME, mName.getText());
			intent.putExtra(Constants.FromWher, Constants.FromfindPostNameActivity);
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
		case 18: {
			try {
				// obj must be a String that holds a JSON array; each element becomes a map through
				// JsonHelper.toList and is cast to HashMap<String, String> without a check.
				JSONArray stationArray = new JSONArray((String) obj);
				List<Object> stationR = JsonHelper.toList(stationArray);
				for (int j = 0; j < stationR.size(); j++) {
					stationList.add((HashMap<String, String>) stationR.get(j));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			stationListAdapter.notifyDataSetChanged();
			break;
		}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}
}

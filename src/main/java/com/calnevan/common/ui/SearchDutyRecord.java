/*
 * Builds a search form for duty records and, on search, packs the chosen filters into a query
 * string that is passed to DutyRecordListActivity as the "params" extra. The guard point and
 * organisation are picked in other activities and come back through onActivityResult, under
 * request codes 100 and 101. Posts and classes are fetched through MarketAPI and shown in dialogs.
 * Duty status options come from the local dictionary table, or from the server when that table is
 * empty. Replies arrive in onSuccess keyed by method number (17 classes, 18 posts, 79 statuses),
 * and each reply dismisses the shared progress indicator.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.common.adapter.PeriodAdapter;
import com.calnevan.common.adapter.StationListAdapter;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.util.CheckDate;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.PeriodListDialog;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.common.weight.DialogStation;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchDutyRecord extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	private TextView startTimeTv;
	private TextView endTimeTv;
	private ClearEditText hwdTxt;
	private ClearEditText hwgTxt;
	private ClearEditText orgTxt;
	private CheckDate date;
	private ClearEditText empTxt;
	private ClearEditText classTxt;
	private Spinner stateSpinner;
	/**
	 * Index 0 always holds the "please select" placeholder, so spinner row i maps to mList entry
	 * i-1.
	 */
	private ArrayList<String> mDutyStatusStrings = new ArrayList<String>();
	private ArrayAdapter<String> mDutyStatusAdapter = null;
	private ArrayList<DictItem> mList;
	public static final int RequestCode = 1;
	/**
	 * An empty string means no filter. These values are still appended to the query, with empty
	 * values.
	 */
	private String pointName = "";
	private String pointRecId = "";
	private String postName = "";
	private String postRecId = "";
	private String orgId = "";
	private String className = "";
	/**
	 * Item code of the chosen duty status, sent as the "normal" query value.
	 */
	private String normal = "";
	private DialogStation stationDialog;
	private ListView stationListView;
	/**
	 * Posts for the current point only. Choosing a different point empties this list, so the next
	 * open of the post dialog fetches again.
	 */
	private ArrayList<HashMap<String, String>> stationList = new ArrayList<HashMap<String, String>>();
	private StationListAdapter stationListAdapter;
	/**
	 * Filled once from the class reply and never cleared, so classes are fetched only while it is
	 * empty.
	 */
	ArrayList<HashMap<String, String>> periodList = new ArrayList<HashMap<String, String>>();
	private PeriodListDialog dialog;
	private PeriodAdapter periodAdapter;
	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_duty_record_input);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.workRequery));
		findViewById(R.id.save).setVisibility(View.INVISIBLE);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		ImageView startTime = (ImageView) findViewById(R.id.startTimeIcon);
		ImageView endTime = (ImageView) findViewById(R.id.endTimeIcon);
		startTimeTv = (TextView) findViewById(R.id.TimeStart);
		endTimeTv = (TextView) findViewById(R.id.endTime);
		// Both ends of the date range default to today's date.
		startTimeTv.setText(Utils.getCurrentDate());
		endTimeTv.setText(Utils.getCurrentDate());
		date = new CheckDate(this, startTimeTv, endTimeTv, startTime, endTime);

		hwdTxt = (ClearEditText) findViewById(R.id.hwdResult);
		hwdTxt.setOnClickListener(this);
		findViewById(R.id.hwdChoice_Img).setOnClickListener(this);
		hwgTxt = (ClearEditText) findViewById(R.id.hwgResult);
		hwgTxt.setOnClickListener(this);
		findViewById(R.id.hwgChoice_Img).setOnClickListener(this);
		findViewById(R.id.searchButton).setOnClickListener(this);
		
		
		orgTxt = (ClearEditText) findViewById(R.id.orgResult);
		orgTxt.setOnClickListener(this);
		findViewById(R.id.orgChoice_Img).setOnClickListener(this);

		empTxt = (ClearEditText) findViewById(R.id.empResult);

		classTxt = (ClearEditText) findViewById(R.id.classResult);
		classTxt.setOnClickListener(this);
		findViewById(R.id.classChoice_Img).setOnClickListener(this);

		// 上勤状态
		mDutyStatusStrings.add(getResources().getString(R.string.plese_select));
		stateSpinner = (Spinner) findViewById(R.id.stateResult);
		mDutyStatusAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, mDutyStatusStrings);
		mDutyStatusAdapter
				.setDropDownViewResource(R.layout.spinner_dropdown_item);
		stateSpinner.setAdapter(mDutyStatusAdapter);
		stateSpinner.setSelection(0);
		// Picking the placeholder clears normal. Only real status rows set it to a code.
		stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (!(mDutyStatusStrings.get(position)).equals(getResources()
						.getString(R.string.plese_select))) {
					// Example: with statuses [A, B] loaded after the placeholder, picking position
					// 2 reads mList.get(1), which is B's code.
					normal = ((DictItem) mList.get(position - 1)).getItemCode();
				} else {
					normal = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Statuses cached by an earlier server reply are read first, so the network request below
		// runs only when the table gives null or nothing.
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());
		mList = db.findDictsByDictCode(new String[] { "DUTY_STATUS" });
		if (mList != null && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				String statusName = ((DictItem) mList.get(i)).getItemName();
				mDutyStatusStrings.add(statusName);
			}
			mDutyStatusAdapter.notifyDataSetChanged();
		} else {
			// The progress indicator is created lazily here. The post and class branches in
			// onClick replace it with a new one.
			if (progressUtils == null) {
				progressUtils = new ProgressUtils(this);
			}
			progressUtils.show();
			// 获取勤务状态
			MarketAPI.getDutyStatus(getApplicationContext(), this);

		}

	}
	private ArrayList<HashMap<String, String>> jsonToList(
			ArrayList<HashMap<String, String>> destList, String jsonData) {
		try {
			JSONArray array = new JSONArray(jsonData);
			@SuppressWarnings("unchecked")
			List<Object> list = JsonHelper.toList(array);
			destList.clear();
			for (int i = 0; i < list.size(); i++) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> one = (HashMap<String, String>) list
						.get(i);
				destList.add(one);
			}
			return destList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return destList;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			// Clearing the org, point or post text with the clear button leaves its id set. Reset
			// it here so the search does not filter by a choice that is no longer shown.
			if(TextUtils.isEmpty(orgTxt.getText().toString())){
				orgId="";
			}
			if(TextUtils.isEmpty(hwdTxt.getText().toString())){
				pointRecId="";
			}
			if(TextUtils.isEmpty(hwgTxt.getText().toString())){
				postRecId="";
			}
			StringBuffer mBuffer=new StringBuffer();
			// Dates are sent as displayed. Only the employee name is URL-encoded, so "Li Na"
			// becomes "Li%20Na". The other values are appended raw.
			mBuffer.append("?detyRecordBeginTime="+startTimeTv.getText().toString());
			mBuffer.append("&detyRecordEndTime="+endTimeTv.getText().toString());
			mBuffer.append("&pointId="+pointRecId);
			mBuffer.append("&postRecId="+postRecId);
			mBuffer.append("&orgId="+orgId);
			mBuffer.append("&empName="+Uri.encode(empTxt.getText().toString()));
			mBuffer.append("&className="+className);
			mBuffer.append("&normal="+normal);
			// The list activity receives the whole query as one string.
			Intent intent=new Intent(SearchDutyRecord.this,DutyRecordListActivity.class);
			intent.putExtra("params", mBuffer.toString());
			startActivity(intent);
			
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.classResult:
		case R.id.classChoice_Img:
			// Fetches only while the list is empty. The dialog opens at once and is filled when
			// reply 17 calls notifyDataSetChanged on the adapter built below.
			if (periodList.size() == 0) {
				progressUtils = new ProgressUtils(this);
				progressUtils.show();
				MarketAPI.findClass(getApplicationContext(), this,
						sp.getString("pointRecId", ""));
			}
			if (dialog == null) {
				dialog = new PeriodListDialog(this,
						R.layout.period_choice_dialog);
			}
			dialog.show();

			// The list view is looked up and its click listener set again on every open, because
			// the dialog is reused.
			list = (ListView) dialog.getWindow()
					.findViewById(R.id.listPeriod);
			if (periodAdapter == null) {
				periodAdapter = new PeriodAdapter(this, periodList);
			}
			list.setAdapter(periodAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					dialog.dismiss();
					// The chosen class name is shown in the field and is also the value sent as
					// className.
					className = periodList.get(arg2).get("className");
					classTxt.setText(className);
				}
			});
			
			break;
		case R.id.hwgResult:
		case R.id.hwgChoice_Img:
			// Posts belong to a point, so the picker refuses to open until a point has been chosen
			// through the point activity.
			if (TextUtils.isEmpty(pointName)) {
				Utils.makeEventToast(getApplicationContext(), getResources()
						.getString(R.string.nopointchose), false);
				return;
			}
			// As with classes, the request goes out only while the list is empty. The dialog shows
			// the adapter that reply 18 refreshes.
			if (stationList.size() == 0) {
				progressUtils = new ProgressUtils(this);
				progressUtils.show();
				MarketAPI.findPatrolPost(getApplicationContext(), this,
						pointRecId);
			}

			if (stationDialog == null) {
				stationDialog = new DialogStation(this,
						R.layout.station_dialog_view);
			}
			stationDialog.show();

			stationListView = (ListView) stationDialog.getWindow()
					.findViewById(R.id.stations);
			if (stationListAdapter == null) {
				stationListAdapter = new StationListAdapter(this, stationList,
						"");
			}
			stationListView.setAdapter(stationListAdapter);
			stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Each post row carries "postName" for display and "id" for the query.
					HashMap<String, String> oneStation = stationList.get(arg2);
					postName = oneStation.get("postName");
					postRecId = oneStation.get("id");
					hwgTxt.setText(postName);
					stationDialog.dismiss();
				}
			});

			break;
		case R.id.hwdChoice_Img:
		case R.id.hwdResult: {
			Intent pointIntent = new Intent(SearchDutyRecord.this,GuardPointActivity.class);
			pointIntent.putExtra("title", getResources().getString(R.string.point));
			// The result comes back in onActivityResult under code 100.
			startActivityForResult(pointIntent, 100);
			break;
		}
		case R.id.orgResult:
		case R.id.orgChoice_Img:
			Intent intent1 = new Intent(SearchDutyRecord.this,findOrgActivity.class);
			intent1.putExtra("Title",getResources().getString(R.string.emporg));
			startActivityForResult(intent1, 101);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A resultCode of 0 is RESULT_CANCELED, so a cancelled picker changes nothing. Any other
		// code is accepted.
		if (resultCode != 0) {
			switch (requestCode) {
			case 101:
				try {
					if (data!=null) {
						String orgName = data.getStringExtra("orgName");
						orgTxt.setText(orgName);
						// The id is kept apart from the displayed name. The search button clears
						// it when the field has been emptied.
						orgId = data.getStringExtra("orgId");	
					}
					
				} catch (Exception e) {
				}
				break;
			case 100:
				if (data!=null) {
					try {
						String newPointRecId = data.getStringExtra("Ids");
						// Picking a different point drops the old posts and the chosen post, since
						// they belonged to the previous point. Re-picking the same point keeps
						// them.
						if (!TextUtils.equals(newPointRecId, pointRecId)) {
							stationList.clear();
							if (stationListAdapter != null) {
								stationListAdapter.notifyDataSetChanged();
							}
							postName = "";
							postRecId = "";
							hwgTxt.setText("");
						}
						pointRecId = newPointRecId;
						pointName = data.getStringExtra("Names");
						hwdTxt.setText(pointName);
					} catch (Exception e) {
					}
				}
				break;
			}

		}
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		// The single indicator is cancelled whichever request answered, so two requests in flight
		// share one indicator.
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		switch (method) {
		case 17:
			JSONArray periodS;
			try {
				// The reply is a JSON array string. Entries are appended, not replaced. If parsing
				// fails, the list stays as it was, but the adapter is still notified.
				periodS = new JSONArray((String) obj);
				List<Object> list = JsonHelper.toList(periodS);
				for (int i = 0; i < list.size(); i++) {
					periodList.add((HashMap<String, String>) list.get(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			periodAdapter.notifyDataSetChanged();
			break;
		case 18:
			JSONArray station;
			try {
				station = new JSONArray((String) obj);
				List<Object> list1 = JsonHelper.toList(station);
				for (int i = 0; i < list1.size(); i++) {
					stationList.add((HashMap<String, String>) list1.get(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			stationListAdapter.notifyDataSetChanged();
			break;
		// The reply object is a list of DictItem. It is written to the database so the next
		// onCreate can load statuses locally. Names are appended after the placeholder, so spinner
		// positions stay one ahead of mList indices.
		case 79:
			if (obj != null) {
				mList = (ArrayList<DictItem>) obj;
				if (mList != null && mList.size() > 0) {
					DatabaseHelper db = new DatabaseHelper(
							getApplicationContext());
					db.insertDicts(mList);
					for (int i = 0; i < mList.size(); i++) {
						String statusName = ((DictItem) mList.get(i))
								.getItemName();
						mDutyStatusStrings.add(statusName);
					}
					mDutyStatusAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// On failure the indicator is dismissed and the server's message is shown. The post or
		// class list stays empty, so the next dialog open asks again.
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}

}

/*
 * Lets the user tick duty records for the shift given by "classRecId" and returns the choice to
 * the caller. Records load once in onCreate. onSuccess parses the JSON into mList, fills mNames in
 * the same order and re-ticks any ids listed in "had_select_ids". Saving matches the checked
 * positions against mList to build a comma-joined id string and the matching record list, which
 * are returned with RESULT_OK. Back returns nothing.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.entity.DutyRecordModel;
import com.calnevan.common.util.FastJsonUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

/**
 * 交班时选择本班次的值班记录：勾选后把 id 串("ids")和所选记录("list")带回
 */
public class FindRecordsActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener,
		View.OnClickListener {
	private ListView mListView;
	private List<DutyRecordModel> mList = new ArrayList<DutyRecordModel>();
	/**
	 * Row labels for the multiple-choice adapter, index-aligned with mList.
	 */
	private ArrayList<String> mNames = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lv);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.shift_duty_records));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, mNames);
		mListView.setAdapter(mAdapter);
		progressUtils.show();
		MarketAPI.findRecords(getApplicationContext(), this,
				"?classRecId=" + getIntent().getStringExtra("classRecId"));
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		progressUtils.cancel();
		if (method == MarketAPI.ACTION_FINDRECORDS) {
			mList = FastJsonUtils.getBeanList((String) obj, DutyRecordModel.class);
			if (mList.size() == 0) {
				Utils.makeEventToast(getApplicationContext(), getString(R.string.noRelatedData), false);
			}
			// 之前选过的记录仍然勾选
			List<String> had = Arrays.asList(String.valueOf(getIntent().getStringExtra("had_select_ids")).split(","));
			for (int i = 0; i < mList.size(); i++) {
				DutyRecordModel one = mList.get(i);
				mNames.add(Utils.checkUtils(one.getDetyRecordTime()) + " " + Utils.checkUtils(one.getDutyDesc()));
			}
			mAdapter.notifyDataSetChanged();
			for (int i = 0; i < mList.size(); i++) {
				mListView.setItemChecked(i, had.contains(mList.get(i).getId()));
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		progressUtils.cancel();
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			StringBuilder ids = new StringBuilder();
			ArrayList<DutyRecordModel> selected = new ArrayList<DutyRecordModel>();
			SparseBooleanArray checked = mListView.getCheckedItemPositions();
			for (int i = 0; i < mList.size(); i++) {
				if (checked.get(i)) {
					// A comma goes before every id except the first, so ticking rows 0 and 2 gives
					// "id0,id2". With nothing ticked, "ids" is an empty string and "list" is
					// empty.
					ids.append(ids.length() == 0 ? "" : ",").append(mList.get(i).getId());
					selected.add(mList.get(i));
				}
			}
			Intent intent = new Intent();
			intent.putExtra("ids", ids.toString());
			// The list is passed as a Serializable ArrayList, so every DutyRecordModel in it must
			// be serializable for this extra to be written.
			intent.putExtra("list", selected);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}

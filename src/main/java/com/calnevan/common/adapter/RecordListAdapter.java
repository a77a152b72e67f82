/*
 * Lists duty records, each a map of string fields, showing event details, a server photo and an
 * action button that depends on the "reported" flag. A reported record's button opens EventList
 * with the record id. An unreported record gets a report button only when its empName matches the
 * empName saved in the "passwordFile" preferences. Tapping it converts the map to JSON, then to a
 * DutyRecord, and starts SubmitEvent for a result on the owning RecordList.
 */
package com.calnevan.common.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.entity.DutyRecord;
import com.calnevan.common.ui.EventList;
import com.calnevan.common.ui.RecordList;
import com.calnevan.common.ui.SubmitEvent;
import com.calnevan.common.util.FastJsonUtils;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordListAdapter extends ArrayAdapter<HashMap<String, String>> {

	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Kept as the concrete RecordList so the report action can call startActivityForResult on it
	 * and receive the result there.
	 */
	private RecordList context;
	private ImageLoader loader;
	private SharedPreferences sp;
	public final static String TAG=RecordListAdapter.class.getSimpleName();

	public RecordListAdapter(RecordList context, ArrayList<HashMap<String, String>> list, ImageLoader loader) {
		super(context, 0, list);
		this.context = context;
		this.list = list;
		this.loader = loader;
		// Mode 0 is Context.MODE_PRIVATE. Only the empName entry of this file is read.
		sp = context.getApplicationContext().getSharedPreferences("passwordFile", 0);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return (list != null && position >= 0 && position < list.size()) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OneRecord oneRecord;
		// The click listeners below capture this map, so each tap acts on the record bound at that
		// time.
		final HashMap<String, String> oneData = getItem(position);
		if (convertView != null) {
			oneRecord = (OneRecord) convertView.getTag();
		} else {
			oneRecord = new OneRecord();
			convertView = View.inflate(context, R.layout.one_record_item, null);
			oneRecord.eventType = (TextView) convertView.findViewById(R.id.eventType);
			oneRecord.eventLevel = (TextView) convertView.findViewById(R.id.eventLevel);
			oneRecord.happenTime = (TextView) convertView.findViewById(R.id.happenDate);
			oneRecord.submitPerson = (TextView) convertView.findViewById(R.id.submitPerson);
			oneRecord.position = (TextView) convertView.findViewById(R.id.position);
			oneRecord.state = (TextView) convertView.findViewById(R.id.postName);
			oneRecord.report = (TextView) convertView.findViewById(R.id.report);
			oneRecord.desc = (TextView) convertView.findViewById(R.id.desc);
			oneRecord.img = (ImageView) convertView.findViewById(R.id.ImgDesc);
			oneRecord.dealBtn = (Button) convertView.findViewById(R.id.dealBtn);
			convertView.setTag(oneRecord);
		}
		oneRecord.eventType.setText(oneData.get("eventTypeName"));
		// String.valueOf turns a missing level into the text "null".
		oneRecord.eventLevel.setText(String.valueOf(oneData.get("eventLevel")));
		oneRecord.happenTime.setText(oneData.get("eventTime"));
		oneRecord.submitPerson.setText(oneData.get("empName"));
		oneRecord.position.setText(oneData.get("pointName"));
		oneRecord.state.setText(oneData.get("statusName"));
		// reported must be present, or equals throws. Values other than "Y" and "N" leave the
		// report text and button as the recycled row last had them.
		if (oneData.get("reported").equals("Y")) {
			oneRecord.report.setText("已上报");
			oneRecord.dealBtn.setText("事件追踪");
			oneRecord.dealBtn.setVisibility(View.VISIBLE);
			oneRecord.dealBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, EventList.class);
					intent.putExtra("id", oneData.get("id"));
					context.startActivity(intent);
				}
			});
		} else if (oneData.get("reported").equals("N")) {
			oneRecord.report.setText("未上报");
			// When no empName is stored, the empty default is compared, so only records with an
			// empty empName would match.
			if(oneData.get("empName").equals(sp.getString("empName",""))){
				oneRecord.dealBtn.setText(R.string.report);
				oneRecord.dealBtn.setVisibility(View.VISIBLE);
				oneRecord.dealBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The outer catch handles JSON conversion failures, and the inner one
						// handles bean parsing or launch failures. Either way the tap does nothing
						// further after printing the trace.
						try {
							JSONObject one = (JSONObject) JsonHelper.toJSON(oneData);
							try {
								DutyRecord dutyRecord = (DutyRecord) FastJsonUtils.getSingleBean(one.toString(), DutyRecord.class);
								Intent intent = new Intent(context, SubmitEvent.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("DutyRecord", dutyRecord);
								intent.putExtra("FromDutyRecordReport", true);
								intent.putExtras(bundle);
								// Request code 333 identifies this launch when the SubmitEvent
								// result returns to RecordList.
								context.startActivityForResult(intent, 333);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				oneRecord.dealBtn.setVisibility(View.GONE);
			}
		}
		// Concatenating with an empty string shows a missing description as "null".
		oneRecord.desc.setText(oneData.get("eventDesc")+"");
		// The photo value is treated as server-relative and appended to the API base URL.
		String url = MarketAPI.getAPI_BASE_URL() + oneData.get("photo");
		loader.displayImage(url, oneRecord.img);
		return convertView;
	}

	static class OneRecord {
		public TextView eventType;
		public TextView eventLevel;
		public TextView happenTime;
		public TextView submitPerson;
		public TextView position;
		public TextView state;
		public TextView report;
		public TextView desc;
		public ImageView img;
		public Button dealBtn;
	}

}

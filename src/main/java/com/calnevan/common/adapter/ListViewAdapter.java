/*
 * Lists per-event-type counts from maps that hold "eventTypeName" and "num", both already strings.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按事件类型统计的记录：类型名称和记录数
 */
public class ListViewAdapter extends ArrayAdapter<HashMap<String, String>> {

	private Context context;
	private ArrayList<HashMap<String, String>> list;

	public ListViewAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		// Resource 0 is passed because getView inflates type_record_item itself. The parent still
		// supplies getCount and getItem from this same list object.
		super(context, 0, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.type_record_item, null);
		}
		HashMap<String, String> one = list.get(position);
		((TextView) convertView.findViewById(R.id.eventType)).setText(one.get("eventTypeName"));
		((TextView) convertView.findViewById(R.id.num)).setText(one.get("num"));
		return convertView;
	}
}

/*
 * Binds a list of person maps to grid cells and shows each map's "empName" value. The tag given at
 * construction picks one of two cell layouts for the adapter's whole life. The ArrayList is kept
 * by reference, so the caller changes it and then notifies the adapter.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 人员网格，每格显示 "empName"。不带 tag 时格子带删除标记（点击即移除，由界面处理）；
 * 带 tag（如 "MeetingDetailActivity"）时只显示，不可删除。
 */
public class AbleGridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> list;
	private String tag;

	public AbleGridViewAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		this(context, list, null);
	}

	public AbleGridViewAdapter(Context context, ArrayList<HashMap<String, String>> list, String tag) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid can be set up before any data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Any non-null tag selects the non-deletable layout, not only the one named above. A
			// recycled view is reused as it is, which works because the tag never changes after
			// construction.
			convertView = inflater.inflate(tag == null ? R.layout.able_gridview_item
					: R.layout.able_gridview_item_cantdel, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.able_name);
		name.setText(list.get(position).get("empName"));
		return convertView;
	}
}

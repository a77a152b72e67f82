/*
 * Shows one one_emp_item row per person map and reads the "empName" value into the name view. Map
 * values are Objects, so the name is turned into text with String.valueOf.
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
 * 人员选择列表：每行显示 "empName"，行的顺序与传入的列表相同。
 */
public class EmpListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> list;

	public EmpListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// Requires a non-null list; there is no empty fallback here.
		return list.size();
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
		// String.valueOf turns a missing "empName" into the text null rather than throwing, and a
		// non-String value into its toString form.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.one_emp_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(String.valueOf(list.get(position).get("empName")));
		return convertView;
	}
}

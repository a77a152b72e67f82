/*
 * Binds GroupBean rows to one_record_itemcheck with three text fields and a checkbox. The checkbox
 * state lives in the static isSelected map, keyed by row position. getView restores each box from
 * that map and installs a click listener that writes the new state back, so the map, not the view,
 * records what is checked.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calnevan.common.entity.GroupBean;
import com.tortadex.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离职审批列表：每行一个复选框和 GroupBean 的 param1~param3（姓名/工号、部门、离职日期）。
 * 勾选状态按行号记在 isSelected 中，批量审批时由界面读取。
 */
public class DimissCheckAdapter extends BaseAdapter {

	/** 行号 → 是否勾选 */
	public static Map<Integer, Boolean> isSelected;
	private LayoutInflater inflater;
	private List<GroupBean> list;

	public DimissCheckAdapter(Context context, List<GroupBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		// The field is static, so each new adapter starts it empty, and every instance then shares
		// this one map.
		isSelected = new HashMap<Integer, Boolean>();
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.one_record_itemcheck, parent, false);
		}
		GroupBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.txt1)).setText(bean.getParam1());
		((TextView) convertView.findViewById(R.id.txt2)).setText(bean.getParam2());
		((TextView) convertView.findViewById(R.id.txt3)).setText(bean.getParam3());
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
		Boolean checked = isSelected.get(position);
		// A position never clicked has no entry, and null counts as unchecked. Setting the box on
		// every bind keeps a recycled box from showing another row's state.
		cb.setChecked(checked != null && checked);
		// Replaced on each bind so the listener writes under the row now shown. It reacts to
		// clicks rather than change events, so the setChecked call above does not write back.
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelected.put(position, ((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}
}

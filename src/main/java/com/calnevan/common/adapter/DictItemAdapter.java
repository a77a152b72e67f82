/*
 * Turns a list of DictItem objects into dictitem rows and shows each item's getItemName in
 * dict_item_name. getItem returns the DictItem itself, so a selection handler can read the chosen
 * entry directly. A null list reads as empty.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.DictItem;
import com.tortadex.R;

import java.util.List;

/**
 * 字典项选择列表，每行显示一个字典项的名称。
 */
public class DictItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<DictItem> list;

	public DictItemAdapter(Context context, List<DictItem> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.dictitem, parent, false);
		}
		// Looked up on every bind rather than cached. The text is always reset because a recycled
		// row still shows the previous item's name.
		TextView name = (TextView) convertView.findViewById(R.id.dict_item_name);
		name.setText(list.get(position).getItemName());
		return convertView;
	}
}

/*
 * Builds one answer-sheet cell per question map, choosing among three layouts by the "sign" and
 * "State" flags. It then writes the Type, Index, Loca and State values plus a sign label. Because
 * the layout depends on the data, convertView is ignored and a new cell is inflated on every call.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortadex.R;

import java.util.HashMap;
import java.util.List;

/**
 * 考试答题卡矩阵Adapter：每格一题（Loca/Type/State/Index/Id/sign），
 * 标记过的题、已答的题和未答的题用不同底色区分。
 */
public class MatrixAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private List<HashMap<String, Object>> listItems;

	public MatrixAdapter(Context context, List<HashMap<String, Object>> list) {
		listContainer = LayoutInflater.from(context);
		listItems = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty sheet.
		return listItems == null ? 0 : listItems.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> item = getItem(position);
		// Only the exact string "Y" counts, for both flags. A signed question wins over State, so
		// a map with sign "Y" and State "Y" gets the sheetitem_error layout.
		boolean signd = "Y".equals(item.get("sign"));
		// 底色随状态变化，每格都重新生成视图
		if (signd) {// 标记
			convertView = listContainer.inflate(R.layout.sheetitem_error, null);
		} else if ("Y".equals(item.get("State"))) {// 已答
			convertView = listContainer.inflate(R.layout.sheetitem_ysignd, null);
		} else {// 未答
			convertView = listContainer.inflate(R.layout.sheetitem, null);
		}
		((TextView) convertView.findViewById(R.id.TxtType)).setText(item.get("Type") + "");
		((TextView) convertView.findViewById(R.id.TxtIndex)).setText(item.get("Index") + "");
		((TextView) convertView.findViewById(R.id.TxtLoca)).setText(item.get("Loca") + "");
		((TextView) convertView.findViewById(R.id.TxtState)).setText(item.get("State") + "");
		((TextView) convertView.findViewById(R.id.TxtSign)).setText(signd ? convertView.getResources()
				.getString(R.string.answersign) : "");
		return convertView;
	}
}

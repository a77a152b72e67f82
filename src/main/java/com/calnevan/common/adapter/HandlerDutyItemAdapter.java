/*
 * Uses the platform's two-line list row for each selected DutyRecordModel. The first line shows
 * record time and class name, and the second shows the duty description.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.DutyRecordModel;
import com.calnevan.common.util.Utils;

import java.util.ArrayList;

/**
 * 交班时选中的值班记录：记录时间和班次，值班情况
 */
public class HandlerDutyItemAdapter extends ArrayAdapter<DutyRecordModel> {

	public HandlerDutyItemAdapter(Context context, ArrayList<DutyRecordModel> list) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent inflates or recycles the row and fills text1 from toString. Both lines are
		// then overwritten, so that default text never shows.
		View view = super.getView(position, convertView, parent);
		DutyRecordModel one = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(Utils.checkUtils(one.getDetyRecordTime())
				+ " " + Utils.checkUtils(one.getClassName()));
		((TextView) view.findViewById(android.R.id.text2)).setText(Utils.checkUtils(one.getDutyDesc()));
		return view;
	}
}

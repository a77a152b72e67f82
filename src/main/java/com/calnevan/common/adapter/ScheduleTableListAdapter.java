/*
 * Shows ScheduleTable attachments in scheduletable_item rows through ArrayAdapter, writing the
 * photo name and the photo path into two views.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.ScheduleTable;
import com.calnevan.common.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.List;

/**
 * 排班表附件：文件名，以及点击时下载用的相对路径(R.id.Name)
 */
public class ScheduleTableListAdapter extends ArrayAdapter<ScheduleTable> {

	public ScheduleTableListAdapter(Context context, List<ScheduleTable> list, String tag, ImageLoader loader) {
		super(context, R.layout.scheduletable_item, R.id.photoName, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent inflates or recycles the row and first fills photoName from toString. That
		// text is then replaced by the checked photo name, and the Name view is filled from
		// getPhoto.
		View view = super.getView(position, convertView, parent);
		ScheduleTable one = getItem(position);
		((TextView) view.findViewById(R.id.photoName)).setText(Utils.checkUtils(one.getPhotoName()));
		((TextView) view.findViewById(R.id.Name)).setText(Utils.checkUtils(one.getPhoto()));
		return view;
	}
}

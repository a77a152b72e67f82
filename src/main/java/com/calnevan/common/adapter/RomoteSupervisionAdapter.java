/*
 * Binds a list of mixed row objects to one row layout, and an integer mode set at construction
 * decides how each element is read. Mode 410 casts elements to SupervisionReport, 430 to
 * MonitorTask, and 140 and 150 to string maps. Rows reuse a ViewHolder kept in the convertView
 * tag, so widgets are looked up only once per inflated view. refresh only calls
 * notifyDataSetChanged, so callers change the shared list first and then call it. Any other mode
 * value leaves each row as it was inflated or recycled.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.entity.MonitorTask;
import com.calnevan.common.entity.SupervisionReport;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RomoteSupervisionAdapter extends BaseAdapter {

	/**
	 * Held by reference and never copied, so any change the caller makes to the list shows up only
	 * after refresh makes the list view ask for the count and rows again.
	 */
	private ArrayList<Object> list;
	private LayoutInflater layoutInflater;
	/**
	 * Picks the branch in getView, and every element in list must be of the type that branch casts
	 * to, or the cast throws.
	 */
	private int whereActivity;
	/**
	 * Row layout for every position; getView looks up item_icon, arrow_right and txt1 to txt5 in
	 * it.
	 */
	private int mResourceId;

	public RomoteSupervisionAdapter(Context context,
			ArrayList<Object> arrayList, int which, int mResourceId) {
		this.list = arrayList;
		this.layoutInflater = LayoutInflater.from(context);
		this.whereActivity = which;
		this.mResourceId = mResourceId;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or an out-of-range position.
		return list != null && position >= 0 && position < list.size() ? list
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same item gets a different id when rows move.
		return position;
	}

	/**
	 * 刷新
	 **/
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null root means the layout_* attributes on the row's root element
			// are not applied.
			convertView = layoutInflater.inflate(mResourceId, null);
			/** 获取子项里面的控件的id */
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			viewHolder.arrow_right = (ImageView) convertView
					.findViewById(R.id.arrow_right);
			viewHolder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
			viewHolder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
			viewHolder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
			// The flag widget is the one with id txt5, not txt4.
			viewHolder.flag = (TextView) convertView.findViewById(R.id.txt5);
			viewHolder.txt4 = (TextView) convertView.findViewById(R.id.txt4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (whereActivity == 410) {
			/**
			 * 本人远程督察记录列表
			 */
			SupervisionReport dataMap = (SupervisionReport) list.get(position);
			// String.valueOf turns a null name into the text "null"; a name X with id 12 shows as
			// "X/12".
			viewHolder.txt1.setText(new StringBuilder(String.valueOf(dataMap.getEmpName()))
					.append("/").append(dataMap.getEmpId()).toString());
			viewHolder.txt2.setText(dataMap.getSuperviseItemName());
			viewHolder.txt3.setText(dataMap.getCreateTime());

		} else if (whereActivity == 140) {
			/***
			 * 监督的任务内容列表
			 ***/
			@SuppressWarnings("unchecked")
			HashMap<String, String> dataMap = (HashMap<String, String>) list
					.get(position);
			viewHolder.txt1.setText(dataMap.get("subject"));
			viewHolder.txt2.setText(dataMap.get("empName"));
			viewHolder.txt3.setText(dataMap.get("createTime"));
		} else if (whereActivity == 430) {
			/**
			 * 接收到的远程督察任务列表
			 * */
			MonitorTask monitor = (MonitorTask) list.get(position);
			viewHolder.icon.setBackgroundResource(R.drawable.type_event_default);
			viewHolder.txt1.setText(monitor.getSubject());
			viewHolder.txt2.setText("发起人：" + monitor.getEmpName());
			// Adding "" turns whatever getCreateTime returns into text, so null shows as "null".
			viewHolder.txt3.setText(monitor.getCreateTime() + "");
			String isStop = monitor.getIsStop();
			// Only the exact value "Y" shows the stopped label; the GONE branch clears the label
			// on a recycled view that last showed a stopped task.
			if (!TextUtils.isEmpty(isStop) && isStop.equals("Y")) {
				viewHolder.flag.setVisibility(View.VISIBLE);
				viewHolder.flag.setText("已停止");
			} else {
				viewHolder.flag.setVisibility(View.GONE);
			}
		} else if (whereActivity == 150) {
			/** 选择远程督察内容列表 **/
			@SuppressWarnings("unchecked")
			HashMap<String, String> dataMap = (HashMap<String, String>) list
					.get(position);
			// A missing map key shows as the text "null" after the label.
			viewHolder.txt1.setText("主题:" + (String) dataMap.get("subject"));
			viewHolder.txt2.setText("发起人:" + (String) dataMap.get("empName")
					+ "/" + (String) dataMap.get("empId"));
			viewHolder.txt3.setText("发起时间:" + (String) dataMap.get("createTime"));
			// txt4 and arrow_right are set only in this branch; the mode is fixed for the adapter,
			// so every row goes through the same branch.
			viewHolder.txt4.setVisibility(View.VISIBLE);
			viewHolder.txt4.setText("编号:" + (String) dataMap.get("superviseNo"));
			viewHolder.txt4.setTextColor(Color.GRAY);
			viewHolder.arrow_right.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView icon;
		public ImageView arrow_right;
		public TextView txt1, txt2, txt3, flag, txt4;
	}
}

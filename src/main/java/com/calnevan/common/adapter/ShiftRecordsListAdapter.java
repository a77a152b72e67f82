/*
 * Lists handover records. Each row shows who handed the duty over and who took it, with class,
 * name and id, plus the time part of the creation timestamp and the status. A header is shown
 * above a row only when that row's formatted creation time differs from the previous row's, so
 * records with matching formatted values must sit next to each other to share one header.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.HandoverDuty;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

import java.util.List;

public class ShiftRecordsListAdapter extends BaseAdapter {
	
	/**
	 * Held by reference; getCount and getItem treat a null list as empty.
	 */
	private List<HandoverDuty> listItems;
	private LayoutInflater listContainer;
	private Context mContext;
	
	public ShiftRecordsListAdapter(Context context,List<HandoverDuty> list){
		listContainer = LayoutInflater.from(context);	
		this.listItems = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return listItems == null?0:listItems.size();
	}

	@Override
	public HandoverDuty getItem(int position) {
		return listItems!=null && position>=0 && position<listItems.size()?listItems.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HandoverDuty mHandover = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but not attaching applies the layout params while letting
			// the list view add the row.
			convertView = listContainer.inflate(R.layout.shiftrecord_item, parent, false);
			holder = new ViewHolder();
			holder.mTit1 = (TextView)convertView.findViewById(R.id.txt1);
			holder.mTit2 = (TextView)convertView.findViewById(R.id.txt2);
			holder.mTit3 = (TextView)convertView.findViewById(R.id.txt3);
			holder.mTit4 = (TextView)convertView.findViewById(R.id.txt4);
			holder.createTime = (TextView)convertView.findViewById(R.id.createTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Builds "交班:" then the class name, a space, and the name and id joined by "/", for
		// example "交班:C X/12"; the next line does the same for the new shift.
		holder.mTit1.setText(mHandover != null ? "交班:" + mHandover.getOldClassName() + " " + mHandover.getOldEmpName()
						+ "/" + mHandover.getOldEmpId() : "");
		holder.mTit2.setText(mHandover != null ? "接班:" + mHandover.getNewClassName() + " " + mHandover.getNewEmpName()
						+ "/" + mHandover.getNewEmpId() : "");
		// Keeps only the text after the first space of the creation time, so the string must
		// contain a space.
		holder.mTit3.setText(mHandover != null ? mHandover.getCreateTime().split(" ")[1] : "");
		holder.mTit4.setText(mHandover != null ? mHandover.getHandoverStatus() : "");
		
		// The first row always shows the header because there is no earlier row to compare with.
		if (position == 0) {
			holder.createTime.setVisibility(View.VISIBLE);
			holder.createTime.setText(Utils.formatDateString(mHandover.getCreateTime(), mContext,"yyyy-MM-dd HH:mm:ss"));
		}else {
			HandoverDuty mPre = getItem(position - 1);
			// Both rows are formatted with the same pattern and the strings are compared, so the
			// header is hidden only when the two formatted values are exactly equal.
			if (Utils.formatDateString(mPre.getCreateTime(), mContext,"yyyy-MM-dd HH:mm:ss").equals(Utils.formatDateString(mHandover.getCreateTime(), mContext,"yyyy-MM-dd HH:mm:ss"))) {
				holder.createTime.setVisibility(View.GONE);
			}else {
				holder.createTime.setVisibility(View.VISIBLE);
				holder.createTime.setText(Utils.formatDateString(mHandover.getCreateTime(), mContext,"yyyy-MM-dd HH:mm:ss"));
			}
		}
		return convertView;
	}
	
	static class ViewHolder {
		private TextView mTit1, mTit2, mTit3, mTit4,createTime;
	}

}

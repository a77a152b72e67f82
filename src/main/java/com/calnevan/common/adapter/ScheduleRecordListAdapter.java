/*
 * Lists duty schedule rows grouped under point-name and date headers. Each header shows only when
 * its value differs from the previous row, so the input list must keep equal points and dates next
 * to each other for the grouping to come out right. Each row also shows the time part of the start
 * and end strings, the employee, post, class, confirmation state and type.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.SchedulingDuty;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

import java.util.List;

public class ScheduleRecordListAdapter extends BaseAdapter {
	/**
	 * Held by reference; getCount and getItem treat a null list as empty.
	 */
	private List<SchedulingDuty> mList = null;
	private Context mContext;

	public ScheduleRecordListAdapter(Context contex,List<SchedulingDuty> list) {
       this.mContext = contex;
       this.mList = list;
	}

	@Override
	public int getCount() {
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList!=null&&position>=0&&position<mList.size()?mList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final SchedulingDuty mItem = (SchedulingDuty) getItem(position);
		Holder holder;
		if (view == null) {
			holder = new Holder();
			// A new row is inflated with a null root, so the root's layout_* attributes are
			// ignored.
			view = LayoutInflater.from(mContext).inflate(R.layout.schedule_list_item, null);
			holder.tvhwd = (TextView) view.findViewById(R.id.tvhwd);
			holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
			holder.starttend = (TextView) view.findViewById(R.id.starttend);
			holder.caption = (TextView) view.findViewById(R.id.caption);
			holder.mcaption = (TextView) view.findViewById(R.id.mcaption);
			holder.rcaption = (TextView) view.findViewById(R.id.rcaption);
			holder.trcaption = (TextView) view.findViewById(R.id.trcaption);
			holder.Type = (TextView) view.findViewById(R.id.Type);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// The first row always shows both headers because there is no earlier row to compare with.
		if (position == 0) {
			holder.tvhwd.setVisibility(View.VISIBLE);
			holder.tvhwd.setText(mItem.getPointName());
			holder.tvDate.setVisibility(View.VISIBLE);
			holder.tvDate.setText(Utils.formatDateString(mItem.getDutyDate(), mContext,"yyyy-MM-dd"));
		} else {
			// Each header is checked against the previous row separately: rows (A, d1), (A, d1),
			// (B, d1) show A and d1 on row 0, nothing on row 1, and only B on row 2.
			SchedulingDuty mPre = (SchedulingDuty) getItem(position - 1);
			if (mPre.getPointName().equals(mItem.getPointName())) {
				holder.tvhwd.setVisibility(View.GONE);
			} else {
				holder.tvhwd.setVisibility(View.VISIBLE);
				holder.tvhwd.setText(mItem.getPointName());
			}
			if (mPre.getDutyDate().equals(mItem.getDutyDate())) {
				holder.tvDate.setVisibility(View.GONE);
			} else {
				holder.tvDate.setVisibility(View.VISIBLE);
				holder.tvDate.setText(Utils.formatDateString(mItem.getDutyDate(), mContext,"yyyy-MM-dd"));
			}
		}

		// Keeps the text after the first space of each timestamp, so "<date> 08:00" and "<date>
		// 17:00" give "08:00—17:00"; a non-empty value must contain a space for index 1 to exist.
		String starttend = "";
		if (!TextUtils.isEmpty(mItem.getStartTime())) {
			starttend = mItem.getStartTime().split(" ")[1];
		}
		if (!TextUtils.isEmpty(mItem.getEndTime())) {
			// With no start time the result begins with the dash, for example "—17:00".
			starttend = starttend + "—" + mItem.getEndTime().split(" ")[1];
		}
		holder.starttend.setText(starttend);
		holder.caption.setText(mItem.getEmpName() + "/" + mItem.getEmpId());
		// An empty post name shows the placeholder text for no post arranged.
		holder.mcaption.setText(TextUtils.isEmpty(mItem.getPostName())?"未安排岗位":mItem.getPostName());
		holder.rcaption.setText(mItem.getClassName());
		// The comparison ignores case, so both "Y" and "y" count as confirmed.
		holder.trcaption.setText(mItem.getConfirmed().equalsIgnoreCase("Y")?"已确认":"未确认");
		holder.Type.setText(mItem.getTypeName());
		return view;
	}

	static class Holder {
		public TextView Type, tvhwd, tvDate, starttend, caption, mcaption,rcaption,trcaption;
	}
	
	
}

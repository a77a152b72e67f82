/*
 * Lists ProjectSort entries grouped under their parent names, with a parent header shown only
 * above the first entry of each run of equal parent names. Each row compares its parent with the
 * entry before it. Entries sharing a parent must therefore be adjacent in the list, or the same
 * header appears again for each separate run.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.ProjectSort;
import com.tortadex.R;

import java.util.List;

public class ProjectSortAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProjectSort> mList = null;

	public ProjectSortAdapter(Context context, List<ProjectSort> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		ProjectSort mProjectSort = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.station_item, null);
			item = new Item();
			item.station = (TextView) convertView
					.findViewById(R.id.stationHint);
			item.stationGrade = (TextView) convertView
					.findViewById(R.id.stationGradeHint);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// set grade
		if (position == 0) {
			item.stationGrade.setVisibility(View.VISIBLE);
			item.stationGrade.setText(mProjectSort.getParentName() + "");
		} else {
			ProjectSort pre = getItem(position - 1);
            // Visibility is set in both branches because a recycled row may arrive with the header
            // shown or hidden. A null parent name makes equals throw.
            if(mProjectSort.getParentName().equals(pre.getParentName())){
            	item.stationGrade.setVisibility(View.GONE);
            }else{
            	item.stationGrade.setVisibility(View.VISIBLE);
            	item.stationGrade.setText(mProjectSort.getParentName()+"");
            }
		}
		// set name
		item.station.setText(mProjectSort.getProjectSortName()+"");
		return convertView;
	}

	@Override
	public int getCount() {
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public ProjectSort getItem(int position) {
		return (mList != null && position >= 0 && position < mList.size()) ? mList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class Item {
		TextView stationGrade;
		TextView station;
	}
}

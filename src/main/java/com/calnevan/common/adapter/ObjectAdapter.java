/*
 * Shows patrol situation records in a reusable row with employee name and id, line name, creation
 * time and situation text. The data arrives as an untyped Object with a separate count. getView
 * casts it to a List of PatrolSituatis, so the object given to the constructor or refresh must be
 * such a list with at least as many entries as the count.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.entity.PatrolSituatis;
import com.tortadex.R;

import java.util.List;

public final class ObjectAdapter extends BaseAdapter {
	private Object obj = null;
	/**
	 * Row count reported to the list. It is not derived from obj, so the caller keeps the two in
	 * step.
	 */
	private int mSize = 0;
	private String action = "";
	private Context mContext = null;

	static class ViewHolder {
		TextView tmp_text1;
		TextView tmp_text2;
		TextView tmp_text3;
		TextView tmp_text4;
		TextView tmp_text5;
		ImageView tmp_icon;
	}
	
	public ObjectAdapter(Object list, String activity, Context context, int size) {
		inflater = LayoutInflater.from(context);
		obj = list;
		mSize = size;
		action = activity;
		mContext = context;
	}
	
	/**
	 * Swaps in the data and the count together and then asks the list to redraw, so both arguments
	 * must describe the same list.
	 */
	public void refresh(Object list,int size){
		obj = list;
		mSize = size;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mSize;
	}

	/**
	 * Returns the position itself, not the record. Callers that need the record read it from the
	 * list they supplied.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater inflater;


	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.perdoclist_item,null);
			holder.tmp_text1 = (TextView) view.findViewById(R.id.txt1);
			holder.tmp_text2 = (TextView) view.findViewById(R.id.txt2);
			holder.tmp_text3 = (TextView) view.findViewById(R.id.txt3);
			holder.tmp_text4 = (TextView) view.findViewById(R.id.txt4);
			holder.tmp_text5 = (TextView) view.findViewById(R.id.txt5);
			holder.tmp_icon = (ImageView)view.findViewById(R.id.arrow_right);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// The arrow is hidden on every bind, so recycled rows look the same as new ones.
		holder.tmp_icon.setVisibility(View.GONE);
		List<PatrolSituatis> mList = (List<PatrolSituatis>) obj;
		PatrolSituatis mPatrolSituatis = mList.get(position);
		// Name and id are joined with a slash: a name "Li" with id 1024 gives "Li/1024".
		holder.tmp_text1.setText(mPatrolSituatis.getEmpName()+"/"+mPatrolSituatis.getEmpId());
		holder.tmp_text2.setText(mPatrolSituatis.getLineName());
		holder.tmp_text3.setText(mPatrolSituatis.getCreateTime());
		holder.tmp_text5.setText(mPatrolSituatis.getPatrolSituation());
		holder.tmp_text5.setVisibility(View.VISIBLE);
		return view;
	}

}

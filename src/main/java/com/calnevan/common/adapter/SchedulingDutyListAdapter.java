/*
 * Lists a person's duty shifts inside TodayTaskDetail, with row buttons that call back into that
 * activity. The confirm button appears only for duties not marked "Y" and sends the duty id
 * through sendData. The search button appears only for post type 20 and passes the post record id
 * to searchLine. The adapter needs that specific activity type, not just any Context.
 */
package com.calnevan.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calnevan.common.entity.SchedulingDuty;
import com.calnevan.common.ui.TodayTaskDetail;
import com.tortadex.R;

import java.util.List;

/**
 * 单班明细列表
 */
public class SchedulingDutyListAdapter extends BaseAdapter{
	
	private List<SchedulingDuty> list;
	private LayoutInflater mInflater;
	/**
	 * Typed as the activity so the button listeners can call its sendData and searchLine methods.
	 */
	private TodayTaskDetail context;

	public SchedulingDutyListAdapter(TodayTaskDetail context, List<SchedulingDuty> list){
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public SchedulingDuty getItem(int position) {
		// The narrower return type lets getView use the duty without a cast.
		return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SchedulingDuty duty = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.member_task_view, null);
			viewHolder.className = ((TextView)convertView.findViewById(R.id.periodTv));
			viewHolder.startDate = ((TextView)convertView.findViewById(R.id.timeTv));
			viewHolder.endDate =  ((TextView)convertView.findViewById(R.id.timeTv2));
			viewHolder.date = ((TextView)convertView.findViewById(R.id.dateTv));
			viewHolder.postName = (TextView)convertView.findViewById(R.id.stationResult);
			viewHolder.Confirm = (Button)convertView.findViewById(R.id.confirmBtn);
			viewHolder.search = (Button)convertView.findViewById(R.id.searchBtn);
			convertView.setTag(viewHolder);
		}
		viewHolder.className.setText(duty.getClassName());
		viewHolder.startDate.setText(duty.getStartTime());
		viewHolder.endDate.setText(duty.getEndTime());
		viewHolder.date.setText(duty.getDutyDate());
		viewHolder.postName.setText(duty.getPostName());
		// Only the exact uppercase "Y" counts as confirmed.
		Boolean isConfirm = duty.getConfirmed().equals("Y");
		if (isConfirm) {
			// The label is set but the button is then hidden, so confirmed rows show no confirm
			// button.
			viewHolder.Confirm.setText("已确认");
			viewHolder.Confirm.setVisibility(View.GONE);
		}
		else{
			viewHolder.Confirm.setVisibility(View.VISIBLE);
			// A fresh listener on each bind captures this row's duty, so a recycled button sends
			// the right id.
			viewHolder.Confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.sendData(duty.getId());
				}
			});
		} 
		int postTypeId  = duty.getPostTypeId();
		// Only post type 20 gets the search button.
		if (postTypeId!=0&&postTypeId==20) 
		{
			viewHolder.search.setVisibility(View.VISIBLE);
			viewHolder.search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 String  patrolPostRecId=duty.getPostRecId();
					 context.searchLine(patrolPostRecId);
				}
			});
		}
		else{
			// Hiding it resets a recycled row that last showed the search button.
			viewHolder.search.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView className,startDate,endDate,date,postName;
		private Button Confirm,search;
	}
}

/*
 * Adapts a list of ClientNotification entries into rows that show a title, a send time and a
 * marker image, which is hidden once the entry's read flag is "1". Rows are recycled: the first
 * inflation stores a ListItemView holder in the view's tag, and later binds read the holder back
 * instead of looking the child views up again.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.common.entity.ClientNotification;
import com.tortadex.R;

import java.util.List;

public class NotificationListViewAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	/**
	 * May be null; getCount and getItem then report an empty list, but getView indexes it
	 * directly.
	 */
	private List<ClientNotification> listItems;
	
	public NotificationListViewAdapter(Context context, List<ClientNotification> list) {
		listContainer = LayoutInflater.from(context); 
		listItems = list;
	}

	@Override
	public int getCount() {
		return listItems == null ? 0 : listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return (listItems != null && position >= 0 && position < listItems.size() ) ? listItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			// Passing the parent with attachToRoot false keeps the layout params from the row XML
			// without adding the row to the parent here.
			convertView = listContainer.inflate(R.layout.push_item, parent, false); 
			listItemView.titleTextView = (TextView) convertView.findViewById(R.id.faqtitle);
			listItemView.timeTextView = (TextView) convertView.findViewById(R.id.time);
			listItemView.mView = (ImageView)convertView.findViewById(R.id.sign);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView)convertView.getTag();	
		}
		listItemView.titleTextView.setText(listItems.get(position).getTitle());
		// Concatenating with an empty string turns any send-time value into text, so a null time
		// shows as "null".
		listItemView.timeTextView.setText(listItems.get(position).getSendTime()+"");
		// The read flag is compared as a string, so a null flag throws here. Any value other than
		// "1" keeps the marker visible. Both branches set visibility because a recycled row may
		// arrive in either state.
		if (listItems.get(position).getHasReaded().equals("1")){
			listItemView.mView.setVisibility(View.GONE);
		}else{
			listItemView.mView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	static class ListItemView{
		TextView titleTextView;
		TextView timeTextView;
		ImageView mView;
	}

}

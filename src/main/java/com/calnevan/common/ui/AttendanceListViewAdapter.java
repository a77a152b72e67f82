/*
 * Binds a list of Attendance records to rows, choosing between two layouts by the version value.
 * At 14 or above, each row is a horizontal scroll view whose content is stretched to
 * mScreentWidth, so a swipe reveals an action area holding two buttons. Below 14, a simpler row
 * has one button. Every button tap is forwarded to the ListItemClickHelp callback with the row
 * position and the button id. tmpHorizontal remembers the row last swiped open, so opening another
 * row closes it.
 */
package com.calnevan.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.calnevan.common.entity.Attendance;
import com.tortadex.R;

import java.util.List;

public class AttendanceListViewAdapter extends BaseAdapter{
	private LayoutInflater listContainer; // 视图容器
	private List<Attendance> listItems; // 数据集合
	/**
	 * The row last snapped open; it stays null until the first swipe opens one.
	 */
	private HorizontalScrollView tmpHorizontal; // 临时记录view

	private ListItemClickHelp callback;
	/**
	 * Width given to each row's content view, so the content fills the row and the action area
	 * starts out of view.
	 */
	private int mScreentWidth = 0; // 滑动的宽度

	/**
	 * Compared with 14 in getView to pick the row layout.
	 */
	private int version;
	
	public AttendanceListViewAdapter(Context context, List<Attendance> list, int mScreentWidth,ListItemClickHelp callback, int version) {
		this.listContainer = LayoutInflater.from(context);
		this.listItems = list;
		this.mScreentWidth = mScreentWidth;
		this.callback = callback;
		this.version = version;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (version >= 14) {
			ListItemView listItemView;
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = listContainer.inflate(R.layout.attendance_inquire_eachlist, null);
				listItemView.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
				listItemView.action = convertView.findViewById(R.id.ll_action);
				listItemView.btOne = (Button) convertView.findViewById(R.id.button1);
				listItemView.btTwo = (Button) convertView.findViewById(R.id.button2);
				// These tags are set only when a row is inflated, so a recycled row keeps its
				// first position; the click handlers below use p instead.
				listItemView.btOne.setTag(position);
				listItemView.btTwo.setTag(position);
				listItemView.titleTextView = (TextView) convertView.findViewById(R.id.empId);
				listItemView.timeTextView = (TextView) convertView.findViewById(R.id.query_time);
				listItemView.statusTextView = (TextView) convertView.findViewById(R.id.query_attendance_type);
				listItemView.addr = (TextView) convertView.findViewById(R.id.addr);
				listItemView.org = (TextView) convertView.findViewById(R.id.org);
				listItemView.content = convertView.findViewById(R.id.ll_content);
				listItemView.position = position;
				ViewGroup.LayoutParams lp = listItemView.content.getLayoutParams();
				lp.width = mScreentWidth;
				convertView.setTag(listItemView);
				// Tagging the scroll view with its holder lets the touch handler find the views of
				// the row it belongs to.
				listItemView.hSView.setTag(listItemView);
				listItemView.hSView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						// On release the row snaps by half the action width. With an action width
						// of 200, scrollX 90 (below 100) closes the row. scrollX 120 closes any
						// other open row and scrolls this one to 200. Returning true consumes the
						// release; all other events return false, so the scroll view still handles
						// the drag.
						case MotionEvent.ACTION_UP:
							ListItemView viewHolder = (ListItemView) v.getTag();
							int scrollX = viewHolder.hSView.getScrollX();
							int actionW = viewHolder.action.getWidth();
							if (scrollX < actionW / 2) {
								viewHolder.hSView.smoothScrollTo(0, 0);
							} else {
								if (tmpHorizontal != null) {
									tmpHorizontal.smoothScrollTo(0, 0);
								}
								viewHolder.hSView.smoothScrollTo(actionW, 0);
								tmpHorizontal = viewHolder.hSView;
							}
							return true;
						default:
							break;
						}
						return false;
					}
				});
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			
			final Attendance listItem = listItems.get(position);
			listItemView.statusTextView.setText(listItem.getAttenTypeName());
			listItemView.titleTextView.setText(listItem.getEmpName()+"/"+listItem.getEmpId());
			listItemView.timeTextView.setText(listItem.getCreateTime());
			listItemView.addr.setText(listItem.getAttendanceAddr());
			listItemView.org.setText(listItem.getOrgName()+" "+listItem.getRemark());
			// The location button is hidden only when both coordinates equal ""; equals requires
			// that neither getter returns null.
			if (listItem.getLatitude().equals("")&&listItem.getLongitude().equals("")) {
				listItemView.btOne.setVisibility(View.GONE);
			} else {
				listItemView.btOne.setVisibility(View.VISIBLE);
			}
			// The photo button shows only for a non-null photo that is not blank after trimming.
			if (listItem.getPhoto()!= null&&!listItems.get(position).getPhoto().trim().equals("")) {
				listItemView.btTwo.setVisibility(View.VISIBLE);
			}else {
				listItemView.btTwo.setVisibility(View.GONE);
			}
			
			// Final copies captured by the listeners; they are rebound on every getView, so
			// recycled rows report their current position.
			final View view = convertView;
			final int p = position;
			final int one = listItemView.btOne.getId();
			listItemView.btOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(view, parent, p, one);
					// After forwarding the click, the remembered open row is snapped closed at
					// once.
					tmpHorizontal.scrollTo(0, 0);
				}
			});
			final int two = listItemView.btTwo.getId();
			listItemView.btTwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(view, parent, p, two);
					tmpHorizontal.scrollTo(0, 0);
				}
			});
		}else {
			ListItemView viewHolder = null;
			if (convertView == null) {
				viewHolder = new ListItemView();
				convertView = listContainer.inflate(R.layout.attendance_item_low, null);
				viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.empId);
				viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.query_time);
				viewHolder.statusTextView = (TextView) convertView.findViewById(R.id.query_attendance_type);
				viewHolder.addr = (TextView) convertView.findViewById(R.id.addr);
				viewHolder.btOne = (Button) convertView.findViewById(R.id.find_btn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ListItemView) convertView.getTag();
			}
			final Attendance listItem = listItems.get(position);
			viewHolder.statusTextView.setText(listItem.getAttenTypeName());
			viewHolder.titleTextView.setText(listItem.getEmpName()+"/"+listItem.getEmpId());
			viewHolder.timeTextView.setText(listItem.getCreateTime());
			viewHolder.addr.setText(listItem.getAttendanceAddr());
			// The single button is hidden only when latitude, longitude and photo are all null or
			// empty; any one of them present shows it.
			if (TextUtils.isEmpty(listItem.getLatitude())&&TextUtils.isEmpty(listItem.getLongitude())&&TextUtils.isEmpty(listItem.getPhoto())) {
				viewHolder.btOne.setVisibility(View.GONE);
			} else {
				viewHolder.btOne.setVisibility(View.VISIBLE);
			}
			final int p = position;
			viewHolder.btOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the button itself, a null parent and the find_btn id.
					callback.onClick(v, null, p, R.id.find_btn);
				}
			});
		}
		return convertView;
	}

	/**
	 * org, hSView, btTwo, action, content and position are only filled by the layout used at
	 * version 14 and above.
	 */
	static class ListItemView { // 自定义控件集合
		TextView statusTextView,titleTextView,timeTextView,addr,org;
		HorizontalScrollView hSView;
		Button btOne,btTwo;
		View action,content;
		int position;
	}
}

/*
 * Feeds an ExpandableListView in EventList with an event's progress. Each group row shows a time
 * and a status from groups, and its children come from the list at the same index in children,
 * each showing who handled it and the result. Rows are reused through convertView, so getChildView
 * sets the "deal" button's state again on every bind. A child with no result yet whose createEmp
 * is the logged-in user shows that button, and the button opens SubmitEvent for a result with
 * request code 333.
 */
package com.calnevan.common.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calnevan.common.entity.Event;
import com.calnevan.common.ui.EventList;
import com.calnevan.common.ui.SubmitEvent;
import com.tortadex.R;

import java.util.List;

/**
 * 事件进展：组为时间和状态，子项为处理人和处理结果；交给当前登录人且未处理的一项可点"处理"
 */
public class StatusExpandAdapter extends BaseExpandableListAdapter {

	/**
	 * Serves as the Context for inflating rows and as the activity that starts SubmitEvent and
	 * receives its result. It also supplies the logged-in user name used in the button check.
	 */
	private EventList context;
	private List<Event> groups;
	/**
	 * Must hold one list per group, in the same order as groups. getChildrenCount and getChild
	 * index it by group position, so a missing inner list throws IndexOutOfBoundsException.
	 */
	private List<List<Event>> children;

	public StatusExpandAdapter(EventList context, List<Event> groups, List<List<Event>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Event getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Event getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.one_event_item, null);
		}
		Event event = getGroup(groupPosition);
		((TextView) convertView.findViewById(R.id.createTime)).setText(event.getCreateTime());
		((TextView) convertView.findViewById(R.id.statusName)).setText(event.getStatusName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.one_status_item, null);
		}
		final Event event = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.createEmp)).setText(event.getCreateEmp());
		((TextView) convertView.findViewById(R.id.content)).setText(event.getProcessResult());
		Button dealBtn = (Button) convertView.findViewById(R.id.dealBtn);
		// Both branches set the visibility because a recycled row may have shown the button for an
		// earlier event. Example: processResult null or empty and createEmp equal to the login
		// name shows the button, while any non-empty result hides it.
		if (TextUtils.isEmpty(event.getProcessResult()) && context.currentLoginUserName().equals(event.getCreateEmp())) {
			dealBtn.setVisibility(View.VISIBLE);
			// The listener is replaced on every bind and captures this row's final event, so a
			// reused button never submits an earlier row's event.
			dealBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SubmitEvent.class);
					intent.putExtra(SubmitEvent.FromEventListAdapter, true);
					intent.putExtra("OneEvent", event);
					// The result comes back to EventList's onActivityResult with request code 333.
					context.startActivityForResult(intent, 333);
				}
			});
		} else {
			dealBtn.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}

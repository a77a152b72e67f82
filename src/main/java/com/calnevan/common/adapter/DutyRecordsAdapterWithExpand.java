/*
 * Feeds an ExpandableListView from two parallel lists of maps. groups[i] supplies the point name
 * and record time for group i, and children[i] supplies the person and duty description shown
 * under it. Every group has exactly one child, so children must hold at least as many entries as
 * groups. Views are inflated once and rebound on each call.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.tortadex.R;

/**
 * 值班记录分组列表：组为岗点和时间，每组一个子项，为人员和说明
 */
public class DutyRecordsAdapterWithExpand extends BaseExpandableListAdapter {

	private ArrayList<HashMap<String, String>> groups;
	private ArrayList<HashMap<String, String>> children;
	private Context context;

	public DutyRecordsAdapterWithExpand(ArrayList<HashMap<String, String>> groups,
			ArrayList<HashMap<String, String>> children, Context context) {
		this.groups = groups;
		this.children = children;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Fixed at one, matching the one-to-one pairing of groups and children.
		return 1;
	}

	@Override
	public HashMap<String, String> getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public HashMap<String, String> getChild(int groupPosition, int childPosition) {
		// childPosition is not used: the child of group 3 is always children.get(3).
		return children.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0 in practice, since each group has only child 0. With hasStableIds false, the
		// list does not rely on these ids across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.one_item_group_duty_record, null);
		}
		HashMap<String, String> one = getGroup(groupPosition);
		((TextView) convertView.findViewById(R.id.pointName)).setText(one.get("pointName"));
		((TextView) convertView.findViewById(R.id.createTime)).setText(one.get("detyRecordTime"));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.one_item_withingroup_duty_record, null);
		}
		HashMap<String, String> one = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.empName)).setText(one.get("empName"));
		((TextView) convertView.findViewById(R.id.content)).setText(one.get("dutyDesc"));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows report as not selectable, so the list treats them as display-only.
		return false;
	}
}

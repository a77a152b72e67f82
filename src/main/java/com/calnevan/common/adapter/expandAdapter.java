/*
 * Feeds an ExpandableListView from string maps. Group maps supply "postName" and "desc", and the
 * child maps in the list at the same index in children supply "photoDesc" and "photo". Each child
 * bind hands the photo to the shared ImageLoader, and the path's prefix decides between a server
 * URL and a local file URI. Rows are reused through convertView and are not selectable.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工作汇报：组为岗位和说明，子项为照片和照片说明；"/upload"开头的照片在服务器上，其余为本机文件
 */
public class expandAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> groups;
	/**
	 * Holds one list per group, in the same order as groups. getChildrenCount indexes it by group
	 * position.
	 */
	private ArrayList<List<HashMap<String, String>>> children;
	/**
	 * Supplied by the caller, so caching and display options come from however that loader was
	 * configured.
	 */
	private ImageLoader loader;

	public expandAdapter(Context context, ArrayList<HashMap<String, String>> groups,
			ArrayList<List<HashMap<String, String>>> children, ImageLoader loader) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.loader = loader;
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
	public HashMap<String, String> getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public HashMap<String, String> getChild(int groupPosition, int childPosition) {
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
			convertView = View.inflate(context, R.layout.schedu_group, null);
		}
		HashMap<String, String> one = getGroup(groupPosition);
		((TextView) convertView.findViewById(R.id.stationTv)).setText(one.get("postName"));
		((TextView) convertView.findViewById(R.id.descExt)).setText(one.get("desc"));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.one_pic_dec, null);
		}
		HashMap<String, String> one = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.picDesResult)).setText(one.get("photoDesc"));
		String photo = one.get("photo");
		ImageView img = (ImageView) convertView.findViewById(R.id.imgResult);
		if (photo.startsWith("/upload")) {
			loader.displayImage(MarketAPI.getAPI_BASE_URL() + photo, img);
		} else {
			loader.displayImage("file://" + photo, img);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}

/*
 * Binds Notice objects to notice_item rows and passes title and creation time through
 * Utils.checkUtils before display. The caller's list is used directly, and a null list shows as
 * empty.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.Notice;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

import java.util.List;

/**
 * 公告列表：每行显示公告标题和发布时间（notice_item）。
 */
public class NoticeListViewAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private List<Notice> listItems;

	public NoticeListViewAdapter(Context context, List<Notice> list) {
		listContainer = LayoutInflater.from(context);
		listItems = list;
	}

	@Override
	public int getCount() {
		return listItems == null ? 0 : listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row keeps the layout
			// parameters from notice_item. Existing views are reused and only their text is
			// replaced.
			convertView = listContainer.inflate(R.layout.notice_item, parent, false);
		}
		Notice notice = listItems.get(position);
		((TextView) convertView.findViewById(R.id.txt1)).setText(Utils.checkUtils(notice.getTitle()));
		((TextView) convertView.findViewById(R.id.time)).setText(Utils.checkUtils(notice.getCreateTime()));
		return convertView;
	}
}

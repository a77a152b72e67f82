/*
 * Binds DutyRecordModel rows to dutyrecord_list_item using a ViewHolder stored in each view's tag,
 * so the four TextViews are looked up once per inflated row. The tag fixed at construction decides
 * which status getter fills the last column. getItem is typed to return the model directly.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.DutyRecordModel;
import com.tortadex.R;

import java.util.ArrayList;

/**
 * 值班记录列表：岗点/岗位、人员、时间；tag为"EventRecordListActivity"时第四栏显示事件状态，否则显示上勤状态
 */
public class DutyRecordListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<DutyRecordModel> list;
	private String tag;

	public DutyRecordListAdapter(Context context, ArrayList<DutyRecordModel> list, String tag) {
		this.context = context;
		this.list = list;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public DutyRecordModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only freshly inflated rows get a new holder; every other call relies on the tag set
		// here.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dutyrecord_list_item, null);
			holder = new ViewHolder();
			holder.point = (TextView) convertView.findViewById(R.id.pointName);
			holder.emp = (TextView) convertView.findViewById(R.id.empName);
			holder.time = (TextView) convertView.findViewById(R.id.createTime);
			holder.status = (TextView) convertView.findViewById(R.id.statusName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DutyRecordModel one = list.get(position);
		// A missing post name becomes "", so point "Gate" with no post shows "Gate " with a
		// trailing space rather than the text null.
		holder.point.setText(one.getPointName() + " " + (one.getPostName() != null ? one.getPostName() : ""));
		holder.emp.setText(one.getEmpName());
		holder.time.setText(one.getDetyRecordTime());
		// Compared with equals on the constant, so a null tag is allowed and selects the normal
		// status.
		if ("EventRecordListActivity".equals(tag)) {
			holder.status.setText(one.getEventStatusStr());
		} else {
			holder.status.setText(one.getNormalStr());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView point, emp, time, status;
	}
}

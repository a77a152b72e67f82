/*
 * Binds GroupBean rows to entry_approval_item with five text fields and an optional checkbox,
 * caching the views in a ViewHolder. Unlike DimissCheckAdapter, the checked state is stored on
 * each GroupBean, so it follows the item even if the list is reordered. refresh re-runs getView to
 * show changes made to the beans.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calnevan.common.entity.GroupBean;
import com.tortadex.R;

import java.util.List;

/**
 * 审批类列表：每行显示 GroupBean 的 param1~param5。type 为 120（批量审批）时行首有复选框，
 * 勾选结果写回 GroupBean.setSelect；其它 type（如 400 的督查任务选择）不显示复选框。
 */
public class EntryApprovalAdapter extends BaseAdapter {

	private int type;
	private LayoutInflater inflater;
	private List<GroupBean> list;

	public EntryApprovalAdapter(int type, Context context, List<GroupBean> list) {
		this.type = type;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * 列表内容或勾选状态改变后刷新。
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.entry_approval_item, parent, false);
			holder = new ViewHolder();
			holder.check = (CheckBox) convertView.findViewById(R.id.approval_check);
			holder.param1 = (TextView) convertView.findViewById(R.id.approval_param1);
			holder.param2 = (TextView) convertView.findViewById(R.id.approval_param2);
			holder.param3 = (TextView) convertView.findViewById(R.id.approval_param3);
			holder.param4 = (TextView) convertView.findViewById(R.id.approval_param4);
			holder.param5 = (TextView) convertView.findViewById(R.id.approval_param5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below captures this row's bean.
		final GroupBean bean = list.get(position);
		holder.param1.setText(bean.getParam1());
		holder.param2.setText(bean.getParam2());
		holder.param3.setText(bean.getParam3());
		holder.param4.setText(bean.getParam4());
		holder.param5.setText(bean.getParam5());
		if (type == 120) {
			holder.check.setVisibility(View.VISIBLE);
			// Set from the bean on every bind because the holder's box may be recycled from
			// another row.
			holder.check.setChecked(bean.isSelect());
			// A new listener replaces the recycled row's old one. It listens for clicks, so the
			// setChecked call above never writes back to the bean.
			holder.check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bean.setSelect(((CheckBox) v).isChecked());
				}
			});
		} else {
			// Hidden with GONE so the text fields take the freed space. The box's old listener
			// stays in place but cannot be clicked while the box is gone.
			holder.check.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		CheckBox check;
		TextView param1;
		TextView param2;
		TextView param3;
		TextView param4;
		TextView param5;
	}
}

/*
 * Shows a checkable list of Approval entries with name and id, plus an organisation header above
 * the first entry of each organisation run. Ticking a box writes the choice straight into the
 * Approval object through setSelect, so the caller reads the selections from the same list it
 * passed in. refresh only redraws the list after outside changes.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calnevan.common.entity.Approval;
import com.tortadex.R;

import java.util.ArrayList;

public class StaffListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference from the constructor. The checkbox listener mutates its entries.
	 */
	ArrayList<Approval> mAppList;

	public StaffListAdapter(Context context, ArrayList<Approval> appList) {
		mInflater = LayoutInflater.from(context);
		mAppList = appList;
	}

	@Override
	public int getCount() {
		return mAppList == null ? 0 : mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppList != null && position >= 0 && position < mAppList.size() ? mAppList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.staff_item_activity,
					null);
			holder.mEmpName = (TextView) convertView.findViewById(R.id.tvName);
			holder.mEmpId = (TextView) convertView.findViewById(R.id.tvNo);
			holder.mEmpOrgName = (TextView) convertView
					.findViewById(R.id.tvCompany);
			holder.mCBox = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Approval approval = mAppList.get(position);
		// The header shows when the organisation name differs from the row above, so the list
		// should be grouped by organisation. Row 0 always shows its header.
		if (position == 0) {
			holder.mEmpOrgName.setVisibility(View.VISIBLE);
			holder.mEmpOrgName.setText(approval.getEmpOrgName());
		} else {
			Approval mPreApproval = mAppList.get(position - 1);
			if (mPreApproval.getEmpOrgName().equals(approval.getEmpOrgName())) {
				holder.mEmpOrgName.setVisibility(View.GONE);
			} else {
				holder.mEmpOrgName.setVisibility(View.VISIBLE);
				holder.mEmpOrgName.setText(approval.getEmpOrgName());
			}
		}
		final ViewHolder viewHolder = holder;
		// The listener is replaced before setChecked runs below. So when a recycled row's box
		// changes state during binding, the write goes to this row's approval rather than the one
		// the row showed last, and the value written equals approval.isSelect().
		holder.mCBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						viewHolder.mCBox.setChecked(isChecked);
						approval.setSelect(isChecked);
					}
				});

		holder.mEmpName.setText(approval.getEmpName());
		holder.mEmpId.setText(approval.getEmpId());
		holder.mCBox.setChecked(approval.isSelect());

		return convertView;
	}

	static class ViewHolder {
		public TextView mEmpName;
		public TextView mEmpId;
		public TextView mEmpOrgName;
		public CheckBox mCBox;
	}

}

/*
 * Shows trainees with a sign-in checkbox whose state is stored as "Y" or "N" in the hasSigned
 * field of each TrainObjects entry. Toggling a box updates the entry and then calls the IRefresh
 * callback supplied by the owner, which decides what else to update. refresh here only notifies
 * the list.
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

import com.calnevan.common.entity.TrainObjects;
import com.tortadex.R;

import java.util.ArrayList;

public class TrainObjectListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	ArrayList<TrainObjects> mTrainObjects;
	/**
	 * Called after every checkbox change, so it must be non-null.
	 */
	IRefresh callback;

	public TrainObjectListAdapter(Context context, IRefresh callback, ArrayList<TrainObjects> appList) {
		mInflater = LayoutInflater.from(context);
		mTrainObjects = appList;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return mTrainObjects == null ? 0 : mTrainObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mTrainObjects != null && position >= 0 && position < mTrainObjects.size() ? mTrainObjects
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
			convertView = mInflater.inflate(R.layout.trainobject_item_layout,
					null);
			holder.mEmpName = (TextView) convertView.findViewById(R.id.tvName);
			holder.mEmpId = (TextView) convertView.findViewById(R.id.tvNo);
			holder.mCBox = (CheckBox) convertView.findViewById(R.id.cb);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final TrainObjects obj = mTrainObjects.get(position);

		final ViewHolder viewHolder = holder;
		// Attached before setChecked below. When a recycled box flips state during binding, this
		// listener fires for the current obj, writes back the same hasSigned value and calls
		// callback.refresh().
		holder.mCBox
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
				viewHolder.mCBox.setChecked(isChecked);
				obj.setHasSigned( isChecked?"Y":"N");
				callback.refresh();
			}
		});
		
		holder.mEmpName.setText(obj.getEmpName());
		holder.mEmpId.setText(obj.getEmpId());
		// Only the exact string "Y" checks the box; "N" or any other value leaves it clear.
		// hasSigned must not be null.
		holder.mCBox.setChecked(obj.getHasSigned().equals("Y"));

		return convertView;
	}

	static class ViewHolder {
		public TextView mEmpName;
		public TextView mEmpId;
		public CheckBox mCBox;
	}
	
	/**
	 * Implemented by the owner to react to sign-in changes made in the list.
	 */
	public interface IRefresh{
		void refresh();
	}

}

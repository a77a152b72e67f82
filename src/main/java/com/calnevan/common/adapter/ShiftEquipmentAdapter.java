/*
 * Fills each row with an Equipment's name and number. The values only go into the views; nothing
 * typed into the number field is read back.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevan.common.entity.Equipment;
import com.tortadex.R;

import java.util.List;

public class ShiftEquipmentAdapter extends BaseAdapter {

	/**
	 * Held by reference; a null list gives zero rows.
	 */
	private List<Equipment> listItems;//数据集合
	private LayoutInflater listContainer;//视图容器
    
	public ShiftEquipmentAdapter(Context context,List<Equipment> list){
		listContainer = LayoutInflater.from(context);	//创建视图容器并设置上下文
		this.listItems = list;
	}
	
	@Override
	public int getCount() {
		return listItems == null?0:listItems.size();
	}

	@Override
	public Equipment getItem(int position) {
		return listItems!=null && position>=0 && position<listItems.size() ? listItems.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Equipment mEquipment = getItem(position);		
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but not attaching applies the row root's layout params
			// from the parent while leaving it to the list view to add the row.
			convertView = listContainer.inflate(R.layout.one_object_item_show, parent , false);
			holder = new ViewHolder();
			holder.itemName = (TextView)convertView.findViewById(R.id.objectName);
			holder.number = (EditText)convertView.findViewById(R.id.editTextNumber);
			convertView.setTag(holder);
		}else {
			// A recycled row keeps its holder in the tag, so the lookups run only once per
			// inflated view.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.itemName.setText(mEquipment.getEquipmentName());
		holder.number.setText(mEquipment.getNum());
		return convertView;
	}

	static class ViewHolder {
		public TextView itemName;
		public EditText number;
	}
}

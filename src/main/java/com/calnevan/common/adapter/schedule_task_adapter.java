/*
 * Shows one row per person map, with the empName value as a label and the postName value in a
 * ClearEditText, and clears a row's post when that field reports a selection. getView hands each
 * field its position and this adapter through initDatas, so the field can later call onSelect with
 * that position. onSelect blanks the post keys in the map list that this class and ArrayAdapter
 * share, then refreshes the list.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calnevan.common.weight.ClearEditText;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：选人界面的 适配器
 */
public class schedule_task_adapter extends ArrayAdapter<HashMap<String, String>> implements ClearEditText.onSelect

{
	private ArrayList<HashMap<String, String>> list;
	private Context context;

	public schedule_task_adapter(Context context, ArrayList<HashMap<String, String>> list)

	{
		super(context, 0, list);
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)

	{
		Item item;

		if (convertView == null)

		{
			convertView = View.inflate(context, R.layout.one_schedule_item, null);

			item = new Item();
			item.personName = (TextView) convertView.findViewById(R.id.personHint);
			item.stationTv = (ClearEditText) convertView.findViewById(R.id.stationTv);

			convertView.setTag(item);
		}

		else
		{
			item = (Item) convertView.getTag();
		}

		// This runs on every bind, not only on inflation, because a recycled field must report its
		// current row position rather than the one it was created for.
		item.stationTv.initDatas(position, this);
		
		
		HashMap<String, String> one = list.get(position);
		item.personName.setText(one.get("empName") + "");
		// A missing postName gives an empty field instead of the text "null" that string
		// concatenation would produce.
		if(one.get("postName")==null){
			item.stationTv.setText("");
		}else{
			item.stationTv.setText(one.get("postName") + "");
		}

		return convertView;
	}

	static class Item

	{

		public TextView personName;

		public ClearEditText stationTv;

	}

	@Override
	public void onSelect(int id) {
		
		// id is the row position passed through initDatas, so it indexes the same list the adapter
		// shows. The three post keys are set to empty strings rather than removed.
		HashMap<String, String> OneScheduleItem = list.get(id);
		
		OneScheduleItem.put("postName", "");
		OneScheduleItem.put("postRecId", "");
		OneScheduleItem.put("postTypeId","");
		this.notifyDataSetChanged();
	}

}

/*
 * Shows a one-line label for each map in a list. The text comes from itemName or pointName,
 * depending on which marker key the map holds.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortadex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class TypeAdapter extends ArrayAdapter<HashMap<String, String>> {
	private ArrayList<HashMap<String, String>> list;
	private Context context;

	/**
	 * getView reads list and context, which both constructors set.
	 */
	public TypeAdapter(Context context, int textViewResourceId,
			HashMap<String, String>[] objects) {
		super(context, textViewResourceId, objects);
		// Copies the array's entries into a new ArrayList, so getView indexes them the same way it
		// does with the list constructor.
		list = new ArrayList<HashMap<String, String>>(Arrays.asList(objects));
		this.context = context;
	}

	public TypeAdapter(Context context,
			ArrayList<HashMap<String, String>> entities) {
		super(context, 0, entities);
		list = entities;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		View v = convertView;

		if (v == null) {
			item = new Item();
			v = View.inflate(context, R.layout.one_type_item, null);

			item.itemName = (TextView) v.findViewById(R.id.itemName);
		
			v.setTag(item);
		} else {
			item = (Item) v.getTag();
		}

		HashMap<String, String> one = (HashMap<String, String>) list.get(position);

		// Only the presence of the key is checked, not its value. Maps holding DealEvent or
		// SubmitDutyRecord show itemName, and all others show pointName. Example: a map with
		// SubmitDutyRecord and itemName=X shows X, and a map with only pointName=Y shows Y.
		if (one.containsKey("DealEvent")) {
			item.itemName.setText(one.get("itemName"));

		} else if (one.containsKey("SubmitDutyRecord")) {
			item.itemName.setText(one.get("itemName"));
		} else {
			item.itemName.setText(one.get("pointName"));
		}
		return v;
	}

	static class Item {
		public TextView itemName;
	}
}

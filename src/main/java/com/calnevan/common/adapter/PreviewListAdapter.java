/*
 * Shows one preview row per map, pairing a station name stored under StationKey with a names
 * string stored under NamesKey. The keys are public constants so that code building the maps uses
 * the same strings. Rows reuse views through an Item holder in the tag.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PreviewListAdapter extends ArrayAdapter<HashMap<String, String>> {

	private ArrayList<HashMap<String, String>> list;
	private Context context;

	public static final String StationKey = "stationKey";
	public static final String NamesKey = "NameKey";

	public PreviewListAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
		// Resource id 0 is passed because getView inflates one_preivew_item itself.
		super(context, 0, list);
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.one_preivew_item, null);
			item = new Item();
			item.stationName = (TextView) convertView
					.findViewById(R.id.stationNamePreivew);
			item.names = (TextView) convertView
					.findViewById(R.id.personNamePreivew);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// Reads the field list, which is the same object handed to the superclass.
		HashMap<String, String> one = list.get(position);
		item.names.setText(one.get(NamesKey));
		item.stationName.setText(one.get(StationKey));
		return convertView;
	}

	static class Item {
		public TextView stationName;
		public TextView names;
	}
}

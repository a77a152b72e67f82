/*
 * Lists shift periods. Each period is a map whose PeriodKey entry holds the label, shown next to
 * an icon chosen from that label. Rows are reused through an Item holder kept in the view tag.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PeriodAdapter extends ArrayAdapter<HashMap<String, String>> {
	public static final String PeriodKey = "className";
	/**
	 * Holds the same list object passed to the ArrayAdapter superclass, so the count and the rows
	 * bound here come from one list.
	 */
	private ArrayList<HashMap<String, String>> periods = new ArrayList<HashMap<String, String>>();
	private Context context;
	public static final String Morning = "早班";
	public static final String Night = "晚班";

	public PeriodAdapter(Context context, ArrayList<HashMap<String, String>> periods) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// superclass one.
		super(context, 0, periods);
		this.periods = periods;
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list, null);
			item = new Item();
			item.text = (TextView) convertView.findViewById(R.id.periodTv);
			item.img = (ImageView) convertView.findViewById(R.id.imageViewTag);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		HashMap<String, String> type = periods.get(position);
		// Only the Morning and Night labels set an image. Any other label leaves the image the
		// recycled row last showed, or the layout default. A map without a PeriodKey entry makes
		// equals throw.
		if (type.get(PeriodKey).equals(Morning))
			item.img.setImageResource(R.drawable.zao);
		if (type.get(PeriodKey).equals(Night))
			item.img.setImageResource(R.drawable.wang);
		item.text.setText(type.get(PeriodKey));
		return convertView;
	}

	static class Item {
		TextView text;
		ImageView img;
	}
}

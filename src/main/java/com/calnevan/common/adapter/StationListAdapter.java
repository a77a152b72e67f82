/*
 * Lists stations from maps keyed by parentName, postName and id, showing a grade header whenever
 * parentName changes from the previous row. When the menu tag is findPostNameActivity, each row
 * also shows its id and a duty button; otherwise the button is hidden.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StationListAdapter extends ArrayAdapter<HashMap<String, String>> {

	private ArrayList<HashMap<String, String>> mList;
	private Context mContext;
	private String MENU_TAG = "";

	public StationListAdapter(Context context,
			ArrayList<HashMap<String, String>> list,String menu) {
		super(context, 0, list);
		mList = list;
		mContext = context;
		MENU_TAG = menu;
	}

	@Override
	public View getView(int position, View v, ViewGroup root) {
		Item item;

		if (v == null) {
			v = View.inflate(mContext, R.layout.station_item, null);
			item = new Item();

			item.station = (TextView) v.findViewById(R.id.stationHint);
			item.stationGrade = (TextView) v.findViewById(R.id.stationGradeHint);
			item.Id = (TextView) v.findViewById(R.id.Id);
			item.dutyBtn = (Button) v.findViewById(R.id.duty);
			
			v.setTag(item);

		} else {
			item = (Item) v.getTag();
		}

		HashMap<String, String> one = mList.get(position);
		
		if (position == 0) {
			// 0 is View.VISIBLE and 8 is View.GONE. Every map needs a parentName, because equals
			// is called on it for every row after the first.
			item.stationGrade.setVisibility(0);
			item.stationGrade.setText(""+one.get("parentName"));
		}else {
			HashMap<String, String> pre = mList.get(position - 1);
			if(one.get("parentName").equals(pre.get("parentName"))) {
				item.stationGrade.setVisibility(8);
			}else {
				item.stationGrade.setVisibility(0);
				item.stationGrade.setText(""+one.get("parentName"));
			}
		}
		
		item.station.setText(""+one.get("postName"));
		// MENU_TAG is fixed for each adapter, so either every row shows the button or none does.
		if(MENU_TAG.equals("findPostNameActivity")) {
			item.Id.setText(one.get("id"));
			item.dutyBtn.setVisibility(0);
		}else {
			item.dutyBtn.setVisibility(8);
		}

		return v;
	}

	static class Item {
		public TextView station;
		public TextView stationGrade;
		public TextView Id;
		public Button dutyBtn;
	}

}

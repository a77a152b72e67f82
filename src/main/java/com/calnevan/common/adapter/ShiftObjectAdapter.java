/*
 * Backs a ShiftRecord screen with one string map per row, showing its "equipmentName" and "amount"
 * values. When the amount field loses focus, its text is written back into that same map. The
 * activity's list therefore holds the edits without a separate save step, but only after focus
 * leaves the field. getView reads the context and list that only the ShiftRecord constructor sets.
 */
package com.calnevan.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevan.common.ui.ShiftRecord;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShiftObjectAdapter extends ArrayAdapter<HashMap<String, String>> {

	private ShiftRecord context;
	private ArrayList<HashMap<String, String>> listObject;
	
	
	/**
	 * Passes the array to ArrayAdapter but leaves context and listObject unset.
	 */
	public ShiftObjectAdapter(Context context, int textViewResourceId, HashMap<String, String>[] objects)
	{
		super(context, textViewResourceId, objects);
	}
	
	
	public ShiftObjectAdapter(ShiftRecord context, ArrayList<HashMap<String, String>> list)
	{
		// The resource id is 0 because getView inflates its own layout rather than using
		// ArrayAdapter's default view.
		super(context, 0, list);
		this.context = context;
		listObject = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup root)
	{

		Item item;
		if(convertView == null)
		{
			convertView =
			View.inflate(context, R.layout.one_object_item, null);
			item = new Item();
			item.itemName = (TextView)convertView.findViewById(R.id.objectName);
			item.number = (EditText)convertView.findViewById(R.id.editTextNumber);
			convertView.setTag(item);
		}
		else
		{
			item = (Item) convertView.getTag();
		}
		// Reads the same list that was passed to ArrayAdapter, so changes to that list are seen
		// here.
		final HashMap<String, String> one = listObject.get(position);
		item.itemName.setText(one.get("equipmentName"));
		item.number.setText(one.get("amount"));
		// Write the edited amount back into the row's map when the field loses focus
		item.number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			// The listener is replaced on each bind and holds this row's map, so a recycled field
			// writes to its current row and not to the one it showed before.
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					// Stores whatever text is there, including an empty string.
					one.put("amount", ((EditText)v).getText().toString());
				}
			}
		});
		
		return convertView;
	}
	
	static class Item
	{
		public TextView itemName;
		public EditText number;
	}
	
	public interface ListUpdateListener
	{
		public void updateObject(int position, String number);
	}

}

/*
 * Editable drop-down: an EditText with an arrow ImageView that opens a PopupWindow holding a
 * ListView of strings under the field. Typing filters the list to entries containing the typed
 * text and opens the popup. Tapping an entry writes it into the field, closes the popup and
 * reports the entry, its index in the full list and the type string to the callback. initDatas
 * must be called before any other method, because it inflates the layout and creates the views,
 * the adapter and the listeners the rest of the code uses.
 */
package com.calnevan.common.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class EditSpinner extends RelativeLayout {

	private List<String> names;
	EditText editText;
	ImageView dropDownIV;
	private ListView listView;// 点击下拉 listview
	private PopupAdapter adapter;
	private onSelectClick callback;
	private String type;
	/**
	 * Created on the first arrow tap or the first filtered text change, and reused after that.
	 */
	public PopupWindow pop;// 下拉 窗口
	/**
	 * One-shot flag: while true, the next text change skips filterData and resets the flag to
	 * false.
	 */
	private boolean ISFIRST = false;
	Context context;

	public EditSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public EditSpinner(Context context){
		super(context);
		this.context = context;
	}
	/**
	 * Replaces the arrow listener set by initDatas, because setOnClickListener keeps only one
	 * listener. The difference is that a popup created here does not set an input method mode. It
	 * needs initDatas first, which assigns dropDownIV.
	 */
	public void setUpIbtnListeners() {
		dropDownIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop == null) {
					pop = new PopupWindow(listView, editText.getWidth(), LayoutParams.WRAP_CONTENT);
					pop.showAsDropDown(editText, 0, 0);
					pop.setOutsideTouchable(true);
				} else if (pop.isShowing()) {
					pop.dismiss();
				} else {
					adapter.updateListView(names);
					pop.showAsDropDown(editText, 0, 0);
				}
			}
		});
	}

	/**
	 * Case-sensitive substring filter. For names ["Apple","Grape","apricot"] and the filter "ap",
	 * it keeps ["Grape","apricot"]. An empty filter shows the whole names list itself, so the
	 * adapter then holds the same list object as names.
	 */
	private void filterData(String filterStr) {
		if (ISFIRST) {
			ISFIRST = false;
		} else if(names!=null){
			List<String> filterDateList = new ArrayList<String>();
			if (TextUtils.isEmpty(filterStr)) {
				filterDateList = names;
			} else {
				filterDateList.clear();
				for (String listItem : names) {
					if (listItem.indexOf(filterStr.toString()) != -1) {
						filterDateList.add(listItem);
					}
				}
			}
			adapter.updateListView(filterDateList);
			// The popup takes the EditText's width at the moment it is first created.
			if (pop == null) {
				pop = new PopupWindow(listView, editText.getWidth(), LayoutParams.WRAP_CONTENT);
				pop.showAsDropDown(editText, 0, 0);
			} else if(!pop.isShowing()){
				pop.showAsDropDown(editText, 0, 0);
			}
		}
	}

	public void initDatas(List<String> names, String type, onSelectClick callback) {
		// Inflating with attachToRoot set to true adds the editspinner layout's children directly
		// into this RelativeLayout.
		LayoutInflater.from(context).inflate(R.layout.editspinner,this, true);
		this.names = names;
		this.callback = callback;
		this.type = type;
		 dropDownIV = (ImageView) findViewById(R.id.iv_dropDown);
		editText = (EditText)findViewById(R.id.et);
		adapter = new PopupAdapter(context, this.names);
		listView = new ListView(context);
		listView.setPadding(10, 20, 10, 20);
		listView.setDivider(getResources().getDrawable(R.drawable.line_sp_new));
		listView.setAdapter(adapter);
		listView.setBackgroundResource(R.drawable.water_fall_cell_bg);
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				filterData(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}
			public void afterTextChanged(Editable s) {

			}
		});
		dropDownIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop == null) {
					pop = new PopupWindow(listView, editText.getWidth(), LayoutParams.WRAP_CONTENT);
					pop.showAsDropDown(editText, 0, 0);
					pop.setOutsideTouchable(true);
					// INPUT_METHOD_NEEDED lets the soft keyboard keep working while the popup is
					// open.
					pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				} else if (pop.isShowing()) {
					pop.dismiss();
				} else {
					// Reopening the popup from the arrow goes back to the full names list,
					// dropping any filter from typing.
					adapter.updateListView(EditSpinner.this.names);
					pop.showAsDropDown(editText, 0, 0);
				}
			}
		});
	}

	/**
	 * Adapter for the popup list; updateListView swaps the list it shows and refreshes the rows.
	 */
	class PopupAdapter extends BaseAdapter {
		private Context context;
		private List<String> list;
		private LayoutInflater layoutInflater;

		public PopupAdapter() {
		}

		public void updateListView(List<String> list) {
			this.list = list;
			this.notifyDataSetChanged();
		}

		public PopupAdapter(Context context, List<String> list) {
			this.list = list;
			this.context = context;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows read their text straight from the current list by position; getItem is not used
			// for this.
			final String name =  list.get(position);
			Holder holder = null;
			if (convertView == null) {
				layoutInflater = LayoutInflater.from(context);
				convertView = layoutInflater
						.inflate(R.layout.editspinner_item, null);
				holder = new Holder();
				holder.tv = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (holder != null) {
				convertView.setId(position);
				holder.tv.setText(name);
				// A new listener is attached on every bind, so it captures the name of the row
				// currently bound to this recycled view.
				holder.tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// setText fires the TextWatcher first, so filterData narrows the list to
						// entries containing the name. Because the popup is still showing, it is
						// not reopened; the next line then closes it.
						editText.setText(name);
						if(pop.isShowing())pop.dismiss();
						// indexOf returns the first matching entry in the full list, so duplicate
						// names always report the first occurrence's index.
						callback.onSelect(name, names.indexOf(name), type);
					}
				});
			}
			return convertView;
		}
		class Holder {
			TextView tv;
		}
	}

	public interface onSelectClick {
		public void onSelect(String text, int position, String type);
	}

	public String getSelectItem() {
		// Returns whatever the field holds, which may be typed text that is not in the list.
		String name = editText.getText().toString();
		return name;
	}

	/**
	 * Passing true makes the coming setText skip filtering and keeps the popup from opening.
	 */
	public void setSelectItem(String text, boolean ISFIRST) {
		this.ISFIRST = ISFIRST;
		editText.setText(text);
	}
}

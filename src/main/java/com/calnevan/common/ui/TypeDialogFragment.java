/*
 * Shows a list dialog of type choices and reports the chosen one to the host activity through
 * ChoiceResult. newInstance stores the requested type in the fragment arguments. onCreateView
 * reads it back to pick which option list to show. A tap turns the list position into a fixed code
 * and then closes the dialog.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calnevan.common.util.Utils;
import com.tortadex.R;

public class TypeDialogFragment extends DialogFragment {
	
	private ChoiceResult callback = null;
	public static String Type = "type";
	public static int DimssionType = 1;
	public static int TaskType = 2;
	/**
	 * Holds the type read from the arguments; any value other than DimssionType gets the two-item
	 * list.
	 */
	private int typeResult = 0;
	
	/**
	 * Passing the type through arguments rather than a field lets it survive when the system
	 * re-creates the fragment.
	 */
	public static TypeDialogFragment newInstance(int type) {
		TypeDialogFragment f = new TypeDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(Type, type);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host does not implement ChoiceResult, callback stays null and only a toast is
			// shown.
			callback = (ChoiceResult) activity;
		} catch (ClassCastException e) {
			Utils.makeEventToast(activity, "宿主Activity没有实现ChoiceResult接口", false);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);//设置点击外部取消
		int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
		setStyle(style, theme);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle state) {
		View v = inflater.inflate(R.layout.type_list_dialog, container, false);
		
		typeResult = getArguments().getInt(Type);
		String[] types = null;
		if (typeResult == DimssionType) {
			types = new String[] { "书面申请", "自动离职", "辞退离职" };
		} else {
			types = new String[] { "远程督查", "现场督查" };
		}
		
		ListView list =  (ListView) v.findViewById(R.id.type_list_duty);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_dropdown_item, types);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			        long id) {
				// Codes grow by ten per position: the first item sends 10, the second 20 and the
				// third 30. The two-item list can therefore only produce 10 or 20.
				switch (position) {
				case 0:
					callback.selected(10);
					break;
				case 1:
					callback.selected(20);
					break;
				case 2:
					callback.selected(30);
					break;

				default:
					callback.selected(0);
					break;
				}
				
				dismiss();
			}
		});
		
		return v;
	}
	
	public interface ChoiceResult {
		public void selected(int type);
	}

}

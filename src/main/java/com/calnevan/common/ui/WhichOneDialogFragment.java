/*
 * Shows the employee list of a DimissionConfirmActivity host in a dialog and returns the tapped
 * entry through Callback.whichOne. The host and callback are only bound when the "who" argument
 * equals DimissionConfirm. onCreateView reads the list from the host and fills the list view only
 * when the list is non-empty. A tap passes that row's map back and dismisses the dialog.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calnevan.common.adapter.EmpListAdapter;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WhichOneDialogFragment extends DialogFragment {
	
	public static String WHO = "who";
	public static int DimissionConfirm = 2;
	
	private Callback callback;
	private DimissionConfirmActivity conActivity;
	private ArrayList<HashMap<String, Object>> empList;
	
	public static WhichOneDialogFragment newInstance(int who) {
		WhichOneDialogFragment f = new WhichOneDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(WHO, who);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onAttach(Activity mActivity) {
		super.onAttach(mActivity);
		// Any other "who" value leaves conActivity and callback null. A host that is not a
		// DimissionConfirmActivity makes this cast throw.
		if (getArguments().getInt(WHO) == DimissionConfirm) {
			conActivity = (DimissionConfirmActivity) mActivity;
			// The host is used both as the data source and as the receiver of the selection.
			callback = conActivity;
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
		View v = inflater.inflate(R.layout.activity_lv, container, false);
		
		((RelativeLayout) v.findViewById(R.id.header)).setVisibility(View.GONE);
		ListView list =  (ListView) v.findViewById(R.id.listview);
		empList = conActivity.getEmplist();
		// A null or empty list leaves the list view without an adapter, so nothing can be
		// selected.
		if (empList != null && empList.size() > 0) {
			EmpListAdapter adapter = new EmpListAdapter(conActivity, empList);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
				        int position, long id) {
					// empList is the same list the adapter shows, so the position maps straight to
					// the tapped row.
					HashMap<String, Object> selectedOne = empList.get(position);
					
					callback.whichOne(selectedOne);
					
					dismiss();
				}
			});
		}
		
		return v;
	}
	
	public interface Callback {
		
		public void whichOne(HashMap<String, Object> map);
	}
}

/*
 * Shows a searchable, letter-indexed list of employees and opens a personal chat with the one
 * tapped. initView builds the screen, adds a floating letter overlay for the SideBar, shows
 * progress and requests the list. onSuccess turns each Approval into a ListItem kept in
 * gaurdPointList, then builds the adapter and the sidebar letters. Typing in the filter box calls
 * filterData, which hands a narrowed list to the same adapter. onDestroy removes the overlay that
 * initView added to the window manager.
 */
package com.calnevan.common.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.adapter.SortListAdapter;
import com.calnevan.common.entity.Approval;
import com.calnevan.common.entity.ListItem;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.common.weight.SideBar;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

public class EmpListForChatActivity extends BaseActivity  implements View.OnClickListener,ApiAsyncTask.ApiRequestListener{
	private SideBar sideBar;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	private ClearEditText mClearEditText;
	private SortListAdapter adapter;
	private ListView sortListView;
	/**
	 * Full, unfiltered list from the last successful load; stays null until then, which filterData
	 * checks.
	 */
	private ArrayList<ListItem> gaurdPointList;
    private TextView mInfo;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sort_listview);
        initView();
	}
	
	void initView(){
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.INVISIBLE);
		TextView TitleTxt =(TextView)findViewById(R.id.title);
		TitleTxt.setText(getResources().getString(R.string.chose_emp));
		
		sideBar=(SideBar) findViewById(R.id.sideBar);
		sortListView = (ListView) findViewById(R.id.listview);
		mInfo = (TextView) findViewById(R.id.info);
		
		// The letter bubble is inflated without a parent and added straight to the window as a
		// non-touchable, non-focusable overlay, so it floats over the list without taking input;
		// SideBar is handed it to show the current letter.
		mDialogText = (TextView)LayoutInflater.from(this).inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		sideBar.setTextView(mDialogText);
		
		
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  
            @Override  
            public void onItemClick(AdapterView<?> parent, View view,  
                    int position, long id) {
            	StringBuffer params = new StringBuffer();
				 
                Intent intent =new Intent(EmpListForChatActivity.this,ChatPersonalActivity.class);
                // Id, name and record id are read back from the tapped row's own text views rather
                // than from gaurdPointList, so they match whatever filtered list the adapter is
                // showing at that position.
                TextView mId =(TextView)view.findViewById(R.id.Id);
                String EmpId= mId.getText().toString();
                TextView mName =(TextView)view.findViewById(R.id.Name);
                String EmpName= mName.getText().toString();
                
                TextView mRecId =(TextView)view.findViewById(R.id.RecId);
                String RecId= mRecId.getText().toString();
                intent.putExtra("empId", EmpId);
				intent.putExtra("empName", EmpName);
				intent.putExtra("RecId", RecId);
				// A fixed query string is passed to the chat screen under the key params.
				params.append("?authTypeName=用户");
				 
				
				intent.putExtra("params", params.toString());
				startActivity(intent);		     
            }  
        });  
		
		// Progress is shown only if not already running; onSuccess and onError cancel it.
		if(progressUtils!=null&&!progressUtils.isRunning()){
			progressUtils.show();
		}
		// The reply arrives through this activity's onSuccess or onError.
		MarketAPI.findNoPage(getApplicationContext(),this);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});

	}

	/**
	 * Keeps items whose caption contains the text, whose caption's pinyin starts with it, or whose
	 * alpha contains it as typed or upper-cased; for example, typing "w" matches an alpha starting
	 * with "W" through the upper-case check.
	 */
	private void filterData(String filterStr){
		// Nothing to filter until the list has been loaded and shown
		if(adapter==null||gaurdPointList==null){
			return;
		}
		ArrayList<ListItem> filterDateList = new ArrayList<ListItem>();
		
		if(TextUtils.isEmpty(filterStr)){
			// An empty filter shows the loaded list object itself again, not a copy.
			filterDateList = gaurdPointList;
		}else{
			filterDateList.clear();
			for(ListItem listItem : gaurdPointList){
				String name = listItem.getCaption();
				if(name.indexOf(filterStr.toString()) != -1 || Utils.toPinYin(name).startsWith(filterStr.toString())||
						listItem.getAlpha().indexOf(filterStr.toString()) != -1||
						listItem.getAlpha().indexOf(filterStr.toString().toUpperCase()) != -1){
					filterDateList.add(listItem);
				}
			}
		}
		adapter.updateListView(filterDateList);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method,Object obj) {
		if(progressUtils!=null&&progressUtils.isRunning()){
			progressUtils.cancel();
		}
		switch (method) {
		// Only method code 89 is handled; its result is cast to a list of Approval, and any other
		// code just cancels progress.
		case 89:
			List<Approval> list=(List<Approval>)obj;
			gaurdPointList=new ArrayList<ListItem>(list.size());
			for (int i = 0; i < list.size(); i++) {
				Approval mApproval=list.get(i);
				ListItem mItem=new ListItem();
				mItem.setRecId(mApproval.getId());
				mItem.setId(mApproval.getEmpId());
				mItem.setName(mApproval.getEmpName());
				// The caption joins name and id as "name/id", so typing part of an employee id in
				// the filter also matches.
				mItem.setCaption(mApproval.getEmpName()+"/"+mApproval.getEmpId());
				mItem.setAlpha(mApproval.getTmpVarchar9());
				mItem.setNcaption(mApproval.getEmpOrgName());
				gaurdPointList.add(mItem);
			}
			// With no employees only the info text is shown and adapter stays null, so later
			// filtering does nothing.
			if(gaurdPointList.size()==0){
				mInfo.setVisibility(View.VISIBLE);
	    		mInfo.setText(getResources().getString(R.string.noRelatedData));
			}else{
				adapter =new SortListAdapter(this,gaurdPointList,"EmpListActivity");
				sortListView.setAdapter(adapter);
				List<String> liststr =new ArrayList<String>();
				for(ListItem item:gaurdPointList){
					// Collects the distinct first letters of every alpha in first-seen order for
					// the sidebar; alphas "A1", "B2", "A3" give [A, B]. Each alpha is expected to
					// have at least one character.
					String str=item.getAlpha().substring(0, 1);
					Boolean sign =false;
					for(String string:liststr){
						if(string.equals(str)){
							sign=true;
						}
					}
					if(!sign){
						liststr.add(str);
					}
					
				}
				sideBar.init(liststr);
				sideBar.setListView(sortListView);
				 // The sidebar is made visible only for more than 10 employees; otherwise it keeps
				 // the visibility set by the layout.
				 if(gaurdPointList.size()>10){
					 sideBar.setVisibility(View.VISIBLE);
				    }
			}
			break;
		}
	}
	@Override
	public void onError(int method,int statusCode, String errorInfo) {
		if(progressUtils!=null&&progressUtils.isRunning()){
			progressUtils.cancel();
		}
		// On failure the reason is shown as a toast and the list stays empty.
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
		break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first, non-repeated back press finishes the activity; the event still goes to the
		// superclass.
		if(KeyEvent.KEYCODE_BACK==keyCode&&event.getRepeatCount()==0){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onDestroy() {
		// Delegates to the overload below so the overlay is removed before the activity is torn
		// down.
		onDestroy(null);
	}
	public void onDestroy(Bundle savedInstanceState) {
		// The overlay was added to the window manager directly, so it has to be removed here or it
		// would outlive the activity's window.
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}

}

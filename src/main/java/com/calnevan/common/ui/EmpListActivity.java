/*
 * Lets the user pick one employee from a searchable, letter-indexed list and returns the choice to
 * the caller. initView wires the views, adds a floating overlay TextView to the window for the
 * SideBar, and starts the MarketAPI.findNoPage load. onSuccess turns the returned Approval records
 * into ListItem rows and builds the adapter and the SideBar letters. Typing in the filter box
 * calls filterData, which narrows the rows once data has arrived. A row tap returns the choice
 * with result code 1 and finishes. The overlay must leave the WindowManager before the activity
 * goes away.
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

/**人员列表
 */
public class EmpListActivity extends BaseActivity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener{	
	/**
	 * Full loaded list; filterData reads from it without modifying it, so clearing the search
	 * brings back every row.
	 */
	private ArrayList<ListItem> gaurdPointList;
	/**
	 * Overlay given to the SideBar; it is attached to the window, not the layout, so it must be
	 * removed explicitly.
	 */
	private TextView mDialogText;
	private WindowManager mWindowManager;
	private SortListAdapter adapter;
	private ClearEditText mClearEditText;
	private SideBar sideBar;
	private ListView sortListView;
	private TextView mInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sort_listview);
		initView();
	}
	
	void initView(){
		
		this.findViewById(R.id.nav_btn_back).setOnClickListener(this);
		this.findViewById(R.id.save).setVisibility(View.INVISIBLE);
		
		TextView TitleTxt = (TextView) this.findViewById(R.id.title);
		TitleTxt.setText(getResources().getString(R.string.chose_emp));
		
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sortListView = (ListView) findViewById(R.id.listview);
		mInfo = (TextView)this.findViewById(R.id.info);

		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The overlay neither takes focus nor receives touches, so taps pass through to the list
		// beneath; it is added while INVISIBLE.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		sideBar.setTextView(mDialogText);
		
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// The result is read from the tapped row's Id, Name and RecId TextViews, not from
				// the adapter's data.
				TextView mId = (TextView) view.findViewById(R.id.Id);
				String EmpId = mId.getText().toString();
				TextView mName = (TextView) view.findViewById(R.id.Name);
				String EmpName = mName.getText().toString();
				TextView mRecId = (TextView) view.findViewById(R.id.RecId);
				String RecId = mRecId.getText().toString();
				intent.putExtra("empId", EmpId);
				intent.putExtra("empName", EmpName);
				intent.putExtra("RecId", RecId);
				// The overlay is detached before finishing; onDestroy checks its parent so it is
				// not removed twice.
				mWindowManager.removeView(mDialogText);
				EmpListActivity.this.setResult(1,intent);
				EmpListActivity.this.finish();
			}
		});
		if(progressUtils!=null&&!progressUtils.isRunning())progressUtils.show();
		// The whole list is loaded without paging; the reply comes back in onSuccess as method 89,
		// or in onError.
		MarketAPI.findNoPage(getApplicationContext(),this);
		
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		mClearEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void filterData(String filterStr) {
		ArrayList<ListItem> filterDateList = new ArrayList<ListItem>();
				
		// Before the first successful load there is nothing to filter, so typing has no effect.
		if (gaurdPointList == null || adapter == null) {
			return;
		}
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = gaurdPointList;
		} else {
			filterDateList.clear();
			for (ListItem listItem : gaurdPointList) {
				String name = listItem.getCaption();
				// A row is kept when the caption contains the text, or the caption's pinyin starts
				// with it, or alpha contains it as typed or uppercased. For example, filter 007
				// keeps a row captioned A/007 through the first test.
				if (name.indexOf(filterStr.toString()) != -1
						|| Utils.toPinYin(name).startsWith(filterStr.toString())
						|| listItem.getAlpha().indexOf(filterStr.toString()) != -1 
						|| listItem.getAlpha().indexOf(filterStr.toString().toUpperCase()) != -1
						) {
					filterDateList.add(listItem);
				}
			}
		}
		adapter.updateListView(filterDateList);		
	}

	@Override
	public void onSuccess(int method, Object obj) {
		if(progressUtils!=null&&progressUtils.isRunning())
			progressUtils.cancel();
		switch (method) {
		case 89:
			List<Approval> list = (List<Approval>)obj;
			gaurdPointList = new ArrayList<ListItem>(list.size());
			for (int i = 0; i < list.size(); i++) {
				Approval mApproval = list.get(i);
				ListItem mItem = new ListItem();
				mItem.setRecId(mApproval.getId());
				mItem.setId(mApproval.getEmpId());
				mItem.setName(mApproval.getEmpName());
				// Caption joins name and id as name/id, which the filter's substring test
				// searches.
				mItem.setCaption(mApproval.getEmpName()+"/"+mApproval.getEmpId());
				mItem.setAlpha(mApproval.getTmpVarchar9());
				mItem.setNcaption(mApproval.getEmpOrgName());
				gaurdPointList.add(mItem);
			}
			
			// With zero records no adapter is created, so filterData keeps returning early and the
			// SideBar is not initialized.
			if(gaurdPointList.size()==0){
				mInfo.setVisibility(View.VISIBLE);
				mInfo.setText(getResources().getString(R.string.noRelatedData));
			}else{
				adapter = new SortListAdapter(EmpListActivity.this, gaurdPointList,"EmpListActivity");
				sortListView.setAdapter(adapter);
				List<String> liststr = new ArrayList<String>();
				for (ListItem listItem : gaurdPointList) {
					// Collects distinct first characters of alpha in order of first appearance;
					// alphas starting A, B, A yield [A, B].
					String str = listItem.getAlpha().substring(0, 1);
					Boolean sign=false;
					for (String string : liststr) {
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
				// Made visible only for more than ten rows; shorter lists leave the SideBar as the
				// layout set it.
				if(gaurdPointList.size()>10)sideBar.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progressUtils!=null&&progressUtils.isRunning())
			progressUtils.cancel();
		
		// Every failure shows the server's message, whatever the method.
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_btn_back:
			this.finish();
			break;
		case R.id.save:
			break;
		}		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first, non-repeated back press finishes the activity; the event is still passed to
		// super.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void onDestroy(Bundle savedInstanceState) {
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}

	@Override
	public void onDestroy() {
		// A row click may already have removed the overlay, so it is removed here only while still
		// attached.
		if (mDialogText != null && mDialogText.getParent() != null) {
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroy();
	}
    
}

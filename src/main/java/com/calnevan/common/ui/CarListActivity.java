/*
 * A car picker. It loads the cars through MarketAPI.findCarNoPage and turns each Car into a
 * ListItem, using the organisation name as the sort letter source. The items are shown with
 * SortListAdapter, with a SideBar index and a text filter. Tapping a row reads the values back
 * from that row's views and returns them with result code 1. A floating letter TextView is added
 * to the WindowManager in initView and must be removed before the window goes away; the item click
 * and onDestroy each do this.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.adapter.SortListAdapter;
import com.calnevan.common.entity.Car;
import com.calnevan.common.entity.ListItem;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.common.weight.SideBar;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

public class CarListActivity extends BaseActivity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener {

	private ListView sortListView;
	private SideBar sideBar;
	private TextView mDialogText;
	/**
	 * It holds the mDialogText overlay; addView in initView is paired with removeView in the item
	 * click or onDestroy.
	 */
	private WindowManager mWindowManager;
	private SortListAdapter adapter;
	private TextView mInfo;
	private ClearEditText mClearEditText;
	/**
	 * The full unfiltered list. filterData reads it but never changes it, so clearing the filter
	 * brings every item back.
	 */
	private ArrayList<ListItem> gaurdPointList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sort_listview);
		initView();
	}
	
	void initView() {

		View backBtn = findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		View saveBt = findViewById(R.id.save);
		saveBt.setVisibility(View.INVISIBLE);
		TextView TitleTxt = (TextView) findViewById(R.id.title);
		TitleTxt.setText(getResources().getString(R.string.chose_car));
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sortListView = (ListView) findViewById(R.id.listview);
		mInfo = (TextView) findViewById(R.id.info);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The overlay is not touchable and not focusable, so it never takes touches or keys from
		// the list under it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		// The side bar receives the overlay view.
		sideBar.setTextView(mDialogText);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				   
					// Values come from the row's bound views rather than from gaurdPointList, so
					// they match the row as shown even in a filtered list.
					TextView mId = (TextView) view.findViewById(R.id.Id);
					String EmpId= mId.getText().toString();
					TextView  mName = (TextView) view.findViewById(R.id.Name);
					String EmpName= mName.getText().toString() ;
					TextView  mRecId = (TextView) view.findViewById(R.id.RecId);
					String RecId= mRecId.getText().toString() ;
					TextView  mOilNum = (TextView) view.findViewById(R.id.oilNum);
					String oil= mOilNum.getText().toString() ;
					TextView  mOilDist = (TextView) view.findViewById(R.id.oilDist);
					String li= mOilDist.getText().toString() ;
					intent.putExtra("carNo", EmpId);
					intent.putExtra("carTypeName", EmpName);
					intent.putExtra("carId", RecId);
					// oilNum shows cclc (mileage) and oilDist shows ccyl (oil), see SortListAdapter.
					intent.putExtra("oilNow", li);
					intent.putExtra("milesNow", oil);
				   // The overlay is removed before finishing. onDestroy checks getParent, so it
				   // does not remove it a second time.
				   mWindowManager.removeView(mDialogText);
				   setResult(1, intent);
				   finish();
			}
		});
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		// The response arrives in onSuccess. Until it does, adapter stays null and filterData does
		// nothing.
		MarketAPI.findCarNoPage(getApplicationContext(), this);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The list is filtered again on every text change.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		// 数据尚未加载或为空时没有可过滤的列表
		if (adapter == null) {
			return;
		}
		ArrayList<ListItem> filterDateList = new ArrayList<ListItem>();

		// An empty filter passes the full list itself.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = gaurdPointList;
		} else {
			filterDateList.clear();
			for (ListItem listItem : gaurdPointList) {
				String name = listItem.getCaption();
				// An item matches if the caption contains the text, or if Utils.toPinYin of the
				// caption starts with it, or if the org name contains the text as typed or
				// upper-cased. For example, "a" matches org "ABC" through the upper-case check.
				if (name.indexOf(filterStr.toString()) != -1
						|| Utils.toPinYin(name).startsWith(
								filterStr.toString())
						|| listItem.getAlpha().indexOf(filterStr.toString()) != -1
						|| listItem.getAlpha().indexOf(filterStr.toString().toUpperCase()) != -1) {
					filterDateList.add(listItem);
				}
			}
		}
		// The adapter is given the result and the view is updated.
		adapter.updateListView(filterDateList);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object object) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		
		switch (method) {
		case 138:
			
			List<Car> list = (List<Car>) object;
	      	// The list is rebuilt from scratch on each success, sized to the response.
	      	gaurdPointList = new ArrayList<ListItem>(list.size());
	      
			for(int i=0;i<list.size();i++ ){	
				Car mCar = list.get(i);
				ListItem mItem = new ListItem();
				mItem.setRecId(mCar.getId());
				mItem.setId(mCar.getCarNo());
				mItem.setName(mCar.getCarTypeName());
				// The caption "type/plate" is the text the filter matches against.
				mItem.setCaption(mCar.getCarTypeName() + "/" + mCar.getCarNo());
				mItem.setAlpha(mCar.getOrgName());
				mItem.setNcaption(mCar.getOrgName());
				mItem.setCclc(mCar.getMilesNow());
		      	mItem.setCcyl(mCar.getOilNow());
			    gaurdPointList.add(mItem);
			}
			// If no cars came back, the no-data text shows and adapter stays null.
			if (gaurdPointList.size() == 0) {
				mInfo.setVisibility(View.VISIBLE);
				mInfo.setText(getResources().getString(
						R.string.noRelatedData));
			} else {			
				adapter = new SortListAdapter(this, gaurdPointList,"CarListActivity");
				sortListView.setAdapter(adapter);
				
				List<String> liststr = new ArrayList<String>();
				for(ListItem item: gaurdPointList){
					// Side bar letters are the distinct first characters of the org names, in
					// first-seen order. For example, orgs Alpha, Beta and Apex give [A, B]. Each
					// org name must have at least one character for substring(0, 1).
					String str=item.getAlpha().substring(0, 1);
					Boolean sign=false;
					for(String string: liststr){
						if(string.equals(str))sign=true;
					}
					if(!sign)liststr.add(str);
				}
				sideBar.init(liststr);
				sideBar.setListView(sortListView);
				// The side bar is shown only when there are more than 10 cars.
				if (gaurdPointList.size() > 10)
					sideBar.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		// A failed load leaves the list empty and only shows a toast.
		Utils.makeEventToast(getApplicationContext(),errorInfo, true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Only the first key-down of Back finishes, so auto-repeat does not call finish again;
			// the event still goes to super.
			if (event.getRepeatCount() == 0) {
				finish();
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onDestroy() {
		// Removal of the overlay is delegated to the overload, which then calls super.onDestroy.
		onDestroy(null);
	}
	public void onDestroy(Bundle savedInstanceState) {
		// A non-null parent means the overlay is still attached. After an item click has removed
		// it, this check skips a second removeView.
		if (mDialogText.getParent() != null) {
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroy();		
	}
}

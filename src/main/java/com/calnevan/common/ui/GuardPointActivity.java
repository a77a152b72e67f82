/*
 * Shows a searchable, letter-indexed list of guard points and hands the tapped one back to the
 * calling screen. onCreate builds the views, adds a floating letter label to the WindowManager and
 * starts the list request. onSuccess later fills the adapter and side bar from the response, and
 * typing in the filter box rebuilds the shown list from that same stored data. Picking a row sets
 * result code 1 with the row's Id and Name text under "Ids" and "Names". The floating label sits
 * outside the activity's layout, so the exit paths remove it, and onDestroy removes it only if it
 * is still attached.
 */
package com.calnevan.common.ui;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.adapter.SortListAdapter;
import com.calnevan.common.entity.ListItem;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.ClearEditText;
import com.calnevan.common.weight.SideBar;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.List;

/** 
 * 查询巡更点位信息
 */
public class GuardPointActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener{

	private ListView sortListView;
	private ClearEditText mClearEditText;
	private TextView TitleTxt;
	private Button backBtn;
	private TextView mInfo;
	/**
	 * Letter label that the side bar shows while the user drags it; it is attached to the window
	 * directly rather than to the layout.
	 */
	private TextView mDialogText;
	private SideBar sideBar;
	/**
	 * Holds the floating letter label from initView until one of the exit paths removes it.
	 */
	private WindowManager mWindowManager;
	/** ListView适配器 */
	private SortListAdapter adapter;
	/** 储存数据结果集 */
	private ArrayList<ListItem> gaurdPointList;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 无标题栏 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request above only works because it comes before this call, since Android
		// rejects window feature requests once content is set.
		setContentView(R.layout.sort_listview);
		initView();
	}

	/**
	 * 初始化内容
	 */
	void initView() {
		
		backBtn = (Button) findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		
		Button saveBtn = (Button) findViewById(R.id.save);
        // INVISIBLE rather than GONE, so the hidden save button still keeps its space in the title
        // bar.
        saveBtn.setVisibility(View.INVISIBLE);
		
		TitleTxt  = (TextView) findViewById(R.id.title);
		TitleTxt.setText(getResources().getString(R.string.point));
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sortListView = (ListView) findViewById(R.id.listview);
		mInfo = (TextView) findViewById(R.id.info);

		// Inflated with no parent because it is attached straight to the WindowManager below, not
		// placed inside this layout.
		mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);

		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Not touchable and not focusable, so touches and keys pass through the floating label to
		// the list underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);

		sideBar.setTextView(mDialogText);
		
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/** 获取返回组织点位结果 */
				Intent intent = new Intent();
				// The returned values are read from the row's text views, so they are whatever the
				// adapter bound into R.id.Id and R.id.name.
				TextView mId = (TextView) view.findViewById(R.id.Id);
				TextView mName = (TextView) view.findViewById(R.id.name);
				intent.putExtra("Ids", mId.getText().toString());
				intent.putExtra("Names", mName.getText().toString());
				/** 移除字母提示浮层 */
				mWindowManager.removeView(mDialogText);
				/** 设置回传返回值 */
				setResult(1, intent);
				// The label was removed just above, so the attach check in onDestroy skips a
				// second removal.
				finish();
			}
		});
		
		/* 进度弹出框 */
		if (progressUtils != null && !progressUtils.isRunning()) {
			// Shown before the request; onSuccess and onError both cancel it.
			progressUtils.show();
		}
		
		/* 请求网络 - 巡更点位 */
		MarketAPI.loadGuardPointList(getApplicationContext(), this);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// Each text change passes the whole current text to filterData, so deleting characters
		// widens the list again.
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	// 搜索匹配
	@SuppressLint("DefaultLocale")
	private void filterData(String filterStr) {
		// 数据尚未加载或为空时没有可过滤的列表
		if (adapter == null) {
			// adapter is still null before a response arrives and stays null after an empty one,
			// so typing then changes nothing.
			return;
		}
		ArrayList<ListItem> filterDateList = new ArrayList<ListItem>();
		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter shows the full stored list itself, not a copy.
			filterDateList = gaurdPointList;
		} else {
			filterDateList.clear();
			for (ListItem listItem : gaurdPointList) {
				String name = listItem.getCaption();
				// A row matches if its caption contains the text, or its toPinYin form starts with
				// it, or its alpha contains the text as typed or upper-cased; for example "b"
				// matches alpha "B" through the upper-case check.
				if (name.indexOf(filterStr.toString()) != -1 || Utils.toPinYin(name).startsWith(filterStr.toString())) {
					filterDateList.add(listItem);
				} else if (listItem.getAlpha().indexOf(filterStr.toString()) != -1
						|| listItem.getAlpha().indexOf(filterStr.toString().toUpperCase()) != -1) {
					filterDateList.add(listItem);
				}
			}
		}
		// Only the shown list changes; gaurdPointList keeps every item for the next filter.
		adapter.updateListView(filterDateList);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		
		switch (method) {
		// Only responses with code 6 are handled; they carry the list as an ArrayList of ListItem.
		case 6:
			
			/** 巡更点位查询结果 */
			gaurdPointList = (ArrayList<ListItem>) obj;
			
			// An empty result shows the no-data text and returns before the adapter is made, which
			// leaves filtering inert.
			if (gaurdPointList.size() == 0) {
				mInfo.setVisibility(View.VISIBLE);
				mInfo.setText(getResources().getString(R.string.noRelatedData));
				return;
			}
			
			/** 填充适配器 */
			adapter = new SortListAdapter(this, gaurdPointList, "GuardPointActivity");
			sortListView.setAdapter(adapter);
			
			/* 侧边字母索引 */
			List<String> liststr = new ArrayList<String>();
			// Collects the first letter of each alpha once, in first-seen order; alphas "BA",
			// "CA", "BB" give ["B", "C"].
			for (ListItem list : gaurdPointList) {
				String alpha = list.getAlpha().substring(0, 1);
				Boolean sign = false;
				for (String str : liststr) {
					if (str.equals(alpha)) {
						sign = true;
					}
				}
				if (sign == false) {
					liststr.add(alpha);
				}
			}
			sideBar.init(liststr);
			sideBar.setListView(sortListView);
			
			// The side bar is made visible only for more than 10 items; with 10 or fewer its
			// layout visibility is left unchanged.
			if (gaurdPointList.size() > 10) {
				sideBar.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null && progressUtils.isRunning()) {
			progressUtils.cancel();
		}

		// On error the list stays empty and the adapter null, so the filter box does nothing.
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			// Removes the label before finishing so onDestroy finds it detached.
			mWindowManager.removeView(mDialogText);
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 按返回键处理事件
	 * @param keyCode 按键码
	 * @param event 按键事件
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Only the first event of a held back key removes the label, so repeated key events do
			// not try to remove it again.
			if (event.getRepeatCount() == 0) {
				mWindowManager.removeView(mDialogText);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 移除字母提示浮层后销毁
	 * */
	public void onDestroy(Bundle savedInstanceState){
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}

	@Override
	protected void onDestroy() {
		// Removes the label only while it still has a parent, since the item click, back button
		// and back key paths may already have removed it.
		if (mDialogText != null && mDialogText.getParent() != null) {
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroy();
	}
}

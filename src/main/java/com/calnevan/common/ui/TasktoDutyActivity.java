/*
 * Lets the user pick a guard point from a list loaded with MarketAPI.loadGuardPointList (response
 * code 6), filter it by typing, and jump by initial letter with a SideBar. A floating letter
 * TextView is added to the window in initView for the side bar. It has to be removed from the
 * WindowManager before the screen goes away, which the item click, the back button, the back key
 * and onDestroy each do. Picking a row returns its id and name as "Ids" and "Names" with result
 * code 1. The public onPostNameClick and onDetailClick handlers open other screens for the row
 * that holds the clicked view.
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
import android.widget.RelativeLayout;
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

public class TasktoDutyActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	private SortListAdapter adapter;
	private ClearEditText mClearEditText;
	private ListView sortListView;
	private WindowManager mWindowManager;
	private TextView mDialogText;
	private SideBar sideBar;
	private TextView TitleTxt;
	/**
	 * Stays null until response code 6 arrives; filterData checks the adapter first, so it never
	 * reads this list before then.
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

	void initView() {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		Button saveBtn = (Button) findViewById(R.id.save);
		saveBtn.setVisibility(View.INVISIBLE);
		TitleTxt = (TextView) findViewById(R.id.title);
		TitleTxt.setText(getResources().getString(R.string.point));
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sortListView = (ListView) findViewById(R.id.listview);
		mInfo = (TextView) findViewById(R.id.info);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The overlay wraps its content and is neither touchable nor focusable, so it floats over
		// the list without taking input; PixelFormat.TRANSLUCENT allows transparency.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		// The side bar shows the letter being touched in this overlay.
		sideBar.setTextView(mDialogText);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				Intent intent = new Intent();
				// Id and name are read from the clicked row's views, not from the list by
				// position, so the result matches the filtered rows as shown.
				TextView mId = (TextView) view.findViewById(R.id.Id);
				TextView mName = (TextView) view.findViewById(R.id.name);
				intent.putExtra("Ids", mId.getText().toString());
				intent.putExtra("Names", mName.getText().toString());
				// The overlay is detached before finishing so it does not stay in the window after
				// the screen closes.
				mWindowManager.removeView(mDialogText);
				setResult(1, intent);
				finish();
			}
		});
		if (progressUtils != null) {
			progressUtils.show();
		}
		// The request runs asynchronously, and the result arrives in onSuccess or onError, which
		// hide the progress indicator.
		MarketAPI.loadGuardPointList(getApplicationContext(), this);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Each edit refilters the whole list with the current text.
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

	private void filterData(String filterStr) {
		// Text typed before the list arrives, or when it came back empty, changes nothing because
		// no adapter exists yet.
		if (adapter == null) {
			return;
		}
		ArrayList<ListItem> filterDateList = new ArrayList<ListItem>();

		// An empty filter hands the full loaded list back to the adapter.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = gaurdPointList;
		} else {
			filterDateList.clear();
			for (ListItem listItem : gaurdPointList) {
				String name = listItem.getCaption();
				String pointId = listItem.getNcaption();
				// A point matches if its caption contains the text or the caption's pinyin starts
				// with it, if its Ncaption contains the text, or if its alpha contains the text as
				// typed or upper-cased (so "b" matches an alpha of "B"); the else-if chain adds
				// each point at most once.
				if (name.indexOf(filterStr.toString()) != -1
						|| Utils.toPinYin(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(listItem);
				} else if (pointId.indexOf(filterStr.toString()) != -1) {
					filterDateList.add(listItem);
				} else if (listItem.getAlpha().indexOf(filterStr.toString()) != -1) {
					filterDateList.add(listItem);
				} else if (listItem.getAlpha().indexOf(filterStr.toUpperCase()) != -1) {
					filterDateList.add(listItem);
				}
			}
		}
		adapter.updateListView(filterDateList);
	}

	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
			case 6:
				gaurdPointList = (ArrayList<ListItem>) obj;
				// An empty result shows the placeholder text and creates no adapter, so filtering
				// stays a no-op.
				if (gaurdPointList.size() == 0) {
					mInfo.setVisibility(View.VISIBLE);
					mInfo.setText(getResources().getString(
							R.string.noRelatedData));
				} else {
					adapter = new SortListAdapter(TasktoDutyActivity.this,
							gaurdPointList, "TasktoDutyActivity");
					sortListView.setAdapter(adapter);
					// Collects the distinct first letters of alpha in the order they first appear,
					// e.g. alphas "A1", "B2", "A3" give [A, B]; each alpha needs at least one
					// character.
					List<String> liststr = new ArrayList<String>();
					for (ListItem item : gaurdPointList) {
						String str = item.getAlpha().substring(0, 1);
						Boolean sign = false;
						for (String string : liststr) {
							if (string.equals(str)) {
								sign = true;
							}
						}
						if (!sign) {
							liststr.add(str);
						}
					}
					sideBar.init(liststr);
					sideBar.setListView(sortListView);
					// The side bar is made visible only for more than 10 points; with fewer it
					// keeps its layout visibility.
					if (gaurdPointList.size() > 10) {
						sideBar.setVisibility(View.VISIBLE);
					}
				}
				break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
	}

	public void onPostNameClick(View v) {
		// Expects the clicked view's direct parent to be the row's RelativeLayout holding the Id
		// and Name views.
		RelativeLayout relativeLayout = (RelativeLayout) v.getParent();
		TextView mId = (TextView) relativeLayout.findViewById(R.id.Id);
		TextView mName = (TextView) relativeLayout.findViewById(R.id.Name);
		// Rows with a blank id open nothing.
		if (!TextUtils.isEmpty(mId.getText())) {
			Intent intent = new Intent(this, findPostNameActivity.class);
			intent.putExtra("pointRecId", mId.getText());
			intent.putExtra("pointName", mName.getText());
			startActivity(intent);
		}
	}

	public void onDetailClick(View v) {
		RelativeLayout relativeLayout = (RelativeLayout) v.getParent();
		TextView mId = (TextView) relativeLayout.findViewById(R.id.Id);
		TextView mName = (TextView) relativeLayout.findViewById(R.id.Name);
		if (!TextUtils.isEmpty(mId.getText())) {
			Intent intent = new Intent(this, findPointIntroduceActivity.class);
			intent.putExtra("pointRecId", mId.getText());
			intent.putExtra("pointName", mName.getText());
			intent.putExtra("fromWher", 521);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.nav_btn_back:
				mWindowManager.removeView(mDialogText);
				this.finish();
				break;
			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press removes the overlay; held-key repeats are passed straight on.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			mWindowManager.removeView(mDialogText);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// A non-null parent means the overlay is still attached, so it is not removed a second
		// time after a back press or item click already did so.
		if (mDialogText.getParent() != null) {
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroy();
	}

	public void onDestroy(Bundle savedInstanceState) {
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}
}

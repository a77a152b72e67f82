/*
 * Shows the schedule tables that match a search as a paged list, ten rows per page. The search
 * string arrives as the "params" extra, and request appends the page size and page number to it
 * for each fetch. Each reply is turned into string maps for a SimpleAdapter, while the original
 * objects are kept in a parallel list. A tapped row's position then picks the object that is
 * passed to the detail screen. Load-more increments page and onError steps it back.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.ScheduleTable;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 排班项目信息列表页面 <br/>
 * 
 */
public class ScheduleTableListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {

	private XListView listview;
	private SimpleAdapter adapter;
	private TextView mInfoTextView;
	private int page = 1;// 加载分页查询的页数参数
	private String params = "";// 查询条件

	/**
	 * One map per row, in the same order as mScheduleTableList; both lists are cleared and
	 * extended together.
	 */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	private List<ScheduleTable> mScheduleTableList = new ArrayList<ScheduleTable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);

		initView();
	}

	/**
	 * 创建视图
	 * 
	 * 
	 */
	private void initView() {
		((TextView) findViewById(R.id.title)).setText(getResources()
				.getString(R.string.scheduletable));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		mInfoTextView = (TextView) findViewById(R.id.info);

		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);

		// Binds six keys to the row's views, but onSuccess only puts values under tmp1, tmp2, tmp3
		// and time.
		adapter = new SimpleAdapter(this, lstMap, R.layout.contractinfo_item,
				new String[] { "tmp1", "tmp2", "tmp3", "tmp4", "tmp5", "time" },
				new int[] { R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4,
						R.id.txt5, R.id.time });
		listview.setAdapter(adapter);
		// The footer starts hidden and appears only after a full page arrives.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position indexes the parallel object list, so both lists must keep the same
				// order.
				ScheduleTable mScheduleTable = mScheduleTableList.get(position);
				Intent intent = new Intent(ScheduleTableListActivity.this,
						ScheduleTableDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("scheduleTable", mScheduleTable);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		// The search screen builds this string starting with "?", so request can add further
		// parameters with "&".
		params = getIntent().getStringExtra("params");
		// The indicator is shown only if the object already exists; none is created here.
		if(progressUtils != null && !progressUtils.isRunning()){
			progressUtils.show();
		}
		request();
	}

	/**
	 * 请求服务器端数据
	 */
	private void request() {
		MarketAPI.getRequest(getApplicationContext(), this,
				127, params + "&rows=10&page="
						+ page);
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		// Cancelled on every reply, whatever the method.
		if(progressUtils != null){
			progressUtils.cancel();
		}
		switch (method) {
		case 127:
			if (obj != null) {
				List<ScheduleTable> lists = (List<ScheduleTable>) obj;
				if (lists.size() != 0) {
					mInfoTextView.setVisibility(View.GONE);
					List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < lists.size(); i++) {
						ScheduleTable mScheduleTable = lists.get(i);
						HashMap<String, String> hp = new HashMap<String, String>();
						hp.put("tmp1", Utils.checkUtils(mScheduleTable
								.getPhotoName()));
						hp.put("tmp2", Utils.checkUtils(mScheduleTable
								.getKeyName()));
						hp.put("tmp3", Utils.checkUtils(mScheduleTable
								.getCreateEmp()));
						hp.put("time", Utils.checkUtils(mScheduleTable
								.getCreateTime()));
						list.add(hp);
					}
					// Page 1 replaces both lists and later pages append to both, which keeps them
					// aligned.
					if (page == 1) {
						mScheduleTableList.clear();
						lstMap.clear();
					}
					mScheduleTableList.addAll(lists);
					lstMap.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					if (page == 1) {
						mInfoTextView.setVisibility(View.VISIBLE);
						mInfoTextView.setText(getResources().getString(
								R.string.noRelatedData));
						// The break skips the footer update, so an empty first result keeps the
						// footer hidden as set in initView.
						break;
					} else {
						Utils.makeEventToast(this, getResources().getString(
								R.string.noMoreData), false);
					}
				}
				// Example: page 3 with 30 rows keeps the footer, but an empty third page leaves 20
				// rows, and since 30 is not 20 the footer hides while page stays at 3.
				if (page * 10 == mScheduleTableList.size()) {
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.GONE);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progressUtils != null){
			progressUtils.cancel();
		}
		// Steps back after a failed load-more so the same page is requested next time.
		if (method == 127 && page > 1) {
			page--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		page++;
		request();
		// Ends the footer's loading state right after the request starts, not when the reply
		// arrives.
		listview.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}

/*
 * Shows a paged list of cars matching the query passed in "params", using request code 138 with 10
 * rows per page. Each response is appended to the Car list and to the display maps, which grow
 * together so a tapped position finds its car for CarDetailActivity. onLoadMore advances the page
 * before requesting. onError steps it back, and onSuccess shows the load-more footer only after
 * full pages.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.Car;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/******************************************************************************************
 *车辆档案查询列表
 ******************************************************************************************/
public class CarFileListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {
	private TextView infoTextView;
	private XListView listview;
	private SimpleAdapter adapter;
	/**
	 * Current 1-based page. It is raised before each load-more and lowered again in onError.
	 */
	private int page = 1;
	private String params = "";
	/**
	 * Display rows for the adapter, index-aligned with carList because both are appended in the
	 * same step.
	 */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	private List<Car> carList = new ArrayList<Car>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		TextView TitleName = (TextView) findViewById(R.id.title);
		TitleName.setText(getResources().getString(R.string.car_list));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// The keys tmp1 to tmp3 bind in order to carxtx1, carxtx2 and cartxt3.
		adapter = new SimpleAdapter(this, lstMap, R.layout.carfile_item,
				new String[] { "tmp1", "tmp2", "tmp3" }, new int[] {
						R.id.carxtx1,R.id.carxtx2,R.id.cartxt3});
		listview.setAdapter(adapter);
		findViewById(R.id.xlistview_footer_content)
				.setVisibility(View.GONE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes carList directly, relying on its alignment with lstMap.
				Car mcar = carList.get(position);
				Intent intent = new Intent(CarFileListActivity.this,
						CarDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("car", mcar);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The query from CarFileAcitivty already starts with "?", so request can append
		// "&rows=...".
		params = getIntent().getStringExtra("params");
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		request();
	}

	private void request() {
		// For example, page 3 appends "&rows=10&page=3". The row count must match the page * 10
		// check in onSuccess.
		MarketAPI.getRequest(getApplicationContext(), this,
				138, params + "&rows=10&page=" + page);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		if (obj != null) {
			switch (method) {
			case 138:
				List<Car> lists = (List<Car>) obj;
				if (lists.size() != 0) {
					infoTextView.setVisibility(View.GONE);
					List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < lists.size(); i++) {
						Car carlist = lists.get(i);
						HashMap<String, String> hp = new HashMap<String, String>();
						// Unlike tmp2 and tmp3, the title joins the raw getter values with "/" and
						// does not pass them through Utils.checkUtils.
						hp.put("tmp1", "" + carlist.getCarTypeName() + "/" + carlist.getCarNo());
						hp.put("tmp2", Utils.checkUtils(carlist.getOrgName()));
						// The third line adds a fixed purchase-date label before the date.
						hp.put("tmp3", "购入日期："+ Utils.checkUtils(carlist.getBuyDate()));
						list.add(hp);
					}
					carList.addAll(lists);
					lstMap.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					// An empty first page shows the no-data text and breaks before the footer
					// check. An empty later page only toasts.
					if (page == 1) {
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(
								R.string.noRelatedData));
						break;
					} else {
						Utils.makeEventToast(
								CarFileListActivity.this,
								getResources().getString(R.string.noMoreData),
								false);
					}
				}
				// The footer shows only when the loaded count equals page * 10. For example, page
				// 1 with 10 cars shows it and 7 hide it.
				if (page * 10 == carList.size()) {
					findViewById(R.id.xlistview_footer_content)
							.setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.xlistview_footer_content)
							.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// The rollback applies only to request 138 beyond page 1, so the next load-more retries
		// the page that failed.
		if (method == 138 && page > 1) {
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
		// stopLoadMore runs right after the request is sent, before any response.
		listview.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;

		}
	}
}

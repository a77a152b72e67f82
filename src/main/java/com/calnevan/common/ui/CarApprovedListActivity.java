/*
 * Shows a paged list of car-use application records fetched with request code 143, keeping the
 * records and their display rows in two lists that grow together so a row's position finds its
 * record. initView reads the base query from the "params" extra, shows progress and asks for page
 * 1. onLoadMore advances the page and asks again. onSuccess appends the rows and shows the
 * load-more footer only after full pages, and onError steps the page back. Tapping a row opens
 * CarReturnUploadActivity with the record at that position.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.CarRecord;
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
 *用车申请记录列表
 ******************************************************************************************/
public class CarApprovedListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener {
	private TextView infoTextView;
	private XListView listview;
	private SimpleAdapter adapter;
	/**
	 * Current 1-based page. onLoadMore raises it before each request and onError lowers it when a
	 * later page fails.
	 */
	private int page = 1;
	/**
	 * Query prefix from the launching intent; request appends the row count and page to it.
	 */
	private String params = "";
	/**
	 * Display rows for the adapter, kept index-aligned with carRecordList because onSuccess
	 * appends to both in the same step.
	 */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	private List<CarRecord> carRecordList = new ArrayList<CarRecord>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		TextView TitleName = (TextView) findViewById(R.id.title);
		TitleName.setText(getResources().getString(R.string.hcgl));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		infoTextView = (TextView) findViewById(R.id.info);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// Keys bind to views in order: tmp1 to carapprovedTxt1 through tmp5 to carapprovedTxt5,
		// and timeTxt to timeTxt.
		adapter = new SimpleAdapter(this, lstMap,
				R.layout.car_approved_list_item, new String[] { "tmp1", "tmp2", "tmp3","tmp4",
						"tmp5","timeTxt" }, new int[] {
						R.id.carapprovedTxt1,R.id.carapprovedTxt2,R.id.carapprovedTxt3,R.id.carapprovedTxt4,R.id.carapprovedTxt5,R.id.timeTxt});
		listview.setAdapter(adapter);
		// The footer stays hidden until onSuccess sees that every page loaded so far was full.
		findViewById(R.id.xlistview_footer_content)
				.setVisibility(View.GONE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CarRecord carRecord = carRecordList.get(position);
				Intent intent = new Intent(CarApprovedListActivity.this,
						CarReturnUploadActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("carRecord", carRecord);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		params = getIntent().getStringExtra("params");
		if (progressUtils != null && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		request();
	}

	private void request() {
		// For example, params "?a=1" on page 2 gives "?a=1&rows=10&page=2". The 10 rows per page
		// must match the page * 10 check in onSuccess.
		MarketAPI.getRequest(getApplicationContext(), this,
				143, params + "&rows=10&page=" + page);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		if (obj != null) {
			switch (method) {
			case 143:
				// The cast assumes that a response to request 143 is a list of CarRecord.
				List<CarRecord> lists = (List<CarRecord>) obj;
				if (lists.size() != 0) {
					infoTextView.setVisibility(View.GONE);
					List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < lists.size(); i++) {
						CarRecord carRecord = lists.get(i);
						HashMap<String, String> hp = new HashMap<String, String>();
						// The first line joins applicant name and car type with "/".
						hp.put("tmp1", Utils.checkUtils(carRecord
								.getApplyName())+ "/" + Utils.checkUtils(carRecord.getCarTypeName()));
						hp.put("tmp2", Utils.checkUtils(carRecord.getCarNo()));
						hp.put("tmp3",Utils.checkUtils(carRecord.getEndLocus()));
						hp.put("tmp4",Utils.checkUtils(carRecord.getStatusName()));
						// tmp5 is always empty, so carapprovedTxt5 shows nothing.
						hp.put("tmp5", "");
						hp.put("timeTxt", Utils.checkUtils(carRecord.getCreateTime()));
						list.add(hp);
					}
					carRecordList.addAll(lists);
					lstMap.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					// An empty first page shows the no-data text and breaks before the footer
					// check. An empty later page only toasts, and the footer is then recalculated.
					if (page == 1) {
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(
								R.string.noRelatedData));
						break;
					} else {
						Utils.makeEventToast(
								CarApprovedListActivity.this,
								getResources().getString(R.string.noMoreData),
								false);
					}
				}
				// The footer shows only when the loaded count equals page * 10. With page 2, 20
				// records show it and 17 hide it.
				if (page * 10 == carRecordList.size()) {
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
		// Only a failed later page is rolled back, so the next load-more asks for the same page
		// again.
		if (method == 143 && page > 1) {
			page--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	/**
	 * Pull-to-refresh does nothing, so loaded rows are never reloaded.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request. onError steps it back if the request fails.
		page++;
		request();
		// stopLoadMore is called as soon as the request is sent, not when the response arrives.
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

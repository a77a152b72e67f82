/*
 * Shows a paged device list built from a query string handed in by the search screen, loading 10
 * rows per page with request code 130. initView reads the "forwhat" flag and the "params" extra,
 * binds a SimpleAdapter to lstMap and sends the first request. onSuccess appends each page to both
 * lstMap (the display rows) and deviceList (the Device objects). onLoadMore advances page and
 * requests again, and onError steps page back after a failed request.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.Device;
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
 * 获取视频监控和设备档案列表
 * 
 */
public class SurveillanceInfoListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener,
		ApiAsyncTask.ApiRequestListener {
	private XListView listview;
	private TextView infoTextView;
	private SimpleAdapter adapter;
	private boolean isResultOrFeedBack;
	/**
	 * Page number of the last request, starting at 1; onLoadMore raises it before requesting and
	 * onError lowers it again for a failed request above page 1.
	 */
	private int page = 1;
	private String params = "";
	/**
	 * Display rows and Device objects are appended together in onSuccess, so the same index refers
	 * to the same device in both; item clicks depend on this.
	 */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	private List<Device> deviceList = new ArrayList<Device>();
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		// Defaults to true when the extra is absent; it picks the title and is passed on unchanged
		// to the detail screen.
		isResultOrFeedBack = getIntent().getBooleanExtra("forwhat", true);
		if (isResultOrFeedBack) {
			((TextView) findViewById(R.id.title)).setText(getResources().getString(
					R.string.video_surveillance));
		} else {
			((TextView) findViewById(R.id.title)).setText(getResources().getString(
					R.string.device_file));
		}
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		infoTextView = (TextView) findViewById(R.id.info);

		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		adapter = new SimpleAdapter(this, lstMap, R.layout.deviceinfo_item,
				new String[] { "tmp1", "tmp2", "tmp3", "time" }, new int[] {
						R.id.txt1, R.id.txt2, R.id.txt3, R.id.time });
		listview.setAdapter(adapter);
		// The load-more footer stays hidden until onSuccess sees a full set of pages.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Looks the device up by the click position in deviceList, which relies on it
				// staying in the same order as lstMap.
				Device mdevice = deviceList.get(position);
				Intent intent = new Intent(SurveillanceInfoListActivity.this,
						DeviceDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("device", mdevice);
				intent.putExtra("forwhat", isResultOrFeedBack);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		params = getIntent().getStringExtra("params");
		// Shows the progress indicator only if it exists and is not already showing; onSuccess and
		// onError cancel it.
		if (progressUtils != null && !progressUtils.isRunning()){
			progressUtils.show();
		}
		request();
	}

	private void request() {
		// Appends paging to the passed query, e.g. "?equipmentId=..&orgName=.." becomes
		// "...&rows=10&page=2"; the 10 must match the page size used in the footer check in
		// onSuccess.
		MarketAPI.getRequest(getApplicationContext(), this,
				130,
				params + "&rows=" + 10
						+ "&page=" + page);
	}

	@Override
	public void onSuccess(final int method, final Object obj)
			throws JSONException {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		if (obj == null) {
			return;
		}
		switch (method) {
		case 130:
			List<Device> lists = (List<Device>) obj;
			if (lists.size() != 0) {
				infoTextView.setVisibility(View.GONE);
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

				for (int i = 0; i < lists.size(); i++) {
					Device device = (Device) lists.get(i);
					HashMap<String, String> hp = new HashMap<String, String>();
					hp.put("tmp1", device.getEquipmentName());
					hp.put("tmp2", device.getEquipmentNumber());
					hp.put("tmp3", device.getEquipmentTypeId());
					hp.put("time", device.getType());
					list.add(hp);
				}
				deviceList.addAll(lists);
				lstMap.addAll(list);
				adapter.notifyDataSetChanged();
			} else {
				// An empty first page shows the "no related data" text and breaks out early,
				// leaving the footer hidden; an empty later page only shows a toast and still
				// reaches the footer check.
				if (page == 1) {
					infoTextView.setVisibility(View.VISIBLE);
					infoTextView.setText(getResources().getString(
							R.string.noRelatedData));
					break;
				} else {
					Utils.makeEventToast(this,
							getResources().getString(R.string.noMoreData),
							false);
				}

			}
			// The footer shows only when every page so far was full: page 2 with 20 devices shows
			// it, while 17 devices hide it, because a short page means nothing is left.
			if(page * 10 == deviceList.size()){
				findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onError(final int method, final int statusCode,
			final String errorInfo) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Undoes the increment from onLoadMore so the next load-more asks for the same page again;
		// page never drops below 1.
		if (method == 130 && page > 1) {
			page = page - 1;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			this.finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// do nothing
	}

	@Override
	public void onLoadMore() {
		// load more
		page = page + 1;
		request();
		// Ends the pull-to-load state as soon as the request is queued, not when the response
		// arrives.
		listview.stopLoadMore();
	}
}

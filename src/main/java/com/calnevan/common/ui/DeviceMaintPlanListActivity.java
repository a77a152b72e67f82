/*
 * Shows a paged list of device maintenance plans from the server, ten rows per page, and opens one
 * of two screens when a row is tapped. initView wires the views, reads the query prefix from the
 * "params" extra and sends the first request. onLoadMore advances page and requests again.
 * onSuccess appends each page to two parallel lists: deviceMainPlanList holds the entities and
 * lstMap holds the strings the SimpleAdapter binds. onError rolls page back, so the next load-more
 * asks for the same page again.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.DeviceMaintPlan;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.XListView;
import com.calnevan.common.weight.XListView.IXListViewListener;
import com.calnevan.net.ApiAsyncTask.ApiRequestListener;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class DeviceMaintPlanListActivity extends BaseActivity implements
		OnClickListener, IXListViewListener, ApiRequestListener {
	
	/**
	 * Page number sent with each request; it starts at 1, onLoadMore raises it and onError lowers
	 * it again when a later page fails.
	 */
	private int page = 1;
	/**
	 * Row data bound by the adapter, kept in the same order as deviceMainPlanList so a clicked
	 * position selects the matching plan.
	 */
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	private List<DeviceMaintPlan> deviceMainPlanList = new ArrayList<DeviceMaintPlan>();
	private SimpleAdapter adapter;
	private XListView listview;
	/**
	 * Query prefix from the launching intent; request appends the row count and page number to it.
	 */
	private String params = "";
	private TextView infoTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView() {
		// The "forwhat" extra picks the click target; when it is absent it is true, so rows open
		// the record list rather than the upload screen.
		final boolean isUploadOrRecord = getIntent().getBooleanExtra(
				"forwhat", true);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.device_maintanenceplan));

		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		infoTextView = (TextView) findViewById(R.id.info);
		
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// Keys tmp1 to tmp4 map, in order, onto the four text views of each row layout.
		adapter = new SimpleAdapter(this, lstMap, R.layout.devicemaintenanceinfo_item,
				new String[] { "tmp1", "tmp2", "tmp3", "tmp4"},
				new int[] { R.id.sndcaption, R.id.plantext2, R.id.mplantext2,
						R.id.mplantext3});
		listview.setAdapter(adapter);
		// The footer stays hidden until a full page has arrived; onSuccess shows it again.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DeviceMaintPlan planList = deviceMainPlanList.get(position);
				if(isUploadOrRecord) {
					// The prefix starts with "?" so the record list can append "&rows=10&page=n"
					// to it as its own query.
					StringBuffer params = new StringBuffer();
					params.append("?equipmentMaintainId="+planList.getId());
					Intent intent = new Intent(DeviceMaintPlanListActivity.this,
						DeviceMaintUpInfoActivity.class);
					intent.putExtra("params",params.toString());
					startActivity(intent);
				}else {
					Intent intent = new Intent(getApplicationContext(),DeviceMaintUploadActivity.class);//设备维修计划上传
				    intent.putExtra("maintainId", planList.getId());
				    intent.putExtra("equipmentId", planList.getEquipmentId());
				    intent.putExtra("maintainNumber", planList.getMaintainNumber());
				    intent.putExtra("equipmentName", planList.getEquipmentName());
					startActivity(intent);
				}
			}
		});
		params = getIntent().getStringExtra(
				"params");
		
		if (null != progressUtils && !progressUtils.isRunning()) {
			progressUtils.show();
		}
		request();
	}
	
	private void request() {
		// Request code 131 tags the call, and onSuccess and onError branch on the same code; for
		// page 2 the query ends in "&rows=10&page=2".
		MarketAPI.getRequest(getApplicationContext(),
				this,
				131,
				params + "&rows=10"+ "&page=" + page);
	}
	
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if(null != progressUtils) {
			progressUtils.cancel();
		}
		if(null != obj) {
			switch (method) {
			case 131:
				// For code 131 the result object is treated as a list of plans.
				List<DeviceMaintPlan> lists = (List<DeviceMaintPlan>) obj;
				if (lists.size() != 0) {
					infoTextView.setVisibility(View.GONE);
					List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < lists.size(); i++) {
						DeviceMaintPlan deviceMaintplan= lists.get(i);
						HashMap<String, String> hp = new HashMap<String, String>(); 
						hp.put("tmp1",Utils.checkUtils(deviceMaintplan.getMaintainDate()));
						hp.put("tmp2", Utils.checkUtils(deviceMaintplan.getMaintainNumber())+"/"+Utils.checkUtils(deviceMaintplan.getEquipmentName()));
						hp.put("tmp3", "负责人:"+Utils.checkUtils(deviceMaintplan.getResponsibleEmployeeId()));
						hp.put("tmp4", "维护日期:"+Utils.checkUtils(deviceMaintplan.getMaintainDate()));
						list.add(hp);
					}
					// Pages are appended and never replaced, since onRefresh does nothing.
					deviceMainPlanList.addAll(lists);
					lstMap.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					// An empty first page shows the no-data text; the break leaves the switch
					// before the footer check.
					if (page == 1) {
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(R.string.noRelatedData));
						break;
					} else {
						Utils.makeEventToast(this,
								getResources().getString(R.string.noMoreData),
								false);
					}
				}
				// The footer shows only while every page so far was full: on page 2 with 20 plans
				// loaded, 2*10 equals 20 and it shows; with 15 loaded it hides.
				if (page * 10 == deviceMainPlanList.size()) {
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.GONE);
				}
				break;	
			default:
				break;
			}
		}	
	}
	@Override
	public void onError(int method, int statusCode, String errorInfo) {	
		if(null != progressUtils) {
			progressUtils.cancel();
		}
		// Undoes onLoadMore's increment so the failed page is requested again; page 1 is never
		// decremented.
		if (method == 131 && page > 1) {
			page--;
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);	
		
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Increment before request so the new page number goes into the query.
		page++;
		request();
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

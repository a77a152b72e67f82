/*
 * Shows a paged list of devices, ten per request, loaded with request code 130. A query prefix
 * from the Intent extra "params" gets "&rows=10&page=N" appended. Replies are appended to
 * deviceList and to parallel display maps in lstMap. Tapping a row opens
 * DeviceMaintPlanListActivity with a query built from that device's id and name, and passes the
 * forwhat flag this screen received.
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

public class DeviceInfoListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,ApiAsyncTask.ApiRequestListener{
	private XListView listview;
	private SimpleAdapter adapter;
	private TextView infoTextView;
	private int page=1;
	private String params = "";
	/**
	 * Read from forwhat with default true, and forwarded unchanged to the maintenance-plan list.
	 */
	private boolean isUploadOrRecord;
	private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
	/**
	 * Kept index-aligned with lstMap, so a clicked position maps straight to its Device.
	 */
	private List<Device> deviceList = new ArrayList<Device>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview);
		initView();
	}

	private void initView(){
		isUploadOrRecord = getIntent().getBooleanExtra("forwhat", true);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.device_list));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.GONE);
		infoTextView=(TextView) findViewById(R.id.info);
		listview=(XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// 如果一页只显示10条，不足10条不再显示加载更多条目
		 adapter = new SimpleAdapter(this, lstMap, R.layout.deviceinfo_item, new String[] { "tmp1", "tmp2","time" }, new int[] { R.id.txt1, R.id.txt2,R.id.time});
		listview.setAdapter(adapter);
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Device mdevice= deviceList.get(position);
				// 传参 : 设备ID和设备名称
				StringBuffer params = new StringBuffer();
				// A device with id 7 and name Pump A gives ?equipmentId=7&equipmentName=Pump A;
				// both values are trimmed but not URL-encoded.
				params.append("?equipmentId="+Utils.checkUtils(mdevice.getEquipmentId()).toString().trim());
				params.append("&equipmentName="+Utils.checkUtils(mdevice.getEquipmentName()).toString().trim());
				Intent intent = new Intent(DeviceInfoListActivity.this, DeviceMaintPlanListActivity.class);
				intent.putExtra("forwhat", isUploadOrRecord);
				intent.putExtra("params", params.toString());
				startActivity(intent);
			
			}
		});
		params = getIntent().getStringExtra("params");
		if(progressUtils!=null&&!progressUtils.isRunning()){
			progressUtils.show();
		}
		request();
	}
	private void request(){
		// On page 3 this sends params followed by &rows=10&page=3.
		MarketAPI.getRequest(getApplicationContext(), this, 130,params+"&rows=10&page="+page);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if(progressUtils!=null){
			progressUtils.cancel();
		}
		if(obj != null ){
			switch (method) {
			case 130:
				List<Device> lists = (List<Device>) obj;
				if(lists.size() != 0){
					infoTextView.setVisibility(View.GONE);
					List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					for(int i=0;i<lists.size();i++){
						Device device = lists.get(i);
						HashMap<String, String> hp = new HashMap<String, String>();
						// Name, number and type are placed in the map as returned, without
						// Utils.checkUtils.
						hp.put("tmp1", device.getEquipmentName());
						hp.put("tmp2", device.getEquipmentNumber());
						hp.put("time", device.getType());
						list.add(hp);
					}
					deviceList.addAll(lists);
					lstMap.addAll(list);
					adapter.notifyDataSetChanged(); 
				}else{
					// An empty first page shows the no-data text and leaves via break, so the
					// footer stays as set before; an empty later page only shows a toast.
					if(page == 1){
						infoTextView.setVisibility(View.VISIBLE);
						infoTextView.setText(getResources().getString(R.string.noRelatedData));
						break;
					}else{
						Utils.makeEventToast(this, getResources().getString(R.string.noMoreData), false);
					}
				}
				// The footer shows only when the total equals page times 10: 30 devices on page 3
				// show it, while 27 hide it.
				if(page * 10 == deviceList.size()){
					findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if(progressUtils!=null){
			progressUtils.cancel();
		}
		// The page is rolled back before the toast, so the next load-more asks for the failed page
		// again.
		if(method == 130 && page > 1){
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
		// stopLoadMore runs as soon as the request is sent, not when the reply arrives.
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

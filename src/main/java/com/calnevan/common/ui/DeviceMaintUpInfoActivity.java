/*
 * Lists maintenance records, ten per page, for a query prefix received in the "params" extra, and
 * opens the detail screen for a tapped row. It follows the same paging flow as the plan list:
 * initView sets up the adapter and sends page 1, and onLoadMore advances page and requests again.
 * onSuccess appends each page to the parallel entity and display lists. The tapped record itself
 * is handed on as a serializable extra, so the detail screen needs no further lookup.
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

import com.calnevan.common.entity.DeviceMaintanceRecord;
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

public class DeviceMaintUpInfoActivity extends BaseActivity implements
OnClickListener, IXListViewListener, ApiRequestListener {

/**
 * Page number in the query; onLoadMore raises it and onError lowers it again after a failed later
 * page.
 */
private int page = 1;
/**
 * Display rows for the adapter, kept in the same order as deviceMainRecordList so a clicked
 * position selects the matching record.
 */
private List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
private List<DeviceMaintanceRecord> deviceMainRecordList = new ArrayList<DeviceMaintanceRecord>();
private SimpleAdapter adapter;
private XListView listview;
/**
 * Prefix such as "?equipmentMaintainId=<id>", as built by the plan list screen; request appends
 * the rows and page to it.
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
	
	TextView title = (TextView) findViewById(R.id.title);
	title.setText(getResources().getString(R.string.device_maintanencerecord));

	findViewById(R.id.nav_btn_back).setOnClickListener(this);
	findViewById(R.id.save).setVisibility(View.GONE);
	infoTextView = (TextView) findViewById(R.id.info);
	
	listview = (XListView) findViewById(R.id.listview);
	listview.setPullLoadEnable(true);
	listview.setXListViewListener(this);
	// Keys tmp1 to tmp4 map, in order, onto the four text views of the row layout.
	adapter = new SimpleAdapter(this, lstMap, R.layout.maintanencerecord,
			new String[] { "tmp1", "tmp2", "tmp3", "tmp4"},
			new int[] { R.id.recordtext1, R.id.recordtext2, R.id.mrecordtext2,
					R.id.mrecordtext3});
	listview.setAdapter(adapter);
	findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
	
	listview.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			DeviceMaintanceRecord mdevicerecord = deviceMainRecordList.get(position);
			Intent intent = new Intent(DeviceMaintUpInfoActivity.this, DeviceMaintRecordDetailActivity.class);
			Bundle bundle = new Bundle();
			// The key must match the one DeviceMaintRecordDetailActivity reads with
			// getSerializableExtra.
			bundle.putSerializable("maintanencerecord", mdevicerecord);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	});
	params = getIntent().getStringExtra("params");
	if (null != progressUtils && !progressUtils.isRunning()) {
		progressUtils.show();
	}
	request();
}

private void request() {
	// Request code 132 tags this call for onSuccess and onError; page 3 gives a query ending in
	// "&rows=10&page=3".
	MarketAPI.getRequest(getApplicationContext(),
			this,
			132,
			params + "&rows=10"+ "&page=" + page);
}

@Override
public void onSuccess(int method, Object obj) throws JSONException {
	if(null != progressUtils) {
		progressUtils.cancel();
	}
	if(null != obj) {
		switch (method) {
		case 132:
			// For code 132 the result object is treated as a list of records.
			List<DeviceMaintanceRecord> lists = (List<DeviceMaintanceRecord>) obj;
			if (lists.size() != 0) {
				infoTextView.setVisibility(View.GONE);
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < lists.size(); i++) {
					DeviceMaintanceRecord deviceMaintrecord= lists.get(i);
					HashMap<String, String> hp = new HashMap<String, String>(); 
					hp.put("tmp1",Utils.checkUtils(deviceMaintrecord.getMaintainDate()));
					hp.put("tmp2", Utils.checkUtils(deviceMaintrecord.getMaintainNumber()));
					hp.put("tmp3", "负责人:"+Utils.checkUtils(deviceMaintrecord.getResponsibleEmployeeId()));
					hp.put("tmp4", "维护日期:"+Utils.checkUtils(deviceMaintrecord.getMaintainDate()));
					list.add(hp);
				}
				// Both lists grow by the same page, in the same order, keeping positions aligned.
				deviceMainRecordList.addAll(lists);
				lstMap.addAll(list);
				adapter.notifyDataSetChanged();
			} else {
				// An empty first page shows the no-data text and breaks out before the footer
				// check; an empty later page only shows a toast.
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
			// The footer shows only when every page so far was full: page 1 with 10 records shows
			// it, and page 1 with 7 hides it.
			if (page * 10 == deviceMainRecordList.size()) {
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
	Utils.makeEventToast(getApplicationContext(), errorInfo, false);	
	// Rolls back onLoadMore's increment so the failed page is requested again; page 1 stays as it
	// is.
	if (method == 132 && page > 1) {
		page--;
	}
}

@Override
public void onRefresh() {
}

@Override
public void onLoadMore() {
	// Increment first so request sends the next page number.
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

/*
 * Lists every app returned by TraficUtil with its Wi-Fi, mobile and combined traffic, ordered from
 * highest combined total to lowest. onCreate sets up the title bar and list and then calls
 * getTrafficData, which builds one map per app and hands the sorted list to Adapterforimage.
 */
package com.calnevan.common.traffic;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.calnevan.common.traffic.bean.TraficResultBean;
import com.calnevan.common.traffic.util.TraficUtil;
import com.calnevan.common.ui.BaseActivity;
import com.calnevan.common.weight.SubListView;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class TrafficCounter extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "TrafficCounter";
	/**
	 * One map per app with the keys packName, wifi, mobileNet, appsname, appsimage and count; the
	 * adapter and the item click listener read these keys.
	 */
	private ArrayList<HashMap<String, Object>> item;
	private SubListView listview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.traffic_count);
		Button backBtn = (Button) findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);
		Button seaCuralluidCount = (Button) findViewById(R.id.save);
		seaCuralluidCount.setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.title)).setText("本月流量排行");
		listview = (SubListView) findViewById(R.id.listview);
		getTrafficData();
	}

	/**
	 * 获取各应用流量信息并按总流量排序显示
	 */
	void getTrafficData() {
		item = new ArrayList<HashMap<String, Object>>();
		for (Map.Entry<String, TraficResultBean> entry : TraficUtil
				.getInstance(getApplicationContext()).getTraficInfo(
						getApplicationContext()).entrySet()) {
			TraficResultBean resultBean = entry.getValue();
			HashMap<String, Object> items = new HashMap<String, Object>();
			long wifi, mobileNet;
			// Negative readings are clamped to 0 before summing; for example, wifi 300 and mobile
			// -5 give a count of 300.
			wifi = resultBean.getWifi() > 0 ? resultBean.getWifi() : 0;
			mobileNet = resultBean.getMobileNet() > 0 ? resultBean
					.getMobileNet() : 0;
			long count = wifi + mobileNet;
			items.put("packName", resultBean.getPackName());
			items.put("wifi", wifi);
			items.put("mobileNet", mobileNet);
			items.put("appsname", resultBean.getAppsname());
			items.put("appsimage", resultBean.getDrawable());
			items.put("count", count);
			item.add(items);
		}
		// Both branches compare the counts as parsed longs with o2 first, so larger totals sort to
		// the top.
		Collections.sort(item, new Comparator<HashMap<String, Object>>() {
			public int compare(HashMap<String, Object> o1,
					HashMap<String, Object> o2) {
				if (o1.get("count") == o2.get("count")) {
					return Long.valueOf(o2.get("count").toString())
							.compareTo(
									Long.valueOf(o1.get("count").toString()));
				} else {
					return Long.valueOf(o2.get("count").toString())
							.compareTo(Long.valueOf(o1.get("count").toString()));
				}
			}
		});
		// The string "TrafficCounter" is passed to the adapter along with the list.
		Adapterforimage adapter = new Adapterforimage(this, item,
				"TrafficCounter");
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position indexes item directly, since the adapter shows the list in its
				// sorted order.
				String packName = item.get(position).get("packName").toString();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			this.finish();
		}

	}

}

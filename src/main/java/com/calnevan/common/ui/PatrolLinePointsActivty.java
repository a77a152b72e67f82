/*
 * Lists the points of a patrol line in a two-line list. Four parallel string lists from the intent
 * are joined by index into maps. SimpleAdapter binds those maps to the platform's
 * simple_list_item_2 layout, with the title on top and the description plus coordinates below. The
 * back button finishes the activity.
 */
package com.calnevan.common.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 线路上的巡逻点：名称、说明和经纬度(按下标对应的四个列表)。没有地图组件，点逐行列出
 */
public class PatrolLinePointsActivty extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lv);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.patrolLinepoint_list));
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.INVISIBLE);
		ArrayList<String> latitudes = getIntent().getStringArrayListExtra("latitudelist");
		ArrayList<String> longitudes = getIntent().getStringArrayListExtra("longitudelist");
		ArrayList<String> titles = getIntent().getStringArrayListExtra("linePointTitle");
		ArrayList<String> descripts = getIntent().getStringArrayListExtra("linePointDescript");
		List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
		// The title list sets the row count, and the other three lists are read at the same index,
		// so each must hold at least as many entries.
		for (int i = 0; i < titles.size(); i++) {
			HashMap<String, String> hp = new HashMap<String, String>();
			hp.put("title", titles.get(i));
			// For example, description "Gate", latitude "22.5" and longitude "114.1" give "Gate
			// (22.5, 114.1)".
			hp.put("descript", descripts.get(i) + " (" + latitudes.get(i) + ", " + longitudes.get(i) + ")");
			lstMap.add(hp);
		}
		((ListView) findViewById(R.id.listview)).setAdapter(new SimpleAdapter(this, lstMap,
				android.R.layout.simple_list_item_2, new String[] { "title", "descript" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}

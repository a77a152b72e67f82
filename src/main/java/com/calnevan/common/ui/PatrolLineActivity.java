/*
 * Lists the patrol lines of one patrol post and opens the points of a chosen line. onCreate reads
 * patrolPostRecId and calls MarketAPI.findPatrolLine. onSuccess for method 72 keeps the returned
 * PatrolLine list and shows each line's name and creation time. Tapping a row copies that line's
 * points into four parallel string lists for PatrolLinePointsActivty. progressUtils is inherited
 * from BaseActivity.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnevan.common.entity.PatrolLine;
import com.calnevan.common.entity.PatrolLinePoint;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 *巡查的线路列表
 */
public class PatrolLineActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	
	
	private ListView listview;
	/**
	 * Set only by a method-72 success. Each PatrolLine becomes exactly one row, so a row position
	 * indexes this list directly.
	 */
	private List<PatrolLine> list;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lv);

		Button btnBack = (Button) findViewById(R.id.nav_btn_back);
		btnBack.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(getResources().getString(R.string.line));
		// 保存
		((Button) findViewById(R.id.save)).setVisibility(View.INVISIBLE);
		
		listview=(ListView) findViewById(R.id.listview);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				PatrolLine patrolLineInfo = list.get(position);
				List<PatrolLinePoint> lists = patrolLineInfo.getPatrolLinePoints();
				// A line with no points shows a toast and opens nothing.
				if (lists.size() ==0) {
					Utils.makeEventToast(getApplicationContext(), "该线路点尚未分配", true);
				}else {
					// The four lists share indices: entry i of each list describes point i of the
					// line.
					ArrayList<String> latitudelist = new ArrayList<String>();
					ArrayList<String> longitudelist =  new ArrayList<String>();
					ArrayList<String> linePointTitle =  new ArrayList<String>();
					ArrayList<String> linePointDescript =  new ArrayList<String>();
					for (int i = 0; i < lists.size(); i++) {
						latitudelist.add(lists.get(i).getLatitude());
						longitudelist.add(lists.get(i).getLongitude());
						linePointTitle.add(lists.get(i).getLinePointTitle());
						linePointDescript.add(lists.get(i).getLinePointDescript());
					}
					
					
					Intent intent = new Intent(PatrolLineActivity.this, PatrolLinePointsActivty.class);
					intent.putStringArrayListExtra("latitudelist", latitudelist);
					intent.putStringArrayListExtra("longitudelist", longitudelist);
					intent.putStringArrayListExtra("linePointTitle", linePointTitle);
					intent.putStringArrayListExtra("linePointDescript", linePointDescript);
					
					startActivity(intent);
					
				}
			}
		});
		String patrolPostRecId = getIntent().getStringExtra("patrolPostRecId");
		// The progress dialog is shown only if BaseActivity created one and it is not already
		// running.
		if (progressUtils != null&&!progressUtils.isRunning()) {
			progressUtils.show();
		}
		MarketAPI.findPatrolLine(getApplication(), this, patrolPostRecId);
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null&&progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		switch (method) {
		case 72:
			list = (List<PatrolLine>) obj;
			
			 int count = list.size();
			 // On an empty result no adapter is set, so there are no rows to tap.
			 if (count == 0) {
				 Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.noRelatedData), true);
			}else {
				 List<HashMap<String, String>> lstMap = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < list.size(); i++) {
					PatrolLine linePoint = list.get(i);
					HashMap<String, String> hp = new HashMap<String, String>();
					hp.put("lineName", linePoint.getLineName());
					hp.put("createTime", linePoint.getCreateTime());
					lstMap.add(hp);
				}
				// SimpleAdapter matches keys to view ids by position: "lineName" goes to
				// R.id.lineName and "createTime" goes to R.id.createTime.
				SimpleAdapter adapter = new SimpleAdapter(this, lstMap,
				// 加载布局文件
						R.layout.patrolline_item,
						// 显示条目定义
						new String[] { "lineName", "createTime"}, new int[] {
								R.id.lineName, R.id.createTime});
				listview.setAdapter(adapter);
			}
			 
			 
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// Every error, for any method, only hides the progress dialog and shows the message.
		if (progressUtils != null&&progressUtils.isRunning()) {
			progressUtils.cancel();
		}
		
		Utils.makeEventToast(getApplicationContext(), errorInfo, true);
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

/*
 * Shows SchedulingDuty records for the employee id stored in sp, fetched with request 35 and
 * listed through SchedulingDutyListAdapter. sendData sends a confirmation for one duty as request
 * 36. If that response reports status true, getData runs again and the list is reloaded.
 * searchLine opens PatrolLineActivity for a given patrolPostRecId. Both responses pass through
 * onSuccess, which closes the progress dialog first.
 */
package com.calnevan.common.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.adapter.SchedulingDutyListAdapter;
import com.calnevan.common.entity.SchedulingDuty;
import com.calnevan.common.util.FastJsonUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class TodayTaskDetail extends BaseActivity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	private ListView listview;
	private SchedulingDutyListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lv);

		initView();

	}

	/* 初始化 */
	private void initView() {
		// 标题
		((TextView) findViewById(R.id.title)).setText(R.string.myTask);
		// 保存
		((Button) findViewById(R.id.save)).setVisibility(View.INVISIBLE);
		// 返回按钮
		Button backBtn = (Button) findViewById(R.id.nav_btn_back);
		backBtn.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.listview);

		// The dialog is shown only if progressUtils already exists, because this class never
		// creates it.
		if (progressUtils != null) {
			if (!progressUtils.isRunning()) {
				progressUtils.show();
			}
		}
		// 获取数据
		getData();

	}

	/* 获取我的值班数据 */
	private void getData() {
		String param = "?empRecId=" + sp.getString("empRecId", "");
		MarketAPI.getRequest(getApplicationContext(), this,
				35, param);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回按钮
			case R.id.nav_btn_back:
				finish();
				break;
			default:
				break;
		}

	}
	
	/*提交值班信息*/
	public void sendData(String id) {
		// Builds a path such as "42/confirmDuty" for id "42". The leading empty string turns a
		// null id into "null".
		String param = "" + id + "/confirmDuty";
		MarketAPI.getRequest(getApplicationContext(), this, 36, param);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		switch (method) {
			case 35:
				try {
					// Concatenating with "" passes "null" for a null obj. Any parse failure is
					// only printed, and the list stays as it was.
					final List<SchedulingDuty> list = com.calnevan.common.util.FastJsonUtils
							.getBeanList("" + obj, SchedulingDuty.class);
					int count = list.size();
					TextView mInfo = (TextView) findViewById(R.id.info);

					if (count == 0) {
						mInfo.setVisibility(View.VISIBLE);
						mInfo.setText(getResources().getString(
								R.string.noArrangeTask));
						return;
					}
					adapter = new SchedulingDutyListAdapter(this, list);
					listview.setAdapter(adapter);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;
			case 36:
				try {
					JSONObject one = new JSONObject(""+obj);
					String msg = one.getString("msg");
					Boolean status = one.getBoolean("status");
					Utils.makeEventToast(getApplicationContext(), msg, false);
					// A successful confirmation fetches the duty list again, so the adapter is
					// rebuilt with fresh data.
					if(status){
						getData();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		// Unlike TodayTask, this cancels the dialog whenever it exists, without checking
		// isRunning.
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		Utils.makeEventToast(getApplicationContext(), errorInfo, false);
	}

	/* 通过patrolPostRecId查询巡更路线 */
	public void searchLine(String patrolPostRecId) {
		// This class never calls searchLine itself. It forwards the id as the "patrolPostRecId"
		// extra.
		Intent intent = new Intent();
		intent.setClass(this, PatrolLineActivity.class);
		intent.putExtra("patrolPostRecId",patrolPostRecId);
		startActivity(intent);

	}

}

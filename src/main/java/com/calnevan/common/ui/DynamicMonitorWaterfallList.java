/*
 * Shows site monitoring results for one task and polls the server every six seconds until the task
 * is stopped. Each method 67 response carries the server time, a stop flag and a batch of results.
 * The time is sent back as lastTime on the next poll. The results are appended to monitorlist, and
 * those with a video path also go to videoList behind the video tab. The timer is cancelled on
 * pause, back, stop and destroy, and onResume recreates it through request. Tapping Stop sends
 * method 68, and a success marks the task stopped.
 */
package com.calnevan.common.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.common.adapter.VideoAdapter;
import com.calnevan.common.entity.Sitemonitor;
import com.calnevan.common.util.FastJsonUtils;
import com.calnevan.common.util.ProgressUtils;
import com.calnevan.common.util.Utils;
import com.calnevan.common.weight.WaterfallView;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicMonitorWaterfallList extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	/**
	 * 滚动面板
	 */
	private WaterfallView msvContenter;
	/**
	 * 视频列表
	 */
	private ListView lvVideo;
	/**
	 * 视频适配器
	 */
	private VideoAdapter videoAdapter;

	/**
	 * 视频头
	 */
	private TextView title1, title2;

	private LinearLayout tabLayout;

	/**
	 * 视频列表
	 */
	public ArrayList<Sitemonitor> videoList;

	/**
	 * 全部列表
	 */
	public ArrayList<Sitemonitor> monitorlist;

	/**
	 * Static reference to the most recent instance, set in intiView.
	 */
	public static DynamicMonitorWaterfallList instance;

	/**
	 * refreshTime starts from the intent extra (empty if absent) and is replaced by each
	 * response's nowTime; isStop "Y" means the task has stopped.
	 */
	private String taskId, refreshTime, isStop;

	private Button stopBtn;

	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dynamic_monitor_waterfall_wall);
		intiView();
	}

	void intiView() {
		instance = this;
		
		// true marks the first resume after creation, so onResume does not start a second poll
		// next to the one intiView starts.
		flag = true;

		((TextView) findViewById(R.id.title)).setText(getResources().getString(
				R.string.dynamic_monitoring_title));

		refreshTime = getIntent().getStringExtra("refreshTime");

		if (refreshTime == null) {
			refreshTime = "";
		}

		taskId = getIntent().getStringExtra("taskRecId");
		isStop = getIntent().getStringExtra("isStop");

		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		Button saveBtn = (Button) findViewById(R.id.save);
		saveBtn.setVisibility(View.GONE);

		stopBtn = (Button) findViewById(R.id.btStop);

		// The Stop button is hidden only when the intent says the task is already stopped ("Y"); a
		// missing or any other value shows it.
		if (!TextUtils.isEmpty(isStop)) {
			if ("Y".equals(isStop)) {
				stopBtn.setVisibility(View.GONE);
			} else {
				stopBtn.setVisibility(View.VISIBLE);
				stopBtn.setOnClickListener(this);
			}
		} else {
			stopBtn.setVisibility(View.VISIBLE);
			stopBtn.setOnClickListener(this);
		}

		lvVideo = (ListView) findViewById(R.id.lvVideo);
		tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
		msvContenter = (WaterfallView) findViewById(R.id.my_scroll_view);
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);

		title1.setOnClickListener(this);
		title2.setOnClickListener(this);

		lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The record's video path is appended to the API base URL, and the MIME type is
				// looked up from the file extension so a player can be chosen; for example, a path
				// ending in ".mp4" gives extension "mp4" and type "video/mp4".
				String filePath = MarketAPI.getAPI_BASE_URL() + videoList.get(position).getVideo();
				String mimetype = MimeTypeMap.getFileExtensionFromUrl(filePath);
				String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimetype);
				Intent i = new Intent();
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction(android.content.Intent.ACTION_VIEW);
				Uri uri = Uri.parse(filePath);
				i.setDataAndType(uri, type);
				startActivity(i);
			}
		});

		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}

		progressUtils.show();

		request();
	}

	private void openVideoURL(String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setType("video/*");
			it.setDataAndType(uri, "video/*");
			startActivity(it);
		} catch (Exception e) {
			Utils.E("WeeklyBaseFragment---openVideoURL---" + e.getMessage());

		}
	}

	void request() {
		// A cancelled java.util.Timer cannot schedule again, and every cancel here also nulls the
		// field, so after a cancel this builds a fresh timer.
		if (timer == null) {
			timer = new Timer();
		}

		if (!TextUtils.isEmpty(isStop)) {
			// A task that is already stopped is fetched once, immediately, with no polling.
			if ("Y".equals(isStop)) {
				MarketAPI.loadDynamicMonitorList(getApplicationContext(), this, "taskRecId=" + taskId + "&lastTime=" + refreshTime);
			} else {
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						MarketAPI.loadDynamicMonitorList(getApplicationContext(), DynamicMonitorWaterfallList.this, "taskRecId=" + taskId + "&lastTime=" + refreshTime);
					}
				};
				// First poll after 3 seconds, then every 6 seconds on the timer's thread.
				// refreshTime and taskId are read on each run, so every poll sends the latest
				// nowTime.
				timer.schedule(timerTask, 3000, 6000);
			}
		} else {
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					MarketAPI.loadDynamicMonitorList(getApplicationContext(), DynamicMonitorWaterfallList.this, "taskRecId=" + taskId + "&lastTime=" + refreshTime);
				}
			};
			timer.schedule(timerTask, 3000, 6000);
		}
	}

	void stopMonitor() {
		if (progressUtils == null) {
			progressUtils = new ProgressUtils(this);
		}
		progressUtils.show();
		stopBtn.setFocusable(false);
		MarketAPI.stopDynamicMonitor(getApplicationContext(), this, "taskRecId=" + taskId);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title1:
			tabLayout.setBackgroundResource(R.drawable.tab1);
			title1.setTextColor(Color.WHITE);
			title2.setTextColor(Color.BLACK);		
			lvVideo.setVisibility(View.GONE);
			msvContenter.setVisibility(View.VISIBLE);
			break;
		case R.id.title2:
			tabLayout.setBackgroundResource(R.drawable.tab2);
			title1.setTextColor(Color.BLACK);
			title2.setTextColor(Color.WHITE);
			lvVideo.setVisibility(View.VISIBLE);
			msvContenter.setVisibility(View.GONE);
			break;
		case R.id.nav_btn_back:
			// Stop polling before leaving, and return isStop to the caller with result code 510.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			Intent intent = new Intent();
			intent.putExtra("isStop", isStop);
			setResult(510, intent);
			finish();
			break;
		case R.id.btStop: // Button for stopping monitoring //
			// Polling is cancelled before the stop request so no further loads are sent.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			stopMonitor();
		}
	}

	boolean flag = true;

	@Override
	protected void onResume() {
		// flag is false only after a pause, so polling restarts when the user comes back but not
		// on the first resume after onCreate.
		if (!flag) {
			request();
		} 
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Each pause cancels polling; onResume then starts it again through request.
		flag = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		if (progressUtils != null)
			if (progressUtils.isRunning())
				progressUtils.cancel();
		switch (method) {
		// Method 67 is a monitor list load; the returned nowTime becomes lastTime for the next
		// poll.
		case 67:
			JSONObject jObj = (JSONObject) obj;
			Object o = jObj.get("nowTime");
			refreshTime = o.toString();

			o = jObj.get("isStop");
			isStop = o.toString();
			if (!TextUtils.isEmpty(isStop)) {
				// The server reports the task stopped, so polling ends and the Stop button is made
				// unclickable and grayed.
				if (isStop.equals("Y")) {
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					stopBtn.setClickable(false);
					stopBtn.setText(getResources().getString(R.string.had_stop));
					stopBtn.setTextColor(Color.GRAY);
				}
			}

			o = jObj.get("result");
			String siteMonitor = o.toString();
			try {
				ArrayList<Sitemonitor> list = (ArrayList<Sitemonitor>) FastJsonUtils.getBeanList(siteMonitor, Sitemonitor.class);

				// An empty batch only shows a toast and leaves both lists unchanged.
				if (list.size() == 0) {
					Utils.makeEventToast(getApplicationContext(), getResources().getString(R.string.no_picture), false);
				} else {
					// The lists and the video adapter are created on the first non-empty batch;
					// later batches append to them.
					if (monitorlist == null) {
						monitorlist = new ArrayList<Sitemonitor>();
						videoList = new ArrayList<Sitemonitor>();
						videoAdapter = new VideoAdapter(this, videoList);
						lvVideo.setAdapter(videoAdapter);
					}
					monitorlist.addAll(list);

					// Only records with a non-empty video path go to the video tab, while
					// monitorlist keeps every record.
					for (Sitemonitor monitor : list) {
						if (!TextUtils.isEmpty(monitor.getVideo())) {
							videoList.add(monitor);
						}
					}

					TextView infoText = (TextView) findViewById(R.id.info);
					// The info text depends only on the video list, so it shows while no record
					// received so far has a video.
					if (videoList.size() == 0) {
						infoText.setVisibility(View.VISIBLE);
						infoText.setText(getResources().getString(R.string.noRelatedData));
					} else {
						infoText.setVisibility(View.GONE);
					}

					videoAdapter.notifyDataSetChanged();
					msvContenter.requestLayout();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Method 68 is a successful stop request; isStop becomes "Y" so the back button passes it
		// to the caller.
		case 68:
			isStop = "Y";
			stopBtn.setEnabled(false);
			stopBtn.setText(getResources().getString(R.string.had_stop));
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		if (progressUtils != null)
			if (progressUtils.isRunning())
				progressUtils.cancel();

		switch (method) {
		case 67:
			Utils.makeEventToast(getApplicationContext(), errorInfo, false);
			break;
		case 68:
			// A failed stop request only shows the error; the polling cancelled before the request
			// is not restarted here.
			stopBtn.setFocusable(false);
			Utils.makeEventToast(getApplicationContext(), errorInfo, false);
			break;
		}
	}
}

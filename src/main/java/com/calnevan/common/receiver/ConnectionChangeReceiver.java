/*
 * Replays data saved while offline whenever Wi-Fi or mobile data is connected. In the expected
 * process it starts UploadImageService and sends each pending record through MarketAPI, giving
 * every record its own listener instance. It also resends the queued traffic reports that
 * BootReceiver stored. When neither network is connected it only shows a toast.
 */
package com.calnevan.common.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.common.util.UtilToReceiver;
import com.calnevan.common.util.Utils;
import com.calnevan.net.ApiAsyncTask;
import com.calnevan.net.MarketAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络跟踪类<br/>
 * 监听网络状态,待连接上网络时判断本地数据库是否有未上传的数据，如果有则上传.
 * 
 * 
 */
public class ConnectionChangeReceiver extends BroadcastReceiver implements
		ApiAsyncTask.ApiRequestListener {

	private DatabaseHelper db;
	private Context mContext;
	/**
	 * Key of the single record this instance deletes on a successful reply; it is set only on the
	 * per-record sender instances.
	 */
	private String deleteKey;
	private Thread thread = null;
	private Boolean sign = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean success = false;

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is checked first, and mobile only when Wi-Fi is not connected; either one counts
		// as online.
		NetworkInfo.State state = connManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		mContext = context;
		if (NetworkInfo.State.CONNECTED == state) {
			success = true;
		} else {
			state = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (NetworkInfo.State.CONNECTED == state) {
				success = true;
			}
		}

		if (success) {
			/**
			 * 判断系统当前的进程，如果为本应用进程（com.calnevan），则上传数据
			 */
			String CurProcessName = "";
			final int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Finds this process's name by matching its pid, so uploads run only when the process
			// carries the expected name.
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
					.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					CurProcessName = appProcess.processName;
				}
			}

			// A non-null thread means this instance has already started the traffic replay, so the
			// replay is not started twice.
			if ("com.calnevan".equals(CurProcessName) && (null == thread)) {
				synchronized (CurProcessName) {
					db = new DatabaseHelper(context);
					findDataToUpload();
					findSaveTraffucLogData();
					return;
				}
			}
		}

		if (!success) {
			Utils.makeEventToast(context, "您的网络已经断开", false);
		}
	}

	/**
	 * 查询手机流量数据将其上传
	 */
	private void findSaveTraffucLogData() {
		thread = new Thread() {
			@Override
			public void run() {
				super.run();
				if (db.tableIsExist("saveTraffucLog")) {
					// Each row is jsonData, realUrl and headparam, the column order BootReceiver
					// inserted; every row is resent on its own thread.
					ArrayList<String[]> lists = db.findsaveTraffucLog();
					int count = lists.size();
					if (null != lists && count > 0) {
						for (int i = 0; i < count; i++) {
							String[] strings = lists.get(i);
							String trafficJs = strings[0];
							String url = strings[1];
							String header = strings[2];
							saveTraffucLog(trafficJs, url, header);
						}
						return;
					}
				}
			}

		};
		thread.start();
	}

	/**
	 * 查询完数据后，上传手机流量
	 * 
	 * @param trafficJs
	 * @param url
	 * @param header
	 */
	protected void saveTraffucLog(final String trafficJs, final String url,
			final String header) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					JSONObject TrafficJs = new JSONObject(trafficJs);
					String result = UtilToReceiver.sendRequest(url, header,
							TrafficJs);
					// A single reply with status true clears the whole saveTraffucLog table, not
					// just this row. Failed sends leave all rows for the next connection.
					if (null != result && !result.equals("")
							&& (new JSONObject(result)).getBoolean("status")) {
						db.deleteAllData("saveTraffucLog");
						db.findsaveTraffucLog();
					}
				} catch (Exception e) {
				}
			}

		}.start();
	}

	private void findDataToUpload() {
		DatabaseHelper db = new DatabaseHelper(mContext);
		Intent intent = new Intent(mContext, UploadImageService.class);
		mContext.startService(intent);
		List<HashMap<String, Object>> list = db.findDataAllRecoder();
		if (null != list && list.size() > 0) {
			sign = true;
			try {
				for (HashMap<String, Object> hashMap : list) {
					String jsonData = (String) hashMap.get("jsonData");
					String key = (String) hashMap.get("key");
					int action = (Integer) hashMap.get("action");
					Utils.I("ConnectionReceiver =" + jsonData);
					// 每条数据由各自的接收者发送，成功后删除它自己的key
					ConnectionChangeReceiver sender = new ConnectionChangeReceiver();
					sender.mContext = mContext;
					sender.deleteKey = key;
					MarketAPI.postRequest(mContext, sender, jsonData, action);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onError(int method, int statusCode, String errorInfo) {
		/**
		 * 发送失败时保留本地数据，待下次联网时重新上传
		 */
	}

	/**
	 * A JSON reply deletes the record only when its status is true, while a plain String reply
	 * deletes it unconditionally.
	 */
	@Override
	public void onSuccess(int method, Object obj) throws JSONException {
		/**
		 * 网络正常发送返回成功后删除对应key的数据
		 */
		if (obj instanceof JSONObject) {
			JSONObject json = (JSONObject) obj;
			Boolean signs = (Boolean) json.get("status");
			if (signs) {
				DatabaseHelper db = new DatabaseHelper(mContext);
				db.deleteData(deleteKey);
			}
		}

		if (obj instanceof String) {

			DatabaseHelper db = new DatabaseHelper(mContext);

			db.deleteData(deleteKey);

		}
	}
}

/*
 * On device boot, closes out the stored daily traffic snapshot, reports one day's mobile usage to
 * the server, and then opens the welcome screen. The stored "latest" date marks the last snapshot
 * written. When it is older than yesterday, current cumulative counters from TraficUtil are summed
 * over all apps, compared with that snapshot to get deltas, and saved as a new snapshot dated one
 * day later. The report is posted on a background thread, and a rejected report is queued in the
 * saveTraffucLog table, which ConnectionChangeReceiver replays when the network returns.
 */
package com.calnevan.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.traffic.bean.TraficResultBean;
import com.calnevan.common.traffic.util.SIMCardInfo;
import com.calnevan.common.traffic.util.TraficUtil;
import com.calnevan.common.ui.WelcomeActivity;
import com.calnevan.common.util.UtilToReceiver;
import com.calnevan.common.util.Utils;
import com.calnevan.net.MarketAPI;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BootReceiver extends BroadcastReceiver {

	/**
	 * Both fields are assigned in the boot branch and read later by the upload thread in
	 * saveTraffucLog, so that thread must start only after they are set.
	 */
	SharedPreferences sp;
	DatabaseHelper db;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			sp = context.getApplicationContext().getSharedPreferences(
					"passwordFile", (Context.MODE_PRIVATE));
			db = new DatabaseHelper(context);
			Calendar c = Calendar.getInstance();
			// Yesterday's date is built in the same zero-padded yyyy-MM-dd form as the stored
			// "latest" value so the string comparisons below match; Calendar rolls back across
			// month and year ends.
			c.add(Calendar.DAY_OF_MONTH, -1);
			int yYear, yMonth, yDay;
			String Month, Day, yesterday;// 前一天的时间
			yYear = c.get(Calendar.YEAR);
			yMonth = c.get(Calendar.MONTH) + 1;
			yDay = c.get(Calendar.DATE);
			if (yMonth < 10) {
				Month = "0" + yMonth;
			} else {
				Month = String.valueOf(yMonth);
			}
			if (yDay < 10) {
				Day = "0" + yDay;
			} else {
				Day = String.valueOf(yDay);
			}
			yesterday = yYear + "-" + Month + "-" + Day;
			// 系统当前时间
			Calendar cal = Calendar.getInstance();
			int mYear, mMonth, mDay;
			String Month1, Day1, mdate;// 当前时间
			mYear = cal.get(Calendar.YEAR);
			mMonth = cal.get(Calendar.MONTH) + 1;
			mDay = cal.get(Calendar.DAY_OF_MONTH);
			if (mMonth < 10) {
				Month1 = "0" + mMonth;
			} else {
				Month1 = String.valueOf(mMonth);
			}
			if (mDay < 10) {
				Day1 = "0" + mDay;
			} else {
				Day1 = String.valueOf(mDay);
			}
			mdate = mYear + "-" + Month1 + "-" + Day1;

			/**
			 * 开机立即查询流量
			 */
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(context);

			String latestday = settings.getString("latest", "");
			// Runs only when a snapshot date exists and is neither today nor yesterday, for
			// example a snapshot three days old. An empty value means there is no baseline yet, so
			// nothing is recorded or reported.
			if (latestday != null && !latestday.equals("")
					&& !latestday.equals(mdate)
					&& !latestday.equals(yesterday)) {

				TraficUtil util = TraficUtil.getInstance(context);
				Map<String, TraficResultBean> map = util.getTraficInfo(context);
				String packName;
				String CurPacKName;
				long count;
				long wifi;
				long g3;

				long toappg3 = 0;
				long tog3 = 0;
				long g3_Day = 0;
				long wifi_Day = 0;
				long appcount_Day = 0;
				long appwifi_Day = 0;
				long appg3_Day = 0;
				long count_Day = 0;
				// Sums wifi, mobile and total counters over every app, and separately keeps the
				// entry whose package name equals this app's own package as the app_Day values.
				for (Map.Entry<String, TraficResultBean> entry : map.entrySet()) {
					TraficResultBean resultBean = entry.getValue();
					PackageInfo packageInfo;
					try {
						packageInfo = context.getPackageManager().getPackageInfo(
								context.getPackageName(), 0);
						CurPacKName = packageInfo.packageName;
						packName = resultBean.getPackName();// 获取应用名称
						wifi = resultBean.getWifi();
						g3 = resultBean.getMobileNet();
						count = resultBean.getCount();
						if (CurPacKName != null && CurPacKName.equals(packName)) {
							appcount_Day = count;
							appwifi_Day = wifi;
							appg3_Day = g3;
						}
						wifi_Day = wifi_Day + wifi;
						g3_Day = g3_Day + g3;
						count_Day = count_Day + count;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				tog3 = g3_Day;
				toappg3 = appg3_Day;
				// The stored row holds date, count, wifi, mobile, app count, app wifi and app
				// mobile in that order, the same layout insertNow writes below. Without a row,
				// tog3 and toappg3 stay equal to the raw mobile totals.
				String[] strings = db.selectNow(latestday);
				if (strings != null && strings.length > 0) {
					String s = strings[0];
					long yscount = Long.valueOf(strings[1]);
					long ysw = Long.valueOf(strings[2]);
					long ysg = Long.valueOf(strings[3]);
					long ysappcount = Long.valueOf(strings[4]);
					long ysappw = Long.valueOf(strings[5]);
					long ysappg = Long.valueOf(strings[6]);
					long countDiff = count_Day - yscount;
					long wifiDiff = wifi_Day - ysw;
					tog3 = g3_Day - ysg;

					long appCountDiff = appcount_Day - ysappcount;
					long appWifiDiff = appwifi_Day - ysappw;
					toappg3 = appg3_Day - ysappg;
				}

				String[] strs = latestday.split("-");
				Calendar cald = Calendar.getInstance();
				// Calendar is lenient by default, so day+1 past a month end rolls over: the 31st
				// of a 31-day month becomes the 1st of the next and is formatted back as
				// yyyy-MM-dd.
				cald.set(Integer.valueOf(strs[0]),
						Integer.valueOf(strs[1]) - 1,
						Integer.valueOf(strs[2]) + 1);

				int y, m, d;
				String ndate, m1, d1;
				y = cald.get(Calendar.YEAR);
				m = cald.get(Calendar.MONTH) + 1;
				d = cald.get(Calendar.DATE);
				if (m < 10) {
					m1 = "0" + m;
				} else {
					m1 = String.valueOf(m);
				}
				if (d < 10) {
					d1 = "0" + d;
				} else {
					d1 = String.valueOf(d);
				}
				ndate = y + "-" + m1 + "-" + d1;

				// The new snapshot is dated one day after the previous one, not today, so after a
				// long gap each boot advances the baseline by only one day.
				String[] str1 = { ndate, count_Day + "", wifi_Day + "",
						g3_Day + "", appcount_Day + "", appwifi_Day + "",
						appg3_Day + "" };
				db.insertNow(str1);
				// The month table receives the app and total mobile deltas, tagged with the month
				// number of the new date.
				String[] str = { ndate, toappg3 + "", tog3 + "", m + "" };
				db.insertToMonth(str);
				TraficUtil.setLatestDate(ndate);

				// 存储新的时间
				SharedPreferences.Editor edit = settings.edit();
				edit.putString("latest", ndate);
				edit.commit();

				SIMCardInfo siminfo = new SIMCardInfo(context);

				// 手机号码
				String phoneNumber = siminfo.getNativePhoneNumber();
				// 运营商
				String ProvidersName = siminfo.getProvidersName();
				JSONObject TrafficJs = new JSONObject();
				try {
					// The report is dated with the old snapshot day. The dayUse fields carry the
					// deltas, while the monthUse fields carry the raw cumulative mobile counters.
					TrafficJs.put("clientTime", latestday);// 消耗数据的时间，格式：2014-09-29
					TrafficJs.put("dayUseMobile", tog3);// 当前系统所有应用流量中的移动流量
					TrafficJs.put("dayUseSystem", toappg3);// 当前系统应用流量中的移动流量
					TrafficJs.put("empId", sp.getString("empId", ""));// 工号
					TrafficJs.put("empName", sp.getString("empName", ""));// 姓名
					TrafficJs.put("empRecId", sp.getString("empRecId", ""));// 员工基本信息关联ID
					TrafficJs.put("monthUseMobile", g3_Day);// 所有应用的移动流量
					TrafficJs.put("monthUseSystem", appg3_Day);// 本应用的移动流量
					TrafficJs.put("orgId", sp.getString("orgId", ""));// 员工所属组织机构ID
					TrafficJs.put("orgName", sp.getString("orgName", ""));// 员工所属组织机构名称
					TrafficJs.put("phoneNumber", phoneNumber);
					TrafficJs.put("providersName", ProvidersName);
					TrafficJs.put("imei", sp.getString("imei", ""));
					TrafficJs.put("imsi", sp.getString("imsi", ""));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Posting happens off the main thread; the welcome screen below starts whether or
				// not the traffic branch ran.
				saveTraffucLog(TrafficJs);
			}

			Intent newIntent = new Intent(context, WelcomeActivity.class);
			newIntent.setAction(Intent.ACTION_MAIN);
			newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(newIntent);

		}

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

			String packageName = intent.getDataString();
			// Strips the 8-character "package:" prefix from the data URI, leaving only the package
			// name.
			packageName = packageName.substring(8);
		}
		if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {

		}

	}

	/**
	 * 手机流量统计
	 * 
	 * @param TrafficJs
	 */
	private void saveTraffucLog(final JSONObject TrafficJs) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String headers = sp.getString("headparam", "");
					Utils.I("headparam present:" + (null != headers && !headers.equals("")));
					// Without stored request headers, the report is dropped rather than queued.
					if (null == headers || headers.equals("")) {
						return;
					}
					String url = MarketAPI.getAPI_BASE_URL()
							+ "/eidpws/system/trafficLog/saveTraffucLog";

					String result = UtilToReceiver.sendRequest(url, headers,
							TrafficJs);
					// Queues the payload, URL and headers only when the server answers with status
					// false. A null or empty reply saves nothing, and any send or parse exception
					// is swallowed, so nothing is saved then either.
					if (null != result && !result.equals("")
							&& !(new JSONObject(result)).getBoolean("status")) {
						String SAVE_SQL = "CREATE TABLE if not exists saveTraffucLog (sid INTEGER PRIMARY KEY AUTOINCREMENT,jsonData TEXT,realUrl TEXT,headparam TEXT);";
						db.table(SAVE_SQL);

						String sql = "insert into saveTraffucLog (jsonData,realUrl,headparam) values(?,?,?)";
						Object[] args = { TrafficJs.toString(), url, headers };
						db.execIUD(sql, args);
					}
				} catch (Exception e) {
				}
			}

		}.start();
	}

}

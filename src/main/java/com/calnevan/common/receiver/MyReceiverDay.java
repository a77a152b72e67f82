/*
 * Takes a daily snapshot of traffic use. onReceive sums wifi, mobile and total bytes over the
 * entries returned by TraficUtil, keeping this app's own entry aside. It stores the cumulative
 * totals and a per-day row through DatabaseHelper, then uploads a JSON summary on a background
 * thread. The day's mobile use is the difference from the row found under TraficUtil.LatestDate,
 * so each run's date becomes the next run's baseline. On the month's last day, the traffic table
 * and each stored TraficBean's counters are zeroed. Uploads that fail or are rejected are kept in
 * a local table.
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
import com.calnevan.common.traffic.bean.TraficBean;
import com.calnevan.common.traffic.bean.TraficResultBean;
import com.calnevan.common.traffic.util.SIMCardInfo;
import com.calnevan.common.traffic.util.TraficDao;
import com.calnevan.common.traffic.util.TraficUtil;
import com.calnevan.common.util.UtilToReceiver;
import com.calnevan.common.util.Utils;
import com.calnevan.net.MarketAPI;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计流量，将流量放在数据库和日志中
 *
 */
public class MyReceiverDay extends BroadcastReceiver {

    /**
     * Both fields are assigned at the start of each onReceive and later read by the upload thread
     * and saveOffline, so those helpers depend on onReceive having set them first.
     */
    DatabaseHelper db;
    SharedPreferences sp;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Employee, organisation and device identifiers and the upload header are read from this
        // private preferences file; missing keys become empty strings.
        sp = context.getApplicationContext().getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
        db = new DatabaseHelper(context);
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 获取当前年份
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12; for example, March reads 2
        // and becomes 3, padded below to "03".
        int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        String Month, Day;
        if (mMonth < 10) {
            Month = "0" + mMonth;
        } else {
            Month = String.valueOf(mMonth);
        }
        if (mDay < 10) {
            Day = "0" + mDay;
        } else {
            Day = String.valueOf(mDay);
        }
        // Zero-padded year-month-day key; month 3 and day 7 give the suffix "-03-07". The same
        // format is used for maxnum so the two can be compared as strings.
        String mdate = mYear + "-" + Month + "-" + Day;
        /**
         * 获取本月的最后一天，如果今天是这天，就清零流量记录
         */
        Calendar cal = Calendar.getInstance();
        // Setting DATE to getActualMaximum moves cal to the current month's last day, which is 29
        // for February in a leap year.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));//获取月份最后一天
        int xYear = cal.get(Calendar.YEAR);
        int xMonth = cal.get(Calendar.MONTH) + 1;
        int xDay = cal.get(Calendar.DAY_OF_MONTH);
        String Month1, Day1;
        if (xMonth < 10) {
            Month1 = "0" + xMonth;
        } else {
            Month1 = String.valueOf(xMonth);
        }
        if (xDay < 10) {
            Day1 = "0" + xDay;
        } else {
            Day1 = String.valueOf(xDay);
        }
        String maxnum = xYear + "-" + Month1 + "-" + Day1;
        Map<String, TraficResultBean> map = TraficUtil.getInstance(context).getTraficInfo(context);
        long wifi_Day = 0L;//总wifi流量
        long g3_Day = 0L;//总3g流量
        long appwifi_Day = 0L;//当前app的wifi流量
        long appg3_Day = 0L;//当前app 3g流量
        long count_Day = 0L;
        long appcount_Day = 0L;//当前app的总流量
        Set<Map.Entry<String, TraficResultBean>> entrySet = map.entrySet();
        for (Map.Entry<String, TraficResultBean> entry : entrySet) {
            TraficResultBean resultBean = entry.getValue();
            try {
                // The package lookup runs for each entry; if it throws NameNotFoundException, that
                // entry's bytes are left out of every sum.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String CurPacKName = packageInfo.packageName;
                String packName = resultBean.getPackName();
                long wifi = 0, g3 = 0, count = 0;
                wifi = resultBean.getWifi();
                g3 = resultBean.getMobileNet();
                count = resultBean.getCount();
                // Only the entry whose package name equals this app's fills the app values; if
                // several match, the last one wins. The entry is still added to the device-wide
                // sums below.
                if (CurPacKName != null && CurPacKName.equals(packName)) {
                    appwifi_Day = wifi;
                    appg3_Day = g3;
                    appcount_Day = count;
                }
                wifi_Day += wifi;
                g3_Day += g3;
                count_Day += count;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // With no earlier row, tog3 and toappg3 keep the full cumulative mobile values, so the
        // first run reports the whole total as the day's use.
        long tog3 = g3_Day;
        long toappg3 = appg3_Day;
        // Columns 1 to 6 follow the order of the row written below, with index 0 the date.
        // Long.valueOf throws on a non-numeric column, and that is not caught here.
        String[] strings = db.selectNow(TraficUtil.LatestDate);//查询是否有上一条数据，时间和rx,tx
        long diffCount, diffWifi, diffAppCount, diffAppWifi;
        if (strings != null && strings.length > 0) {//如果有，就差值计算
            long yscount = Long.valueOf(strings[1]);
            long ysw = Long.valueOf(strings[2]);
            long ysg = Long.valueOf(strings[3]);
            long ysappcount = Long.valueOf(strings[4]);
            long ysappw = Long.valueOf(strings[5]);
            long ysappg = Long.valueOf(strings[6]);
            diffCount = count_Day - yscount;
            diffWifi = wifi_Day - ysw;
            // Example: 5000 cumulative mobile bytes now and 3000 stored gives tog3 = 2000; a
            // counter that dropped below the stored value gives a negative result.
            tog3 = g3_Day - ysg;
            diffAppCount = appcount_Day - ysappcount;
            diffAppWifi = appwifi_Day - ysappw;
            toappg3 = appg3_Day - ysappg;

        }
        //记录到数据库
        String[] row = {mdate, count_Day + "", wifi_Day + "", g3_Day + "", appcount_Day + "", appwifi_Day + "", appg3_Day + ""};
        db.insertNow(row);
        //记录到数据库
        String[] row_mon = {mdate, toappg3 + "", tog3 + "", mMonth + ""};// 当天的月份
        db.insertToMonth(row_mon);
        // The baseline date moves only after both inserts, so the next run diffs against the row
        // just written.
        TraficUtil.setLatestDate(mdate);//记录最新一次存入数据库的rx和tx时间
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();//记录最后一次存数据库的时间
        edit.putString("latest", mdate);
        // commit writes synchronously before the upload starts.
        edit.commit();
        SIMCardInfo siminfo = new SIMCardInfo(context);//获取手机号信息
        String phoneNumber = siminfo.getNativePhoneNumber();
        String providersName = siminfo.getProvidersName();
        // The day fields carry the deltas, and the month fields carry the cumulative totals. If a
        // put throws, the partly filled object is still uploaded.
        JSONObject TrafficJs = new JSONObject();//组装数据到后台上传格式
        try {
            TrafficJs.put("clientTime", mdate);
            TrafficJs.put("dayUseMobile", tog3);// 当天系统移动流量
            TrafficJs.put("dayUseSystem", toappg3);// 系统3g数据
            TrafficJs.put("empId", sp.getString("empId", ""));
            TrafficJs.put("empName", sp.getString("empName", ""));
            TrafficJs.put("empRecId", sp.getString("empRecId", ""));
            TrafficJs.put("monthUseMobile", g3_Day);// 该月移动流量
            TrafficJs.put("monthUseSystem", appg3_Day);// 该月系统移动流量
            TrafficJs.put("orgId", sp.getString("orgId", ""));
            TrafficJs.put("orgName", sp.getString("orgName", ""));
            TrafficJs.put("phoneNumber", phoneNumber);// 手机号
            TrafficJs.put("providersName", providersName);// 运营商
            TrafficJs.put("imei", sp.getString("imei", ""));// 国际移动设备身份码
            TrafficJs.put("imsi", sp.getString("imsi", ""));// 国际移动用户识别码
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Returns at once; the request runs on its own thread.
        this.saveTraffucLog(TrafficJs);

        // The reset runs after the day's rows and upload are written, so the last day is recorded
        // before its counters are cleared.
        if (mdate.equals(maxnum)) {

            db.deleteAllData("liuliang");
            TraficDao dao = TraficDao.getInstance(context);
            List<TraficBean> listdb = dao.find();
            // Every stored bean is zeroed and written back, so wifi and shutdown bookkeeping
            // restarts from zero next month.
            for (int j = 0; j < listdb.size(); j++) {
                TraficBean bean = listdb.get(j);
                bean.setCurRecord(0);
                bean.setLastCloseWifi(0);
                bean.setLastOpenWifi(0);
                bean.setLastShutDown(0);
                bean.setOffset(0);
                bean.setTrafic_3g(0);
                bean.setTrafic_wifi(0);
                dao.update(bean);
            }
        }
    }

    //上传流量日志，失败时离线保存
    private void saveTraffucLog(JSONObject trafficJs) {
        // Network work runs off the receiver's thread; onReceive has returned before the request
        // completes.
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    Utils.I("headparam: ***");
                    String headers = sp.getString("headparam", "");
                    // With no saved header, nothing is sent and nothing is stored offline.
                    if (headers == null || headers.equals("")) {
                        return;
                    }
                    String result = UtilToReceiver.sendRequest((MarketAPI.getAPI_BASE_URL() + "/eidpws/system/trafficLog/saveTraffucLog"), headers, trafficJs);//提交数据service
                    // An empty reply, a false status or any exception stores the payload. A true
                    // status needs nothing more.
                    if (result == null || result.equals("")) {
                        saveOffline(trafficJs, headers);
                        return;
                    }
                    JSONObject json = new JSONObject(result);
                    // getBoolean throws JSONException if "status" is absent, which reaches the
                    // catch below and saves offline.
                    if (json.getBoolean("status")) {
                    } else {
                        saveOffline(trafficJs, headers);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // The header is read again here because the exception may have come from
                        // any step.
                        saveOffline(trafficJs, sp.getString("headparam", ""));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }.start();
    }

    //离线保存流量日志，联网后由ConnectionChangeReceiver补传
    private void saveOffline(JSONObject trafficJs, String headers) {
        // The table is created on first use. Each row holds the payload, target URL and header, so
        // it can be resent without other state.
        String SAVE_SQL = "CREATE TABLE if not exists saveTraffucLog (sid INTEGER PRIMARY KEY AUTOINCREMENT," +
                "jsonData TEXT," +
                "realUrl TEXT," +
                "headparam TEXT);";
        db.table(SAVE_SQL);
        String sql = "insert into saveTraffucLog (jsonData,realUrl,headparam) values(?,?,?)";
        Object objs[] = {trafficJs.toString(), (MarketAPI.getAPI_BASE_URL() + "/eidpws/system/trafficLog/saveTraffucLog"), headers};
        // Values are passed as bound parameters rather than concatenated into the SQL.
        db.execIUD(sql, objs);
    }
}

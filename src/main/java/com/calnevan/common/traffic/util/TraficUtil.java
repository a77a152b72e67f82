/*
 * Reads per-app network byte counters from TrafficStats, converted to KB, and reconciles them with
 * per-package rows kept through TraficDao, so each app gets a running Wi-Fi and mobile split. The
 * getUid overloads build TraficInfo snapshots (label, icon, uid, received and sent KB) for all
 * user-installed apps, for a named list, or for one package. Both getTraficInfo variants take
 * those snapshots, record the current Wi-Fi state and a launch counter in SPUtils, insert or
 * update one TraficBean per package, and return a TraficResultBean map keyed by package name.
 * getInstance must run before any getUid call, because getUid reads the static context it stores.
 */
package com.calnevan.common.traffic.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.calnevan.common.traffic.bean.TraficBean;
import com.calnevan.common.traffic.bean.TraficInfo;
import com.calnevan.common.traffic.bean.TraficResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流量工具类
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.FROYO)
public class TraficUtil {

    public static final String LATEST = "latest";
    public static final String LIMIT = "limit";
    //限制
    public static String limit = "";
    /**
     * 流量提醒次数
     */
    public static int RemindCount = 0;

    /**
     * Created lazily by getInstance and shared by all callers, including the static getTraficInfo
     * overload.
     */
    private static TraficUtil instance = null;

    /**
     * Set only when the singleton is first created; later getInstance calls keep this first
     * context and ignore their own argument. It stays null until getInstance has run.
     */
    private static Context mContext = null;

    public static String getLatestDate() {
        return LatestDate;
    }

    public static void setLatestDate(String latestDate) {
        LatestDate = latestDate;
    }

    public static String LatestDate = "";

    public static String getLimit() {
        return limit;
    }

    public static void setLimit(String limit) {
        TraficUtil.limit = limit;
    }

    private TraficUtil() {
    }

    /**
     * The null check and assignment are not synchronized. The first caller's context becomes the
     * one used by every getUid call.
     */
    public static TraficUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TraficUtil();
            mContext = context;
        }

        return instance;
    }

    /*
     * 获取所有应用的Uid==Userid
     */
    public List<TraficInfo> getUid() {
        // Walks every installed package and keeps only user-installed apps. For each, it records
        // the label, icon, uid and since-boot received and sent totals in whole KB. Integer
        // division truncates, so 1535 bytes becomes 1 KB, and TrafficStats' unsupported value of
        // -1 becomes 0.
        TraficInfo traficInfo = null;
        // Get the package manager
        PackageManager pm = mContext.getPackageManager();
        // Return a List of all packages that are installed on the device.
        List<PackageInfo> packinfos = pm
                .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        List<TraficInfo> list = new ArrayList<TraficInfo>();

        for (PackageInfo info : packinfos) {

            // 如果是系统应用，则跳过
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            // Updated system apps carry this flag, and may lack FLAG_SYSTEM, so they are skipped
            // separately.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                continue;
            }

            String packname = info.applicationInfo.packageName;
            String appsname = info.applicationInfo.loadLabel(pm).toString();
            Drawable drawable = info.applicationInfo.loadIcon(pm);
            int uid = info.applicationInfo.uid;
            // TrafficStats counts per uid, so apps that share a uid each report the same combined
            // total.
            long rx = TrafficStats.getUidRxBytes(uid) / 1024;
            long tx = TrafficStats.getUidTxBytes(uid) / 1024;
            traficInfo = new TraficInfo(packname, uid, rx, tx, drawable,
                    appsname);
            list.add(traficInfo);
        }

        return list;
    }

    /*
     * 获取指定应用
     */
    public List<TraficInfo> getUid(List<String> packageNames) {
        // A null list falls back to the all-apps scan above. A given list is looked up name by
        // name, without the system-app filter, so a named system app is included. Names that are
        // not installed are logged and skipped. The result can therefore be shorter than the
        // input, keeps input order, and repeats an entry for a duplicated name.
        List<TraficInfo> list;
        if (packageNames == null) {
            list = getUid();
        } else {
            list = new ArrayList<TraficInfo>();
            PackageManager pm = mContext.getPackageManager();
            for (String packageName : packageNames) {
                PackageInfo pi = null;
                try {
                    // GET_ACTIVITIES loads activity data that is not read here; only
                    // applicationInfo is used.
                    pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    String packname = pi.applicationInfo.packageName;
                    int uid = pi.applicationInfo.uid;
                    long rx = TrafficStats.getUidRxBytes(uid) / 1024;

                    long tx = TrafficStats.getUidTxBytes(uid) / 1024;
                    String appsname = pi.applicationInfo.loadLabel(pm).toString();

                    Drawable drawable = pi.applicationInfo.loadIcon(pm);
                    TraficInfo bean = new TraficInfo(packname, uid, rx, tx,
                            drawable, appsname);
                    list.add(bean);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i("", "系统中没有安装与该报名 " + packageName + " 相应的应用");
                }
            }
        }

        return list;
    }

    /*
     * 获取指定应用
     */
    public TraficInfo getUid(String packageName) throws PackageManager.NameNotFoundException {
        // A null name returns null rather than throwing. An unknown name propagates
        // NameNotFoundException to the caller.
        TraficInfo bean;
        if (packageName == null) {
            bean = null;
        } else {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            String packname = pi.applicationInfo.packageName;
            int uid = pi.applicationInfo.uid;
            long rx = TrafficStats.getUidRxBytes(uid) / 1024;

            long tx = TrafficStats.getUidTxBytes(uid) / 1024;
            String appsname = pi.applicationInfo.loadLabel(pm).toString();

            Drawable drawable = pi.applicationInfo.loadIcon(pm);
            bean = new TraficInfo(packname, uid, rx, tx, drawable, appsname);
        }

        return bean;
    }


    /**
     * Indexes stored rows by package name. If two rows share a name, the later one in the list
     * replaces the earlier one.
     */
    public static Map<String, TraficBean> mapDb(List<TraficBean> db) {
        Map<String, TraficBean> map = new HashMap<String, TraficBean>();

        for (int i = 0; i < db.size(); i++) {

            map.put(db.get(i).getPackName(), db.get(i));
        }
        return map;
    }

    /**
     * Same indexing for snapshots: a duplicated package name keeps the last entry.
     */
    public static Map<String, TraficInfo> mapInfo(List<TraficInfo> infos) {
        Map<String, TraficInfo> map = new HashMap<String, TraficInfo>();

        for (int i = 0; i < infos.size(); i++) {
            map.put(infos.get(i).getPackName(), infos.get(i));
        }
        return map;
    }

    /**
     * Each call increments the shared launch counter. For every user-installed app, it creates a
     * zeroed row when none exists, or updates the stored row and re-splits its traffic. The
     * returned map holds each package's Wi-Fi KB, mobile KB and total since offset. When
     * TraficDao.getInstance returns null, the map comes back empty.
     */
    public Map<String, TraficResultBean> getTraficInfo(Context context) {
        Map<String, TraficResultBean> result = new HashMap<String, TraficResultBean>();
        TraficDao dao = TraficDao.getInstance(context);
        SPUtils sp = SPUtils.getInstance(context);
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // Only DISABLED and ENABLED update the stored flag and, further down, the traffic split.
        // Transitional or unknown states leave both untouched.
        int status = wifiManager.getWifiState();
        if (status == WifiManager.WIFI_STATE_DISABLED) {
            sp.putBoolean("key_wifi_status", false);
        } else if (status == WifiManager.WIFI_STATE_ENABLED) {
            sp.putBoolean("key_wifi_status", true);
        }
        // The counter is stored back on every call, so times == 1 only on the first call after the
        // preference was empty. The shutdown counter is only read here.
        int times = (int) sp.getInt("key_app_start_time", 0);
        int shutdown_times = (int) sp.getInt("key_mobile_shutdown_time", 0);
        times++;
        sp.putInt("key_app_start_time", times);
        if (dao != null) {
            // Uses the singleton's stored context, not the context passed to this method.
            List<TraficInfo> list = TraficUtil.getInstance(context).getUid();
            List<TraficBean> db = dao.find();
            Map<String, TraficBean> map = mapDb(db);
            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i).getPackName();

                // Combined received plus sent KB since boot for this app's uid.
                long rt = list.get(i).getRx() + list.get(i).getTx();
                // A new package gets a row with zeroed counters. Its offset equals current traffic
                // only on the very first run without a recorded shutdown. Otherwise the offset is
                // 0, so a package seen later counts all of its since-boot traffic. Its result
                // entry reports zeros.
                if (!map.containsKey(key)) {
                    TraficBean bean = new TraficBean();
                    bean.setPackName(list.get(i).getPackName());
                    bean.setUid(list.get(i).getUid());                 //当写入数据库时，当前纪录为初始化数值
                    bean.setCurRecord(0l);
                    bean.setTrafic_wifi(0l);
                    bean.setTrafic_3g(0l);
                    bean.setLastCloseWifi(0l);
                    bean.setLastOpenWifi(0l);
                    bean.setLastShutDown(0l);
                    //如果应该是第一次启动且不是关机重启
                    //偏移量为本次获取流量
                    if (times == 1 && shutdown_times == 0) {
                        bean.setOffset(rt);
                    }
                    //否则偏移量置为0
                    else {
                        bean.setOffset(0l);
                    }
                    dao.insert(bean);
                    result.put(list.get(i).getPackName(), new TraficResultBean(
                            list.get(i).getPackName(), 0l, 0l,
                            list.get(i).getAppsname(), list.get(i).getAppsimage(),
                            0l));
                } else {
                    TraficBean bean = map.get(key);
                    //累加关机所记录的值
                    long lastShutDown = (long) bean.getLastShutDown();
                    // TrafficStats restarts from zero at boot, so the value saved at the last
                    // shutdown is added back in. For example, rt 120 plus lastShutDown 300 gives
                    // curRecord 420.
                    bean.setCurRecord(rt + lastShutDown);

                    //一般情况下，若是第一次启动，偏移量置为当前纪录值
                    if (times == 1 && shutdown_times == 0) {
                        bean.setOffset(rt);
                    }

                    // 当应用未关闭wifi,从未打开wifi,从而导致lastCloseWifi的值为0，3g流量会有误差
                    // 当前值和偏移量的值的差为当次流量
                    long curRecord = bean.getCurRecord();
                    long offect = bean.getOffset();
                    long lastCloseWifi = bean.getLastCloseWifi();
                    long lastOpenWifi = bean.getLastOpenWifi();
                    long g3 = bean.getTrafic_3g();
                    long wifi = bean.getTrafic_wifi();

                    // Mobile share grows by the usage since the last reading taken with Wi-Fi off,
                    // and Wi-Fi gets the remainder. Example: curRecord 500, offset 100,
                    // lastCloseWifi 300, g3 50 gives g3 = 50 + 400 - 300 = 150, wifi = 400 - 150 =
                    // 250, and lastCloseWifi becomes 400.
                    if (status == WifiManager.WIFI_STATE_DISABLED) {
                        g3 = g3 + (curRecord - offect) - lastCloseWifi;
                        wifi = (curRecord - offect) - g3;
                        bean.setTrafic_3g(g3);
                        bean.setTrafic_wifi(wifi);
                        bean.setLastCloseWifi(curRecord - offect);
                    } else if (status == WifiManager.WIFI_STATE_ENABLED) {
                        // Mirror of the branch above. Example: usage 400, lastOpenWifi 250, wifi
                        // 100 gives wifi = 100 + 400 - 250 = 250, g3 = 150, and lastOpenWifi
                        // becomes 400.
                        wifi = wifi + (curRecord - offect) - lastOpenWifi;
                        g3 = (curRecord - offect) - wifi;
                        bean.setTrafic_3g(g3);
                        bean.setTrafic_wifi(wifi);
                        bean.setLastOpenWifi(curRecord - offect);
                    }

                    // The row is saved even in a transitional Wi-Fi state. Then only curRecord and
                    // possibly the offset change, and the result repeats the stored Wi-Fi and
                    // mobile values.
                    dao.update(bean);
                    result.put(list.get(i).getPackName(), new TraficResultBean(
                            list.get(i).getPackName(), wifi, g3, list.get(i)
                            .getAppsname(), list.get(i).getAppsimage(),
                            curRecord - offect));
                }
            }
            return result;
        }
        return result;
    }

    //获取指定应用列表的流量
    public static Map<String, TraficResultBean> getTraficInfo(Context context, List<String> packageNames) {
        Map<String, TraficResultBean> result = new HashMap<String, TraficResultBean>();
        TraficDao dao = TraficDao.getInstance(context);
        SPUtils sp = SPUtils.getInstance(context);

        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        int status = wifiManager.getWifiState();
        if (status == WifiManager.WIFI_STATE_DISABLED) {
            sp.putBoolean("key_wifi_status", false);
        } else if (status == WifiManager.WIFI_STATE_ENABLED) {
            sp.putBoolean("key_wifi_status", true);
        }
        int times = (int) sp.getInt("key_app_start_time", 0);
        int shutdown_times = (int) sp.getInt("key_mobile_shutdown_time", 0);
        times++;
        sp.putInt("key_app_start_time", times);

        if (dao != null) {
            // Goes through the singleton, so getInstance's first context, not this one, is used
            // for package lookups.
            List<TraficInfo> list = TraficUtil.getInstance(context).getUid(packageNames);
            List<TraficBean> db = dao.find();
            Map<String, TraficBean> map = mapDb(db);
            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i).getPackName();

                long rt = list.get(i).getRx() + list.get(i).getTx();
                if (!map.containsKey(key)) {
                    TraficBean bean = new TraficBean();
                    bean.setPackName(list.get(i).getPackName());
                    bean.setUid(list.get(i).getUid());
                    //当写入数据库时，当前纪录为初始化数值
                    bean.setCurRecord(0l);
                    bean.setTrafic_wifi(0l);
                    bean.setTrafic_3g(0l);
                    bean.setLastCloseWifi(0l);
                    bean.setLastOpenWifi(0l);
                    bean.setLastShutDown(0l);
                    //如果应该是第一次启动且不是关机重启
                    //偏移量为本次获取流量
                    if (times == 1 && shutdown_times == 0) {
                        bean.setOffset(rt);
                    }
                    //否则偏移量置为0
                    else {
                        bean.setOffset(0l);
                    }
                    dao.insert(bean);
                    result.put(list.get(i).getPackName(), new TraficResultBean(
                            list.get(i).getPackName(), 0l, 0l,
                            list.get(i).getAppsname(), list.get(i).getAppsimage(),
                            0l));
                } else {
                    // Same carry-over, offset and Wi-Fi/mobile arithmetic as the all-apps variant,
                    // applied per named package.
                    TraficBean bean = map.get(key);
                    //累加关机所记录的值
                    long lastShutDown = (long) bean.getLastShutDown();
                    bean.setCurRecord(rt + lastShutDown);

                    //一般情况下，若是第一次启动，偏移量置为当前纪录值
                    if (times == 1 && shutdown_times == 0) {
                        bean.setOffset(rt);
                    }

                    // 当应用未关闭wifi,从未打开wifi,从而导致lastCloseWifi的值为0，3g流量会有误差
                    // 当前值和偏移量的值的差为当次流量
                    long curRecord = bean.getCurRecord();
                    long offect = bean.getOffset();
                    long lastCloseWifi = bean.getLastCloseWifi();
                    long lastOpenWifi = bean.getLastOpenWifi();
                    long g3 = bean.getTrafic_3g();
                    long wifi = bean.getTrafic_wifi();

                    if (status == WifiManager.WIFI_STATE_DISABLED) {
                        g3 = g3 + (curRecord - offect) - lastCloseWifi;
                        wifi = (curRecord - offect) - g3;
                        bean.setTrafic_3g(g3);
                        bean.setTrafic_wifi(wifi);
                        bean.setLastCloseWifi(curRecord - offect);
                    } else if (status == WifiManager.WIFI_STATE_ENABLED) {
                        wifi = wifi + (curRecord - offect) - lastOpenWifi;
                        g3 = (curRecord - offect) - wifi;
                        bean.setTrafic_3g(g3);
                        bean.setTrafic_wifi(wifi);
                        bean.setLastOpenWifi(curRecord - offect);
                    }

                    dao.update(bean);
                    result.put(list.get(i).getPackName(), new TraficResultBean(
                            list.get(i).getPackName(), wifi, g3, list.get(i)
                            .getAppsname(), list.get(i).getAppsimage(),
                            curRecord - offect));
                }
            }
            return result;
        }
        return result;
    }
}

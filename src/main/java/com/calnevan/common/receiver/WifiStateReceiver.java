/*
 * Reacts to wifi state broadcasts by rebasing each stored app's traffic record. onReceive builds a
 * map of current per-package receive and transmit byte counts and passes it with the new state to
 * a worker thread. When wifi is enabled, the worker updates curRecord and lastOpenWifi for each
 * stored TraficBean whose package is in the map; when disabled, it updates curRecord and
 * lastCloseWifi. It also records the state under key_wifi_status. Transitional states such as
 * enabling are ignored.
 */
package com.calnevan.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.calnevan.common.traffic.bean.TraficBean;
import com.calnevan.common.traffic.bean.TraficInfo;
import com.calnevan.common.traffic.util.SPUtils;
import com.calnevan.common.traffic.util.TraficDao;
import com.calnevan.common.traffic.util.TraficUtil;

import java.util.List;
import java.util.Map;

public class WifiStateReceiver 
extends BroadcastReceiver {
    /**
     * Both fields are assigned in onReceive before the worker starts, and the worker reads them.
     */
    private SPUtils sp;
    private TraficDao dao; 
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            sp=SPUtils.getInstance(context);
            dao = TraficDao.getInstance(context);
            List<TraficInfo> infos = TraficUtil.getInstance(context).getUid();
            Map<String, TraficInfo> map = TraficUtil.mapInfo(infos);
            // A missing extra defaults to disabled, so it is treated as wifi turning off.
            int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            new Thread(new DoChangeNetThread(map,wifistate)).start();
        }
    }
    //启动一个新线程处理网络实时统计，因为广播接受者不能处理耗时的操作
    class DoChangeNetThread implements Runnable{
        /**
         * Snapshot of counters taken when the broadcast arrived, not when the worker runs.
         */
        private Map<String, TraficInfo> map;
        private int type;
        /**
         * 
         * @param map 得到uid以及每个程序的接受数据字节数与发送数据字节数的封装对象map
         * @param type wifi状态的变化
         */
        public DoChangeNetThread(Map<String, TraficInfo> map,int type){
            super();
            this.map=map;
            this.type=type;
        }
        @Override
        public void run() {
            if (type==WifiManager.WIFI_STATE_DISABLED) {//如果wifi关闭的话
                doCloseWifi(map);
            }else if(type==WifiManager.WIFI_STATE_ENABLED){//打开的话
                doOpenWifi(map);
            }    
        }
    }

    private void doOpenWifi(Map<String, TraficInfo> map){//更新每个app的curRecord和lastOpenWifi
        // The flag is written before the table update, so it changes even if the update stops
        // early.
        sp.putBoolean("key_wifi_status", true);
        Log.i("wifistatereceiver", "打开wifi");
        //根据当前的packName去数据库中查询对应app的流量信息
        try {
            List<TraficBean> list = dao.find();
            for (int i = 0; i < list.size(); i++) {
                int id = list.get(i).getId();
                String packName=list.get(i).getPackName();
                Log.i("wifistatereceiver", "--->doOpenWifi packName: "+packName);
                //当前的packName是否在map集合中，如果不在，则跳过该app，如果在，则需要更改相应packName的wifi流量
                if (map.containsKey(packName)) {
                    TraficInfo info = map.get(packName);
                    long offset=list.get(i).getOffset();
                    long lastShutDown=list.get(i).getLastShutDown();
                    // Live rx plus tx is added to lastShutDown, and offset is subtracted. Example:
                    // rx 700, tx 300, lastShutDown 2000 and offset 500 give curRecord 3000 and
                    // lastOpenWifi 2500.
                    long curRecord=info.getRx()+info.getTx()+lastShutDown;
                    long lastOpenWifi=curRecord-offset;
                    String update = "update traficBean set curRecord=?,lastOpenWifi=? where id=?";
                    dao.execSql(update, new String[]{curRecord+"",lastOpenWifi+"",id+""});
                }else{
                    // Skip this app and continue with the next stored one.
                    continue;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void doCloseWifi(Map<String, TraficInfo> map){//更新每个app的curRecord和lastCloseWifi
        sp.putBoolean("key_wifi_status", false);
        Log.i("wifistatereceiver", "关闭wifi");
        //需要更新的是LastCloseWifi
        try {
            List<TraficBean> list = dao.find();
            for (int i = 0; i < list.size(); i++) {
                int id = list.get(i).getId();
                String packName=list.get(i).getPackName();
                Log.i("wifistatereceiver", "--->doCloseWifi packName: "+packName);
                // Null when the stored package is missing from the map; such rows are skipped.
                TraficInfo info = map.get(packName);
                if (info == null) {
                    continue;
                }
                long offset=list.get(i).getOffset();
                long lastShutDown=list.get(i).getLastShutDown();
                long curRecord=info.getRx()+info.getTx()+lastShutDown;
                // Same formula as when opening: rx 700, tx 300, lastShutDown 2000 and offset 500
                // give lastCloseWifi 2500.
                long lastCloseWifi=curRecord-offset;
                String update = "update traficBean set curRecord=?,lastCloseWifi=? where id=?";
                dao.execSql(update, new String[]{curRecord+"",lastCloseWifi+"",id+""});
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}

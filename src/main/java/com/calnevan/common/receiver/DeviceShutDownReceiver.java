/*
 * On device shutdown, counts shutdowns in SPUtils and then, on a background thread, folds each
 * app's traffic offset into its lastShutDown value.
 */
package com.calnevan.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calnevan.common.traffic.bean.TraficBean;
import com.calnevan.common.traffic.util.SPUtils;
import com.calnevan.common.traffic.util.TraficDao;

import java.util.List;

/*
 * 手机关机时，对每个应用的数据库记录进行处理
 */
public class DeviceShutDownReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, android.content.Intent intent) {

		if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
			SPUtils sp = SPUtils.getInstance(context);
			int shutdowntime = sp.getInt("key_mobile_shutdown_time", 0);
			Log.i("key_mobile_shutdown_time>>>>",
					String.valueOf(shutdowntime));
			// The counter reads as 0 when unset, so the first shutdown stores 1.
			shutdowntime++;
			sp.putInt("key_mobile_shutdown_time", shutdowntime);
			new Thread(new DoShutDownThread(context)).start();
		}
	}

	/**
	 * Runs doShutDown off the receiver thread, holding the context passed to onReceive.
	 */
	class DoShutDownThread implements Runnable {
		private Context context;

		public DoShutDownThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			doShutDown(context);

		}
	}

	/*
	 * 关机时，将每条记录的 curRecord - offset 写入 lastShutDown 字段，并将 offset 置为 0
	 */
	private void doShutDown(Context context) {

		TraficDao dao = TraficDao.getInstance(context);
		List<TraficBean> list = dao.find();
		int lenth = dao.find().size();

		for (int i = 0; i < lenth; i++) {
			int id = list.get(i).getId();
			// For example, curRecord 5000 with offset 1200 stores lastShutDown 3800 and resets
			// that row's offset to 0.
			long lastShutDown = list.get(i).getCurRecord()
					- list.get(i).getOffset();
			String update = "update traficBean set offset=?,lastShutDown=? where id=?";

			dao.execSql(update, new String[] { "0", lastShutDown + "",
					id + "" });

		}

	}
}

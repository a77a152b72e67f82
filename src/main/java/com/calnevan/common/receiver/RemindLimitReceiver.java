/*
 * Sums the mobile bytes over all entries TraficUtil reports and compares them with
 * TraficUtil.limit times 1024. When the remaining allowance rounds to zero or below, it opens
 * RemindLimitActivity, but only while the shared RemindCount is three or less.
 */
package com.calnevan.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calnevan.common.traffic.RemindLimitActivity;
import com.calnevan.common.traffic.bean.TraficResultBean;
import com.calnevan.common.traffic.util.TraficUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

//流量超出限额时的提醒消息广播器
public class RemindLimitReceiver 
extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Long g3_Day=0L;
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
		String limit = TraficUtil.limit;
		if (limit!=null&&!limit.equals("")) {
			Map<String, TraficResultBean> map = TraficUtil.getInstance(context).getTraficInfo(context);
			Set<Map.Entry<String, TraficResultBean>> entrySet = map.entrySet();
			for (Map.Entry<String, TraficResultBean> entry : entrySet) {
				TraficResultBean resultBean = entry.getValue();
				long g3=resultBean.getMobileNet();
				g3_Day=g3_Day+g3;
			}
			// Example: limit "100" gives 102400, and 103000 used leaves rest -600, which formats
			// to "-0.59" and triggers a reminder. A non-numeric limit throws here.
			long limits = Long.valueOf(limit)*1024;
			Long rest= limits-g3_Day;
			
			// Locale.US keeps a dot separator so Double.valueOf can parse it. A small positive
			// rest such as 5 gives 0.0049, which formats to "0" and also triggers.
			if (Double.valueOf(df.format((double)rest/1024))<=0) {
				// The count grows on every over-limit broadcast, even after the third.
				TraficUtil.RemindCount++;
				if (TraficUtil.RemindCount<=3) {//只显示3条
					Intent remind = new Intent(context,RemindLimitActivity.class);
					Bundle bundle = new Bundle();
					remind.putExtras(bundle);
					remind.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//从receiver启动activity需要NEW_TASK标志
					context.startActivity(remind);
				}
			}
		} 
	}

}

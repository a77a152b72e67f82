/*
 * A thread that registers a repeating wake-up alarm broadcasting LIULIANG_LIMIT_REMIND every five
 * minutes.
 */
package com.calnevan.common.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class GetRemind extends Thread {

	private Context context;
	AlarmManager alarmManager;

	public GetRemind(Context context, AlarmManager alarmManager) {
		this.context = context;
		this.alarmManager = alarmManager;
	}

	@Override
	public void run() {
		Intent intent = new Intent("LIULIANG_LIMIT_REMIND");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		// Trigger time 0 is already in the past, so the first broadcast fires at once; 1000*5*60
		// is 300000 ms. Registering the same PendingIntent again replaces the earlier alarm.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0,
				1000 * 5 * 60, pi);
	}

}

/*
 * Splash screen that opens LoginActivity after a short delay. While the "FIRSTINCOME" flag in the
 * "passwordFile" preferences reads false, it stores today's date as yyyy-MM-dd in TraficUtil and
 * under "latest" in the default preferences. It then fetches traffic info on a background thread.
 * After the delay it schedules two repeating broadcasts with AlarmManager before moving on.
 */
package com.calnevan.common.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;

import com.calnevan.common.traffic.util.TraficUtil;
import com.tortadex.R;

import java.util.Calendar;

/**
 * 启动页
 */
public class WelcomeActivity extends Activity {
	public static final int WAIT_TIME = 1000;
	
	SharedPreferences preferences;
	SharedPreferences settings = null;
	Calendar calendar = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		//判断用户是否第一次进入
		preferences = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Boolean comed = preferences.getBoolean("FIRSTINCOME", false);
		if(!comed){
			calendar = Calendar.getInstance();
			int  mYear   =   calendar.get(Calendar.YEAR);
			// Calendar.MONTH starts at zero, so one is added to get the month number.
			int  mMonth   =   calendar.get(Calendar.MONTH)+1;
			int  mDay   =   calendar.get(Calendar.DATE);
			String mdate ="";
			String Month =null;
			String s =null;
			// Month and day are zero-padded to two digits; for example, month 3 and day 5 become
			// "03" and "05".
			if(mMonth<10)
			{
				Month="0"+mMonth;
			}else{
				Month= String.valueOf(mMonth);
			}
			if(mDay<10)
			{
				s="0"+mDay;
			}else{
				s= String.valueOf(mDay);
			}
			mdate = mYear+"-"+Month+"-"+s;
			TraficUtil.setLatestDate(mdate);
			SharedPreferences.Editor edit = settings.edit();
			edit.putString("latest", mdate);
			edit.commit();
			new Thread(new Runnable() {
				public void run() {
					// The traffic lookup runs off the main thread, so the splash delay goes ahead
					// without waiting for it.
					TraficUtil.getInstance(getApplicationContext()).getTraficInfo(getApplicationContext());
				}
			}).start();
		}
		
		 // Runs on the main thread after WAIT_TIME, which is 1000 ms.
		 new Handler().postDelayed(new Runnable() {
			public void run() {
				//alarm manager
				//save liuliang everyday
				AlarmManager  alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// Today at 23:50, with the current seconds kept. If that time has already passed,
				// AlarmManager fires the first alarm right away.
				calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY,23);
				calendar.set(Calendar.MINUTE,50);
				Intent it = new Intent("SAVE_LIULIANG_EVERYDAY");
				PendingIntent peit = PendingIntent.getBroadcast(getApplicationContext(), 0, it, 0);
		        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY,peit); // 每天触发一次
				Intent remind = new Intent("LIULIANG_LIMIT_REMIND");  
		        // Both PendingIntents use request code 0, but their actions differ, so the second
		        // does not replace the first.
		        PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 0, remind, 0);  
		        // 5分钟一次报警  
		        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, 1000 * 60 * 5, sender);
				
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, LoginActivity.class);
				startActivity(intent);
				// Finishing removes the splash screen, so Back from the login screen does not
				// return to it.
				finish();
				
				
			}

		}, WAIT_TIME);
	}
}

/*
 * Requests a location fix from the Baidu location client. One static LocationClient is shared:
 * each getLocation call stops the old client, creates a new one, registers the listener, starts it
 * and applies options. It then requests a fix if the client reports itself started.
 */
package com.calnevan.common.service;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class RequestLocation {

	private static LocationClient mLocClient = null;

	public static String TAG = "RequestLocation";

	/**
	 * 通过监听器，获取定位结果
	 * */
	public static void getLocation(BDLocationListener listener, Context context) {
		// Stopping the previous client keeps an earlier listener from receiving further fixes.
		if (mLocClient != null)
			mLocClient.stop();
		mLocClient = new LocationClient(context);
		if (mLocClient != null) {
			mLocClient.registerLocationListener(listener);
			mLocClient.start();
			setLocationOption();
			if (mLocClient != null && mLocClient.isStarted())
				mLocClient.requestLocation();
		}
	}

	/**
	 * 设置相关参数
	 */
	public static void setLocationOption() {
		// The options go to whichever client is current, so calling this before getLocation only
		// logs.
		LocationClientOption option = new LocationClientOption();
		option.disableCache(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setPriority(1);
		if (mLocClient != null) {
			mLocClient.setLocOption(option);
		}else{
			Log.d(TAG, "mLocClient is null");
		}
	}
}

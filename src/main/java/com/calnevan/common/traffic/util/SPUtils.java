/*
 * Lazily creates one shared instance backed by the trafic_config preferences file and offers int
 * and boolean access to it.
 */
package com.calnevan.common.traffic.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 流量统计用的配置(独立的SharedPreferences文件)
 */
public class SPUtils {

	private static final String FILE_NAME = "trafic_config";

	private static SPUtils instance = null;

	private SharedPreferences sp;

	private SPUtils(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that two threads cannot build two instances; the context passed after the
	 * first call is ignored.
	 */
	public static synchronized SPUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SPUtils(context);
		}
		return instance;
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}

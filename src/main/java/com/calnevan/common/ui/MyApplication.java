/*
 * Sets up the whole process when the app starts. It stores itself in a static field and
 * initializes the image loader and the push service. It then restores the server address, the
 * traffic limit and the DDNS lookup URL from default shared preferences, so the network helpers
 * start with the saved settings. performJpushReg is called later to bind the push alias, and it
 * only logs the callback result.
 */
package com.calnevan.common.ui;

import java.util.Set;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calnevan.common.net.SimpleDdns;
import com.calnevan.common.traffic.util.TraficUtil;
import com.calnevan.common.util.Utils;
import com.calnevan.net.MarketAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	/**
	 * Assigned in onCreate and null until the Application has been created.
	 */
	public static MyApplication myApp;

	@Override
	public void onCreate() {
		super.onCreate();
		myApp = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
		// 恢复设置界面保存的服务器地址和流量套餐，以及DDNS查询地址
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String address = preferences.getString(SettingActivity.BasicAdress, "");
		// An empty saved address keeps MarketAPI's built-in base URL.
		if (!address.equals("")) {
			MarketAPI.setAPI_BASE_URL(address);
		}
		TraficUtil.setLimit(preferences.getString(TraficUtil.LIMIT, ""));
		// The current ddnsUrl is passed as the default, so an unsaved preference leaves it
		// unchanged.
		SimpleDdns.ddnsUrl = preferences.getString(SimpleDdns.DDNS, SimpleDdns.ddnsUrl);
	}

	/** 以登录名为别名注册推送 */
	public void performJpushReg(String alias) {
		JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				Utils.I("jpush alias " + alias + " result " + code);
			}
		});
	}
}

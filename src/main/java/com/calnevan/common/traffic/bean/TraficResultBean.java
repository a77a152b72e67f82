/*
 * Result row for one app: package name, wifi and mobile network byte totals, app name, icon
 * Drawable and a count, all fixed by the constructor with getters only. Nothing here derives count
 * from wifi and mobileNet; it holds whatever the caller passes.
 */
package com.calnevan.common.traffic.bean;

import android.graphics.drawable.Drawable;

/**
 * 应用的 wifi / 移动网络流量统计结果
 */
public class TraficResultBean {

	private String packName;
	private long wifi;
	private long mobileNet;
	private String appsname;
	private Drawable drawable;
	private long count;

	public TraficResultBean(String packName, long wifi, long mobileNet, String appsname, Drawable drawable,
			long count) {
		this.packName = packName;
		this.wifi = wifi;
		this.mobileNet = mobileNet;
		this.appsname = appsname;
		this.drawable = drawable;
		this.count = count;
	}
	public String getPackName() {
		return packName;
	}
	public long getWifi() {
		return wifi;
	}
	public long getMobileNet() {
		return mobileNet;
	}
	public String getAppsname() {
		return appsname;
	}
	public Drawable getDrawable() {
		return drawable;
	}
	public long getCount() {
		return count;
	}
}

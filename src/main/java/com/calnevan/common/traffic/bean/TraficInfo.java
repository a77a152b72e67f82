/*
 * Snapshot of one app's received (rx) and sent (tx) byte counts, together with its package name,
 * uid, icon Drawable and app name. All values are set once in the constructor, and there are no
 * setters.
 */
package com.calnevan.common.traffic.bean;

import android.graphics.drawable.Drawable;

/**
 * 应用自开机以来的收发流量
 */
public class TraficInfo {

	private String packName;
	private int uid;
	private long rx;
	private long tx;
	private Drawable appsimage;
	private String appsname;

	public TraficInfo(String packName, int uid, long rx, long tx, Drawable appsimage, String appsname) {
		this.packName = packName;
		this.uid = uid;
		this.rx = rx;
		this.tx = tx;
		this.appsimage = appsimage;
		this.appsname = appsname;
	}
	public String getPackName() {
		return packName;
	}
	public int getUid() {
		return uid;
	}
	public long getRx() {
		return rx;
	}
	public long getTx() {
		return tx;
	}
	public Drawable getAppsimage() {
		return appsimage;
	}
	public String getAppsname() {
		return appsname;
	}
}

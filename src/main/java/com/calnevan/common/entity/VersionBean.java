/*
 * Pairs a client version code with a url, both strings, so comparing versions needs parsing first.
 */
package com.calnevan.common.entity;

/**
 * 客户端最新版本
 */
public class VersionBean {

	private String versionCode;
	private String url;

	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}

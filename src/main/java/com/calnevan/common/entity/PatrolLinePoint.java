/*
 * Mutable point on a route with title, description, longitude and latitude. Coordinates are
 * Strings, so placing the point means parsing both, for example Double.parseDouble("12.5") gives
 * 12.5, while a null or empty value throws instead of yielding 0.
 */
package com.calnevan.common.entity;

/**
 * 巡逻路线上的点
 */
public class PatrolLinePoint {

	private String linePointTitle;
	private String linePointDescript;
	private String longitude;
	private String latitude;

	public String getLinePointTitle() {
		return linePointTitle;
	}
	public void setLinePointTitle(String linePointTitle) {
		this.linePointTitle = linePointTitle;
	}
	public String getLinePointDescript() {
		return linePointDescript;
	}
	public void setLinePointDescript(String linePointDescript) {
		this.linePointDescript = linePointDescript;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}

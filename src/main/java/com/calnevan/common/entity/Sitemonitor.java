/*
 * Holds one site monitoring record: the employee name, a creation time, a photo with its
 * description, a video, and the longitude and latitude of the capture.
 */
package com.calnevan.common.entity;

/**
 * 现场监控（照片、视频）
 */
public class Sitemonitor {

	private String empName;
	private String createTime;
	private String photo;
	private String photoDesc;
	private String video;
	/**
	 * Coordinates are kept as strings, so code that measures distance must parse them, for example
	 * with Double.parseDouble on both, and must handle null when no position was set.
	 */
	private String longitude;
	private String latitude;

	public String getEmpName() {
		return empName;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getPhotoDesc() {
		return photoDesc;
	}
	public void setPhotoDesc(String photoDesc) {
		this.photoDesc = photoDesc;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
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

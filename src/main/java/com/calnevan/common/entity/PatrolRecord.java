/*
 * Serializable record of one patrol check: the point name, a location, how the point was entered,
 * a scanned code, a message, a photo path and the creation time, all Strings with plain accessors.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 巡逻记录
 */
public class PatrolRecord implements Serializable {

	/**
	 * Fixed at 1L so serialized records stay readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String pointName;
	private String location;
	/**
	 * pointInputType and scanCode are independent; nothing here requires scanCode to be set for
	 * any particular input type.
	 */
	private String pointInputType;
	private String scanCode;
	private String message;
	private String photoPath;
	private String createTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getPointInputType() {
		return pointInputType;
	}
	public void setPointInputType(String pointInputType) {
		this.pointInputType = pointInputType;
	}
	public String getScanCode() {
		return scanCode;
	}
	public void setScanCode(String scanCode) {
		this.scanCode = scanCode;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPhotoPath() {
		return photoPath;
	}
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

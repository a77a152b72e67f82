/*
 * Holds one duty table entry: a key name, a photo and its name, a data code, and the creator with
 * the creation time, all as strings.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 值班表
 */
public class ScheduleTable implements Serializable {

	/**
	 * Fixed at 1 so that streams written before a field is added still deserialize, with the new
	 * field left null.
	 */
	private static final long serialVersionUID = 1L;

	private String keyName;
	private String photo;
	private String photoName;
	private String dataCode;
	private String createEmp;
	private String createTime;

	public String getKeyName() {
		return keyName;
	}
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getPhotoName() {
		return photoName;
	}
	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}
	public String getDataCode() {
		return dataCode;
	}
	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
	}
	public String getCreateEmp() {
		return createEmp;
	}
	public void setCreateEmp(String createEmp) {
		this.createEmp = createEmp;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

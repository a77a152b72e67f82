/*
 * Describes one photo of a supervision item: the item name, the photo, its description and the
 * creation time, all strings. It is Serializable with serialVersionUID fixed at 1, so older
 * serialized data still loads after a field is added.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 督察明细（照片）
 */
public class SuperviseDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String superviseItemName;
	private String photo;
	private String photoDesc;
	private String createTime;

	public String getSuperviseItemName() {
		return superviseItemName;
	}
	public void setSuperviseItemName(String superviseItemName) {
		this.superviseItemName = superviseItemName;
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
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

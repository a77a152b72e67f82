/*
 * Describes a single photo as four strings: the photo value, a photo path, a resource path and a
 * remark, with getters and setters only. It is Serializable and is the element type of the
 * children list in TrainRecord.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 照片
 */
public class Photos implements Serializable {

	private static final long serialVersionUID = 1L;

	private String photo;
	private String photoPath;
	private String resourcePath;
	private String remark;

	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getPhotoPath() {
		return photoPath;
	}
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	public String getResourcePath() {
		return resourcePath;
	}
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}

/*
 * Holds one policy or regulation entry: id, title, remark, creator and creation time, all strings
 * that start null. It is Serializable with serialVersionUID fixed at 1, so added fields read back
 * as null from older serialized data.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 政策法规
 */
public class Policy implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String remark;
	private String createEmp;
	private String createTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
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

/*
 * Serializable notice with title, content, creator and creation time as plain String properties;
 * the fixed serialVersionUID of 1L keeps older serialized notices readable after fields are added,
 * and every field is null until set.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 通知公告
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String createEmp;
	private String createTime;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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

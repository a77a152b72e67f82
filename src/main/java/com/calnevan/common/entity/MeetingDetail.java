/*
 * Mutable detail view of a meeting: title, creation time, remark, expected and actual head counts,
 * a list of Photos and a list of Emp attendees. Both lists are kept by reference and start null.
 */
package com.calnevan.common.entity;

import java.util.List;

/**
 * 会议详情
 */
public class MeetingDetail {

	private String title;
	private String createTime;
	private String remark;
	/**
	 * supposeNum and realNum are Strings; comparing them needs numeric parsing, since as text "9"
	 * sorts after "10".
	 */
	private String supposeNum;
	private String realNum;
	private List<Photos> list;
	private List<Emp> listPeo;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSupposeNum() {
		return supposeNum;
	}
	public void setSupposeNum(String supposeNum) {
		this.supposeNum = supposeNum;
	}
	public String getRealNum() {
		return realNum;
	}
	public void setRealNum(String realNum) {
		this.realNum = realNum;
	}
	public List<Photos> getList() {
		return list;
	}
	public void setList(List<Photos> list) {
		this.list = list;
	}
	public List<Emp> getListPeo() {
		return listPeo;
	}
	public void setListPeo(List<Emp> listPeo) {
		this.listPeo = listPeo;
	}
}

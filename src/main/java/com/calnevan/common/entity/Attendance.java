/*
 * Holds one attendance entry as plain String fields with pass-through accessors. Unlike most
 * entities in this package it does not implement Serializable, so it cannot be passed as a
 * Serializable Intent extra or written with ObjectOutputStream.
 */
package com.calnevan.common.entity;

/**
 * 考勤记录
 */
public class Attendance {

	private String empId;
	private String empName;
	private String orgName;
	private String attenTypeName;
	private String attendanceAddr;
	/**
	 * Longitude and latitude are text. Callers must parse them, for example with
	 * Double.parseDouble, before any numeric use, and parsing a null value throws.
	 */
	private String longitude;
	private String latitude;
	private String photo;
	private String remark;
	/**
	 * The time is kept as unparsed text.
	 */
	private String createTime;

	public String getEmpId() {
		return empId;
	}
	public void setEmpId(String empId) {
		this.empId = empId;
	}
	public String getEmpName() {
		return empName;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getAttenTypeName() {
		return attenTypeName;
	}
	public void setAttenTypeName(String attenTypeName) {
		this.attenTypeName = attenTypeName;
	}
	public String getAttendanceAddr() {
		return attendanceAddr;
	}
	public void setAttendanceAddr(String attendanceAddr) {
		this.attendanceAddr = attendanceAddr;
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
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

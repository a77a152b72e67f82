/*
 * Holds one duty or event record as a serializable bean. It names the person, point, post and
 * className, and gives the record time, the address, a description, project sort and event fields,
 * and a list of attached Photos. Every field except photosList is a String with pass-through
 * accessors.
 */
package com.calnevan.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 值班记录 / 事件记录
 */
public class DutyRecordModel implements Serializable {

	/**
	 * Kept at 1L so serialized records stay readable when fields change: a missing field reads
	 * back as null, and a field the class no longer has is skipped.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String empName;
	private String pointName;
	private String postName;
	private String className;
	private String detyRecordTime;
	private String attendanceAddr;
	private String dutyDesc;
	private String normalStr;
	private String projectSortName;
	/**
	 * The ...Str and ...Name fields are display texts. Only eventStatus has a code field beside
	 * its eventStatusStr, and the two are set separately.
	 */
	private String sortStatusName;
	private String eventLevelStr;
	private String eventStatus;
	private String eventStatusStr;
	private String photoTypeName;
	/**
	 * The list is null until set. getPhotosList returns the stored list itself, so adding or
	 * removing items through it changes this model. Serializing the model also serializes the list
	 * and each Photos, which must then be Serializable.
	 */
	private List<Photos> photosList;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getEmpName() {
		return empName;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	public String getPostName() {
		return postName;
	}
	public void setPostName(String postName) {
		this.postName = postName;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getDetyRecordTime() {
		return detyRecordTime;
	}
	public void setDetyRecordTime(String detyRecordTime) {
		this.detyRecordTime = detyRecordTime;
	}
	public String getAttendanceAddr() {
		return attendanceAddr;
	}
	public void setAttendanceAddr(String attendanceAddr) {
		this.attendanceAddr = attendanceAddr;
	}
	public String getDutyDesc() {
		return dutyDesc;
	}
	public void setDutyDesc(String dutyDesc) {
		this.dutyDesc = dutyDesc;
	}
	public String getNormalStr() {
		return normalStr;
	}
	public void setNormalStr(String normalStr) {
		this.normalStr = normalStr;
	}
	public String getProjectSortName() {
		return projectSortName;
	}
	public void setProjectSortName(String projectSortName) {
		this.projectSortName = projectSortName;
	}
	public String getSortStatusName() {
		return sortStatusName;
	}
	public void setSortStatusName(String sortStatusName) {
		this.sortStatusName = sortStatusName;
	}
	public String getEventLevelStr() {
		return eventLevelStr;
	}
	public void setEventLevelStr(String eventLevelStr) {
		this.eventLevelStr = eventLevelStr;
	}
	public String getEventStatus() {
		return eventStatus;
	}
	public void setEventStatus(String eventStatus) {
		this.eventStatus = eventStatus;
	}
	public String getEventStatusStr() {
		return eventStatusStr;
	}
	public void setEventStatusStr(String eventStatusStr) {
		this.eventStatusStr = eventStatusStr;
	}
	public String getPhotoTypeName() {
		return photoTypeName;
	}
	public void setPhotoTypeName(String photoTypeName) {
		this.photoTypeName = photoTypeName;
	}
	public List<Photos> getPhotosList() {
		return photosList;
	}
	public void setPhotosList(List<Photos> photosList) {
		this.photosList = photosList;
	}
}

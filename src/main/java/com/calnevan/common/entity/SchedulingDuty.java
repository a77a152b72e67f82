/*
 * Holds one scheduling duty assignment: the point and post, the shift class name, the duty date
 * with start and end times, the assigned employee, a type name and a confirmed marker. It is a
 * plain mutable bean, so nothing here checks that endTime follows startTime or that dutyDate
 * matches either.
 */
package com.calnevan.common.entity;

/**
 * 排班
 */
public class SchedulingDuty {

	private String id;
	private String pointName;
	private String postName;
	private String postRecId;
	/**
	 * The only int field, so it reads 0 rather than null when never set; a caller cannot tell an
	 * unset value from a real 0.
	 */
	private int postTypeId;
	private String className;
	private String dutyDate;
	private String startTime;
	private String endTime;
	private String empId;
	private String empName;
	private String typeName;
	/**
	 * A String, not a boolean; whoever fills the bean decides its values, and it stays null until
	 * then.
	 */
	private String confirmed;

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
	public String getPostName() {
		return postName;
	}
	public void setPostName(String postName) {
		this.postName = postName;
	}
	public String getPostRecId() {
		return postRecId;
	}
	public void setPostRecId(String postRecId) {
		this.postRecId = postRecId;
	}
	public int getPostTypeId() {
		return postTypeId;
	}
	public void setPostTypeId(int postTypeId) {
		this.postTypeId = postTypeId;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getDutyDate() {
		return dutyDate;
	}
	public void setDutyDate(String dutyDate) {
		this.dutyDate = dutyDate;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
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
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getConfirmed() {
		return confirmed;
	}
	public void setConfirmed(String confirmed) {
		this.confirmed = confirmed;
	}
}

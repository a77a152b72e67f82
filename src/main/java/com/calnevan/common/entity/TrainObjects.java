/*
 * Holds one trainee row of a training plan: a row id, the planRecId and empRecId references, the
 * employee id and name, whether and when the trainee signed, and the allograph value.
 */
package com.calnevan.common.entity;

/**
 * 培训对象
 */
public class TrainObjects {

	private String id;
	private String planRecId;
	private String empRecId;
	private String empId;
	private String empName;
	/**
	 * hasSigned is a String, not a boolean, and signTime is set separately, so a row can hold one
	 * without the other unless the caller sets both.
	 */
	private String hasSigned;
	private String signTime;
	private String allograph;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPlanRecId() {
		return planRecId;
	}
	public void setPlanRecId(String planRecId) {
		this.planRecId = planRecId;
	}
	public String getEmpRecId() {
		return empRecId;
	}
	public void setEmpRecId(String empRecId) {
		this.empRecId = empRecId;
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
	public String getHasSigned() {
		return hasSigned;
	}
	public void setHasSigned(String hasSigned) {
		this.hasSigned = hasSigned;
	}
	public String getSignTime() {
		return signTime;
	}
	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}
	public String getAllograph() {
		return allograph;
	}
	public void setAllograph(String allograph) {
		this.allograph = allograph;
	}
}

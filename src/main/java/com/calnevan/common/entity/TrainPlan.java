/*
 * Holds one training plan as a flat bean of strings: id and code, subject, training item and type,
 * address, trainee count, start and end times, organization, responsible employee, recording
 * employee, a status name and creation data. Each reference is carried both as an id and as a
 * display name. The bean keeps no link between the two, so updating one does not change the other.
 * It is Serializable with serialVersionUID fixed at 1.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 培训计划
 */
public class TrainPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String planCode;
	private String subject;
	private String trainItemId;
	private String trainItemName;
	private String trainTypeName;
	private String trainAddr;
	/**
	 * trainNum is text; use Integer.parseInt before any arithmetic, and expect a
	 * NumberFormatException if it holds anything other than digits.
	 */
	private String trainNum;
	/**
	 * Start and end times are separate strings with no ordering check, so a plan whose endTime is
	 * earlier than startTime is accepted as it is.
	 */
	private String startTime;
	private String endTime;
	private String orgId;
	private String orgName;
	/**
	 * empRecId, empId and empName describe one employee, while recordEmpRecId and recordEmpName
	 * below describe a second one; there is no recordEmpId field.
	 */
	private String empRecId;
	private String empId;
	private String empName;
	private String recordEmpRecId;
	private String recordEmpName;
	/**
	 * Only a status name is kept, with no status code, so any check on status must compare this
	 * text.
	 */
	private String statusName;
	private String createEmp;
	private String createTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPlanCode() {
		return planCode;
	}
	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getTrainItemId() {
		return trainItemId;
	}
	public void setTrainItemId(String trainItemId) {
		this.trainItemId = trainItemId;
	}
	public String getTrainItemName() {
		return trainItemName;
	}
	public void setTrainItemName(String trainItemName) {
		this.trainItemName = trainItemName;
	}
	public String getTrainTypeName() {
		return trainTypeName;
	}
	public void setTrainTypeName(String trainTypeName) {
		this.trainTypeName = trainTypeName;
	}
	public String getTrainAddr() {
		return trainAddr;
	}
	public void setTrainAddr(String trainAddr) {
		this.trainAddr = trainAddr;
	}
	public String getTrainNum() {
		return trainNum;
	}
	public void setTrainNum(String trainNum) {
		this.trainNum = trainNum;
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
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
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
	public String getRecordEmpRecId() {
		return recordEmpRecId;
	}
	public void setRecordEmpRecId(String recordEmpRecId) {
		this.recordEmpRecId = recordEmpRecId;
	}
	public String getRecordEmpName() {
		return recordEmpName;
	}
	public void setRecordEmpName(String recordEmpName) {
		this.recordEmpName = recordEmpName;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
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

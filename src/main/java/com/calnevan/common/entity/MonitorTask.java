/*
 * Mutable task row with id, subject, employee name, creation time and isStop. isStop is a String
 * rather than a boolean, so it starts null and this class sets no allowed values; callers must
 * agree on them.
 */
package com.calnevan.common.entity;

/**
 * 督察任务
 */
public class MonitorTask {

	private String id;
	private String subject;
	private String empName;
	private String createTime;
	private String isStop;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getEmpName() {
		return empName;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getIsStop() {
		return isStop;
	}
	public void setIsStop(String isStop) {
		this.isStop = isStop;
	}
}

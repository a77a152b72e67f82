/*
 * Holds one patrol situation row as plain strings: employee id and name, line name, the situation
 * text and a creation time. Every field starts null and changes only through its setter; nothing
 * here parses or checks the values.
 */
package com.calnevan.common.entity;

/**
 * 巡逻情况
 */
public class PatrolSituatis {

	private String empId;
	private String empName;
	private String lineName;
	private String patrolSituation;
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
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getPatrolSituation() {
		return patrolSituation;
	}
	public void setPatrolSituation(String patrolSituation) {
		this.patrolSituation = patrolSituation;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

/*
 * Mutable schedule entry with an id, the line by lineId and lineName, a patrol date, the
 * patrolling employee's name and a time name, all plain Strings.
 */
package com.calnevan.common.entity;

/**
 * 巡逻排班
 */
public class PatrolSchedule {

	private String id;
	/**
	 * lineId and lineName are stored separately; nothing keeps the name in step with the line the
	 * id refers to.
	 */
	private String lineId;
	private String lineName;
	private String patrolDate;
	private String patrolEmpName;
	private String timeName;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLineId() {
		return lineId;
	}
	public void setLineId(String lineId) {
		this.lineId = lineId;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getPatrolDate() {
		return patrolDate;
	}
	public void setPatrolDate(String patrolDate) {
		this.patrolDate = patrolDate;
	}
	public String getPatrolEmpName() {
		return patrolEmpName;
	}
	public void setPatrolEmpName(String patrolEmpName) {
		this.patrolEmpName = patrolEmpName;
	}
	public String getTimeName() {
		return timeName;
	}
	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}
}

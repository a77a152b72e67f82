/*
 * Mutable route with a name, a creation time and a list of PatrolLinePoint entries, kept by
 * reference and null until set, so callers must check for null before iterating.
 */
package com.calnevan.common.entity;

import java.util.List;

/**
 * 巡逻路线
 */
public class PatrolLine {

	private String lineName;
	private String createTime;
	private List<PatrolLinePoint> patrolLinePoints;

	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public List<PatrolLinePoint> getPatrolLinePoints() {
		return patrolLinePoints;
	}
	public void setPatrolLinePoints(List<PatrolLinePoint> patrolLinePoints) {
		this.patrolLinePoints = patrolLinePoints;
	}
}

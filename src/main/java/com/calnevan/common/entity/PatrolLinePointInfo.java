/*
 * Mutable row tying a point id and name to a line name and a pointStatus. The line is referenced
 * by name only, with no line id, and pointStatus is a free String with no values defined here.
 */
package com.calnevan.common.entity;

/**
 * 巡逻排班下的巡逻点
 */
public class PatrolLinePointInfo {

	private String pointId;
	private String pointName;
	private String lineName;
	private String pointStatus;

	public String getPointId() {
		return pointId;
	}
	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getPointStatus() {
		return pointStatus;
	}
	public void setPointStatus(String pointStatus) {
		this.pointStatus = pointStatus;
	}
}

/*
 * Mutable point record with a row id, a pointId, a display name and nameInitial; nameInitial is
 * stored as given, not derived from pointName, so a caller must set both.
 */
package com.calnevan.common.entity;

/**
 * 岗点
 */
public class GuardPoint {

	private String id;
	private String pointId;
	private String pointName;
	private String nameInitial;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
	public String getNameInitial() {
		return nameInitial;
	}
	public void setNameInitial(String nameInitial) {
		this.nameInitial = nameInitial;
	}
}

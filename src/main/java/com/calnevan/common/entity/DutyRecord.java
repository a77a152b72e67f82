/*
 * Carries only an id and a status name, as a serializable bean with pass-through accessors.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 值班记录（上报事件用）
 */
public class DutyRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String statusName;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
}

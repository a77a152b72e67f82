/*
 * Serializable, mutable record of one progress entry: its own id, the eventId it belongs to, a
 * status name, the process result text, who created it and when, all Strings with direct getters
 * and setters and no checks.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 事件进展
 */
public class Event implements Serializable {

	/**
	 * Fixed version id keeps serialized instances readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String eventId;
	private String statusName;
	private String processResult;
	private String createEmp;
	private String createTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getEventId() {
		return eventId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getProcessResult() {
		return processResult;
	}
	public void setProcessResult(String processResult) {
		this.processResult = processResult;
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

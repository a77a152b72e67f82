/*
 * Records one notice about a supervision item: the item's record id, the responsible employee as
 * record id, id and name, and the notice date and description as text.
 */
package com.calnevan.common.entity;

/**
 * 督察通知
 */
public class Tickling {
	private String id;// 主键 null
	private String superviseRecId;// 巡检项记录ID
	/**
	 * empRecId, empId and empName are set independently, and nothing here keeps them pointing at
	 * the same employee.
	 */
	private String empRecId;//责任人
	private String empId;
	private String empName;// 责任人
	/**
	 * A plain string whose format is never checked, so callers decide how dates are written.
	 */
	private String ticklingDate;// 通知时间
	private String ticklingDesc;// 通知描述
	
	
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
	public String getEmpRecId() {
		return empRecId;
	}
	public void setEmpRecId(String empRecId) {
		this.empRecId = empRecId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSuperviseRecId() {
		return superviseRecId;
	}
	public void setSuperviseRecId(String superviseRecId) {
		this.superviseRecId = superviseRecId;
	}
	public String getTicklingDate() {
		return ticklingDate;
	}
	public void setTicklingDate(String ticklingDate) {
		this.ticklingDate = ticklingDate;
	}
	public String getTicklingDesc() {
		return ticklingDesc;
	}
	public void setTicklingDesc(String ticklingDesc) {
		this.ticklingDesc = ticklingDesc;
	}
}

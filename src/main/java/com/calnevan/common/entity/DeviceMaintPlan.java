/*
 * Holds one plan record for a piece of equipment as a serializable bean of string fields, each
 * with a getter and setter that store or return the value unchanged. The plan refers to equipment
 * through equipmentId and repeats equipmentName beside it, and it also carries equipmentMaintainId
 * as a further id. None of these references is checked or resolved here. Values such as periodDays
 * and isClosed are kept as text, so any numeric or flag meaning must be parsed by the reader.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

public class DeviceMaintPlan implements Serializable{
	
	/**
	 * A fixed id lets old serialized plans still load after fields are added; the missing fields
	 * come back as null.
	 */
	private static final long serialVersionUID = 1L;
	
	/**主键ID*/
	private String id;

	/**探伤计划ID*/
	private String equipmentMaintainId;
	
	/**方案编号*/
	private String maintainNumber;
	
	/**设备ID*/
	private String equipmentId;
	
	/**设备*/
	private String equipmentName;
	
	/**探伤类型*/
	private String maintainType;

	/**探伤周期(天)*/
	private String periodDays;
	
	/**探伤等级*/
	private String maintainLevel;

	/**责任人员*/
	private String responsibleEmployeeId;

	/**详情*/
	private String detail;
	
	/**描述*/
	private String description;
	/**是否已结案*/
	private String isClosed;
	
	/**
	 * This is text with no format enforced. The field has the same name and type as maintainDate
	 * in DeviceMaintanceRecord, so the value copies across directly.
	 */
	private String maintainDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEquipmentMaintainId() {
		return equipmentMaintainId;
	}

	public void setEquipmentMaintainId(String equipmentMaintainId) {
		this.equipmentMaintainId = equipmentMaintainId;
	}

	public String getMaintainNumber() {
		return maintainNumber;
	}

	public void setMaintainNumber(String maintainNumber) {
		this.maintainNumber = maintainNumber;
	}

	public String getEquipmentId() {
		return equipmentId;
	}

	public void setEquipmentId(String equipmentId) {
		this.equipmentId = equipmentId;
	}

	public String getEquipmentName() {
		return equipmentName;
	}

	public void setEquipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}

	public String getMaintainType() {
		return maintainType;
	}

	public void setMaintainType(String maintainType) {
		this.maintainType = maintainType;
	}

	public String getPeriodDays() {
		return periodDays;
	}

	/**
	 * This stores the text as given, for example "30"; nothing checks that it is numeric or
	 * positive.
	 */
	public void setPeriodDays(String periodDays) {
		this.periodDays = periodDays;
	}

	public String getMaintainLevel() {
		return maintainLevel;
	}

	public void setMaintainLevel(String maintainLevel) {
		this.maintainLevel = maintainLevel;
	}

	public String getResponsibleEmployeeId() {
		return responsibleEmployeeId;
	}

	public void setResponsibleEmployeeId(String responsibleEmployeeId) {
		this.responsibleEmployeeId = responsibleEmployeeId;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsClosed() {
		return isClosed;
	}

	/**
	 * The flag is a String, so callers must agree on its values; an unset flag is null, not false.
	 */
	public void setIsClosed(String isClosed) {
		this.isClosed = isClosed;
	}

	public String getMaintainDate() {
		return maintainDate;
	}

	public void setMaintainDate(String maintainDate) {
		this.maintainDate = maintainDate;
	}
	
	
}

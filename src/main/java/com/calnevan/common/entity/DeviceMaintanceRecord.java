/*
 * Holds one record as a serializable bean of string fields with plain getters and setters. The
 * class shares maintainNumber, equipmentId, equipmentName, maintainType, maintainLevel,
 * responsibleEmployeeId, detail, description and maintainDate with DeviceMaintPlan, under the same
 * names and types. It also adds cost, isCompeted, photo and photodesc, and it has no id or
 * isClosed field. Neither class copies values from the other.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

public class DeviceMaintanceRecord implements Serializable{
	
	/**
	 * The fixed id keeps stored serialized records loadable when fields change compatibly.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 探伤记录表
	 */
	/**
	 * 探伤ID
	 */
	private String maintainId;
	
	/**
	 * 方案编号
	 */
	private String maintainNumber;
	
	/**
	 * 设备ID
	 */
	private String equipmentId;
	
	/**
	 * 设备
	 */
	private String equipmentName;
	
	/**
	 * 探伤类型
	 */
	private String maintainType;
	
	/**
	 * 探伤等级
	 */
	private String maintainLevel;
	
	/**
	 * 责任人员
	 */
	private String responsibleEmployeeId;
	
	/**
	 * 详情
	 */
	private String detail;
	
	/**
	 * 描述
	 */
	private String description;
	
	/**
	 * 探伤日期
	 */
	private String maintainDate;
	
	/**
	 * 费用成本
	 */
	private String cost;
	
	/**
	 * 是否完成
	 */
	private String isCompeted;
	
	/**
	 * 探伤附件
	 */
	private String photo;
	
	/**
	 * 探伤备注
	 */
	private String photodesc;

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

	public String getMaintainDate() {
		return maintainDate;
	}

	public void setMaintainDate(String maintainDate) {
		this.maintainDate = maintainDate;
	}

	public String getCost() {
		return cost;
	}

	/**
	 * The cost is kept exactly as given, for example "150.00" stays "150.00"; there is no numeric
	 * or currency check.
	 */
	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getIsCompeted() {
		return isCompeted;
	}

	/**
	 * This is a String rather than a boolean, so an unset record returns null, not false.
	 */
	public void setIsCompeted(String isCompeted) {
		this.isCompeted = isCompeted;
	}

	public String getMaintainId() {
		return maintainId;
	}

	public void setMaintainId(String maintainId) {
		this.maintainId = maintainId;
	}

	public String getPhoto() {
		return photo;
	}

	/**
	 * A single string is held per record, and its content is not interpreted here.
	 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhotodesc() {
		return photodesc;
	}

	public void setPhotodesc(String photodesc) {
		this.photodesc = photodesc;
	}
}

/*
 * Holds one vehicle record as a serializable bean of String fields with pass-through accessors.
 * Numeric readings such as displacement, milesNow and oilNow are kept as text, so any arithmetic
 * needs the caller to parse them first.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 车辆档案
 */
public class Car implements Serializable {

	/**
	 * Kept at 1L so serialized cars stay readable when fields are added or removed: a missing
	 * field reads back as null, and a field the class no longer has is skipped.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * carNo and carNunber are distinct fields set independently, and nothing in this class keeps
	 * them consistent.
	 */
	private String carNo;
	private String carNunber;
	private String carTypeName;
	private String colorName;
	private String displacement;
	private String engineNo;
	private String gearName;
	private String identificationNo;
	private String licensePlateColorName;
	/**
	 * Both dates are text with no format enforced here.
	 */
	private String licencesDate;
	private String buyDate;
	/**
	 * Compared as Strings, "900" sorts after "1200", so these readings must be parsed before they
	 * are compared.
	 */
	private String milesNow;
	private String oilNow;
	/**
	 * Only a display name is kept for the organization, with no id beside it.
	 */
	private String orgName;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public String getCarNunber() {
		return carNunber;
	}
	public void setCarNunber(String carNunber) {
		this.carNunber = carNunber;
	}
	public String getCarTypeName() {
		return carTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	public String getColorName() {
		return colorName;
	}
	public void setColorName(String colorName) {
		this.colorName = colorName;
	}
	public String getDisplacement() {
		return displacement;
	}
	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}
	public String getEngineNo() {
		return engineNo;
	}
	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}
	public String getGearName() {
		return gearName;
	}
	public void setGearName(String gearName) {
		this.gearName = gearName;
	}
	public String getIdentificationNo() {
		return identificationNo;
	}
	public void setIdentificationNo(String identificationNo) {
		this.identificationNo = identificationNo;
	}
	public String getLicensePlateColorName() {
		return licensePlateColorName;
	}
	public void setLicensePlateColorName(String licensePlateColorName) {
		this.licensePlateColorName = licensePlateColorName;
	}
	public String getLicencesDate() {
		return licencesDate;
	}
	public void setLicencesDate(String licencesDate) {
		this.licencesDate = licencesDate;
	}
	public String getBuyDate() {
		return buyDate;
	}
	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}
	public String getMilesNow() {
		return milesNow;
	}
	public void setMilesNow(String milesNow) {
		this.milesNow = milesNow;
	}
	public String getOilNow() {
		return oilNow;
	}
	public void setOilNow(String oilNow) {
		this.oilNow = oilNow;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
}

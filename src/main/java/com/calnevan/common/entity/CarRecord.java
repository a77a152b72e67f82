/*
 * Holds one vehicle-use record as a serializable bean. It covers the applicant, the car and its
 * type, the start and end places, the expected and actual return dates, and two mileage and two
 * oil readings. Every field is a String with pass-through accessors, and no step order or status
 * rule is enforced in this class.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 用车记录（申请、审批、归还）
 */
public class CarRecord implements Serializable {

	/**
	 * Kept at 1L so serialized records stay readable when fields change: a missing field reads
	 * back as null, and a field the class no longer has is skipped.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String applyNo;
	/**
	 * applyId and applyName, like carId with carNo and carTypeId with carTypeName, pair an id with
	 * a display text. The two are set separately, and changing one does not update the other.
	 */
	private String applyId;
	private String applyName;
	private String applyDate;
	private String applyReason;
	private String carId;
	private String carNo;
	private String carTypeId;
	private String carTypeName;
	private String outLocus;
	private String endLocus;
	/**
	 * expectReturnDate and returnDate are independent text. returnDate stays null until it is set,
	 * and no ordering between them or against applyDate is checked.
	 */
	private String expectReturnDate;
	private String returnDate;
	/**
	 * The mileage and oil values are text. As Strings, "900" sorts after "1200", so comparing or
	 * subtracting them needs parsing first.
	 */
	private String milesNow;
	private String milesReturn;
	private String oilNow;
	private String oilReturn;
	/**
	 * status holds a code and statusName its label, and the two are stored separately.
	 */
	private String status;
	private String statusName;
	private String createTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getApplyNo() {
		return applyNo;
	}
	public void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}
	public String getApplyId() {
		return applyId;
	}
	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}
	public String getApplyName() {
		return applyName;
	}
	public void setApplyName(String applyName) {
		this.applyName = applyName;
	}
	public String getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}
	public String getApplyReason() {
		return applyReason;
	}
	public void setApplyReason(String applyReason) {
		this.applyReason = applyReason;
	}
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public String getCarTypeId() {
		return carTypeId;
	}
	public void setCarTypeId(String carTypeId) {
		this.carTypeId = carTypeId;
	}
	public String getCarTypeName() {
		return carTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	public String getOutLocus() {
		return outLocus;
	}
	public void setOutLocus(String outLocus) {
		this.outLocus = outLocus;
	}
	public String getEndLocus() {
		return endLocus;
	}
	public void setEndLocus(String endLocus) {
		this.endLocus = endLocus;
	}
	public String getExpectReturnDate() {
		return expectReturnDate;
	}
	public void setExpectReturnDate(String expectReturnDate) {
		this.expectReturnDate = expectReturnDate;
	}
	public String getReturnDate() {
		return returnDate;
	}
	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}
	public String getMilesNow() {
		return milesNow;
	}
	public void setMilesNow(String milesNow) {
		this.milesNow = milesNow;
	}
	public String getMilesReturn() {
		return milesReturn;
	}
	public void setMilesReturn(String milesReturn) {
		this.milesReturn = milesReturn;
	}
	public String getOilNow() {
		return oilNow;
	}
	public void setOilNow(String oilNow) {
		this.oilNow = oilNow;
	}
	public String getOilReturn() {
		return oilReturn;
	}
	public void setOilReturn(String oilReturn) {
		this.oilReturn = oilReturn;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

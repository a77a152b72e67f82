/*
 * Holds one resignation record as a serializable bean. It carries the employee as a nested Emp
 * object, the type, reason and date, a set of handover checks, two photo fields, and status,
 * approval and creation data. Every other field is a String with pass-through accessors.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 离职记录
 */
public class DimissionRecord implements Serializable {

	/**
	 * Kept at 1L so serialized records stay readable when fields change: a missing field reads
	 * back as null, and a field the class no longer has is skipped.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * This is the only non-String field. Serializing a record whose emp is not null also
	 * serializes that Emp, which must then be Serializable or writeObject throws
	 * NotSerializableException. getEmp returns the stored object itself, so changes made through
	 * it affect this record.
	 */
	private Emp emp;
	private String typeName;
	private String reason;
	private String dimissionDate;
	/**
	 * The checks from stopInsurance through workHandover are Strings rather than booleans, so each
	 * value is stored exactly as received and null means it was never set.
	 */
	private String stopInsurance;
	private String returnSecurityCard;
	private String cardHandover;
	private String dormitoryOutside;
	private String workHandover;
	/**
	 * Both photo fields hold text only, and nothing in this class loads or checks the referenced
	 * files.
	 */
	private String workHandoverPhoto;
	private String dinissionPhoto;
	private String statusName;
	/**
	 * These are display texts only, with no code fields beside them.
	 */
	private String approvalStatusName;
	private String approvalTime;
	private String remark;
	private String createEmp;
	private String createTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Emp getEmp() {
		return emp;
	}
	public void setEmp(Emp emp) {
		this.emp = emp;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getDimissionDate() {
		return dimissionDate;
	}
	public void setDimissionDate(String dimissionDate) {
		this.dimissionDate = dimissionDate;
	}
	public String getStopInsurance() {
		return stopInsurance;
	}
	public void setStopInsurance(String stopInsurance) {
		this.stopInsurance = stopInsurance;
	}
	public String getReturnSecurityCard() {
		return returnSecurityCard;
	}
	public void setReturnSecurityCard(String returnSecurityCard) {
		this.returnSecurityCard = returnSecurityCard;
	}
	public String getCardHandover() {
		return cardHandover;
	}
	public void setCardHandover(String cardHandover) {
		this.cardHandover = cardHandover;
	}
	public String getDormitoryOutside() {
		return dormitoryOutside;
	}
	public void setDormitoryOutside(String dormitoryOutside) {
		this.dormitoryOutside = dormitoryOutside;
	}
	public String getWorkHandover() {
		return workHandover;
	}
	public void setWorkHandover(String workHandover) {
		this.workHandover = workHandover;
	}
	public String getWorkHandoverPhoto() {
		return workHandoverPhoto;
	}
	public void setWorkHandoverPhoto(String workHandoverPhoto) {
		this.workHandoverPhoto = workHandoverPhoto;
	}
	public String getDinissionPhoto() {
		return dinissionPhoto;
	}
	public void setDinissionPhoto(String dinissionPhoto) {
		this.dinissionPhoto = dinissionPhoto;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getApprovalStatusName() {
		return approvalStatusName;
	}
	public void setApprovalStatusName(String approvalStatusName) {
		this.approvalStatusName = approvalStatusName;
	}
	public String getApprovalTime() {
		return approvalTime;
	}
	public void setApprovalTime(String approvalTime) {
		this.approvalTime = approvalTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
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

/*
 * Mutable holder for one employee record: sixteen String properties, each read and written only
 * through its own getter and setter, with no validation, defaults or cross-field checks, so every
 * field is null until set. Because it implements Serializable, an instance can be passed whole
 * through Java serialization, and MeetingDetail keeps a list of them.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 员工（通讯录、登录用户）
 */
public class Emp implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization accepts streams written by earlier shapes of this class:
	 * fields added later read back as null, while changing a field's type or dropping Serializable
	 * breaks reading old data.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id and empId are separate values; nothing here derives one from the other or checks that
	 * they match.
	 */
	private String id;
	private String empId;
	private String empName;
	private String sex;
	private String password;
	private String userType;
	private String userStatusName;
	/**
	 * The org code and empOrgName are set independently, so a caller that changes one must update
	 * the other itself; the same holds for pointRecId and pointName.
	 */
	private String empOrg;
	private String empOrgName;
	private String pointRecId;
	private String pointName;
	private String position;
	private String mobilePhone;
	private String workPhone;
	private String email;
	private String tmpVarchar9;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getUserStatusName() {
		return userStatusName;
	}
	public void setUserStatusName(String userStatusName) {
		this.userStatusName = userStatusName;
	}
	public String getEmpOrg() {
		return empOrg;
	}
	public void setEmpOrg(String empOrg) {
		this.empOrg = empOrg;
	}
	public String getEmpOrgName() {
		return empOrgName;
	}
	public void setEmpOrgName(String empOrgName) {
		this.empOrgName = empOrgName;
	}
	public String getPointRecId() {
		return pointRecId;
	}
	public void setPointRecId(String pointRecId) {
		this.pointRecId = pointRecId;
	}
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getWorkPhone() {
		return workPhone;
	}
	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getTmpVarchar9() {
		return tmpVarchar9;
	}
	public void setTmpVarchar9(String tmpVarchar9) {
		this.tmpVarchar9 = tmpVarchar9;
	}
}

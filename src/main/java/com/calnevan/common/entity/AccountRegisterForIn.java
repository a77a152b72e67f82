/*
 * Serializable value object with eight String fields, each copied in and out by a plain getter and
 * setter with no validation or derived values.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

public class AccountRegisterForIn implements Serializable{

	/**
	 * A fixed version id tells Java serialization that stored or transmitted instances still match
	 * this class. It must change if a field change breaks that compatibility.
	 */
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String empOrg;
	private String empOrgName;
	private String validate;
	private String qrId;
	private String state;
	private String createEmp;
	private String createTime;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getValidate() {
		return validate;
	}
	public void setValidate(String validate) {
		this.validate = validate;
	}
	public String getQrId() {
		return qrId;
	}
	public void setQrId(String qrId) {
		this.qrId = qrId;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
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

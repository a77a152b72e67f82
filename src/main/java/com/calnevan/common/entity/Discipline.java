/*
 * Holds one disciplinary rule as a serializable bean of Strings: a number, a name, a data code, a
 * remark, and the creator and creation time.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 违纪条款
 */
public class Discipline implements Serializable {

	/**
	 * Kept at 1L so serialized rules stay readable when fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * disciplineNo is text, so compared as a String "10" sorts before "9".
	 */
	private String disciplineNo;
	private String disciplineName;
	private String dataCode;
	private String remark;
	private String createEmp;
	private String createTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDisciplineNo() {
		return disciplineNo;
	}
	public void setDisciplineNo(String disciplineNo) {
		this.disciplineNo = disciplineNo;
	}
	public String getDisciplineName() {
		return disciplineName;
	}
	public void setDisciplineName(String disciplineName) {
		this.disciplineName = disciplineName;
	}
	public String getDataCode() {
		return dataCode;
	}
	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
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

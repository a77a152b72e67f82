/*
 * Serializable record of one shift handover from an outgoing employee and shift (the old* fields)
 * to an incoming one (the new* fields), with status, description, creation time and a list of
 * PhotoType entries. Everything is read and written through plain accessors with no checks, so the
 * two sides are independent and either may be partly null.
 */
package com.calnevan.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 交接班记录
 */
public class HandoverDuty implements Serializable {

	/**
	 * Fixed serial version so adding fields keeps older serialized handovers readable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String oldEmpId;
	private String oldEmpName;
	private String oldClassName;
	private String newEmpId;
	private String newEmpName;
	private String newClassName;
	/**
	 * Status is free text here; no allowed values or transitions are enforced by this class.
	 */
	private String handoverStatus;
	private String handoverDesc;
	private String createTime;
	/**
	 * The list is stored and returned by reference, not copied: changes made through
	 * getPhotosList() show up in this object, and it is null until set rather than empty.
	 */
	private List<PhotoType> photosList;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOldEmpId() {
		return oldEmpId;
	}
	public void setOldEmpId(String oldEmpId) {
		this.oldEmpId = oldEmpId;
	}
	public String getOldEmpName() {
		return oldEmpName;
	}
	public void setOldEmpName(String oldEmpName) {
		this.oldEmpName = oldEmpName;
	}
	public String getOldClassName() {
		return oldClassName;
	}
	public void setOldClassName(String oldClassName) {
		this.oldClassName = oldClassName;
	}
	public String getNewEmpId() {
		return newEmpId;
	}
	public void setNewEmpId(String newEmpId) {
		this.newEmpId = newEmpId;
	}
	public String getNewEmpName() {
		return newEmpName;
	}
	public void setNewEmpName(String newEmpName) {
		this.newEmpName = newEmpName;
	}
	public String getNewClassName() {
		return newClassName;
	}
	public void setNewClassName(String newClassName) {
		this.newClassName = newClassName;
	}
	public String getHandoverStatus() {
		return handoverStatus;
	}
	public void setHandoverStatus(String handoverStatus) {
		this.handoverStatus = handoverStatus;
	}
	public String getHandoverDesc() {
		return handoverDesc;
	}
	public void setHandoverDesc(String handoverDesc) {
		this.handoverDesc = handoverDesc;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public List<PhotoType> getPhotosList() {
		return photosList;
	}
	public void setPhotosList(List<PhotoType> photosList) {
		this.photosList = photosList;
	}
}

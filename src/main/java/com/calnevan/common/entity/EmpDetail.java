/*
 * Holds the photo and document references for one employee, keyed by empRecId, as plain string
 * fields with getters and setters that store or return values unchanged. Unlike the equipment
 * entities, this class does not implement Serializable, and it relies on the compiler-supplied
 * no-argument constructor. Numbered slots are independent fields rather than an array or list, so
 * adding a slot means adding a field and its accessor pair. The class never interprets the
 * strings.
 */
package com.calnevan.common.entity;

public class EmpDetail {
	/**
	 * This key links the detail to an employee record; nothing here checks that it is set or
	 * unique.
	 */
	private String empRecId;
	private String promisePhoto;
	private String entryPhoto;
	private String applyPhoto;
	private String safetyPromisePhoto;
	private String educationPhoto;
	
	
	/**
	 * Field and accessor names share this spelling, so renaming one changes the bean property name
	 * that any name-based binding sees.
	 */
	private String dgreePhoto;
	private String marriageProvePhoto;
	private String armyRetireProvePhoto;
	private String physicalPhoto;
	/**
	 * otherPhoto and otherPhoto1 to otherPhoto5 below are six distinct slots; setting one never
	 * fills another.
	 */
	private String otherPhoto;
	
	
	private String frontalPhoto;//正脸
	private String leftSidePhoto;//左侧脸
	private String rightSidePhoto;//右侧脸
	
	/**
	 * The numbered position slots are declared from 5 down to 1. Declaration order has no effect,
	 * and each has its own accessors.
	 */
	private String positonPhoto5;
	private String positonPhoto4;
	private String positonPhoto3;
	private String positonPhoto2;
	private String positonPhoto1;
	
	private String idCardPhoto;//身份证
	private String mormalProvePhoto;//一般工种上岗证
	private String securrityProvePhoto;//特种工种上岗证 
	
	private String otherPhoto1;
	private String otherPhoto2;
	private String otherPhoto3;
	private String otherPhoto4;
	private String otherPhoto5;
	
	/**
	 * The remark is free text stored alongside the photo slots.
	 */
	private String remark;

	
	
	
	
	/**
	 * These slots join physicalPhoto above, which has no number; there is no field numbered 1.
	 */
	private String physicalPhoto2;
	private String physicalPhoto3;
	
	
	
	public String getEmpRecId() {
		return empRecId;
	}
	public void setEmpRecId(String empRecId) {
		this.empRecId = empRecId;
	}
	public String getPromisePhoto() {
		return promisePhoto;
	}
	public void setPromisePhoto(String promisePhoto) {
		this.promisePhoto = promisePhoto;
	}
	public String getEntryPhoto() {
		return entryPhoto;
	}
	public void setEntryPhoto(String entryPhoto) {
		this.entryPhoto = entryPhoto;
	}
	public String getApplyPhoto() {
		return applyPhoto;
	}
	public void setApplyPhoto(String applyPhoto) {
		this.applyPhoto = applyPhoto;
	}
	public String getSafetyPromisePhoto() {
		return safetyPromisePhoto;
	}
	public void setSafetyPromisePhoto(String safetyPromisePhoto) {
		this.safetyPromisePhoto = safetyPromisePhoto;
	}
	public String getEducationPhoto() {
		return educationPhoto;
	}
	public void setEducationPhoto(String educationPhoto) {
		this.educationPhoto = educationPhoto;
	}
	public String getDgreePhoto() {
		return dgreePhoto;
	}
	public void setDgreePhoto(String dgreePhoto) {
		this.dgreePhoto = dgreePhoto;
	}
	public String getMarriageProvePhoto() {
		return marriageProvePhoto;
	}
	public void setMarriageProvePhoto(String marriageProvePhoto) {
		this.marriageProvePhoto = marriageProvePhoto;
	}
	public String getArmyRetireProvePhoto() {
		return armyRetireProvePhoto;
	}
	public void setArmyRetireProvePhoto(String armyRetireProvePhoto) {
		this.armyRetireProvePhoto = armyRetireProvePhoto;
	}
	public String getPhysicalPhoto() {
		return physicalPhoto;
	}
	public void setPhysicalPhoto(String physicalPhoto) {
		this.physicalPhoto = physicalPhoto;
	}
	public String getOtherPhoto() {
		return otherPhoto;
	}
	public void setOtherPhoto(String otherPhoto) {
		this.otherPhoto = otherPhoto;
	}
	public String getFrontalPhoto() {
		return frontalPhoto;
	}
	public void setFrontalPhoto(String frontalPhoto) {
		this.frontalPhoto = frontalPhoto;
	}
	public String getLeftSidePhoto() {
		return leftSidePhoto;
	}
	public void setLeftSidePhoto(String leftSidePhoto) {
		this.leftSidePhoto = leftSidePhoto;
	}
	public String getRightSidePhoto() {
		return rightSidePhoto;
	}
	public void setRightSidePhoto(String rightSidePhoto) {
		this.rightSidePhoto = rightSidePhoto;
	}
	/**
	 * Getters return null for any slot never set, so callers must handle a missing photo.
	 */
	public String getPositonPhoto5() {
		return positonPhoto5;
	}
	public void setPositonPhoto5(String positonPhoto5) {
		this.positonPhoto5 = positonPhoto5;
	}
	public String getPositonPhoto4() {
		return positonPhoto4;
	}
	public void setPositonPhoto4(String positonPhoto4) {
		this.positonPhoto4 = positonPhoto4;
	}
	public String getPositonPhoto3() {
		return positonPhoto3;
	}
	public void setPositonPhoto3(String positonPhoto3) {
		this.positonPhoto3 = positonPhoto3;
	}
	public String getPositonPhoto2() {
		return positonPhoto2;
	}
	public void setPositonPhoto2(String positonPhoto2) {
		this.positonPhoto2 = positonPhoto2;
	}
	public String getPositonPhoto1() {
		return positonPhoto1;
	}
	public void setPositonPhoto1(String positonPhoto1) {
		this.positonPhoto1 = positonPhoto1;
	}
	public String getIdCardPhoto() {
		return idCardPhoto;
	}
	public void setIdCardPhoto(String idCardPhoto) {
		this.idCardPhoto = idCardPhoto;
	}
	public String getMormalProvePhoto() {
		return mormalProvePhoto;
	}
	public void setMormalProvePhoto(String mormalProvePhoto) {
		this.mormalProvePhoto = mormalProvePhoto;
	}
	public String getSecurrityProvePhoto() {
		return securrityProvePhoto;
	}
	public void setSecurrityProvePhoto(String securrityProvePhoto) {
		this.securrityProvePhoto = securrityProvePhoto;
	}
	public String getOtherPhoto1() {
		return otherPhoto1;
	}
	public void setOtherPhoto1(String otherPhoto1) {
		this.otherPhoto1 = otherPhoto1;
	}
	public String getOtherPhoto2() {
		return otherPhoto2;
	}
	public void setOtherPhoto2(String otherPhoto2) {
		this.otherPhoto2 = otherPhoto2;
	}
	public String getOtherPhoto3() {
		return otherPhoto3;
	}
	public void setOtherPhoto3(String otherPhoto3) {
		this.otherPhoto3 = otherPhoto3;
	}
	public String getOtherPhoto4() {
		return otherPhoto4;
	}
	public void setOtherPhoto4(String otherPhoto4) {
		this.otherPhoto4 = otherPhoto4;
	}
	public String getOtherPhoto5() {
		return otherPhoto5;
	}
	public void setOtherPhoto5(String otherPhoto5) {
		this.otherPhoto5 = otherPhoto5;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPhysicalPhoto2() {
		return physicalPhoto2;
	}
	public void setPhysicalPhoto2(String physicalPhoto2) {
		this.physicalPhoto2 = physicalPhoto2;
	}
	public String getPhysicalPhoto3() {
		return physicalPhoto3;
	}
	public void setPhysicalPhoto3(String physicalPhoto3) {
		this.physicalPhoto3 = physicalPhoto3;
	}
}

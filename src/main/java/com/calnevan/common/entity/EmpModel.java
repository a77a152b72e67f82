/*
 * Mutable record of one employee's entry details: who (empId, empName, empOrgName), the requested
 * start day, contract and security-card flags, the contract end day and three photo references,
 * all Strings behind plain getters and setters. Unlike Emp it does not implement Serializable, so
 * writing it directly to an ObjectOutputStream throws NotSerializableException.
 */
package com.calnevan.common.entity;

/**
 * 入职会签记录
 */
public class EmpModel {

	private String id;
	private String empId;
	private String empName;
	private String empOrgName;
	/**
	 * Days are kept as unparsed Strings with no format enforced, so comparing applyWorkDay with
	 * contractEndDay means the caller must parse both.
	 */
	private String applyWorkDay;
	/**
	 * The has* fields are Strings, not booleans; this class defines no allowed values, and an
	 * unset flag is null.
	 */
	private String hasContract;
	private String hasSecurityCard;
	private String contractEndDay;
	private String contractPhoto1;
	private String contractPhoto2;
	private String securrityProvePhoto;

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

	public String getEmpOrgName() {
		return empOrgName;
	}

	public void setEmpOrgName(String empOrgName) {
		this.empOrgName = empOrgName;
	}

	public String getApplyWorkDay() {
		return applyWorkDay;
	}

	public void setApplyWorkDay(String applyWorkDay) {
		this.applyWorkDay = applyWorkDay;
	}

	public String getHasContract() {
		return hasContract;
	}

	public void setHasContract(String hasContract) {
		this.hasContract = hasContract;
	}

	public String getHasSecurityCard() {
		return hasSecurityCard;
	}

	public void setHasSecurityCard(String hasSecurityCard) {
		this.hasSecurityCard = hasSecurityCard;
	}

	public String getContractEndDay() {
		return contractEndDay;
	}

	public void setContractEndDay(String contractEndDay) {
		this.contractEndDay = contractEndDay;
	}

	public String getContractPhoto1() {
		return contractPhoto1;
	}

	public void setContractPhoto1(String contractPhoto1) {
		this.contractPhoto1 = contractPhoto1;
	}

	public String getContractPhoto2() {
		return contractPhoto2;
	}

	public void setContractPhoto2(String contractPhoto2) {
		this.contractPhoto2 = contractPhoto2;
	}

	public String getSecurrityProvePhoto() {
		return securrityProvePhoto;
	}

	public void setSecurrityProvePhoto(String securrityProvePhoto) {
		this.securrityProvePhoto = securrityProvePhoto;
	}
}

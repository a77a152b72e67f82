/*
 * Holds one person's staff record as a serializable JavaBean. Every value, including dates, flags
 * and the tmp fields, is a String that its getter and setter pass through unchanged, with no
 * validation or conversion. Several facts come as a code plus a display name, and the two are set
 * separately. The boolean select is the only non-String field and starts as false.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 人员档案 / 入职审批记录
 */
public class Approval implements Serializable {

	/**
	 * Kept at 1L so that serialized instances stay readable when fields change: a field the stream
	 * lacks reads back as null or false, and a field the class no longer has is skipped.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id and empId are separate values, and nothing in this class links them.
	 */
	private String id;
	private String empId;
	private String empName;
	private String sex;
	private String idCard;
	private String idCardAddr;
	private String birthDay;
	private String mobilePhone;
	private String workPhone;
	private String bankAccount;
	private String empOrg;
	/**
	 * empOrg and empOrgName are independent Strings, as are userType, userStatus and
	 * approvalStatus with their ...Name fields. Setting a code does not update its name, so
	 * callers must set both.
	 */
	private String empOrgName;
	private String pointRecId;
	private String pointName;
	private String position;
	private String userType;
	private String userTypeName;
	private String userStatus;
	private String userStatusName;
	private String approvalStatus;
	private String approvalStatusName;
	/**
	 * The day fields, like birthDay, validDate, invalidDate and createTime, are plain Strings. No
	 * format is parsed or checked here, so any range or ordering check must parse them first.
	 */
	private String applyWorkDay;
	private String workDay;
	private String dimissionDay;
	private String contractEndDay;
	/**
	 * hasContract, hasSecurityCard and insuranceStutas are Strings rather than booleans, so the
	 * value is kept exactly as received and null means it was never set.
	 */
	private String hasContract;
	private String hasSecurityCard;
	private String insuranceStutas;
	private String fileLocation;
	private String fileNumber;
	private String validDate;
	private String invalidDate;
	private String admin;
	private String password;
	private String sysPwd;
	/**
	 * These are Strings despite their names. A caller needing a number must parse the value, and
	 * Integer.parseInt throws NumberFormatException on non-numeric text.
	 */
	private String tmpInt1;
	private String tmpInt2;
	private String tmpInt3;
	private String tmpInt6;
	private String tmpVarchar7;
	private String tmpVarchar8;
	private String tmpVarchar9;
	/**
	 * Only the creator's name is kept here, with no matching id field.
	 */
	private String createEmpName;
	private String createTime;
	private String remark;
	/**
	 * These are opaque Strings, and nothing in this class reads or compares them.
	 */
	private String serverFlag;
	private String version;
	/**
	 * The field is not transient, so the selection travels with the object when it is serialized.
	 * A new instance starts unselected.
	 */
	private boolean select;// 列表中是否选中

	public String getId() {
		return id;
	}
	public void setId(String id) {
		// Like every setter in these entities, it stores the argument as given, including null.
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
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public String getIdCardAddr() {
		return idCardAddr;
	}
	public void setIdCardAddr(String idCardAddr) {
		this.idCardAddr = idCardAddr;
	}
	public String getBirthDay() {
		return birthDay;
	}
	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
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
	public String getBankAccount() {
		return bankAccount;
	}
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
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
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getUserTypeName() {
		return userTypeName;
	}
	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}
	public String getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
	public String getUserStatusName() {
		return userStatusName;
	}
	public void setUserStatusName(String userStatusName) {
		this.userStatusName = userStatusName;
	}
	public String getApprovalStatus() {
		return approvalStatus;
	}
	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}
	public String getApprovalStatusName() {
		return approvalStatusName;
	}
	public void setApprovalStatusName(String approvalStatusName) {
		this.approvalStatusName = approvalStatusName;
	}
	public String getApplyWorkDay() {
		return applyWorkDay;
	}
	public void setApplyWorkDay(String applyWorkDay) {
		this.applyWorkDay = applyWorkDay;
	}
	public String getWorkDay() {
		return workDay;
	}
	public void setWorkDay(String workDay) {
		this.workDay = workDay;
	}
	public String getDimissionDay() {
		return dimissionDay;
	}
	public void setDimissionDay(String dimissionDay) {
		this.dimissionDay = dimissionDay;
	}
	public String getContractEndDay() {
		return contractEndDay;
	}
	public void setContractEndDay(String contractEndDay) {
		this.contractEndDay = contractEndDay;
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
	public String getInsuranceStutas() {
		return insuranceStutas;
	}
	public void setInsuranceStutas(String insuranceStutas) {
		this.insuranceStutas = insuranceStutas;
	}
	public String getFileLocation() {
		return fileLocation;
	}
	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}
	public String getFileNumber() {
		return fileNumber;
	}
	public void setFileNumber(String fileNumber) {
		this.fileNumber = fileNumber;
	}
	public String getValidDate() {
		return validDate;
	}
	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}
	public String getInvalidDate() {
		return invalidDate;
	}
	public void setInvalidDate(String invalidDate) {
		this.invalidDate = invalidDate;
	}
	public String getAdmin() {
		return admin;
	}
	public void setAdmin(String admin) {
		this.admin = admin;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getSysPwd() {
		return sysPwd;
	}
	public void setSysPwd(String sysPwd) {
		this.sysPwd = sysPwd;
	}
	public String getTmpInt1() {
		return tmpInt1;
	}
	public void setTmpInt1(String tmpInt1) {
		this.tmpInt1 = tmpInt1;
	}
	public String getTmpInt2() {
		return tmpInt2;
	}
	public void setTmpInt2(String tmpInt2) {
		this.tmpInt2 = tmpInt2;
	}
	public String getTmpInt3() {
		return tmpInt3;
	}
	public void setTmpInt3(String tmpInt3) {
		this.tmpInt3 = tmpInt3;
	}
	public String getTmpInt6() {
		return tmpInt6;
	}
	public void setTmpInt6(String tmpInt6) {
		this.tmpInt6 = tmpInt6;
	}
	public String getTmpVarchar7() {
		return tmpVarchar7;
	}
	public void setTmpVarchar7(String tmpVarchar7) {
		this.tmpVarchar7 = tmpVarchar7;
	}
	public String getTmpVarchar8() {
		return tmpVarchar8;
	}
	public void setTmpVarchar8(String tmpVarchar8) {
		this.tmpVarchar8 = tmpVarchar8;
	}
	public String getTmpVarchar9() {
		return tmpVarchar9;
	}
	public void setTmpVarchar9(String tmpVarchar9) {
		this.tmpVarchar9 = tmpVarchar9;
	}
	public String getCreateEmpName() {
		return createEmpName;
	}
	public void setCreateEmpName(String createEmpName) {
		this.createEmpName = createEmpName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getServerFlag() {
		return serverFlag;
	}
	public void setServerFlag(String serverFlag) {
		this.serverFlag = serverFlag;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * The boolean getter uses the is prefix, which is the JavaBean form for boolean properties.
	 */
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
}

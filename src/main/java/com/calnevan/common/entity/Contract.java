/*
 * Serializable data object for a contract record. It holds String fields for the contract's
 * identity, type, amount, customer, dates, status and entry channel, plus audit fields recording
 * who created, modified and deleted it and when. Each non-static field has one getter and one
 * setter that copy the value without conversion or checks, so amounts and dates stay as whatever
 * text the caller supplied. Field names mix camelCase with capitalized and upper-case forms.
 * Accessor names follow those spellings, for example getSERVER_FLAG and getCREATE_EMP, so any code
 * that maps properties by accessor name sees exactly these names.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

public class Contract implements Serializable {
	private static final long serialVersionUID = 1L;
	private String contractNo;//合同编号
	
	
	private String contractName;//合同名称
	private String contractType;//合同类型
	/**
	 * Setters for capitalized fields such as this one assign without this. because the parameter
	 * name differs from the field only in the case of its first letter, so it does not hide the
	 * field.
	 */
	private String ContractTypeName;//合同类型名称
	/**
	 * The amount is kept as text, so any arithmetic or number formatting is left to the code that
	 * reads it.
	 */
	private String contractAmount;//合同金额
	private String customerNum;//客户统一编号
	private String customerName;//客户名称
	/**
	 * Start and end dates are free-form strings. Nothing here checks their format or that the end
	 * comes after the start.
	 */
	private String startDate;//开始时间
	private String endDate;//结束时间
	
	private String contractLine;//合同行别
	private String Contact;//联系人
	private String capitalPlan;//资金计划
	private String deliveryTime;//交收日期
	private String conNumber;//对账单号码
	private String Org;//录入渠道号
	private String orgName;//录入渠道名称
	/**
	 * The status id and its display name are separate fields, and nothing keeps them in step when
	 * only one is changed; the same holds for the type, channel and their names.
	 */
	private String States;//合同状态id
	private String statesName;//合同状态名称
	
	
	/**
	 * CREATE_EMP pairs with createTime, and the modify and delete fields follow the same
	 * who-and-when pattern. No method here fills any of them automatically.
	 */
	private String CREATE_EMP;	//人员编号	
	private String createTime;//创建时间
	private String MODIFY_EMP;//最后修改人人员编号	
    private String MODIFY_TIME;	//最后修改时间   	
    
    private String DELETE_EMP;	//删除人人员编号		
    private String DELETE_TIME;	//删除时间	
    
    private String Remark;	//备注	
    private String SERVER_FLAG;	//服务器flag		
    /**
     * VERSION is an ordinary String property with no role in Java serialization, which uses
     * serialVersionUID instead.
     */
    private String VERSION;	//版本号         
    private String DATA_CODE;	//数据编码     
	
	public String getContractNo() {
		return contractNo;
	}
	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}
	public String getContractName() {
		return contractName;
	}
	public void setContractName(String contractName) {
		this.contractName = contractName;
	}
	public String getContractType() {
		return contractType;
	}
	public void setContractType(String contractType) {
		this.contractType = contractType;
	}
	public String getContractTypeName() {
		return ContractTypeName;
	}
	public void setContractTypeName(String contractTypeName) {
		ContractTypeName = contractTypeName;
	}
	public String getContractAmount() {
		return contractAmount;
	}
	public void setContractAmount(String contractAmount) {
		this.contractAmount = contractAmount;
	}
	public String getCustomerNum() {
		return customerNum;
	}
	public void setCustomerNum(String customerNum) {
		this.customerNum = customerNum;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getContractLine() {
		return contractLine;
	}
	public void setContractLine(String contractLine) {
		this.contractLine = contractLine;
	}
	public String getContact() {
		return Contact;
	}
	public void setContact(String contact) {
		Contact = contact;
	}
	public String getCapitalPlan() {
		return capitalPlan;
	}
	public void setCapitalPlan(String capitalPlan) {
		this.capitalPlan = capitalPlan;
	}
	public String getDeliveryTime() {
		return deliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public String getConNumber() {
		return conNumber;
	}
	public void setConNumber(String conNumber) {
		this.conNumber = conNumber;
	}
	public String getOrg() {
		return Org;
	}
	public void setOrg(String org) {
		Org = org;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getStates() {
		return States;
	}
	public void setStates(String states) {
		States = states;
	}
	public String getStatesName() {
		return statesName;
	}
	public void setStatesName(String statesName) {
		this.statesName = statesName;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getSERVER_FLAG() {
		return SERVER_FLAG;
	}
	public void setSERVER_FLAG(String sERVER_FLAG) {
		SERVER_FLAG = sERVER_FLAG;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public String getDATA_CODE() {
		return DATA_CODE;
	}
	public void setDATA_CODE(String dATA_CODE) {
		DATA_CODE = dATA_CODE;
	}
	public String getCREATE_EMP() {
		return CREATE_EMP;
	}
	public void setCREATE_EMP(String cREATE_EMP) {
		CREATE_EMP = cREATE_EMP;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getMODIFY_EMP() {
		return MODIFY_EMP;
	}
	public void setMODIFY_EMP(String mODIFY_EMP) {
		MODIFY_EMP = mODIFY_EMP;
	}
	public String getMODIFY_TIME() {
		return MODIFY_TIME;
	}
	public void setMODIFY_TIME(String mODIFY_TIME) {
		MODIFY_TIME = mODIFY_TIME;
	}
	public String getDELETE_TIME() {
		return DELETE_TIME;
	}
	public void setDELETE_TIME(String dELETE_TIME) {
		DELETE_TIME = dELETE_TIME;
	}
	public String getDELETE_EMP() {
		return DELETE_EMP;
	}
	public void setDELETE_EMP(String dELETE_EMP) {
		DELETE_EMP = dELETE_EMP;
	}
	
	

}

/*
 * Mutable funding entry with an org name, a funds type name, an amount, a date and a remark.
 * amount is a String, so summing entries means parsing each one, and a null or non-numeric value
 * makes Double.parseDouble or new BigDecimal throw rather than count as zero.
 */
package com.calnevan.common.entity;

/**
 * 经费
 */
public class Founs {

	private String orgName;
	private String fundsTypeName;
	private String amount;
	private String fundsDate;
	private String remark;

	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getFundsTypeName() {
		return fundsTypeName;
	}
	public void setFundsTypeName(String fundsTypeName) {
		this.fundsTypeName = fundsTypeName;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getFundsDate() {
		return fundsDate;
	}
	public void setFundsDate(String fundsDate) {
		this.fundsDate = fundsDate;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}

/*
 * Carries a sale's totals as strings: total amount, discount and fixed amount. No arithmetic
 * happens here, so any relation between the three values is up to the caller.
 */
package com.calnevan.common.entity;

/**
 * 消费结算
 */
public class SaleAccount {

	private String totalAmount;
	private String discount;
	private String fixAmount;

	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getFixAmount() {
		return fixAmount;
	}
	public void setFixAmount(String fixAmount) {
		this.fixAmount = fixAmount;
	}
}

/*
 * Describes one ordered item line: food name, unit, price, quantity, amount, cancel reason and
 * creation time. All values are strings, so amount is stored as given and never derived from price
 * and quantity here; callers that compare them must parse first.
 */
package com.calnevan.common.entity;

/**
 * 点菜明细
 */
public class SaleItem {

	private String foodName;
	private String unit;
	private String price;
	private String quantity;
	private String amount;
	/**
	 * Spelled cancelreason with a lowercase r, so the accessors are getCancelreason and
	 * setCancelreason.
	 */
	private String cancelreason;
	private String createTime;

	public String getFoodName() {
		return foodName;
	}
	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getCancelreason() {
		return cancelreason;
	}
	public void setCancelreason(String cancelreason) {
		this.cancelreason = cancelreason;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

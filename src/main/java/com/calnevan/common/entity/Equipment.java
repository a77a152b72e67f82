/*
 * Pairs an item name with its count, both Strings; num is not parsed, so a caller reading it as a
 * number must handle null or non-numeric text.
 */
package com.calnevan.common.entity;

/**
 * 交接班物品
 */
public class Equipment {

	private String equipmentName;
	private String num;

	public String getEquipmentName() {
		return equipmentName;
	}
	public void setEquipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
}

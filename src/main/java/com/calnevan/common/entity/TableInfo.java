/*
 * Represents one dining table: id, table name, room name, a status and the sale id tied to it, all
 * strings. Each setter changes one field only, so nothing here ties the status to the sale id.
 * serialVersionUID is fixed at 1.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 餐桌
 */
public class TableInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String tableName;
	private String roomName;
	private String tableStatus;
	private String saleId;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public String getTableStatus() {
		return tableStatus;
	}
	public void setTableStatus(String tableStatus) {
		this.tableStatus = tableStatus;
	}
	public String getSaleId() {
		return saleId;
	}
	public void setSaleId(String saleId) {
		this.saleId = saleId;
	}
}

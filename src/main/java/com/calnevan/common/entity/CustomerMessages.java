/*
 * Holds one customer message as a serializable bean. It records who left the message, the room and
 * table names, the text, a status and a time, all as Strings.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 客人留言
 */
public class CustomerMessages implements Serializable {

	/**
	 * Kept at 1L so serialized messages stay readable when fields change: a missing field reads
	 * back as null.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String customerName;
	private String roomName;
	private String tableName;
	private String messageContent;
	/**
	 * messageStatus is free text here, and no allowed values are checked.
	 */
	private String messageStatus;
	private String messageTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getMessageStatus() {
		return messageStatus;
	}
	public void setMessageStatus(String messageStatus) {
		this.messageStatus = messageStatus;
	}
	public String getMessageTime() {
		return messageTime;
	}
	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}
}

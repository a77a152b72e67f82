/*
 * Holds one notification as String fields (id, title, send time, read marker and content) with
 * pass-through accessors. The class is not Serializable.
 */
package com.calnevan.common.entity;

/**
 * 推送消息
 */
public class ClientNotification {

	private String id;
	private String title;
	private String sendTime;
	/**
	 * hasReaded is a String, not a boolean, so whatever marker the source sends is stored
	 * unchanged.
	 */
	private String hasReaded;
	private String content;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public String getHasReaded() {
		return hasReaded;
	}
	public void setHasReaded(String hasReaded) {
		this.hasReaded = hasReaded;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}

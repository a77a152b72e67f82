/*
 * Serializable summary of one meeting: title, time, place, state, originator, recorder name and
 * id, remark and creation time, each a String with a plain getter and setter. The state is free
 * text here, with no allowed values or transitions enforced.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 会议
 */
public class Meeting implements Serializable {

	/**
	 * Fixed at 1L so older serialized meetings still read after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	/**
	 * meetingTime and createTime are unparsed Strings, so ordering meetings by time relies on
	 * their text format.
	 */
	private String meetingTime;
	private String meetingPlace;
	private String meetingState;
	private String originator;
	/**
	 * recorder and recorderId are set separately; nothing checks that the name belongs to that id.
	 */
	private String recorder;
	private String recorderId;
	private String remark;
	private String createTime;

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
	public String getMeetingTime() {
		return meetingTime;
	}
	public void setMeetingTime(String meetingTime) {
		this.meetingTime = meetingTime;
	}
	public String getMeetingPlace() {
		return meetingPlace;
	}
	public void setMeetingPlace(String meetingPlace) {
		this.meetingPlace = meetingPlace;
	}
	public String getMeetingState() {
		return meetingState;
	}
	public void setMeetingState(String meetingState) {
		this.meetingState = meetingState;
	}
	public String getOriginator() {
		return originator;
	}
	public void setOriginator(String originator) {
		this.originator = originator;
	}
	public String getRecorder() {
		return recorder;
	}
	public void setRecorder(String recorder) {
		this.recorder = recorder;
	}
	public String getRecorderId() {
		return recorderId;
	}
	public void setRecorderId(String recorderId) {
		this.recorderId = recorderId;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

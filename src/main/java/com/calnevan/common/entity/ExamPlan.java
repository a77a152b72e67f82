/*
 * Serializable holder for one scheduled exam: it links to an exam by examId and examName, names
 * the plan, and gives place, start and invalid times, duration, total and pass scores, a remark
 * and creator details. Every value is a String read and written through plain accessors, with
 * nothing checking that startTime precedes invalidTime or that passScore fits within sumScore.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 考试计划
 */
public class ExamPlan implements Serializable {

	/**
	 * Fixed at 1L so older serialized plans still read after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String examId;
	private String examName;
	/**
	 * The property is named planAnme in the field and both accessors, so anything that matches
	 * properties by name must use that exact spelling.
	 */
	private String planAnme;
	private String examAddr;
	private String startTime;
	private String invalidTime;
	/**
	 * examDuration, sumScore and passScore are Strings; checking a score against passScore needs
	 * numeric parsing, since as text "100" sorts before "60".
	 */
	private String examDuration;
	private String sumScore;
	private String passScore;
	private String remark;
	private String createEmp;
	private String createTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getExamId() {
		return examId;
	}
	public void setExamId(String examId) {
		this.examId = examId;
	}
	public String getExamName() {
		return examName;
	}
	public void setExamName(String examName) {
		this.examName = examName;
	}
	public String getPlanAnme() {
		return planAnme;
	}
	public void setPlanAnme(String planAnme) {
		this.planAnme = planAnme;
	}
	public String getExamAddr() {
		return examAddr;
	}
	public void setExamAddr(String examAddr) {
		this.examAddr = examAddr;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getInvalidTime() {
		return invalidTime;
	}
	public void setInvalidTime(String invalidTime) {
		this.invalidTime = invalidTime;
	}
	public String getExamDuration() {
		return examDuration;
	}
	public void setExamDuration(String examDuration) {
		this.examDuration = examDuration;
	}
	public String getSumScore() {
		return sumScore;
	}
	public void setSumScore(String sumScore) {
		this.sumScore = sumScore;
	}
	public String getPassScore() {
		return passScore;
	}
	public void setPassScore(String passScore) {
		this.passScore = passScore;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCreateEmp() {
		return createEmp;
	}
	public void setCreateEmp(String createEmp) {
		this.createEmp = createEmp;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

/*
 * Serializable holder pairing one question (title, content, remark, asker, and question type by id
 * and name) with its answer, answerer and answer time, all Strings behind plain accessors. The ask
 * and answer halves are set independently, so an unanswered entry simply has null answer fields.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 常见问题 / 意见反馈
 */
public class FeedbackBean implements Serializable {

	/**
	 * Fixed serial version; adding fields stays compatible with existing serialized data.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String remark;
	private String askEmp;
	/**
	 * Type id and type name are stored separately and nothing keeps them consistent.
	 */
	private String askTypeId;
	private String askTypeName;
	private String answer;
	private String answerEmp;
	private String answerTime;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getAskEmp() {
		return askEmp;
	}
	public void setAskEmp(String askEmp) {
		this.askEmp = askEmp;
	}
	public String getAskTypeId() {
		return askTypeId;
	}
	public void setAskTypeId(String askTypeId) {
		this.askTypeId = askTypeId;
	}
	public String getAskTypeName() {
		return askTypeName;
	}
	public void setAskTypeName(String askTypeName) {
		this.askTypeName = askTypeName;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getAnswerEmp() {
		return answerEmp;
	}
	public void setAnswerEmp(String answerEmp) {
		this.answerEmp = answerEmp;
	}
	public String getAnswerTime() {
		return answerTime;
	}
	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}
}

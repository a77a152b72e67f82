/*
 * Answer-sheet entry holding six String fields about a question, each exposed through a getter and
 * setter with no checks. Unlike the other entities in this package, it does not implement
 * Serializable, so it cannot be passed where a Serializable is required.
 */
package com.calnevan.common.entity;

/**
 * 答题卡实体
 */
public class AnswerSheet {
	private String quesType;
	private String quesId;
	private String quesState;
	private String quesIndex;
	private String quesCurrloca;
	private String sign;
	
	public String getQuesType() {
		return quesType;
	}
	public void setQuesType(String quesType) {
		this.quesType = quesType;
	}
	public String getQuesId() {
		return quesId;
	}
	public void setQuesId(String quesId) {
		this.quesId = quesId;
	}
	public String getQuesState() {
		return quesState;
	}
	public void setQuesState(String quesState) {
		this.quesState = quesState;
	}
	public String getQuesIndex() {
		return quesIndex;
	}
	public void setQuesIndex(String quesIndex) {
		this.quesIndex = quesIndex;
	}
	public String getQuesCurrloca() {
		return quesCurrloca;
	}
	public void setQuesCurrloca(String quesCurrloca) {
		this.quesCurrloca = quesCurrloca;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	
}

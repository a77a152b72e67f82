/*
 * Places one QuestionLib question on a test paper with its score and order, keeps a link back to
 * its TestPaperType, and carries a ck flag and a fixed string.
 */
package com.calnevan.common.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;

/**
 * 试卷试题
 */
public class TestPaperQuest {
	private String paperRecId;// 主键 null
	private TestPaperType parent;
	private QuestionLib questionLib;// 问题库
	private BigDecimal score;// 分数
	private Integer questOrder;// 排序
	
	/**
	 * A primitive boolean, so it reads false rather than null when JSON leaves it out.
	 */
	private boolean ck = false;
	private String fixed;
	
	
	public String getPaperRecId() {
		return paperRecId;
	}


	public void setPaperRecId(String paperRecId) {
		this.paperRecId = paperRecId;
	}

	/**
	 * fastjson leaves parent out when writing JSON, so no quest's output embeds its TestPaperType.
	 * setParent has no annotation, so reading JSON can still fill the field.
	 */
	@JSONField(serialize=false)
	public TestPaperType getParent() {
		return parent;
	}


	public void setParent(TestPaperType parent) {
		this.parent = parent;
	}


	public QuestionLib getQuestionLib() {
		return questionLib;
	}


	public void setQuestionLib(QuestionLib questionLib) {
		this.questionLib = questionLib;
	}


	public BigDecimal getScore() {
		return score;
	}


	public void setScore(BigDecimal score) {
		this.score = score;
	}


	public Integer getQuestOrder() {
		return questOrder;
	}


	public void setQuestOrder(Integer questOrder) {
		this.questOrder = questOrder;
	}


	public boolean isCk() {
		return ck;
	}


	public void setCk(boolean ck) {
		this.ck = ck;
	}


	public String getFixed() {
		return fixed;
	}


	public void setFixed(String fixed) {
		this.fixed = fixed;
	}

}

/*
 * Holds one question as it sits on one test paper: link keys, score, position, question text, the
 * employee's answer, the correct answer, an analysis and a list of QuestionDetail children. It is
 * a mutable bean with no checks or derived values, so any rule about ids, scores or answers is
 * kept by whoever fills it. Java serialization writes the children list along with the object, so
 * the list's elements must be serializable too.
 */
package com.calnevan.common.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷试题
 */
public class PaperQuestModel implements Serializable{
	/**
	 * A fixed UID keeps streams written before a field change readable afterwards, and changing it
	 * makes earlier streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The codes 10, 20 and 30 are distinct, so callers can switch on them to tell the question
	 * kinds apart.
	 */
	public static final int SINGLE = 10;
	/**判断*/
	public static final int TRUEORFALSE = 20;
	/**多选*/
	public static final int MULTLCHECK = 30;
	
	private String id;// 试卷试题id
	private String planRecId;// null  计划主键
	private String paperTypeRecId;// null 试卷类别组件主键
	private String paperTypeId;
	private String paperRecId;// null 试卷主键
	private String questionLibRecId;// null 题目库主键
	/**
	 * BigDecimal keeps a score such as 2.5 exact when callers add scores up, and it stays null
	 * until it is set.
	 */
	private BigDecimal score;// null 分数
	private Integer questOrder;// null 排序
	private String subject;// null 题目
	private String answerAnalysis;// null 答案解析
	
	public String getAnswerAnalysis() {
		return answerAnalysis;
	}

	public void setAnswerAnalysis(String answerAnalysis) {
		this.answerAnalysis = answerAnalysis;
	}

	private String empAnswer;// null 员工答案
	private String correctAnswer;// null 正确答案
	private Integer Loca;
	
	public Integer getLoca() {
		return Loca;
	}

	public void setLoca(Integer loca) {
		// The field Loca and the parameter loca differ only in letter case, so this assignment
		// reaches the field without needing this.
		Loca = loca;
	}

	/**
	 * 选中的答案
	 */
	private List<QuestionDetail> children = new ArrayList<QuestionDetail>();
	
	public String getPaperRecId() {
		return paperRecId;
	}

	public void setPaperRecId(String paperRecId) {
		this.paperRecId = paperRecId;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


	public String getPlanRecId() {
		return planRecId;
	}

	public void setPlanRecId(String planRecId) {
		this.planRecId = planRecId;
	}

	public String getPaperTypeRecId() {
		return paperTypeRecId;
	}

	public void setPaperTypeRecId(String paperTypeRecId) {
		this.paperTypeRecId = paperTypeRecId;
	}

	public String getQuestionLibRecId() {
		return questionLibRecId;
	}

	public void setQuestionLibRecId(String questionLibRecId) {
		this.questionLibRecId = questionLibRecId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getEmpAnswer() {
		return empAnswer;
	}

	public void setEmpAnswer(String empAnswer) {
		this.empAnswer = empAnswer;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	/**
	 * Returns the live list, not a copy, so a caller that adds to it changes this object. The list
	 * is non-null from construction unless setChildren was given null.
	 */
	public List<QuestionDetail> getChildren() {
		return children;
	}

	public void setChildren(List<QuestionDetail> children) {
		this.children = children;
	}

	public String getPaperTypeId() {
		return paperTypeId;
	}

	public void setPaperTypeId(String paperTypeId) {
		this.paperTypeId = paperTypeId;
	}

}

/*
 * Represents one answer choice of a question: an id, its order, the choice text and whether it is
 * selected. Unlike the string fields, choiceOrder starts at 0 and selected starts at false when a
 * new instance is made.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 试题选项
 */
public class QuestionDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private int choiceOrder;
	private String choiceContent;
	private boolean selected;

	public void setId(String id) {
		this.id = id;
	}
	public int getChoiceOrder() {
		return choiceOrder;
	}
	public void setChoiceOrder(int choiceOrder) {
		this.choiceOrder = choiceOrder;
	}
	public String getChoiceContent() {
		return choiceContent;
	}
	public void setChoiceContent(String choiceContent) {
		this.choiceContent = choiceContent;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

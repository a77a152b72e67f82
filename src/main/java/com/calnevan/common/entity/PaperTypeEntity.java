/*
 * Groups PaperQuestModel items under one type name; the children list is held by reference and is
 * null until set.
 */
package com.calnevan.common.entity;

import java.util.List;

/**
 * 试卷题型（含试题）
 */
public class PaperTypeEntity {

	private String typeName;
	private List<PaperQuestModel> children;

	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public List<PaperQuestModel> getChildren() {
		return children;
	}
	public void setChildren(List<PaperQuestModel> children) {
		this.children = children;
	}
}

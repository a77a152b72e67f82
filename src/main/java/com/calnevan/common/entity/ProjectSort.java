/*
 * Describes one project category by id, number, name and parent name, all strings, and carries its
 * list of ProjectSortStatus entries. The parent is kept only as a name, not as an object
 * reference.
 */
package com.calnevan.common.entity;

import java.util.List;

/**
 * 项目类别
 */
public class ProjectSort {

	private String id;
	private String projectSortNum;
	private String projectSortName;
	private String parentName;
	/**
	 * Null until setProjectSortStatusList is called; the getter hands back this same list, so
	 * changes made through it alter this object.
	 */
	private List<ProjectSortStatus> projectSortStatusList;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProjectSortNum() {
		return projectSortNum;
	}
	public void setProjectSortNum(String projectSortNum) {
		this.projectSortNum = projectSortNum;
	}
	public String getProjectSortName() {
		return projectSortName;
	}
	public void setProjectSortName(String projectSortName) {
		this.projectSortName = projectSortName;
	}
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	public List<ProjectSortStatus> getProjectSortStatusList() {
		return projectSortStatusList;
	}
	public void setProjectSortStatusList(List<ProjectSortStatus> projectSortStatusList) {
		this.projectSortStatusList = projectSortStatusList;
	}
}

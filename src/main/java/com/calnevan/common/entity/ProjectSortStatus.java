/*
 * Links one project category to one status code, with a display name, a sort order and a remark,
 * as a plain mutable bean. The category is held twice, as the projectSort object and as
 * projectSortId, and neither setter updates the other.
 */
package com.calnevan.common.entity;

/**
 * 项目类别，项目状态对应表
 */
public class ProjectSortStatus {
	private String id;// 主键 null
	
	private ProjectSort projectSort;//项目类别
	private String projectSortId;// 项目类别
	private Integer sortStatus;// 项目状态码
	private Integer sortOrder;//排序
	private String remark;// 备注
	
	/**
	 * Set on its own and never derived from sortStatus here, so the two can disagree if only one
	 * of them is updated.
	 */
	private String sortStatusName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getProjectSortId() {
		return projectSortId;
	}

	public void setProjectSortId(String projectSortId) {
		this.projectSortId = projectSortId;
	}

	public Integer getSortStatus() {
		return sortStatus;
	}

	public void setSortStatus(Integer sortStatus) {
		this.sortStatus = sortStatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ProjectSort getProjectSort() {
		return projectSort;
	}

	public void setProjectSort(ProjectSort projectSort) {
		this.projectSort = projectSort;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getSortStatusName() {
		return sortStatusName;
	}

	public void setSortStatusName(String sortStatusName) {
		this.sortStatusName = sortStatusName;
	}

}

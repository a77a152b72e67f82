/*
 * Holds one test paper header: its id, title, type name, organization name, question count, total
 * score, remark, version, and who created it and when. It carries no questions itself, and the
 * count and score are plain strings that are never recomputed here.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 试卷
 */
public class TestPaper implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String paperTitle;
	private String typeName;
	private String orgName;
	/**
	 * Both totals are strings, so summing or comparing them needs parsing first; compared as text,
	 * "100" sorts before "90".
	 */
	private String sumQuest;
	private String sumScore;
	private String remark;
	private String version;
	private String createEmp;
	private String createTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPaperTitle() {
		return paperTitle;
	}
	public void setPaperTitle(String paperTitle) {
		this.paperTitle = paperTitle;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getSumQuest() {
		return sumQuest;
	}
	public void setSumQuest(String sumQuest) {
		this.sumQuest = sumQuest;
	}
	public String getSumScore() {
		return sumScore;
	}
	public void setSumScore(String sumScore) {
		this.sumScore = sumScore;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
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

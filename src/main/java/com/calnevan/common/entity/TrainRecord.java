/*
 * Holds one training record: its content, data code, a server flag, version, creator and modifier
 * audit fields, and the list of Photos attached to it as children. Unlike most of the beans beside
 * it, it is not Serializable, although its Photos children are.
 */
package com.calnevan.common.entity;

import java.util.List;

/**
 * 培训记录
 */
public class TrainRecord {

	private String id;
	private String trainContent;
	private String dataCode;
	private String serverFlag;
	private String version;
	private String createEmp;
	private String createTime;
	private String modifyEmp;
	private String modifyTime;
	/**
	 * Null until setChildren is called; the getter returns this same list, so adding a Photos
	 * entry through it changes the record in place. An empty list and null are different states,
	 * and callers must handle both.
	 */
	private List<Photos> children;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTrainContent() {
		return trainContent;
	}
	public void setTrainContent(String trainContent) {
		this.trainContent = trainContent;
	}
	public String getDataCode() {
		return dataCode;
	}
	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
	}
	public String getServerFlag() {
		return serverFlag;
	}
	public void setServerFlag(String serverFlag) {
		this.serverFlag = serverFlag;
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
	public String getModifyEmp() {
		return modifyEmp;
	}
	public void setModifyEmp(String modifyEmp) {
		this.modifyEmp = modifyEmp;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public List<Photos> getChildren() {
		return children;
	}
	public void setChildren(List<Photos> children) {
		this.children = children;
	}
}

/*
 * Carries one photo type record as a mutable bean of strings: name, path, ordering, data code,
 * remark, version, and creator and modifier audit fields. It implements Serializable, so instances
 * can go through Java serialization. Every field is a String, so callers must convert values such
 * as typeOrder and version before using them as numbers.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 拍摄类型
 */
public class PhotoType implements Serializable {

	/**
	 * Fixed at 1, so Java serialization still reads older streams after a field is added; the new
	 * field then comes back null.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String photoName;
	private String photoPath;
	/**
	 * Held as a String, so sorting on it compares text: "10" sorts before "9" unless the caller
	 * parses it first.
	 */
	private String typeOrder;
	private String dataCode;
	private String remark;
	private String version;
	private String createEmp;
	private String createTime;
	private String modifyEmp;
	private String modifyTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhotoName() {
		return photoName;
	}
	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}
	public String getPhotoPath() {
		return photoPath;
	}
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	public String getTypeOrder() {
		return typeOrder;
	}
	public void setTypeOrder(String typeOrder) {
		this.typeOrder = typeOrder;
	}
	public String getDataCode() {
		return dataCode;
	}
	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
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
}

/*
 * Describes one knowledge base list item by id, subject and type; type is kept as a free string,
 * and nothing here restricts its values.
 */
package com.calnevan.common.entity.doc;

/**
 * 知识库列表项（目录或文件）
 */
public class DocInfo {

	private String id;
	private String subject;
	private String type;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}

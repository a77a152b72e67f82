/*
 * Names one knowledge base folder by id and typeName, both strings that start null.
 */
package com.calnevan.common.entity.doc;

/**
 * 知识库目录
 */
public class DocType {

	private String id;
	private String typeName;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}

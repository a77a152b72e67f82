/*
 * Holds one document attachment's file path; it is Serializable with serialVersionUID fixed at 1.
 */
package com.calnevan.common.entity.doc;

import java.io.Serializable;

/**
 * 文档附件
 */
public class DocAttach implements Serializable {

	private static final long serialVersionUID = 1L;

	private String filePath;

	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}

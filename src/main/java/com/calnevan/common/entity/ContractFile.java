/*
 * Pairs a file's display name with its path as two Strings, with pass-through accessors and no
 * validation.
 */
package com.calnevan.common.entity;

/**
 * 合同 / 政策附件
 */
public class ContractFile {

	private String fileName;
	private String filePath;

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}

/*
 * Groups the contents of one knowledge base folder: a list of DocType folders and a list of
 * DocLibrary documents, each null until set.
 */
package com.calnevan.common.entity.doc;

import java.util.List;

/**
 * 知识库目录内容
 */
public class DocModel {

	private List<DocType> docTypes;
	private List<DocLibrary> docLibraries;

	public List<DocType> getDocTypes() {
		return docTypes;
	}
	public void setDocTypes(List<DocType> docTypes) {
		this.docTypes = docTypes;
	}
	public List<DocLibrary> getDocLibraries() {
		return docLibraries;
	}
	public void setDocLibraries(List<DocLibrary> docLibraries) {
		this.docLibraries = docLibraries;
	}
}

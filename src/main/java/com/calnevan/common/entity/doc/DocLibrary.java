/*
 * Holds one knowledge base document: its id, subject and the list of DocAttach attachments. The
 * getter returns the stored list itself, which is null until set. Serialization needs the list and
 * its items to be serializable too.
 */
package com.calnevan.common.entity.doc;

import java.io.Serializable;
import java.util.List;

/**
 * 知识库文档
 */
public class DocLibrary implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String subject;
	private List<DocAttach> docAttaches;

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
	public List<DocAttach> getDocAttaches() {
		return docAttaches;
	}
	public void setDocAttaches(List<DocAttach> docAttaches) {
		this.docAttaches = docAttaches;
	}
}

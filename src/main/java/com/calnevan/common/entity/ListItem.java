/*
 * Mutable list row with two ids (id, recId), a name, caption, ncaption, an alpha value and three
 * more String slots: cclc, ccyl and tempInfo. No field is derived from another; alpha in
 * particular is stored as given rather than computed from name or caption, so callers grouping
 * rows by it must fill it themselves.
 */
package com.calnevan.common.entity;

/**
 * 按字母索引的列表项
 */
public class ListItem {

	private String id;
	private String recId;
	private String name;
	private String caption;
	private String ncaption;
	private String alpha;
	private String cclc;
	private String ccyl;
	private String tempInfo;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRecId() {
		return recId;
	}
	public void setRecId(String recId) {
		this.recId = recId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public String getNcaption() {
		return ncaption;
	}
	public void setNcaption(String ncaption) {
		this.ncaption = ncaption;
	}
	public String getAlpha() {
		return alpha;
	}
	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}
	public String getCclc() {
		return cclc;
	}
	public void setCclc(String cclc) {
		this.cclc = cclc;
	}
	public String getCcyl() {
		return ccyl;
	}
	public void setCcyl(String ccyl) {
		this.ccyl = ccyl;
	}
	public String getTempInfo() {
		return tempInfo;
	}
	public void setTempInfo(String tempInfo) {
		this.tempInfo = tempInfo;
	}
}

/*
 * Mutable menu node with an id, a parentId and parentName linking it to another node, plus number,
 * name, function, icon, identity, level, order, type, disabled and ck. The tree exists only
 * through parentId: there is no children list or lookup here, so building or walking the hierarchy
 * is left to callers.
 */
package com.calnevan.common.entity;

/**
 * 菜单
 */
public class MenuInfo {

	private String id;
	private String parentId;
	/**
	 * parentName is set alongside parentId and is not refreshed when the parent itself changes.
	 */
	private String parentName;
	private String menuNo;
	private String menuName;
	private String menuFunc;
	private String menuIcon;
	private String menuIdentity;
	private String menuLevel;
	/**
	 * menuLevel and menuOrder are Strings; sorting by menuOrder as text puts "10" before "2".
	 */
	private String menuOrder;
	private String menuType;
	/**
	 * disabled is a String, so its meaning depends on the values callers write; this class defines
	 * none.
	 */
	private String disabled;
	private String ck;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	public String getMenuNo() {
		return menuNo;
	}
	public void setMenuNo(String menuNo) {
		this.menuNo = menuNo;
	}
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public String getMenuFunc() {
		return menuFunc;
	}
	public void setMenuFunc(String menuFunc) {
		this.menuFunc = menuFunc;
	}
	public String getMenuIcon() {
		return menuIcon;
	}
	public void setMenuIcon(String menuIcon) {
		this.menuIcon = menuIcon;
	}
	public String getMenuIdentity() {
		return menuIdentity;
	}
	public void setMenuIdentity(String menuIdentity) {
		this.menuIdentity = menuIdentity;
	}
	public String getMenuLevel() {
		return menuLevel;
	}
	public void setMenuLevel(String menuLevel) {
		this.menuLevel = menuLevel;
	}
	public String getMenuOrder() {
		return menuOrder;
	}
	public void setMenuOrder(String menuOrder) {
		this.menuOrder = menuOrder;
	}
	public String getMenuType() {
		return menuType;
	}
	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}
	public String getDisabled() {
		return disabled;
	}
	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}
	public String getCk() {
		return ck;
	}
	public void setCk(String ck) {
		this.ck = ck;
	}
}

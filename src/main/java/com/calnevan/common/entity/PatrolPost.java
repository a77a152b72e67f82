/*
 * Mutable post record: id, post number and name, a post type by id and name, and three flags,
 * autoLogin, hasFloor and hasPlace. All are plain Strings with direct accessors and no validation.
 */
package com.calnevan.common.entity;

/**
 * 岗位
 */
public class PatrolPost {

	private String id;
	private String postNo;
	private String postName;
	private String postTypeId;
	private String postTypeName;
	/**
	 * The three flags are Strings, not booleans: each starts null, and this class fixes no true or
	 * false values, so readers must match whatever text writers store.
	 */
	private String autoLogin;
	private String hasFloor;
	private String hasPlace;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPostNo() {
		return postNo;
	}
	public void setPostNo(String postNo) {
		this.postNo = postNo;
	}
	public String getPostName() {
		return postName;
	}
	public void setPostName(String postName) {
		this.postName = postName;
	}
	public String getPostTypeId() {
		return postTypeId;
	}
	public void setPostTypeId(String postTypeId) {
		this.postTypeId = postTypeId;
	}
	public String getPostTypeName() {
		return postTypeName;
	}
	public void setPostTypeName(String postTypeName) {
		this.postTypeName = postTypeName;
	}
	public String getAutoLogin() {
		return autoLogin;
	}
	public void setAutoLogin(String autoLogin) {
		this.autoLogin = autoLogin;
	}
	public String getHasFloor() {
		return hasFloor;
	}
	public void setHasFloor(String hasFloor) {
		this.hasFloor = hasFloor;
	}
	public String getHasPlace() {
		return hasPlace;
	}
	public void setHasPlace(String hasPlace) {
		this.hasPlace = hasPlace;
	}
}

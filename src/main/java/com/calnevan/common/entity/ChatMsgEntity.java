/*
 * Holds one chat message's fields as Strings plus a boolean flag. MessageDB writes these into its
 * per-conversation tables and rebuilds entities from them. The full constructor sets every field
 * except orgData, so messages read back from the database always have a null orgData. The
 * no-argument constructor leaves all Strings null and the flag true.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 即时通讯信息实体类
 * 
 */
public class ChatMsgEntity implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String authTypeId;
	private String authTypeName;
	private String orgData;
	private String orgDataName;
	private String sendTarget;
	private String sendTargetName;
	private String content;
	private String createTime;
	private String createEmp;

	/**
	 * Defaults to true. MessageDB stores it as 1 when true and 0 when false, and reads only a
	 * stored 1 back as true.
	 */
	private boolean isComMeg = true;


	public ChatMsgEntity ()
	{
	}

	/**
	 * The parameter order differs from the field order and puts sendTarget before sendTargetName.
	 * MessageDB's getMsg passes its column values in this same order, so both must change
	 * together.
	 */
	public ChatMsgEntity (   String authTypeId,String authTypeName,   String orgDataName, String sendTarget ,String sendTargetName,String content ,String createTime ,String createEmp ,
			boolean isComMsg)
	{
		super();
		 this.authTypeId= authTypeId ;
		 this.authTypeName=authTypeName ;
		 this.orgDataName= orgDataName ;
		 this.sendTargetName=sendTargetName ;
		 this.sendTarget=sendTarget ;
		 this.content=content ; 
		 this.createTime=createTime ;
		 this.createEmp =createEmp  ;
		 this.isComMeg = isComMsg;
	}

	public String getAuthTypeId() {
		return authTypeId;
	}

	public void setAuthTypeId(String authTypeId) {
		this.authTypeId = authTypeId;
	}
	public String getAuthTypeName() {
		return authTypeName;
	}

	public void setAuthTypeName(String authTypeName) {
		this.authTypeName = authTypeName;
	}
	
	
	public String getOrgData() {
		return orgData;
	}

	public void setOrgData(String orgData) {
		this.orgData = orgData;
	}

	public String getOrgDataName() {
		return orgDataName;
	}

	public void setOrgDataName(String orgDataName) {
		this.orgDataName = orgDataName;
	}
	
	public String getSendTarget() {
		return sendTarget;
	}

	public void setSendTarget(String sendTarget) {
		this.sendTarget = sendTarget;
	}
	
	public String getSendTargetName() {
		return sendTargetName;
	}

	public void setSendTargetName(String sendTargetName) {
		this.sendTargetName = sendTargetName;
	}

	

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateEmp() {
		return createEmp;
	}

	public void setCreateEmp(String createEmp) {
		this.createEmp = createEmp;
	}
	
	/**
	 * getMsgType and setMsgType expose isComMeg under a different name. The value is a two-state
	 * boolean, not a type code.
	 */
	public boolean getMsgType()
	{
		return isComMeg;
	}

	public void setMsgType(boolean isComMsg)
	{
		isComMeg = isComMsg;
	}

}

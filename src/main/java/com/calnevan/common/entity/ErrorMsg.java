/*
 * Holds a message and an int code; errorCode defaults to 0 when never set, so 0 cannot be told
 * apart from an absent code.
 */
package com.calnevan.common.entity;

/**
 * 服务器返回的错误信息
 */
public class ErrorMsg {

	private String errorMsg;
	private int errorCode;

	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}

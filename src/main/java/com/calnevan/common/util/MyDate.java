/*
 * Supplies the timestamp for a chat message: the current local time as yyyy-MM-dd HH:mm:ss.
 */
package com.calnevan.common.util;

/**
 * 聊天消息的发送时间
 */
public class MyDate {

	private MyDate() {
	}

	public static String getDateEN() {
		return Utils.getCurrentDateTime();
	}
}

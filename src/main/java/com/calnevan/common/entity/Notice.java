package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 通知公告
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;
}

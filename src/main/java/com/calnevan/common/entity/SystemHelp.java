package com.calnevan.common.entity;

/**
 * 系统帮助
 */
public class SystemHelp {
}

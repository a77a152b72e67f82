/*
 * Holds the three JSON key strings that CompressService reads from the compression info string.
 */
package com.calnevan.common.service;

/**
 * 图片压缩信息，以json串来传递
 */
public class CompressInfo {

	public static String sourcePahtKey = "sourcePath";
	public static String destPathKey = "destPathKey";
	public static String sizeLimetedKey = "sizeLimtedKey";

}

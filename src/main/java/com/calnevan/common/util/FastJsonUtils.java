/*
 * Thin wrappers over fastjson parsing. getBeanList always returns a new ArrayList, which is empty
 * when parseArray yields null, so callers can add to it without a null check.
 */
package com.calnevan.common.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson 解析 JSON 为实体
 */
public class FastJsonUtils {

	private FastJsonUtils() {
	}

	/**
	 * JSON 数组解析为实体列表(ArrayList)
	 */
	public static <T> List<T> getBeanList(String json, Class<T> clazz) {
		List<T> list = JSON.parseArray(json, clazz);
		return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
	}

	public static <T> T getSingleBean(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}
}

/*
 * Converts between org.json trees and plain Java collections in both directions, recursing through
 * nested values. toJSON builds JSONObject and JSONArray from maps and iterables. toMap and toList
 * go the other way through fromJson, which turns every scalar into its string form.
 */
package com.calnevan.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json 与 Map/List 之间的转换。
 * JSON 对象转为 HashMap，数组转为 List，其它值转为字符串(null 为空串)，
 * 调用方按 HashMap&lt;String, String&gt; 读取各行。
 */
public class JsonHelper {

	private JsonHelper() {
	}

	/**
	 * Map 转为 JSONObject，List 转为 JSONArray，其它值原样返回
	 */
	public static Object toJSON(Object object) throws JSONException {
		if (object instanceof Map) {
			JSONObject json = new JSONObject();
			Map<?, ?> map = (Map<?, ?>) object;
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				// Keys are turned into strings with String.valueOf, so a null key becomes "null".
				json.put(String.valueOf(entry.getKey()), toJSON(entry.getValue()));
			}
			return json;
		} else if (object instanceof Iterable) {
			JSONArray json = new JSONArray();
			for (Object value : (Iterable<?>) object) {
				json.put(toJSON(value));
			}
			return json;
		}
		// Scalars and null are returned unchanged, for JSONObject.put or JSONArray.put to store.
		return object;
	}

	public static List<Object> toList(JSONArray array) throws JSONException {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			list.add(fromJson(array.get(i)));
		}
		return list;
	}

	public static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, fromJson(object.get(key)));
		}
		return map;
	}

	private static Object fromJson(Object json) throws JSONException {
		if (json instanceof JSONObject) {
			return toMap((JSONObject) json);
		} else if (json instanceof JSONArray) {
			return toList((JSONArray) json);
		} else if (json == null || json == JSONObject.NULL) {
			return "";
		}
		// Numbers and booleans become text: 12.5 gives "12.5" and true gives "true".
		return String.valueOf(json);
	}
}

/*
 * Holds every table as a synchronized list in one map, built by parsing the data file with field
 * order kept. On loading, "{n}" day offsets in string values are expanded to yyyy-MM-dd dates, and
 * rows are merged by collection name. Lookups scan linearly and return new lists holding the live
 * rows, so an edit to a returned row changes the table. An inserted row without an id gets the
 * next number from a counter starting at 100000, skipping any id already taken. page slices by
 * 1-based page and clamps both ends, so a page past the end comes back empty.
 */
package com.calnevan.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The data of the server stand-in (part of the stand-in for the app's server), in memory per
 * server instance. Loaded from stubs/server/data.json: one object whose keys are the areas
 * ("core", "hr", "leave", ...), each an object of collection name → array of rows; collections of
 * the same name in several areas are merged into one table. Rows are fastjson JSONObjects and are
 * changed in place by the handlers (e.g. a status on approve).
 * <p>
 * Dates in the rows may be written relative to the day the stand-in starts: "{0}" is today, "{-1}"
 * yesterday, e.g. "{0} 08:00:00"; every string value of a row is expanded on loading.
 * <p>
 * The file is the system property {@code stub.data}, else stubs/server/data.json under the working
 * directory, else the classpath resource /com/calnevan/stub/data.json.
 * <p>
 * Tables of the core area: users, orgs, menus, dicts, guardPoints, patrolPosts, and those filled
 * by calls: uploads, onlineUsers, exceptionLogs. Login reads today's (else the last) row of
 * schedulingDuty whose empRecId (or empId) is the user's.
 */
public final class Store {

	private static final Pattern DAY = Pattern.compile("\\{([+-]?\\d+)\\}");

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final AtomicLong seq = new AtomicLong(100000);

	Store(String json) {
		JSONObject areas = JSON.parseObject(json, Feature.OrderedField);
		for (String area : areas.keySet()) {
			JSONObject collections = areas.getJSONObject(area);
			for (String name : collections.keySet()) {
				JSONArray rows = collections.getJSONArray(name);
				for (int i = 0; i < rows.size(); i++) {
					JSONObject row = rows.getJSONObject(i);
					for (Map.Entry<String, Object> e : row.entrySet()) {
						if (e.getValue() instanceof String) {
							e.setValue(relative((String) e.getValue()));
						}
					}
					table(name).add(row);
				}
			}
		}
	}

	static Store load() {
		try {
			String p = System.getProperty("stub.data");
			File f = new File(p != null ? p : "stubs/server/data.json");
			if (f.isFile()) {
				return new Store(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			}
			try (InputStream in = Store.class.getResourceAsStream("data.json")) {
				if (in == null) {
					throw new IllegalStateException("server stand-in data not found: " + f.getAbsolutePath());
				}
				return new Store(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The live rows of a table (created empty when unknown); lock the Store to change it while others may. */
	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> t = tables.get(name);
		if (t == null) {
			t = Collections.synchronizedList(new ArrayList<JSONObject>());
			tables.put(name, t);
		}
		return t;
	}

	/** Adds a row, giving it a unique "id" when it has none; returns the row. */
	public synchronized JSONObject insert(String table, JSONObject row) {
		String id = row.getString("id");
		if (id == null || id.isEmpty()) {
			do {
				id = newId();
			} while (byId(table, id) != null);
			row.put("id", id);
		}
		table(table).add(row);
		return row;
	}

	/** The row whose "id" is id, or null. */
	public synchronized JSONObject byId(String table, String id) {
		if (id == null) {
			return null;
		}
		for (JSONObject row : table(table)) {
			if (id.equals(row.getString("id"))) {
				return row;
			}
		}
		return null;
	}

	/** The rows whose field equals value exactly (ids like "ps1" and "ps10" kept apart). A new list of the live rows. */
	public synchronized List<JSONObject> rows(String table, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (value.equals(row.getString(key))) {
				out.add(row);
			}
		}
		return out;
	}

	/**
	 * The rows matching every non-empty filter: the row's field equals or contains the filter's
	 * value (a search field the user left empty filters nothing). A new list of the live rows.
	 */
	public synchronized List<JSONObject> where(String table, Map<String, String> filters) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			boolean match = true;
			for (Map.Entry<String, String> f : filters.entrySet()) {
				String v = f.getValue();
				String field = row.getString(f.getKey());
				if (v != null && !v.isEmpty() && (field == null || !field.contains(v))) {
					match = false;
					break;
				}
			}
			if (match) {
				out.add(row);
			}
		}
		return out;
	}

	/**
	 * One page of rows as the query asks: rows + page, or pageSize + pageNo (pages count from 1);
	 * all rows when neither size is given.
	 */
	public static List<JSONObject> page(List<JSONObject> rows, Req r) {
		int size = r.intParam("rows", r.intParam("pageSize", 0));
		if (size <= 0) {
			return rows;
		}
		int page = Math.max(1, r.query.containsKey("rows") ? r.intParam("page", 1) : r.intParam("pageNo", 1));
		int from = Math.min(rows.size(), (page - 1) * size);
		return new ArrayList<JSONObject>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** A copy of the rows, newest createTime first. */
	public static List<JSONObject> newestFirst(List<JSONObject> rows) {
		List<JSONObject> out;
		synchronized (rows) {
			out = new ArrayList<JSONObject>(rows);
		}
		Collections.sort(out, (a, b) -> String.valueOf(b.getString("createTime")).compareTo(String.valueOf(a.getString("createTime"))));
		return out;
	}

	/** The rows whose field (a time starting with yyyy-MM-dd) falls on or between the given days; an empty day is open. */
	public static List<JSONObject> inRange(List<JSONObject> rows, String field, String from, String to) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			String v = String.valueOf(row.getString(field));
			if ((from.isEmpty() || v.compareTo(from) >= 0) && (to.isEmpty() || v.compareTo(to + "~") <= 0)) {
				out.add(row);
			}
		}
		return out;
	}

	/** A new unique id. */
	public String newId() {
		return String.valueOf(seq.incrementAndGet());
	}

	private static String relative(String v) {
		Matcher m = DAY.matcher(v);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString());
		}
		return m.appendTail(sb).toString();
	}
}

package com.calnevan.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the server stand-in (part of the stand-in for the app's server): path, query,
 * body, uploaded files and the signed-in user of the {@code auth} header.
 */
public final class Req {

	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	/** "GET" or "POST". */
	public final String method;
	/** The path without the query, e.g. "/eidpws/system/user/login". */
	public final String path;
	/** The query, key → values in order. The app sends values raw (not URL-encoded); a key without '=' has value "". */
	public final Map<String, List<String>> query;
	/** The body as UTF-8 text ("" for GET and for multipart uploads). */
	public final String body;

	private final Map<String, String> files = new LinkedHashMap<String, String>();
	private final JSONObject user;

	Req(HttpExchange ex, StubServer server) throws IOException {
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getPath();
		query = parseQuery(ex.getRequestURI().getRawQuery());
		byte[] bytes;
		try (InputStream in = ex.getRequestBody()) {
			bytes = in.readAllBytes();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			readParts(bytes, type.replaceFirst(".*boundary=\"?([^\";]*).*", "$1"), server);
			body = "";
		} else {
			body = new String(bytes, StandardCharsets.UTF_8);
		}
		// auth = Base64 of the headparam "Y;empId;empName;password;...": fields 1 and 3 sign in.
		JSONObject u = null;
		String auth = ex.getRequestHeaders().getFirst("auth");
		if (auth != null) {
			try {
				String[] f = new String(Base64.getDecoder().decode(auth.trim()), StandardCharsets.UTF_8).split(";", -1);
				if (f.length > 3) {
					u = server.userFor(f[1], f[3]);
				}
			} catch (IllegalArgumentException ignored) {
			}
		}
		user = u;
	}

	/** The first value of a query key, "" when absent. */
	public String param(String key) {
		List<String> v = query.get(key);
		return v == null || v.isEmpty() ? "" : v.get(0);
	}

	/** The values of these query keys ("" when absent), as filters for {@link Store#where}. */
	public Map<String, String> params(String... keys) {
		Map<String, String> f = new LinkedHashMap<String, String>();
		for (String k : keys) {
			f.put(k, param(k));
		}
		return f;
	}

	/** A query key as an int, def when absent or not a number. */
	public int intParam(String key, int def) {
		try {
			return Integer.parseInt(param(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The body as a JSON object, null when empty (throws when it is other JSON). */
	public JSONObject json() {
		return body.trim().isEmpty() ? null : JSON.parseObject(body);
	}

	/** The body as any JSON (JSONObject, JSONArray, String...), null when empty. */
	public Object jsonAny() {
		return body.trim().isEmpty() ? null : JSON.parse(body);
	}

	/** The users row signed in by the auth header, null when there is none or it doesn't match. */
	public JSONObject user() {
		return user;
	}

	/**
	 * The uploaded files: multipart part name → the path they are served under, "/upload" + the
	 * file name the app sent (e.g. "/upload/hire/123.jpg"); {@link StubServer#file} gives the saved
	 * file.
	 */
	public Map<String, String> files() {
		return Collections.unmodifiableMap(files);
	}

	private void readParts(byte[] bytes, String boundary, StubServer server) throws IOException {
		// ISO-8859-1 maps each byte to one char, so the text can be cut and turned back into bytes.
		String all = new String(bytes, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		int pos = all.indexOf(delim);
		while (pos >= 0 && !all.startsWith("--", pos + delim.length())) {
			int start = all.indexOf("\r\n", pos) + 2;
			int next = all.indexOf("\r\n" + delim, start);
			int split = all.indexOf("\r\n\r\n", start);
			if (start < 2 || next < 0 || split < 0 || split > next) {
				break;
			}
			String head = new String(all.substring(start, split).getBytes(StandardCharsets.ISO_8859_1),
					StandardCharsets.UTF_8);
			byte[] data = all.substring(split + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = NAME.matcher(head);
			Matcher fileName = FILENAME.matcher(head);
			String key = name.find() ? name.group(1) : "";
			if (fileName.find()) {
				String fn = fileName.group(1).isEmpty() ? key : fileName.group(1);
				String served = "/upload" + (fn.startsWith("/") ? fn : "/" + fn);
				File f = server.file(served);
				f.getParentFile().mkdirs();
				Files.write(f.toPath(), data);
				files.put(key, served);
			} else {
				add(query, key, new String(data, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}

	private static Map<String, List<String>> parseQuery(String raw) {
		Map<String, List<String>> q = new LinkedHashMap<String, List<String>>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				add(q, decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		return q;
	}

	private static void add(Map<String, List<String>> q, String key, String value) {
		List<String> v = q.get(key);
		if (v == null) {
			v = new ArrayList<String>();
			q.put(key, v);
		}
		v.add(value);
	}

	/** Decodes %XX escapes when they decode cleanly ('+' stays '+': the app never encodes). */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}

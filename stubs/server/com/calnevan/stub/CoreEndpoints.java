/*
 * Registers the core handlers on the StubServer, all reading and writing the one Store from
 * s.store(). Login checks the name and password through userFor and picks the user's first duty
 * dated today, or else the last duty matching the user. It attaches that duty's post, or the
 * user's own post if the duty has none. It then replaces the user's onlineUsers row while holding
 * the store's lock, and logout removes that row the same way. Menus keep level-1 entries whose
 * comma-separated roles include the user's role, plus the children of those entries.
 */
package com.calnevan.stub;

import static com.calnevan.stub.StubServer.empty;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Core area of the server stand-in (part of the stand-in for the app's server): login and logout,
 * menus, organisations, dictionaries, file upload and the exception log.
 */
final class CoreEndpoints {

	static void register(final StubServer s) {
		final Store db = s.store();

		// 登录: emp (the users row), patrolPost (the post of today's duty, else the user's) and
		// schedulingDuty (today's duty, else the user's last) as LoginActivity reads them.
		s.on("/eidpws/system/user/login", r -> {
			JSONObject u = s.userFor(r.param("userName"), r.param("password"));
			if (u == null) {
				return StubServer.error(401, "用户名或密码错误");
			}
			JSONObject res = new JSONObject(true);
			res.put("emp", u);
			JSONObject duty = null;
			String today = LocalDate.now().toString();
			for (JSONObject d : db.table("schedulingDuty")) {
				if (u.getString("id").equals(d.getString("empRecId")) || u.getString("empId").equals(d.getString("empId"))) {
					if (duty == null || !String.valueOf(duty.getString("dutyDate")).startsWith(today)) {
						duty = d;
					}
				}
			}
			String postId = duty != null && duty.getString("postRecId") != null ? duty.getString("postRecId") : u.getString("postRecId");
			JSONObject post = db.byId("patrolPosts", postId);
			if (post != null) {
				res.put("patrolPost", post);
			}
			if (duty != null) {
				JSONObject sd = new JSONObject(true);
				for (String k : Arrays.asList("className", "classRecId", "dutyDate")) {
					sd.put(k, duty.getString(k) == null ? "" : duty.getString(k));
				}
				res.put("schedulingDuty", sd);
			}
			JSONObject online = new JSONObject(true);
			online.put("empId", u.getString("empId"));
			online.put("empName", u.getString("empName"));
			online.put("loginTime", LocalDateTime.now().toString());
			synchronized (db) {
				db.table("onlineUsers").removeIf(o -> online.getString("empId").equals(o.getString("empId")));
				db.insert("onlineUsers", online);
			}
			return res;
		});

		// 注销
		s.on("/eidpws/system/onlineUser/offline", r -> {
			synchronized (db) {
				db.table("onlineUsers").removeIf(o -> r.param("empId").equals(o.getString("empId")));
			}
			return StubServer.ok("注销成功");
		});

		// 菜单: the level-1 menus whose roles hold the user's role, and their level-2 entries.
		s.on("/eidpws/system/auth/findClientMenu", r -> {
			JSONObject u = db.byId("users", r.param("empRecId"));
			String role = u == null ? null : u.getString("role");
			Map<String, String> tops = new HashMap<String, String>();
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject m : db.table("menus")) {
				if (empty(m.getString("parentId")) && role != null
						&& Arrays.asList(String.valueOf(m.getString("roles")).split(",")).contains(role)) {
					tops.put(m.getString("id"), m.getString("menuName"));
				}
			}
			for (JSONObject m : db.table("menus")) {
				String pid = empty(m.getString("parentId")) ? "" : m.getString("parentId");
				if (tops.containsKey(pid.isEmpty() ? m.getString("id") : pid)) {
					JSONObject row = new JSONObject(new LinkedHashMap<String, Object>(m));
					row.remove("roles");
					row.put("parentId", pid);
					row.put("parentName", pid.isEmpty() ? "" : tops.get(pid));
					row.put("menuLevel", pid.isEmpty() ? "1" : "2");
					out.add(row);
				}
			}
			return out;
		});

		// 机构树 (after login, and for registration before login)
		StubServer.Handler orgs = r -> {
			JSONArray out = new JSONArray();
			for (JSONObject o : db.table("orgs")) {
				JSONObject row = new JSONObject(new LinkedHashMap<String, Object>(o));
				JSONObject parent = db.byId("orgs", o.getString("_parentId"));
				boolean hasChild = false;
				for (JSONObject c : db.table("orgs")) {
					hasChild |= o.getString("id").equals(c.getString("_parentId"));
				}
				row.put("orgSimpleName", empty(o.getString("orgSimpleName")) ? o.getString("orgName") : o.getString("orgSimpleName"));
				row.put("version", empty(o.getString("version")) ? "0" : o.getString("version"));
				row.put("_parentId", parent == null ? "" : parent.getString("id"));
				row.put("parentOrgName", parent == null ? "" : parent.getString("orgName"));
				row.put("hasChild", hasChild);
				out.add(row);
			}
			return out;
		};
		s.on("/eidpws/system/organization/findClientOrg", orgs);
		s.on("/eidpws/system/organization/findByClientOrg", orgs);

		// 数据字典: /eidpws/system/dict/<CODE>/detail → its items in itemOrder
		s.onPrefix("/eidpws/system/dict/", r -> {
			String code = r.path.substring("/eidpws/system/dict/".length()).replaceFirst("/detail$", "");
			List<JSONObject> out = db.rows("dicts", "dictCode", code);
			out.sort(Comparator.comparingInt(d -> d.getIntValue("itemOrder")));
			return out;
		});

		// 文件上传 (actions 4 and 71): one {fileKey, uploadResult} per part; an empty file fails.
		s.on("/eidpws/system/fileUpload/upload", r -> {
			JSONArray out = new JSONArray();
			for (Map.Entry<String, String> f : r.files().entrySet()) {
				boolean ok = s.file(f.getValue()).length() > 0;
				if (ok) {
					JSONObject up = new JSONObject(true);
					up.put("fileKey", f.getKey());
					up.put("path", f.getValue());
					up.put("empId", r.user().getString("empId"));
					db.insert("uploads", up);
				}
				JSONObject res = new JSONObject(true);
				res.put("fileKey", f.getKey());
				res.put("uploadResult", ok);
				out.add(res);
			}
			return out;
		});

		// 异常日志
		s.on("/eidpws/system/exceptionLog/save", r -> {
			Object body = r.jsonAny();
			JSONObject log = body instanceof JSONObject ? (JSONObject) body : new JSONObject();
			if (!(body instanceof JSONObject)) {
				log.put("content", r.body);
			}
			db.insert("exceptionLogs", log);
			return StubServer.ok("保存成功");
		});
	}

}

/*
 * Registers handlers for the start screens, each reading or changing the shared Store: the version
 * lookup picks the highest versionCode, while password change and notification reads edit rows in
 * place. Traffic logs, feedback and registrations insert new rows, the last two stamped with the
 * caller or the current time. Registration tests the empId and inserts the user while holding the
 * Store's lock, so two registrations of one empId cannot both pass the test.
 */
package com.calnevan.stub;

import static com.calnevan.stub.StubServer.empty;
import static com.calnevan.stub.StubServer.now;

import com.alibaba.fastjson.JSONObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Start area of the server stand-in (part of the stand-in for the app's server): the
 * latest client, the simple DDNS, change password, FAQ and feedback, system help, client
 * notifications and the self-registration of a new user. Login, logout, menus, the org trees and
 * the exception log are in {@link CoreEndpoints}.
 * <p>
 * Tables: clientVersions (versionCode, versionName, url), faqs (askEmp = the asker's empId, answer,
 * answerEmp, answerTime once answered; the app's saves add rows), systemHelps (title, content,
 * helpOrder), clientNotifications (empRecId = the receiver, title, content, sendTime, hasReaded
 * 0/1), ddnsNames (id = the name, ip). A registered user is added to users with the org picked
 * and the field guard's role.
 */
final class StartEndpoints {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static void register(final StubServer s) {
		final Store db = s.store();

		// 流量日志 (the receivers' daily and boot-time traffic log): kept as sent
		s.on("/eidpws/system/trafficLog/saveTraffucLog", r -> {
			if (r.json() == null) {
				return StubServer.fail("流量数据为空");
			}
			db.insert("trafficLogs", r.json());
			return StubServer.ok("保存成功");
		});

		// 简易DDNS (系统设置 with a '#name' host): "ok:<ip>|<name>" for a name of ddnsNames
		s.on("/zab/bs/getip.aspx", r -> {
			JSONObject n = db.byId("ddnsNames", r.param("id"));
			return n == null ? "err:" + r.param("id") + " not found" : "ok:" + n.getString("ip") + "|" + n.getString("id");
		});

		// 客户端最新版本: the row with the highest versionCode
		s.on("/eidpws/system/client/findLatest", r -> {
			JSONObject latest = null;
			for (JSONObject v : db.table("clientVersions")) {
				if (latest == null || v.getIntValue("versionCode") > latest.getIntValue("versionCode")) {
					latest = v;
				}
			}
			return latest == null ? StubServer.error(404, "暂无客户端版本") : latest;
		});

		// 修改密码: the old password must be the user's
		s.on("/eidpws/system/user/changePwd", r -> {
			JSONObject u = s.userFor(r.param("empId"), r.param("oldPwd"));
			if (u == null) {
				return StubServer.fail("原密码错误");
			}
			if (r.param("newPwd").isEmpty()) {
				return StubServer.fail("新密码不能为空");
			}
			u.put("password", r.param("newPwd"));
			return StubServer.ok("密码修改成功，请重新登录");
		});

		// 意见反馈: the asker's own, newest first
		s.on("/eidpws/system/faq/find", r -> {
			return Store.page(Store.newestFirst(db.rows("faqs", "askEmp", r.param("empId"))), r);
		});

		s.on("/eidpws/system/faq/save", r -> {
			JSONObject f = r.json();
			if (f == null || empty(f.getString("title")) || empty(f.getString("askTypeId"))) {
				return StubServer.fail("反馈类型和标题不能为空");
			}
			f.remove("id");
			f.put("askEmp", r.user().getString("empId"));
			f.put("createTime", LocalDateTime.now().format(TIME));
			db.insert("faqs", f);
			return StubServer.ok("反馈提交成功");
		});

		// 操作指南
		s.on("/eidpws/system/systemHelp/find", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>(db.table("systemHelps"));
			out.sort(Comparator.comparingInt((JSONObject h) -> h.getIntValue("helpOrder")));
			return Store.page(out, r);
		});

		// 系统消息: the receiver's, newest first
		s.on("/eidpws/system/clientNotification/findClientNotification", r -> {
			List<JSONObject> out = db.rows("clientNotifications", "empRecId", r.param("empRecId"));
			out.sort(Comparator.comparing((JSONObject n) -> String.valueOf(n.getString("sendTime"))).reversed());
			return Store.page(out, r);
		});

		// /eidpws/system/clientNotification/<id>/readClientNotification: the message, now read
		s.onPrefix("/eidpws/system/clientNotification/", r -> {
			String id = r.path.substring("/eidpws/system/clientNotification/".length())
					.replaceFirst("/readClientNotification$", "");
			JSONObject n = db.byId("clientNotifications", id);
			if (n == null || !r.param("empRecId").equals(n.getString("empRecId"))) {
				return StubServer.error(404, "消息不存在");
			}
			n.put("hasReaded", "1");
			return n;
		});

		// 注册新用户: a new login in the org picked
		s.on("/eidpws/system/user/register", r -> {
			String empId = r.param("empId");
			JSONObject org = db.byId("orgs", r.param("orgId"));
			if (empId.isEmpty() || r.param("userName").isEmpty() || r.param("password").isEmpty()) {
				return StubServer.fail("注册信息不完整");
			}
			if (org == null) {
				return StubServer.fail("所属部门不存在");
			}
			synchronized (db) {
				for (JSONObject u : db.table("users")) {
					if (empId.equals(u.getString("empId"))) {
						return StubServer.fail("该工号已注册");
					}
				}
				JSONObject u = new JSONObject(true);
				u.put("empId", empId);
				u.put("empName", r.param("userName"));
				u.put("password", r.param("password"));
				u.put("userType", "20");
				u.put("userStatusName", "在职");
				u.put("empOrg", org.getString("id"));
				u.put("empOrgName", org.getString("orgName"));
				u.put("pointRecId", "");
				u.put("pointName", "");
				u.put("postRecId", "");
				u.put("role", "guard");
				u.put("createTime", now());
				db.insert("users", u);
			}
			return StubServer.ok("注册成功，请登录");
		});
	}

}

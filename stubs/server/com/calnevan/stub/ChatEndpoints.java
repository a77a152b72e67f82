package com.calnevan.stub;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Chat area of the server stand-in (part of the stand-in for the app's server): the
 * address book on the users table and the company forum's messages (table "chats").
 * <p>
 * A message is visible in every channel whose name its authTypeName contains ("授权机构" is in
 * channel "机构"); a personal message ("用户") only to its sender and its target.
 */
final class ChatEndpoints {

	static void register(final StubServer s) {
		final Store db = s.store();

		// 通讯录 (56), 按机构 (57), 选择人员 (89): users sorted by the initials of their names
		StubServer.Handler users = r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject u : db.where("users", new LinkedHashMap<String, String>())) {
				if (r.query.containsKey("orgId") && !r.param("orgId").equals(u.getString("empOrg"))) {
					continue;
				}
				JSONObject row = new JSONObject(new LinkedHashMap<String, Object>(u));
				row.remove("password");
				if (row.getString("tmpVarchar9") == null) {
					row.put("tmpVarchar9", initials(u.getString("empName")));
				}
				out.add(row);
			}
			out.sort(Comparator.comparing(u -> u.getString("tmpVarchar9")));
			return out;
		};
		s.on("/eidpws/system/user/find", users);
		s.on("/eidpws/system/user/findByOrg", users);
		s.on("/eidpws/system/user/findNoPage", users);

		// 论坛消息 (145): newest first, 10 a page; msgType false marks the caller's own messages
		s.on("/eidpws/company/chat/findChatList", r -> {
			String me = r.user().getString("empId");
			Map<String, String> f = new LinkedHashMap<String, String>();
			for (String k : r.query.keySet()) {
				if (!k.matches("pageSize|pageNo|startTime|endTime")) {
					f.put(k, r.param(k));
				}
			}
			String from = r.param("startTime"), to = r.param("endTime");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : db.where("chats", f)) {
				String time = c.getString("createTime");
				boolean personal = String.valueOf(c.getString("authTypeName")).contains("用户");
				if ((personal && !me.equals(c.getString("createEmpId")) && !me.equals(c.getString("sendTarget")))
						|| time.compareTo(from) < 0 || (!to.isEmpty() && time.substring(0, 10).compareTo(to) > 0)) {
					continue;
				}
				JSONObject row = new JSONObject(new LinkedHashMap<String, Object>(c));
				row.put("msgType", !me.equals(c.getString("createEmpId")));
				out.add(row);
			}
			return Store.page(Store.newestFirst(out), r);
		});

		// 发送消息 (146): {chat:{content,createTime,authTypeName,...}}, the sender from the auth header
		s.on("/eidpws/company/chat/saveChat", r -> {
			JSONObject chat = r.json() == null ? null : r.json().getJSONObject("chat");
			if (chat == null || chat.getString("content") == null || chat.getString("content").trim().isEmpty()) {
				return StubServer.fail("消息内容不能为空");
			}
			chat.remove("emp");
			chat.put("createEmp", r.user().getString("empName"));
			chat.put("createEmpId", r.user().getString("empId"));
			db.insert("chats", chat);
			return StubServer.ok("发送成功");
		});
	}

	/** The upper-case pinyin initials of a name, e.g. 张伟 → ZW. */
	private static String initials(String name) {
		StringBuilder sb = new StringBuilder();
		for (char c : String.valueOf(name).toCharArray()) {
			String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
			sb.append(py != null && py.length > 0 ? py[0].charAt(0) : c);
		}
		return sb.toString().toUpperCase();
	}
}

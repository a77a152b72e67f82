package com.calnevan.stub;

import static com.calnevan.stub.StubServer.empty;
import static com.calnevan.stub.StubServer.now;

import com.alibaba.fastjson.JSONObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Leave area of the server stand-in (part of the stand-in for the app's server): the
 * employee picker, leave (dimission) applications with their decision, recall and hand-over
 * sign-off, and attendance check-ins with their history.
 * <p>
 * Tables: dimissionRecords (status 10 待审批, 20 待交接 after approval, 30 已离职 once every
 * hand-over item is done, 40 已撤回), attendances. The employees are core's users.
 */
final class LeaveEndpoints {

	private static final Map<String, String> TYPES = new HashMap<String, String>();
	static {
		TYPES.put("10", "书面申请");
		TYPES.put("20", "自动离职");
		TYPES.put("30", "辞退离职");
	}
	private static final List<String> HANDOVER = Arrays.asList("workHandover", "returnSecurityCard",
			"cardHandover", "dormitoryOutside");

	static void register(final StubServer s) {
		final Store db = s.store();

		// 离职查询员工 (actions 23 and 53): users by the search form's fields, without passwords
		s.on("/eidpws/system/user/findAllEmp", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject u : db.where("users", filters(r, "empId", "empName"))) {
				out.add(emp(u));
			}
			return Store.page(out, r);
		});

		// 离职申请: a new record waiting for the decision; one open application per employee
		s.on("/eidpws/system/dimissionRecord/saveDimissionRecord", r -> {
			JSONObject rec = r.json().getJSONObject("dimissionRecord");
			JSONObject emp = rec == null ? null : rec.getJSONObject("emp");
			JSONObject user = emp == null ? null : db.byId("users", emp.getString("id"));
			if (user == null) {
				return StubServer.fail("请选择离职人员");
			}
			if (!TYPES.containsKey(rec.getString("typeId"))) {
				return StubServer.fail("请选择离职类型");
			}
			for (JSONObject d : db.table("dimissionRecords")) {
				if (user.getString("id").equals(d.getJSONObject("emp").getString("id"))
						&& Arrays.asList("10", "20").contains(d.getString("status"))) {
					return StubServer.fail(user.getString("empName") + "已有未办结的离职申请");
				}
			}
			rec.put("emp", emp(user));
			rec.put("typeName", TYPES.get(rec.getString("typeId")));
			rec.put("createEmp", r.user().getString("empName"));
			rec.put("createEmpRecId", r.param("empRecId"));
			rec.put("createTime", now());
			rec.put("dimissionDate", LocalDate.now().toString());
			status(rec, "10", "待审批", "未审批");
			db.insert("dimissionRecords", rec);
			return StubServer.ok("离职申请已提交");
		});

		// 离职决定: the records waiting for a decision (the app parses the array itself)
		s.on("/eidpws/system/dimissionRecord/findApprovalList",
				r -> Store.page(withStatus(db, "10"), r));

		// 批准: empRecIds is one record id or several joined by ','
		s.on("/eidpws/system/dimissionRecord/saveApproval", r -> {
			List<JSONObject> recs = new ArrayList<JSONObject>();
			for (String id : r.param("empRecIds").split(",")) {
				JSONObject rec = db.byId("dimissionRecords", id.trim());
				if (rec == null || !"10".equals(rec.getString("status"))) {
					return StubServer.fail("离职申请不存在或已处理");
				}
				recs.add(rec);
			}
			for (JSONObject rec : recs) {
				status(rec, "20", "待交接", "已批准");
				rec.put("approvalTime", now());
				rec.put("approvalEmp", r.user().getString("empName"));
			}
			return StubServer.ok("审批成功");
		});

		// 离职记录: by the employee's id and name, newest first
		s.on("/eidpws/system/dimissionRecord/findDimissionList", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject rec : db.table("dimissionRecords")) {
				JSONObject emp = rec.getJSONObject("emp");
				if (contains(emp.getString("empId"), r.param("empId"))
						&& contains(emp.getString("empName"), r.param("empName"))) {
					out.add(0, rec);
				}
			}
			return Store.page(out, r);
		});

		// 撤回: .../dimissionRecord/<id>/recall?recallReason=..; only before the decision
		s.onPrefix("/eidpws/system/dimissionRecord/", r -> {
			String rest = r.path.substring("/eidpws/system/dimissionRecord/".length());
			if (!rest.endsWith("/recall")) {
				return StubServer.error(404, "接口不存在：" + r.path);
			}
			JSONObject rec = db.byId("dimissionRecords", rest.substring(0, rest.length() - "/recall".length()));
			if (rec == null) {
				return StubServer.fail("离职申请不存在");
			}
			if (!"10".equals(rec.getString("status"))) {
				return StubServer.fail("离职申请已" + rec.getString("statusName") + "，不能撤回");
			}
			if (r.param("recallReason").trim().isEmpty()) {
				return StubServer.fail("请填写撤回原因");
			}
			status(rec, "40", "已撤回", "未审批");
			rec.put("recallReason", r.param("recallReason"));
			return StubServer.ok("撤回成功");
		});

		// 离职会签: the approved records waiting for the hand-over
		s.on("/eidpws/system/dimissionRecord/findVerify", r -> Store.page(withStatus(db, "20"), r));

		// 交接确认: saves the hand-over items; the employee has left once all of them are done
		s.on("/eidpws/system/dimissionRecord/VerifyDimissionRecord", r -> {
			JSONObject rec = db.byId("dimissionRecords", r.param("dimRecId"));
			if (rec == null || !"20".equals(rec.getString("status"))) {
				return StubServer.fail("该离职申请不在待交接状态");
			}
			boolean done = true;
			for (String k : HANDOVER) {
				rec.put(k, "Y".equals(r.param(k)) ? "Y" : "N");
				done &= "Y".equals(r.param(k));
			}
			rec.put("stopInsurance", r.param("stopInsurance"));
			if (!r.param("workHandoverPhoto").isEmpty()) {
				rec.put("workHandoverPhoto", r.param("workHandoverPhoto"));
			}
			rec.put("verifyEmpRecId", r.param("currentEmpRecId"));
			rec.put("verifyTime", now());
			if (!done) {
				return StubServer.ok("交接信息已保存，尚有未完成的交接事项");
			}
			status(rec, "30", "已离职", "已批准");
			return StubServer.ok("交接完成");
		});

		// 考勤打卡
		s.on("/eidpws/hr/attendance/save", r -> {
			JSONObject a = r.json().getJSONObject("attendance");
			if (a == null || empty(a.getString("empId")) || empty(a.getString("attenTypeId"))) {
				return StubServer.fail("请选择考勤类型");
			}
			a.put("createTime", now());
			db.insert("attendances", a);
			return StubServer.ok("考勤成功");
		});

		// 历史考勤: by employee, type, organisation and date range (yyyy-MM-dd), newest first
		s.on("/eidpws/hr/attendance/find", r -> {
			List<JSONObject> out = Store.inRange(db.where("attendances", filters(r, "empId", "attenTypeId", "orgId")),
					"createTime", r.param("startTime").trim(), r.param("endTime").trim());
			Collections.reverse(out);
			return Store.page(out, r);
		});
	}

	/** A users row as the employee the app shows: everything but the password and role. */
	private static JSONObject emp(JSONObject user) {
		JSONObject e = new JSONObject(new LinkedHashMap<String, Object>(user));
		e.remove("password");
		e.remove("role");
		return e;
	}

	private static List<JSONObject> withStatus(Store db, String status) {
		Map<String, String> f = new HashMap<String, String>();
		f.put("status", status);
		return db.where("dimissionRecords", f);
	}

	private static void status(JSONObject rec, String status, String name, String approval) {
		rec.put("status", status);
		rec.put("statusName", name);
		rec.put("approvalStatusName", approval);
	}

	private static Map<String, String> filters(Req r, String... keys) {
		Map<String, String> f = new HashMap<String, String>();
		for (String k : keys) {
			f.put(k, r.param(k).trim());
		}
		return f;
	}

	private static boolean contains(String field, String part) {
		return part.trim().isEmpty() || (field != null && field.contains(part.trim()));
	}
}

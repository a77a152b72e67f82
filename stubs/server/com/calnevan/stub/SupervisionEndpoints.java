package com.calnevan.stub;

import static com.calnevan.stub.StubServer.empty;
import static com.calnevan.stub.StubServer.now;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Supervision area of the server stand-in (part of the stand-in for the app's server):
 * supervision orders and reports with their feedback, dynamic monitoring, equipment files and
 * maintenance. Tables: superviseTasks, superviseRecords, ticklings, disciplines, monitorTasks,
 * sitemonitors, equipments, equipmentMaintains, equipmentMaintainItems (and the dicts
 * SUPERVIS_ITEM, SUPERVIS_STATUS, HANDLE_STATUS, SUPERVISE_HANDLE that core serves).
 */
final class SupervisionEndpoints {

	/** Reports keep their time to the millisecond, as nowTime does. */
	private static final DateTimeFormatter MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
	/** nowTime, and so lastTime, in digits only: the app puts it into the next poll's URL as it is. */
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");

	static void register(final StubServer s) {
		final Store db = s.store();

		// 督查编号: DC + 今天 + 今天已下达的第几单
		s.on("/eidpws/business/superviseTask/createSuperviseNo", r -> nextNo(db));

		// 下达督查指令: 事项与执行人必填，未带编号时补一个
		s.on("/eidpws/business/superviseTask/saveSuperviseTask", r -> {
			JSONObject t = r.json();
			if (t == null || empty(t.getString("subject"))) {
				return StubServer.fail("请选择督查事项");
			}
			JSONArray children = t.getJSONArray("children");
			if (children == null || children.isEmpty()) {
				return StubServer.fail("请选择执行人");
			}
			synchronized (db) {
				if (empty(t.getString("superviseNo"))) {
					t.put("superviseNo", nextNo(db));
				}
				for (JSONObject o : db.table("superviseTasks")) {
					if (t.getString("superviseNo").equals(o.getString("superviseNo"))) {
						return StubServer.fail("督查编号已存在：" + o.getString("superviseNo"));
					}
				}
				t.put("createTime", now());
				db.insert("superviseTasks", t);
			}
			return StubServer.ok("指令已下达，编号：" + t.getString("superviseNo"));
		});

		// 督查任务: 不带条件时是发给 currentEmpRecId 的任务，否则按被督办人、事项、编号查询
		s.on("/eidpws/business/superviseTask/findSuperviseTask", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject t : findTasks(db, r)) {
				if (r.param("currentEmpRecId").isEmpty() || child(t, "empRecId", r.param("currentEmpRecId"))) {
					out.add(t);
				}
			}
			return taskRows(Store.page(out, r));
		});

		// 本人下达的督查任务，按下达人、事项、编号查询
		s.on("/eidpws/business/superviseTask/findSendSuperviseTask", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject t : Store.newestFirst(db.where("superviseTasks", r.params("subject", "superviseNo", "empId", "empName")))) {
				if (r.user().getString("id").equals(t.getString("empRecId")) && same(t, "empOrg", r.param("empOrg"))) {
					out.add(t);
				}
			}
			return taskRows(Store.page(out, r));
		});

		// 督查报告 (远程督查与现场督查): 督查状态与照片必填；远程督查须对应已下达的任务
		s.on("/eidpws/business/superviseRecord/saveSuperviseRecord", r -> {
			JSONObject body = r.json();
			JSONObject rec = body == null ? null : body.getJSONObject("superviseRecord");
			if (rec == null || empty(rec.getString("superviseStatusId"))) {
				return StubServer.fail("请选择督查状态");
			}
			JSONArray details = rec.getJSONArray("superviseDetails");
			if (details == null || details.isEmpty()) {
				return StubServer.fail("请拍摄督查照片");
			}
			if (!empty(rec.getString("taskRecId")) && db.byId("superviseTasks", rec.getString("taskRecId")) == null) {
				return StubServer.fail("督查任务不存在");
			}
			String now = now();
			JSONObject org = db.byId("orgs", rec.getString("orgId"));
			rec.put("orgName", org == null ? "" : org.getString("orgName"));
			rec.put("createTime", now);
			rec.put("createEmp", r.user().getString("id"));
			for (int i = 0; i < details.size(); i++) {
				details.getJSONObject(i).put("superviseItemName", rec.getString("superviseItemName"));
				details.getJSONObject(i).put("createTime", now);
			}
			db.insert("superviseRecords", rec);
			return StubServer.ok("督查报告已提交");
		});

		// 督查结果
		s.on("/eidpws/business/superviseRecord/findSuperviseRecord", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject rec : Store.newestFirst(db.table("superviseRecords"))) {
				if (same(rec, "typeId", r.param("typeId")) && same(rec, "taskRecId", r.param("taskRecId"))
						&& same(rec, "superviseItem", r.param("superviseItem")) && same(rec, "orgId", r.param("orgId"))
						&& has(rec, "empId", r.param("empId")) && has(rec, "empName", r.param("empName"))) {
					out.add(rec);
				}
			}
			return Store.page(out, r);
		});

		// 督查结果反馈
		s.on("/eidpws/business/superviseRecord/tickling", r -> {
			JSONObject rec = db.byId("superviseRecords", r.param("superviseRecordId"));
			if (rec == null) {
				return StubServer.fail("督查记录不存在");
			}
			if (r.param("ticklingDesc").trim().isEmpty()) {
				return StubServer.fail("请填写反馈说明");
			}
			JSONObject u = r.user();
			JSONObject t = new JSONObject(true);
			t.put("superviseRecId", rec.getString("id"));
			t.put("empRecId", u.getString("id"));
			t.put("empId", u.getString("empId"));
			t.put("empName", u.getString("empName"));
			t.put("ticklingDate", now());
			t.put("ticklingDesc", r.param("ticklingDesc"));
			db.insert("ticklings", t);
			rec.put("ticklingDesc", t.getString("ticklingDesc"));
			rec.put("ticklingEmpName", t.getString("empName"));
			rec.put("ticklingEmpId", t.getString("empId"));
			rec.put("ticklingTime", t.getString("ticklingDate"));
			return StubServer.ok("反馈已提交");
		});

		// 反馈列表: /eidpws/business/superviseRecord/<id>/findTickling
		s.onPrefix("/eidpws/business/superviseRecord/", r -> {
			String rest = r.path.substring("/eidpws/business/superviseRecord/".length());
			if (!rest.endsWith("/findTickling")) {
				return StubServer.error(404, "接口不存在：" + r.path);
			}
			return db.rows("ticklings", "superviseRecId", rest.substring(0, rest.length() - "/findTickling".length()));
		});

		// 督查专业
		s.on("/eidpws/business/superviseDiscipline/findDiscipline", r -> db.table("disciplines"));

		// 发起动态巡检: 主题必填，巡查点与发送对象至少一个
		s.on("/eidpws/business/virtualMonitor/start", r -> {
			if (r.param("subject").trim().isEmpty()) {
				return StubServer.error(400, "请填写巡检主题");
			}
			if (r.param("pointRecId").isEmpty() && r.param("empIds").isEmpty()) {
				return StubServer.error(400, "请选择巡查点或发送对象");
			}
			JSONObject u = r.user();
			JSONObject t = new JSONObject(true);
			for (String k : Arrays.asList("subject", "pointRecId", "pointName", "empIds")) {
				t.put(k, r.param(k));
			}
			t.put("empRecId", u.getString("id"));
			t.put("empId", u.getString("empId"));
			t.put("empName", u.getString("empName"));
			t.put("createTime", now());
			t.put("isStop", "N");
			db.insert("monitorTasks", t);
			JSONObject res = new JSONObject(true);
			res.put("nowTime", LocalDateTime.now().format(STAMP));
			res.put("taskRecId", t.getString("id"));
			return res;
		});

		// 巡检照片墙: lastTime 之后上报的照片与视频
		s.on("/eidpws/business/virtualMonitor/find", r -> {
			JSONObject t = db.byId("monitorTasks", r.param("taskRecId"));
			if (t == null) {
				return StubServer.error(404, "巡检任务不存在");
			}
			JSONObject res = new JSONObject(true);
			synchronized (db) {
				res.put("nowTime", LocalDateTime.now().format(STAMP));
				List<JSONObject> out = new ArrayList<JSONObject>();
				for (JSONObject m : db.table("sitemonitors")) {
					if (t.getString("id").equals(m.getString("taskRecId"))
							&& m.getString("createTime").replaceAll("\\D", "").compareTo(r.param("lastTime")) > 0) {
						out.add(m);
					}
				}
				res.put("isStop", t.getString("isStop"));
				res.put("result", out);
			}
			return res;
		});

		// 停止巡检
		s.on("/eidpws/business/virtualMonitor/stop", r -> {
			JSONObject t = db.byId("monitorTasks", r.param("taskRecId"));
			if (t == null) {
				return StubServer.fail("巡检任务不存在");
			}
			if ("Y".equals(t.getString("isStop"))) {
				return StubServer.fail("巡检已停止");
			}
			t.put("isStop", "Y");
			return StubServer.ok("巡检已停止");
		});

		// 巡检任务: currentEmpId 收到的（发给本人或本人所在巡查点），或按条件查本人发起的
		s.on("/eidpws/business/monitorTask/findMonitorTask", r -> {
			String emp = r.param("currentEmpId");
			String point = "";
			for (JSONObject u : db.table("users")) {
				if (emp.equals(u.getString("empId")) && u.getString("pointRecId") != null) {
					point = u.getString("pointRecId");
				}
			}
			List<JSONObject> tasks = Store.newestFirst(db.table("monitorTasks"));
			if (emp.isEmpty()) {
				tasks = Store.inRange(tasks, "createTime", r.param("startCreateTime"), r.param("endCreateTime"));
			}
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject t : tasks) {
				boolean match = emp.isEmpty()
						? same(t, "empRecId", r.param("currentEmpRecId")) && has(t, "subject", r.param("subject"))
								&& same(t, "pointRecId", r.param("pointRecId"))
						: Arrays.asList(String.valueOf(t.getString("empIds")).split(",")).contains(emp)
								|| (!point.isEmpty() && point.equals(t.getString("pointRecId")));
				if (match) {
					out.add(t);
				}
			}
			return Store.page(out, r);
		});

		// 巡检上报: 任务须存在且未停止，照片与视频至少一个
		s.on("/eidpws/business/virtualMonitor/save", r -> {
			JSONObject m = r.json();
			JSONObject t = m == null ? null : db.byId("monitorTasks", m.getString("taskRecId"));
			if (t == null) {
				return StubServer.error(404, "巡检任务不存在");
			}
			if ("Y".equals(t.getString("isStop"))) {
				return StubServer.error(400, "巡检已停止");
			}
			if (empty(m.getString("photo")) && empty(m.getString("video"))) {
				return StubServer.error(400, "请至少拍摄一张照片或一段视频");
			}
			synchronized (db) {
				m.put("createTime", LocalDateTime.now().format(MILLIS));
				db.insert("sitemonitors", m);
			}
			return StubServer.ok("上报成功");
		});

		// 设备档案 / 视频监控
		s.on("/eidpws/property/equipment/findAllEquipment", r -> Store.page(db.where("equipments",
				r.params("equipmentId", "equipmentTypeId", "equipmentName", "orgName")), r));

		// 设备维护计划
		s.on("/eidpws/property/equipmentMaintain/findAllEquipmentMaintain", r -> Store.page(db.where("equipmentMaintains",
				r.params("equipmentId", "equipmentName")), r));

		// 设备维护记录 (计划 id 为 equipmentMaintainId 或 maintainId)
		s.on("/eidpws/property/equipmentMaintainItem/findByEquipmentMaintainId", r -> {
			String plan = r.param("equipmentMaintainId").isEmpty() ? r.param("maintainId") : r.param("equipmentMaintainId");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject i : Store.newestFirst(db.table("equipmentMaintainItems"))) {
				if (plan.equals(i.getString("maintainId"))) {
					out.add(i);
				}
			}
			return Store.page(out, r);
		});

		// 设备维护上传: 须对应已有的维护计划
		s.on("/eidpws/property/equipmentMaintainItem/saveEquipmentMaintainItem", r -> {
			JSONObject body = r.json();
			JSONObject item = body == null ? null : body.getJSONObject("equipmentMaintainItem");
			JSONObject plan = item == null ? null : db.byId("equipmentMaintains", item.getString("maintainId"));
			if (plan == null) {
				return StubServer.fail("维护计划不存在");
			}
			if (empty(item.getString("maintainDate"))) {
				return StubServer.fail("请填写维护日期");
			}
			item.remove("emp");
			item.put("equipmentId", plan.getString("equipmentId"));
			item.put("createEmp", r.param("empRecId"));
			item.put("createTime", now());
			db.insert("equipmentMaintainItems", item);
			return StubServer.ok("保存成功");
		});
	}

	/** DC + today + the day's order count plus one, e.g. DC20240501003. */
	private static String nextNo(Store db) {
		String prefix = "DC" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		int n = 0;
		synchronized (db) {
			for (JSONObject t : db.table("superviseTasks")) {
				if (String.valueOf(t.getString("superviseNo")).startsWith(prefix)) {
					n++;
				}
			}
		}
		return String.format("%s%03d", prefix, n + 1);
	}

	/** Tasks (newest first) matching subject and number, and an executor matching empId, empName and empOrg. */
	private static List<JSONObject> findTasks(Store db, Req r) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : Store.newestFirst(db.table("superviseTasks"))) {
			if (!has(t, "subject", r.param("subject")) || !has(t, "superviseNo", r.param("superviseNo"))) {
				continue;
			}
			JSONArray children = t.getJSONArray("children");
			for (int i = 0; children != null && i < children.size(); i++) {
				JSONObject c = children.getJSONObject(i);
				JSONObject u = db.byId("users", c.getString("empRecId"));
				if (has(c, "empId", r.param("empId")) && has(c, "empName", r.param("empName"))
						&& (r.param("empOrg").isEmpty() || u != null && r.param("empOrg").equals(u.getString("empOrg")))) {
					out.add(t);
					break;
				}
			}
		}
		return out;
	}

	/** The task rows as the app reads them: text values, executors as names. */
	private static List<JSONObject> taskRows(List<JSONObject> tasks) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : tasks) {
			JSONObject row = new JSONObject(true);
			for (Map.Entry<String, Object> e : t.entrySet()) {
				if (!"children".equals(e.getKey())) {
					row.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
				}
			}
			out.add(row);
		}
		return out;
	}

	private static boolean child(JSONObject t, String key, String value) {
		JSONArray children = t.getJSONArray("children");
		for (int i = 0; children != null && i < children.size(); i++) {
			if (value.equals(children.getJSONObject(i).getString(key))) {
				return true;
			}
		}
		return false;
	}

	/** An empty filter matches; else the field equals it. */
	private static boolean same(JSONObject row, String key, String value) {
		return value.isEmpty() || value.equals(row.getString(key));
	}

	/** An empty filter matches; else the field contains it. */
	private static boolean has(JSONObject row, String key, String value) {
		return value.isEmpty() || row.getString(key) != null && row.getString(key).contains(value);
	}

}

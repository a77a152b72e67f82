/*
 * Registers handlers on the given server that read and write the shared Store tables: finds filter
 * rows with where or rows and page them, and saves check related rows before inserting with the
 * current time. The hand-over save parses deviceDesc into counted rows and sets a status named
 * through the dicts table, falling back to the code itself. It inserts the hand-over first so that
 * its generated id can be stamped on each counted row. The next-scheduling lookup compares "date
 * startTime" strings to find the earliest later duty at a post. Patrol points are ordered by their
 * numeric pointOrder, and a scanned pointId of 22 characters is decoded from URL-safe Base64 into
 * 32 hex digits before the lookup. Schedule-table attachments are written to upload files once, at
 * registration, from the rows present then.
 */
package com.calnevan.stub;

import static com.calnevan.stub.StubServer.now;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shift area of the server stand-in (part of the stand-in for the app's server): shift
 * classes, hand-over (equipment, save, list), the next scheduling, guard points with their
 * introduction and post duties, schedule tables, and the patrol (lines, schedules, points, records,
 * situations).
 * <p>
 * Tables: classSettings, handoverGoods, handoverDuties, handoverEquipments, pointIntroduces,
 * postDuties, scheduleTables, patrolLines, patrolPoints (id = 32 hex digits, the QR code carries it
 * compressed), patrolSchedules, patrolRecords, patrolSituations; core's guardPoints, users, dicts and
 * schedulingDuty.
 */
final class ShiftEndpoints {

	static void register(StubServer s) {
		final Store db = s.store();

		// 班次 (17): the classes of a point
		s.on("/eidpws/duty/classSetting/findClass", r -> db.where("classSettings", r.params("pointRecId")));

		// 交接物品 (54)
		s.on("/eidpws/duty/handoverEquipment/findEquipment", r -> db.table("handoverGoods"));

		// 交班 (55): equipment counted as "id,amount;id,amount" in deviceDesc; any count other than the
		// registered amount makes the hand-over 异常交接. The reply hands the incoming person's login on.
		s.on("/eidpws/duty/handoverDuty/saveHandoverDuty", r -> {
			JSONObject h = r.json();
			JSONObject newEmp = null;
			for (JSONObject u : db.table("users")) {
				if (u.getString("empId").equals(h.getString("newEmpId"))) {
					newEmp = u;
				}
			}
			if (newEmp == null) {
				return StubServer.fail("接班人不存在");
			}
			if (newEmp.getString("empId").equals(h.getString("oldEmpId"))) {
				return StubServer.fail("交班人和接班人不能是同一人");
			}
			String status = "1";
			List<JSONObject> counted = new ArrayList<JSONObject>();
			for (String one : String.valueOf(h.getString("deviceDesc")).split(";")) {
				String[] f = one.split(",", -1);
				JSONObject eq = db.byId("handoverGoods", f[0]);
				if (eq != null) {
					JSONObject row = new JSONObject(true);
					row.put("equipmentName", eq.getString("equipmentName"));
					row.put("num", f.length > 1 ? f[1] : "");
					counted.add(row);
					if (!eq.getString("amount").equals(row.getString("num"))) {
						status = "2";
					}
				}
			}
			h.put("handoverStatusCode", status);
			h.put("handoverStatus", dictName("HANDOVER_STATUS", status, db));
			h.put("dutyRecIds", r.param("dutyRecIds"));
			h.put("createEmp", r.user().getString("empId"));
			h.put("createTime", now());
			db.insert("handoverDuties", h);
			for (JSONObject row : counted) {
				row.put("handoverDutyRecId", h.getString("id"));
				db.insert("handoverEquipments", row);
			}
			JSONObject res = StubServer.ok("交班成功，请" + newEmp.getString("empName") + "接班");
			JSONObject other = new JSONObject(true);
			other.put("empId", newEmp.getString("empId"));
			other.put("password", newEmp.getString("password"));
			res.put("other", other);
			return res;
		});

		// 交接班记录 (92): names match by contains, the status by its code; newest first
		s.on("/eidpws/duty/handoverDuty/findList", r -> {
			List<JSONObject> rows = db.where("handoverDuties",
					r.params("oldEmpName", "newEmpName", "oldClassName", "newClassName"));
			String status = r.param("handoverStatus");
			rows.removeIf(h -> !status.isEmpty() && !status.equals(h.getString("handoverStatusCode")));
			Collections.reverse(rows);
			return Store.page(rows, r);
		});

		// 交接物品清点 (93)
		s.on("/eidpws/duty/handoverDuty/findEquipments",
				r -> db.rows("handoverEquipments", "handoverDutyRecId", r.param("handoverDutyRecId")));

		// 下一班 (94): the first duty at the post after this date and class (by start time), "{}" if none
		s.on("/eidpws/duty/schedulingDuty/findNextScheduling", r -> {
			Map<String, String> start = new HashMap<String, String>();
			for (JSONObject c : db.table("classSettings")) {
				start.put(c.getString("id"), c.getString("startTime"));
			}
			String now = r.param("dutyDate") + " " + start.get(r.param("classRecId"));
			JSONObject next = null;
			String nextAt = null;
			for (JSONObject d : db.rows("schedulingDuty", "postRecId", r.param("postRecId"))) {
				String at = d.getString("dutyDate") + " " + start.get(d.getString("classRecId"));
				if (at.compareTo(now) > 0 && (nextAt == null || at.compareTo(nextAt) < 0)) {
					next = d;
					nextAt = at;
				}
			}
			JSONObject res = new JSONObject(true);
			if (next != null) {
				for (String k : new String[] { "empId", "empName", "classRecId", "className" }) {
					res.put(k, next.getString(k));
				}
			}
			return res;
		});

		// 岗点 (6)
		s.on("/eidpws/system/guardPoint/find", r -> db.table("guardPoints"));

		// 点位介绍 (97) and 岗位职责 (98)
		s.on("/eidpws/system/guardPoint/findPointIntroduce", r -> {
			List<JSONObject> rows = db.rows("pointIntroduces", "pointRecId", r.param("pointRecId"));
			return rows.isEmpty() ? StubServer.error(404, "该点位暂无介绍") : rows.get(0);
		});
		s.on("/eidpws/duty/patrolPost/findPostDuty", r -> {
			List<JSONObject> rows = db.rows("postDuties", "postRecId", r.param("postRecId"));
			return rows.isEmpty() ? StubServer.error(404, "该岗位暂无职责") : rows.get(0);
		});

		// 排班表 (127): also "?photo=" alone for one table's attachments
		s.on("/eidpws/duty/dutyList/findDutyList",
				r -> Store.page(db.where("scheduleTables", r.params("photo", "createTime", "createEmp")), r));
		// 排班表附件: the data file holds each one's text, served under its photo path
		for (JSONObject t : db.table("scheduleTables")) {
			s.serveFile(t.getString("photo"), t.getString("content"));
		}

		// 巡逻线路 (72): the lines of a post, each with its points
		s.on("/eidpws/duty/patrolPost/findPatrolLine", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject line : db.rows("patrolLines", "patrolPostRecId", r.param("patrolPostRecId"))) {
				JSONObject row = new JSONObject(new LinkedHashMap<String, Object>(line));
				JSONArray points = new JSONArray();
				for (JSONObject p : pointsOf(line.getString("id"), db)) {
					JSONObject lp = new JSONObject(true);
					lp.put("linePointTitle", p.getString("pointName"));
					lp.put("linePointDescript", p.getString("descript"));
					lp.put("longitude", p.getString("longitude"));
					lp.put("latitude", p.getString("latitude"));
					points.add(lp);
				}
				row.put("patrolLinePoints", points);
				out.add(row);
			}
			return out;
		});

		// 巡更计划 (134)
		s.on("/eidpws/secur/patrolScheduleT/findAllPatrolScheduleT", r -> Store.page(
				db.where("patrolSchedules", r.params("lineName", "patrolDate", "patrolEmpName", "orgName")), r));

		// 巡更计划的点 (135): 已巡 once this schedule has a record at the point
		s.on("/eidpws/secur/patrolLinePointT/findPatrolLinePointT", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			JSONObject line = db.byId("patrolLines", r.param("lineId"));
			for (JSONObject p : pointsOf(r.param("lineId"), db)) {
				List<JSONObject> done = same(db.rows("patrolRecords", "scheduleId", r.param("patrolScheduleTid")),
						"pointId", p.getString("id"));
				JSONObject row = new JSONObject(true);
				row.put("pointId", p.getString("id"));
				row.put("pointName", p.getString("pointName"));
				row.put("lineName", line == null ? r.param("lineName") : line.getString("lineName"));
				row.put("pointStatus", done.isEmpty() ? "未巡" : "已巡");
				out.add(row);
			}
			return Store.page(out, r);
		});

		// 巡更点上传 (136): the point must be on the schedule's line
		s.on("/eidpws/secur/patrolRecordT/savePatrolRecordT", r -> {
			JSONObject rec = r.json().getJSONObject("patrolRecordT");
			JSONObject schedule = db.byId("patrolSchedules", rec.getString("scheduleId"));
			JSONObject point = db.byId("patrolPoints", rec.getString("pointId"));
			if (schedule == null) {
				return StubServer.fail("巡更计划不存在");
			}
			if (point == null || !point.getString("lineId").equals(schedule.getString("lineId"))) {
				return StubServer.fail("该点不在本次巡更线路上");
			}
			rec.remove("emp");
			rec.put("empRecId", r.param("empRecId"));
			rec.put("createTime", now());
			db.insert("patrolRecords", rec);
			return StubServer.ok("上传成功");
		});

		// 巡更记录 (137): by id or by schedule, newest first
		s.on("/eidpws/secur/patrolRecordT/findAllPatrolRecordT", r -> {
			String key = r.param("id").isEmpty() ? "scheduleId" : "id";
			List<JSONObject> rows = db.rows("patrolRecords", key, r.param(key));
			Collections.reverse(rows);
			return Store.page(rows, r);
		});

		// 扫码巡检 (107): the query is the QR text, pointName=..&pointId=<compressed id>
		s.on("/eidpws/system/patrolRecord/savePatrolRecord", r -> {
			JSONObject point = db.byId("patrolPoints", uncompress(r.param("pointId")));
			if (point == null) {
				return StubServer.fail("无效的巡更点二维码");
			}
			JSONObject line = db.byId("patrolLines", point.getString("lineId"));
			JSONObject row = new JSONObject(true);
			row.put("empId", r.user().getString("empId"));
			row.put("empName", r.user().getString("empName"));
			row.put("lineName", line == null ? "" : line.getString("lineName"));
			row.put("patrolSituation", "已到达" + point.getString("pointName"));
			row.put("createTime", now());
			db.insert("patrolSituations", row);
			return StubServer.ok("巡检记录已保存：" + point.getString("pointName"));
		});

		// 巡检情况 (108)
		s.on("/eidpws/system/patrolSituatis/findPatrolSituatis", r -> Store.page(
				db.where("patrolSituations", r.params("empId", "empName", "lineName", "patrolSituation")), r));
	}

	/** The rows whose field equals value exactly (ids like "ps1" and "ps10" kept apart). */
	private static List<JSONObject> same(List<JSONObject> rows, String field, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		synchronized (rows) {
			for (JSONObject row : rows) {
				if (value.equals(row.getString(field))) {
					out.add(row);
				}
			}
		}
		return out;
	}

	private static List<JSONObject> pointsOf(String lineId, Store db) {
		List<JSONObject> points = db.rows("patrolPoints", "lineId", lineId);
		points.sort(Comparator.comparingInt(p -> Integer.parseInt(p.getString("pointOrder"))));
		return points;
	}

	private static String dictName(String code, String item, Store db) {
		for (JSONObject d : db.table("dicts")) {
			if (code.equals(d.getString("dictCode")) && item.equals(d.getString("itemCode"))) {
				return d.getString("itemName");
			}
		}
		return item;
	}

	/** A point id from its QR form: 16 bytes as 22 URL-safe Base64 characters; other text stays. */
	private static String uncompress(String id) {
		if (id.length() != 22) {
			return id;
		}
		try {
			ByteBuffer b = ByteBuffer.wrap(Base64.getUrlDecoder().decode(id));
			return String.format("%016x%016x", b.getLong(), b.getLong());
		} catch (IllegalArgumentException e) {
			return id;
		}
	}
}

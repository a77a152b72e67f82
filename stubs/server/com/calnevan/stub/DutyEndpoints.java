/*
 * Registers the duty-area handlers on the StubServer, all sharing the one Store. Saving a duty
 * record adds the sender's post and today's class, and looks up names from the dicts table, with
 * an empty string for any unknown code. The records helper filters by the query fields and date
 * range and sorts newest first; the record query, export and count-by-type handlers all build on
 * it. An event moves through tracks: saveTrack adds one pending track per known receiver and marks
 * the record reported. handleEvent fills in the caller's first pending track and copies the new
 * status to the record, and updateEventDuty adds a handled track directly. Duties are listed,
 * saved field by field and confirmed; a duty can be confirmed only by its own employee, and only
 * once. Several handlers return JSON text rather than objects.
 */
package com.calnevan.stub;

import static com.calnevan.stub.StubServer.empty;
import static com.calnevan.stub.StubServer.now;

import com.alibaba.fastjson.JSONArray;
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
 * Duty area of the server stand-in (part of the stand-in for the app's server): duty
 * records, events and their tracks, scheduled duties, work reports, project sorts, photo types and
 * the posts of a point. Dates in this area's data are written relative to the start day (see
 * {@link Store}).
 */
final class DutyEndpoints {

	static void register(final StubServer s) {
		final Store db = s.store();

		// 值班记录上报 (29): the record as the app sends it, plus the names of its codes.
		s.on("/eidpws/duty/dutyRecord/saveRecord", r -> {
			JSONObject rec = r.json();
			if (empty(rec.getString("eventLevel")) || empty(rec.getString("eventStatus"))) {
				return StubServer.fail("请填写事件级别和处理状态");
			}
			JSONObject post = db.byId("patrolPosts", r.user().getString("postRecId"));
			rec.remove("id");
			rec.put("postRecId", post == null ? "" : post.getString("id"));
			rec.put("postName", post == null ? "" : post.getString("postName"));
			rec.put("detyRecordTime", now());
			for (JSONObject d : db.table("schedulingDuty")) {
				if (r.user().getString("id").equals(d.getString("empRecId")) && LocalDate.now().toString().equals(d.getString("dutyDate"))) {
					rec.put("className", d.getString("className"));
					rec.put("classRecId", d.getString("classRecId"));
				}
			}
			rec.put("eventLevelStr", dictName(db, "EVENT_LEVEL", rec.getString("eventLevel")));
			rec.put("eventStatusStr", dictName(db, "EVENT_STATUS", rec.getString("eventStatus")));
			rec.put("normal", String.valueOf(rec.get("normal")));
			rec.put("normalStr", "1".equals(rec.getString("normal")) ? "异常" : "正常");
			JSONObject sort = db.byId("projectSorts", rec.getString("projectSortId"));
			String type = sort == null ? "" : sort.getString("eventTypeId");
			rec.put("eventTypeId", type);
			rec.put("eventTypeName", dictName(db, "EVENT_TYPE", type));
			rec.put("reported", "N");
			db.insert("dutyRecords", rec);
			return StubServer.ok("值班记录提交成功");
		});

		// 值班记录查询 (30) and 事件记录查询 (80): newest first, one page.
		s.on("/eidpws/duty/dutyRecord/findDutyRecord", r -> Store.page(records(db, r, false), r));
		s.on("/eidpws/duty/dutyRecord/findEventRecord", r -> Store.page(records(db, r, true), r));
		// 记录 (73): the matching records as a JSON array.
		s.on("/eidpws/duty/dutyRecord/findRecords", r -> new JSONArray(new ArrayList<Object>(Store.page(records(db, r, false), r))).toJSONString());

		// 按事件类型统计 (51): one row per event type of the matching records.
		s.on("/eidpws/duty/dutyRecord/findTypeRecord", r -> {
			Map<String, JSONObject> types = new LinkedHashMap<String, JSONObject>();
			for (JSONObject rec : records(db, r, false)) {
				String type = rec.getString("eventTypeId");
				if (empty(type)) {
					continue;
				}
				JSONObject one = types.get(type);
				if (one == null) {
					one = new JSONObject(true);
					one.put("eventTypeId", type);
					one.put("eventTypeName", rec.getString("eventTypeName"));
					one.put("num", "0");
					types.put(type, one);
				}
				one.put("num", String.valueOf(Integer.parseInt(one.getString("num")) + 1));
			}
			return new JSONArray(new ArrayList<Object>(types.values())).toJSONString();
		});

		// 事件处理 (81): new status and a track of the handling.
		s.on("/eidpws/duty/dutyRecord/updateEventDuty", r -> {
			JSONObject in = r.json();
			JSONObject rec = db.byId("dutyRecords", in.getString("eventId"));
			if (rec == null) {
				return StubServer.error(404, "事件不存在");
			}
			String status = in.getString("eventStatus");
			rec.put("eventStatus", status);
			rec.put("eventStatusStr", dictName(db, "EVENT_STATUS", status));
			JSONObject track = new JSONObject(true);
			track.put("eventId", rec.getString("id"));
			track.put("statusId", status);
			track.put("statusName", rec.getString("eventStatusStr"));
			track.put("processResult", in.getString("eventDesc"));
			track.put("createEmp", in.getString("empName"));
			track.put("empRecId", in.getString("empRecId"));
			track.put("createTime", now());
			db.insert("eventTracks", track);
			return StubServer.ok("事件处理成功");
		});

		// 事件进展 (31): the tracks of one event, oldest first.
		s.on("/eidpws/duty/eventTrack/findEventTrack", r -> {
			List<JSONObject> out = db.rows("eventTracks", "eventId", r.param("eventId"));
			out.sort((a, b) -> String.valueOf(a.getString("createTime")).compareTo(String.valueOf(b.getString("createTime"))));
			return new JSONArray(new ArrayList<Object>(out)).toJSONString();
		});

		// 事件上报 (33): one pending track per receiver (empRecIds); the record becomes reported.
		s.on("/eidpws/duty/eventTrack/saveTrack", r -> {
			JSONObject in = r.json();
			JSONObject rec = db.byId("dutyRecords", in.getString("eventId"));
			if (rec == null) {
				return StubServer.error(404, "事件不存在");
			}
			List<JSONObject> receivers = new ArrayList<JSONObject>();
			for (String id : r.param("empRecIds").split(",")) {
				JSONObject u = db.byId("users", id.trim());
				if (u != null) {
					receivers.add(u);
				}
			}
			if (receivers.isEmpty()) {
				return StubServer.fail("请选择接收人");
			}
			for (JSONObject u : receivers) {
				JSONObject track = new JSONObject(true);
				track.put("eventId", rec.getString("id"));
				track.put("statusId", in.getString("statusId"));
				track.put("statusName", in.getString("statusName"));
				track.put("reportReason", in.getString("reportReason"));
				track.put("processResult", "");
				track.put("createEmp", u.getString("empName"));
				track.put("empRecId", u.getString("id"));
				track.put("reportEmp", in.getString("CreateName"));
				track.put("createTime", now());
				db.insert("eventTracks", track);
			}
			rec.put("reported", "Y");
			rec.put("eventStatus", in.getString("statusId"));
			rec.put("eventStatusStr", in.getString("statusName"));
			return StubServer.ok("上报成功");
		});

		// 事件处理 (34): the signed-in receiver's pending track gets its result.
		s.on("/eidpws/duty/eventTrack/handleEvent", r -> {
			JSONObject in = r.json();
			for (JSONObject t : db.table("eventTracks")) {
				if (in.getString("eventId").equals(t.getString("eventId")) && r.user().getString("id").equals(t.getString("empRecId"))
						&& empty(t.getString("processResult"))) {
					t.put("processResult", in.getString("processResult"));
					t.put("handleTime", now());
					JSONObject rec = db.byId("dutyRecords", t.getString("eventId"));
					if (rec != null) {
						rec.put("eventStatus", in.getString("statusId"));
						rec.put("eventStatusStr", in.getString("statusName"));
					}
					return StubServer.ok("处理成功");
				}
			}
			return StubServer.fail("没有需要您处理的事件");
		});

		// 我的值班 (35): the employee's duties from today on, by date.
		s.on("/eidpws/duty/schedulingDuty/findDuty", r -> {
			String today = LocalDate.now().toString();
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject d : db.table("schedulingDuty")) {
				if (r.param("empRecId").equals(d.getString("empRecId")) && String.valueOf(d.getString("dutyDate")).compareTo(today) >= 0) {
					if (d.getString("confirmed") == null) {
						d.put("confirmed", "N");
					}
					out.add(d);
				}
			}
			out.sort((a, b) -> a.getString("dutyDate").compareTo(b.getString("dutyDate")));
			return new JSONArray(new ArrayList<Object>(out)).toJSONString();
		});

		// 排班人员 (19): the duties of a point on a day and class, to be given their posts.
		s.on("/eidpws/duty/schedulingDuty/findAllDuty", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject d : db.table("schedulingDuty")) {
				if (r.param("dutyDate").equals(d.getString("dutyDate")) && r.param("classRecId").equals(d.getString("classRecId"))
						&& r.param("pointRecId").equals(d.getString("pointRecId"))) {
					out.add(d);
				}
			}
			return out.toJSONString();
		});

		// 保存排班 (20): each duty keeps the values sent (posts, class, date, scheduler); new ones are added.
		s.on("/eidpws/duty/schedulingDuty/saveDuty", r -> {
			JSONArray in = (JSONArray) r.jsonAny();
			for (int i = 0; i < in.size(); i++) {
				JSONObject d = in.getJSONObject(i);
				JSONObject row = db.byId("schedulingDuty", d.getString("id"));
				if (row == null) {
					row = db.insert("schedulingDuty", new JSONObject(true));
				}
				for (String k : d.keySet()) {
					String v = d.getString(k);
					if (!empty(v) && !"null".equals(v) && !"id".equals(k)) {
						row.put(k, "postTypeId".equals(k) ? (Object) Integer.valueOf(v) : v);
					}
				}
			}
			return StubServer.ok("排班保存成功");
		});

		// 确认本班 (36): /eidpws/duty/schedulingDuty/<id>/confirmDuty, by the duty's own employee.
		s.onPrefix("/eidpws/duty/schedulingDuty/", r -> {
			String id = r.path.substring("/eidpws/duty/schedulingDuty/".length()).replaceFirst("/confirmDuty$", "");
			JSONObject d = db.byId("schedulingDuty", id);
			if (d == null || !r.path.endsWith("/confirmDuty")) {
				return StubServer.error(404, "排班不存在");
			}
			if (!r.user().getString("id").equals(d.getString("empRecId"))) {
				return StubServer.fail("只能确认自己的班次");
			}
			if ("Y".equals(d.getString("confirmed"))) {
				return StubServer.fail("该班次已确认");
			}
			d.put("confirmed", "Y");
			return StubServer.ok("确认成功");
		});

		// 今日工作汇报 (47): the signed-in user's reports of today.
		s.on("/eidpws/duty/workReport/findTodayReport", r -> {
			String today = LocalDate.now().toString();
			JSONArray out = new JSONArray();
			for (JSONObject w : db.table("workReports")) {
				if (r.user().getString("empName").equals(w.getString("createEmp")) && String.valueOf(w.getString("createTime")).startsWith(today)) {
					out.add(w);
				}
			}
			return out.toJSONString();
		});

		// 保存工作汇报 (48): new reports are added, those with an id replaced.
		s.on("/eidpws/duty/workReport/saveWorkReport", r -> {
			JSONArray in = (JSONArray) r.jsonAny();
			for (int i = 0; i < in.size(); i++) {
				JSONObject w = in.getJSONObject(i);
				JSONObject old = db.byId("workReports", w.getString("id"));
				if (old == null) {
					w.remove("id");
					w.put("createEmp", r.user().getString("empName"));
					w.put("createTime", now());
				}
				JSONArray photos = w.getJSONArray("workReportPhotos");
				for (int j = 0; j < photos.size(); j++) {
					JSONObject p = photos.getJSONObject(j);
					if (empty(p.getString("id"))) {
						p.put("id", db.newId());
						p.put("createEmp", w.getString("createEmp"));
						p.put("createTime", now());
					}
				}
				for (String k : Arrays.asList("reportRecId", "serverFlag", "version", "dataCode")) {
					if (w.getString(k) == null) {
						w.put(k, "");
					}
				}
				if (old == null) {
					db.insert("workReports", w);
				} else {
					old.putAll(w);
				}
			}
			return StubServer.ok("工作汇报保存成功");
		});

		// 哨位 (18, 49): the posts of a point, each with its point's name as parentName.
		s.on("/eidpws/duty/patrolPost/findPatrolPost", r -> {
			JSONObject point = db.byId("guardPoints", r.param("pointRecId"));
			JSONArray out = new JSONArray();
			for (JSONObject p : db.table("patrolPosts")) {
				if (r.param("pointRecId").equals(p.getString("pointRecId"))) {
					JSONObject row = new JSONObject(new LinkedHashMap<String, Object>(p));
					row.put("parentName", point == null ? "" : point.getString("pointName"));
					out.add(row);
				}
			}
			return out.toJSONString();
		});

		// 项目类别 (77) and 照片类型 (78) of a point.
		s.on("/eidpws/duty/projectSort/findSort", r -> db.where("projectSorts", Collections.singletonMap("pointId", r.param("pointId"))));
		s.on("/eidpws/duty/photoType/findPhotoType", r -> db.where("photoTypes", Collections.singletonMap("pointId", r.param("pointId"))));
	}

	/**
	 * The duty records matching the query, newest first. Dates bound detyRecordTime by day; normal
	 * is a DUTY_STATUS code (its name is the record's normalStr), or for events the abnormal flag.
	 */
	private static List<JSONObject> records(Store db, Req r, boolean events) {
		Map<String, String> f = new HashMap<String, String>();
		for (String k : Arrays.asList("pointId", "postRecId", "orgId", "empName", "className", "eventLevel", "eventStatus",
				"projectSortId", "sortStatusId", "eventTypeId", "classRecId")) {
			f.put(k, r.param(k));
		}
		if (events) {
			f.put("normal", r.param("normal"));
		} else if (!r.param("normal").isEmpty()) {
			f.put("normalStr", dictName(db, "DUTY_STATUS", r.param("normal")));
		}
		List<JSONObject> out = Store.inRange(db.where("dutyRecords", f), "detyRecordTime",
				r.param("detyRecordBeginTime"), r.param("detyRecordEndTime"));
		out.sort((a, b) -> String.valueOf(b.getString("detyRecordTime")).compareTo(String.valueOf(a.getString("detyRecordTime"))));
		return out;
	}

	private static String dictName(Store db, String dictCode, String itemCode) {
		for (JSONObject d : db.table("dicts")) {
			if (dictCode.equals(d.getString("dictCode")) && String.valueOf(itemCode).equals(d.getString("itemCode"))) {
				return d.getString("itemName");
			}
		}
		return "";
	}
}

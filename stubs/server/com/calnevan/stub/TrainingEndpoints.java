package com.calnevan.stub;

import static com.calnevan.stub.StubServer.empty;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Training area of the server stand-in (part of the stand-in for the app's server):
 * the knowledge base and field documents, training plans with their attendees and records, exams
 * (start, answers, submit and score) and practice papers.
 * <p>
 * Tables: docTypes (folders: parentDocType, docTypeId 10 公司制度 / 20 现场查看), docLibraries (files
 * in folder docType, docAttaches [{filePath, content}]: each attachment's content is written as
 * an uploaded file at start), trainPlans, trainObjects (attendees, hasSigned Y/N), trainRecords,
 * examPlans (examId = the paper), papers (simulate Y = a practice paper), paperQuests (the
 * questions: paperTypeId 10 单选 / 20 判断 / 30 多选, choices, correctAnswer), and those filled by
 * calls: examStarts, examAnswers, examScores, simulateScores.
 */
final class TrainingEndpoints {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static void register(final StubServer s) {
		final Store db = s.store();
		for (JSONObject lib : db.table("docLibraries")) {
			for (JSONObject attach : attaches(lib)) {
				s.serveFile(attach.getString("filePath"), String.valueOf(attach.getString("content")));
			}
		}

		// 知识库 / 现场查看: the folders and files of a folder ("" = the top level), of one docTypeId when given
		s.on("/eidpws/train/docType/findDoc", r -> {
			JSONArray types = new JSONArray();
			for (JSONObject t : db.table("docTypes")) {
				if (inFolder(t, "parentDocType", r)) {
					types.add(copy(t, "id", "typeName"));
				}
			}
			JSONArray libs = new JSONArray();
			for (JSONObject lib : db.table("docLibraries")) {
				if (inFolder(lib, "docType", r)) {
					JSONObject out = copy(lib, "id", "subject");
					JSONArray files = new JSONArray();
					for (JSONObject attach : attaches(lib)) {
						files.add(copy(attach, "filePath"));
					}
					out.put("docAttaches", files);
					libs.add(out);
				}
			}
			JSONObject res = new JSONObject(true);
			res.put("docTypes", types);
			res.put("docLibraries", libs);
			return res;
		});

		// 培训计划查询: the search form's fields, the time range against startTime
		s.on("/eidpws/train/trainPlan/findTrainPlan", r -> Store.page(Store.inRange(db.where("trainPlans",
				r.params("planCode", "subject", "trainItemName", "empName", "orgId")), "startTime",
				r.param("trainTimeStart"), r.param("trainTimeEnd")), r));

		// 培训对象: the attendees of a plan (the app sends the plan id as trainRecId)
		s.on("/eidpws/train/trainPlan/listObjects", r -> db.rows("trainObjects", "planRecId", r.param("trainRecId")));

		// 培训记录: the plan's record, an empty one before it is written
		s.on("/eidpws/train/trainRecord/findTrainRecord", r -> {
			List<JSONObject> rec = db.rows("trainRecords", "planRecId", r.param("planRecId"));
			return rec.isEmpty() ? new JSONObject() : rec.get(0);
		});

		// 保存培训记录: only the plan's recorder; the attendees' sign-in is kept and the plan is done
		s.on("/eidpws/train/trainRecord/saveTrainRecord", r -> {
			JSONObject body = r.json();
			JSONObject rec = body.getJSONObject("trainRecord");
			JSONObject plan = db.byId("trainPlans", rec.getString("planRecId"));
			if (plan == null) {
				return StubServer.fail("培训计划不存在");
			}
			if (!r.user().getString("id").equals(plan.getString("recordEmpRecId"))) {
				return StubServer.fail("您不是该培训计划的记录人");
			}
			if (empty(rec.getString("trainContent"))) {
				return StubServer.fail("请填写培训记录");
			}
			JSONArray objs = body.getJSONArray("trainObjectsList");
			for (int i = 0; objs != null && i < objs.size(); i++) {
				JSONObject sent = objs.getJSONObject(i);
				JSONObject row = db.byId("trainObjects", sent.getString("id"));
				if (row != null) {
					row.put("hasSigned", sent.getString("hasSigned"));
					row.put("signTime", "Y".equals(sent.getString("hasSigned")) ? sent.getString("signTime") : "");
					row.put("signEmpName", sent.getString("signEmpName"));
				}
			}
			synchronized (db) {
				db.table("trainRecords").removeIf(o -> plan.getString("id").equals(o.getString("planRecId")));
			}
			rec.remove("id");
			rec.put("createEmp", r.user().getString("empName"));
			rec.put("createTime", now());
			db.insert("trainRecords", rec);
			plan.put("statusName", "已培训");
			return StubServer.ok("保存成功，实到" + rec.getString("actualTrainNum") + "人");
		});

		// 考试安排
		s.on("/eidpws/train/examPlan/findExamPlan", r -> Store.page(Store.inRange(db.where("examPlans",
				r.params("planAnme", "orgId")), "startTime", r.param("startTimeStart"), r.param("startTimeEnd")), r));

		// <planId>/allowStartExam: the time left as "h,m,s" (the clock runs from the first start);
		// <paperId>/findPaper?empRecId&planRecId: the questions by type with the answers saved so far
		s.onPrefix("/eidpws/train/examPlan/", r -> {
			String[] p = r.path.substring("/eidpws/train/examPlan/".length()).split("/");
			if (p.length == 2 && p[1].equals("findPaper")) {
				Map<String, String> saved = new LinkedHashMap<String, String>();
				for (JSONObject a : answers(db, r.param("planRecId"), empOf(r))) {
					saved.put(a.getString("questRecId"), a.getString("answer"));
				}
				return paper(db, p[0], saved, false);
			}
			JSONObject plan = db.byId("examPlans", p[0]);
			if (plan == null || p.length != 2 || !p[1].equals("allowStartExam")) {
				return StubServer.error(404, "考试安排不存在");
			}
			String emp = r.user().getString("id");
			String now = now();
			if (now.compareTo(plan.getString("startTime")) < 0) {
				return StubServer.fail("考试尚未开始");
			}
			if (now.compareTo(plan.getString("invalidTime")) > 0) {
				return StubServer.fail("考试已结束");
			}
			if (!scoreOf(db, "examScores", plan.getString("id"), emp).isEmpty()) {
				return StubServer.fail("您已交卷，不能重复考试");
			}
			List<JSONObject> started = scoreOf(db, "examStarts", plan.getString("id"), emp);
			JSONObject start = started.isEmpty() ? null : started.get(0);
			if (start == null) {
				start = new JSONObject(true);
				start.put("planRecId", plan.getString("id"));
				start.put("empRecId", emp);
				start.put("startMillis", System.currentTimeMillis());
				db.insert("examStarts", start);
			}
			long left = Long.parseLong(plan.getString("examDuration")) * 60
					- (System.currentTimeMillis() - start.getLongValue("startMillis")) / 1000;
			if (left <= 0) {
				return StubServer.fail("考试时间已到");
			}
			return StubServer.ok(left / 3600 + "," + left % 3600 / 60 + "," + left % 60);
		});

		// 保存答案: one answer per question, until the paper is handed in
		s.on("/eidpws/train/examAnswer/saveAnswer", r -> {
			String plan = r.param("planRecId");
			String emp = r.user().getString("id");
			if (!scoreOf(db, "examScores", plan, emp).isEmpty()) {
				return StubServer.fail("您已交卷，不能再答题");
			}
			JSONObject row = null;
			for (JSONObject a : answers(db, plan, emp)) {
				if (a.getString("questRecId").equals(r.param("questRecId"))) {
					row = a;
				}
			}
			if (row == null) {
				row = new JSONObject(true);
				row.put("planRecId", plan);
				row.put("paperRecId", r.param("paperRecId"));
				row.put("questRecId", r.param("questRecId"));
				row.put("empRecId", emp);
				db.insert("examAnswers", row);
			}
			row.put("answer", r.param("answer"));
			return StubServer.ok("答案已保存");
		});

		// 交卷: scored from the answers saved for the paper
		s.on("/eidpws/train/examScore/submitPaper", r -> {
			String plan = r.param("planRecId");
			String emp = empOf(r);
			if (!scoreOf(db, "examScores", plan, emp).isEmpty()) {
				return StubServer.fail("您已交卷");
			}
			Map<String, String> given = new LinkedHashMap<String, String>();
			for (JSONObject a : answers(db, plan, emp)) {
				given.put(a.getString("questRecId"), a.getString("answer"));
			}
			BigDecimal score = score(db, r.param("paperRecId"), given);
			JSONObject row = new JSONObject(true);
			row.put("planRecId", plan);
			row.put("paperRecId", r.param("paperRecId"));
			row.put("empRecId", emp);
			row.put("empName", r.param("empName"));
			row.put("submitType", r.param("submitType"));
			row.put("score", score);
			row.put("submitTime", now());
			db.insert("examScores", row);
			return StubServer.ok("交卷成功，得分" + score.stripTrailingZeros().toPlainString() + "分");
		});

		// 模拟练习试卷
		s.on("/eidpws/train/testPaper/findSimulatePapers", r -> {
			Map<String, String> f = r.params("paperTitle", "orgId");
			f.put("simulate", "Y");
			return Store.page(db.where("papers", f), r);
		});

		// <paperId>/findSimulatePaper: the questions with the right answers and their analysis
		s.onPrefix("/eidpws/train/testPaper/", r -> paper(db,
				r.path.substring("/eidpws/train/testPaper/".length()).replaceFirst("/findSimulatePaper$", ""),
				new LinkedHashMap<String, String>(), true));

		// 提交练习: the body holds "questionLibRecId,answer" per answered question
		s.on("/eidpws/train/examScore/submitSimulatePaper", r -> {
			Object body = r.jsonAny();
			if (!(body instanceof JSONArray) || db.byId("papers", r.param("paperRecId")) == null) {
				return StubServer.fail("试卷不存在");
			}
			Map<String, String> given = new LinkedHashMap<String, String>();
			for (Object o : (JSONArray) body) {
				String[] kv = String.valueOf(o).split(",", 2);
				given.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
			BigDecimal score = score(db, r.param("paperRecId"), given);
			JSONObject row = new JSONObject(true);
			row.put("paperRecId", r.param("paperRecId"));
			row.put("empRecId", r.user().getString("id"));
			row.put("examTime", r.param("examTime"));
			row.put("score", score);
			row.put("submitTime", now());
			db.insert("simulateScores", row);
			return StubServer.ok("提交成功，得分" + score.stripTrailingZeros().toPlainString() + "分");
		});
	}

	/** The paper's questions grouped by type (in paperTypeId order), as PaperTypeEntity rows. */
	private static JSONArray paper(Store db, String paperId, Map<String, String> saved, boolean withAnswers) {
		List<JSONObject> quests = db.rows("paperQuests", "paperRecId", paperId);
		quests.sort(Comparator.comparing((JSONObject q) -> q.getString("paperTypeId"))
				.thenComparingInt(q -> q.getIntValue("questOrder")));
		JSONArray out = new JSONArray();
		JSONObject type = null;
		for (JSONObject q : quests) {
			if (type == null || !type.getString("typeName").equals(q.getString("typeName"))) {
				type = new JSONObject(true);
				type.put("typeName", q.getString("typeName"));
				type.put("children", new JSONArray());
				out.add(type);
			}
			JSONObject m = copy(q, "id", "paperRecId", "paperTypeId", "questOrder", "subject", "score");
			m.put("questionLibRecId", q.getString("id"));
			m.put("empAnswer", saved.containsKey(q.getString("id")) ? saved.get(q.getString("id")) : "");
			if (withAnswers) {
				m.put("correctAnswer", q.getString("correctAnswer"));
				m.put("answerAnalysis", q.getString("answerAnalysis"));
			}
			m.put("children", q.getJSONArray("choices") == null ? new JSONArray() : q.getJSONArray("choices"));
			type.getJSONArray("children").add(m);
		}
		return out;
	}

	/** The sum of the scores of the paper's questions answered right ("1,3," and "3,1" both match "1,3"). */
	private static BigDecimal score(Store db, String paperId, Map<String, String> given) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JSONObject q : db.rows("paperQuests", "paperRecId", paperId)) {
			String a = given.get(q.getString("id"));
			if (a != null && !a.isEmpty() && norm(a).equals(norm(q.getString("correctAnswer")))) {
				sum = sum.add(q.getBigDecimal("score"));
			}
		}
		return sum;
	}

	private static TreeSet<String> norm(String answer) {
		TreeSet<String> set = new TreeSet<String>();
		for (String part : String.valueOf(answer).split(",")) {
			if (!part.trim().isEmpty()) {
				set.add(part.trim());
			}
		}
		return set;
	}

	private static List<JSONObject> answers(Store db, String plan, String emp) {
		return scoreOf(db, "examAnswers", plan, emp);
	}

	/** The rows of a table for one exam plan and one employee. */
	private static List<JSONObject> scoreOf(Store db, String table, String plan, String emp) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : db.rows(table, "planRecId", plan)) {
			if (emp.equals(row.getString("empRecId"))) {
				out.add(row);
			}
		}
		return out;
	}

	/** The empRecId the app sends, else the signed-in user's. */
	private static String empOf(Req r) {
		return r.param("empRecId").isEmpty() ? r.user().getString("id") : r.param("empRecId");
	}

	private static boolean inFolder(JSONObject row, String parentKey, Req r) {
		String parent = row.getString(parentKey) == null ? "" : row.getString(parentKey);
		String type = r.param("docTypeId");
		return parent.equals(r.param("parentDocType")) && (type.isEmpty() || type.equals(row.getString("docTypeId")));
	}

	private static List<JSONObject> attaches(JSONObject lib) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray a = lib.getJSONArray("docAttaches");
		for (int i = 0; a != null && i < a.size(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	private static JSONObject copy(JSONObject row, String... keys) {
		JSONObject out = new JSONObject(true);
		for (String k : keys) {
			out.put(k, row.get(k));
		}
		return out;
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}
}

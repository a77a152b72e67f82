package com.calnevan.stub;

import static com.calnevan.stub.StubServer.empty;
import static com.calnevan.stub.StubServer.now;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Office area of the server stand-in (part of the stand-in for the app's server): cars (file,
 * application, approval, return), notices, policies, meetings, complaints, contracts, funds, data
 * filing and the eatery's tables, guest messages and bills.
 * <p>
 * Tables: cars, carRecords (status 10 待审批, 20 已审批, 30 未通过, 40 已还车), notices, policies,
 * policyFiles, meetings, meetingDetails, complaints, contracts, contractFiles, funds, dataUps,
 * tables (tableStatus 10 空闲, 20 已点餐, 30 待结账), customerMessages (messageStatus N new, Y read),
 * sales, saleItems.
 */
final class OfficeEndpoints {

	static void register(final StubServer s) {
		final Store db = s.store();

		// 车辆档案 / 选车: all cars, by id, or by the search form's fields
		s.on("/eidpws/office/carInfo/findAllCarInfo", r -> Store.page(!r.param("id").isEmpty()
				? one(db.byId("cars", r.param("id")))
				: db.where("cars", r.params("carNo", "engineNo", "carTypeName", "orgName")), r));

		// 用车申请: a new record waiting for approval
		s.on("/eidpws/office/carRecord/saveCarRecordApply", r -> {
			JSONObject rec = r.json().getJSONObject("carRecord");
			for (String k : Arrays.asList("applyName", "carNo", "applyDate", "expectReturnDate")) {
				if (empty(rec.getString(k))) {
					return StubServer.fail("请填写完整的用车信息");
				}
			}
			rec.remove("emp");
			String no = "YC" + LocalDate.now().toString().replace("-", "") + db.newId();
			rec.put("applyNo", no);
			rec.put("status", "10");
			rec.put("statusName", "待审批");
			rec.put("createTime", now());
			db.insert("carRecords", rec);
			return StubServer.ok("用车申请已提交，单号" + no);
		});

		// 用车审批列表
		s.on("/eidpws/office/carRecord/findAllCarRecordApproval", r -> {
			Map<String, String> f = r.params("applyNo");
			f.put("status", "10");
			return Store.page(db.where("carRecords", f), r);
		});

		// 审批通过 / 不通过: carRecordId is one id or several joined by ','
		s.on("/eidpws/office/carRecord/updateApprovalStatus", r -> setCarStatus(db, r, "20", "已审批", "审批成功"));
		s.on("/eidpws/office/carRecord/updateUndoStatus", r -> setCarStatus(db, r, "30", "未通过", "已驳回"));

		// 还车管理: approved and returned records, by id or by the search form (orgName is the car's org)
		s.on("/eidpws/office/carRecord/findAllCarRecordReturn", r -> {
			if (!r.param("id").isEmpty()) {
				return one(db.byId("carRecords", r.param("id")));
			}
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject rec : db.where("carRecords", r.params("applyNo", "carNo", "applyName"))) {
				JSONObject car = db.byId("cars", rec.getString("carId"));
				String org = car == null ? "" : String.valueOf(car.getString("orgName"));
				if (Arrays.asList("20", "40").contains(rec.getString("status")) && org.contains(r.param("orgName"))) {
					out.add(rec);
				}
			}
			return Store.page(out, r);
		});

		// 还车登记: the record (by applyNo) is returned, the car keeps the returned mileage and oil
		s.on("/eidpws/office/carRecord/saveCarRecordReturn", r -> {
			JSONObject in = r.json().getJSONObject("carRecord");
			JSONObject rec = null;
			for (JSONObject c : db.table("carRecords")) {
				if (c.getString("applyNo") != null && c.getString("applyNo").equals(in.getString("applyNo"))) {
					rec = c;
				}
			}
			if (rec == null || !"20".equals(rec.getString("status"))) {
				return StubServer.fail("该用车申请不能还车");
			}
			for (String k : Arrays.asList("returnDate", "milesReturn", "oilReturn")) {
				rec.put(k, in.getString(k));
			}
			rec.put("status", "40");
			rec.put("statusName", "已还车");
			JSONObject car = db.byId("cars", rec.getString("carId"));
			if (car != null) {
				car.put("milesNow", in.getString("milesReturn"));
				car.put("oilNow", in.getString("oilReturn"));
			}
			return StubServer.ok("还车成功");
		});

		// 公告, newest first
		s.on("/eidpws/office/notice/findNotices", r -> {
			return Store.page(Store.newestFirst(db.table("notices")), r);
		});

		// 附件 (policies, contracts): the data file holds each one's text, served under its filePath
		for (String t : Arrays.asList("policyFiles", "contractFiles")) {
			for (JSONObject f : db.table(t)) {
				s.serveFile(f.getString("filePath"), f.getString("content"));
			}
		}

		// 政策 and its attachments
		s.on("/eidpws/system/policyDocu/findPolicy", r -> Store.page(db.where("policies", r.params("title")), r));
		s.on("/eidpws/system/policyDocu/loadPolicy", r -> eq(db, "policyFiles", "policyId", r.param("id")));

		// 会议: search, detail (participants and photos) and the recorder's minutes
		s.on("/eidpws/system/meetingManage/findMeet",
				r -> Store.page(db.where("meetings", r.params("title", "meetingTime", "meetingPlace", "originatorId", "recorderId")), r));
		s.on("/eidpws/system/meetingInfo/findMeetDetail", r -> eq(db, "meetingDetails", "meetingId", r.param("meetingId")));
		s.on("/eidpws/system/meetingInfo/saveMeetDetail", r -> {
			JSONObject in = r.json();
			JSONObject meeting = db.byId("meetings", in.getString("meetingId"));
			List<JSONObject> details = eq(db, "meetingDetails", "meetingId", String.valueOf(in.getString("meetingId")));
			if (meeting == null || details.isEmpty()) {
				return StubServer.fail("会议不存在");
			}
			if (!r.user().getString("empId").equals(meeting.getString("recorderId"))) {
				return StubServer.fail("只有会议记录人可以提交会议记录");
			}
			JSONObject d = details.get(0);
			d.put("realNum", in.getString("realNum"));
			d.put("remark", in.getString("remark"));
			JSONArray photos = new JSONArray();
			for (Object o : in.getJSONArray("list")) {
				JSONObject p = new JSONObject(true);
				p.put("photoPath", ((JSONObject) o).getString("photoPath"));
				photos.add(p);
			}
			d.put("list", photos);
			meeting.put("meetingState", "已记录");
			return StubServer.ok("会议记录已保存");
		});

		// 投诉 (sent by GET)
		s.on("/eidpws/system/complaints/saveComplaints", r -> {
			if (r.param("title").isEmpty() || r.param("remark").isEmpty()) {
				return StubServer.fail("请填写投诉标题和内容");
			}
			JSONObject c = new JSONObject(true);
			c.put("title", r.param("title"));
			c.put("remark", r.param("remark"));
			c.put("empId", r.user().getString("empId"));
			c.put("createTime", now());
			db.insert("complaints", c);
			return StubServer.ok("投诉已提交");
		});

		// 合同信息 and its attachments
		s.on("/eidpws/system/contractInfo/findContractInfo",
				r -> Store.page(db.where("contracts", r.params("contractNo", "contractName", "customerName", "orgName")), r));
		s.on("/eidpws/system/contractAttach/loadContractInfo", r -> eq(db, "contractFiles", "contractNo", r.param("contractNo")));

		// 经费: by org and a date range (yyyy-MM-dd, either end may be open)
		s.on("/eidpws/system/fundsManage/findFundsManage", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject f : db.where("funds", r.params("orgName"))) {
				String d = String.valueOf(f.getString("fundsDate"));
				if ((r.param("startDate").isEmpty() || d.compareTo(r.param("startDate")) >= 0)
						&& (r.param("endDate").isEmpty() || d.compareTo(r.param("endDate")) <= 0)) {
					out.add(f);
				}
			}
			return Store.page(out, r);
		});

		// 数据上报: the photo paths are kept on the employee's row of dataUps
		s.on("/eidpws/system/user/updateCriminalRecord", r -> {
			JSONObject in = r.json();
			if (empty(in.getString("empRecId")) || db.byId("users", in.getString("empRecId")) == null) {
				return StubServer.fail("人员不存在");
			}
			List<JSONObject> rows = eq(db, "dataUps", "empRecId", in.getString("empRecId"));
			JSONObject row = rows.isEmpty() ? db.insert("dataUps", new JSONObject(true)) : rows.get(0);
			row.putAll(in);
			return StubServer.ok("上报成功");
		});

		// 餐台, guest messages, the bill and its lines
		s.on("/eidpws/eatery/tableInfo/findAllTableInfo", r -> db.table("tables"));
		// a message belongs to its sale: an empty saleId (a free table) has none
		s.on("/eidpws/eatery/customerMessage/findAllBySaleId",
				r -> Store.page(r.param("saleId").isEmpty() ? new ArrayList<JSONObject>() : eq(db, "customerMessages", "saleId", r.param("saleId"), "messageStatus", r.param("messageStatus")), r));
		s.on("/eidpws/eatery/customerMessage/updateStatus", r -> {
			JSONObject m = db.byId("customerMessages", r.param("customerMessageId"));
			if (m == null) {
				return StubServer.fail("留言不存在");
			}
			m.put("messageStatus", "Y");
			return StubServer.ok("已读");
		});
		s.on("/eidpws/eatery/saleItem/findBySaleId", r -> eq(db, "saleItems", "saleId", r.param("saleId")));
		s.on("/eidpws/eatery/sale/findBySaleId", r -> {
			List<JSONObject> sales = eq(db, "sales", "id", r.param("saleId"));
			if (sales.isEmpty()) {
				return StubServer.error(404, "账单不存在");
			}
			// fixAmount = the lines not cancelled, totalAmount = fixAmount less the discount
			BigDecimal fix = BigDecimal.ZERO;
			for (JSONObject item : eq(db, "saleItems", "saleId", r.param("saleId"))) {
				if (empty(item.getString("cancelreason"))) {
					fix = fix.add(new BigDecimal(item.getString("amount")));
				}
			}
			JSONObject out = new JSONObject(true);
			BigDecimal discount = new BigDecimal(empty(sales.get(0).getString("discount")) ? "0" : sales.get(0).getString("discount"));
			out.put("fixAmount", fix.toPlainString());
			out.put("discount", discount.toPlainString());
			out.put("totalAmount", fix.subtract(discount).toPlainString());
			return out;
		});
		// 清台: the table is free again and its sale is closed
		s.on("/eidpws/eatery/tableInfo/clearTable", r -> {
			JSONObject t = db.byId("tables", r.param("tableId"));
			if (t == null) {
				return StubServer.fail("餐台不存在");
			}
			JSONObject sale = db.byId("sales", t.getString("saleId"));
			if (sale != null) {
				sale.put("closed", "1");
			}
			t.put("tableStatus", "10");
			t.put("saleId", "");
			return StubServer.ok("清台成功");
		});
	}

	/** carRecordId → new status for each pending record; fails when none of them is pending. */
	private static Object setCarStatus(Store db, Req r, String status, String name, String msg) {
		int n = 0;
		for (String id : r.param("carRecordId").split(",")) {
			JSONObject rec = db.byId("carRecords", id.trim());
			if (rec != null && "10".equals(rec.getString("status"))) {
				rec.put("status", status);
				rec.put("statusName", name);
				if (!r.param("rejectReason").isEmpty()) {
					rec.put("rejectReason", r.param("rejectReason"));
				}
				n++;
			}
		}
		return n == 0 ? StubServer.fail("没有待审批的用车申请") : StubServer.ok(msg);
	}

	/** The rows whose fields equal the values exactly (pairs of key, value; an empty value matches any). */
	private static List<JSONObject> eq(Store db, String table, String... kv) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		synchronized (db) {
			for (JSONObject row : db.table(table)) {
				boolean match = true;
				for (int i = 0; i < kv.length; i += 2) {
					match &= kv[i + 1].isEmpty() || kv[i + 1].equals(row.getString(kv[i]));
				}
				if (match) {
					out.add(row);
				}
			}
		}
		return out;
	}

	private static List<JSONObject> one(JSONObject row) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (row != null) {
			out.add(row);
		}
		return out;
	}
}

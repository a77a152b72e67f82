package com.calnevan.stub;

import static com.calnevan.stub.StubServer.empty;
import static com.calnevan.stub.StubServer.now;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hr area of the server stand-in (part of the stand-in for the app's server): the
 * personnel archive and the entry (hiring) process on the users table, account registrations
 * and the duty schedule (the supervision area answers 合同监管, 96).
 * <p>
 * An entry applicant is a users row with approvalStatus 0 待审批 → 1 审批通过 (or 2 审批不通过)
 * → 3 已会签; its photos sit in the row's "empDetail" object, the contract photos in the row.
 */
final class HrEndpoints {

	static final String PENDING = "0", APPROVED = "1", REJECTED = "2", CONFIRMED = "3";
	static final Map<String, String> STATUS_NAMES = new LinkedHashMap<String, String>();
	static {
		STATUS_NAMES.put(PENDING, "待审批");
		STATUS_NAMES.put(APPROVED, "审批通过");
		STATUS_NAMES.put(REJECTED, "审批不通过");
		STATUS_NAMES.put(CONFIRMED, "已会签");
	}

	static void register(final StubServer s) {
		final Store db = s.store();

		// 人员档案 / 选择人员 (5, 52): users matching the search fields, 10 a page
		StubServer.Handler users = r -> Store.page(db.where("users",
				r.params("empId", "empName", "empOrg", "idCard", "mobilePhone", "contractEndDay")), r);
		s.on("/eidpws/system/user/findUserList", users);
		s.on("/eidpws/system/user/findEmpNoOrg", users);

		// 入职记录 (45): every entry application matching the search fields
		s.on("/eidpws/system/user/findApllyList", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject u : db.where("users", r.params("empId", "empName", "empOrg", "mobilePhone"))) {
				if (u.getString("approvalStatus") != null) {
					out.add(u);
				}
			}
			return Store.page(out, r);
		});

		// 入职审批列表 (7) and 入职会签列表 (43)
		s.on("/eidpws/system/user/findApprovalList", r -> Store.page(db.rows("users", "approvalStatus", PENDING), r));
		s.on("/eidpws/system/user/findConfirmList", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject u : db.rows("users", "approvalStatus", APPROVED)) {
				JSONObject m = new JSONObject(true);
				for (String k : Arrays.asList("id", "empId", "empName", "empOrgName", "applyWorkDay",
						"hasContract", "hasSecurityCard", "contractEndDay", "contractPhoto1", "contractPhoto2")) {
					m.put(k, u.getString(k));
				}
				m.put("securrityProvePhoto", detail(u).getString("securrityProvePhoto"));
				out.add(m);
			}
			return Store.page(out, r);
		});

		// 入职资料及照片 (8, 46)
		s.on("/eidpws/system/user/listDetailByEmpRecId", r -> {
			JSONObject u = db.byId("users", r.param("empRecId"));
			if (u == null) {
				return StubServer.error(404, "入职记录不存在");
			}
			JSONObject out = new JSONObject(true);
			out.put("contractPhoto1", u.getString("contractPhoto1"));
			out.put("contractPhoto2", u.getString("contractPhoto2"));
			out.put("empDetail", detail(u));
			return out;
		});

		// 入职申请 (3): a new applicant, or the edit of an existing record (emp.id given)
		s.on("/eidpws/system/user/saveApplyEntry", r -> {
			JSONObject empDetail = r.json().getJSONObject("empDetail");
			JSONObject emp = empDetail.getJSONObject("emp");
			JSONObject u = db.byId("users", emp.getString("id"));
			if (u == null) {
				for (JSONObject other : db.table("users")) {
					if (!empty(emp.getString("idCard")) && emp.getString("idCard").equals(other.getString("idCard"))) {
						if (!REJECTED.equals(other.getString("approvalStatus"))) {
							return StubServer.fail("该身份证号已有入职记录：" + other.getString("empName"));
						}
						// a rejected applicant may be submitted again over the old record (106)
						JSONObject again = StubServer.fail("该人员的入职申请未通过审批，是否重新提交？");
						JSONObject o = new JSONObject(true);
						o.put("REAPPLY", 1);
						JSONObject e = new JSONObject(true);
						e.put("id", other.getString("id"));
						e.put("empId", other.getString("empId"));
						e.put("version", other.getIntValue("version"));
						o.put("emp", e);
						JSONObject d = new JSONObject(true);
						d.put("version", detail(other).getIntValue("version"));
						o.put("empDetail", d);
						again.put("other", o);
						return again;
					}
				}
				u = new JSONObject(true);
				u.put("empId", "R" + db.newId());
				u.put("createTime", now());
				u.put("createEmpName", r.user().getString("empName"));
				u.put("applyWorkDay", LocalDate.now().toString());
				u.put("version", 0);
				db.insert("users", u);
			}
			apply(u, empDetail, r);
			return StubServer.ok("入职申请已提交");
		});

		// 重新提交入职申请 (106), over the record of empRecId
		s.on("/eidpws/system/user/reapplyEntry", r -> {
			JSONObject u = db.byId("users", r.param("empRecId"));
			if (u == null) {
				return StubServer.error(404, "入职记录不存在");
			}
			apply(u, r.json().getJSONObject("empDetail"), r);
			return StubServer.ok("入职申请已重新提交").toJSONString();
		});

		// 审批通过 (9) / 审批不通过 (10) of pending applicants
		s.on("/eidpws/system/user/saveApproval", r -> decide(db, r, APPROVED, "审批通过"));
		s.on("/eidpws/system/user/rejectApply", r -> decide(db, r, REJECTED, "已驳回"));

		// 入职会签 (44) of an approved applicant
		s.on("/eidpws/system/user/updateClientConfirm", r -> {
			JSONObject u = db.byId("users", r.param("empRecId"));
			if (u == null || !APPROVED.equals(u.getString("approvalStatus"))) {
				return StubServer.fail("该人员不在待会签状态");
			}
			for (String k : Arrays.asList("hasContract", "hasSecurityCard", "contractEndDay", "contractPhoto1", "contractPhoto2")) {
				u.put(k, r.param(k));
			}
			detail(u).put("securrityProvePhoto", r.param("securrityProvePhoto"));
			status(u, CONFIRMED);
			u.put("userStatus", "1");
			u.put("userStatusName", "在职");
			u.put("workDay", empty(u.getString("workDay")) ? LocalDate.now().toString() : u.getString("workDay"));
			return StubServer.ok("会签成功");
		});

		// 登记申请 (154): a registration of the org, to be finished by scanning its QR code
		s.on("/eidpws/office/register/saveRegister", r -> {
			JSONObject org = db.byId("orgs", r.param("empOrgId"));
			if (org == null) {
				return StubServer.fail("申请单位不存在");
			}
			JSONObject reg = new JSONObject(true);
			reg.put("empOrg", org.getString("id"));
			reg.put("empOrgName", org.getString("orgName"));
			reg.put("validate", LocalDate.now().plusDays(7).toString());
			reg.put("qrId", "QR" + db.newId());
			reg.put("createEmp", r.user() == null ? "" : r.user().getString("empName"));
			reg.put("createTime", now());
			db.insert("registers", reg);
			return StubServer.ok("登记申请已提交，请扫码完成登记");
		});

		// 登记二维码, loaded by the registration detail (with no auth header) as /zcImg/<qrId>.png
		s.onPrefix("/zcImg/", r -> {
			String qrId = r.path.substring("/zcImg/".length()).replace(".png", "");
			if (db.where("registers", Map.of("qrId", qrId)).isEmpty()) {
				return StubServer.error(404, "二维码不存在：" + qrId);
			}
			BitMatrix code = new QRCodeWriter().encode(qrId, BarcodeFormat.QR_CODE, 200, 200);
			BufferedImage img = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < code.getWidth(); x++) {
				for (int y = 0; y < code.getHeight(); y++) {
					img.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			return png.toByteArray();
		});

		// 扫码登记列表 (155), newest first, or one by id; done once a new user has registered
		// (/system/user/register) into the org since the registration was made
		s.on("/eidpws/office/register/findAllRegister", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject reg : db.table("registers")) {
				if (empty(r.param("id")) || r.param("id").equals(reg.getString("id"))) {
					boolean done = false;
					for (JSONObject u : db.table("users")) {
						String org = empty(u.getString("empOrg")) ? u.getString("orgId") : u.getString("empOrg");
						done |= reg.getString("empOrg").equals(org) && u.getString("approvalStatus") == null
								&& u.getString("createTime") != null
								&& u.getString("createTime").compareTo(reg.getString("createTime")) >= 0;
					}
					reg.put("state", done ? "已完成" : "待扫码");
					out.add(0, reg);
				}
			}
			return Store.page(out, r);
		});

		// 排班登记列表 (76)
		s.on("/eidpws/duty/schedulingDuty/findSchedulingDuty", r -> Store.page(db.where("schedulingDuty",
				r.params("dutyDate", "classRecId", "empName", "orgId")), r));
	}

	/** Approves or rejects the pending applicants of empRecIds ("a,b" or ",a,b"). */
	static Object decide(Store db, Req r, String status, String msg) {
		int n = 0;
		for (String id : r.param("empRecIds").split(",")) {
			JSONObject u = db.byId("users", id);
			if (u != null && PENDING.equals(u.getString("approvalStatus"))) {
				status(u, status);
				u.put("approvalTime", now());
				u.put("rejectReason", r.param("rejectReason"));
				n++;
			}
		}
		return n == 0 ? StubServer.fail("没有待审批的记录") : StubServer.ok(msg + " " + n + " 人");
	}

	/** Copies the form into the users row and sets it pending again. */
	static void apply(JSONObject u, JSONObject empDetail, Req r) {
		JSONObject emp = empDetail.getJSONObject("emp");
		for (String k : emp.keySet()) {
			if (!Arrays.asList("id", "empId", "version", "approvalStatus", "approvalStatusName", "password").contains(k)) {
				u.put(k, emp.get(k));
			}
		}
		u.put("userTypeName", "10".equals(u.getString("userType")) ? "总公司用人" : "分公司用人");
		u.put("userStatus", "0");
		u.put("userStatusName", "入职中");
		u.put("version", u.getIntValue("version") + 1);
		JSONObject d = detail(u);
		for (String k : empDetail.keySet()) {
			if (!Arrays.asList("emp", "id", "version", "serverFlag").contains(k)) {
				d.put(k, empDetail.get(k));
			}
		}
		d.put("version", d.getIntValue("version") + 1);
		for (String k : Arrays.asList("contractPhoto1", "contractPhoto2")) {
			if (!empty(r.param(k))) {
				u.put(k, r.param(k));
			}
		}
		status(u, PENDING);
	}

	/** The row's photo record, created on first use. */
	static JSONObject detail(JSONObject u) {
		JSONObject d = u.getJSONObject("empDetail");
		if (d == null) {
			d = new JSONObject(true);
			d.put("id", "D" + u.getString("id"));
			d.put("serverFlag", "0");
			d.put("version", 0);
			u.put("empDetail", d);
		}
		return d;
	}

	static void status(JSONObject u, String status) {
		u.put("approvalStatus", status);
		u.put("approvalStatusName", STATUS_NAMES.get(status));
	}
}

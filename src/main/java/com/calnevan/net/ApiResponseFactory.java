/*
 * Turns the body of an HTTP response into the object a caller expects for a given integer request
 * code. getResponse reads the body as a string and returns an ErrorMsg bean whenever that text
 * contains "errorMsg". Otherwise it switches on the code to one of the private parse helpers or to
 * an inline FastJsonUtils call. The results take a few shapes: the raw body string, a bean or bean
 * list built by FastJsonUtils, a JSONObject, a hand-built HashMap or list of maps, or a status/msg
 * reader's output of either the msg value or an ErrorMsg. Since the result type depends on the
 * code, a caller must know which code it sent and test the returned Object's type before casting;
 * no state is kept between calls.
 */
package com.calnevan.net;

import android.content.Context;
import android.text.TextUtils;

import com.calnevan.common.entity.AccountRegisterForIn;
import com.calnevan.common.entity.Approval;
import com.calnevan.common.entity.Attendance;
import com.calnevan.common.entity.Car;
import com.calnevan.common.entity.CarRecord;
import com.calnevan.common.entity.ChatMsgEntity;
import com.calnevan.common.entity.ClientNotification;
import com.calnevan.common.entity.Contract;
import com.calnevan.common.entity.ContractFile;
import com.calnevan.common.entity.CustomerMessages;
import com.calnevan.common.entity.Device;
import com.calnevan.common.entity.DeviceMaintPlan;
import com.calnevan.common.entity.DeviceMaintanceRecord;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.entity.DimissionRecord;
import com.calnevan.common.entity.Discipline;
import com.calnevan.common.entity.DutyRecordModel;
import com.calnevan.common.entity.Emp;
import com.calnevan.common.entity.EmpModel;
import com.calnevan.common.entity.Equipment;
import com.calnevan.common.entity.ErrorMsg;
import com.calnevan.common.entity.ExamPlan;
import com.calnevan.common.entity.FeedbackBean;
import com.calnevan.common.entity.Founs;
import com.calnevan.common.entity.GuardPoint;
import com.calnevan.common.entity.HandoverDuty;
import com.calnevan.common.entity.ListItem;
import com.calnevan.common.entity.Meeting;
import com.calnevan.common.entity.MeetingDetail;
import com.calnevan.common.entity.MenuInfo;
import com.calnevan.common.entity.MonitorTask;
import com.calnevan.common.entity.Notice;
import com.calnevan.common.entity.PaperTypeEntity;
import com.calnevan.common.entity.PatrolLine;
import com.calnevan.common.entity.PatrolLinePointInfo;
import com.calnevan.common.entity.PatrolRecord;
import com.calnevan.common.entity.PatrolSchedule;
import com.calnevan.common.entity.PatrolSituatis;
import com.calnevan.common.entity.PhotoType;
import com.calnevan.common.entity.Policy;
import com.calnevan.common.entity.ProjectSort;
import com.calnevan.common.entity.SaleAccount;
import com.calnevan.common.entity.SaleItem;
import com.calnevan.common.entity.ScheduleTable;
import com.calnevan.common.entity.SchedulingDuty;
import com.calnevan.common.entity.SupervisionReport;
import com.calnevan.common.entity.SystemHelp;
import com.calnevan.common.entity.TableInfo;
import com.calnevan.common.entity.TestPaper;
import com.calnevan.common.entity.Tickling;
import com.calnevan.common.entity.TrainObjects;
import com.calnevan.common.entity.TrainPlan;
import com.calnevan.common.entity.TrainRecord;
import com.calnevan.common.entity.VersionBean;
import com.calnevan.common.entity.doc.DocModel;
import com.calnevan.common.util.FastJsonUtils;
import com.calnevan.common.util.JsonHelper;
import com.calnevan.common.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and is used without instances; the two constants name JSON keys that the
 * status/msg readers and getResponse test for.
 */
public class ApiResponseFactory {
	// status成功/失败
	public final static String STATUS = "status";
	// 错误信息
	public final static String ERROR_MSG = "errorMsg";

	/**
	 * Unlike parseSave, returns both fields whatever the status: a map with "status" as a Boolean
	 * and "msg" as whatever JSON value the server sent. A missing key throws JSONException, and so
	 * does a status that is neither a boolean nor the text true or false.
	 */
	private static Object parseSaveResult(String in) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject userJs = new JSONObject(in);
		map.put("status", userJs.getBoolean("status"));
		map.put("msg", userJs.get("msg"));
		return map;
	}

	/**
	 * Like the other one-line list helpers in this class, maps a JSON array body onto a List of
	 * the named entity class through FastJsonUtils.getBeanList; a failure propagates as an
	 * exception for getResponse to catch.
	 */
	private static Object parseSchedulingdutyList(String in) throws Exception {
		List<SchedulingDuty> lists = FastJsonUtils.getBeanList(in, SchedulingDuty.class);
		return lists;
	}

	private static Object parseClientNotific(String in) throws Exception {
		List<ClientNotification> lists = FastJsonUtils.getBeanList(in, ClientNotification.class);
		return lists;
	}

	/**
	 * Uses getSingleBean, so the body is read as one JSON object rather than as an array, as the
	 * list variant above expects.
	 */
	private static Object parseClientNotificDetail(String in) throws Exception {
		ClientNotification info = FastJsonUtils.getSingleBean(in, ClientNotification.class);
		return info;
	}

	private static Object parseFindDiscipline(String in) throws Exception {
		List<Discipline> list = FastJsonUtils.getBeanList(in, Discipline.class);
		return list;
	}

	private static Object parseProjectSort(String in) throws Exception {
		List<ProjectSort> list = FastJsonUtils.getBeanList(in, ProjectSort.class);
		return list;
	}

	private static Object parsePhotoType(String in) throws Exception {
		List<PhotoType> list = FastJsonUtils.getBeanList(in, PhotoType.class);
		return list;
	}

	private static Object parseShiftList(String in) throws Exception {
		List<HandoverDuty> list = FastJsonUtils.getBeanList(in, HandoverDuty.class);
		return list;
	}

	private static Object parseFindequipments(String in) throws Exception {
		List<Equipment> list = FastJsonUtils.getBeanList(in, Equipment.class);
		return list;
	}

	private static Object parseTicklingList(String in) throws Exception {
		List<Tickling> list = FastJsonUtils.getBeanList(in, Tickling.class);
		return list;
	}

	private static Object parseMenuResult(String in) throws Exception {
		List<MenuInfo> lists = FastJsonUtils.getBeanList(in, MenuInfo.class);
		return lists;
	}

	/**
	 * Returns the body unchanged as a String; getResponse uses it for codes 2 and 156 and leaves
	 * any interpretation to the caller.
	 */
	private static Object parseOrgResult(String in) throws Exception {
		return in;
	}

	/**
	 * Shared by codes 5, 89, 45 and 52 in getResponse, all of which yield a List of Approval.
	 */
	private static Object parsePersonDoclistResult(String in) throws Exception {
		return FastJsonUtils.getBeanList(in, Approval.class);
	}

	private static Object parseHistoryAttendlistResult(String in)
			throws Exception {
		List<Attendance> attendancelist = FastJsonUtils.getBeanList(in,
				Attendance.class);
		return attendancelist;
	}

	/**
	 * Reused by getResponse for thirteen request codes, every one of which expects a List of
	 * DictItem.
	 */
	private static Object parseAttendTypelistResult(String in) throws Exception {
		List<DictItem> list = FastJsonUtils.getBeanList(in, DictItem.class);
		return list;
	}

	/**
	 * Returns the whole reply as a JSONObject without checking any status field; a body that is a
	 * JSON array or not JSON throws JSONException.
	 */
	private static Object saveAttendance(String in) throws JSONException,
			Exception {
		JSONObject jobj = new JSONObject(in);
		return jobj;
	}

	private static Object parseDismissfindAllempResult(String in)
			throws Exception {
		List<Approval> lists = FastJsonUtils.getBeanList(in, Approval.class);
		return lists;
	}

	private static Object sendDismission(String in) throws Exception {
		return in;
	}

	private static Object parseDismissapprovallistResult(String in)
			throws Exception {
		return in;
	}

	/**
	 * Reads a {status, msg} reply. When status is true it returns the msg value in its own JSON
	 * type (String, Integer, JSONObject and so on). When status is false it wraps msg's string
	 * form in an ErrorMsg, so callers tell the outcomes apart with instanceof. For example
	 * {"status":false,"msg":"denied"} yields an ErrorMsg holding "denied", while
	 * {"status":true,"msg":3} yields the Integer 3. A missing status or msg throws JSONException.
	 */
	private static Object parseSave(String in) throws Exception {
		JSONObject jobj = new JSONObject(in);
		boolean status = jobj.getBoolean(STATUS);
		if (status)
			return jobj.get("msg");
		else {
			ErrorMsg errorMsg = new ErrorMsg();
			errorMsg.setErrorMsg(jobj.get("msg").toString());
			return errorMsg;
		}
	}

	private static Object parseDismissrecordlistResult(String in)
			throws Exception {
		return FastJsonUtils.getBeanList(in, DimissionRecord.class);
	}

	/**
	 * Same status/msg contract as parseSave; getResponse routes codes 24, 40, 61, 133, 136, 139,
	 * 144, 146 and 151 to 154 here.
	 */
	private static Object parseDismissRecall(String in) throws Exception {
		JSONObject jobj = new JSONObject(in);
		boolean status = jobj.getBoolean(STATUS);
		if (status)
			return jobj.get("msg");
		else {
			ErrorMsg errorMsg = new ErrorMsg();
			errorMsg.setErrorMsg(jobj.get("msg").toString());
			return errorMsg;
		}
	}

	/**
	 * Public, so it can be called without going through getResponse; it returns the same List of
	 * DimissionRecord as parseDismissrecordlistResult.
	 */
	public static Object parseDismissVerify(String in) throws Exception {
		return FastJsonUtils.getBeanList(in, DimissionRecord.class);
	}

	/**
	 * Public status/msg reader with the parseSave contract; getResponse uses it for code 42.
	 */
	public static Object parseVerify(String in) throws Exception {
		JSONObject jobj = new JSONObject(in);
		boolean status = jobj.getBoolean(STATUS);
		if (status)
			return jobj.get("msg");
		else {
			ErrorMsg errorMsg = new ErrorMsg();
			errorMsg.setErrorMsg(jobj.get("msg").toString());
			return errorMsg;
		}
	}

	/**
	 * Public; yields a List of EmpModel for code 43.
	 */
	public static Object parseEntryConfirmlistResult(String in)
			throws Exception {
		return FastJsonUtils.getBeanList(in, EmpModel.class);
	}

	/**
	 * Public status/msg reader with the parseSave contract, used for code 44.
	 */
	public static Object parseEntryConfirmSave(String in) throws Exception {
		JSONObject jobj = new JSONObject(in);
		boolean status = jobj.getBoolean(STATUS);
		if (status)
			return jobj.get("msg");
		else {
			ErrorMsg errorMsg = new ErrorMsg();
			errorMsg.setErrorMsg(jobj.get("msg").toString());
			return errorMsg;
		}
	}

	// 根据员工入职记录id获取入职的所有资源详细信息
	private static Object parseListDetailByEmpRecId(String in)
			throws JSONException, Exception {
		// Hands back the parsed JSONObject untouched, so callers read the individual fields
		// themselves; a non-object body throws JSONException.
		JSONObject jobj = new JSONObject(in);
		return jobj;
	}

	// 获取通讯录
	private static Object parseAddressBook(String in) throws JSONException,
			Exception {
		// Used for both codes 56 and 57.
		List<Emp> list = FastJsonUtils.getBeanList(in, Emp.class);
		return list;
	}

	// 知识文档查询
	private static Object parseKnowledgehubFindDoc(String in) throws Exception {
		// Reads one DocModel object rather than a list, for code 58.
		DocModel docModel = FastJsonUtils.getSingleBean(in, DocModel.class);
		return docModel;
	}


	/**
	 * 销售系统 账户信息
	 */
	private static Object parseAccountDetail(String in) throws Exception {
		// Reads one SaleAccount object for code 150.
		SaleAccount saleAccount = FastJsonUtils.getSingleBean(in, SaleAccount.class);
		return saleAccount;
	}


	private static Object parseFaqList(String in) throws JSONException, Exception {
		List<FeedbackBean> faqList = FastJsonUtils.getBeanList(in, FeedbackBean.class);
		return faqList;
	}

	/**
	 * Same status/msg contract as parseSave, used for code 63.
	 */
	private static Object parseFaqSave(String in) throws JSONException, Exception {
		JSONObject jobj = new JSONObject(in);
		boolean status = jobj.getBoolean(STATUS);
		if (status)
			return jobj.get("msg");
		else {
			ErrorMsg errorMsg = new ErrorMsg();
			errorMsg.setErrorMsg(jobj.get("msg").toString());
			return errorMsg;
		}
	}


	// 系统帮助
	private static Object parseHelpList(String in) throws JSONException,
			Exception {
		List<SystemHelp> helpList = FastJsonUtils
				.getBeanList(in, SystemHelp.class);
		return helpList;
	}



	private static Object parseSysOffline(String in) throws Exception {
		// Reads one VersionBean object for code 60.
		VersionBean versionBean = FastJsonUtils.getSingleBean(in, VersionBean.class);
		return versionBean;
	}



	// 巡查线路
	private static Object parsePatrolLine(String in) throws Exception {
		List<PatrolLine> list = FastJsonUtils.getBeanList(in, PatrolLine.class);
		return list;
	}

	// 获取通知
	private static Object loadNoticeList(String in) throws JSONException,
			Exception {
		List<Notice> list = FastJsonUtils.getBeanList(in, Notice.class);
		return list;
	}

	/**
	 * Builds one map per array element carrying only the "user.name" value, keyed by that same
	 * dotted string, so every other field of the element is dropped. An element without that key
	 * throws JSONException and no list is returned.
	 */
	private static Object parseEngiennListResult(String in) throws Exception {
		ArrayList<HashMap<String, Object>> engineeList = new ArrayList<HashMap<String, Object>>();
		JSONArray engineeJs = new JSONArray(in);
		int count = engineeJs.length();
		for (int i = 0; i < count; i++) {
			HashMap<String, Object> engineeMap = new HashMap<String, Object>();
			engineeMap.put("user.name", engineeJs.getJSONObject(i).get(
					"user.name"));
			engineeList.add(engineeMap);
		}
		return engineeList;
	}

	private static Object parseAddStaffResult(String in) throws JSONException,
			Exception {
		// Returns the reply as a JSONObject with no status check, for code 3.
		JSONObject jobj = new JSONObject(in);
		return jobj;
	}

	/**
	 * Reads a JSON array of objects that each hold fileKey and uploadResult, and returns a map
	 * from file key to that Boolean. For
	 * [{"fileKey":"a","uploadResult":true},{"fileKey":"b","uploadResult":false}] the map is
	 * {a=true, b=false}. A repeated fileKey keeps the value of its last occurrence, and an element
	 * missing either key throws JSONException, losing the whole map.
	 */
	private static Object parseImageUploadResult(String in)
			throws JSONException, Exception {
		JSONArray array = new JSONArray(in);
		HashMap<String, Boolean> isUploadMap = new HashMap<String, Boolean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = array.getJSONObject(i);
			String key = jsonObject.getString("fileKey");
			boolean flag = jsonObject.getBoolean("uploadResult");
			isUploadMap.put(key, flag);
		}
		return isUploadMap;
	}

	/**
	 * Returns the single element's uploadResult as a Boolean only when the array holds exactly one
	 * element. An empty array, or one with two or more elements, gives null, which getResponse
	 * returns as its result.
	 */
	private static Object parseSingleImageUploadResult(String in)
			throws JSONException, Exception {
		JSONArray array = new JSONArray(in);
		if (array.length() == 1) {
			return array.getJSONObject(0).getBoolean("uploadResult");
		} else {
			return null;
		}

	}

	/**
	 * Converts each GuardPoint into a ListItem in the same order: pointName fills both name and
	 * caption, nameInitial goes to alpha and pointId to ncaption. The result list is pre-sized to
	 * the bean count, and an empty array yields an empty list.
	 */
	private static Object parseGuardPointResult(String in)
			throws JSONException, Exception {
		List<GuardPoint> guardPointList = FastJsonUtils.getBeanList(in,
				GuardPoint.class);
		ArrayList<ListItem> result = new ArrayList<ListItem>(
				guardPointList.size());
		for (int i = 0; i < guardPointList.size(); i++) {
			GuardPoint gp = guardPointList.get(i);
			ListItem item = new ListItem();
			item.setId(gp.getId());
			item.setName(gp.getPointName());
			item.setCaption(gp.getPointName());
			item.setAlpha(gp.getNameInitial());
			item.setNcaption(gp.getPointId());
			result.add(item);
		}
		return result;
	}

	private static Object parseEntryApprovalResult(String in)
			throws JSONException, Exception {
		List<Approval> approvalList = FastJsonUtils
				.getBeanList(in, Approval.class);
		return approvalList;
	}

	/**
	 * Used for code 140; code 143 builds the same CarRecord list inline.
	 */
	private static Object parseEntryCarApprovalResult(String in)
			throws JSONException, Exception {
		List<CarRecord> approvalList = FastJsonUtils
				.getBeanList(in, CarRecord.class);
		return approvalList;
	}


	/**
	 * Status/msg reader with the parseSave contract, used for code 9.
	 */
	private static Object doEntryApproval(String in) throws JSONException,
			Exception {
		JSONObject jobj = new JSONObject(in);
		boolean status = jobj.getBoolean(STATUS);
		if (status)
			return jobj.get("msg");
		else {
			ErrorMsg errorMsg = new ErrorMsg();
			errorMsg.setErrorMsg(jobj.get("msg").toString());
			return errorMsg;
		}
	}

	/**
	 * Status/msg reader with the parseSave contract, used for code 141.
	 */
	private static Object doCarEntryApproval(String in) throws JSONException,
			Exception {
		JSONObject jobj = new JSONObject(in);
		boolean status = jobj.getBoolean(STATUS);
		if (status)
			return jobj.get("msg");
		else {
			ErrorMsg errorMsg = new ErrorMsg();
			errorMsg.setErrorMsg(jobj.get("msg").toString());
			return errorMsg;
		}
	}

	/**
	 * Shared by codes 10, 26, 68 and 142; same status/msg contract as parseSave.
	 */
	private static Object doEntryApprovalRefuseOrSupervisoin(String in)
			throws JSONException, Exception {
		JSONObject jobj = new JSONObject(in);
		boolean status = jobj.getBoolean(STATUS);
		if (status)
			return jobj.get("msg");
		else {
			ErrorMsg errorMsg = new ErrorMsg();
			errorMsg.setErrorMsg(jobj.get("msg").toString());
			return errorMsg;
		}
	}

	/**
	 * Status/msg reader with the parseSave contract, used for code 22.
	 */
	private static Object doSupervisionReportResult(String in)
			throws JSONException, Exception {
		JSONObject jobj = new JSONObject(in);
		boolean status = jobj.getBoolean(STATUS);
		if (status)
			return jobj.get("msg");
		else {
			ErrorMsg errorMsg = new ErrorMsg();
			errorMsg.setErrorMsg(jobj.get("msg").toString());
			return errorMsg;
		}
	}

	/**
	 * Converts the array with JsonHelper.toList and copies each element into a new list of maps,
	 * in order, for codes 21 and 96.
	 */
	private static Object getRomoteSupervisionList(String in)
			throws JSONException, Exception {
		ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
		JSONArray taskJson = new JSONArray(in);
		List<Object> tasks = JsonHelper.toList(taskJson);
		for (int i = 0; i < tasks.size(); i++) {
			// Because of generic erasure this cast only checks that the element is a HashMap, not
			// that its values are Strings; an element that is not a HashMap throws
			// ClassCastException, which getResponse catches, giving a null result.
			HashMap<String, String> one = (HashMap<String, String>) tasks.get(i);
			resultList.add(one);
		}
		return resultList;
	}

	/**
	 * Picks the target type by a substring test: a body containing "errorMsg" becomes an ErrorMsg
	 * bean, any other body a List of SupervisionReport.
	 */
	private static Object getSupervisionTaskResultList(String in)
			throws JSONException, Exception {
		List<SupervisionReport> list = null;
		Object result = null;
		if (in.contains("errorMsg")) {
			result = FastJsonUtils.getSingleBean(in, ErrorMsg.class);
		} else {
			list = FastJsonUtils.getBeanList(in, SupervisionReport.class);
			result = list;
		}
		return result;
	}

	/**
	 * Same substring test as getSupervisionTaskResultList, but the other branch returns the whole
	 * body as a JSONObject; used for codes 66 and 67.
	 */
	private static Object sendDynamicMonitoring(String in)
			throws JSONException, Exception {
		Object o = null;
		if (in.contains("errorMsg")) {
			o = FastJsonUtils.getSingleBean(in, ErrorMsg.class);
		} else {
			JSONObject jobj = new JSONObject(in);
			o = jobj;
		}
		return o;
	}

	// 加载监控和模拟列表
	private static Object loadMonitorList(String in) throws JSONException,
			Exception {
		List<MonitorTask> list = FastJsonUtils.getBeanList(in, MonitorTask.class);
		return list;
	}

	// 监控或模拟上报任务
	private static Object doMonitorReport(String in) throws JSONException,
			Exception {
		boolean newString = in.contains("errorMsg");
		Object o = null;
		if (newString) {
			o = FastJsonUtils.getSingleBean(in, ErrorMsg.class);
		} else {
			// getString turns a non-string msg into its text form and throws JSONException if msg
			// is absent, so this branch always yields a String or fails.
			o = new JSONObject(in).getString("msg");
		}
		return o;
	}

	/**
	 * Gathers the image paths of one record into an ordered list of two-entry maps: picpath holds
	 * the stored value and picdesc a fixed display label. The list follows the order of the checks
	 * below, not the key order in the JSON. A key is skipped when absent, JSON null or an empty
	 * string. For {"contractPhoto1":"a.jpg","empDetail":{"idCardPhoto":"b.jpg","applyPhoto":""}}
	 * the result is two maps, a.jpg then b.jpg, each with its label; the empty applyPhoto adds
	 * nothing.
	 */
	private static Object parseEAImageResult(String in) throws JSONException,
			Exception {
		JSONObject jobj = new JSONObject(in);

		ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();

		// isNull is true both for a missing key and for JSON null, so this one test covers both
		// before get is called.
		if (!jobj.isNull("contractPhoto1")) {
			// toString turns a non-string value such as a number into its text, so the path is
			// stored as a String whatever its JSON type.
			String contractPhoto1 = jobj.get("contractPhoto1").toString();
			if (!TextUtils.isEmpty(contractPhoto1)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", contractPhoto1);
				map.put("picdesc", "合同照1");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("contractPhoto2")) {
			String contractPhoto2 = jobj.get("contractPhoto2").toString();
			if (!TextUtils.isEmpty(contractPhoto2)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", contractPhoto2);
				map.put("picdesc", "合同照2");
				imageList.add(map);
			}

		}

		// the remaining photos are read from the nested empDetail object when present
		if (!jobj.isNull("empDetail")) {
			// From here jobj refers to the nested object, so top-level copies of the keys below
			// are ignored when empDetail exists, and contractPhoto keys inside empDetail are never
			// read. A non-object empDetail value fails this cast with ClassCastException, which
			// getResponse catches.
			jobj = (JSONObject) jobj.get("empDetail");
		}
		if (!jobj.isNull("promisePhoto")) {
			String promisePhoto = jobj.get("promisePhoto").toString();
			if (!TextUtils.isEmpty(promisePhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", promisePhoto);
				map.put("picdesc", "入职承诺表");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("applyPhoto")) {
			String applyPhoto = jobj.get("applyPhoto").toString();
			if (!TextUtils.isEmpty(applyPhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", applyPhoto);
				map.put("picdesc", "报名表");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("safetyPromisePhoto")) {
			String safetyPromisePhoto = jobj.get("safetyPromisePhoto")
					.toString();
			if (!TextUtils.isEmpty(safetyPromisePhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", safetyPromisePhoto);
				map.put("picdesc", "安全责任状");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("educationPhoto")) {
			String educationPhoto = jobj.get("educationPhoto").toString();
			if (!TextUtils.isEmpty(educationPhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", educationPhoto);
				map.put("picdesc", "学历照");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("dgreePhoto")) {
			String dgreePhoto = jobj.get("dgreePhoto").toString();
			if (!TextUtils.isEmpty(dgreePhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", dgreePhoto);
				map.put("picdesc", "学位照");
				imageList.add(map);
			}

		}
		if (!jobj.isNull("marriageProvePhoto")) {
			String marriageProvePhoto = jobj.get("marriageProvePhoto")
					.toString();
			if (!TextUtils.isEmpty(marriageProvePhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", marriageProvePhoto);
				map.put("picdesc", "流动人口婚姻证明");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("armyRetireProvePhoto")) {
			String armyRetireProvePhoto = jobj.get("armyRetireProvePhoto")
					.toString();
			if (!TextUtils.isEmpty(armyRetireProvePhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", armyRetireProvePhoto);
				map.put("picdesc", "退伍证");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("physicalPhoto")) {
			String physicalPhoto = jobj.get("physicalPhoto").toString();
			if (!TextUtils.isEmpty(physicalPhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", physicalPhoto);
				map.put("picdesc", "体检表");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("physicalPhoto2")) {
			String physicalPhoto2 = jobj.get("physicalPhoto2").toString();
			if (!TextUtils.isEmpty(physicalPhoto2)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", physicalPhoto2);
				map.put("picdesc", "体检表2");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("physicalPhoto3")) {
			String physicalPhoto3 = jobj.get("physicalPhoto3").toString();
			if (!TextUtils.isEmpty(physicalPhoto3)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", physicalPhoto3);
				map.put("picdesc", "体检表3");
				imageList.add(map);
			}

		}
		if (!jobj.isNull("entryPhoto")) {
			// getString yields the same text as get().toString() for any non-null value, so the
			// two read styles in this method behave alike.
			String entryPhoto = jobj.getString("entryPhoto");
			if (!TextUtils.isEmpty(entryPhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", entryPhoto);
				map.put("picdesc", "入职信息登记表");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("frontalPhoto")) {
			String frontalPhoto = jobj.getString("frontalPhoto");
			if (!TextUtils.isEmpty(frontalPhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", frontalPhoto);
				map.put("picdesc", "正面照");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("idCardPhoto")) {
			String idCardPhoto = jobj.getString("idCardPhoto");
			if (!TextUtils.isEmpty(idCardPhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", idCardPhoto);
				map.put("picdesc", "身份证");
				imageList.add(map);
			}

		}


		if (!jobj.isNull("leftSidePhoto")) {
			String leftSidePhoto = jobj.get("leftSidePhoto").toString();
			if (!TextUtils.isEmpty(leftSidePhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", leftSidePhoto);
				map.put("picdesc", "左侧面照");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("rightSidePhoto")) {
			String rightSidePhoto = jobj.get("rightSidePhoto").toString();
			if (!TextUtils.isEmpty(rightSidePhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", rightSidePhoto);
				map.put("picdesc", "右侧面照");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("otherPhoto")) {
			String otherPhoto = jobj.getString("otherPhoto");
			if (!TextUtils.isEmpty(otherPhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", otherPhoto);
				map.put("picdesc", "其它照片");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("otherPhoto1")) {
			String otherPhoto1 = jobj.getString("otherPhoto1");
			if (!TextUtils.isEmpty(otherPhoto1)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", otherPhoto1);
				map.put("picdesc", "其他照片1");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("otherPhoto2")) {
			String otherPhoto2 = jobj.getString("otherPhoto2");
			if (!TextUtils.isEmpty(otherPhoto2)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", otherPhoto2);
				map.put("picdesc", "其他照片2");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("otherPhoto3")) {
			String otherPhoto3 = jobj.getString("otherPhoto3");
			if (!TextUtils.isEmpty(otherPhoto3)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", otherPhoto3);
				map.put("picdesc", "其他照片3");
				imageList.add(map);
			}

		}
		if (!jobj.isNull("otherPhoto4")) {
			String otherPhoto4 = jobj.getString("otherPhoto4");
			if (!TextUtils.isEmpty(otherPhoto4)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", otherPhoto4);
				map.put("picdesc", "其他照片4");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("otherPhoto5")) {
			String otherPhoto5 = jobj.getString("otherPhoto5");
			if (!TextUtils.isEmpty(otherPhoto5)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", otherPhoto5);
				map.put("picdesc", "其他照片5");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("positonPhoto1")) {
			String positonPhoto1 = jobj.getString("positonPhoto1");
			if (!TextUtils.isEmpty(positonPhoto1)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", positonPhoto1);
				map.put("picdesc", "职称照片1");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("positonPhoto2")) {
			String positonPhoto2 = jobj.getString("positonPhoto2");
			if (!TextUtils.isEmpty(positonPhoto2)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", positonPhoto2);
				map.put("picdesc", "职称照片2");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("positonPhoto3")) {
			String positonPhoto3 = jobj.getString("positonPhoto3");
			if (!TextUtils.isEmpty(positonPhoto3)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", positonPhoto3);
				map.put("picdesc", "职称照片3");
				imageList.add(map);
			}

		}
		if (!jobj.isNull("positonPhoto4")) {
			String positonPhoto4 = jobj.getString("positonPhoto4");
			if (!TextUtils.isEmpty(positonPhoto4)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", positonPhoto4);
				map.put("picdesc", "职称照片4");
				imageList.add(map);
			}

		}
		if (!jobj.isNull("positonPhoto5")) {
			String positonPhoto5 = jobj.getString("positonPhoto5");
			if (!TextUtils.isEmpty(positonPhoto5)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", positonPhoto5);
				map.put("picdesc", "职称照片5");
				imageList.add(map);
			}

		}
		if (!jobj.isNull("mormalProvePhoto")) {
			String mormalProvePhoto = jobj.get("mormalProvePhoto").toString();
			if (!TextUtils.isEmpty(mormalProvePhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", mormalProvePhoto);
				map.put("picdesc", "无违法犯罪记录证明");
				imageList.add(map);
			}

		}

		if (!jobj.isNull("securrityProvePhoto")) {
			String securrityProvePhoto = jobj.get("securrityProvePhoto")
					.toString();
			if (!TextUtils.isEmpty(securrityProvePhoto)) {
				HashMap<String, String> map = new HashMap<String, String>(2);
				map.put("picpath", securrityProvePhoto);
				map.put("picdesc", "保安员证");
				imageList.add(map);
			}

		}

		// Returns an empty list rather than null when no key passes its checks.
		return imageList;
	}

	/**
	 * Raw-body pass-through used by the largest group of codes in getResponse, twenty-one of them;
	 * since those cases break rather than return, their String still reaches the Utils.D calls
	 * after the switch.
	 */
	private static Object doEntryResult(String in) throws JSONException,
			Exception {
		return in;
	}

	
	/**
	 * Used for codes 30 and 80.
	 */
	private static Object parseDutyRecords(String in) throws JSONException, Exception {
		List<DutyRecordModel> list = FastJsonUtils.getBeanList(in, DutyRecordModel.class);
		return list;
	}
	
	/**
	 * requestMethod is the caller's request code and alone decides how the body is parsed. The
	 * result is null when the body string is null, when the code has no case, or when parsing
	 * throws. Every exception is caught inside, and result is only assigned after a helper
	 * returns, so a failed parse leaves it null.
	 */
	public static Object getResponse(Context context, int requestMethod,
			HttpResponse response) {
		Object result = null;
		String inputBody = null;
		inputBody = Utils.getStringResponse(response);
		// A null body returns at once, before the try block, so neither Utils.D call below is
		// reached for it.
		if (inputBody == null)
			return result;
		try {

			// Runs before the switch for every code: any body whose text contains "errorMsg"
			// anywhere, even inside a field value, becomes an ErrorMsg bean and is returned, so
			// the per-code parsers only receive bodies without that text.
			if (inputBody.contains(ERROR_MSG)) {
				ErrorMsg error = FastJsonUtils.getSingleBean(inputBody, ErrorMsg.class);
				result = error;
				return result;
			}

			// cases that return directly skip the response log below
			switch (requestMethod) {
			// These codes hand back the body itself as a String.
			case 0:
			case 82:
			case 97:
			case 98:
			case 102:
			case 107:
			case 113:
			case 114:
			case 118:
				result = inputBody;
				return result;
			case 1:
				result = parseMenuResult(inputBody);
				break;
			case 2:
				result = parseOrgResult(inputBody);
				break;
			case 3:
				result = parseAddStaffResult(inputBody);
				break;
			case 4:
				result = parseImageUploadResult(inputBody);
				break;
			case 5:
			case 89:
				result = parsePersonDoclistResult(inputBody);
				break;
			case 6:
				result = parseGuardPointResult(inputBody);
				break;
			case 7:
				result = parseEntryApprovalResult(inputBody);
				break;
			case 8:
				result = parseEAImageResult(inputBody);
				break;
			case 9:
				result = doEntryApproval(inputBody);
				break;
			// These four codes share one status/msg reader, so they return either the msg value or
			// an ErrorMsg.
			case 10:
			case 26:
			case 68:
			case 142:
				result = doEntryApprovalRefuseOrSupervisoin(inputBody);
				break;
			// Every code in this group expects a List of DictItem.
			case 11:
			case 79:
			case 85:
			case 88:
			case 91:
			case 99:
			case 100:
			case 101:
				result = parseAttendTypelistResult(inputBody);
				break;
			case 12:
				result = saveAttendance(inputBody);
				break;
			case 13:
				result = parseHistoryAttendlistResult(inputBody);
				break;
			case 15:
				result = parseAttendTypelistResult(inputBody);
				break;
			// Status/msg codes: each yields the msg value on success or an ErrorMsg on failure.
			case 16:
			case 81:
			case 120:
			case 122:
			case 123:
			case 126:
				result = parseSave(inputBody);
				break;
			// All of these return the raw body String through doEntryResult.
			case 17:
			case 18:
			case 19:
			case 20:
			case 27:
			case 29:
			case 31:
			case 33:
			case 34:
			case 35:
			case 36:
			case 47:
			case 48:
			case 49:
			case 50:
			case 51:
			case 53:
			case 54:
			case 55:
			case 73:
			case 106:
				result = doEntryResult(inputBody);
				break;
			case 21:
			case 96:
				result = getRomoteSupervisionList(inputBody);
				break;
			case 22:
				result = doSupervisionReportResult(inputBody);
				break;
			case 23:
				result = parseDismissfindAllempResult(inputBody);
				break;
			case 24:
				result = parseDismissRecall(inputBody);
				break;
			case 25:
				result = getSupervisionTaskResultList(inputBody);
				break;
			case 28:
			case 32:
			case 87:
				result = parseAttendTypelistResult(inputBody);
				break;
			case 30:
			case 80:
				result = parseDutyRecords(inputBody);
				break;
			case 37:
				result = parseDismissapprovallistResult(inputBody);
				break;
			case 38:
				result = parseSave(inputBody);
				break;
			case 39:
				result = parseDismissrecordlistResult(inputBody);
				break;
			case 40:
				result = parseDismissRecall(inputBody);
				break;
			case 41:
				result = parseDismissVerify(inputBody);
				break;
			case 42:
				result = parseVerify(inputBody);
				break;
			case 43:
				result = parseEntryConfirmlistResult(inputBody);
				break;
			case 44:
				result = parseEntryConfirmSave(inputBody);
				break;
			case 45:
				result = parsePersonDoclistResult(inputBody);
				break;
			case 46:
				result = parseListDetailByEmpRecId(inputBody);
				break;
			case 52:
				result = parsePersonDoclistResult(inputBody);
				break;
			case 56:
			case 57:
				result = parseAddressBook(inputBody);
				break;
			case 58:
				result = parseKnowledgehubFindDoc(inputBody);
				break;
			// Same raw String as the case 0 group, but it breaks instead of returning, so it
			// continues to the code after the switch.
			case 59:
				result = inputBody;
				break;
			case 60:
				result = parseSysOffline(inputBody);
				break;
			case 61:
				result = parseDismissRecall(inputBody);
				break;
			case 62:
				result = parseFaqList(inputBody);
				break;
			case 63:
				result = parseFaqSave(inputBody);
				break;
			case 64:
				result = parseHelpList(inputBody);
				break;
			case 65:
				result = parseAttendTypelistResult(inputBody);
				break;
			// Yields an ErrorMsg or a JSONObject, as chosen inside sendDynamicMonitoring.
			case 66:
			case 67:
				Object o = sendDynamicMonitoring(inputBody);
				result = o;
				break;
			case 69:
				result = loadMonitorList(inputBody);
				break;
			case 70:
				result = doMonitorReport(inputBody);
				break;
			// Yields a Boolean or null, unlike code 4, which yields a map of file keys.
			case 71:
				result = parseSingleImageUploadResult(inputBody);
				break;
			case 72:
				result = parsePatrolLine(inputBody);
				break;
			case 74:
				result = loadNoticeList(inputBody);
				break;
			// Returns a map holding both status and msg rather than the msg-or-ErrorMsg split used
			// by the other status codes.
			case 75:
				result = parseSaveResult(inputBody);
				break;
			case 76:
				result = parseSchedulingdutyList(inputBody);
				break;
			case 77:
				result = parseProjectSort(inputBody);
				break;
			case 78:
				result = parsePhotoType(inputBody);
				break;
			case 83:
				result = parseClientNotific(inputBody);
				break;
			case 84:
				result = parseClientNotificDetail(inputBody);
				break;
			case 86:
				result = parseFindDiscipline(inputBody);
				break;
			case 90:
				result = inputBody;
				break;
			case 92:
				result = parseShiftList(inputBody);
				break;
			case 93:
				result = parseFindequipments(inputBody);
				break;
			case 94:
				result = inputBody;
				break;
			case 95:
				result = parseTicklingList(inputBody);
				break;
			// From here most cases parse inline with FastJsonUtils and return, so their results
			// skip the code after the try block; cases that call a helper and break still pass
			// through it.
			case 103:
				List<Contract> listContract = FastJsonUtils.getBeanList(inputBody, Contract.class);
				result = listContract;
				return result;
			case 104:
			case 110:
				List<ContractFile> listContractFile = FastJsonUtils.getBeanList(inputBody, ContractFile.class);
				result = listContractFile;
				return result;
			case 105:
				List<Founs> listFoun = FastJsonUtils.getBeanList(inputBody, Founs.class);
				result = listFoun;
				return result;
			case 108:
				List<PatrolSituatis> listSituatis=FastJsonUtils.getBeanList(inputBody, PatrolSituatis.class);
				result=listSituatis;
				return result;
			case 109:
				List<Policy> listPolicy=FastJsonUtils.getBeanList(inputBody, Policy.class);
				result=listPolicy;
				return result;
			case 111:
				List<Meeting> listMeeting = FastJsonUtils.getBeanList(inputBody, Meeting.class);

				result = listMeeting;
				return result;
			case 112:
				List<MeetingDetail> listDetails = FastJsonUtils.getBeanList(inputBody, MeetingDetail.class);
				result = listDetails;
				return result;
			case 115:
				List<TrainPlan> trainPlans = FastJsonUtils.getBeanList(inputBody, TrainPlan.class);
				result = trainPlans;
				return result;
			// Reads a single TrainRecord object, not a list, unlike its neighbouring cases.
			case 116:
				TrainRecord trainRecord = FastJsonUtils.getSingleBean(inputBody, TrainRecord.class);
				result = trainRecord;
				return result;
			case 117:
				List<TrainObjects> trainObjectslist = FastJsonUtils.getBeanList(inputBody, TrainObjects.class);
				result = trainObjectslist;
				return result;
			case 119:
				List<ExamPlan> examPlans = FastJsonUtils.getBeanList(inputBody, ExamPlan.class);
				result = examPlans;
				return result;
			case 121:
			case 125:
				List<PaperTypeEntity> paperTypeEntities = FastJsonUtils.getBeanList(inputBody, PaperTypeEntity.class);
				result = paperTypeEntities;
				return result;
			case 124:
				List<TestPaper> testPapers = FastJsonUtils.getBeanList(inputBody, TestPaper.class);
				result = testPapers;
				return result;
			case 127:
				List<ScheduleTable> list2 = FastJsonUtils.getBeanList(inputBody, ScheduleTable.class);
				result = list2;
				return result;
			case 130:
				List<Device> list3 = FastJsonUtils.getBeanList(inputBody, Device.class);
				result = list3;
				return result;
			case 131:
				List<DeviceMaintPlan> list4 = FastJsonUtils.getBeanList(inputBody, DeviceMaintPlan.class);
				result = list4;
				return result;
			case 132:
				List<DeviceMaintanceRecord> list5 = FastJsonUtils.getBeanList(inputBody, DeviceMaintanceRecord.class);
				result = list5;
				return result;
			// Status/msg codes mixed in among the inline cases keep break, so their
			// msg-or-ErrorMsg result continues past the switch.
			case 133:
				result=parseDismissRecall(inputBody);
				break;
			case 134:
				List<PatrolSchedule> list7 = FastJsonUtils.getBeanList(inputBody, PatrolSchedule.class);
				result = list7;
				return result;
			case 135:
				List<PatrolLinePointInfo> list8 = FastJsonUtils.getBeanList(inputBody, PatrolLinePointInfo.class);
				result = list8;
				return result;
			case 136:
				result=parseDismissRecall(inputBody);
				break;
			case 137:
				List<PatrolRecord> list9 = FastJsonUtils.getBeanList(inputBody, PatrolRecord.class);
				result = list9;
				return result;
			case 138:
				List<Car> list10 = FastJsonUtils.getBeanList(inputBody, Car.class);
				result = list10;
				return result;
			case 139:
				result=parseDismissRecall(inputBody);
				break;
			case 140:
				result = parseEntryCarApprovalResult(inputBody);
				break;
			case 141:
				result = doCarEntryApproval(inputBody);
				break;
			// Same CarRecord list as code 140, but built inline and returned directly.
			case 143:
				List<CarRecord> list11 = FastJsonUtils.getBeanList(inputBody, CarRecord.class);
				result = list11;
				return result;
			case 144:
				result=parseDismissRecall(inputBody);
				break;
			case 145:
				result=FastJsonUtils.getBeanList(inputBody, ChatMsgEntity.class);
				return result;
			case 146:
				result=parseDismissRecall(inputBody);
				break;
			case 147:
				List<TableInfo> tab = FastJsonUtils.getBeanList(inputBody, TableInfo.class);
				result = tab;
				return result;
			case 148:
				List<CustomerMessages> equipmentList = FastJsonUtils.getBeanList(inputBody, CustomerMessages.class);
				result = equipmentList;
				return result;
			case 149:
				List<SaleItem> saleItemList = FastJsonUtils.getBeanList(inputBody, SaleItem.class);
				result = saleItemList;
				return result;
			case 150:
				result = parseAccountDetail(inputBody);
				break;
			// Four codes share the status/msg reader used by parseDismissRecall.
			case 151:
			case 152:
			case 153:
			case 154:
				result=parseDismissRecall(inputBody);
				break;
			case 155:
				List<AccountRegisterForIn> listRegioter = FastJsonUtils.getBeanList(inputBody, AccountRegisterForIn.class);
				result = listRegioter;
				return result;
			// Raw body String, the same as code 2.
			case 156:
				result=parseOrgResult(inputBody);
				break;
			// An unknown code leaves result null, which then takes the null branch after the try
			// block.
			default:
				break;
			}

		} catch (JSONException e) {
			// Both handlers swallow the exception, so getResponse never throws for a parse
			// failure; result stays null because the assignment after the failing helper call
			// never ran.
			Utils.D("error code:  " + requestMethod + " has JSONException", e);
		} catch (Exception e) {
			Utils.D("error code:  " + requestMethod + " has Exception", e);
		}

		// Reached after a break, after an unknown code or after a caught exception; the non-null
		// branch calls toString on whatever object the helper returned.
		if (result != null) {
			Utils.D("error code:  " + requestMethod + "'s Response is : "
					+ result.toString());
		} else {
			Utils.D(requestMethod + "'s Response is null");
		}
		return result;
	}
}

/*
 * Drives the leave (dimission) and attendance screens under Robolectric against a StubServer
 * signed in as M001, then checks the screens and the store rows. Flows across screens are followed
 * by launching each recorded Intent, and where a screen returns a value, its result is fed back by
 * hand to the screen that asked; pickEmployee does this through a chain of three. Location,
 * permissions and connectivity are set through Robolectric shadows. Attendance types can be
 * preloaded into the local DatabaseHelper to exercise the cached path. click and idle drain the
 * main looper so toasts and dialogs exist before assertions.
 */
package com.calnevan.common.ui;

import static com.calnevan.testing.Stub.last;
import static com.calnevan.testing.Stub.launch;
import static com.calnevan.testing.Stub.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.DictItem;
import com.calnevan.stub.StubServer;
import com.calnevan.testing.Stub;
import com.tortadex.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The leave (dimission) and attendance jobs, each from its menu entry, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeaveJobsTest {

	/**
	 * Created per test in signIn and stopped in stop, so seeded rows never carry changes between
	 * tests.
	 */
	private StubServer server;

	@Before
	public void signIn() {
		// The attendance row's empId and the approver stored on decisions come from this M001
		// session.
		server = Stub.startSignedIn("M001");
	}

	@After
	public void stop() {
		server.stop();
	}

	// 离职申请: pick the employee through the search form and the list, the type, a remark, submit
	@Test
	public void leaveApplicationIsSaved() {
		DimissionSubmitActivity submit = launch(DimissionSubmitActivity.class, new Intent());
		pickEmployee(submit, "张伟");
		assertEquals("张伟", text(submit, R.id.whichOne_result));
		click(submit, R.id.performer_imgBtn);
		// The type list is a DialogFragment tagged typelist; its ListView is found by walking the
		// fragment's view tree with find.
		DialogFragment types = (DialogFragment) submit.getSupportFragmentManager().findFragmentByTag("typelist");
		ListView typeList = find(types.getView(), ListView.class);
		typeList.performItemClick(null, 0, 0);
		assertEquals("书面申请", text(submit, R.id.choice_result));
		((EditText) submit.findViewById(R.id.beizhu_editText)).setText("合同到期");
		click(submit, R.id.saveButton);
		// Save asks for confirmation first; confirm presses the dialog's positive button.
		confirm();
		Stub.idleUntil(submit::isFinishing);

		// last returns the newest row: typeId 10 goes with the first type entry picked above, and
		// the empty dinissionPhoto shows no photo was attached.
		JSONObject rec = last(server, "dimissionRecords");
		assertEquals("A001", rec.getJSONObject("emp").getString("empId"));
		assertEquals("待审批", rec.getString("statusName"));
		assertEquals("10", rec.getString("typeId"));
		assertEquals("合同到期", rec.getString("remark"));
		assertEquals("", rec.getString("dinissionPhoto"));
	}

	// 离职申请 with hand-over items: the sign-off screen submits the application with them
	@Test
	public void leaveApplicationWithHandOverItems() {
		DimissionSubmitActivity submit = launch(DimissionSubmitActivity.class, new Intent());
		pickEmployee(submit, "张伟");
		// Calling selected directly sets the leave type without opening the type dialog.
		submit.selected(30);
		click(submit, R.id.ifDoMoreBtn);
		DimissionConfirmActivity confirm = launch(DimissionConfirmActivity.class, next(submit));
		assertEquals("张伟", text(confirm, R.id.whichOne_result));
		// Only the two ticked items end up Y; the unticked security card stays N.
		click(confirm, R.id.jobDone_checkBox);
		click(confirm, R.id.dormMove_checkBox);
		click(confirm, R.id.saveButton);
		// This path signals completion by starting MenuActivity rather than by finishing.
		Stub.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		assertEquals(MenuActivity.class.getName(), next(confirm).getComponent().getClassName());
		JSONObject rec = last(server, "dimissionRecords");
		assertEquals("辞退离职", rec.getString("typeName"));
		assertEquals("Y", rec.getString("workHandover"));
		assertEquals("N", rec.getString("returnSecurityCard"));
		assertEquals("Y", rec.getString("dormitoryOutside"));
		assertEquals("", rec.getString("workHandoverPhoto"));
	}

	@Test
	public void leaveApplicationNeedsEmployeeAndTypeAndOneOpenApplication() {
		DimissionSubmitActivity submit = launch(DimissionSubmitActivity.class, new Intent());
		// Checks run in order, employee first and then type, each refusal being a toast.
		click(submit, R.id.saveButton);
		assertEquals("请选择离职人员", ShadowToast.getTextOfLatestToast());
		pickEmployee(submit, "王强");
		click(submit, R.id.saveButton);
		assertEquals("请选择离职类型", ShadowToast.getTextOfLatestToast());
		submit.selected(20);
		click(submit, R.id.saveButton);
		confirm();
		// The seeded data already holds an open application for this employee, so the server
		// refuses and the table keeps its three seeded rows.
		Stub.idleUntil(() -> "王强已有未办结的离职申请".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(submit.isFinishing());
		assertEquals(3, server.store().table("dimissionRecords").size());
	}

	// 离职决定: the pending application opens in the detail screen and is approved there
	@Test
	public void leaveDecisionApprovesTheApplication() {
		NewMakeADecision list = launch(NewMakeADecision.class, new Intent());
		ListView rows = (ListView) list.findViewById(R.id.shelf_list);
		// A count above 1 means at least one record besides the load-more footer.
		Stub.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
		rows.performItemClick(null, 0, 0);
		DimisserDetail detail = launch(DimisserDetail.class, next(list));
		assertEquals("王强", text(detail, R.id.NameV1));
		assertEquals("待审批", text(detail, R.id.StatusV1));
		click(detail, R.id.save);
		confirm();
		Stub.idleUntil(detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// Approval moves dr1 to 待交接 and stores the signed-in user as approver.
		assertEquals("待交接", server.store().byId("dimissionRecords", "dr1").getString("statusName"));
		assertEquals("李娜", server.store().byId("dimissionRecords", "dr1").getString("approvalEmp"));
	}

	@Test
	public void batchDecisionNeedsATickedRowThenApprovesIt() {
		NewMakeADecision list = launch(NewMakeADecision.class, new Intent());
		ListView rows = (ListView) list.findViewById(R.id.shelf_list);
		Stub.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
		// After save, linsp with no row ticked is refused with input_least_oneitem; ticking the
		// first row's cb lets it approve dr1, whose status becomes 20.
		click(list, R.id.save);
		click(list, R.id.linsp);
		assertEquals(list.getString(R.string.input_least_oneitem), ShadowToast.getTextOfLatestToast());
		rows.getChildAt(0).findViewById(R.id.cb).performClick();
		click(list, R.id.linsp);
		Stub.idleUntil(list::isFinishing);
		assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
		assertEquals("20", server.store().byId("dimissionRecords", "dr1").getString("status"));
	}

	// 离职记录: search, list, detail, recall with a reason
	@Test
	public void leaveRecordIsRecalled() {
		findDimissionActivity form = launch(findDimissionActivity.class, new Intent());
		((EditText) form.findViewById(R.id.empNameExt)).setText("王强");
		click(form, R.id.searchButton);
		DimissionRecordListActivity list = launch(DimissionRecordListActivity.class, next(form));
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
		assertEquals(2, rows.getAdapter().getCount()); // one record and the footer
		rows.performItemClick(null, 0, 0);
		DimissionRecordDetailActivity detail = launch(DimissionRecordDetailActivity.class, next(list));
		assertEquals("待审批", text(detail, R.id.statusName));
		click(detail, R.id.save);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_dialog_query).performClick();
		assertTrue(dialog.isShowing()); // no reason: a tip, nothing sent
		((EditText) dialog.findViewById(R.id.rejectReason)).setText("继续留任");
		dialog.findViewById(R.id.btn_dialog_query).performClick();
		Stub.idleUntil(detail::isFinishing);
		JSONObject rec = server.store().byId("dimissionRecords", "dr1");
		assertEquals("已撤回", rec.getString("statusName"));
		assertEquals("继续留任", rec.getString("recallReason"));
	}

	@Test
	public void approvedLeaveCannotBeRecalled() {
		// The list is launched directly with the query string the search form would send, for
		// employee A009, whose leave is already past approval.
		Intent in = new Intent().putExtra("findDimissionList", "empId=A009&empName=");
		DimissionRecordListActivity list = launch(DimissionRecordListActivity.class, in);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows.getAdapter() != null);
		rows.performItemClick(null, 0, 0);
		DimissionRecordDetailActivity detail = launch(DimissionRecordDetailActivity.class, next(list));
		click(detail, R.id.save);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.rejectReason)).setText("误操作");
		dialog.findViewById(R.id.btn_dialog_query).performClick();
		// The server's refusal arrives as a toast and the detail stays open.
		Stub.idleUntil(() -> "离职申请已待交接，不能撤回".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
	}

	// 离职会签: the approved record is signed off item by item; all done means the employee has left
	@Test
	public void handOverIsSignedOff() {
		DismissionConfirmListActivity list = launch(DismissionConfirmListActivity.class, new Intent());
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows.getAdapter().getCount() > 1);
		rows.performItemClick(null, 0, 0);
		DismissHandOverActivity handOver = launch(DismissHandOverActivity.class, next(list));
		assertEquals("赵磊", text(handOver, R.id.whichOne_result));
		// Hand-over items already done on the record arrive ticked.
		assertTrue(((android.widget.CheckBox) handOver.findViewById(R.id.jobDone_checkBox)).isChecked());
		click(handOver, R.id.idCardSubmit_checkBox);
		// A partial sign-off is saved but keeps dr2 at status 20 while the server reports items
		// left; ticking the rest completes it.
		click(handOver, R.id.saveButton);
		Stub.idleUntil(() -> "交接信息已保存，尚有未完成的交接事项".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("20", server.store().byId("dimissionRecords", "dr2").getString("status"));
		click(handOver, R.id.equibSubmit_checkBox);
		click(handOver, R.id.dormMove_checkBox);
		click(handOver, R.id.saveButton);
		Stub.idleUntil(() -> "交接完成".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject rec = server.store().byId("dimissionRecords", "dr2");
		assertEquals("已离职", rec.getString("statusName"));
		assertEquals("Y", rec.getString("returnSecurityCard"));
		// Leaving by the back button asks for confirmation before the screen sets RESULT_OK.
		click(handOver, R.id.nav_btn_back);
		confirm();
		assertEquals(Activity.RESULT_OK, shadowOf(handOver).getResultCode());
	}

	// 员工考勤: type from the dictionary, location from the last known fix, saved
	@Test
	public void attendanceCheckInIsSaved() throws Exception {
		// Set before launch so the fix is already available when the screen asks for a location.
		locate(32.05, 118.78);
		AttendanceActivity att = launch(AttendanceActivity.class, new Intent());
		Spinner type = (Spinner) att.findViewById(R.id.typeV1);
		// located reads the screen's latitude field; the wait also needs the three attendance
		// types from the server.
		Stub.idleUntil(() -> type.getCount() == 3 && located(att));
		type.setSelection(1);
		// Stub prepares and answers the camera, so a photo exists whose stored path must match the
		// /upload/attend/ pattern ending in M001Z.jpg.
		Stub.cameraReady();
		click(att, R.id.dkhjV2);
		Stub.answerCamera(att);
		click(att, R.id.saveButton);
		Stub.idleUntil(att::isFinishing);
		assertEquals("考勤成功", ShadowToast.getTextOfLatestToast());
		JSONObject a = last(server, "attendances");
		assertEquals("下班签退", a.getString("attenTypeName"));
		assertEquals("M001", a.getString("empId"));
		assertEquals("32.05", a.getString("latitude"));
		assertEquals("网络定位", a.getString("locateType"));
		assertTrue(a.getString("photo"), a.getString("photo").matches("/upload/attend/.*M001Z\\.jpg"));
		// The upload can finish after the record is stored, so the file is awaited separately.
		Stub.idleUntil(() -> server.file(a.getString("photo")).isFile());
		// Types fetched from the server are also cached in the local database.
		assertEquals(3, new DatabaseHelper(att).findDictsByDictCode("ATTENDANCE_TYPE").size());
	}

	@Test
	public void attendanceOfflineIsQueued() {
		locate(32.05, 118.78);
		cacheTypes();
		AttendanceActivity att = launch(AttendanceActivity.class, new Intent());
		Stub.idleUntil(() -> located(att));
		ConnectivityManager cm = (ConnectivityManager) att.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the confirmed save queues the record locally; the server's
		// attendances table keeps its three seeded rows.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(att, R.id.saveButton);
		confirm();
		assertTrue(att.isFinishing());
		// findDataAllRecoder reads the local queue, whose one record carries the unchanged first
		// type, 上班签到.
		ArrayList<java.util.HashMap<String, Object>> queued = new DatabaseHelper(att).findDataAllRecoder();
		assertEquals(1, queued.size());
		assertTrue(queued.get(0).toString().contains("上班签到"));
		assertEquals(3, server.store().table("attendances").size());
	}

	// 历史考勤: search the signed-in employee's check-ins, show one on the location screen
	@Test
	public void attendanceHistoryShowsTheLocation() {
		HistoryAttendanceActivity form = launch(HistoryAttendanceActivity.class, new Intent());
		Spinner type = (Spinner) form.findViewById(R.id.typeV1);
		Stub.idleUntil(() -> type.getCount() == 4);
		click(form, R.id.choseEmpIv);
		// The employee picker's reply is delivered by calling onActivityResult directly with
		// request and result code 1.
		form.onActivityResult(1, 1, new Intent().putExtra("empId", "A001").putExtra("empName", "张伟"));
		assertEquals("张伟", text(form, R.id.empExt));
		((EditText) form.findViewById(R.id.et_start_time)).setText("2024-03-01");
		((EditText) form.findViewById(R.id.et_end_time)).setText("2024-03-01");
		click(form, R.id.searchButton);
		HistoryAttendanceListActivity list = launch(HistoryAttendanceListActivity.class, next(form));
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows.getAdapter() != null);
		assertEquals(3, rows.getAdapter().getCount()); // two check-ins and the footer
		View row = rows.getChildAt(0);
		assertEquals("下班签退", ((TextView) row.findViewById(R.id.query_attendance_type)).getText().toString());
		View hsv = row.findViewById(R.id.hsv);
		// Scrolling the row's horizontal view and releasing it reveals button1, which opens the
		// map screen.
		hsv.scrollTo(1000, 0);
		hsv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)); // the swipe that opens it
		row.findViewById(R.id.button1).performClick();
		LocationMapActivity map = launch(LocationMapActivity.class, shadowOf(list).getNextStartedActivity());
		// The location text starts with the employee name and gives the stored check-in's
		// coordinates, not a simulated fix.
		assertTrue(text(map, R.id.location).contains("32.0604"));
		assertTrue(text(map, R.id.location).startsWith("张伟"));
	}

	@Test
	public void attendanceHistoryTypeFilterWithCachedTypes() {
		cacheTypes();
		HistoryAttendanceActivity form = launch(HistoryAttendanceActivity.class, new Intent());
		Spinner type = (Spinner) form.findViewById(R.id.typeV1);
		// With cached types the spinner holds its four entries at once, without waiting on the
		// server.
		assertEquals(4, type.getCount());
		type.setSelection(1);
		idle();
		((EditText) form.findViewById(R.id.empExt)).setText("");
		click(form, R.id.searchButton);
		String params = next(form).getStringExtra("params");
		assertTrue(params, params.startsWith("empId=&attenTypeId=1&"));
	}

	/**
	 * Chains three screens: the submit screen starts the search form, which starts the list.
	 * Picking a row sets the list's result, which goes to the form, and the form's result goes
	 * back to the submit screen. The list's result is delivered first because the form's result is
	 * read only after it has received the list's.
	 */
	private void pickEmployee(DimissionSubmitActivity submit, String name) {
		click(submit, R.id.whichOneBtn);
		Intent toForm = next(submit);
		findAllEmpActivity form = launch(findAllEmpActivity.class, toForm);
		((EditText) form.findViewById(R.id.empNameExt)).setText(name);
		click(form, R.id.searchButton);
		Intent toList = next(form);
		AllEmpList list = launch(AllEmpList.class, toList);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows.getAdapter() != null);
		rows.performItemClick(null, 0, 0);
		shadowOf(form).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		shadowOf(submit).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	/**
	 * Grants phone-state and fine-location permissions, then hands LocationManager a
	 * network-provider fix stamped now; the attendance screen reports it as 网络定位.
	 */
	private void locate(double lat, double lon) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
	}

	/** The location stand-in has answered (its fix is kept in the screen's latitude). */
	private static boolean located(AttendanceActivity att) {
		return !"".equals(ReflectionHelpers.getField(att, "latitude"));
	}

	/**
	 * Copies the server's ATTENDANCE_TYPE dict rows into the app's local database as DictItem
	 * objects, so screens find the types cached.
	 */
	private void cacheTypes() {
		ArrayList<DictItem> items = new ArrayList<DictItem>();
		for (JSONObject d : server.store().table("dicts")) {
			if ("ATTENDANCE_TYPE".equals(d.getString("dictCode"))) {
				items.add(d.toJavaObject(DictItem.class));
			}
		}
		new DatabaseHelper(RuntimeEnvironment.getApplication()).insertDicts(items);
	}

	private static Intent next(Activity a) {
		// Fails at once when no activity was started, instead of with a later
		// NullPointerException.
		Intent in = shadowOf(a).getNextStartedActivity();
		assertTrue(in != null);
		return in;
	}

	/** Presses the positive button of the confirmation dialog (MyAlertDialog). */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/**
	 * Depth-first search that returns the first view of the given type, checking the root itself
	 * first, or null if none is found.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

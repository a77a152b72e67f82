/*
 * Drives the HR screens end to end under Robolectric against a StubServer that starts fresh for
 * each test and is signed in during setUp. Afterwards it checks both what the screens show and the
 * rows the server store holds. Each step launches an activity from an explicit Intent, fills views
 * and clicks. A multi-screen flow is followed by launching the Intent the previous screen
 * recorded, and returned results are delivered by hand with receiveResult. Asynchronous loads are
 * awaited with Stub.idleUntil on a view or store condition, and click and popupItem drain the main
 * looper so toasts, dialogs and popups exist before any assertion.
 */
package com.calnevan.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnevan.common.weight.EditSpinner;
import com.calnevan.stub.StubServer;
import com.calnevan.testing.Stub;
import com.tortadex.R;

import java.time.LocalDate;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The HR jobs against the server stand-in, signed in as 张伟 (u1) of 东区项目部. */
@RunWith(RobolectricTestRunner.class)
public class HrJobsTest {

	/**
	 * Created in setUp and stopped in tearDown, so each test starts from the seeded rows,
	 * unchanged by other tests.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		// Every launch relies on this session; the contract-supervision test switches it with
		// Stub.signIn before its first launch.
		server = Stub.startSignedIn("A001");
	}

	@After
	public void tearDown() {
		// Stops this test's server; the next test's setUp starts its own.
		server.stop();
	}

	/** 档案查询: a name search lists the person; the detail shows the photos, asks a rejection for its reason and approves the entry. */
	@Test
	public void archiveSearchOpensTheDetailWhichApprovesTheEntry() {
		// PersonnelDocActivity serves more than one job: this Title extra picks the archive
		// search, while the contract-supervision test opens it with another Title plus a fromWher
		// extra.
		PersonnelDocActivity search = launch(new Intent(app(), PersonnelDocActivity.class)
				.putExtra("Title", app().getString(R.string.dacx)));
		text(search, R.id.empName, "赵");
		text(search, R.id.Mobilephone, "1370");
		// A partial phone number fails the screen's own check, seen as the mobile_style toast;
		// clearing the field lets the name alone drive the search.
		click(search, R.id.searchButton);
		assertEquals(app().getString(R.string.mobile_style), ShadowToast.getTextOfLatestToast());
		text(search, R.id.Mobilephone, "");
		click(search, R.id.searchButton);

		// Robolectric only records startActivity, so the list is launched by hand from the
		// recorded Intent, which carries the search parameters.
		PersonnelDocListActivity list = launch(shadowOf(search).getNextStartedActivity());
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Waits for exactly one row, footer excluded by count, because the name fragment matches
		// one seeded person.
		waitRows(rows, 1);
		rows.performItemClick(null, 0, 0);

		final PersonnelDocDetailActivity detail = launch(shadowOf(list).getNextStartedActivity());
		assertEquals("赵敏", ((TextView) detail.findViewById(R.id.NameV1)).getText().toString());
		// Tapping title2 shows the photo list, which fills asynchronously, so the test waits for
		// its three rows.
		click(detail, R.id.title2);
		final ListView photos = (ListView) detail.findViewById(R.id.phoneList);
		Stub.idleUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 3);

		// save opens a popup menu; item 1 takes the rejection path, which asks for a reason in a
		// dialog.
		click(detail, R.id.save);
		popupItem(1);
		Dialog reason = ShadowDialog.getLatestDialog();
		reason.findViewById(R.id.btn_dialog_query).performClick(); // no reason given
		// With an empty reason the dialog does not submit and shows the refuse_reason alert
		// instead; cancel then closes it, and approval is taken through item 0.
		assertEquals(app().getString(R.string.refuse_reason), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		reason.findViewById(R.id.btn_dialog_cancel).performClick();
		click(detail, R.id.save);
		popupItem(0);
		// Waiting on isFinishing rather than a single idle covers the server round trip before the
		// result code and the store are read.
		Stub.idleUntil(detail::isFinishing);
		assertEquals(120, shadowOf(detail).getResultCode());
		assertEquals("1", user("h1").getString("approvalStatus"));
	}

	/** 入职申请: the filled form reaches the stand-in as a pending applicant of the user's org. */
	@Test
	public void entryApplicationIsSavedAsPendingApplicant() {
		EntryApplicateActivity a = launch(new Intent(app(), EntryApplicateActivity.class));
		// An empty form stops at the first check, shown by the staff_name toast.
		click(a, R.id.save);
		assertEquals(app().getString(R.string.staff_name), ShadowToast.getTextOfLatestToast());

		// The row count is taken before saving so the assertion below proves exactly one users row
		// was added.
		int users = server.store().table("users").size();
		// This ID number fails the form's ID check; the one typed next differs only in its last
		// digit and passes.
		fillEntryForm(a, "吴刚", "110108199405201230");
		click(a, R.id.save);
		assertEquals(app().getString(R.string.staff_idcard_isright), ShadowToast.getTextOfLatestToast());
		text(a, R.id.idcardV1, "110108199405201234");
		click(a, R.id.save);
		Stub.idleUntil(a::isFinishing);

		// The new applicant is the last users row; empOrg is expected to be the signed-in user's
		// org, org2.
		List<JSONObject> rows = server.store().table("users");
		assertEquals(users + 1, rows.size());
		JSONObject u = rows.get(rows.size() - 1);
		assertEquals("吴刚", u.getString("empName"));
		assertEquals("0", u.getString("approvalStatus"));
		assertEquals("org2", u.getString("empOrg"));
		// The nation field is stored as a dictionary item code, so it is mapped back to the name
		// picked in fillEntryForm.
		assertEquals("回族", nationName(u.getString("tmpInt6")));
		assertEquals("1", u.getString("tmpInt1"));
		assertEquals("1", u.getString("tmpInt3"));
	}

	/** A rejected applicant's id card is offered for resubmission, which puts the old record back to pending. */
	@Test
	public void rejectedApplicantIsResubmittedOverTheOldRecord() {
		EntryApplicateActivity a = launch(new Intent(app(), EntryApplicateActivity.class));
		int users = server.store().table("users").size();
		// Reusing the ID card of seeded applicant h4 makes the save offer resubmission instead of
		// inserting a new row.
		fillEntryForm(a, "周杰伦", user("h4").getString("idCard"));
		click(a, R.id.save);
		// The prompt appears only after the server replies, so the test waits for the dialog's
		// positive button before pressing it.
		Stub.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
		Stub.idleUntil(a::isFinishing);

		// An unchanged table size proves h4 was updated in place, taking the new name and
		// returning to status 0.
		assertEquals(users, server.store().table("users").size());
		assertEquals("0", user("h4").getString("approvalStatus"));
		assertEquals("周杰伦", user("h4").getString("empName"));
	}

	/** 入职审批: one applicant is rejected from the detail with a reason, the rest approved from the list. */
	@Test
	public void pendingApplicantsAreRejectedFromTheDetailAndApprovedFromTheList() {
		EntryApprovalActivity list = launch(new Intent(app(), EntryApprovalActivity.class));
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Two pending applicants are seeded; the first row opens the detail for a result, so the
		// list can be told when it closes.
		waitRows(rows, 2);
		rows.performItemClick(null, 0, 0);

		ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		final EntryDetailActivity detail = launch(open.intent);
		click(detail, R.id.save);
		popupItem(1);
		Dialog reason = ShadowDialog.getLatestDialog();
		// Confirming without a reason leaves an alert showing; only after a reason is typed does
		// the second confirm end the detail.
		reason.findViewById(R.id.btn_dialog_query).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		((EditText) reason.findViewById(R.id.rejectReason)).setText("体检未通过");
		reason.findViewById(R.id.btn_dialog_query).performClick();
		Stub.idleUntil(detail::isFinishing);
		assertEquals("2", user("h1").getString("approvalStatus"));
		assertEquals("体检未通过", user("h1").getString("rejectReason"));

		// Robolectric does not return the result itself, so it is delivered by hand; after it the
		// list shows one row.
		shadowOf(list).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
		assertEquals(1, count(rows));
		// Item 1 with nothing chosen yields only the submit_data toast; after item 0 has been
		// taken, the same item 1 approves the remaining applicant and empties the list.
		click(list, R.id.save);
		popupItem(1);
		assertEquals(app().getString(R.string.submit_data), ShadowToast.getTextOfLatestToast());
		click(list, R.id.save);
		popupItem(0);
		click(list, R.id.save);
		popupItem(1);
		waitRows(rows, 0);
		assertEquals("1", user("h2").getString("approvalStatus"));
	}

	/** 入职会签: the approved applicant is signed off; a second sign-off is refused by the stand-in. */
	@Test
	public void approvedApplicantIsSignedOffOnce() {
		EntryFormConfirmListActivity list = launch(new Intent(app(), EntryFormConfirmListActivity.class));
		ListView rows = (ListView) list.findViewById(R.id.listview);
		waitRows(rows, 1);
		rows.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		final EntryFormConfirmInstActivity confirm = launch(open.intent);
		assertEquals("孙涛", ((TextView) confirm.findViewById(R.id.Entrant)).getText().toString());

		// Saving after one tap of contract_imgBtn is refused with contract_confirm_datetip; after
		// a second tap the save goes through.
		click(confirm, R.id.contract_imgBtn);
		click(confirm, R.id.saveButton);
		assertEquals(app().getString(R.string.contract_confirm_datetip), ShadowToast.getTextOfLatestToast());
		click(confirm, R.id.contract_imgBtn);
		click(confirm, R.id.saveButton);
		Stub.idleUntil(confirm::isFinishing);
		assertEquals("3", user("h3").getString("approvalStatus"));
		assertEquals("在职", user("h3").getString("userStatusName"));

		// RESULT_OK makes the list reload; the info view turning visible is what marks the reload
		// as done with no rows left.
		shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, null);
		final TextView info = (TextView) list.findViewById(R.id.info);
		Stub.idleUntil(() -> info.getVisibility() == View.VISIBLE);
		assertEquals(0, count(rows));

		// Relaunching the same Intent sends a second sign-off for h3; the server refuses it with
		// its own message, shown as a toast, and the screen stays open.
		final EntryFormConfirmInstActivity again = launch(open.intent);
		click(again, R.id.saveButton);
		Stub.idleUntil(() -> "该人员不在待会签状态".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!again.isFinishing());
	}

	/** 入职记录: the found record is edited and resubmitted with the new phone number. */
	@Test
	public void entryRecordIsEditedAndResubmitted() {
		EntryFormRecordActivity search = launch(new Intent(app(), EntryFormRecordActivity.class));
		text(search, R.id.empName, "钱");
		click(search, R.id.searchButton);
		ApllyListActivity list = launch(shadowOf(search).getNextStartedActivity());
		ListView rows = (ListView) list.findViewById(R.id.listview);
		waitRows(rows, 1);
		rows.performItemClick(null, 0, 0);

		final UpdEntryFormActivity form = launch(shadowOf(list).getNextStartedActivityForResult().intent);
		final Spinner hj = (Spinner) form.findViewById(R.id.hjCodeV1);
		// The wait covers what the save needs: the hj spinner's three entries, the screen still
		// open, and EmpDetailId filled from the loaded record.
		Stub.idleUntil(() -> hj.getCount() == 3 && !form.isFinishing() && !"".equals(ReflectionHelpers.getField(form, "EmpDetailId")));
		idle();
		text(form, R.id.phoneV1, "13712345678");
		click(form, R.id.save);
		Stub.idleUntil(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals("13712345678", user("h2").getString("mobilePhone"));
		assertEquals("1", user("h2").getString("tmpInt1"));
		assertEquals("0", user("h2").getString("approvalStatus"));
	}

	/** 登记申请 and 扫码完成登记: the registration is listed, and shows done once a user registered into the org. */
	@Test
	public void registrationIsAppliedAndListedDoneAfterANewUserRegistered() {
		RegisterApplyActivity apply = launch(new Intent(app(), RegisterApplyActivity.class));
		// Starting without an org is refused with please_write_userOrg.
		click(apply, R.id.startBtn);
		assertEquals(app().getString(R.string.please_write_userOrg), ShadowToast.getTextOfLatestToast());
		click(apply, R.id.orgBtn);
		// The org picker is checked only by its class name; its reply is injected with result code
		// 101 and the orgName and orgId extras.
		ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
		assertEquals(findOrgActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(apply).receiveResult(pick.intent, 101, new Intent().putExtra("orgName", "西区项目部").putExtra("orgId", "org3"));
		click(apply, R.id.startBtn);
		// startBtn stays disabled while the request runs, so the wait needs it enabled again and
		// one registers row stored.
		Stub.idleUntil(() -> apply.findViewById(R.id.startBtn).isEnabled() && server.store().table("registers").size() == 1);
		JSONObject reg = server.store().table("registers").get(0);
		assertEquals("西区项目部", reg.getString("empOrgName"));

		// listedState opens the scan list and detail afresh; before anyone registers, the state
		// reads 待扫码.
		assertEquals("待扫码", listedState());
		// a newcomer registers into the org (the login screen's new-user form)
		NewUserRegister form = launch(new Intent(app(), NewUserRegister.class));
		text(form, R.id.registerNo, "N001");
		text(form, R.id.registerName, "新员工");
		text(form, R.id.registerPwd, "654321");
		text(form, R.id.registerOrg, "org3");
		click(form, R.id.startBtn);
		// The wait ends when user N001 exists, after which the same registration reads 已完成.
		Stub.idleUntil(() -> !server.store().where("users", java.util.Map.of("empId", "N001")).isEmpty());
		assertEquals("已完成", listedState());
	}

	/** 合同监管: the first search, the user's own name filled in, lists the supervision orders the user issued. */
	@Test
	public void contractSupervisionListsTheOrdersTheUserIssued() {
		// Signs in again as M001 on the same server, so the search prefills that user's name.
		Stub.signIn(server, "M001");
		PersonnelDocActivity search = launch(new Intent(app(), PersonnelDocActivity.class)
				.putExtra("Title", app().getString(R.string.supervision)).putExtra("fromWher", 137));
		assertEquals("李娜", ((EditText) search.findViewById(R.id.empName)).getText().toString());
		click(search, R.id.searchButton);
		FindSendSuperviseTaskActivity list = launch(shadowOf(search).getNextStartedActivity());
		ListView rows = (ListView) list.findViewById(R.id.listview);
		waitRows(rows, 1);
		// Building row 0 straight from the adapter checks the prefixed text without depending on
		// the ListView having laid out children.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("主题:在岗情况", ((TextView) row.findViewById(R.id.txt1)).getText().toString());
		assertEquals("编号:DC20240301001", ((TextView) row.findViewById(R.id.txt4)).getText().toString());
	}

	/** 排班登记: today's duties are listed on start. */
	@Test
	public void postScheduleListsTodaysDuties() {
		// The duty carries today's date because the screen lists today's duties; the row shows
		// only the hh:mm parts of the times, joined by a dash.
		JSONObject duty = new JSONObject();
		duty.put("dutyDate", LocalDate.now() + " 00:00:00");
		duty.put("pointName", "东门岗点");
		duty.put("postName", "东门一号岗");
		duty.put("className", "白班");
		duty.put("empName", "王强");
		duty.put("empId", "A002");
		duty.put("startTime", LocalDate.now() + " 08:00");
		duty.put("endTime", LocalDate.now() + " 20:00");
		duty.put("confirmed", "N");
		duty.put("typeName", "正常");
		server.store().insert("schedulingDuty", duty);

		ScheduleRecordActivity a = launch(new Intent(app(), ScheduleRecordActivity.class));
		ListView rows = (ListView) a.findViewById(R.id.listview);
		waitRows(rows, 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("王强/A002", ((TextView) row.findViewById(R.id.caption)).getText().toString());
		assertEquals("08:00—20:00", ((TextView) row.findViewById(R.id.starttend)).getText().toString());
	}

	/** Fills every field the entry form checks, the dictionaries coming from the stand-in. */
	private void fillEntryForm(final EntryApplicateActivity a, String name, String idCard) {
		final Spinner staff = (Spinner) a.findViewById(R.id.zgxzV1);
		final Spinner hj = (Spinner) a.findViewById(R.id.hjCodeV1);
		// Each spinner gets its dictionary from the server, so selections are set only after both
		// hold three entries and the nation list has loaded.
		Stub.idleUntil(() -> staff.getCount() == 3 && hj.getCount() == 3 && !((List<?>) ReflectionHelpers.getField(a, "nationlist")).isEmpty());
		text(a, R.id.empName, name);
		text(a, R.id.ageV1, "1994-05-20");
		text(a, R.id.idcardV1, idCard);
		hj.setSelection(1);
		staff.setSelection(0);
		((Spinner) a.findViewById(R.id.lsV1)).setSelection(0);
		// Idling lets the spinners' selection listeners run so the activity records the picks.
		idle();
		// 民族: typing filters the list; the entry is picked from the filtered popup
		EditSpinner nation = (EditSpinner) a.findViewById(R.id.mz_spinner);
		((EditText) nation.findViewById(R.id.et)).setText("回");
		// Typing into the EditSpinner filters its popup; the public pop field holds that popup,
		// and clicking row 0 of its list picks the first match.
		ListView popup = (ListView) nation.pop.getContentView();
		popup.getAdapter().getView(0, null, popup).performClick();
	}

	/**
	 * Opens the scan list anew on each call so it reflects the current store. It expects one
	 * registration row, checks the org shown, and returns the state label from scan6.
	 */
	private String listedState() {
		ScanFinishRegisterActivity list = launch(new Intent(app(), ScanFinishRegisterActivity.class));
		ListView rows = (ListView) list.findViewById(R.id.listview);
		waitRows(rows, 1);
		rows.performItemClick(null, 0, 0);
		ScanningRegisterDetailActivity detail = launch(shadowOf(list).getNextStartedActivity());
		assertEquals("西区项目部", ((TextView) detail.findViewById(R.id.scan2)).getText().toString());
		return ((TextView) detail.findViewById(R.id.scan6)).getText().toString();
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private JSONObject user(String id) {
		return server.store().byId("users", id);
	}

	/**
	 * Linear scan of dicts for the NATION_CODE entry with this item code; returns null when none
	 * matches, which makes the calling assertEquals fail.
	 */
	private String nationName(String code) {
		for (JSONObject d : server.store().table("dicts")) {
			if ("NATION_CODE".equals(d.getString("dictCode")) && code.equals(d.getString("itemCode"))) {
				return d.getString("itemName");
			}
		}
		return null;
	}

	/** Clicks an item of the popup menu the screen just showed. */
	private static void popupItem(int position) {
		// The screen's popup is found as the application's latest PopupWindow; the idle after the
		// item click lets its handler's effects show.
		PopupWindow pw = shadowOf(app()).getLatestPopupWindow();
		((ListView) pw.getContentView().findViewById(R.id.pop_list)).performItemClick(null, position, position);
		idle();
	}

	/**
	 * The activity class comes from the Intent's component, so any explicit Intent a screen
	 * recorded can be launched; setup drives the activity through to resumed and visible.
	 */
	private static <T extends Activity> T launch(Intent intent) {
		@SuppressWarnings("unchecked")
		Class<T> c = (Class<T>) classOf(intent);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * A component naming a missing class becomes a test failure rather than a checked exception.
	 */
	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void text(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	/**
	 * Drains the main looper after the click so toasts, dialogs and posted work are done before
	 * the next assertion.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** List rows, the load-more footer left out. */
	private static int count(ListView rows) {
		// Subtracting footers makes waitRows(rows, 0) mean an empty list even though the load-more
		// footer remains.
		return rows.getCount() - rows.getFooterViewsCount();
	}

	private static void waitRows(final ListView rows, final int n) {
		Stub.idleUntil(() -> count(rows) == n);
	}

	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}

/*
 * Robolectric tests that drive the hand-over, hand-over query, schedule-table, plan, guard-point
 * and patrol screens against a StubServer, one Activity at a time. Each step launches the next
 * screen with the Intent the previous one started, or feeds a result back with receiveResult.
 * Assertions check views, toasts, started intents and the rows the server stored. Every test first
 * runs signIn, which signs A001 in and writes the day's duty into the "passwordFile" preferences
 * that the hand-over screen reads; stop shuts the server after each test. The helpers at the end
 * wait through Stub.idleUntil for asynchronous loads, click first rows, type goods counts, run the
 * real scanner on built frames and encode point ids.
 */
package com.calnevan.common.ui;

import static com.calnevan.testing.Stub.last;
import static com.calnevan.testing.Stub.launch;
import static com.calnevan.testing.Stub.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnevan.common.entity.HandoverDuty;
import com.calnevan.common.weight.EditSpinner;
import com.calnevan.common.zxing.CaptureActivity;
import com.calnevan.stub.StubServer;
import com.calnevan.testing.Stub;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tortadex.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The shift, schedule-table, plan and patrol jobs against the server stand-in, each from its menu entry. */
@RunWith(RobolectricTestRunner.class)
public class ShiftJobsTest {
	/**
	 * A point id as 32 hex digits; compress turns it into the shorter form a QR code carries, and
	 * the patrol upload test expects the saved record to hold it back in this hex form.
	 */
	private static final String GATE = "5f0c2d1e8a9b4c3d9e8f7a6b5c4d3e2f"; // 东门岗亭, line pl1
	private static final String PARKING = "0a1b2c3d4e5f40718293a4b5c6d7e8f9"; // 停车场, line pl1

	/**
	 * Created fresh in signIn for each test and stopped in stop; tests read its store to see what
	 * the screens sent.
	 */
	private StubServer server;

	@Before
	public void signIn() {
		// The outgoing person in the hand-over records comes from this account, and commit writes
		// the duty preferences synchronously so they are in place before any screen launches.
		server = Stub.startSignedIn("A001");
		// LoginActivity also keeps today's duty (schedulingDuty) of the user
		RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", 0).edit()
				.putString("dutyDate", "2026-12-14").putString("classRecId", "cls1").putString("className", "早班").commit();
	}

	@After
	public void stop() {
		// Stopping after every test keeps one test's stored rows from leaking into the next.
		server.stop();
	}

	// ---- 交班录入 / 交班查询 ----

	@Test
	public void handOverSavesCountsAndSignsTheIncomingPersonIn() {
		// The empty Intent means everything the screen shows comes from the preferences written in
		// signIn and from server loads.
		final Activity shift = launch(ShiftRecord.class, new Intent());
		final ListView goods = (ListView) shift.findViewById(R.id.objectList);
		// Both the goods adapter and the next-duty text are filled asynchronously, so the test
		// waits on both before asserting either.
		Stub.idleUntil(() -> goods.getAdapter() != null && text(shift, R.id.period2Result).length() > 0);
		assertEquals("早班", text(shift, R.id.periodResult));
		assertEquals("中班", text(shift, R.id.period2Result)); // the next duty at the post
		assertEquals("王强", ((EditSpinner) shift.findViewById(R.id.shiftPerson_spinner)).getSelectItem());
		assertEquals(3, goods.getCount()); // just the hand-over goods, not the supervision area's equipment

		((EditText) shift.findViewById(R.id.condition_edittext)).setText("交接正常");
		// Counts are typed only after this click, as a user would.
		shift.findViewById(R.id.goodHint).performClick();
		// count calls the focus listener itself, because the adapter keeps a typed amount only
		// when the field loses focus.
		count(goods, 0, "2");
		count(goods, 1, "1"); // 警棍: 2 registered
		count(goods, 2, "1");
		shift.findViewById(R.id.save).performClick();
		// Saving goes to the server first, so the next screen starts only after idling.
		Stub.idleUntil(() -> shadowOf(shift).peekNextStartedActivity() != null);

		Intent login = shadowOf(shift).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// LoginActivity is restarted with the incoming person's credentials;
		// StartJobsTest.shiftChangeLogsTheNextUserInAndRemembersHim covers what login does with
		// this Intent.
		assertEquals(333, login.getIntExtra("fromWher", 0));
		assertEquals("A002", login.getStringExtra("UERNAME"));
		assertEquals("123456", login.getStringExtra("PASSWORD"));
		// last returns the most recent row the server stored in that table.
		JSONObject saved = last(server, "handoverDuties");
		assertEquals("张伟", saved.getString("oldEmpName"));
		assertEquals("中班", saved.getString("newClassName"));
		assertEquals("交接正常", saved.getString("handoverDesc"));
		// The status is abnormal even though the typed condition says all is normal: row 1 was
		// counted lower than its registered number.
		assertEquals("异常交接", saved.getString("handoverStatus"));
		// The last equipment row stored is row 2, counted as 1.
		assertEquals("1", last(server, "handoverEquipments").getString("num"));
	}

	@Test
	public void handOverPicksDutyRecordsOfTheClass() {
		Activity shift = launch(ShiftRecord.class, new Intent());
		// The records picker is started with the class id that signIn wrote into the preferences.
		shift.findViewById(R.id.dutyrecordHint).performClick();
		Intent find = shadowOf(shift).getNextStartedActivity();
		assertEquals("cls1", find.getStringExtra("classRecId"));

		// Robolectric records started activities without running them, so each one is launched by
		// hand with the recorded Intent.
		final Activity records = launch(FindRecordsActivity.class, find);
		final ListView list = (ListView) records.findViewById(R.id.listview);
		Stub.idleUntil(() -> list.getCount() > 0);
		// Selects the first record before saving; the picker returns RESULT_OK and the picked ids
		// as a single word-character string.
		list.performItemClick(null, 0, 0);
		records.findViewById(R.id.save).performClick();
		Intent picked = shadowOf(records).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(records).getResultCode());
		assertTrue(picked.getStringExtra("ids").matches("\\w+"));

		// Handing the picker's result back makes the hand-over screen list exactly the one picked
		// record.
		shadowOf(shift).receiveResult(find, Activity.RESULT_OK, picked);
		assertEquals(1, ((ListView) shift.findViewById(R.id.dutyList)).getCount());
	}

	@Test
	public void handOverWithoutProposalNeedsAPickedPersonAndClass() {
		// after 中班 nobody is scheduled at the post (other areas' data may schedule it later), so nobody is proposed
		server.store().table("schedulingDuty").removeIf(d -> "pp1".equals(d.getString("postRecId")) && d.getString("dutyDate").compareTo("2026-12-14") > 0);
		// Switching today's class to cls2, together with the removed later duties, leaves the
		// hand-over with no proposed person or class.
		RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", 0).edit()
				.putString("classRecId", "cls2").putString("className", "中班").commit();
		final Activity shift = launch(ShiftRecord.class, new Intent());
		final ListView goods = (ListView) shift.findViewById(R.id.objectList);
		Stub.idleUntil(() -> goods.getAdapter() != null);
		// With no person chosen, save stops at a toast, before anything is sent.
		shift.findViewById(R.id.save).performClick();
		assertEquals("请选择接班人", ShadowToast.getTextOfLatestToast());

		// typing filters the names; the picked row is 王强 whatever its place in the filtered list
		EditSpinner person = (EditSpinner) shift.findViewById(R.id.shiftPerson_spinner);
		((EditText) person.findViewById(R.id.et)).setText("王");
		// EditSpinner's pop field is the popup whose content view lists the names left by the
		// filter.
		ListView names = (ListView) person.pop.getContentView();
		names.getAdapter().getView(0, null, names).performClick(); // the row is its TextView
		// A person alone is not enough; the next check asks for the incoming class.
		shift.findViewById(R.id.save).performClick();
		assertEquals("请选择接班班次", ShadowToast.getTextOfLatestToast());

		// The click is repeated on every try because the class picker can only open once the
		// classes have arrived; periods finds the picker among the shown dialogs.
		Stub.idleUntil(() -> { // the classes arrive last
			shift.findViewById(R.id.period2Hint).performClick();
			return periods() != null;
		});
		// Position 2 of the picker is the class that the next line expects in the result field.
		periods().performItemClick(null, 2, 2);
		assertEquals("晚班", text(shift, R.id.period2Result));
		shift.findViewById(R.id.save).performClick();
		Stub.idleUntil(() -> shadowOf(shift).peekNextStartedActivity() != null);
		// Saving now restarts login with the picked person's employee id.
		assertEquals("A002", shadowOf(shift).getNextStartedActivity().getStringExtra("UERNAME"));
		assertEquals("王强", last(server, "handoverDuties").getString("newEmpName"));
		assertEquals("晚班", last(server, "handoverDuties").getString("newClassName"));
	}

	@Test
	public void handOverQueryFiltersByStatusAndShowsTheCountedGoods() {
		final Activity search = launch(ShiftRecordsActivity.class, new Intent());
		final Spinner status = (Spinner) search.findViewById(R.id.StatusSpn);
		// The spinner is ready once its three entries are loaded; selections 1 and 2 are the two
		// statuses.
		Stub.idleUntil(() -> status.getCount() == 3);
		status.setSelection(1); // 正常交接
		// Idling lets the spinner's posted selection callback run before search reads the chosen
		// status.
		shadowOf(Looper.getMainLooper()).idle();
		search.findViewById(R.id.searchButton).performClick();
		// No hand-over is stored with the first status, so the list shows its empty-data message.
		Activity none = launch(ShiftRecordsListActivity.class, shadowOf(search).getNextStartedActivity());
		waitForText(none, R.id.info, "暂无相关数据");

		status.setSelection(2); // 异常交接
		shadowOf(Looper.getMainLooper()).idle();
		search.findViewById(R.id.searchButton).performClick();
		Intent params = shadowOf(search).getNextStartedActivity();
		// handoverStatus carries the spinner position 2, and the outgoing-employee field is
		// prefilled with the signed-in user's name while the other fields stay empty.
		assertEquals("?oldEmpName=张伟&newEmpName=&oldClassName=&newClassName=&handoverStatus=2", params.getStringExtra("params"));
		Activity list = launch(ShiftRecordsListActivity.class, params);
		// The first row opens the detail with the whole HandoverDuty passed as a Serializable
		// extra.
		Intent detail = clickFirstRow(list, (AdapterView<?>) list.findViewById(R.id.listview));
		assertEquals("hd1", ((HandoverDuty) detail.getSerializableExtra("HandoverDuty")).getId());

		final Activity shown = launch(ShiftRecordDetailActivity.class, detail);
		// Txt2 shows the incoming name and employee id on two lines.
		assertEquals("王强\nA002", text(shown, R.id.Txt2));
		final ListView goods = (ListView) shown.findViewById(R.id.objectList);
		// The detail loads its counted goods separately, so the test waits until all three are in.
		Stub.idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 3);
	}

	// ---- 排班表 ----

	@Test
	public void scheduleTableSearchOpensATableAndItsAttachment() {
		Activity find = launch(ScheduleTableResultAcitivty.class, new Intent());
		((EditText) find.findViewById(R.id.policyName_et)).setText("东区");
		((EditText) find.findViewById(R.id.empName_et)).setText("李娜");
		// Both typed filters go into the params of the list screen's Intent.
		find.findViewById(R.id.searchButton).performClick();
		Activity list = launch(ScheduleTableListActivity.class, shadowOf(find).getNextStartedActivity());
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listview);
		Intent detail = clickFirstRow(list, rows);
		// Subtracting the footer views leaves the one table that matches both filters.
		assertEquals(1, rows.getAdapter().getCount() - ((ListView) rows).getFooterViewsCount());

		final Activity table = launch(ScheduleTableDetailActivity.class, detail);
		assertEquals("东区12月排班表", text(table, R.id.txt1));
		final ListView files = (ListView) table.findViewById(R.id.listview);
		Stub.idleUntil(() -> files.getAdapter() != null);
		// getView builds the first attachment row so its file name can be read.
		View file = files.getAdapter().getView(0, null, files);
		assertEquals("/upload/duty/东区12月排班表.xls", ((TextView) file.findViewById(R.id.Name)).getText().toString());
		// the tap downloads the attachment and opens it
		files.performItemClick(file, 0, 0);
		// The download finishes asynchronously, so the test waits for the viewer Intent.
		Intent view = Stub.waitForStarted(table);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.ms-excel", view.getType());
		// A non-empty file at the Intent's data path shows that the attachment was actually
		// downloaded.
		assertTrue(new File(view.getData().getPath()).length() > 0);
	}

	@Test
	public void serverErrorOnScheduleTablesIsShown() {
		// Blanking headparam, the value login stores for later requests, makes the server reject
		// the list request.
		RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", 0).edit().putString("headparam", "").commit();
		// The list screen sends the params extra as its query, so no search screen is needed.
		launch(ScheduleTableListActivity.class, new Intent().putExtra("params", "?photo="));
		// The toast is the server's own error message, shown unchanged.
		Stub.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户未登录或用户名、密码错误，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	// ---- 计划总结 ----

	@Test
	public void plansShowPointIntroductionAndPostDuty() {
		final Activity points = launch(TasktoDutyActivity.class, new Intent());
		final ListView list = (ListView) points.findViewById(R.id.listview);
		// Each point row carries two buttons: detailBtn opens the point's introduction and the
		// name opens its posts.
		Stub.idleUntil(() -> list.getAdapter() != null);
		View gate = list.getAdapter().getView(0, null, list);
		assertEquals("东门岗点", ((TextView) gate.findViewById(R.id.name)).getText().toString());

		gate.findViewById(R.id.detailBtn).performClick();
		// The introduction screen loads its text, so waitForText waits for it.
		Activity intro = launch(findPointIntroduceActivity.class, shadowOf(points).getNextStartedActivity());
		waitForText(intro, R.id.introduce, "东门岗点位于园区东大门，负责车辆和人员出入登记，24小时三班值守。");
		assertEquals("东门岗点-点位介绍", text(intro, R.id.title));

		gate.findViewById(R.id.name).performClick();
		final Activity posts = launch(findPostNameActivity.class, shadowOf(points).getNextStartedActivity());
		final ListView postList = (ListView) posts.findViewById(R.id.listview);
		// The post list is ready once both posts of the point are in.
		Stub.idleUntil(() -> postList.getAdapter().getCount() == 2);
		// The duty button of the second post opens the same introduction screen, titled and filled
		// with that post's duty.
		postList.getAdapter().getView(1, null, postList).findViewById(R.id.duty).performClick();
		Activity duty = launch(findPointIntroduceActivity.class, shadowOf(posts).getNextStartedActivity());
		waitForText(duty, R.id.introduce, "按巡更计划巡逻东区外围线，每个巡更点扫码上传。");
		assertEquals("东门巡逻岗-岗位职责", text(duty, R.id.title));
	}

	@Test
	public void guardPointPickerFiltersAndReturnsThePoint() {
		final Activity picker = launch(GuardPointActivity.class, new Intent());
		final ListView list = (ListView) picker.findViewById(R.id.listview);
		// Both guard points must be loaded before filtering, or the count check below could pass
		// on a partial list.
		Stub.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		((EditText) picker.findViewById(R.id.filter_edit)).setText("西");
		// Typing into the filter narrows the adapter at once, with no idling.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The picker returns result code 1, not RESULT_OK, with the id and name of the chosen
		// point.
		assertEquals(1, shadowOf(picker).getResultCode());
		assertEquals("gp2", shadowOf(picker).getResultIntent().getStringExtra("Ids"));
		assertEquals("西门岗点", shadowOf(picker).getResultIntent().getStringExtra("Names"));
	}

	// ---- 巡更上传 / 我的巡更记录 ----

	@Test
	public void patrolUploadScansThePointAndSavesTheRecord() throws Exception {
		// With forwhat false the search leads to the upload path;
		// myPatrolRecordsOpenAScheduleAndARecord passes true for the records path.
		Activity find = launch(PatrolRecordUploadActivity.class, new Intent().putExtra("forwhat", false));
		((EditText) find.findViewById(R.id.patrolName)).setText("王强");
		((EditText) find.findViewById(R.id.patrolLine)).setText("东区");
		find.findViewById(R.id.searchButton).performClick();
		Activity schedules = launch(PatrolScheduleListActivity.class, shadowOf(find).getNextStartedActivity());
		// The first schedule row opens the list of its line's points.
		Intent pointsIntent = clickFirstRow(schedules, (AdapterView<?>) schedules.findViewById(R.id.listview));
		assertEquals(PatrolLinePointList.class.getName(), pointsIntent.getComponent().getClassName());
		Activity points = launch(PatrolLinePointList.class, pointsIntent);
		AdapterView<?> pointRows = (AdapterView<?>) points.findViewById(R.id.listview);
		Intent uploadIntent = clickFirstRow(points, pointRows);
		// The adapter's items are maps whose tmp3 entry holds a point's patrol state; the first
		// point starts as not patrolled.
		assertEquals("未巡", ((java.util.Map<?, ?>) pointRows.getAdapter().getItem(0)).get("tmp3"));

		Activity upload = launch(PartolUploadActivity.class, uploadIntent);
		// This button starts the scanner, whose Intent scan then runs.
		upload.findViewById(R.id.uploadimg3).performClick();
		Intent scanIntent = shadowOf(upload).getNextStartedActivity();
		// scan decodes a QR code drawn into a camera frame, so the text carries the point name and
		// the compressed point id.
		Intent scanned = scan(scanIntent, "pointName=东门岗亭&pointId=" + compress(GATE));
		// The upload screen accepts the scan only under CaptureActivity.RESULT_SCANNED, and shows
		// the point name it read.
		shadowOf(upload).receiveResult(scanIntent, CaptureActivity.RESULT_SCANNED, scanned);
		assertEquals("东门岗亭", text(upload, R.id.patroltxt11));
		((EditText) upload.findViewById(R.id.patroltxt5)).setText("门岗正常");
		upload.findViewById(R.id.save10).performClick();
		// Saving asks for confirmation first; the positive button sends the record.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
		waitForToast("上传成功");
		// After a successful upload the screen closes itself.
		assertTrue(upload.isFinishing());

		JSONObject saved = last(server, "patrolRecords");
		assertEquals("ps1", saved.getString("scheduleId"));
		// The stored id is the hex form, not the compressed text the code carried.
		assertEquals(GATE, saved.getString("pointId"));
		assertEquals("门岗正常", saved.getString("message"));
		assertNull(saved.getString("photoPath")); // no photo taken
		// Relaunching with the same Intent reloads the point states, where the uploaded point now
		// counts as patrolled.
		Activity again = launch(PatrolLinePointList.class, pointsIntent);
		AdapterView<?> doneRows = (AdapterView<?>) again.findViewById(R.id.listview);
		waitForRows(doneRows);
		assertEquals("已巡", ((java.util.Map<?, ?>) doneRows.getAdapter().getItem(0)).get("tmp3"));
	}

	@Test
	public void patrolUploadRefusesAPointOffTheScheduledLine() {
		// ps2 patrols 西侧围墙线; the scanned code is a point of 东区外围线
		Activity upload = launch(PartolUploadActivity.class, new Intent().putExtra("scheduleID", "ps2"));
		// The scanner result is fed straight back without running the scanner, since only the
		// point check is under test.
		upload.findViewById(R.id.uploadimg3).performClick();
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), CaptureActivity.RESULT_SCANNED,
				new Intent().putExtra("result", "pointName=停车场&pointId=" + compress(PARKING)));
		upload.findViewById(R.id.save10).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
		// The point is refused, so nothing is sent and the screen stays open.
		waitForToast("该点不在本次巡更线路上");
		assertFalse(upload.isFinishing());
		// The table still holds only its one seeded record.
		assertEquals(1, server.store().table("patrolRecords").size());
	}

	@Test
	public void myPatrolRecordsOpenAScheduleAndARecord() {
		// With forwhat true the same search screen leads to the patrol records of a schedule.
		Activity find = launch(PatrolRecordUploadActivity.class, new Intent().putExtra("forwhat", true));
		((EditText) find.findViewById(R.id.patrolName)).setText("张伟");
		find.findViewById(R.id.searchButton).performClick();
		Activity schedules = launch(PatrolScheduleListActivity.class, shadowOf(find).getNextStartedActivity());
		Intent recordsIntent = clickFirstRow(schedules, (AdapterView<?>) schedules.findViewById(R.id.listview));
		// The records list is queried by the id of the schedule clicked.
		assertEquals("?scheduleId=ps3", recordsIntent.getStringExtra("params"));
		Activity records = launch(PatrolPointRecordListActivity.class, recordsIntent);
		Activity detail = launch(PatrolRecordDetailActivity.class,
				clickFirstRow(records, (AdapterView<?>) records.findViewById(R.id.listview)));
		// The detail shows the stored point name and message of the first record.
		assertEquals("东门岗亭", text(detail, R.id.patroltext2));
		assertEquals("一切正常", text(detail, R.id.patroltext13));
	}

	@Test
	public void patrolInspectionScanIsSavedAndFound() {
		Activity query = launch(PatrolRecordActivity.class, new Intent());
		// add_btn starts the scanner, and a scan result on this screen saves an inspection record
		// right away.
		query.findViewById(R.id.add_btn).performClick();
		Intent scanIntent = shadowOf(query).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scanIntent.getComponent().getClassName());
		shadowOf(query).receiveResult(scanIntent, CaptureActivity.RESULT_SCANNED,
				new Intent().putExtra("result", "pointName=停车场&pointId=" + compress(PARKING)));
		waitForToast("巡检记录已保存：停车场");

		((EditText) query.findViewById(R.id.line_et)).setText("东区外围线");
		((EditText) query.findViewById(R.id.patrolsituation_et)).setText("停车场");
		query.findViewById(R.id.search_btn).performClick();
		final Activity list = launch(PatrolRecordListActivity.class, shadowOf(query).getNextStartedActivity());
		final ListView rows = (ListView) list.findViewById(R.id.listview);
		// The footer view is left out, so the check asks for exactly the one matching record.
		Stub.idleUntil(() -> rows.getCount() - rows.getFooterViewsCount() == 1);
		// The saved inspection carries the signed-in user's name, not a typed one.
		assertEquals("张伟", last(server, "patrolSituations").getString("empName"));
	}

	@Test
	public void patrolLinesShowTheirPoints() {
		// The lines shown are those of post pp2.
		Activity lines = launch(PatrolLineActivity.class, new Intent().putExtra("patrolPostRecId", "pp2"));
		Intent pointsIntent = clickFirstRow(lines, (AdapterView<?>) lines.findViewById(R.id.listview));
		// The point titles travel in the Intent in line order; the points screen lists all three.
		assertEquals(Arrays.asList("东门岗亭", "停车场", "东区仓库"), pointsIntent.getStringArrayListExtra("linePointTitle"));
		Activity points = launch(PatrolLinePointsActivty.class, pointsIntent);
		assertEquals(3, ((ListView) points.findViewById(R.id.listview)).getCount());
	}

	// ---- helpers ----

	private static void waitForText(final Activity a, final int id, final String expected) {
		// Returns as soon as the view shows the expected text; text reads the view's current
		// contents.
		Stub.idleUntil(() -> expected.equals(text(a, id)));
	}

	private static void waitForToast(final String expected) {
		// Matches only the latest toast, so an earlier toast with other text does not end the
		// wait.
		Stub.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the list shows rows (beside its footer). */
	private static void waitForRows(final AdapterView<?> list) {
		// A ListView may hold only its footer while still loading, so rows count only beyond the
		// footer views; other AdapterViews count every item.
		Stub.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount()
				> (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0));
	}

	/** Waits for the first row and clicks it; the Intent it started. */
	private static Intent clickFirstRow(Activity a, AdapterView<?> list) {
		waitForRows(list);
		// A null view and position 0 trigger the item-click listener the same way a tap on the
		// first row would.
		list.performItemClick(null, 0, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Types a count into a goods row; the adapter keeps it when the field loses focus. */
	private static void count(ListView goods, int row, String amount) {
		EditText number = (EditText) goods.getAdapter().getView(row, null, goods).findViewById(R.id.editTextNumber);
		number.setText(amount);
		// setText alone does not trigger the listener, so losing focus is simulated to make the
		// adapter keep the count.
		number.getOnFocusChangeListener().onFocusChange(number, false);
	}

	/** The list of the shown class picker (PeriodListDialog), or null. */
	private static ListView periods() {
		// Only a dialog that is both showing and holds the listPeriod list counts, so a closed
		// class picker is never returned.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.listPeriod) != null) {
				return (ListView) d.findViewById(R.id.listPeriod);
			}
		}
		return null;
	}

	/** Runs the scanner on a blank frame, then on a frame holding the QR code; its result. */
	private static Intent scan(Intent scanIntent, String code) throws Exception {
		// setup runs the scanner to the resumed state, so it has opened its camera; the private
		// camera field is read by reflection to push preview frames.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		// The buffer has the size of a YUV 4:2:0 preview frame, a full Y plane plus half as many
		// chroma bytes: 640*480*3/2 = 460800.
		int w = 640, h = 480;
		byte[] frame = new byte[w * h * 3 / 2];
		// An all-0xff frame is plain white, so the first callback finds no code and the scanner
		// must stay open.
		Arrays.fill(frame, (byte) 0xff);
		// The first callback gets a copy, so drawing the code into frame later cannot change what
		// it received.
		shadowOf(camera).invokePreviewCallback(frame.clone());
		assertFalse(capture.isFinishing());
		// UTF-8 keeps the non-ASCII point name intact through encoding and decoding.
		BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				// Each module is written into the Y plane, dark as 0 and light as 0xff, offset by
				// 170 columns and 90 rows, so the 300-pixel code spans columns 170..469 and rows
				// 90..389, inside the 640x480 frame.
				frame[(y + 90) * w + x + 170] = qr.get(x, y) ? 0 : (byte) 0xff;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// The second frame decodes, and the scanner finishes with RESULT_SCANNED and the exact
		// encoded text.
		assertTrue(capture.isFinishing());
		assertEquals(CaptureActivity.RESULT_SCANNED, shadowOf(capture).getResultCode());
		Intent result = shadowOf(capture).getResultIntent();
		assertNotNull(result);
		assertEquals(code, result.getStringExtra("result"));
		return result;
	}

	/** A point id as its QR code carries it: the UUID's 16 bytes in URL-safe Base64. */
	private static String compress(String hex) {
		// The 32 hex digits are split into two halves of 16 and parsed as unsigned longs, because
		// parseLong throws once the top bit is set (for example a half of "ffffffffffffffff"). The
		// two halves are written big-endian into 16 bytes.
		ByteBuffer b = ByteBuffer.allocate(16);
		b.putLong(Long.parseUnsignedLong(hex.substring(0, 16), 16)).putLong(Long.parseUnsignedLong(hex.substring(16), 16));
		// 16 bytes give 22 Base64 characters without padding, and the URL-safe alphabet avoids '+'
		// and '/' inside the key=value text of the code.
		return Base64.getUrlEncoder().withoutPadding().encodeToString(b.array());
	}
}

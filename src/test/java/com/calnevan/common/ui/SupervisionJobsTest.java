/*
 * Exercises the supervision, monitoring and device screens under Robolectric, each against a
 * StubServer that @Before starts signed in as A001 with the camera readied. Tests open each screen
 * from the intent the previous one started and answer pickers with receiveResult. They wait with
 * Stub.idleUntil until later answers reach the widgets or the server's store. The click and select
 * helpers idle the main looper, so work a tap posts runs before the next check. @After first
 * drains AsyncTask's serial executor, so no request from one test reaches a server that has
 * already stopped.
 */
package com.calnevan.common.ui;

import static com.calnevan.testing.Stub.last;
import static com.calnevan.testing.Stub.launch;
import static com.calnevan.testing.Stub.text;
import static com.calnevan.testing.Stub.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnevan.common.entity.SupervisionReport;
import com.calnevan.common.weight.WaterfallView;
import com.calnevan.stub.StubServer;
import com.calnevan.testing.Stub;
import com.tortadex.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The supervision, monitoring and device jobs, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupervisionJobsTest {

	private StubServer server;

	@Before
	public void signIn() {
		// Every test starts as A001, and tests that need another account call Stub.signIn later.
		server = Stub.startSignedIn("A001");
		// The camera is readied once per test here, so this file's takePhoto only clicks and
		// answers.
		Stub.cameraReady();
	}

	@After
	public void stop() throws Exception {
		// let requests still queued on AsyncTask's serial executor finish inside this test
		FutureTask<Void> barrier = new FutureTask<Void>(() -> null);
		// The serial executor runs tasks one at a time in order, so the barrier runs only after
		// every request queued before it. get then waits up to 15 seconds and throws a
		// TimeoutException beyond that.
		AsyncTask.SERIAL_EXECUTOR.execute(barrier);
		barrier.get(15, TimeUnit.SECONDS);
		// Main-thread callbacks that those requests posted run now, while the server is still up.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	// ---- jobs ----

	@Test
	public void supervisionOrderIsSavedWithTheNewNumber() {
		SupervisionOrderActivity a = launch(SupervisionOrderActivity.class, new Intent());
		final TextView no = (TextView) a.findViewById(R.id.superviseNo);
		final Spinner item = (Spinner) a.findViewById(R.id.issue_edit);
		// The order number and the four-entry subject spinner both come from the server; waiting
		// on both keeps select from running before the spinner is filled.
		Stub.idleUntil(() -> no.getText().length() > 0 && item.getCount() == 4);
		// Index 1 is the subject that is stored as 在岗情况.
		select(item, 1);
		click(a, R.id.performer_addBtn);
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(PersonnelDocActivity.class.getName(), picker.getComponent().getClassName());
		// Result code 130 carries names, ids and empIds as comma-separated lists in matching
		// order, so the second id, u2, becomes the empRecId of children[1].
		shadowOf(a).receiveResult(picker, 130, new Intent().putExtra("names", "张伟,王强").putExtra("ids", "u1,u2").putExtra("empIds", "A001,A002"));
		((EditText) a.findViewById(R.id.detail_edit)).setText("夜班抽查");
		click(a, R.id.save);
		Stub.idleUntil(a::isFinishing);
		JSONObject t = last(server, "superviseTasks");
		// The shown number may carry a prefix, so only its ending must equal the stored
		// superviseNo.
		assertTrue(no.getText().toString().endsWith(t.getString("superviseNo")));
		assertEquals("在岗情况", t.getString("subject"));
		assertEquals("夜班抽查", t.getString("superviseDesc"));
		assertEquals("u2", t.getJSONArray("children").getJSONObject(1).getString("empRecId"));
	}

	@Test
	public void remoteSupervisionReportIsSavedForTheTask() throws Exception {
		RemoteSupervisionActivity list = launch(RemoteSupervisionActivity.class, new Intent());
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// Waiting for more than one adapter row, rather than an exact count, only makes sure the
		// task list has loaded.
		Stub.idleUntil(() -> lv.getAdapter().getCount() > 1);
		clickRow(lv, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		SupervisionReportActivity a = launch(SupervisionReportActivity.class, next);
		assertEquals("在岗情况", text(a, R.id.subjectNameTV));
		Spinner status = (Spinner) a.findViewById(R.id.StatusSpn);
		ViewGroup handle = (ViewGroup) a.findViewById(R.id.processType_edit);
		// The status spinner and the handling field are filled from separate loads. The handling
		// field is inflated into processType_edit, and its editable view has the id et.
		Stub.idleUntil(() -> status.getCount() == 3 && handle.getChildCount() > 0);
		// Status index 2 is stored as 不合格.
		select(status, 2);
		((EditText) handle.findViewById(R.id.et)).setText("口头警告");
		takePhoto(a, R.id.addImgBtn);
		click(a, R.id.save);
		Stub.idleUntil(a::isFinishing);
		JSONObject rec = last(server, "superviseRecords");
		// The report is tied to st1, the task in the first row, and takes that task's point name.
		assertEquals("st1", rec.getString("taskRecId"));
		assertEquals("不合格", rec.getString("superviseStatus"));
		assertEquals("口头警告", rec.getString("handleType"));
		assertEquals("东门岗点", rec.getString("pointName"));
		assertTrue(rec.getJSONArray("superviseDetails").getJSONObject(0).getString("photo").startsWith("/upload/"));
	}

	@Test
	public void supervisionResultsAreFoundAndShown() {
		SupervisionResultAcitivty search = launch(SupervisionResultAcitivty.class, new Intent().putExtra("forwhat", true));
		((EditText) search.findViewById(R.id.empName)).setText("张");
		// the task is picked through the task search and the task list
		click(search, R.id.searchBtn4);
		Intent toCondition = shadowOf(search).getNextStartedActivity();
		SupervisionOrderConditionActivity condition = launch(SupervisionOrderConditionActivity.class, toCondition);
		((EditText) condition.findViewById(R.id.orderId)).setText("DC20240301");
		click(condition, R.id.searchButton);
		Intent toTasks = shadowOf(condition).getNextStartedActivity();
		SupervisionTaskListAcitvity tasks = launch(SupervisionTaskListAcitvity.class, toTasks);
		ListView tv = (ListView) tasks.findViewById(R.id.listview);
		Stub.idleUntil(() -> tv.getAdapter().getCount() == 2);
		clickRow(tv, 0);
		// Results are handed back up by hand, from tasks to condition and from condition to
		// search, since Robolectric does not deliver a finished activity's result to its caller.
		shadowOf(condition).receiveResult(toTasks, shadowOf(tasks).getResultCode(), shadowOf(tasks).getResultIntent());
		shadowOf(search).receiveResult(toCondition, shadowOf(condition).getResultCode(), shadowOf(condition).getResultIntent());
		assertEquals("在岗情况", text(search, R.id.checkPerfomer));
		click(search, R.id.searchButton);
		Intent toList = shadowOf(search).getNextStartedActivity();
		// The picked task appears in the search's query as taskRecId=st1&; the ampersand keeps a
		// longer id beginning with st1 from passing the check.
		assertTrue(toList.getStringExtra("findSuperviseRecord").contains("taskRecId=st1&"));
		SupervisionTaskResultListAcitivty list = launch(SupervisionTaskResultListAcitivty.class, toList);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> lv.getAdapter().getCount() > 1);
		clickRow(lv, 0);
		SupervisionResultDetail d = launch(SupervisionResultDetail.class, shadowOf(list).getNextStartedActivity());
		assertEquals("在岗情况", text(d, R.id.txt4));
		assertEquals("东门一号岗", text(d, R.id.postName));
		// With forwhat true the detail is read-only, so save is GONE.
		assertEquals(View.GONE, d.findViewById(R.id.save).getVisibility());
		// The feedback section turns visible only after its own load finishes.
		Stub.idleUntil(() -> d.findViewById(R.id.Ticklinginfo).getVisibility() == View.VISIBLE);
	}

	@Test
	public void resultFeedbackIsSavedOnTheRecord() {
		SupervisionResultAcitivty search = launch(SupervisionResultAcitivty.class, new Intent().putExtra("forwhat", false));
		click(search, R.id.searchButton);
		Intent toList = shadowOf(search).getNextStartedActivity();
		// The search passes forwhat false on to the list. The default of true in getBooleanExtra
		// makes a missing extra fail this check.
		assertFalse(toList.getBooleanExtra("forwhat", true));
		SupervisionTaskResultListAcitivty list = launch(SupervisionTaskResultListAcitivty.class, toList);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> lv.getAdapter().getCount() > 1);
		clickRow(lv, 0);
		SupervisionResultDetail d = launch(SupervisionResultDetail.class, shadowOf(list).getNextStartedActivity());
		// With forwhat false, save opens a dialog for the feedback text.
		click(d, R.id.save);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.rejectReason)).setText("已整改");
		dialog.findViewById(R.id.btn_dialog_query).performClick();
		Stub.idleUntil(d::isFinishing);
		// Saving feedback finishes the detail with RESULT_OK, writes the text onto record sr1 and
		// adds a ticklings row under the signed-in employee.
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals("已整改", server.store().byId("superviseRecords", "sr1").getString("ticklingDesc"));
		assertEquals("A001", last(server, "ticklings").getString("empId"));
	}

	@Test
	public void feedbackShowsOnAReportWithoutPhotos() {
		// sr1 loses its photos and gets one feedback row before the detail opens. The feedback
		// list must still load even with no photos to show.
		JSONObject rec = server.store().byId("superviseRecords", "sr1");
		rec.put("superviseDetails", new JSONArray());
		JSONObject feedback = new JSONObject();
		feedback.put("superviseRecId", "sr1");
		feedback.put("ticklingDesc", "已整改");
		server.store().insert("ticklings", feedback);
		SupervisionResultDetail d = launch(SupervisionResultDetail.class,
				new Intent().putExtra("supervisionReport", rec.toJavaObject(SupervisionReport.class)));
		ListView rows = (ListView) d.findViewById(R.id.listTickling);
		Stub.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
	}

	@Test
	public void liveSupervisionIsSaved() throws Exception {
		LiveSupervisionActivity a = launch(LiveSupervisionActivity.class, new Intent());
		Spinner status = (Spinner) a.findViewById(R.id.StatusSpn);
		Spinner item = (Spinner) a.findViewById(R.id.typeSpinner);
		ViewGroup handle = (ViewGroup) a.findViewById(R.id.processType_edit);
		// The three lists come from separate loads and are all awaited before any selection.
		Stub.idleUntil(() -> status.getCount() == 3 && item.getCount() == 4 && handle.getChildCount() > 0);
		select(item, 2);
		select(status, 1);
		((EditText) a.findViewById(R.id.superviseDesc_edit)).setText("消防栓完好");
		takePhoto(a, R.id.addImg);
		// 换了岗点，原岗点的岗位不再随记录保存
		click(a, R.id.hwdChoice_Img);
		// The point picker is opened for a result; answering with gp2 replaces the point chosen
		// before.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pick, 1, new Intent().putExtra("Ids", "gp2").putExtra("Names", "西门岗点"));
		click(a, R.id.save);
		Stub.idleUntil(a::isFinishing);
		JSONObject rec = last(server, "superviseRecords");
		assertEquals("gp2", rec.getString("pointRecId"));
		assertEquals("", rec.getString("patrolPostRecId"));
		// Item index 2 is stored with typeId 20 and the name 消防设施.
		assertEquals("20", rec.getString("typeId"));
		assertEquals("消防设施", rec.getString("superviseItemName"));
		// Nothing in this test types the organisation, yet the saved record carries org2 and its
		// name.
		assertEquals("org2", rec.getString("orgId"));
		assertEquals("东区项目部", rec.getString("orgName"));
		assertEquals("消防栓完好", rec.getString("superviseDesc"));
	}

	@Test
	public void dynamicMonitoringStartsAndStops() {
		DynamicMonitoring a = launch(DynamicMonitoring.class, new Intent());
		((EditText) a.findViewById(R.id.Ext1)).setText("北门夜巡");
		click(a, R.id.fsdxBtn);
		Intent picker = shadowOf(a).getNextStartedActivity();
		// Result code 420 gives recipients only, so no point is picked before starting.
		shadowOf(a).receiveResult(picker, 420, new Intent().putExtra("empIds", "A002").putExtra("ids", "u2").putExtra("names", "王强"));
		click(a, R.id.startBtn);
		// waitForStarted returns the wall's intent once the start request has been answered.
		Intent wall = waitForStarted(a);
		JSONObject t = last(server, "monitorTasks");
		// The wall is opened with the id of the task just created on the server.
		assertEquals(t.getString("id"), wall.getStringExtra("taskRecId"));
		// only recipients were picked: no point is sent, not the text "null"
		assertEquals("", t.getString("pointRecId"));
		assertEquals("A002", t.getString("empIds"));
		DynamicMonitorWaterfallList w = launch(DynamicMonitorWaterfallList.class, wall);
		click(w, R.id.btStop);
		// The stop button is disabled once the stop has gone through, which is the condition the
		// test waits for.
		Stub.idleUntil(() -> !w.findViewById(R.id.btStop).isEnabled());
		assertEquals("Y", t.getString("isStop"));
	}

	@Test
	public void monitorWallShowsPhotosVideosAndPlace() {
		// mt1 is a stopped task opened directly on its wall, with isStop Y passed as the list
		// would pass it.
		Intent in = new Intent().putExtra("taskRecId", "mt1").putExtra("isStop", "Y");
		DynamicMonitorWaterfallList w = launch(DynamicMonitorWaterfallList.class, in);
		ListView videos = (ListView) w.findViewById(R.id.lvVideo);
		Stub.idleUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 1);
		// mt1 has two reports behind the photo wall, one of which carries the single video.
		assertEquals(2, w.monitorlist.size());
		// The place shown for the first report contains its latitude, 39.91.
		assertTrue(openPlace(w).contains("39.91"));
	}

	@Test
	public void liveWallShowsReportsSentAfterItOpened() throws Exception {
		// M001 starts the task and names A001 as its only recipient.
		Stub.signIn(server, "M001");
		DynamicMonitoring start = launch(DynamicMonitoring.class, new Intent());
		((EditText) start.findViewById(R.id.Ext1)).setText("北门夜巡");
		click(start, R.id.fsdxBtn);
		shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), 420, new Intent().putExtra("empIds", "A001").putExtra("names", "张伟"));
		click(start, R.id.startBtn);
		DynamicMonitorWaterfallList w = launch(DynamicMonitorWaterfallList.class, waitForStarted(start));
		// A001 reports from where it stands: a photo, and after the wall's next poll a video
		Stub.signIn(server, "A001");
		// The GPS fix set here, latitude 39.95, is the place the report carries and the wall later
		// shows.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.95);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		MonitorReportListActivity list = launch(MonitorReportListActivity.class, new Intent().putExtra("forwhat", true));
		ListView lv = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> lv.getAdapter().getCount() > 1);
		clickRow(lv, 0);
		MonitorReportActivity r = launch(MonitorReportActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("北门夜巡", text(r, R.id.monitor_topic));
		// The report screen's lan field is read by reflection; it fills in once the location
		// answer arrives, and the photo waits for it.
		Stub.idleUntil(() -> ReflectionHelpers.getField(r, "lan") != null);
		takePhoto(r, R.id.pic_ib);
		click(r, R.id.save);
		// The wall's monitorlist is set only once a poll sees the first report.
		Stub.idleUntil(() -> w.monitorlist != null);
		click(r, R.id.video_bt);
		Intent camcorder = shadowOf(r).getNextStartedActivityForResult().intent;
		// The camcorder intent names the file it records to. One byte is written there before
		// RESULT_OK, so the report has a non-empty video to upload.
		Files.write(Paths.get(camcorder.getStringExtra("videoPath")), new byte[] { 1 });
		shadowOf(r).receiveResult(camcorder, Activity.RESULT_OK, null);
		click(r, R.id.save);
		ListView videos = (ListView) w.findViewById(R.id.lvVideo);
		Stub.idleUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 1);
		// title2 switches the wall to its video list.
		click(w, R.id.title2);
		assertEquals(View.VISIBLE, videos.getVisibility());
		assertEquals(2, w.monitorlist.size());
		assertTrue(openPlace(w).contains("39.95"));
		// The back button is pressed at the end; no check follows it.
		click(w, R.id.nav_btn_back);
	}

	@Test
	public void monitorReportIsUploadedForTheTask() throws Exception {
		// forwhat true lists the tasks the signed-in account can report on.
		MonitorReportListActivity list = launch(MonitorReportListActivity.class, new Intent().putExtra("forwhat", true));
		ListView lv = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> lv.getAdapter().getCount() > 1);
		clickRow(lv, 0);
		// the phone's last fix; the place is typed once the location answer has come
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.91);
		fix.setLongitude(116.4);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// The activity is built with ActivityController instead of launch, so saveInstanceState
		// can be called; a saved lon shows the location answer has arrived.
		ActivityController<MonitorReportActivity> c = Robolectric.buildActivity(MonitorReportActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		MonitorReportActivity a = c.get();
		assertEquals("东门夜间巡检", text(a, R.id.monitor_topic));
		Stub.idleUntil(() -> {
			Bundle state = new Bundle();
			c.saveInstanceState(state);
			return state.getString("lon") != null;
		});
		((EditText) a.findViewById(R.id.current_location)).setText("东门外");
		((EditText) a.findViewById(R.id.monitor_report_desc)).setText("门外有积水");
		takePhoto(a, R.id.pic_ib);
		click(a, R.id.save);
		// String.valueOf turns a missing toast into the text null, so the comparison never throws
		// while waiting.
		Stub.idleUntil(() -> "上报成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		JSONObject m = last(server, "sitemonitors");
		assertEquals("mt1", m.getString("taskRecId"));
		assertEquals("门外有积水", m.getString("photoDesc"));
		assertEquals("东门外", m.getString("attendanceAddr"));
		// The longitude comes from the network fix, not from anything typed.
		assertEquals("116.4", m.getString("longitude"));
		// server.file resolves the stored photo path, and a non-zero length proves the bytes
		// arrived.
		assertTrue(server.file(m.getString("photo")).length() > 0);
		// A successful upload clears the description, ready for the next report.
		assertEquals("", text(a, R.id.monitor_report_desc));
	}

	@Test
	public void monitorRecordsAreSearched() {
		MonitorRecordActivity a = launch(MonitorRecordActivity.class, new Intent());
		((EditText) a.findViewById(R.id.et_monitor_topic)).setText("西门");
		click(a, R.id.searchButton);
		Intent toList = shadowOf(a).getNextStartedActivity();
		// Only the topic is typed, yet the query also carries currentEmpRecId=u1 for the signed-in
		// account.
		assertTrue(toList.getStringExtra("params").contains("currentEmpRecId=u1"));
		MonitorReportListActivity list = launch(MonitorReportListActivity.class, toList);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> lv.getAdapter().getCount() == 2);
		clickRow(lv, 0);
		Intent wall = shadowOf(list).getNextStartedActivity();
		// Row 0 is task mt2, and it opens the wall marked stopped with isStop Y.
		assertEquals("mt2", wall.getStringExtra("taskRecId"));
		assertEquals("Y", wall.getStringExtra("isStop"));
	}

	@Test
	public void surveillanceDeviceIsFoundAndItsVideoOpened() {
		SurveillanceResultAcitivty search = launch(SurveillanceResultAcitivty.class, new Intent().putExtra("forwhat", true));
		((EditText) search.findViewById(R.id.deviceName)).setText("摄像机");
		click(search, R.id.searchButton);
		SurveillanceInfoListActivity list = launch(SurveillanceInfoListActivity.class, shadowOf(search).getNextStartedActivity());
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// The name filter matches three devices, and row 1 is the one opened.
		Stub.idleUntil(() -> lv.getAdapter().getCount() == 3);
		clickRow(lv, 1);
		DeviceDetailActivity d = launch(DeviceDetailActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("西门摄像机", text(d, R.id.DeviceName));
		click(d, R.id.video_bt1);
		// The video button starts a player with the device's stream address in the url extra.
		assertEquals("rtsp://camera-west-gate/live", shadowOf(d).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void maintenanceRecordsOfADeviceAreShown() {
		// Searching goes through four screens: devices, their maintenance plans, the records of a
		// plan, and one record.
		DeviceMaintenanceActivity search = launch(DeviceMaintenanceActivity.class, new Intent().putExtra("forwhat", true));
		((EditText) search.findViewById(R.id.deviceName)).setText("东门");
		click(search, R.id.searchButton);
		Intent next = shadowOf(search).getNextStartedActivity();
		DeviceInfoListActivity devices = launch(DeviceInfoListActivity.class, next);
		ListView lv = (ListView) devices.findViewById(R.id.listview);
		Stub.idleUntil(() -> lv.getAdapter().getCount() == 2);
		clickRow(lv, 0);
		DeviceMaintPlanListActivity plans = launch(DeviceMaintPlanListActivity.class, shadowOf(devices).getNextStartedActivity());
		ListView pv = (ListView) plans.findViewById(R.id.listview);
		Stub.idleUntil(() -> pv.getAdapter().getCount() == 2);
		clickRow(pv, 0);
		DeviceMaintUpInfoActivity records = launch(DeviceMaintUpInfoActivity.class, shadowOf(plans).getNextStartedActivity());
		ListView rv = (ListView) records.findViewById(R.id.listview);
		Stub.idleUntil(() -> rv.getAdapter().getCount() == 2);
		clickRow(rv, 0);
		DeviceMaintRecordDetailActivity d = launch(DeviceMaintRecordDetailActivity.class, shadowOf(records).getNextStartedActivity());
		assertEquals("清洁镜头，检查线路", text(d, R.id.recordtext10));
		assertEquals("运行正常", text(d, R.id.recordtext13));
	}

	@Test
	public void maintenanceUploadIsSavedForThePlan() {
		DeviceMaintPlanListActivity plans = launch(DeviceMaintPlanListActivity.class,
				new Intent().putExtra("forwhat", false).putExtra("params", "?equipmentId=E003&equipmentName="));
		ListView pv = (ListView) plans.findViewById(R.id.listview);
		Stub.idleUntil(() -> pv.getAdapter().getCount() == 2);
		clickRow(pv, 0);
		DeviceMaintUploadActivity a = launch(DeviceMaintUploadActivity.class, shadowOf(plans).getNextStartedActivity());
		// Plan row 0 opens the upload form already filled with its equipment name.
		assertEquals("消防水泵", text(a, R.id.uploadtxt1));
		((EditText) a.findViewById(R.id.uploadtxt4)).setText("2024-04-01");
		((EditText) a.findViewById(R.id.uploadtxt6)).setText("更换密封圈");
		click(a, R.id.save111);
		// The positive button of the confirmation dialog must be pressed before the upload is
		// sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
		Intent menu = waitForStarted(a);
		// After a successful upload the screen starts MenuActivity instead of returning to the
		// plans.
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		JSONObject item = last(server, "equipmentMaintainItems");
		// The stored item belongs to mp2, the plan in row 0.
		assertEquals("mp2", item.getString("maintainId"));
		assertEquals("更换密封圈", item.getString("detail"));
		// no photo taken: no photo path is stored
		assertEquals("", item.getString("photo"));
	}

	// ---- rules and error paths ----

	@Test
	public void orderWithoutExecutorIsNotSent() {
		SupervisionOrderActivity a = launch(SupervisionOrderActivity.class, new Intent());
		Spinner item = (Spinner) a.findViewById(R.id.issue_edit);
		Stub.idleUntil(() -> item.getCount() == 4);
		// Index 0 selects a subject, but no executor is picked, so the save is refused.
		select(item, 0);
		click(a, R.id.save);
		assertEquals(a.getString(R.string.please_select_tip), ShadowToast.getTextOfLatestToast());
		// The single superviseTasks row is the one the server starts with, so nothing was posted.
		assertEquals(1, server.store().table("superviseTasks").size());
	}

	@Test
	public void reportsNeedStatusAndPhoto() {
		LiveSupervisionActivity a = launch(LiveSupervisionActivity.class, new Intent());
		Spinner status = (Spinner) a.findViewById(R.id.StatusSpn);
		ViewGroup handle = (ViewGroup) a.findViewById(R.id.processType_edit);
		Stub.idleUntil(() -> status.getCount() == 3 && handle.getChildCount() > 0);
		// Status is checked before the photo, so each empty save reports only the first thing
		// missing.
		click(a, R.id.save);
		assertEquals(a.getString(R.string.please_select_superviseStatus), ShadowToast.getTextOfLatestToast());
		select(status, 1);
		click(a, R.id.save);
		assertEquals(a.getString(R.string.please_select_supervisepicture), ShadowToast.getTextOfLatestToast());
		// superviseRecords still holds only its starting row after both refusals.
		assertEquals(1, server.store().table("superviseRecords").size());
	}

	@Test
	public void monitoringNeedsSubjectAndTarget() {
		DynamicMonitoring a = launch(DynamicMonitoring.class, new Intent());
		// The subject is checked first, then the target, so filling only the subject moves on to
		// the second message.
		click(a, R.id.startBtn);
		assertEquals(a.getString(R.string.please_write_subject), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.Ext1)).setText("北门夜巡");
		click(a, R.id.startBtn);
		assertEquals(a.getString(R.string.please_guard_point), ShadowToast.getTextOfLatestToast());
		// A report with neither photo nor video is refused on the device.
		MonitorReportActivity r = launch(MonitorReportActivity.class, new Intent().putExtra("subject", "x").putExtra("taskRecId", "mt1"));
		click(r, R.id.save);
		assertEquals(r.getString(R.string.phone_video_least), ShadowToast.getTextOfLatestToast());
		// Two is the monitorTasks row count the server starts with, so no task was created.
		assertEquals(2, server.store().table("monitorTasks").size());
	}

	@Test
	public void reportToAStoppedTaskIsRefused() throws Exception {
		// mt2 is a stopped task, so the server refuses the report even with a photo attached.
		MonitorReportActivity a = launch(MonitorReportActivity.class, new Intent().putExtra("subject", "西门巡检").putExtra("taskRecId", "mt2"));
		takePhoto(a, R.id.pic_ib);
		click(a, R.id.save);
		Stub.idleUntil(() -> "巡检已停止".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// Save is clickable again after the refusal, so the user can try once more.
		assertTrue(a.findViewById(R.id.save).isClickable());
		assertEquals(2, server.store().table("sitemonitors").size());
	}

	@Test
	public void maintenanceWithoutDateIsRefusedByTheServer() {
		// The form is opened directly with its plan extras, and no maintenance date is typed.
		DeviceMaintUploadActivity a = launch(DeviceMaintUploadActivity.class, new Intent().putExtra("maintainId", "mp1")
				.putExtra("equipmentId", "E001").putExtra("maintainNumber", "WH-001").putExtra("equipmentName", "东门摄像机"));
		click(a, R.id.save111);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
		Stub.idleUntil(() -> "请填写维护日期".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// Save stays clickable after the server's refusal, and equipmentMaintainItems keeps its
		// one starting row.
		assertTrue(a.findViewById(R.id.save111).isClickable());
		assertEquals(1, server.store().table("equipmentMaintainItems").size());
	}

	// ---- helpers ----

	private static void click(Activity a, int id) {
		// performClick returns false when the view has no click listener, so the assert fails a
		// click on a dead view. Idling runs whatever the click posted.
		assertTrue(a.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickRow(ListView lv, int position) {
		// A real row view from the adapter is passed, and the position doubles as the id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private static void select(Spinner s, int position) {
		// Selection listeners fire through messages posted to the main looper, so the looper is
		// idled before the next check.
		s.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the wall's first photo, checks the pager holds every report, and the place its map button shows. */
	private static String openPlace(DynamicMonitorWaterfallList w) {
		WaterfallView wall = (WaterfallView) w.findViewById(R.id.my_scroll_view);
		// Zero for both specs is MeasureSpec UNSPECIFIED, so the wall is measured without size
		// limits before it is searched.
		wall.measure(0, 0);
		ViewFinder.first(wall, android.widget.ImageView.class).performClick();
		Intent pagerIntent = shadowOf(w).getNextStartedActivity();
		// Tapping the first photo opens the pager at position 0.
		assertEquals(0, pagerIntent.getIntExtra("position", -1));
		ImagePagerActivity p = launch(ImagePagerActivity.class, pagerIntent);
		// The pager shows one page for each report in the wall's monitorlist.
		assertEquals(w.monitorlist.size(), ((android.support.v4.view.ViewPager) p.findViewById(R.id.pager)).getAdapter().getCount());
		click(p, R.id.addrImage);
		OverlayActivity o = launch(OverlayActivity.class, shadowOf(p).getNextStartedActivity());
		return text(o, R.id.location);
	}

	private static void takePhoto(Activity a, int button) throws Exception {
		click(a, button);
		Stub.answerCamera(a);
	}

	private static final class ViewFinder {
		/**
		 * Depth-first, pre-order search that checks the root itself before its children. It
		 * returns the first view of the type, or null when there is none.
		 */
		static <V extends View> V first(View root, Class<V> type) {
			if (type.isInstance(root)) {
				return type.cast(root);
			}
			if (root instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) root;
				for (int i = 0; i < g.getChildCount(); i++) {
					V v = first(g.getChildAt(i), type);
					if (v != null) {
						return v;
					}
				}
			}
			return null;
		}
	}
}

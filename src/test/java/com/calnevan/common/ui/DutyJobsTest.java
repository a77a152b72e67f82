/*
 * Robolectric tests for the duty screens, each against a StubServer signed in as A001 with the
 * camera set up for photo requests. They cover duty records online and offline, event handling,
 * pending tracks, duty confirmation, work reports and record queries. Tests wait on private list
 * fields through ReflectionHelpers until a screen's data has loaded, and drive dialogs found
 * through ShadowDialog. Activity results are fed back by hand, and the rows and files the server
 * stored are asserted. Started activities are launched from their recorded intents, so each step
 * runs the real screen the previous one asked for.
 */
package com.calnevan.common.ui;

import static com.calnevan.testing.Stub.last;
import static com.calnevan.testing.Stub.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.SchedulingDuty;
import com.calnevan.common.service.UploadImageService;
import com.calnevan.stub.StubServer;
import com.calnevan.testing.Stub;
import com.tortadex.R;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The duty jobs against the server stand-in, signed in as 张伟 (u1) of 东门岗点. */
@RunWith(RobolectricTestRunner.class)
public class DutyJobsTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = Stub.startSignedIn("A001");
		Stub.cameraReady();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 值班记录: sort, status, level and a photo are saved as a record of the bound point. */
	@Test
	public void dutyRecordIsSubmittedWithItsSortLevelStatusAndPhoto() throws Exception {
		final DutyRecordActivity a = launch(new Intent(app(), DutyRecordActivity.class));
		// Each choice list is filled by its own request, so the test waits for all of them before
		// making any choice.
		Stub.idleUntil(() -> ((Spinner) a.findViewById(R.id.photoType)).getCount() == 3
				&& !((List<?>) ReflectionHelpers.getField(a, "mProjectSortList")).isEmpty() && !((List<?>) ReflectionHelpers.getField(a, "mEventlevellist")).isEmpty()
				&& !((List<?>) ReflectionHelpers.getField(a, "mStatusList")).isEmpty());

		// Saving with nothing chosen stops first at the missing event level.
		click(a, R.id.save);
		assertEquals("请填写事件级别", ShadowToast.getTextOfLatestToast());

		click(a, R.id.projectSortSpn);
		// The project sort is chosen from a dialog list opened by the spinner; position 2 is the
		// sort asserted below.
		clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.stations), 2);
		((Spinner) a.findViewById(R.id.projectSortStatusSpn)).setSelection(1);
		click(a, R.id.eventGradeResult);
		clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.type_list_duty), 1);
		click(a, R.id.eventStatusResult);
		clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.type_list_duty), 0);
		((Spinner) a.findViewById(R.id.photoType)).setSelection(1);
		((EditText) a.findViewById(R.id.remarkExt)).setText("东门栏杆松动");
		click(a, R.id.save);
		// Every field is filled but no photo has been taken, so the save asks for one.
		assertEquals("请执行值班记录拍照", ShadowToast.getTextOfLatestToast());

		click(a, R.id.addImg);
		Stub.answerCamera(a);
		click(a, R.id.save);
		// The save runs in the background; the screen finishing marks it done.
		Stub.idleUntil(a::isFinishing);

		JSONObject rec = last(server, "dutyRecords");
		assertEquals("设备检查", rec.getString("projectSortName"));
		assertEquals("异常", rec.getString("sortStatusName"));
		assertEquals("较大", rec.getString("eventLevelStr"));
		assertEquals("未处理", rec.getString("eventStatusStr"));
		assertEquals("现场照片", rec.getString("photoTypeName"));
		assertEquals("东门栏杆松动", rec.getString("dutyDesc"));
		// The point id comes from the signed-in user's bound point, not from any field on the
		// form.
		assertEquals("gp1", rec.getString("pointId"));
		assertEquals("1", rec.getString("normal"));
		// A path under /upload/ shows the photo was uploaded before the record was stored.
		assertTrue(rec.getJSONArray("photosList").getJSONObject(0).getString("photoPath").startsWith("/upload/"));
	}

	/** 值班记录 offline: two records queued with their photos are sent once each when the connection returns. */
	@Test
	public void offlineDutyRecordsAreSentOnceWhenTheConnectionReturns() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		int before = server.store().table("dutyRecords").size();
		for (String desc : new String[] { "东门栏杆松动", "西门灯坏" }) {
			final DutyRecordActivity a = launch(new Intent(app(), DutyRecordActivity.class));
			// The lists load while still online; the network is dropped only afterwards, before
			// saving.
			Stub.idleUntil(() -> !((List<?>) ReflectionHelpers.getField(a, "mEventlevellist")).isEmpty()
					&& !((List<?>) ReflectionHelpers.getField(a, "mStatusList")).isEmpty());
			shadowOf(cm).setActiveNetworkInfo(null);
			click(a, R.id.eventGradeResult);
			clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.type_list_duty), 1);
			click(a, R.id.eventStatusResult);
			clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.type_list_duty), 0);
			((EditText) a.findViewById(R.id.remarkExt)).setText(desc);
			click(a, R.id.addImg);
			Stub.answerCamera(a);
			click(a, R.id.save);
			// With no active network the save asks for confirmation, and confirming finishes the
			// screen with the record queued locally.
			ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
			assertTrue(a.isFinishing());
		}
		DatabaseHelper db = new DatabaseHelper(app());
		// Both records, with their photos, wait in the local database rather than on the server.
		assertEquals(2, db.findDataAllRecoder().size());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Restores the active network and also registers a disconnected Wi-Fi entry before the
		// change is broadcast.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// The connectivity broadcast makes the app send the queued records.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Stub.idleUntil(() -> db.findDataAllRecoder().isEmpty());
		// Robolectric only records startService, so the upload service that was started is created
		// and run by hand with its own intent.
		Robolectric.buildService(UploadImageService.class, shadowOf((Application) app()).getNextStartedService()).create().startCommand(0, 1);
		Stub.idleUntil(() -> db.findImageAllRecoder().isEmpty());
		List<JSONObject> recs = server.store().table("dutyRecords");
		// Exactly two new records, and each one's photo exists as a file on the server.
		assertEquals(before + 2, recs.size());
		for (JSONObject rec : recs.subList(before, before + 2)) {
			assertTrue(server.file(rec.getJSONArray("photosList").getJSONObject(0).getString("photoPath")).isFile());
		}

		// A second broadcast with an empty queue must add nothing; the sleep between the idles
		// gives any background send time to reach the server.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 2, server.store().table("dutyRecords").size());
	}

	/** 处置跟踪: today's abnormal events are listed; handling one changes its status and adds a track. */
	@Test
	public void eventFoundByTheSearchIsHandledWithANewStatus() throws Exception {
		SearchEvent search = launch(new Intent(app(), SearchEvent.class));
		// The default search opens the list of today's abnormal events.
		click(search, R.id.searchButton);
		final EventRecordListActivity list = launch(shadowOf(search).getNextStartedActivity());
		Stub.idleUntil(() -> ((List<?>) ReflectionHelpers.getField(list, "mModelList")).size() == 1);

		clickItem((ListView) list.findViewById(R.id.listview), 0);
		// A row click shows an action dialog, and its first entry starts the update screen for a
		// result.
		clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 0);
		ShadowActivity.IntentForResult handle = shadowOf(list).getNextStartedActivityForResult();
		assertEquals("dr1", handle.intent.getStringExtra("EVENT_ID"));
		final UpdateEventDutyActivity update = launch(handle.intent);
		Stub.idleUntil(() -> !((List<?>) ReflectionHelpers.getField(update, "mStatusList")).isEmpty());
		((EditText) update.findViewById(R.id.dutyDesc)).setText("已通知物业更换围栏");
		click(update, R.id.eventStatusResult);
		clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.type_list_duty), 2);
		click(update, R.id.saveButton);
		Stub.idleUntil(update::isFinishing);
		// Result code 1 is what the list receives below, after which it reloads with the new
		// status.
		assertEquals(1, shadowOf(update).getResultCode());

		assertEquals("已处理", server.store().byId("dutyRecords", "dr1").getString("eventStatusStr"));
		JSONObject track = last(server, "eventTracks");
		assertEquals("已通知物业更换围栏", track.getString("processResult"));
		assertEquals("张伟", track.getString("createEmp"));

		shadowOf(list).receiveResult(handle.intent, 1, shadowOf(update).getResultIntent());
		Stub.idleUntil(() -> ((List<?>) ReflectionHelpers.getField(list, "mModelList")).size() == 1
				&& "已处理".equals(((com.calnevan.common.entity.DutyRecordModel) ((List<?>) ReflectionHelpers.getField(list, "mModelList")).get(0)).getEventStatusStr()));
	}

	/** 处理流程: the receiver of a reported event handles its pending track. */
	@Test
	public void pendingTrackIsHandledByItsReceiver() throws Exception {
		Intent in = new Intent(app(), EventList.class);
		in.putExtra("id", "dr1");
		final EventList events = launch(in);
		final ExpandableListView lv = (ExpandableListView) events.findViewById(R.id.listview);
		// The adapter is set only once the event's tracks have loaded.
		Stub.idleUntil(() -> lv.getExpandableListAdapter() != null);
		View child = lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv);
		child.findViewById(R.id.dealBtn).performClick();

		ShadowActivity.IntentForResult deal = shadowOf(events).getNextStartedActivityForResult();
		assertEquals(333, deal.requestCode);
		final SubmitEvent submit = launch(deal.intent);
		Stub.idleUntil(() -> ((Spinner) submit.findViewById(R.id.spinnerStatus)).getAdapter() != null);
		click(submit, R.id.dealBtn);
		// An empty result is refused with a toast.
		assertEquals("请填写处理结果", ShadowToast.getTextOfLatestToast());
		((EditText) submit.findViewById(R.id.dealEditText)).setText("围栏已修复");
		click(submit, R.id.dealBtn);
		Stub.idleUntil(submit::isFinishing);

		JSONObject track = server.store().byId("eventTracks", "et1");
		assertEquals("围栏已修复", track.getString("processResult"));
		// After RESULT_OK the events reload, and the handled track no longer shows its deal
		// button.
		shadowOf(events).receiveResult(deal.intent, Activity.RESULT_OK, null);
		Stub.idleUntil(() -> lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv)
				.findViewById(R.id.dealBtn).getVisibility() == View.GONE);
	}

	/** 今日任务: the user's duties from today on; confirming one is kept, confirming it twice is refused. */
	@Test
	public void dutyIsConfirmedOnce() {
		// Counts the user's duties dated today or later; yyyy-MM-dd strings sort like dates, so
		// compareTo >= 0 means on or after today.
		final int duties = (int) server.store().table("schedulingDuty").stream().filter(d -> "u1".equals(d.getString("empRecId"))
				&& d.getString("dutyDate").compareTo(java.time.LocalDate.now().toString()) >= 0).count();
		final TodayTaskDetail task = launch(new Intent(app(), TodayTaskDetail.class));
		final ListView lv = (ListView) task.findViewById(R.id.listview);
		Stub.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == duties);
		int i = 0;
		// Finds the first row still waiting for confirmation; the loop assumes such a row exists.
		while (lv.getAdapter().getView(i, null, lv).findViewById(R.id.confirmBtn).getVisibility() != View.VISIBLE) {
			i++;
		}
		final SchedulingDuty duty = (SchedulingDuty) lv.getAdapter().getItem(i);
		lv.getAdapter().getView(i, null, lv).findViewById(R.id.confirmBtn).performClick();
		Stub.idleUntil(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Y", server.store().byId("schedulingDuty", duty.getId()).getString("confirmed"));
		final int row = i;
		Stub.idleUntil(() -> lv.getAdapter().getView(row, null, lv).findViewById(R.id.confirmBtn).getVisibility() == View.GONE);

		// Confirming the same duty again is refused with the already-confirmed message.
		task.sendData(duty.getId());
		Stub.idleUntil(() -> "该班次已确认".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 工作汇报: a post, a description and a photo are added to today's report and saved. */
	@Test
	public void workReportOfAPostIsSavedWithItsPhoto() throws Exception {
		final ScheduDuty duty = launch(new Intent(app(), ScheduDuty.class));
		final ExpandableListView lv = (ExpandableListView) duty.findViewById(R.id.x_list);
		// Today's report starts with a single group.
		Stub.idleUntil(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 1);

		click(duty, R.id.addBtn);
		Stub.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.stations) != null);
		// Position 1 of the post dialog is the post asserted below.
		clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.stations), 1);
		Dialog add = ShadowDialog.getLatestDialog();
		add.findViewById(R.id.ok).performClick();
		// Without a description the add is refused with the inputCaseDetail toast.
		assertEquals(duty.getString(R.string.inputCaseDetail), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.descExt)).setText("巡逻岗夜间照明不足");
		add.findViewById(R.id.addPic).performClick();
		Dialog pic = ShadowDialog.getLatestDialog();
		((EditText) pic.findViewById(R.id.onesubmit_picEditText)).setText("路灯");
		pic.findViewById(R.id.onesubmit_takePic_btn).performClick();
		// The photo is taken through SelectPicActivity for a result, and its result intent is
		// handed back to the report screen by hand.
		ShadowActivity.IntentForResult select = shadowOf(duty).getNextStartedActivityForResult();
		assertEquals(999, select.requestCode);
		SelectPicActivity selectPic = launch(select.intent);
		click(selectPic, R.id.btn_take_photo);
		Stub.answerCamera(selectPic);
		assertTrue(selectPic.isFinishing());
		shadowOf(duty).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(selectPic).getResultIntent());
		add.findViewById(R.id.ok).performClick();
		// The added post becomes a second group.
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount());

		int reports = server.store().table("workReports").size();
		click(duty, R.id.save);
		// Saving ends with a success alert, and confirming it finishes the screen.
		Stub.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "工作汇报保存成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Stub.idleUntil(duty::isFinishing);

		JSONObject report = last(server, "workReports");
		assertEquals("东门巡逻岗", report.getString("postName"));
		assertEquals("巡逻岗夜间照明不足", report.getString("description"));
		assertEquals("张伟", report.getString("createEmp"));
		JSONObject photo = report.getJSONArray("workReportPhotos").getJSONObject(0);
		assertEquals("路灯", photo.getString("photoDesc"));
		// A photo path under /upload/ shows the photo was uploaded with the report.
		assertTrue(photo.getString("photo").startsWith("/upload/"));
		assertEquals(reports + 1, server.store().table("workReports").size());
	}

	/** 工作查询: today's records, filtered by duty status, and the detail of one. */
	@Test
	public void dutyRecordsAreQueriedByStatusAndShownInDetail() {
		final SearchDutyRecord search = launch(new Intent(app(), SearchDutyRecord.class));
		final Spinner state = (Spinner) search.findViewById(R.id.stateResult);
		// Waits for the three state choices to load.
		Stub.idleUntil(() -> state.getCount() == 3);
		click(search, R.id.searchButton);
		final DutyRecordListActivity all = launch(shadowOf(search).getNextStartedActivity());
		// With the default state, today's two records are listed.
		Stub.idleUntil(() -> ((List<?>) ReflectionHelpers.getField(all, "mModelList")).size() == 2);

		state.setSelection(2);
		// Selecting position 2 sets the screen's normal field to "2" through the spinner's
		// listener, which the test awaits before searching again.
		Stub.idleUntil(() -> "2".equals(ReflectionHelpers.getField(search, "normal")));
		click(search, R.id.searchButton);
		final DutyRecordListActivity abnormal = launch(shadowOf(search).getNextStartedActivity());
		Stub.idleUntil(() -> !((List<?>) ReflectionHelpers.getField(abnormal, "mModelList")).isEmpty());
		assertEquals(1, ((List<?>) ReflectionHelpers.getField(abnormal, "mModelList")).size());

		clickItem((ListView) abnormal.findViewById(R.id.listview), 0);
		DutyRecordDetailActivity detail = launch(shadowOf(abnormal).getNextStartedActivity());
		assertEquals("王强", text(detail, R.id.empnameTxt));
		assertEquals("较大", text(detail, R.id.eventLevelTxt));
		assertEquals("异常", text(detail, R.id.normalTxt));
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Finds the activity class from the intent's component, so any intent a screen started can be
	 * launched; setup runs create, start and resume and makes the activity visible.
	 */
	private static <T extends Activity> T launch(Intent intent) {
		assertNotNull(intent);
		try {
			@SuppressWarnings("unchecked")
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void click(Activity a, int id) {
		// performClick is true only when a click listener ran, so a view without one fails the
		// test.
		assertTrue(a.findViewById(id).performClick());
	}

	private static void clickItem(ListView lv, int position) {
		// Lays out the list's children first, then clicks with a freshly built row view at that
		// position.
		shadowOf(lv).populateItems();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}
}

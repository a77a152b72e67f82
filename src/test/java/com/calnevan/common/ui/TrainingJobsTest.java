/*
 * Drives the training screens end to end under Robolectric against an in-process StubServer signed
 * in as A001: document folders and files, training plan records, exams and practice papers. Each
 * test launches a screen and idles the main looper until server answers fill its views. It then
 * clicks as a user would, takes the intent the shadow activity recorded as started, and launches
 * that as the next screen. Assertions check both the texts shown and the rows StubServer stored.
 * The helpers at the end find list rows by subject and answer buttons by their labels.
 */
package com.calnevan.common.ui;

import static com.calnevan.testing.Stub.launch;
import static com.calnevan.testing.Stub.row;
import static com.calnevan.testing.Stub.rows;
import static com.calnevan.testing.Stub.text;
import static com.calnevan.testing.Stub.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calnevan.common.entity.doc.DocInfo;
import com.calnevan.common.weight.MyViewFilpper;
import com.calnevan.stub.StubServer;
import com.calnevan.testing.Stub;
import com.tortadex.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The training jobs against the server stand-in, each from its menu entry. */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobsTest {

	/**
	 * A new server is started before each test and stopped after it. Tests read its store to see
	 * what the screens sent.
	 */
	private StubServer server;

	@Before
	public void signIn() {
		// Writes the passwordFile preferences for A001, so every request the screens make carries
		// a login header.
		server = Stub.startSignedIn("A001");
	}

	@After
	public void stop() {
		server.stop();
	}

	// ---- knowledge base and field documents ----

	@Test
	public void knowledgeBaseOpensAFolderThenDownloadsAndOpensAFile() throws Exception {
		// The title extra is the only input given here; the folder rows come from the server's
		// answer.
		Activity index = launch(DocIndexActivity.class, new Intent().putExtra("title", "知识库"));
		AdapterView<?> list = (AdapterView<?>) index.findViewById(R.id.listview);
		// The list is filled by a background request, so counting rows before this wait would see
		// 0.
		waitForRows(list);
		// The order is the adapter's order, not a sorted one.
		assertEquals("[公司制度, 现场检查, 新员工须知]", subjects(list).toString());

		// The click starts the next screen at once, so no wait is needed; the helper fails the
		// test if nothing was started.
		Intent folder = clickAndGetStarted(index, list, "公司制度");
		assertEquals(DocSecondActivity.class.getName(), folder.getComponent().getClassName());
		// The folder's id travels as docTypeId. The next screen is launched with this same intent,
		// so this extra is all it receives.
		assertEquals(10, folder.getIntExtra("docTypeId", 0));

		Activity second = launch(DocSecondActivity.class, folder);
		AdapterView<?> files = (AdapterView<?>) second.findViewById(R.id.listview);
		waitForRows(files);
		assertEquals("[安全规范, 保安员守则]", subjects(files).toString());
		// Clicking a file downloads it first. The view intent is started only once the download is
		// written, hence the wait.
		click(files, "保安员守则");
		Intent view = waitForStarted(second);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Reads the downloaded file back through the intent's path, proving the bytes were saved
		// as served.
		assertEquals("保安员守则：遵纪守法，忠于职守，文明执勤，保守秘密。",
				new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void fieldDocumentOpensInFieldDocScreen() throws Exception {
		Activity index = launch(DocIndexActivity.class, new Intent().putExtra("title", "现场查看"));
		AdapterView<?> list = (AdapterView<?>) index.findViewById(R.id.listview);
		waitForRows(list);
		Activity second = launch(DocSecondActivity.class, clickAndGetStarted(index, list, "现场检查"));
		AdapterView<?> files = (AdapterView<?>) second.findViewById(R.id.listview);
		waitForRows(files);
		// A field document starts FieldDocActivity instead of a view intent.
		Intent field = clickAndGetStarted(second, files, "东门岗点现场");
		assertEquals(FieldDocActivity.class.getName(), field.getComponent().getClassName());

		Activity doc = launch(FieldDocActivity.class, field);
		assertEquals("东门岗点现场", text(doc, R.id.subject));
		AdapterView<?> attaches = (AdapterView<?>) doc.findViewById(R.id.listview);
		assertEquals(2, rows(attaches));
		// Clicks the second attachment. No row view is passed because the click handler is given
		// only the position and id.
		attaches.performItemClick(null, 1, 1);
		Intent view = waitForStarted(doc);
		assertTrue(view.getData().getPath().endsWith("dmgd_map.txt"));
	}

	@Test
	public void serverErrorOnDocListIsShown() {
		// An empty headparam sends requests with no login header. The server refuses them, the
		// refusal shows as a toast, and the list stays empty.
		RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", 0).edit().putString("headparam", "").commit();
		Activity index = launch(DocIndexActivity.class, new Intent().putExtra("title", "知识库"));
		// A toast of any text ends the wait; its content is checked next.
		waitForToast();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("未登录"));
		assertEquals(0, rows((AdapterView<?>) index.findViewById(R.id.listview)));
	}

	// ---- training plans ----

	@Test
	public void trainPlanRecordIsSavedWithSignInAndPhoto() throws Exception {
		Activity find = launch(TrainPlanActivity.class, new Intent());
		((EditText) find.findViewById(R.id.subject)).setText("消防");
		find.findViewById(R.id.searchButton).performClick();
		// The search click starts the list screen synchronously, so the intent is already
		// recorded.
		Intent search = shadowOf(find).getNextStartedActivity();
		Activity listScreen = launch(TrainPlanListActivity.class, search);
		AdapterView<?> list = (AdapterView<?>) listScreen.findViewById(R.id.listview);
		waitForRows(list);
		assertEquals(1, rows(list));
		list.performItemClick(null, 0, 0);

		Activity detail = launch(TrainPlanDetailActivity.class, shadowOf(listScreen).getNextStartedActivity());
		// The attendee count and the record arrive by separate requests, so both are awaited.
		waitForPlan(detail);
		assertEquals("应到:2 实到:0", text(detail, R.id.num_Txt));
		// Signing in all attendees updates the count without a server round trip: the next line
		// checks it with no wait.
		detail.findViewById(R.id.sign_Btn).performClick();
		assertEquals("应到:2 实到:2", text(detail, R.id.num_Txt));

		// Must precede the click that starts the camera, or the camera intent's output cannot be
		// resolved.
		Stub.cameraReady();
		detail.findViewById(R.id.add_more).performClick();
		// The photo written here becomes the record's single child, checked below.
		Stub.answerCamera(detail);

		detail.findViewById(R.id.subject).performClick();
		// Only the started intent is checked; the plan detail screen itself is not launched.
		assertEquals(PlanDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		((EditText) detail.findViewById(R.id.trainContent)).setText("演示灭火器的使用方法");
		detail.findViewById(R.id.save).performClick();
		// Saving is asynchronous, and the screen finishes once the server has answered.
		Stub.idleUntil(() -> detail.isFinishing());
		JSONObject rec = row(server, "trainRecords", "planRecId", "tp1");
		assertEquals("演示灭火器的使用方法", rec.getString("trainContent"));
		assertEquals(1, rec.getJSONArray("children").size());
		// The earlier sign-in click is sent with the record and marks attendee to2 as signed.
		assertEquals("Y", server.store().byId("trainObjects", "to2").getString("hasSigned"));
		assertEquals("已培训", server.store().byId("trainPlans", "tp1").getString("statusName"));
	}

	@Test
	public void trainRecordNeedsContentAndOnlyTheRecorderMaySave() {
		Activity detail = launchPlan("tp1");
		// With the content field empty, the save click only shows a toast.
		detail.findViewById(R.id.save).performClick();
		assertEquals("请填写培训记录", ShadowToast.getTextOfLatestToast());
		// No wait is needed: the check happens before any request, so no record can exist.
		assertNull(row(server, "trainRecords", "planRecId", "tp1"));

		Activity other = launchPlan("tp2");
		// For tp2 the save button is hidden and the stored record's content is loaded into the
		// field.
		assertEquals(View.GONE, other.findViewById(R.id.save).getVisibility());
		assertEquals("讲解巡逻路线、签到要求与异常上报流程。", ((EditText) other.findViewById(R.id.trainContent)).getText().toString());
	}

	// ---- exams ----

	@Test
	public void examIsAnsweredAndSubmittedFromTheAnswerSheet() {
		Activity list = launch(ExamListActivity.class, new Intent());
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listview);
		waitForRows(rows);
		// Builds the first row's view through the adapter to read its remark text.
		assertEquals("闭卷考试", text(rows.getAdapter().getView(0, null, rows), R.id.remark));
		rows.performItemClick(null, 0, 0);
		Activity detail = launch(ExamDetailActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("《保安员基础知识》", text(detail, R.id.examname));
		detail.findViewById(R.id.start_btn).performClick();
		Intent start = waitForStarted(detail);
		assertEquals(ProcessActivity.class.getName(), start.getComponent().getClassName());

		Activity exam = launch(ProcessActivity.class, start);
		MyViewFilpper pages = (MyViewFilpper) exam.findViewById(R.id.subjectViewFilpper);
		// The three question pages are built after the questions arrive.
		Stub.idleUntil(() -> pages.getChildCount() == 3);
		// Answering turns the page on its own, so the test waits for the displayed page instead of
		// turning it.
		choices(pages, 0).get(3).performClick();// 单选：第4项，翻页之前就答
		Stub.idleUntil(() -> pages.getDisplayedChild() == 1);
		choices(pages, 1).get(1).performClick();// 判断：错误
		Stub.idleUntil(() -> pages.getDisplayedChild() == 2);
		choices(pages, 2).get(0).performClick();// 多选：1、2
		choices(pages, 2).get(1).performClick();
		// Each answer is stored on the server as it is given. A multiple choice accumulates as
		// "1,2," with a trailing comma.
		Stub.idleUntil(() -> "1,2,".equals(answer("q3")));
		assertEquals("4", answer("q1"));
		assertEquals("N", answer("q2"));

		// Opens the answer sheet for a result.
		exam.findViewById(R.id.right).performClick();
		Activity sheet = launch(AnswerSheetActivity.class, shadowOf(exam).getNextStartedActivityForResult().intent);
		assertEquals("总题数:3,已答题:3,未答题:0,星标:0", text(sheet, R.id.content));
		sheet.findViewById(R.id.save).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Stub.idleUntil(() -> sheet.isFinishing());
		// The sheet returns result code 1, not RESULT_OK (which is -1).
		assertEquals(1, shadowOf(sheet).getResultCode());
		assertEquals("交卷成功，得分10分", ShadowToast.getTextOfLatestToast());
		assertEquals(10, row(server, "examScores", "planRecId", "ep1").getIntValue("score"));
	}

	@Test
	public void closedExamCannotStart() {
		// The plan is taken from the store and launched directly, bypassing the list.
		JSONObject plan = server.store().byId("examPlans", "ep2");
		Activity detail = launch(ExamDetailActivity.class, new Intent().putExtra("examplan",
				com.alibaba.fastjson.JSON.toJavaObject(plan, com.calnevan.common.entity.ExamPlan.class)));
		detail.findViewById(R.id.start_btn).performClick();
		waitForToast();
		assertEquals("考试已结束", ShadowToast.getTextOfLatestToast());
		// The toast proves the click was handled, so no started activity now means none will
		// follow.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	// ---- practice papers ----

	@Test
	public void practicePaperIsScoredAndSubmitted() {
		Activity list = launch(PracticeListActivity.class, new Intent());
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listview);
		waitForRows(rows);
		assertEquals(1, rows(rows));
		rows.performItemClick(null, 0, 0);
		Activity info = launch(TestPaperDetailActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("消防安全模拟卷", text(info, R.id.paperTitle));
		info.findViewById(R.id.start_btn).performClick();

		Activity test = launch(TestProcessActivity.class, shadowOf(info).getNextStartedActivity());
		MyViewFilpper pages = (MyViewFilpper) test.findViewById(R.id.subjectViewFilpper);
		Stub.idleUntil(() -> pages.getChildCount() == 3);
		choices(pages, 0).get(1).performClick();// 单选：绿色区（对）
		// The verdict shows on the page right after the click, with no server wait.
		assertTrue(text(pages.getChildAt(0), R.id.answerState).contains("答对"));
		// Turned by hand here before answering the second question.
		pages.showNext();
		choices(pages, 1).get(0).performClick();// 判断：正确（错）
		assertTrue(text(pages.getChildAt(1), R.id.answerState).contains("答错"));

		test.findViewById(R.id.right).performClick();
		Intent toSheet = shadowOf(test).getNextStartedActivityForResult().intent;
		Activity sheet = launch(TestAnswerSheetActivity.class, toSheet);
		// Two of three answered and one wrong. The single right answer yields 4.0, which the
		// server stores as 4 below.
		assertEquals("总题数:3,已答题:2,未答题:1,答错:1  获得分数: 4.0", text(sheet, R.id.content));
		// Unlike the exam sheet, saving asks no confirmation.
		sheet.findViewById(R.id.save).performClick();
		Stub.idleUntil(() -> sheet.isFinishing());
		assertEquals(1, shadowOf(sheet).getResultCode());
		assertEquals(4, row(server, "simulateScores", "paperRecId", "pa2").getIntValue("score"));
	}

	// ---- helpers ----

	private Activity launchPlan(String id) {
		// Builds the plan intent from the stored row, as the list screen would.
		JSONObject plan = server.store().byId("trainPlans", id);
		Activity detail = launch(TrainPlanDetailActivity.class, new Intent().putExtra("trainplan",
				com.alibaba.fastjson.JSON.toJavaObject(plan, com.calnevan.common.entity.TrainPlan.class)));
		waitForPlan(detail);
		return detail;
	}

	/** Until both the attendees (117) and the record (116) have arrived. */
	private static void waitForPlan(Activity detail) {
		// Both must hold because the two requests can return in either order.
		Stub.idleUntil(() -> text(detail, R.id.num_Txt).length() > 0
				&& ((AdapterView<?>) detail.findViewById(R.id.listview)).getAdapter() != null);
	}

	private static void waitForRows(AdapterView<?> list) {
		Stub.idleUntil(() -> rows(list) > 0);
	}

	private static void waitForToast() {
		Stub.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	private static List<String> subjects(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		// Casts each item to DocInfo, so this only works on document lists.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((DocInfo) list.getAdapter().getItem(i)).getSubject());
		}
		return out;
	}

	private static void click(AdapterView<?> list, String subject) {
		// A subject missing from the list gives -1, a position with no row.
		int i = subjects(list).indexOf(subject);
		// The position is passed as the id too.
		list.performItemClick(null, i, i);
	}

	private static Intent clickAndGetStarted(Activity activity, AdapterView<?> list, String subject) {
		click(list, subject);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	/** The answer buttons of a page in order (the unlabelled mark box left out). */
	private static List<View> choices(MyViewFilpper pages, int page) {
		List<View> out = new ArrayList<View>();
		// Searches only the page's answer layout, in view order, so indexes follow the on-screen
		// order of options.
		collect(pages.getChildAt(page).findViewById(R.id.answerLayout), out);
		return out;
	}

	private static void collect(View v, List<View> out) {
		if (v instanceof CompoundButton) {
			// The mark box has no label; an empty text is how it is left out.
			if (((CompoundButton) v).getText().length() > 0) {
				out.add(v);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private String answer(String quest) {
		// The first stored answer for this question, or null until the screen has sent one.
		JSONObject a = row(server, "examAnswers", "questRecId", quest);
		return a == null ? null : a.getString("answer");
	}
}

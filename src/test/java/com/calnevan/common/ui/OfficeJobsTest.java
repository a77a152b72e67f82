/*
 * Drives each office screen through Robolectric against a StubServer that each test starts signed
 * in as one employee, then checks both the widgets and the rows the server stored. A test launches
 * the first screen, fills its fields and answers its pickers with receiveResult. It then opens the
 * next screen from the intent the previous one started, since Robolectric records started
 * activities instead of running them. Answers from the server come later, so every wait goes
 * through Stub.idleUntil with a condition rather than a single idle. The server each test assigns
 * to the shared field is stopped by the @After method.
 */
package com.calnevan.common.ui;

import static com.calnevan.testing.Stub.last;
import static com.calnevan.testing.Stub.launch;
import static com.calnevan.testing.Stub.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnevan.common.entity.CarRecord;
import com.calnevan.common.entity.Meeting;
import com.calnevan.stub.StubServer;
import com.calnevan.testing.Stub;
import com.tortadex.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The office jobs, each from the screen its menu entry opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfficeJobsTest {

	/**
	 * Assigned by each test as its first step; it stays null if a test fails before that, which is
	 * why stop() checks it.
	 */
	private StubServer server;

	/**
	 * JUnit runs this after every test, including a failing one, so a running server never carries
	 * over into the next test.
	 */
	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	// ---- 用车申请 ----

	@Test
	public void carApplicationPicksACarAndIsSaved() {
		// The employee id signed in here is the one the stored applyId must equal below.
		server = Stub.startSignedIn("A001");
		CarListActivity cars = launch(CarListActivity.class, new Intent());
		ListView carList = (ListView) cars.findViewById(R.id.listview);
		// The car list fills in later; waiting for exactly three rows lets the load finish and
		// also checks how many cars the server returned.
		Stub.idleUntil(() -> carList.getCount() == 3);
		// A real row view is built from the adapter, so the click handler receives the view a tap
		// on the first row would pass.
		View row = carList.getAdapter().getView(0, null, carList);
		carList.performItemClick(row, 0, 0);
		// The car list answers with a result instead of starting a screen, so the picked car is
		// read from its result intent and reused below as the car picker's answer.
		Intent car = shadowOf(cars).getResultIntent();
		assertEquals("苏A12345", car.getStringExtra("carNo"));

		// Each icon tap on the form starts a picker, and receiveResult feeds the form an answer
		// for it with request code 1.
		CarApplySubmitActivity form = launch(CarApplySubmitActivity.class, new Intent());
		form.findViewById(R.id.car_applyPerson_iv).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 1,
				new Intent().putExtra("empId", "A001").putExtra("empName", "张伟"));
		form.findViewById(R.id.car_applyCarNo_iv).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 1, car);
		type(form, R.id.startPlace, "东区项目部");
		type(form, R.id.destinatePlace, "市公安局");
		type(form, R.id.car_applyUse_date, "2024-04-01");
		type(form, R.id.car_apply_returnDate, "2024-04-02");
		type(form, R.id.car_use_affair, "送材料");
		// Saving first raises a confirmation dialog, and no request goes out until confirm()
		// presses its positive button.
		form.findViewById(R.id.saveforcar).performClick();
		confirm();
		// Waiting for either outcome keeps a refusal from stalling the wait; the asserts below
		// then tell whether the save really succeeded.
		Stub.idleUntil(() -> form.isFinishing() || ShadowToast.getTextOfLatestToast() != null);

		// last() gives the newest carRecords row, which is the application this test just posted.
		JSONObject saved = last(server, "carRecords");
		assertEquals("送材料", saved.getString("applyReason"));
		assertEquals("car1", saved.getString("carId"));
		assertEquals("A001", saved.getString("applyId"));
		// the car's oil and mileage reach the server under their own names
		assertEquals("40", saved.getString("oilNow"));
		assertEquals("12000", saved.getString("milesNow"));
		// New applications are stored with status 10; the tests below move records to 20 on
		// approval, 30 on rejection and 40 on return.
		assertEquals("10", saved.getString("status"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("用车申请已提交"));
	}

	@Test
	public void carApplicationWithoutDatesIsRefusedByTheServer() {
		server = Stub.startSignedIn("A001");
		CarApplySubmitActivity form = launch(CarApplySubmitActivity.class, new Intent());
		// Only the applicant and the car number are typed, and both dates are left empty, so the
		// refusal must come from the server.
		type(form, R.id.car_applyPerson, "张伟");
		type(form, R.id.car_applyCarNo, "苏A12345");
		form.findViewById(R.id.saveforcar).performClick();
		confirm();
		Stub.idleUntil(() -> "请填写完整的用车信息".equals(ShadowToast.getTextOfLatestToast()));
		// Four is the number of carRecords rows the server starts with, so an unchanged count
		// proves nothing was added.
		assertEquals(4, server.store().table("carRecords").size());
		// After a refusal the form stays open, so the user can complete it.
		assertFalse(form.isFinishing());
	}

	// ---- 用车审批 ----

	@Test
	public void carApprovalApprovesFromTheDetail() {
		// The approval queue is read as M001, and it lists two pending records for that account.
		server = Stub.startSignedIn("M001");
		CarApproveActivity queue = launch(CarApproveActivity.class, new Intent());
		ListView list = (ListView) queue.findViewById(R.id.listview);
		// getCount includes footer views, so they are subtracted to count only records.
		Stub.idleUntil(() -> list.getCount() - list.getFooterViewsCount() == 2);
		// Position 1 picks the second pending record, which the status check below identifies as
		// cr2.
		list.performItemClick(null, 1, 1);
		// The detail is opened for a result, and that result is fed back to the queue at the end
		// of the test.
		Intent open = shadowOf(queue).getNextStartedActivityForResult().intent;

		CarApplyDetailActivity detail = launch(CarApplyDetailActivity.class, open);
		assertEquals("王强", text(detail, R.id.ycr));
		// Save shows a popup held in the detail's pw field, and its first list entry is the
		// approve choice that stores status 20.
		detail.findViewById(R.id.save).performClick();
		((ListView) detail.pw.getContentView().findViewById(R.id.pop_list)).performItemClick(null, 0, 0);
		Stub.idleUntil(detail::isFinishing);
		// The detail answers with result code 120. Handing that code back to the queue makes it
		// drop the approved record, taking the count from 2 to 1.
		assertEquals(120, shadowOf(detail).getResultCode());
		assertEquals("20", server.store().byId("carRecords", "cr2").getString("status"));

		shadowOf(queue).receiveResult(open, 120, null);
		assertEquals(1, list.getCount() - list.getFooterViewsCount());
	}

	@Test
	public void carApprovalRejectsTheSelectionWithAReason() {
		server = Stub.startSignedIn("M001");
		CarApproveActivity queue = launch(CarApproveActivity.class, new Intent());
		ListView list = (ListView) queue.findViewById(R.id.listview);
		Stub.idleUntil(() -> list.getCount() - list.getFooterViewsCount() == 2);
		// Save on the queue opens a menu, and its choices are delivered straight to the queue's
		// onItemClick by position. Selecting all and then rejecting opens the reason dialog.
		queue.findViewById(R.id.save).performClick();
		queue.onItemClick(null, null, 0, 0); // 全选
		queue.onItemClick(null, null, 2, 2); // 审批不通过
		Dialog reason = ShadowDialog.getLatestDialog();
		reason.findViewById(R.id.btn_dialog_query).performClick();
		// an empty reason sends nothing
		assertEquals("10", server.store().byId("carRecords", "cr1").getString("status"));
		((EditText) reason.findViewById(R.id.rejectReason)).setText("车辆检修");
		reason.findViewById(R.id.btn_dialog_query).performClick();
		// Once both rejected records leave the queue, only footer views are counted.
		Stub.idleUntil(() -> list.getCount() == list.getFooterViewsCount());
		// Both records go out in one rejection, and each stores status 30 together with the same
		// reason.
		for (String id : new String[] { "cr1", "cr2" }) {
			assertEquals("30", server.store().byId("carRecords", id).getString("status"));
			assertEquals("车辆检修", server.store().byId("carRecords", id).getString("rejectReason"));
		}
	}

	// ---- 还车管理 ----

	@Test
	public void carReturnRegistersMileageAndOil() {
		server = Stub.startSignedIn("M001");
		FindCarApprovedActivity find = launch(FindCarApprovedActivity.class, new Intent());
		// The plate prefix matches exactly one approved record awaiting return.
		type(find, R.id.carApplyNumber, "苏B");
		find.findViewById(R.id.searchBtnBtn).performClick();
		// The search screen only starts the list, so the list is launched from the intent it
		// recorded.
		CarApprovedListActivity list = launch(CarApprovedListActivity.class, shadowOf(find).getNextStartedActivity());
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows.getCount() - rows.getFooterViewsCount() == 1);
		rows.performItemClick(null, 0, 0);

		CarReturnUploadActivity form = launch(CarReturnUploadActivity.class, shadowOf(list).getNextStartedActivity());
		// The form shows the number of record cr3, the one picked from the list.
		assertEquals("YC20240225003", text(form, R.id.car_record1));
		form.findViewById(R.id.save_button).performClick();
		// A missing mileage is caught on the device with a toast, before any dialog or request.
		assertEquals("请输入还车里程", ShadowToast.getTextOfLatestToast());
		// The three fields take the return mileage, the oil level and the return date, as the
		// stored milesReturn and the car's oilNow confirm below.
		type(form, R.id.car_recordtxt1, "8150");
		type(form, R.id.car_recordtxt2, "22");
		type(form, R.id.car_recordtxt3, "2024-02-27");
		form.findViewById(R.id.save_button).performClick();
		confirm();
		Stub.idleUntil(() -> "还车成功".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject rec = server.store().byId("carRecords", "cr3");
		// A return sets the record to status 40 and also writes the returned oil into the car row
		// car3, the level the next application reads as oilNow.
		assertEquals("40", rec.getString("status"));
		assertEquals("8150", rec.getString("milesReturn"));
		assertEquals("22", server.store().byId("cars", "car3").getString("oilNow"));
	}

	@Test
	public void aReturnedCarIsShownReadOnly() {
		server = Stub.startSignedIn("A001");
		// cr4 is a record that has already been returned. It is handed to the form directly, so no
		// search or list is involved.
		JSONObject returned = server.store().byId("carRecords", "cr4");
		// JSON.toJavaObject turns the stored row into the CarRecord type the form reads from its
		// carRecord extra.
		Intent open = new Intent().putExtra("carRecord",
				JSON.toJavaObject(returned, CarRecord.class));
		CarReturnUploadActivity form = launch(CarReturnUploadActivity.class, open);
		// For a returned record, save is hidden with INVISIBLE, and the mileage field shows the
		// stored value but cannot be edited.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.save_button).getVisibility());
		assertEquals("11920", text(form, R.id.car_recordtxt1));
		assertFalse(form.findViewById(R.id.car_recordtxt1).isEnabled());
	}

	// ---- 车辆档案 ----

	@Test
	public void carFileSearchShowsTheCar() {
		server = Stub.startSignedIn("A001");
		CarFileAcitivty find = launch(CarFileAcitivty.class, new Intent());
		// The title filter matches one car, whose plate and engine number appear in the detail's
		// car2 and car6 fields.
		type(find, R.id.carTitle, "大众");
		find.findViewById(R.id.searchbutton).performClick();
		CarFileListActivity list = launch(CarFileListActivity.class, shadowOf(find).getNextStartedActivity());
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows.getCount() - rows.getFooterViewsCount() == 1);
		rows.performItemClick(null, 0, 0);
		CarDetailActivity detail = launch(CarDetailActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("苏A67890", text(detail, R.id.car2));
		assertEquals("EN2002", text(detail, R.id.car6));
	}

	// ---- 通知公告 ----

	@Test
	public void noticesListNewestFirstAndOpen() {
		server = Stub.startSignedIn("A001");
		NoticeListActivity list = launch(NoticeListActivity.class, new Intent());
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Two notices are listed, and row 0 must be the newest one; its title and body are checked
		// on the detail.
		Stub.idleUntil(() -> rows.getCount() - rows.getFooterViewsCount() == 2);
		rows.performItemClick(null, 0, 0);
		NoticeDetailActivity detail = launch(NoticeDetailActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("第一季度安全培训安排", text(detail, R.id.txt1));
		assertTrue(text(detail, R.id.txt3).contains("消防安全培训"));
	}

	// ---- 政策文件 ----

	@Test
	public void policySearchOpensItsAttachments() throws Exception {
		server = Stub.startSignedIn("A001");
		FindPolicyActivity find = launch(FindPolicyActivity.class, new Intent());
		// The title filter matches one policy file.
		type(find, R.id.title_et, "条例");
		find.findViewById(R.id.searchButton).performClick();
		PolicyListActivity list = launch(PolicyListActivity.class, shadowOf(find).getNextStartedActivity());
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows.getCount() - rows.getFooterViewsCount() == 1);
		rows.performItemClick(null, 0, 0);
		PolicyDetailActivity detail = launch(PolicyDetailActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("保安服务管理条例", text(detail, R.id.txt1));
		ListView files = (ListView) detail.findViewById(R.id.listview);
		// The attachment adapter is set only after the detail's separate load finishes.
		Stub.idleUntil(() -> files.getAdapter() != null);
		// an attachment is downloaded from the server and opened
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		// The download finishes later. peek leaves the started intent in place, so
		// getNextStartedActivity can still take it afterwards.
		Stub.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent view = shadowOf(detail).getNextStartedActivity();
		// The attachment is opened with ACTION_VIEW on a local file, and its bytes are read back
		// to compare with the text the server serves.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("第一条 为规范保安服务活动，制定本条例。",
				new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}

	// ---- 会议管理 ----

	@Test
	public void meetingRecorderSavesMinutesWithAPhoto() throws Exception {
		server = Stub.startSignedIn("A001");
		FindMeetActivity find = launch(FindMeetActivity.class, new Intent());
		type(find, R.id.address_et, "东区");
		find.findViewById(R.id.searchButton).performClick();
		MeetingListActivity list = launch(MeetingListActivity.class, shadowOf(find).getNextStartedActivity());
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows.getCount() - rows.getFooterViewsCount() == 1);
		rows.performItemClick(null, 0, 0);

		MeetingDetailActivity detail = launch(MeetingDetailActivity.class, shadowOf(list).getNextStartedActivity());
		// The detail loads the meeting again; waiting for its title makes sure the visibility of
		// save is read after that load.
		Stub.idleUntil(() -> "三月安全例会".equals(text(detail, R.id.txt1)));
		// Save is visible for A001, which is the meeting's recorder; the next test shows it GONE
		// for another account.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.save).getVisibility());
		takePhoto(detail, detail.findViewById(R.id.add_more));
		detail.findViewById(R.id.save).performClick();
		// A missing attendance count is refused on the device, even though a photo is already
		// attached.
		assertEquals("请输入实到人数", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.txt3, "3");
		type(detail, R.id.txt4, "通报了二月安全情况");
		detail.findViewById(R.id.save).performClick();
		Stub.idleUntil(detail::isFinishing);

		// get(0) depends on these minutes being the first row of meetingDetails.
		JSONObject saved = server.store().table("meetingDetails").get(0);
		assertEquals("通报了二月安全情况", saved.getString("remark"));
		// The photo is uploaded first, and the row stores the server's path for it, not the path
		// on the phone.
		assertTrue(saved.getJSONArray("list").getJSONObject(0).getString("photoPath").startsWith("/upload/"));
		// Saving the minutes also changes the meeting's state on the server.
		assertEquals("已记录", server.store().byId("meetings", "m1").getString("meetingState"));
	}

	@Test
	public void onlyTheRecorderMayEditTheMinutes() {
		// A002 is not the recorder of m1, so the meeting is opened directly with that account.
		server = Stub.startSignedIn("A002");
		Intent open = new Intent().putExtra("meeting", JSON.toJavaObject(
				server.store().byId("meetings", "m1"), Meeting.class));
		MeetingDetailActivity detail = launch(MeetingDetailActivity.class, open);
		// Both the save button and the photo button are removed with GONE, so the minutes cannot
		// be edited or illustrated.
		assertEquals(View.GONE, detail.findViewById(R.id.save).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.add_more).getVisibility());
	}

	// ---- 投诉建议 ----

	@Test
	public void complaintIsSaved() {
		server = Stub.startSignedIn("A002");
		ComplaintsActivity form = launch(ComplaintsActivity.class, new Intent());
		// An empty title is refused with the message from the feedback_title_tip string resource.
		form.findViewById(R.id.save).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_title_tip),
				ShadowToast.getTextOfLatestToast());
		type(form, R.id.title_et, "门岗照明");
		type(form, R.id.content_et, "东门岗 夜间照明不足");
		form.findViewById(R.id.save).performClick();
		Stub.idleUntil(form::isFinishing);
		JSONObject c = last(server, "complaints");
		assertEquals("门岗照明", c.getString("title"));
		assertEquals("东门岗 夜间照明不足", c.getString("remark"));
		// The complaint is stored under the signed-in employee, not under any typed value.
		assertEquals("A002", c.getString("empId"));
	}

	// ---- 合同信息 ----

	@Test
	public void contractSearchShowsDetailAndAttachments() {
		server = Stub.startSignedIn("M001");
		FindContractInfoActivity find = launch(FindContractInfoActivity.class, new Intent());
		// The name filter matches one contract, whose detail title joins its name and number with
		// a slash.
		type(find, R.id.empName, "东方");
		find.findViewById(R.id.searchButton).performClick();
		ContractInfoListActivity list = launch(ContractInfoListActivity.class, shadowOf(find).getNextStartedActivity());
		ListView rows = (ListView) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows.getCount() - rows.getFooterViewsCount() == 1);
		rows.performItemClick(null, 0, 0);
		ContractDetailActivity detail = launch(ContractDetailActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("东方商城安保服务合同/HT2023001", text(detail, R.id.txt1));
		ListView files = (ListView) detail.findViewById(R.id.listview);
		Stub.idleUntil(() -> files.getAdapter() != null);
		// Attachments load separately, and this contract has two.
		assertEquals(2, files.getAdapter().getCount());
	}

	// ---- 数据填报 ----

	@Test
	public void dataFilingPostsTheTypedPhotos() throws Exception {
		server = Stub.startSignedIn("M001");
		AddDataUpActivity form = launch(AddDataUpActivity.class, new Intent());
		form.findViewById(R.id.save).performClick();
		// The checks run in order, person first, then photo, so each empty save reports only the
		// first thing missing.
		assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.empExt).performClick();
		// The picker answers with RecId, and that value is stored as empRecId below.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 1,
				new Intent().putExtra("RecId", "u2").putExtra("empName", "王强"));
		form.findViewById(R.id.save).performClick();
		assertEquals("请执行拍照事项", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.add_more).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.typesp)).setSelection(6); // 身份证
		takePhoto(form, dialog.findViewById(R.id.V2));
		// Confirming the dialog attaches the photo to the form, which lets the next save go
		// through.
		dialog.findViewById(R.id.btn_dialog_query).performClick();
		form.findViewById(R.id.save).performClick();
		Stub.idleUntil(form::isFinishing);

		JSONObject row = last(server, "dataUps");
		assertEquals("u2", row.getString("empRecId"));
		assertTrue(row.getString("idCardPhoto").startsWith("/upload/"));
	}

	// ---- 经费管理 ----

	@Test
	public void fundsAreListedForTheOrgAndDates() {
		server = Stub.startSignedIn("M001");
		FundsManageActivity funds = launch(FundsManageActivity.class, new Intent());
		type(funds, R.id.orgtext, "东区项目部");
		type(funds, R.id.startDate, "2024-02-01");
		// Organisation and start date filter the funds to one row.
		funds.findViewById(R.id.searchButton).performClick();
		ListView rows = (ListView) funds.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows.getCount() - rows.getFooterViewsCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		// The row's first text joins the organisation and the fund type with a slash.
		assertEquals("东区项目部/培训经费", ((TextView) row.findViewById(R.id.txt1)).getText().toString());
	}

	// ---- 自动点餐 ----

	@Test
	public void guestMessageIsReadAndTheBillTotalled() {
		server = Stub.startSignedIn("M001");
		AutoMakeOrderActivity tables = launch(AutoMakeOrderActivity.class, new Intent());
		GridView grid = (GridView) tables.findViewById(R.id.tableNum);
		// The grid of tables fills in later, and three tables are expected.
		Stub.idleUntil(() -> grid.getCount() == 3);
		grid.performItemClick(null, 0, 0); // 一号桌 is free: no messages
		GuestOrderMessageActivity free = launch(GuestOrderMessageActivity.class, shadowOf(tables).getNextStartedActivity());
		// A table with no messages shows the noRelatedData string in the info view instead of a
		// list.
		Stub.idleUntil(() -> free.getString(R.string.noRelatedData).equals(text(free, R.id.info)));
		grid.performItemClick(null, 1, 1);
		GuestOrderMessageActivity messages = launch(GuestOrderMessageActivity.class,
				shadowOf(tables).getNextStartedActivity());
		ListView rows = (ListView) messages.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows.getCount() - rows.getFooterViewsCount() == 2);
		rows.performItemClick(null, 0, 0);
		GuestMessageDetailActivity detail = launch(GuestMessageDetailActivity.class,
				shadowOf(messages).getNextStartedActivity());
		assertEquals("请加一副碗筷", text(detail, R.id.guestmessage5));
		// Opening a message marks it read on the server, with messageStatus Y, as a separate
		// request the test waits for.
		Stub.idleUntil(() -> "Y".equals(server.store().byId("customerMessages", "cm1").getString("messageStatus")));

		// The bill screen takes its query string ready-made in params, so it can be opened without
		// going through the table screens.
		GuestAccountDetailActivity bill = launch(GuestAccountDetailActivity.class,
				new Intent().putExtra("params", "?saleId=s2"));
		TextView sum = (TextView) bill.findViewById(R.id.textforsum);
		// The sum view becomes visible only after the bill loads, so its visibility is the
		// condition to wait for.
		Stub.idleUntil(() -> sum.getVisibility() == View.VISIBLE);
		// 88 + 32 (the cancelled line left out) less a discount of 10
		assertEquals("总金额:120元,折扣:10元,应支付金额:110元", sum.getText().toString());
	}

	@Test
	public void eachTableShowsItsOwnMessageIcon() {
		server = Stub.startSignedIn("M001");
		// Marking cm3 read before launch leaves table three with no unread message. It shows the
		// cashier icon, while table two still has unread messages and shows orderd_message.
		server.store().byId("customerMessages", "cm3").put("messageStatus", "Y"); // 三号桌's only message is read
		AutoMakeOrderActivity tables = launch(AutoMakeOrderActivity.class, new Intent());
		GridView grid = (GridView) tables.findViewById(R.id.tableNum);
		// getChildCount counts laid-out cells, so waiting on it makes sure the icons exist before
		// they are read.
		Stub.idleUntil(() -> grid.getChildCount() == 3 && icon(grid, 2) == R.drawable.cashier);
		assertEquals(R.drawable.orderd_message, icon(grid, 1));
	}

	/**
	 * Compares icons by the drawable resource they were created from. The position is a child
	 * index, which matches the adapter position only while the grid shows its first row.
	 */
	private static int icon(GridView grid, int position) {
		ImageView image = (ImageView) grid.getChildAt(position).findViewById(R.id.imageView_ItemImage);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void clearingATableFreesIt() {
		server = Stub.startSignedIn("M001");
		// The message screen is opened directly for sale s2 at table t3, with the extras the table
		// screen would pass.
		Intent open = new Intent().putExtra("params", "?saleId=s2").putExtra("saleId", "s2")
				.putExtra("tableId", "t3").putExtra("tableName", "三号桌");
		GuestOrderMessageActivity messages = launch(GuestOrderMessageActivity.class, open);
		messages.findViewById(R.id.save).performClick();
		// Save shows a popup window; Robolectric keeps it as the application's latest popup, and
		// its clear-table entry is pressed.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.pop_clear_table).performClick();
		// Clearing sets the table back to status 10 and empties its saleId, which frees it for the
		// next guest.
		Stub.idleUntil(() -> "10".equals(server.store().byId("tables", "t3").getString("tableStatus")));
		assertEquals("", server.store().byId("tables", "t3").getString("saleId"));
	}

	// ---- 错误路径 ----

	@Test
	public void aServerErrorIsShownAndTheScreenStays() {
		server = Stub.startSignedIn("M001");
		// cr1 is marked approved in the store before the screen opens, so the screen still shows
		// it as pending while the server no longer does.
		server.store().byId("carRecords", "cr1").put("status", "20"); // approved meanwhile
		Intent open = new Intent().putExtra("carRecord", JSON.toJavaObject(
				server.store().byId("carRecords", "cr1"), CarRecord.class));
		CarApplyDetailActivity detail = launch(CarApplyDetailActivity.class, open);
		detail.findViewById(R.id.save).performClick();
		((ListView) detail.pw.getContentView().findViewById(R.id.pop_list)).performItemClick(null, 0, 0);
		// The server refuses the approval, and the detail shows its message as a toast.
		Stub.idleUntil(() -> "没有待审批的用车申请".equals(ShadowToast.getTextOfLatestToast()));
		// After a server error the detail stays open instead of finishing.
		assertFalse(detail.isFinishing());
	}

	// ---- helpers ----

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Presses the positive button of the latest MyAlertDialog. */
	private static void confirm() {
		// If no dialog was shown, getLatestDialog gives null and this line throws, so a missing
		// confirmation step fails the test.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
	}

	/** Clicks the camera button and answers the camera with a small JPEG. */
	private static void takePhoto(Activity a, View cameraButton) throws Exception {
		// The camera is readied before the button is clicked, and the answer is given to the
		// activity only after the click has started the camera.
		Stub.cameraReady();
		cameraButton.performClick();
		Stub.answerCamera(a);
	}
}

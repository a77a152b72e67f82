/*
 * Robolectric tests for the app's start: welcome screen, server settings, login, menus,
 * registration, the side-menu jobs, daily traffic logging and the upgrade check. Each test runs
 * against a fresh StubServer with nobody signed in. Tests that need a user log in through the real
 * login screen with login, or sign in directly with Stub.signIn. sideMenu builds on login to open
 * the main menu and follow one of its side entries. Assertions read the "passwordFile"
 * preferences, where login keeps the user, password, request header and organisation;
 * ShiftJobsTest writes the same file.
 */
package com.calnevan.common.ui;

import static com.calnevan.testing.Stub.launch;
import static com.calnevan.testing.Stub.row;
import static com.calnevan.testing.Stub.rows;
import static com.calnevan.testing.Stub.text;
import static com.calnevan.testing.Stub.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.net.SimpleDdns;
import com.calnevan.net.MarketAPI;
import com.calnevan.stub.StubServer;
import com.calnevan.testing.Stub;
import com.tortadex.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start jobs against the server stand-in: splash, settings, login and the menus,
 * registration and the side-menu jobs. LoginActivity's Back key exits the process: no test presses it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	private StubServer server;

	@Before
	public void start() {
		// Unlike ShiftJobsTest, nobody is signed in here, so the login flow itself can be tested.
		server = Stub.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stop() {
		server.stop();
	}

	// ---- start, settings, login ----

	@Test
	public void welcomeOpensLogin() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The welcome screen starts login only after main-looper time has passed; one second of
		// idling is enough for it to start login and finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void settingsSaveTheServerAddress() {
		// Clearing the default preferences leaves no saved address, so the settings screen shows
		// the host of this base URL.
		MarketAPI.setAPI_BASE_URL("http://localhost:" + server.getPort());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		Activity login = launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.setBtn).performClick();
		Activity set = launch(SettingActivity.class, shadowOf(login).getNextStartedActivity());
		assertEquals("localhost", text(set, R.id.ext1));
		((EditText) set.findViewById(R.id.ext1)).setText("127.0.0.1");
		set.findViewById(R.id.submitImgBtn).performClick();
		String address = "http://127.0.0.1:" + server.getPort();
		assertEquals(address, PreferenceManager.getDefaultSharedPreferences(set).getString("address", ""));
		assertEquals(address, MarketAPI.getAPI_BASE_URL());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void settingsResolveADdnsNameThenTheLoginReachesIt() {
		// Pointing ddnsUrl at the server makes names that start with a hash, the full-width one
		// included, resolve through its lookup endpoint.
		SimpleDdns.ddnsUrl = "http://127.0.0.1:" + server.getPort() + "/zab/bs/getip.aspx?id=";
		// A name the lookup does not know is kept as typed in the base URL.
		assertEquals("http://#nobody:" + server.getPort(), ddns("#nobody")); // an unknown name stays unresolved
		assertEquals("http://127.0.0.1:" + server.getPort(), ddns("＃office"));
		// Logging in proves that requests reach the resolved address.
		login("A001", "123456");
	}

	@Test
	public void loginShowsTheUsersMenusAndAnEntryOpensItsScreen() {
		// The menu is launched with the Intent that login started.
		TabActivity menu = (TabActivity) launch(MenuActivity.class, login("A001", "123456"));
		assertEquals("u1", prefs().getString("empRecId", ""));
		assertEquals("东区项目部", prefs().getString("orgName", ""));
		assertEquals("任务", text(menu, R.id.radio_button0));
		assertEquals("培训", text(menu, R.id.radio_button4));
		// The title follows the selected tab, which starts on the first.
		assertEquals("任务", text(menu, R.id.title));

		// Robolectric's TabHost keeps the tabs' intents without starting them
		Activity grid = launch(SecondaryMenuActivity.class,
				shadowOf(shadowOf(menu.getTabHost()).getSpecByTag("menu1")).getContentAsIntent());
		AdapterView<?> entries = (AdapterView<?>) grid.findViewById(R.id.menu);
		// The first tab holds the 11 entries the user is granted.
		assertEquals(11, entries.getCount());
		assertEquals("东门一号岗", text(grid, R.id.empContent));
		entries.performItemClick(null, 0, 0);// 值班记录
		assertEquals(DutyRecordActivity.class.getName(),
				shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

		// every entry of every tab opens a screen: the menu names match the app's strings
		for (String tab : new String[] { "menu1", "menu2", "menu3", "menu4", "menu5" }) {
			Activity tabGrid = launch(SecondaryMenuActivity.class,
					shadowOf(shadowOf(menu.getTabHost()).getSpecByTag(tab)).getContentAsIntent());
			AdapterView<?> all = (AdapterView<?>) tabGrid.findViewById(R.id.menu);
			for (int i = 0; i < all.getCount(); i++) {
				// Clearing before each click makes every check see only what that entry started;
				// the entry's label is the failure message.
				shadowOf(tabGrid).clearNextStartedActivities();
				all.performItemClick(null, i, i);
				assertNotNull(all.getItemAtPosition(i).toString(), shadowOf(tabGrid).getNextStartedActivity());
			}
		}
		// Switching the radio button changes the title to the third tab's.
		menu.findViewById(R.id.radio_button2).performClick();
		assertEquals("人事", text(menu, R.id.title));
	}

	@Test
	public void shiftChangeLogsTheNextUserInAndRemembersHim() {
		// These extras are the ones ShiftJobsTest's hand-over puts on its restart Intent; with
		// them login runs without any typing.
		Activity login = launch(LoginActivity.class, new Intent().putExtra("fromWher", 333)
				.putExtra("UERNAME", "A002").putExtra("PASSWORD", "123456"));
		assertEquals(MenuActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
		assertEquals("A002", prefs().getString("USER_NAME", ""));
		// The request header stored after login starts with the new user's id.
		assertTrue(prefs().getString("headparam", "").startsWith("Y;A002;"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		Activity login = typeAndLogin("A001", "654321");
		waitForToast();
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login starts nothing.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyUserNameIsNotSent() {
		// The empty name is caught on the device, so the server never records an online user.
		Activity login = typeAndLogin("", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().table("onlineUsers").isEmpty());
	}

	@Test
	public void thePasswordIsRememberedOnlyWhenAsked() {
		login("A002", "123456");
		Activity again = launch(LoginActivity.class, new Intent());
		assertEquals("A002", text(again, R.id.et_username));
		// The previous login remembered both fields, and they are filled in again.
		assertEquals("123456", text(again, R.id.et_pwd));

		((CheckBox) again.findViewById(R.id.savePasswordCB)).setChecked(false);
		again.findViewById(R.id.btn_login).performClick();
		waitForStarted(again);
		// With the box unchecked the stored password becomes empty; the default "x" tells an empty
		// value from a missing one.
		assertEquals("", prefs().getString("PASSWORD", "x"));
	}

	@Test
	public void newUserRegistersInTheOrgPickedAndLogsIn() {
		Activity login = launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.registerNewUser).performClick();
		Activity reg = launch(NewUserRegister.class, shadowOf(login).getNextStartedActivity());
		reg.findViewById(R.id.orgBtn).performClick();
		Intent toOrgs = shadowOf(reg).getNextStartedActivityForResult().intent;
		// The registration form needs the organisation table that the login screen fills
		// asynchronously, so the test waits for its first entry.
		final DatabaseHelper db = new DatabaseHelper(reg);// org_tab_in, filled by the login screen
		Stub.idleUntil(() -> !db.qryOrgIn().isEmpty() && !db.qryOrgIn().get(0).isEmpty());
		Activity orgs = launch(findOrgForInActivity.class, toOrgs);
		AdapterView<?> tree = (AdapterView<?>) orgs.findViewById(R.id.listview);
		tree.performItemClick(null, 0, 0);// 总公司 展开
		tree.performItemClick(null, 2, 2);// 西区项目部
		// The picker's result goes back to the form under the request code 101.
		shadowOf(reg).receiveResult(toOrgs, 101, shadowOf(orgs).getResultIntent());

		((EditText) reg.findViewById(R.id.registerNo)).setText("T001");
		((EditText) reg.findViewById(R.id.registerName)).setText("赵 敏");
		((EditText) reg.findViewById(R.id.registerPwd)).setText("abc#123");
		reg.findViewById(R.id.startBtn).performClick();
		waitForToast();
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
		// The new user is stored under the organisation picked in the tree.
		assertEquals("org3", row(server, "users", "empId", "T001").getString("empOrg"));
		assertEquals("赵 敏", row(server, "users", "empId", "T001").getString("empName"));

		// waitForToast only waits for a non-null toast, so the old one is cleared first.
		ShadowToast.reset();
		// Submitting the same number a second time is refused as already registered.
		reg.findViewById(R.id.startBtn).performClick();
		waitForToast();
		assertEquals("该工号已注册", ShadowToast.getTextOfLatestToast());

		login("T001", "abc#123");
		// Logging in as the new user stores the picked organisation's name.
		assertEquals("西区项目部", prefs().getString("orgName", ""));
	}

	// ---- side menu ----

	@Test
	public void changedPasswordReplacesTheOldOne() {
		Activity form = sideMenu(R.id.right_updpwd, UpdUserPwdActivity.class);
		// The form is prefilled with the signed-in user's id.
		assertEquals("A001", text(form, R.id.ext1));
		((EditText) form.findViewById(R.id.ext2)).setText("123456");
		((EditText) form.findViewById(R.id.ext3)).setText("n3w&pass");
		((EditText) form.findViewById(R.id.ext4)).setText("n3w&pass");
		form.findViewById(R.id.submitImgBtn).performClick();
		// A successful change returns to login and clears the stored password.
		Intent toLogin = waitForStarted(form);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals("", prefs().getString("PASSWORD", "x"));
		assertEquals("n3w&pass", row(server, "users", "empId", "A001").getString("password"));

		// The earlier toast is cleared so the wait below sees only the login's answer.
		ShadowToast.reset();
		typeAndLogin("A001", "123456");
		waitForToast();
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		login("A001", "n3w&pass");
	}

	@Test
	public void wrongOldPasswordIsRefused() {
		Activity form = sideMenu(R.id.right_updpwd, UpdUserPwdActivity.class);
		((EditText) form.findViewById(R.id.ext2)).setText("000000");
		((EditText) form.findViewById(R.id.ext3)).setText("n3wpass");
		((EditText) form.findViewById(R.id.ext4)).setText("n3wpass");
		form.findViewById(R.id.submitImgBtn).performClick();
		waitForToast();
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong old password leaves the stored one unchanged.
		assertEquals("123456", row(server, "users", "empId", "A001").getString("password"));
	}

	@Test
	public void feedbackIsSavedAndListedWithTheAnsweredOne() {
		Activity list = sideMenu(R.id.right_feedback, FaqListActivity.class);
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listview);
		// rows counts the list's data rows; one answered entry is seeded.
		Stub.idleUntil(() -> rows(rows) == 1);
		rows.performItemClick(null, 0, 0);
		Activity detail = launch(FaqDetailActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("夜班须在22:00前完成签到。", text(detail, R.id.answer));

		list.findViewById(R.id.save).performClick();
		// The form is started for a result, which later makes the list reload.
		Intent toForm = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity form = launch(FeedbackActivity.class, toForm);
		Spinner types = (Spinner) form.findViewById(R.id.faqsp);
		// The form is ready once all four feedback types are loaded; position 3 is sent as
		// askTypeId "3".
		Stub.idleUntil(() -> types.getCount() == 4);
		types.setSelection(3);
		// Idling runs the spinner's selection callback before save reads the type.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) form.findViewById(R.id.Txttitle)).setText("巡更点无法签到");
		((EditText) form.findViewById(R.id.Txtcontent)).setText("东门巡更点扫码失败");
		form.findViewById(R.id.save).performClick();
		// The form finishes with RESULT_OK once the server has stored the entry.
		Stub.idleUntil(() -> form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		JSONObject saved = row(server, "faqs", "title", "巡更点无法签到");
		assertEquals("A001", saved.getString("askEmp"));
		assertEquals("3", saved.getString("askTypeId"));

		// Handing RESULT_OK back makes the list reload and show the new entry beside the answered
		// one.
		shadowOf(list).receiveResult(toForm, Activity.RESULT_OK, null);
		Stub.idleUntil(() -> rows(rows) == 2);
	}

	@Test
	public void feedbackWithoutTypeIsRefused() {
		// Stub.signIn skips the login screen, since only the form is under test.
		Stub.signIn(server, "A001");
		Activity form = launch(FeedbackActivity.class, new Intent());
		Stub.idleUntil(() -> ((Spinner) form.findViewById(R.id.faqsp)).getCount() == 4);
		((EditText) form.findViewById(R.id.Txttitle)).setText("标题");
		form.findViewById(R.id.save).performClick();
		assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
		// The refused form sends nothing, and the table keeps only its seeded entry.
		assertEquals(1, server.store().table("faqs").size());
	}

	@Test
	public void helpListShowsTheSystemHelp() {
		Activity help = sideMenu(R.id.right_help, HelpListActivity.class);
		AdapterView<?> rows = (AdapterView<?>) help.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows(rows) == 2);
		// getChildAt(0) is the first row laid out on screen.
		assertEquals("登录与设置", text(rows.getChildAt(0), R.id.faqtitle));
	}

	@Test
	public void pushMessageIsReadAndTheListReloads() {
		Activity list = sideMenu(R.id.push_info, PushInfoListActivity.class);
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows(rows) == 2);
		// The sign marker is visible on an unread message.
		assertTrue(rows.getChildAt(0).findViewById(R.id.sign).isShown());
		rows.performItemClick(null, 0, 0);
		Intent toDetail = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity detail = launch(PushDetailActivity.class, toDetail);
		Stub.idleUntil(() -> text(detail, R.id.txt3).length() > 0);
		assertEquals("12月20日起开展年终安全检查，请各岗点做好准备。", text(detail, R.id.txt3));
		// Opening the detail marks the message read on the server and sets RESULT_OK.
		assertEquals("1", server.store().byId("clientNotifications", "cn1").getString("hasReaded"));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// The reload after RESULT_OK hides the unread marker.
		shadowOf(list).receiveResult(toDetail, Activity.RESULT_OK, null);
		Stub.idleUntil(() -> !rows.getChildAt(0).findViewById(R.id.sign).isShown());
	}

	@Test
	public void trafficPlanIsSetAndTheRestShown() {
		Activity traffic = sideMenu(R.id.traffic, com.calnevan.common.traffic.ShowTrafficMain.class);
		traffic.findViewById(R.id.setBtn).performClick();
		Dialog set = ShadowDialog.getLatestDialog();
		((EditText) set.findViewById(R.id.warnVal)).setText("100");
		set.findViewById(R.id.btn_dialog_query).performClick();
		// The figures are computed asynchronously; a g3Toval ending in " M" shows they are filled
		// in.
		Stub.idleUntil(() -> text(traffic, R.id.g3Toval).endsWith(" M"));
		assertEquals("套餐剩余：", text(traffic, R.id.tcsyHint));
		assertEquals("100 M", text(traffic, R.id.tcsy));
		// The limit entered in the dialog is kept in the default preferences and shown as the
		// plan's remainder.
		assertEquals("100", PreferenceManager.getDefaultSharedPreferences(traffic).getString("limit", ""));
	}

	/** 流量统计: the daily alarm's receiver stores the day's figures and sends the traffic log. */
	@Test
	public void dailyTrafficIsLoggedToTheServer() {
		Stub.signIn(server, "A001");
		// This broadcast action is the one the daily alarm sends; its receiver stores the day's
		// figures and posts them.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("SAVE_LIULIANG_EVERYDAY"));
		Stub.idleUntil(() -> !server.store().table("trafficLogs").isEmpty());
		assertEquals("A001", server.store().table("trafficLogs").get(0).getString("empId"));
		// Exactly one day's row is stored locally for the month.
		assertEquals(1, new DatabaseHelper(RuntimeEnvironment.getApplication()).selectToMonth().size());
	}

	@Test
	public void upgradeIsOfferedOnlyWhenTheServerHasANewerClient() {
		Activity menu = launch(MenuActivity.class, login("A001", "123456"));
		menu.findViewById(R.id.right_upgrade).performClick();
		// A ProgressDialog shows while the version is checked, so the wait skips it and stops at
		// the answer.
		Stub.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("当前已是最新版本(V1.0)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A stored version 2 entry is newer than the running client, so the second check offers
		// the upgrade.
		JSONObject v2 = new JSONObject();
		v2.put("versionCode", "2");
		v2.put("url", "/upload/client/tortadex-2.apk");
		server.store().insert("clientVersions", v2);
		// Resetting drops the first answer, so the wait below sees only the new dialog.
		ShadowAlertDialog.reset();
		menu.findViewById(R.id.right_upgrade).performClick();
		Stub.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void exitSignsOff() {
		Activity menu = launch(MenuActivity.class, login("A001", "123456"));
		// Logging in registers the user as online, and confirming exit signs them off on the
		// server.
		assertFalse(server.store().table("onlineUsers").isEmpty());
		menu.findViewById(R.id.right_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
		assertTrue(menu.isFinishing());
		Stub.idleUntil(() -> server.store().table("onlineUsers").isEmpty());
	}

	// ---- helpers ----

	private Activity typeAndLogin(String user, String pwd) {
		Activity login = launch(LoginActivity.class, new Intent());
		// Anything started while the screen launched is dropped, so callers see only what the
		// login click starts.
		shadowOf(login).clearNextStartedActivities();
		((EditText) login.findViewById(R.id.et_username)).setText(user);
		((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Logs in through the login screen; the intent it starts (MenuActivity). */
	private Intent login(String user, String pwd) {
		Intent menu = waitForStarted(typeAndLogin(user, pwd));
		// Every successful login leads to MenuActivity.
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		return menu;
	}

	/** Logs A001 in, opens the main menu and launches what its side-menu entry starts. */
	private <T extends Activity> T sideMenu(int entry, Class<T> type) {
		Activity menu = launch(MenuActivity.class, login("A001", "123456"));
		// The entry's click starts the screen, and its Intent must name the expected class before
		// it is launched.
		menu.findViewById(entry).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return launch(type, next);
	}

	/** Saves this host with the stand-in's port in the settings; the server address once they confirm. */
	private String ddns(String host) {
		// Clearing the dialogs makes the wait below end only on the confirmation dialog of this
		// submit, after which the base URL has been updated.
		ShadowDialog.reset();
		Activity set = launch(SettingActivity.class, new Intent());
		((EditText) set.findViewById(R.id.ext1)).setText(host);
		((EditText) set.findViewById(R.id.ext2)).setText(String.valueOf(server.getPort()));
		set.findViewById(R.id.submitImgBtn).performClick();
		Stub.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		return MarketAPI.getAPI_BASE_URL();
	}

	private static SharedPreferences prefs() {
		// The file where login keeps the user, password, request header and organisation.
		return RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", 0);
	}

	private static void waitForToast() {
		// Any toast ends the wait, so callers reset ShadowToast first when an earlier toast may
		// still be the latest.
		Stub.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}
}

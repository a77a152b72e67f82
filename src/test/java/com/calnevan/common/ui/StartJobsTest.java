package com.calnevan.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.service.GetAllOrgForIn;
import com.calnevan.net.MarketAPI;
import com.calnevan.stub.StubServer;
import com.calnevan.testing.Stub;
import com.tortadex.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start jobs (issue 11) against the server stand-in: settings, register, side-menu jobs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	private StubServer server;

	@Before
	public void signIn() {
		server = Stub.startSignedIn("A001");
	}

	@After
	public void stop() {
		server.stop();
	}

	// ---- side menu ----

	@Test
	public void feedbackIsSavedAndListedWithTheAnsweredOne() {
		Activity list = launch(FaqListActivity.class, new Intent());
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows(rows) == 1);
		rows.performItemClick(null, 0, 0);
		Activity detail = launch(FaqDetailActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("夜班须在22:00前完成签到。", text(detail, R.id.answer));

		list.findViewById(R.id.save).performClick();
		Intent toForm = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity form = launch(FeedbackActivity.class, toForm);
		Spinner types = (Spinner) form.findViewById(R.id.faqsp);
		Stub.idleUntil(() -> types.getCount() == 4);
		types.setSelection(3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) form.findViewById(R.id.Txttitle)).setText("巡更点无法签到");
		((EditText) form.findViewById(R.id.Txtcontent)).setText("东门巡更点扫码失败");
		form.findViewById(R.id.save).performClick();
		Stub.idleUntil(() -> form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		JSONObject saved = row("faqs", "title", "巡更点无法签到");
		assertEquals("A001", saved.getString("askEmp"));
		assertEquals("3", saved.getString("askTypeId"));

		shadowOf(list).receiveResult(toForm, Activity.RESULT_OK, null);
		Stub.idleUntil(() -> rows(rows) == 2);
	}

	@Test
	public void feedbackWithoutTypeIsRefused() {
		Activity form = launch(FeedbackActivity.class, new Intent());
		Stub.idleUntil(() -> ((Spinner) form.findViewById(R.id.faqsp)).getCount() == 4);
		((EditText) form.findViewById(R.id.Txttitle)).setText("标题");
		form.findViewById(R.id.save).performClick();
		assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.store().table("faqs").size());
	}

	@Test
	public void helpListShowsTheSystemHelp() {
		Activity help = launch(HelpListActivity.class, new Intent());
		AdapterView<?> rows = (AdapterView<?>) help.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows(rows) == 2);
		assertEquals("登录与设置", text(rows.getChildAt(0), R.id.faqtitle));
	}

	@Test
	public void pushMessageIsReadAndTheListReloads() {
		Activity list = launch(PushInfoListActivity.class, new Intent());
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listview);
		Stub.idleUntil(() -> rows(rows) == 2);
		assertTrue(rows.getChildAt(0).findViewById(R.id.sign).isShown());
		rows.performItemClick(null, 0, 0);
		Intent toDetail = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity detail = launch(PushDetailActivity.class, toDetail);
		Stub.idleUntil(() -> text(detail, R.id.content).length() > 0);
		assertEquals("12月20日起开展年终安全检查，请各岗点做好准备。", text(detail, R.id.content));
		assertEquals("1", server.store().byId("clientNotifications", "cn1").getString("hasReaded"));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		shadowOf(list).receiveResult(toDetail, Activity.RESULT_OK, null);
		Stub.idleUntil(() -> !rows.getChildAt(0).findViewById(R.id.sign).isShown());
	}

	// ---- before login ----

	@Test
	public void settingsSaveTheServerAddress() {
		MarketAPI.setAPI_BASE_URL("http://192.0.2.1:80");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		Activity set = launch(SettingActivity.class, new Intent());
		assertEquals("192.0.2.1", text(set, R.id.ext1));
		((EditText) set.findViewById(R.id.ext1)).setText("127.0.0.1");
		((EditText) set.findViewById(R.id.ext2)).setText(String.valueOf(server.getPort()));
		set.findViewById(R.id.submitImgBtn).performClick();
		String address = "http://127.0.0.1:" + server.getPort();
		assertEquals(address, PreferenceManager.getDefaultSharedPreferences(set).getString("address", ""));
		assertEquals(address, MarketAPI.getAPI_BASE_URL());
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void newUserRegistersInTheOrgPicked() {
		Activity reg = launch(NewUserRegister.class, new Intent());
		reg.findViewById(R.id.orgBtn).performClick();
		Intent toOrgs = shadowOf(reg).getNextStartedActivityForResult().intent;
		assertEquals(findOrgForInActivity.class.getName(), toOrgs.getComponent().getClassName());
		loadOrgsForIn();
		Activity orgs = launch(findOrgForInActivity.class, toOrgs);
		AdapterView<?> tree = (AdapterView<?>) orgs.findViewById(R.id.listview);
		tree.performItemClick(null, 0, 0);// 总公司 展开
		tree.performItemClick(null, 2, 2);// 西区项目部
		assertEquals(101, shadowOf(orgs).getResultCode());
		shadowOf(reg).receiveResult(toOrgs, 101, shadowOf(orgs).getResultIntent());

		((EditText) reg.findViewById(R.id.registerNo)).setText("T001");
		((EditText) reg.findViewById(R.id.registerName)).setText("赵敏");
		((EditText) reg.findViewById(R.id.registerPwd)).setText("abc123");
		reg.findViewById(R.id.startBtn).performClick();
		waitForToast();
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
		assertEquals("org3", row("users", "empId", "T001").getString("empOrg"));

		ShadowToast.reset();
		reg.findViewById(R.id.startBtn).performClick();
		waitForToast();
		assertEquals("该工号已注册", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	/** What LoginActivity's GetAllOrgForIn leaves in org_tab_in. */
	private static void loadOrgsForIn() {
		new GetAllOrgForIn(RuntimeEnvironment.getApplication()).start();
		final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		Stub.idleUntil(() -> !db.qryOrgIn().isEmpty() && !db.qryOrgIn().get(0).isEmpty());
	}

	private static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClassName(RuntimeEnvironment.getApplication(), type.getName())).setup().get();
	}

	/** The rows of a list without XListView's footer. */
	private static int rows(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		return a == null ? 0 : a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	private static void waitForToast() {
		Stub.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	private JSONObject row(String table, String key, String value) {
		for (JSONObject r : new ArrayList<JSONObject>(server.store().table(table))) {
			if (value.equals(r.getString(key))) {
				return r;
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}

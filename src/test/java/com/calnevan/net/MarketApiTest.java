/*
 * Checks the network layer without screens. Each MarketAPI call goes to StubServer and its result
 * lands in a listener that queues it; await idles the main looper until one entry has arrived.
 * Hand-made HTTP responses test how ApiResponseFactory turns error bodies into ErrorMsg. Menus,
 * orgs and dictionaries are loaded into DatabaseHelper as login would.
 */
package com.calnevan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.entity.DictItem;
import com.calnevan.common.entity.ErrorMsg;
import com.calnevan.common.entity.MenuInfo;
import com.calnevan.stub.StubServer;
import com.calnevan.testing.Stub;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The transport (MarketAPI → ApiAsyncTask → stand-in → listener), the error rule and the tables login fills. */
@RunWith(RobolectricTestRunner.class)
public class MarketApiTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private StubServer server;
	/**
	 * Filled from the main looper by the listener. Successes are stored as the result object and
	 * errors as a "status:info" string, so tests tell them apart by type.
	 */
	private final List<Object> answers = new ArrayList<Object>();

	private final ApiAsyncTask.ApiRequestListener listener = new ApiAsyncTask.ApiRequestListener() {
		@Override
		public void onSuccess(int method, Object obj) {
			answers.add(obj);
		}

		@Override
		public void onError(int method, int statusCode, String errorInfo) {
			answers.add(statusCode + ":" + errorInfo);
		}
	};

	@Before
	public void setUp() {
		server = Stub.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Object await() {
		Stub.idleUntil(() -> !answers.isEmpty());
		// Takes the oldest answer, so calls are matched in the order they were made.
		return answers.remove(0);
	}

	@Test
	public void loginAnswersTheUserAndAWrongPasswordComesBackThroughOnError() {
		MarketAPI.login(app, listener, "A001", "123456", "0");
		String reply = (String) await();
		// The reply is the failure message, so a mismatch prints what came back.
		assertTrue(reply, reply.contains("\"empName\":\"张伟\""));

		MarketAPI.login(app, listener, "A001", "wrong", "0");
		// A wrong password arrives through onError with status 401 and the server's message.
		assertEquals("401:用户名或密码错误", await());
	}

	@Test
	public void errorRuleTurnsErrorBodiesAndFalseStatusIntoErrorMsg() throws Exception {
		BasicHttpResponse list = new BasicHttpResponse(HttpVersion.HTTP_1_1, 500, "");
		list.setEntity(new StringEntity("{\"errorMsg\":\"没有权限\",\"errorCode\":403}", "UTF-8"));
		// A 500 whose body carries errorCode 403 yields an ErrorMsg with 403: the code comes from
		// the body, not the HTTP status.
		ErrorMsg error = (ErrorMsg) ApiResponseFactory.getResponse(app, MarketAPI.ACTION_MENU, list);
		assertEquals(403, error.getErrorCode());
		assertEquals("没有权限", error.getErrorMsg());

		BasicHttpResponse save = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "");
		save.setEntity(new StringEntity("{\"status\":false,\"msg\":\"保存失败\"}", "UTF-8"));
		// A 200 whose body has status false still becomes an ErrorMsg, with code 0 and the msg
		// text.
		error = (ErrorMsg) ApiResponseFactory.getResponse(app, MarketAPI.ACTION_SEND_SUPERVISION_ORDER, save);
		assertEquals(0, error.getErrorCode());
		assertEquals("保存失败", error.getErrorMsg());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void menusOrgsAndDictsFillTheTablesAsLoginDoes() {
		// Menus require a signed-in header, so the preferences are written first.
		Stub.signIn(server, "A001");
		DatabaseHelper db = new DatabaseHelper(app);

		MarketAPI.getSysmenu(app, listener, "u1");
		// For the menu action the listener receives a List of MenuInfo.
		db.createMenuTab((List<MenuInfo>) await());
		List<MenuInfo> tabs = db.getMenuByLevel(new String[] { "1" });
		// Five level-1 menus; the first must have children.
		assertEquals(5, tabs.size());
		assertFalse(db.getSecondMenuByparentName(new String[] { tabs.get(0).getMenuName() }).isEmpty());

		Stub.loadOrgs();
		assertEquals("安保服务总公司", db.qryOrg().get(0).get(0).getOutlineTitle());

		MarketAPI.getAttendType(app, listener);
		db.insertDicts((ArrayList<DictItem>) await());
		assertEquals("上班签到", db.findDictsByDictCode("ATTENDANCE_TYPE").get(0).getItemName());
	}
}

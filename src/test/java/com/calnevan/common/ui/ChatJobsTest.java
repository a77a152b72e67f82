/*
 * Robolectric tests that drive the contacts, employee picker, forum, personal chat and
 * organisation chat screens against a StubServer. Each test starts a fresh signed-in account and
 * stops the server afterwards. Tests launch activities and idle the main looper with
 * Stub.idleUntil until list rows or toasts appear. They check both what the screens show and the
 * chats the server stored. Helpers read row captions from adapter views and leave the load-more
 * footer out of row counts.
 */
package com.calnevan.common.ui;

import static com.calnevan.testing.Stub.last;
import static com.calnevan.testing.Stub.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnevan.common.entity.DutyRecordModel;
import com.calnevan.common.entity.Emp;
import com.calnevan.stub.StubServer;
import com.calnevan.testing.Stub;
import com.tortadex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The contacts and company chat jobs against the server stand-in, each from its menu entry. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	private StubServer server;

	@Before
	public void signIn() {
		// A fresh signed-in server per test keeps chats stored by one test from showing up in
		// another.
		server = Stub.startSignedIn("A001");
	}

	@After
	public void stop() {
		server.stop();
	}

	// ---- 通讯录 ----

	@Test
	public void contactsFilterByNameOpensThatColleague() {
		ContactsIndexActivity index = launch(ContactsIndexActivity.class, new Intent());
		ListView list = (ListView) index.findViewById(R.id.listview_ts);
		// Rows load asynchronously, so the test idles until the adapter holds data rows.
		waitForRows(list);
		assertTrue(captions(list).containsAll(Arrays.asList("张伟", "王强", "李娜")));

		((EditText) index.findViewById(R.id.filter_edit)).setText("王");
		// One character of filter leaves a single matching colleague, so position 0 is that
		// colleague.
		assertEquals("[王强]", captions(list).toString());
		// The click passes no view, so the screen has to find the colleague by position alone; the
		// detail intent carries the whole Emp.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(index).getNextStartedActivity();
		assertEquals(EmpDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("A002", ((Emp) detail.getSerializableExtra("emp")).getEmpId());
	}

	/** 选择员工, the picker that car, meeting, data filing, training, attendance and patrol jobs open. */
	@Test
	public void employeePickerReturnsTheFilteredColleague() {
		EmpListActivity picker = launch(EmpListActivity.class, new Intent());
		ListView list = (ListView) picker.findViewById(R.id.listview);
		waitForRows(list);
		((EditText) picker.findViewById(R.id.filter_edit)).setText("王");
		assertEquals(1, rows(list));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Choosing a row sets result code 1 and returns the id as the empId extra.
		assertEquals(1, shadowOf(picker).getResultCode());
		assertEquals("A002", shadowOf(picker).getResultIntent().getStringExtra("empId"));
	}

	@Test
	public void contactsOrgTreeOpensTheOrgsMembersToCallAndMessage() {
		Stub.loadOrgs();
		ContactsIndexActivity index = launch(ContactsIndexActivity.class, new Intent());
		waitForRows((ListView) index.findViewById(R.id.listview_ts));
		// title2 switches the screen to the organisation tree list.
		index.findViewById(R.id.title2).performClick();
		ListView tree = (ListView) index.findViewById(R.id.listview_bm);
		// The first click expands the root, so the tree then lists the root and its three child
		// organisations; the next click, at position 1, opens the first child's members.
		tree.performItemClick(null, 0, 0);
		assertEquals("[安保服务总公司, 东区项目部, 西区项目部, 南区项目部]", captions(tree).toString());
		tree.performItemClick(null, 1, 1);
		Intent byOrg = shadowOf(index).getNextStartedActivity();
		assertEquals("org2", byOrg.getStringExtra("orgId"));

		FindByOrgActivity members = launch(FindByOrgActivity.class, byOrg);
		ListView list = (ListView) members.findViewById(R.id.listview_ts);
		waitForRows(list);
		List<String> names = captions(list);
		// Only members of the chosen organisation are listed.
		assertTrue(names.contains("张伟") && names.contains("王强") && !names.contains("李娜"));

		View row = list.getAdapter().getView(names.indexOf("王强"), null, list);
		// The icon handlers are called directly with views from a freshly built row; each starts a
		// dial or SENDTO intent for that member's number.
		members.onPhoneImgClick(row.findViewById(R.id.txl_phone_img));
		assertEquals("tel:13800000002", shadowOf(members).getNextStartedActivity().getDataString());
		members.onMsgImgClick(row.findViewById(R.id.txl_msg_img));
		Intent sms = shadowOf(members).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000002", sms.getDataString());

		((EditText) members.findViewById(R.id.filter_edit)).setText("王");
		list.performItemClick(null, 0, 0);
		assertEquals("王强", ((Emp) shadowOf(members).getNextStartedActivity().getSerializableExtra("emp")).getEmpName());
	}

	@Test
	public void contactsServerErrorIsShown() {
		// Blanking the stored header parameter makes the server reject the request, and the screen
		// must show the server's sign-in error as a toast.
		RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", 0).edit().putString("headparam", "").commit();
		launch(ContactsIndexActivity.class, new Intent());
		waitForToast();
		assertEquals("用户未登录或用户名、密码错误，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	// ---- 公司论坛 ----

	@Test
	public void forumShowsTheOpenChannelAndSendsAMessage() {
		// Channel 0 with no dates opens the forum for the open channel, named in the status extra.
		Intent search = search(0, "", "");
		assertEquals("开放", search.getStringExtra("status"));
		CompanyChatForAllActivity forum = launch(CompanyChatForAllActivity.class, search);
		ListView list = (ListView) forum.findViewById(R.id.listview101);
		waitForRows(list);
		assertEquals("[收到，东门岗点已安排, 本周六进行消防演练，请各岗点做好准备]", captions(list).toString());

		send(forum, "今晚十点巡查");
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The stored chat carries the channel's auth type and the sender's name; the new message
		// shows first and right-aligned.
		JSONObject saved = last(server, "chats");
		assertEquals("开放", saved.getString("authTypeName"));
		assertEquals("张伟", saved.getString("createEmp"));
		assertEquals("今晚十点巡查", captions(list).get(0));
		assertTrue(mine(list, 0));

		// 点消息打开详情界面，详情界面读取 "DutyRecordModel"
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(forum).getNextStartedActivity();
		assertEquals("今晚十点巡查", ((DutyRecordModel) detail.getSerializableExtra("DutyRecordModel")).getDutyDesc());
		// Launching the detail screen with that same intent checks that the description reaches
		// its text view.
		Activity shown = launch(DutyRecordDetailActivity.class, detail);
		assertEquals("今晚十点巡查", ((TextView) shown.findViewById(R.id.descTxt)).getText().toString());
	}

	@Test
	public void forumDateRangeFiltersTheChannel() {
		// A one-day range in channel 1 leaves a single organisation message.
		CompanyChatForAllActivity org = launch(CompanyChatForAllActivity.class, search(1, "2024-05-07", "2024-05-07"));
		ListView list = (ListView) org.findViewById(R.id.listview101);
		waitForRows(list);
		assertEquals("[东区项目部本月例会改到周五下午]", captions(list).toString());

		// A start date alone in channel 0 matches nothing, so the empty-result text is shown
		// instead of rows.
		CompanyChatForAllActivity none = launch(CompanyChatForAllActivity.class, search(0, "2024-05-07", ""));
		TextView info = (TextView) none.findViewById(R.id.info1111);
		Stub.idleUntil(() -> info.getVisibility() == View.VISIBLE);
		assertEquals("暂无相关数据", info.getText().toString());
	}

	@Test
	public void forumSendAfterLoadingMoreShowsTheFirstPageAgain() {
		// Adds ten open-channel chats; with the two already stored the forum holds twelve, a first
		// page of ten plus two more after onLoadMore.
		for (int i = 10; i < 20; i++) {
			JSONObject c = new JSONObject();
			c.put("authTypeName", "开放");
			c.put("content", "通知" + i);
			c.put("createTime", "2024-04-" + i + " 08:00:00");
			server.store().insert("chats", c);
		}
		CompanyChatForAllActivity forum = launch(CompanyChatForAllActivity.class, search(0, "", ""));
		ListView list = (ListView) forum.findViewById(R.id.listview101);
		waitForRows(list);
		forum.onLoadMore();
		Stub.idleUntil(() -> rows(list) == 12);
		// Sending reloads from the first page, so the list drops back from twelve rows to ten with
		// the new message first.
		send(forum, "最新消息");
		assertEquals(10, rows(list));
		assertEquals("最新消息", captions(list).get(0));
	}

	@Test
	public void forumEmptyMessageIsRefused() {
		CompanyChatForAllActivity forum = launch(CompanyChatForAllActivity.class, search(0, "", ""));
		waitForRows((ListView) forum.findViewById(R.id.listview101));
		// An empty send before anything is typed is refused with a toast and stores nothing.
		sendEmpty(forum);
		ListView list = (ListView) forum.findViewById(R.id.listview101);
		send(forum, "今晚十点巡查");
		sendEmpty(forum); // the message sent before is not posted again
		int shown = rows(list);
		sendEmpty(forum); // the stored rows replace the list, not grow it
		assertEquals(shown, rows(list));
	}

	@Test
	public void personalChatWithAColleague() {
		CompanyChatActivity chat = launch(CompanyChatActivity.class, new Intent());
		chat.findViewById(R.id.privateBtn).performClick();
		// The private button starts the colleague picker, and the intent it started is launched
		// directly.
		EmpListForChatActivity pick = launch(EmpListForChatActivity.class, shadowOf(chat).getNextStartedActivity());
		ListView emps = (ListView) pick.findViewById(R.id.listview);
		waitForRows(emps);
		int pos = -1;
		// Scans the rows by their Name text; pos ends on the last match.
		for (int i = 0; i < rows(emps); i++) {
			if (((TextView) emps.getAdapter().getView(i, null, emps).findViewById(R.id.Name)).getText().toString().equals("王强")) {
				pos = i;
			}
		}
		emps.performItemClick(emps.getAdapter().getView(pos, null, emps), pos, pos);
		Intent started = shadowOf(pick).getNextStartedActivity();
		assertEquals("A002", started.getStringExtra("empId"));

		ChatPersonalActivity personal = launch(ChatPersonalActivity.class, started);
		ListView list = (ListView) personal.findViewById(R.id.listview101);
		waitForRows(list);
		// 只显示自己收发的个人消息
		assertEquals("[明天早班和你换一下可以吗]", captions(list).toString());
		// The colleague's incoming message is not right-aligned.
		assertFalse(mine(list, 0));

		send(personal, "可以");
		JSONObject saved = last(server, "chats");
		// The target id and name come from the colleague chosen in the picker.
		assertEquals("A002", saved.getString("sendTarget"));
		assertEquals("王强", saved.getString("sendTargetName"));
		assertEquals("[可以, 明天早班和你换一下可以吗]", captions(list).toString());
		sendEmpty(personal);
	}

	@Test
	public void orgChatWithAPickedOrganisation() {
		Stub.loadOrgs();
		CompanyChatActivity chat = launch(CompanyChatActivity.class, new Intent());
		chat.findViewById(R.id.orgchatBtn).performClick();
		FindOrgForChatActivity pick = launch(FindOrgForChatActivity.class, shadowOf(chat).getNextStartedActivity());
		ListView tree = (ListView) pick.findViewById(R.id.listview);
		// Expands the root at 0, then picks the organisation at 1, which opens its chat directly.
		tree.performItemClick(null, 0, 0);
		tree.performItemClick(null, 1, 1);
		Intent started = shadowOf(pick).getNextStartedActivity();
		assertEquals(ChatForOrganizationActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("东区项目部", started.getStringExtra("orgName"));

		ChatForOrganizationActivity org = launch(ChatForOrganizationActivity.class, started);
		ListView list = (ListView) org.findViewById(R.id.listview101);
		waitForRows(list);
		assertEquals("[东区项目部本月例会改到周五下午]", captions(list).toString());

		send(org, "东门今晚加强巡逻");
		JSONObject saved = last(server, "chats");
		// The stored chat names the organisation by id and uses the authorised-org auth type.
		assertEquals("org2", saved.getString("orgData"));
		assertEquals("授权机构", saved.getString("authTypeName"));
		assertEquals("[东门今晚加强巡逻, 东区项目部本月例会改到周五下午]", captions(list).toString());
		sendEmpty(org);
	}

	// ---- helpers ----

	/** 论坛首页：选频道和日期后查询，返回它启动论坛列表的 Intent。 */
	private Intent search(int channel, String from, String to) {
		// Each search builds a fresh home screen; the spinner's listener is called directly, with
		// the channel as both position and id.
		CompanyChatActivity chat = launch(CompanyChatActivity.class, new Intent());
		Spinner spinner = (Spinner) chat.findViewById(R.id.messageV1);
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, channel, channel);
		((EditText) chat.findViewById(R.id.startDate)).setText(from);
		((EditText) chat.findViewById(R.id.deadLineV1)).setText(to);
		chat.findViewById(R.id.searchBTN).performClick();
		return shadowOf(chat).getNextStartedActivity();
	}

	private void send(Activity chat, String text) {
		ListView list = (ListView) chat.findViewById(R.id.listview101);
		((EditText) chat.findViewById(R.id.chat_editmessage)).setText(text);
		chat.findViewById(R.id.chat_send).performClick();
		// Waits until the reloaded list shows the sent text.
		Stub.idleUntil(() -> captions(list).contains(text));
	}

	/** An empty send is refused by the server and adds no message. */
	private void sendEmpty(Activity chat) {
		// Counts stored chats first so the check below can prove the refusal added none.
		int before = server.store().table("chats").size();
		((EditText) chat.findViewById(R.id.chat_editmessage)).setText("");
		// Resetting first makes waitForToast wait for this send's toast rather than an earlier
		// one.
		ShadowToast.reset();
		chat.findViewById(R.id.chat_send).performClick();
		waitForToast();
		assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.store().table("chats").size());
	}

	private static int rows(ListView list) {
		// Footer rows such as the load-more footer are not data; a list with no adapter yet counts
		// as zero.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static void waitForRows(final ListView list) {
		Stub.idleUntil(() -> rows(list) > 0);
	}

	private static void waitForToast() {
		Stub.idleUntil(() -> ShadowToast.shownToastCount() > 0);
	}

	/** Each row's main text: name, org or message content. */
	private static List<String> captions(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			// Builds each row fresh from the adapter instead of reading on-screen children, so
			// rows that are off screen count too.
			View row = list.getAdapter().getView(i, null, list);
			// The first id found wins: message text, then a name, then the org tree's text; a row
			// with none of them adds no caption.
			int[] ids = { R.id.tv_chatcontent, R.id.name, R.id.text };
			for (int id : ids) {
				if (row.findViewById(id) != null) {
					out.add(((TextView) row.findViewById(id)).getText().toString());
					break;
				}
			}
		}
		return out;
	}

	/** 自己发的消息靠右显示 */
	private static boolean mine(ListView list, int pos) {
		LinearLayout row = (LinearLayout) list.getAdapter().getView(pos, null, list);
		// Masking off the vertical bits means RIGHT combined with CENTER_VERTICAL still counts as
		// the user's own message.
		return (row.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
	}
}

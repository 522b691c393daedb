/*
 * Drives the chat screens under Robolectric: the conversation list with names fetched from the
 * test shop server, one conversation sending text, the older contact list, and MainActivity's
 * hot-goods button. Messages are injected through the IMManager singleton with send, conversations
 * and rows are looked up by target id with find and row, and await polls conditions that depend on
 * background requests. ChatRulesTest reuses these static helpers and ME. Listeners are cleared
 * before and after each test because the IMManager instance outlives the activities.
 */
package com.zaldelio.jujuxia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yzxIM.IMManager;
import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.data.db.SingleChat;
import com.zaldelio.jujuxia.LianXiRenActivity;
import com.zaldelio.jujuxia.MainActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;

/** 消息：会话列表、一个会话、旧的联系人列表、MainActivity 的热卖数据。 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}
	/**
	 * A message whose sender equals ME is marked as sent by this user, so it carries no unread
	 * count.
	 */
	static final String ME = "13700000021";

	@BeforeClass
	public static void server() throws Exception {
		// Started once per class; every test here reads names or goods from this server.
		server.ShopServer.start();
	}

	/** 之前的界面不再收到 IM 回调 */
	@Before
	@After
	public void noListeners() {
		// Clearing the callbacks on both sides of each test stops an activity from an earlier test
		// from reacting to this test's messages.
		IMManager.getInstance(app()).setConversationListener(null);
		IMManager.getInstance(app()).setSendMsgListener(null);
	}

	/** 会话列表：名字和头像来自服务端，显示最后一条消息、无未读；点一行打开会话。 */
	@Test
	public void listShowsNamesAndOpensConversation() throws Exception {
		CommonUtil.setLoginToken(app(), "token-21");
		send("013800000003", ME, "你好");
		send("813900000102", ME, "老王在吗");
		Activity a = Robolectric.buildActivity(ChatFragment.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lv_lxr);
		// Conversation titles are filled in asynchronously from the store info endpoint, so the
		// test waits for the first name.
		await(() -> "文新小店".equals(find("013800000003").getConversationTitle()));
		assertTrue(server.ShopServer.secure("/api/nearbystore/info"));
		assertEquals("老王包子铺", find("813900000102").getConversationTitle());
		// The conversation's draft field carries the avatar image address returned by the server.
		assertEquals("http://api.shop.example/img/store_3.png", find("013800000003").getDraftMsg());
		View row = row(lv, "013800000003");
		assertEquals("文新小店", ((TextView) row.findViewById(R.id.tv_lxr_name)).getText().toString());
		assertEquals("你好", ((TextView) row.findViewById(R.id.tv_lxr_neirong)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.tv_lxr_count).getVisibility());
		row.performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(XiaoxiActivity.class.getName(), open.getComponent().getClassName());
		// The row click passes the whole ConversationInfo as a serializable extra to the
		// conversation screen.
		assertEquals("013800000003", ((ConversationInfo) open.getSerializableExtra("conversationInfo")).getTargetId());
	}

	/** 一个会话：标题和消息，发送文字后列表多一条、会话里有这条、会话列表收到刷新广播。 */
	@Test
	public void conversationSendsText() throws Exception {
		CommonUtil.setphone(app(), ME);
		send("813900000101", ME, "老板好");
		Intent in = new Intent(app(), XiaoxiActivity.class).putExtra("conversationInfo", find("813900000101"));
		Activity a = Robolectric.buildActivity(XiaoxiActivity.class, in).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_liaotian);
		assertEquals("813900000101", ((TextView) a.findViewById(R.id.tv_xiaoxi_name)).getText().toString());
		// The count is taken before sending so the new message is expected at index before.
		int before = lv.getAdapter().getCount();
		((EditText) a.findViewById(R.id.ed_xiaoxi_sr)).setText("有苹果吗");
		a.findViewById(R.id.tv_xiaoxi_fs).performClick();
		assertEquals(before + 1, lv.getAdapter().getCount());
		assertEquals("有苹果吗", ((TextView) lv.getAdapter().getView(before, null, lv)
				.findViewById(R.id.tv_item_message)).getText().toString());
		// View type 1 is what the adapter gives the message just sent by this user.
		assertEquals(1, lv.getAdapter().getItemViewType(before));
		assertEquals("有苹果吗", find("813900000101").getLastestMessages(0, 1).get(0).getContent());
		assertEquals("", ((EditText) a.findViewById(R.id.ed_xiaoxi_sr)).getText().toString());
		boolean sent = false;
		for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// The conversation list learns of the new message through this broadcast action.
			sent |= "action.updateconverstion".equals(b.getAction());
		}
		assertTrue(sent);
	}

	/** 旧的联系人列表列出同样的会话。 */
	@Test
	public void contactListShowsConversations() throws Exception {
		send("013800000004", ME, "在吗");
		Activity a = Robolectric.buildActivity(LianXiRenActivity.class).setup().get();
		assertEquals(IMManager.getInstance(app()).getConversationList().size(),
				((ListView) a.findViewById(R.id.lv_lxr)).getAdapter().getCount());
	}

	/** MainActivity：按钮取 1 号小店的热卖商品，取到后显示这一次的数据。 */
	@Test
	public void mainActivityLoadsHotGoods() throws Exception {
		final Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView tv = (TextView) a.findViewById(R.id.main_tv);
		a.findViewById(R.id.get_net_content).performClick();
		// The button shows a progress dialog during the request; its closing marks the data as
		// shown.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(tv.getText().toString().contains("old_price"));
	}

	static void send(String target, String sender, String text) {
		ChatMessage m = new SingleChat();
		m.setTargetId(target);
		m.setSenderId(sender);
		m.setMsgType(MSGTYPE.MSG_DATA_TEXT);
		m.setContent(text);
		// Only messages from ME are marked as this user's own, so messages from any other sender
		// count as unread.
		m.setFromMyself(ME.equals(sender));
		// The message must be accepted; idling then runs the listener callbacks posted to the main
		// thread.
		assertTrue(IMManager.getInstance(app()).sendmessage(m));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ConversationInfo find(String target) {
		for (ConversationInfo c : IMManager.getInstance(app()).getConversationList()) {
			if (c.getTargetId().equals(target)) {
				return c;
			}
		}
		// Returns null when no conversation has this target id, which the delete tests rely on.
		return null;
	}

	/** 列表里该会话的一行 */
	static View row(ListView lv, String target) {
		// A fresh view is built with a null convertView, so the row is independent of what the
		// list currently shows, and clicks on it still run the adapter's listeners.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((ConversationInfo) lv.getAdapter().getItem(i)).getTargetId().equals(target)) {
				return lv.getAdapter().getView(i, null, lv);
			}
		}
		return null;
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Up to 200 rounds, each advancing the main looper by 10 ms and sleeping 50 ms of real
		// time so background requests can finish, about 10 seconds of real time in total.
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(50);
		}
		// The condition is checked once more so a timeout fails with a clear message.
		assertTrue("timed out", done.call());
	}
}

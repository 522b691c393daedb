/*
 * Checks the chat rules on top of ChatJobsTest's helpers: pinning puts a conversation first, the
 * long-press dialog acts on the pressed conversation even after the list moves, a hold shows only
 * the dialog, unread counts follow incoming messages and opening a conversation, new conversations
 * get their names, and the store-info signature is tied to the current day. Messages from a sender
 * other than ME arrive as unread from the other side. longPress calls the row's long-click
 * listener directly, while one test sends real touch events. Pins set during a test are undone so
 * the shared IMManager state does not leak into other tests.
 */
package com.zaldelio.jujuxia.chat;

import static com.zaldelio.jujuxia.chat.ChatJobsTest.ME;
import static com.zaldelio.jujuxia.chat.ChatJobsTest.app;
import static com.zaldelio.jujuxia.chat.ChatJobsTest.await;
import static com.zaldelio.jujuxia.chat.ChatJobsTest.find;
import static com.zaldelio.jujuxia.chat.ChatJobsTest.row;
import static com.zaldelio.jujuxia.chat.ChatJobsTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yzxIM.IMManager;
import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.LianXiRenActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.my.AccountTesting;

/** 消息的规则：置顶的排在最前、未读数随新消息变化、打开会话及删除、收到新会话取名字、签名校验。 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

	@BeforeClass
	public static void server() throws Exception {
		// The shop server supplies the store names these tests expect.
		server.ShopServer.start();
	}

	/** 之前的界面不再收到 IM 回调 */
	@Before
	@After
	public void noListeners() {
		// The IM singleton outlives activities, so listeners from an earlier test are dropped
		// before and after each test.
		IMManager.getInstance(app()).setConversationListener(null);
		IMManager.getInstance(app()).setSendMsgListener(null);
	}

	/** 长按置顶后该会话排第一并着色，再长按取消置顶。 */
	@Test
	public void pinPutsConversationFirst() throws Exception {
		send("013800000005", ME, "早");
		// The short pause makes the second conversation newer so it sorts ahead, and the pinned
		// one has to move up to be first.
		Thread.sleep(5);
		send("813900000201", ME, "订花");
		Activity a = Robolectric.buildActivity(ChatFragment.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_lxr);
		assertFalse(lv.getAdapter().getItem(0) == find("013800000005"));
		longPress(row(lv, "013800000005"));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("置顶聊天", ((TextView) d.findViewById(R.id.dialog_tv1)).getText().toString());
		d.findViewById(R.id.dialog_tv1).performClick();
		assertTrue(lv.getAdapter().getItem(0) == find("013800000005"));
		// A pinned row is drawn on a light grey background.
		assertEquals(Color.parseColor("#f0f0f0"),
				((ColorDrawable) lv.getAdapter().getView(0, null, lv).getBackground()).getColor());
		longPress(lv.getAdapter().getView(0, null, lv));
		d = ShadowDialog.getLatestDialog();
		assertEquals("取消置顶", ((TextView) d.findViewById(R.id.dialog_tv1)).getText().toString());
		d.findViewById(R.id.dialog_tv1).performClick();
		// Unpinning also leaves the shared conversation unpinned for later tests.
		assertFalse(find("013800000005").getIsTop());
	}

	/** 对话框开着时来了新会话、行的位置变了：删除和置顶的仍是长按的那个会话 */
	@Test
	public void dialogActsOnThePressedConversationAfterTheListMoves() throws Exception {
		send("013800000006", ME, "买米");
		Thread.sleep(5);
		send("813900000202", ME, "修鞋");
		Activity a = Robolectric.buildActivity(ChatFragment.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_lxr);
		longPress(row(lv, "013800000006"));
		// A message from the other side opens a new conversation while the dialog is showing,
		// shifting row positions.
		send("813900000203", "13900000203", "开张了");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The long-pressed conversation must be the one deleted, while its neighbour remains.
		assertNull(row(lv, "013800000006"));
		assertNotNull(row(lv, "813900000202"));

		longPress(row(lv, "813900000202"));
		send("813900000204", "13900000204", "新到货");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv1).performClick();
		// Flags are read and reset before asserting so a failing assertion does not leave pins
		// behind.
		boolean pinned = find("813900000202").getIsTop(), other = find("813900000203").getIsTop();
		find("813900000202").setIsTop(false);
		find("813900000203").setIsTop(false);
		assertTrue(pinned);
		assertFalse(other);
	}

	/** 按住一行不放：只弹出对话框，不同时打开会话 */
	@Test
	public void holdingARowOnlyShowsTheDialog() throws Exception {
		send("813900000205", ME, "在吗");
		Activity a = Robolectric.buildActivity(ChatFragment.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_lxr);
		// Background loading must finish so that child 0 exists as a drawn row.
		AccountTesting.awaitTasks();
		View rl = lv.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		rl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Holding one second passes the long-press timeout before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		rl.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("置顶聊天", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv1)).getText().toString());
		// Lifting after a long press must not also count as a click that opens the conversation.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** 列表不在前台时来了新会话：回到列表时它画了出来 */
	@Test
	public void resumingShowsConversationsThatCameMeanwhile() throws Exception {
		ActivityController<ChatFragment> chat = Robolectric.buildActivity(ChatFragment.class).setup();
		ListView lv = (ListView) chat.get().findViewById(R.id.lv_lxr);
		chat.pause();
		// Another screen built while the list is paused may take the IM listeners, so the list has
		// to reload on resume.
		Robolectric.buildActivity(LianXiRenActivity.class).setup();
		send("813900000206", ME, "订桌");
		chat.resume();
		assertEquals(IMManager.getInstance(app()).getConversationList().size(), lv.getCount());
	}

	/** 列表打开后对方发来新会话：出现在列表里，未读数随消息增加；删除后它不在了并发出广播。 */
	@Test
	public void unreadCountFollowsMessagesAndDelete() throws Exception {
		Activity a = Robolectric.buildActivity(ChatFragment.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_lxr);
		// Sent from the other side, so it counts as unread.
		send("813900000104", "13900000104", "烧烤好了");
		TextView count = (TextView) row(lv, "813900000104").findViewById(R.id.tv_lxr_count);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("1", count.getText().toString());
		send("813900000104", "13900000104", "来拿吧");
		// The second message raises the count to 2 and becomes the row's last message.
		assertEquals("2", ((TextView) row(lv, "813900000104").findViewById(R.id.tv_lxr_count)).getText().toString());
		assertEquals("来拿吧", ((TextView) row(lv, "813900000104").findViewById(R.id.tv_lxr_neirong)).getText().toString());

		longPress(row(lv, "813900000104"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv2).performClick();
		assertNull(find("813900000104"));
		assertNull(row(lv, "813900000104"));
		boolean sent = false;
		for (Intent b : shadowOf(a.getApplication()).getBroadcastIntents()) {
			// The delete action must send this broadcast.
			sent |= "zzzxxxccc".equals(b.getAction());
		}
		assertTrue(sent);
	}

	/** 打开会话就已读：会话列表这一行和首页头部的未读数都减下去。 */
	@Test
	public void openingAConversationReadsIt() throws Exception {
		AccountTesting.login(ME);
		ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
		TextView header = (TextView) home.get().findViewById(R.id.tV_liaotian_count);
		// Other conversations may already be unread, so the header is compared with its earlier
		// value.
		int before = Integer.parseInt(header.getText().toString());
		for (String text : new String[] { "到货了", "有鸡蛋", "快来拿" }) {
			send("013800000002", "13800000002", text);
		}
		// The header recounts on resume, rising by the 3 messages just received.
		home.pause().resume();
		assertEquals(before + 3, Integer.parseInt(header.getText().toString()));

		ActivityController<ChatFragment> chat = Robolectric.buildActivity(ChatFragment.class).setup();
		ListView lv = (ListView) chat.get().findViewById(R.id.lv_lxr);
		assertEquals("3", ((TextView) row(lv, "013800000002").findViewById(R.id.tv_lxr_count)).getText().toString());
		row(lv, "013800000002").performClick();
		// Building the conversation screen from the captured intent is what marks its messages
		// read.
		Robolectric.buildActivity(XiaoxiActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup();
		chat.pause().resume();
		assertEquals(View.GONE, row(lv, "013800000002").findViewById(R.id.tv_lxr_count).getVisibility());
		home.pause().resume();
		// After reading, the header is back to its earlier value.
		assertEquals(before, Integer.parseInt(header.getText().toString()));
	}

	/** 列表开着时对方发来新会话：收到消息的监听取来对方的名字。 */
	@Test
	public void newConversationFromTheOtherSideGetsItsName() throws Exception {
		Activity a = Robolectric.buildActivity(ChatFragment.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_lxr);
		// Waiting for the loading dialog to close means the list's listener is in place before the
		// message arrives.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		send("813900000103", "13900000103", "今天休息");
		await(() -> "川味小馆".equals(((TextView) row(lv, "813900000103").findViewById(R.id.tv_lxr_name)).getText()
				.toString()));
	}

	/** 服务端只认今天的签名：列表用的签名取到名字，昨天的签名被拒。 */
	@Test
	public void signMustBeToday() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		// Yesterday is now minus 86400000 ms, 24 hours, formatted with the same yyyyMMdd pattern
		// as today.
		String today = f.format(new Date()), yesterday = f.format(new Date(System.currentTimeMillis() - 86400000L));
		// The signature is the MD5, from ChatFragment, of the constant prefix followed by the
		// formatted date; code 0000 is the success answer.
		JSONObject ok = info(ChatFragment.md5("SIGN_KEY_PLACEHOLDER" + today));
		assertEquals("0000", ok.getString("code"));
		assertEquals("翠苑小店", ok.getJSONObject("data").getJSONObject("013800000001").getString("name"));
		assertFalse("0000".equals(info(ChatFragment.md5("SIGN_KEY_PLACEHOLDER" + yesterday)).getString("code")));
	}

	private static void longPress(View row) {
		// Calling the listener directly through the shadow skips touch timing.
		shadowOf(row).getOnLongClickListener().onLongClick(row);
	}

	private static JSONObject info(String sign) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		// The phone value is sent with single quotes around it.
		m.put("phone", "'013800000001'");
		m.put("sign", sign);
		return new JSONObject(new HttpGetJsonData(app(), m, "http://open.shop.example/api/nearbystore/info").mHttpPostData());
	}
}

/*
 * Opens HomePageActivity with store 1 saved and checks the home tab once background loads finish:
 * the store name in the header, the notice, three goods lists, the nearby-merchant list, and which
 * screen or tab each entry leads to. Another test counts unread chat messages through IMManager
 * across a pause/resume and a broadcast, and store state 2 sends the user straight to the
 * paused-store screen. Started screens are read from the shadow's queue of started intents, each
 * read taking the next one.
 */
package com.zaldelio.jujuxia.home;

import static com.zaldelio.jujuxia.home.GoodsTesting.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.View;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;
import android.widget.TextView;

import com.yzxIM.IMManager;
import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.SingleChat;
import com.zaldelio.dingwei.XuanzequyuActivity;
import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.GonggaoActivity;
import com.zaldelio.jujuxia.activity.KuaidiActivity;
import com.zaldelio.jujuxia.activity.MyjianyiActivity;
import com.zaldelio.jujuxia.activity.PingjiaActivity;
import com.zaldelio.jujuxia.activity.TejiaquActivity;
import com.zaldelio.jujuxia.activity.WochangmaiActivity;
import com.zaldelio.jujuxia.cart.GouwucheActivity;
import com.zaldelio.jujuxia.chat.ChatFragment;
import com.zaldelio.jujuxia.market.Commodity;
import com.zaldelio.jujuxia.qiandao.QiandaojifenActivity;
import com.zaldelio.jujuxia.ss.SousuoActivity;
import com.zaldelio.jujuxia.youhuiquan.ZhengdianActivity;

/** 首页 tab：小区名、公告、三个商品列表、周边商家、各入口。 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	/**
	 * Waits on five conditions together: the three goods lists have adapters, the merchant list
	 * has drawn at least one row, and the notice text starts with "本店".
	 */
	private HomePageActivity open() throws Exception {
		final HomePageActivity a = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		await(() -> ((ListView) a.findViewById(R.id.lv_home_tjsp)).getAdapter() != null
				&& ((ListView) a.findViewById(R.id.lv_home_recommend)).getAdapter() != null
				&& ((ListView) a.findViewById(R.id.lv_home_hot)).getAdapter() != null
				&& ((ListView) a.findViewById(R.id.lv_home_zbsj)).getChildCount() > 0
				&& ((TextView) a.findViewById(R.id.tv_home_gonggao)).getText().toString().startsWith("本店"));
		return a;
	}

	private static String nextStarted(HomePageActivity a) {
		// getNextStartedActivity takes the intent off the queue, so reads after successive clicks
		// each see their own screen; if nothing was started it gives null and this line throws.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsTheStoreNoticeAndGoods() throws Exception {
		GoodsTesting.store(1);
		HomePageActivity a = open();
		assertEquals("翠苑小店", ((TextView) a.findViewById(R.id.tv_head2_left)).getText().toString());
		// The discount list holds exactly three goods for store 1.
		assertEquals(3, ((ListView) a.findViewById(R.id.lv_home_tjsp)).getAdapter().getCount());
		assertEquals("苏打饼干", name(a, R.id.lv_home_tjsp, 0));
		assertEquals("夹心饼干", name(a, R.id.lv_home_hot, 0));
		assertEquals("手撕面包", name(a, R.id.lv_home_recommend, 1));

		((ListView) a.findViewById(R.id.lv_home_zbsj)).getChildAt(0).findViewById(R.id.rl_home_zbsj).performClick();
		// Idling runs whatever the click posted, so the merchant screen's start is queued before
		// it is read.
		shadowOf(a.getMainLooper()).idle();
		assertEquals(FjsjxqActivity.class.getName(), nextStarted(a));

		a.findViewById(R.id.tv_home_gonggao).performClick();
		// The notice click passes the whole notice text as the extra "gg".
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(GonggaoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("本店营业时间 8:00-22:00，满 39 元免运费，欢迎选购！", intent.getStringExtra("gg"));
	}

	/** 头部的未读数跟着会话走：回到首页时算上新消息，消息页删掉会话（广播 zzzxxxccc）后减回去。 */
	@Test
	public void unreadCountFollowsConversations() throws Exception {
		GoodsTesting.store(1);
		ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
		HomePageActivity a = c.get();
		TextView count = (TextView) a.findViewById(R.id.tV_liaotian_count);
		// The badge may already show a count from earlier data, so the checks compare against this
		// starting value instead of zero.
		int before = unread(count);
		ChatMessage m = new SingleChat();
		m.setTargetId("813900000999");
		m.setSenderId("13900000999");
		m.setMsgType(MSGTYPE.MSG_DATA_TEXT);
		m.setContent("您的外卖到了");
		IMManager.getInstance(a).sendmessage(m);
		shadowOf(a.getMainLooper()).idle();
		c.pause().resume();
		assertEquals(before + 1, unread(count));
		IMManager.getInstance(a).deleteConversation("813900000999");
		a.sendBroadcast(new Intent("zzzxxxccc"));
		// Idling after the broadcast lets its receiver run before the badge is read again.
		shadowOf(a.getMainLooper()).idle();
		assertEquals(before, unread(count));
	}

	private static int unread(TextView count) {
		// A hidden badge counts as zero; a visible one must hold text that parses as an int.
		return count.getVisibility() == View.VISIBLE ? Integer.parseInt(count.getText().toString()) : 0;
	}

	/** 列表第 n 行的商品名 */
	private static String name(HomePageActivity a, int list, int n) {
		ListView lv = (ListView) a.findViewById(list);
		// Reads the adapter's item rather than a drawn row, so rows not laid out on screen work
		// too.
		return ((Commodity) lv.getAdapter().getItem(n)).getGoods_name();
	}

	@Test
	public void entriesOpenTheirScreens() throws Exception {
		GoodsTesting.store(1);
		HomePageActivity a = open();
		// Each pair is a view id and the class its click must start; the header message icon is
		// expected to start a component named ChatFragment.
		Object[][] entries = { { R.id.tv_home_e, KuaidiActivity.class }, { R.id.im_home_sale, TejiaquActivity.class },
				{ R.id.im_home_buy, WochangmaiActivity.class }, { R.id.im_home_coupon, ZhengdianActivity.class },
				{ R.id.im_home_sign, QiandaojifenActivity.class }, { R.id.im_home_suggest, MyjianyiActivity.class },
				{ R.id.im_home_comment, PingjiaActivity.class }, { R.id.rl_home_tjgd, TejiaquActivity.class },
				{ R.id.rl_home_zgtjgd, ZgtjActivity.class }, { R.id.rl_home_rmgd, XdrmActivity.class },
				{ R.id.im_head2_search, SousuoActivity.class }, { R.id.im_head2_message, ChatFragment.class },
				{ R.id.tv_head2_left, XuanzequyuActivity.class }, { R.id.im_home_cart, GouwucheActivity.class } };
		// Clicks run in order and each check takes one started intent, so an entry that starts
		// nothing, or starts two screens, throws off every later check.
		for (Object[] e : entries) {
			a.findViewById((Integer) e[0]).performClick();
			assertEquals(((Class<?>) e[1]).getName(), nextStarted(a));
		}
		FragmentTabHost tabs = (FragmentTabHost) a.findViewById(R.id.tabhost);
		// The mall image switches tabs in place rather than starting a screen, so the tab tag is
		// checked; the tab is set back to home before "more" is clicked, which moves to the cart
		// tab.
		a.findViewById(R.id.im_home_mall).performClick();
		assertEquals("market", tabs.getCurrentTabTag());
		tabs.setCurrentTabByTag("home");
		a.findViewById(R.id.tv_home_more).performClick();
		assertEquals("cart", tabs.getCurrentTabTag());
	}

	@Test
	public void pausedStoreOpensThePausedScreen() throws Exception {
		// State 2 is passed to setXiaoqu; creating the activity, with no waiting for loads,
		// already queues ZtyyActivity.
		GoodsTesting.store(2);
		HomePageActivity a = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		assertEquals(ZtyyActivity.class.getName(), nextStarted(a));
	}
}

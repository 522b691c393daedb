/*
 * Checks the me tab of HomePageActivity. A logged-out user is sent to LoginActivity, and a
 * logged-in user sees the nickname, phone and unpaid-order badge and can open each entry. The
 * screen must cope with being closed before the avatar arrives, and logout must clear the user and
 * its push tag. Users are set up with AccountTesting.login, which also starts the shared server
 * and selects store 1, and background replies are awaited with AccountTesting.await.
 */
package com.zaldelio.jujuxia.my;

import static com.zaldelio.jujuxia.my.AccountTesting.app;
import static com.zaldelio.jujuxia.my.AccountTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.XiuGaiNickActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.youhuiquan.YouhuiquanActivity;

/** “我的”页：登录与否、用户信息和未支付数、各入口、退出登录。 */
@RunWith(RobolectricTestRunner.class)
public class AccountMeTest {

	/**
	 * Builds the home screen, switches to the me tab through the static call, and drains the
	 * looper so the tab's views and first requests get to run.
	 */
	private static HomePageActivity openMe() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		HomePageActivity.setcurrTab("me");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void withoutPhoneOpensLogin() throws Exception {
		AccountTesting.login("");
		HomePageActivity home = openMe();
		Intent next;
		// Several activities may have been started, so the loop skips the others until the login
		// screen turns up or none are left.
		do {
			next = shadowOf(home).getNextStartedActivity();
		} while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
		assertTrue(next != null);
	}

	/** 头像、昵称（改昵称页也带出它）、手机号、未支付订单数，入口打开各自的页面 */
	@Test
	public void showsTheUserAndOpensEachEntry() throws Exception {
		AccountTesting.login("13800000001");
		CommonUtil.setnickname(app(), "小林");
		HomePageActivity home = openMe();
		TextView badge = (TextView) home.findViewById(R.id.tv_my_sl);
		// The badge is filled from a background request, so the test waits for it to read 2.
		await(() -> "2".equals(badge.getText().toString()));
		assertTrue(server.ShopServer.secure("/api/order/notpaid"));
		assertEquals("小林", ((TextView) home.findViewById(R.id.tv_me_nick)).getText().toString());
		assertEquals("13800000001", ((TextView) home.findViewById(R.id.tv_me_phone)).getText().toString());
		// The nickname page is built on its own and must read the same saved nickname.
		XiuGaiNickActivity nick = Robolectric.buildActivity(XiuGaiNickActivity.class).setup().get();
		assertEquals("小林", ((TextView) nick.findViewById(R.id.ed_xiugai_nick)).getText().toString());

		// Every activity recorded so far is drained, so the next read returns only the one the
		// coupon entry starts.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.rl_me_coupon).performClick();
		assertEquals(YouhuiquanActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.rl_me_jiancha).performClick();
		assertEquals("已经是最新版本", AccountTesting.toast());
	}

	/** 头像还没取回就离开了首页：回来的结果不再用到这个页面 */
	@Test
	public void leavingBeforeTheAvatarArrives() throws Exception {
		AccountTesting.login("13800000001");
		ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
		HomePageActivity.setcurrTab("me");
		// Runs the pending tab switch at once, so the me tab starts its work before the screen is
		// torn down.
		c.get().getSupportFragmentManager().executePendingTransactions();
		c.pause().stop().destroy();
		// Waits for the background tasks started so far and drains their results; the test passes
		// if delivering them to the destroyed screen throws nothing.
		AccountTesting.awaitTasks();
	}

	/** 确认后清掉用户、删掉该用户的推送 tag、回首页 */
	@Test
	public void logoutClearsTheUserAndItsPushTag() throws Exception {
		AccountTesting.login("13800000001");
		// Saves two push tags, the user's phone and a shared one; logout must drop the phone tag.
		app().getSharedPreferences("push_tags", Context.MODE_PRIVATE).edit()
				.putStringSet("tags", new HashSet<String>(Arrays.asList("13800000001", "all"))).commit();
		HomePageActivity home = openMe();
		home.findViewById(R.id.bt_me_clean).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirms the logout dialog, and the looper is drained so the logout steps run.
		d.findViewById(R.id.positiveButton).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertEquals("", CommonUtil.getphone(home));
		assertFalse(app().getSharedPreferences("push_tags", Context.MODE_PRIVATE).getStringSet("tags", null).contains("13800000001"));
		// After logout the tab host must be back on the home tab.
		assertEquals("home", ((android.support.v4.app.FragmentTabHost) home.findViewById(R.id.tabhost))
				.getCurrentTabTag());
	}
}

/*
 * Follows app start from the splash screen. With fresh preferences it routes to the guide and,
 * once the guide's start button is pressed, to the store picker. With a stored store it goes
 * straight to the home page, whose four tabs are switched in turn. afterSplash builds the splash,
 * moves the looper clock 3.1 s and returns whatever activity it started. The last tests cover a
 * short banner reply and the double back press on the home page.
 */
package com.zaldelio.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;

import com.zaldelio.dingwei.XuanzequyuActivity;
import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		server.ShopServer.start();
	}

	private static Intent afterSplash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash hands off only after its delay. getNextStartedActivity returns null if
		// nothing has been started yet, so too short an idle would make the callers fail on null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void freshInstallGoesThroughTheGuideToTheStorePicker() {
		Intent intent = afterSplash();
		assertEquals(NewGuideActivity.class.getName(), intent.getComponent().getClassName());
		NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, intent).setup().get();
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		guide.findViewById(R.id.iv_start_weifutong).performClick();
		assertEquals(XuanzequyuActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// 看过引导后，下次启动直接去选小区
		assertEquals(XuanzequyuActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void storedStoreGoesStraightToTheHomePageWithItsFourTabs() {
		// The guide flag is stored as false in the preference file the app reads, so the splash
		// does not route to the guide.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_message_pref_zscs", Context.MODE_PRIVATE).edit()
				.putBoolean(RuntimeEnvironment.getApplication().getString(R.string.is_guide_in), false).commit();
		// The stored store is what sends the splash to the home page instead of the store picker.
		com.zaldelio.jujuxia.common.CommonUtil.setXiaoqu(RuntimeEnvironment.getApplication(), 1, "幸福小区", "08:00",
				"22:00", "幸福小区", "13800000001", "幸福路1号", 1, "北京", "False", "0.00", "5.00");
		Intent intent = afterSplash();
		assertEquals(HomePageActivity.class.getName(), intent.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
		FragmentTabHost tabs = (FragmentTabHost) home.findViewById(R.id.tabhost);
		assertEquals("home", tabs.getCurrentTabTag());
		// The loop ends on home, so the switch back to the first tab is checked too.
		for (String tag : new String[] { "market", "cart", "me", "home" }) {
			tabs.setCurrentTabByTag(tag);
			// Fragment transactions are queued. Idling commits them before visibility is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(tag, tabs.getCurrentTabTag());
			assertTrue(tag, ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tag).isVisible());
		}
	}

	/** 轮播图回答不到三张：启动页不崩溃，照常进引导页。 */
	@Test
	public void fewerThanThreeBannersStillLeavesTheSplash() throws Exception {
		System.setProperty("server.banners.size", "2");
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// Background loads finish before the clock is moved, so any failure from the short
			// reply happens inside this test.
			com.zaldelio.jujuxia.my.AccountTesting.awaitTasks();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
			assertEquals(NewGuideActivity.class.getName(),
					shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// The property is cleared in finally so the short banner count doesn't reach later
			// tests.
			System.clearProperty("server.banners.size");
		}
	}

	/** 首页按两次返回（2 秒内）才离开：第一次只提示，第二次关掉所有界面。 */
	@Test
	public void backTwiceLeavesTheApp() {
		// The same stored store as above lets the home page open normally.
		com.zaldelio.jujuxia.common.CommonUtil.setXiaoqu(RuntimeEnvironment.getApplication(), 1, "幸福小区", "08:00",
				"22:00", "幸福小区", "13800000001", "幸福路1号", 1, "北京", "False", "0.00", "5.00");
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// No looper time passes between the presses, so the second press falls inside the 2-second
		// window.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}

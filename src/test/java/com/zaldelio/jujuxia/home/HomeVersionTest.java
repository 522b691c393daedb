/*
 * Checks the update prompt HomePageActivity shows after its version check. The check's result
 * lands in the static HomePageActivity.URL, which setUp clears to null so tests can wait for it to
 * be set again. With the system property server.client.version unset a dialog offers the update; a
 * test that sets it to "1", matching versionCode 1, and a test that leaves the screen first both
 * expect no dialog.
 */
package com.zaldelio.jujuxia.home;

import static com.zaldelio.jujuxia.home.GoodsTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.zdgx.UpdateService;

/** 首页的版本检测：服务器版本比 versionCode(1) 新时提示更新。 */
@RunWith(RobolectricTestRunner.class)
public class HomeVersionTest {

	@Before
	public void setUp() throws Exception {
		GoodsTesting.store(1);
		// URL is static and so outlives a test; clearing it lets the later waits for a non-null
		// URL see this test's check.
		HomePageActivity.URL = null;
	}

	@After
	public void tearDown() {
		// Cleared so the "1" set by sameVersionAsksNothing does not reach later tests.
		System.clearProperty("server.client.version");
	}

	@Test
	public void newerClientOffersTheUpdate() throws Exception {
		HomePageActivity a = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检查到新版本", shadowOf(dialog).getTitle().toString());
		assertEquals("1. 首页新增我常买\n2. 超市分类加载更快", shadowOf(dialog).getMessage().toString());

		// The negative button starts UpdateService, and the static URL then holds the apk link.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(a.getMainLooper()).idle();
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals("http://api.shop.example/download/jujuxia-2.apk", HomePageActivity.URL);
	}

	/** 结果回来前已按两次返回离开：不再提示 */
	@Test
	public void leavingFirstAsksNothing() throws Exception {
		// Only create is run, then back is pressed twice before the check comes back; once URL is
		// set, no alert may have appeared.
		HomePageActivity a = Robolectric.buildActivity(HomePageActivity.class).create().get();
		a.onBackPressed();
		a.onBackPressed();
		await(() -> HomePageActivity.URL != null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sameVersionAsksNothing() throws Exception {
		System.setProperty("server.client.version", "1");
		Robolectric.buildActivity(HomePageActivity.class).setup();
		// Waits for URL rather than for a dialog, since none should come; URL being set shows the
		// check finished.
		await(() -> HomePageActivity.URL != null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

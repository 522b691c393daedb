/*
 * Checks the route taken when the saved store is paused. Once its main looper is drained, the home
 * screen launches ZtyyActivity, and that screen's button opens the area picker and finishes
 * itself. The store is saved through CommonUtil before the home activity is built, so it is
 * already in place when the home screen starts.
 */
package com.zaldelio.jujuxia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zaldelio.dingwei.XuanzequyuActivity;
import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;

/** 保存的小店暂停营业（state 不是 1）：首页打开“暂停营业”，它的按钮去选别的小店。 */
@RunWith(RobolectricTestRunner.class)
public class StoresPausedTest {

	@Test
	public void pausedStoreLeadsToThePicker() throws Exception {
		server.ShopServer.start();
		// Saves the store before the home activity is built. Per the class note, a state other
		// than 1 is what makes the home screen treat it as paused.
		CommonUtil.setXiaoqu(RuntimeEnvironment.getApplication(), 3, "文新小店", "09:00", "20:00", "文新小店",
				"13800000003", "文一西路 30 号", 0, "杭州市", "True", "29.00", "4.00");
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Draining the main looper runs any posted work, so the redirect started after setup is
		// recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ZtyyActivity.class.getName(), next.getComponent().getClassName());

		// The paused screen is built from the very intent the home screen started, so it gets the
		// same extras.
		Activity ztyy = Robolectric.buildActivity(ZtyyActivity.class, next).setup().get();
		ztyy.findViewById(R.id.button1).performClick();
		assertEquals(XuanzequyuActivity.class.getName(),
				shadowOf(ztyy).getNextStartedActivity().getComponent().getClassName());
		// The paused screen must also close itself when it opens the picker.
		assertTrue(ztyy.isFinishing());
	}
}

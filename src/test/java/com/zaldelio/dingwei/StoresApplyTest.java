/*
 * Checks the shop application flow in two halves. First, the page fetched from the apply address
 * contains a form. Second, WebkaidianActivity loads that same address with JavaScript on. Its Back
 * method steps the WebView back while there is history, and it finishes the activity once there is
 * none.
 */
package com.zaldelio.dingwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.webkit.WebView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.HttpUtil;

/** 申请开店：网页来自服务器，返回先走网页的历史。 */
@RunWith(RobolectricTestRunner.class)
public class StoresApplyTest {

	@Test
	public void applyPageIsServedAndBackWalksHistoryFirst() throws Exception {
		server.ShopServer.start();
		String url = "http://open.corner-market.example/apply/shop";
		String page = HttpUtil.getJsonStrFromNet(url);
		assertTrue(page.contains("<form") && page.contains("申请开店"));

		Activity a = Robolectric.buildActivity(WebkaidianActivity.class).setup().get();
		WebView web = (WebView) a.findViewById(R.id.sqkd_web);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// The WebView shadow has no history unless told otherwise, so it is set by hand to reach
		// the go-back branch.
		shadowOf(web).setCanGoBack(true);
		((WebkaidianActivity) a).Back(web);
		assertFalse(a.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		((WebkaidianActivity) a).Back(web);
		assertTrue(a.isFinishing());
	}
}

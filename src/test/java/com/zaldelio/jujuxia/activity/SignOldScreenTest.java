/*
 * Robolectric tests of the sign-in screen: it loads today's state and streak in the background,
 * tapping the sign-in image signs in, and a second screen for the same phone reloads the saved
 * state. The rules screen closes on a tap.
 */
package com.zaldelio.jujuxia.activity;

import static com.zaldelio.jujuxia.my.AccountTesting.await;
import static com.zaldelio.jujuxia.my.AccountTesting.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.my.AccountTesting;

/** 旧的签到页：是否已签、连续天数、签到，签到规则页。 */
@RunWith(RobolectricTestRunner.class)
public class SignOldScreenTest {

	private static String text(QiandaoActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 昨天、前天和四天前签过的人今天签到：连续 3 天 */
	@Test
	public void signsInAndCountsTheDaysInARow() throws Exception {
		AccountTesting.login("13800000003");
		QiandaoActivity a = Robolectric.buildActivity(QiandaoActivity.class).setup().get();
		// The test waits for the loaded state so the tap does not hit a screen still loading.
		await(() -> "未签到".equals(text(a, R.id.tvqiandao)));
		a.findViewById(R.id.iv_qiandao_11).performClick();
		awaitToast("签到成功");
		assertEquals("已签到", text(a, R.id.tvqiandao));
		assertEquals("已连续签到3天", text(a, R.id.tv_qiandaotianshu));
		// The image is disabled once signed, so the same day cannot be signed twice.
		assertFalse(a.findViewById(R.id.iv_qiandao_11).isEnabled());

		// A fresh screen shows the same state and streak, so both are read from the server rather
		// than kept by the first screen.
		QiandaoActivity b = Robolectric.buildActivity(QiandaoActivity.class).setup().get();
		await(() -> "已签到".equals(text(b, R.id.tvqiandao)));
		assertEquals("已连续签到3天", text(b, R.id.tv_qiandaotianshu));
	}

	/** 没签过的人：连续 1 天 */
	@Test
	public void firstSignInIsOneDay() throws Exception {
		AccountTesting.login("13900000032");
		QiandaoActivity a = Robolectric.buildActivity(QiandaoActivity.class).setup().get();
		await(() -> "未签到".equals(text(a, R.id.tvqiandao)));
		a.findViewById(R.id.iv_qiandao_11).performClick();
		awaitToast("签到成功");
		assertEquals("已连续签到1天", text(a, R.id.tv_qiandaotianshu));
	}

	@Test
	public void rulesOpenAndCloseOnATap() throws Exception {
		AccountTesting.login("13900000033");
		QiandaoActivity a = Robolectric.buildActivity(QiandaoActivity.class).setup().get();
		a.findViewById(R.id.tv_qiandao_guize).performClick();
		QiandaoguizeActivity g = Robolectric
				.buildActivity(QiandaoguizeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		g.findViewById(R.id.rl_qiandaoguize).performClick();
		assertTrue(g.isFinishing());
	}
}

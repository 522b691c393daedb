/*
 * Tests the hourly coupon grab by moving the default time zone so that local time reads a chosen
 * hh:mm:10 the moment the page opens. open waits until the third slot has a click listener, which
 * the page only sets once its data has loaded, and then clicks slots and reads the toasts, the
 * slot labels and the coupon list. The zone saved at construction is put back after each test,
 * because clockAt changes JVM-wide state.
 */
package com.zaldelio.jujuxia.youhuiquan;

import static com.zaldelio.jujuxia.my.AccountTesting.await;
import static com.zaldelio.jujuxia.my.AccountTesting.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.my.AccountTesting;

/** 整点抢券：按打开页面时的钟点分场次，整点那一分钟才真抢，每种券每场一张。 */
@RunWith(RobolectricTestRunner.class)
public class CouponGrabTest {
	/**
	 * Captured when the instance is created, before any test body calls clockAt.
	 */
	private final TimeZone saved = TimeZone.getDefault();

	@After
	public void restoreClock() {
		TimeZone.setDefault(saved);
	}

	/** 换一个时区，让本地时间此刻是 hh:mm:10（不用等钟点） */
	private static void clockAt(int hh, int mm) {
		// The current time is cut to whole seconds, so the computed offset is a whole number of
		// seconds.
		long now = System.currentTimeMillis() / 1000 * 1000;
		// Offset that makes local time hh:mm:10 modulo one day; floorMod keeps it between 0 and
		// 86,399,999 ms.
		long offset = Math.floorMod((hh * 60 + mm) * 60000L + 10000 - now, 86400000L);
		// Offsets over 12 hours are turned negative, keeping the offset within ±12 h; 18 h becomes
		// −6 h.
		if (offset > 43200000L) {
			offset -= 86400000L;
		}
		long a = Math.abs(offset) / 1000;
		// The id also carries seconds, since the offset is generally not a whole number of
		// minutes.
		String id = String.format("GMT%s%02d:%02d:%02d", offset < 0 ? "-" : "+", a / 3600, a / 60 % 60, a % 60);
		// SimpleTimeZone takes the raw offset in milliseconds and applies no daylight saving.
		TimeZone.setDefault(new SimpleTimeZone((int) offset, id));
	}

	private static ZhengdianActivity open() throws Exception {
		ZhengdianActivity a = Robolectric.buildActivity(ZhengdianActivity.class).setup().get();
		// Polled because the listener is only attached after the page's data loads.
		await(() -> a.findViewById(R.id.fl_zhengdian_3).hasOnClickListeners());
		return a;
	}

	private static String text(ZhengdianActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 12:00 那一分钟：抢到一张，同一场再抢同一种就不行；抢到的券在“我的优惠券”里未使用 */
	@Test
	public void grabsOncePerKindInTheFirstMinuteOfASession() throws Exception {
		AccountTesting.login("13900000041");
		// Local 12:00:10 is inside the first minute of the noon session.
		clockAt(12, 0);
		ZhengdianActivity a = open();
		assertEquals("正在疯抢", text(a, R.id.tv_zhengdian_zhuangtai));
		assertEquals("正在抢", text(a, R.id.tvzhunbeiqing5));
		a.findViewById(R.id.fl_zhengdian_1).performClick();
		awaitToast("成功True");
		// The slot that was grabbed is relabelled at once.
		assertEquals("已抢完", text(a, R.id.tvzhunbeiqing5));
		a.findViewById(R.id.fl_zhengdian_1).performClick();
		// A second grab of the same kind in the same session fails.
		awaitToast("失败");

		YouhuiquanActivity mine = Robolectric.buildActivity(YouhuiquanActivity.class).setup().get();
		ListView lv = (ListView) mine.findViewById(R.id.lv_youhuiquan);
		// The grabbed coupon shows up as the user's single unused coupon.
		await(() -> lv.getAdapter().getCount() == 1);
	}

	/** 19:00 那一分钟是第二场 */
	@Test
	public void eveningSessionGrabsToo() throws Exception {
		AccountTesting.login("13900000042");
		// 19:00:10 is inside the first minute of the evening session.
		clockAt(19, 0);
		ZhengdianActivity a = open();
		assertEquals("正在疯抢", text(a, R.id.tv_zhengdian_zhuangtai2));
		a.findViewById(R.id.fl_zhengdian_3).performClick();
		awaitToast("成功True");
	}

	/** 12 点前没开始；场内过了整点那一分钟只标“已抢完”，不去抢 */
	@Test
	public void outsideTheFirstMinuteNothingIsGrabbed() throws Exception {
		AccountTesting.login("13900000043");
		// 10:00 is before the first session.
		clockAt(10, 0);
		ZhengdianActivity a = open();
		a.findViewById(R.id.fl_zhengdian_1).performClick();
		assertEquals("还没开始", AccountTesting.toast());
		assertEquals("准备抢", text(a, R.id.tvzhunbeiqing5));
		assertEquals(a.getResources().getColor(R.color.zisemeikai),
				((ColorDrawable) a.findViewById(R.id.llshierdian).getBackground()).getColor());

		// 15:30 is within the noon session but past its first minute.
		clockAt(15, 30);
		ZhengdianActivity b = open();
		assertEquals("正在疯抢", text(b, R.id.tv_zhengdian_zhuangtai));
		int toasts = ShadowToast.shownToastCount();
		b.findViewById(R.id.fl_zhengdian_2).performClick();
		assertEquals("已抢完", text(b, R.id.tvzhunbeiqing7));
		// Gives any stray request time to post a toast, so the unchanged toast count shows nothing
		// was grabbed.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		// The server confirms that no coupon was issued to this user.
		assertEquals(0, server.ActivityApi.unusedCoupons("13900000043").size());
	}
}

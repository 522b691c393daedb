/*
 * Robolectric tests of the payment screen and its result screen. pay fills the order number and
 * amount extras, optionally switches to WeChat, confirms, and builds the result screen from the
 * intent the payment screen starts. The static PayService.paid flag, set before pay, decides which
 * result is shown.
 */
package com.zaldelio.jujuxia.activity;

import static com.zaldelio.jujuxia.activity.OrderTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;

import pay.PayService;

/** 支付：金额、微信/支付宝二选一，经支付替身付款，结果页按状态显示并处理按钮和返回。 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@After
	public void unpaid() {
		// paid is static, so it is reset after every test; otherwise a paid result would carry
		// into the next test.
		PayService.paid = false;
	}

	/** 在支付页选好方式付款，返回打开的结果页 */
	private static ZiFuJieGuoActivity pay(boolean weixin) {
		Intent in = new Intent(OrderTesting.app(), ZiFuActivity.class);
		in.putExtra("order_hao", "201606151230450001");
		in.putExtra("realMoney", "25.30");
		ZiFuActivity a = Robolectric.buildActivity(ZiFuActivity.class, in).setup().get();
		assertEquals("确认支付 ￥25.30", text(a.findViewById(R.id.bt_zifu_queren)));
		if (weixin) {
			a.findViewById(R.id.cb_zifu_weixing).performClick();
			// Checking WeChat clears Alipay, keeping the two methods exclusive; pay(false) keeps
			// the default.
			assertFalse(((CheckBox) a.findViewById(R.id.cb_zifu_zifubao)).isChecked());
		}
		a.findViewById(R.id.bt_zifu_queren).performClick();
		// Idling the main looper lets the payment step finish before the screen's state is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("201606151230450001", next.getStringExtra("order_hao"));
		assertEquals("25.30", next.getStringExtra("realMoney"));
		return Robolectric.buildActivity(ZiFuJieGuoActivity.class, next).setup().get();
	}

	@Test
	public void unpaidResultPaysTheSameOrderAgain() {
		ZiFuJieGuoActivity r = pay(true);
		assertEquals("支付未完成", text(r.findViewById(R.id.tv_jieguo_state)));
		assertEquals(View.VISIBLE, r.findViewById(R.id.bt_jieguo_zifu).getVisibility());

		// Paying again starts the payment screen for the same order and closes the result.
		r.findViewById(R.id.bt_jieguo_zifu).performClick();
		Intent again = shadowOf(r).getNextStartedActivity();
		assertEquals(ZiFuActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("201606151230450001", again.getStringExtra("order_hao"));
		assertTrue(r.isFinishing());
	}

	@Test
	public void paidResultSaysSoAndLeadsHome() {
		PayService.paid = true;
		ZiFuJieGuoActivity r = pay(false);
		assertEquals("支付成功", text(r.findViewById(R.id.tv_jieguo_state)));
		assertEquals(View.GONE, r.findViewById(R.id.bt_jieguo_zifu).getVisibility());

		r.onBackPressed();
		Intent home = shadowOf(r).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		// Back from a paid result goes home with FLAG_ACTIVITY_CLEAR_TOP set.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}

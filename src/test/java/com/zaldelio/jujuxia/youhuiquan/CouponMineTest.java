/*
 * Logs in a test account, opens the coupon screen under Robolectric and checks its one list in
 * each of the three tabs. The unused tab shows the amount and threshold with no stamp, while the
 * used and expired tabs each show one row stamped with the matching drawable. stamp() asserts that
 * precondition of exactly one row and reads which resource the row's stamp image came from.
 */
package com.zaldelio.jujuxia.youhuiquan;

import static com.zaldelio.jujuxia.my.AccountTesting.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.my.AccountTesting;

/** 我的优惠券：未使用、已使用、已过期各列各的。 */
@RunWith(RobolectricTestRunner.class)
public class CouponMineTest {

	@Test
	public void listsTheCouponsByState() throws Exception {
		AccountTesting.login("13800000001");
		YouhuiquanActivity a = Robolectric.buildActivity(YouhuiquanActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_youhuiquan);
		// Rows are read only after the adapter holds exactly one, which await polls for.
		await(() -> lv.getAdapter().getCount() == 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("¥10", ((TextView) row.findViewById(R.id.tv_youhuiquan_lv_jine)).getText().toString());
		assertEquals("满60元可用", ((TextView) row.findViewById(R.id.tv_youhuiquan_lv_man)).getText().toString());
		// An unused coupon gets no stamp, so its stamp view is hidden rather than showing an
		// image.
		assertEquals(View.GONE, row.findViewById(R.id.im_youhuiquan_state).getVisibility());

		// No await follows the tab clicks, and stamp() checks the count at once, so the list must
		// already hold one row when performClick returns.
		a.findViewById(R.id.tv_youhuiquan_yong).performClick();
		assertEquals(R.drawable.coupon_used, stamp(lv));
		a.findViewById(R.id.tv_youhuiquan_guoqi).performClick();
		assertEquals(R.drawable.coupon_expired, stamp(lv));
		assertEquals("折扣券", ((TextView) lv.getAdapter().getView(0, null, lv)
				.findViewById(R.id.tv_youhuiquan_lv_name)).getText().toString());
	}

	/** 唯一一行的状态图章 */
	private static int stamp(ListView lv) {
		assertEquals(1, lv.getAdapter().getCount());
		ImageView iv = (ImageView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.im_youhuiquan_state);
		// The Robolectric shadow of the drawable gives the resource id it was built from, so
		// stamps are compared by resource, not by pixels.
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}
}

/*
 * Tests the goods detail screen opened two ways: from the first row of the specials list, and
 * through open(). open() fetches a goods entry from the search endpoint and passes it as the
 * commodity extra. Clicks on the add, second add and minus buttons are checked against
 * GoodsTesting.cartNum. The dialog message is checked when a click hits the stock or purchase
 * limit.
 */
package com.zaldelio.jujuxia.activity;

import static com.zaldelio.jujuxia.home.GoodsTesting.await;
import static com.zaldelio.jujuxia.home.GoodsTesting.cartNum;
import static com.zaldelio.jujuxia.home.GoodsTesting.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.home.GoodsTesting;

/** 商品详情：显示商品，+/- 改购物车，检查库存和限购。 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	/** 用搜索接口取到的商品打开详情 */
	private static ShangpinxinxiActivity open(String name) throws Exception {
		Intent intent = new Intent(GoodsTesting.app(), ShangpinxinxiActivity.class);
		// The first search hit is used, so the name must match at least one goods in store 1 or
		// get(0) throws.
		intent.putExtra("commodity", JsonUtil.parseHotGoods(HttpUtil.getJsonStrFromNet(
				"http://open.store-api.example/api/store/goodsname?storeid=1&name=" + Uri.encode(name))).get(0));
		return Robolectric.buildActivity(ShangpinxinxiActivity.class, intent).setup().get();
	}

	private static String text(ShangpinxinxiActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void opensFromTheSpecialsAndFillsTheCart() throws Exception {
		GoodsTesting.store(1);
		GoodsTesting.login("13800000002");
		final TejiaquActivity list = Robolectric.buildActivity(TejiaquActivity.class).setup().get();
		// Child views exist only after the list is filled and laid out.
		await(() -> ((ListView) list.findViewById(R.id.im_tejiaqu_lv)).getChildCount() > 0);
		((ListView) list.findViewById(R.id.im_tejiaqu_lv)).getChildAt(0).findViewById(R.id.rl_home_lv_item).performClick();
		// Idled so the click's work completes before the next started intent is read.
		shadowOf(list.getMainLooper()).idle();
		ShangpinxinxiActivity a = Robolectric
				.buildActivity(ShangpinxinxiActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

		assertEquals("苏打饼干", text(a, R.id.tv_shangpin_name));
		assertEquals("9.90", text(a, R.id.tv_shangpin_price));
		assertEquals("12.90", text(a, R.id.tv_shangpin_old_price));
		assertEquals("400g", text(a, R.id.tv_shangpin_format));
		assertEquals("30", text(a, R.id.tv_shangpin_kucun));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_shangpin_tejia).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.iv_shangpin_shouwan).getVisibility());

		// Add, second add, then minus: 1 + 1 − 1 = 1, both in the cart and on the counter.
		a.findViewById(R.id.im_shangpin_add).performClick();
		a.findViewById(R.id.im_shangpin_add2).performClick();
		a.findViewById(R.id.im_shangpin_jian).performClick();
		assertEquals(1, cartNum("1001"));
		assertEquals("1", text(a, R.id.tv_shangpin_num));
	}

	@Test
	public void offerStopsAtItsLimit() throws Exception {
		GoodsTesting.store(1);
		GoodsTesting.login("13800000002");
		ShangpinxinxiActivity a = open("苏打饼干");
		a.findViewById(R.id.im_shangpin_add).performClick();
		a.findViewById(R.id.im_shangpin_add2).performClick();
		// Two adds reach the limit of 2 without a dialog.
		assertNull(dialogMessage());
		// The third add is refused with the limit dialog, and the cart stays at 2.
		a.findViewById(R.id.im_shangpin_add2).performClick();
		assertEquals("此商品仅限购2件，看看其他商品吧", dialogMessage());
		assertEquals(2, cartNum("1001"));
	}

	@Test
	public void stockBoundsTheCart() throws Exception {
		GoodsTesting.store(1);
		GoodsTesting.login("13800000002");
		ShangpinxinxiActivity soldOut = open("蛋黄派");
		assertEquals(View.VISIBLE, soldOut.findViewById(R.id.iv_shangpin_shouwan).getVisibility());
		// Adding a sold-out item is refused with the stock dialog, and its cart count stays 0.
		soldOut.findViewById(R.id.im_shangpin_add).performClick();
		assertEquals("库存不够了,看看其他商品吧", dialogMessage());
		assertEquals(0, cartNum("1003"));

		ShangpinxinxiActivity two = open("棉花糖");
		two.findViewById(R.id.im_shangpin_add).performClick();
		two.findViewById(R.id.im_shangpin_add2).performClick();
		two.findViewById(R.id.im_shangpin_add2).performClick();
		// Three adds leave only 2 in the cart, since the stock stops the third.
		assertEquals(2, cartNum("1009"));
	}
}

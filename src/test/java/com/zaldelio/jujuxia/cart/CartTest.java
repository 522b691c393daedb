/*
 * Exercises the cart screen: rows from the local cart database and from a merchant page, the
 * total, the free-delivery text, plus and minus against stock, deleting down to an empty cart, and
 * checkout. Items are put in through OrderTesting.cart and MerchantTesting.add, each test
 * configures the store first, and open builds a fresh GouwucheActivity so each check reads the
 * current cart. Counts are read back from the database with cartNum, not from the rows.
 */
package com.zaldelio.jujuxia.cart;

import static com.zaldelio.jujuxia.activity.OrderTesting.cart;
import static com.zaldelio.jujuxia.activity.OrderTesting.cartNum;
import static com.zaldelio.jujuxia.activity.OrderTesting.dialog;
import static com.zaldelio.jujuxia.activity.OrderTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.OrderTesting;
import com.zaldelio.jujuxia.activity.XiaDanActivity;
import com.zaldelio.jujuxia.home.MerchantTesting;

/** 购物车：各行、总价、免运费说明、+/- 与库存、删到空、去结算。 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/**
	 * Idling after setup lets the list and total that the activity posts while starting be drawn.
	 */
	private static GouwucheActivity open() {
		GouwucheActivity a = Robolectric.buildActivity(GouwucheActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static View row(GouwucheActivity a, int i, int id) {
		// Rows are built through OrderTesting.row on the cart list, so index i is the adapter
		// position.
		return OrderTesting.row((ListView) a.findViewById(R.id.lv_cart_something), i, id);
	}

	/** 商家的商品从商家页进来：在购物车里加减不了，本小店的可以 */
	@Test
	public void listsEveryRowWithTotalAndChecksOut() throws Exception {
		OrderTesting.store(2, "00:00", "24:00", "False", "39.00", "5.00");
		OrderTesting.login("13700000009");
		// Two of this item at 10.50 make 21.00; the merchant item added next brings the total to
		// 43.00, so it contributes 22.00, the same figure the comma-locale test shows.
		cart(2001, "苏打饼干", "10.50", 2, "20", 2);
		Activity page = MerchantTesting.add(10000101, 3, 4);
		page.findViewById(R.id.tv_cart_something_jiesuan).performClick();
		assertEquals(GouwucheActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		GouwucheActivity a = open();

		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_cart_yes).getVisibility());
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_cart_something)).getAdapter().getCount());
		assertEquals("43.00", text(a.findViewById(R.id.tv_cart_something_price)));
		assertEquals("满39.00元免运费", text(a.findViewById(R.id.tv_cart_something_free)));

		// Row 1 is the merchant's item, whose count stays at 4 on both plus and minus, while the
		// shop's own row 0 can change.
		row(a, 1, R.id.home_jia).performClick();
		assertEquals(4, cartNum(10001));
		row(a, 1, R.id.home_jian).performClick();
		assertEquals(4, cartNum(10001));
		// One more 10.50 item raises the total from 43.00 to 53.50; the idle lets the new total be
		// drawn.
		row(a, 0, R.id.home_jia).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("53.50", text(a.findViewById(R.id.tv_cart_something_price)));

		a.findViewById(R.id.tv_cart_something_jiesuan).performClick();
		IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(XiaDanActivity.class.getName(), next.intent.getComponent().getClassName());
		// The checkout total travels to XiaDanActivity as a float extra, compared with a small
		// tolerance.
		assertEquals(53.5f, next.intent.getFloatExtra("znum", 0), 0.001);
		assertTrue(a.isFinishing());
	}

	/** 小数点是逗号的语言下，商家页和购物车照样算出总价 */
	@Test
	@Config(qualifiers = "de-rDE")
	public void totalsUnderACommaDecimalLocale() throws Exception {
		// Under the de-DE qualifier decimals print with commas, yet both totals must still read
		// 22.00.
		OrderTesting.store(2, "00:00", "24:00", "False", "39.00", "5.00");
		OrderTesting.login("13700000009");
		Activity page = MerchantTesting.add(10000101, 3, 4);
		assertEquals("￥22.00", text(page.findViewById(R.id.tv_zongjiage)));
		assertEquals("22.00", text(open().findViewById(R.id.tv_cart_something_price)));
	}

	@Test
	public void freeDeliveryWhenTheLimitIsZeroAndEmptyCartShowsItsView() throws Exception {
		OrderTesting.store(2, "00:00", "24:00", "False", "0.00", "0.00");
		cart(2002, "矿泉水", "2.00", 1, "100", 2);
		// With a free-delivery limit of 0.00 the text reads plain free delivery with no threshold.
		assertEquals("免运费", text(open().findViewById(R.id.tv_cart_something_free)));

		DBManager db = new DBManager(OrderTesting.app());
		// Emptying the cart table and reopening the screen must switch to the empty-cart view.
		db.deletTable();
		db.closeDB();
		GouwucheActivity empty = open();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_cart_no).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.rl_cart_yes).getVisibility());
	}

	/** 库存检查比的是这一行的数量，不是最后画出的那一行的 */
	@Test
	public void plusChecksTheStockOfItsOwnRow() throws Exception {
		OrderTesting.store(2, "00:00", "24:00", "False", "39.00", "5.00");
		cart(2001, "苏打饼干", "10.50", 1, "5", 2);
		cart(2004, "冰红茶", "3.00", 5, "5", 2);
		GouwucheActivity a = open();
		// Row 0's plus view is kept, then row 1 is drawn last, so the click shows whether the
		// stock check uses row 0's own count (1 of 5) or the last-drawn row's (5 of 5).
		View plusFirst = row(a, 0, R.id.home_jia);
		row(a, 1, R.id.home_jia);

		plusFirst.performClick();
		assertNull(dialog());
		assertEquals(2, cartNum(2001));

		row(a, 1, R.id.home_jia).performClick();
		// Row 1 is already at its stock of 5, so plus shows the stock dialog and the count stays
		// 5.
		assertEquals("库存不够了,看看其他商品吧", text(dialog().findViewById(R.id.message)));
		assertEquals(5, cartNum(2004));
	}

	@Test
	public void minusBelowOneAsksThenDeletesTheRow() throws Exception {
		OrderTesting.store(2, "00:00", "24:00", "False", "39.00", "5.00");
		cart(2002, "矿泉水", "2.00", 1, "100", 2);
		GouwucheActivity a = open();

		// Minus at a count of 1 does not drop to 0; it asks first, and only the confirm button
		// deletes the row and shows the empty view.
		row(a, 0, R.id.home_jian).performClick();
		assertEquals(1, cartNum(2002));
		dialog().findViewById(R.id.tv_dialog_queding).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, cartNum(2002));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_cart_no).getVisibility());
	}
}

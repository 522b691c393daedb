/*
 * Covers three full-list screens, TejiaquActivity, XdrmActivity and ZgtjActivity, which all use
 * the list view im_tejiaqu_lv. One test compares each screen's goods ids, in adapter order, for
 * store 1. Another works the +/- buttons on the first row: a guest is sent to LoginActivity and
 * nothing is saved, while a logged-in user's taps change the cart table, the row and the screen
 * total, and the cart icon opens the cart and finishes the screen.
 */
package com.zaldelio.jujuxia.home;

import static com.zaldelio.jujuxia.home.GoodsTesting.await;
import static com.zaldelio.jujuxia.home.GoodsTesting.cartNum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.TejiaquActivity;
import com.zaldelio.jujuxia.cart.GouwucheActivity;
import com.zaldelio.jujuxia.market.Commodity;
import com.zaldelio.jujuxia.my.LoginActivity;

/** 折扣区、小店热卖、掌柜推荐：整个列表，+/- 进购物车。 */
@RunWith(RobolectricTestRunner.class)
public class HomeGoodsListsTest {

	private static Activity open(Class<? extends Activity> screen) throws Exception {
		final Activity a = Robolectric.buildActivity(screen).setup().get();
		// Ready once the list has drawn a child row; an adapter alone would not mean there are
		// rows to click.
		await(() -> ((ListView) a.findViewById(R.id.im_tejiaqu_lv)).getChildCount() > 0);
		return a;
	}

	private static String ids(Class<? extends Activity> screen) throws Exception {
		ListAdapter adapter = ((ListView) open(screen).findViewById(R.id.im_tejiaqu_lv)).getAdapter();
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Ids are joined with a comma before every item but the first, e.g. "1001,1006" for
			// two items.
			ids.append(i == 0 ? "" : ",").append(((Commodity) adapter.getItem(i)).getId());
		}
		return ids.toString();
	}

	@Test
	public void eachScreenListsItsGoods() throws Exception {
		GoodsTesting.store(1);
		assertEquals("1001,1006,1014,1104,1401", ids(TejiaquActivity.class));
		assertEquals("1002,1003,1008,1010,1101,1103,1301", ids(XdrmActivity.class));
		assertEquals("1001,1004,1010,1011,1101,1105,1201", ids(ZgtjActivity.class));
	}

	@Test
	public void plusLogsInFirstThenFillsTheCart() throws Exception {
		GoodsTesting.store(1);
		Activity a = open(TejiaquActivity.class);
		View row = ((ListView) a.findViewById(R.id.im_tejiaqu_lv)).getChildAt(0);

		// With no phone saved, the first + counts as not logged in.
		row.findViewById(R.id.home_jia).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, cartNum("1001"));

		// Saving a phone is all that login means here; the same row view is kept, so its buttons
		// still act on goods 1001.
		GoodsTesting.login("13800000002");
		row.findViewById(R.id.home_jia).performClick();
		// Two pluses and one minus: 0 + 1 + 1 − 1 = 1, the value expected in the database, on the
		// row and in the screen total.
		row.findViewById(R.id.home_jia).performClick();
		row.findViewById(R.id.home_jian).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertEquals(1, cartNum("1001"));
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_lv_home_item_num)).getText().toString());
		assertEquals("1", ((TextView) a.findViewById(R.id.tv_tejiaqu_sl)).getText().toString());

		a.findViewById(R.id.im_tejiaqu_cart).performClick();
		assertEquals(GouwucheActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Opening the cart also finishes the list screen.
		assertTrue(a.isFinishing());
	}
}

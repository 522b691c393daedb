/*
 * Robolectric tests of the often-bought screen: one phone's past orders fill its list, and a phone
 * with no orders gets a dialog pointing to the market. Each test selects store 1 and logs in
 * before building the activity, so the activity loads for that phone.
 */
package com.zaldelio.jujuxia.activity;

import static com.zaldelio.jujuxia.home.GoodsTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.home.GoodsTesting;
import com.zaldelio.jujuxia.market.Commodity;

/** 我常买：该手机号以前订单里的商品；没有时提示去超市。 */
@RunWith(RobolectricTestRunner.class)
public class GoodsOftenBoughtTest {

	@Test
	public void listsTheGoodsOfPastOrders() throws Exception {
		GoodsTesting.store(1);
		GoodsTesting.login("13800000001");
		final WochangmaiActivity a = Robolectric.buildActivity(WochangmaiActivity.class).setup().get();
		// The adapter is set only after background loading ends, so the main looper is spun until
		// it appears rather than read straight after setup.
		await(() -> ((ListView) a.findViewById(R.id.im_wochangmai_lv)).getAdapter() != null);
		ListAdapter adapter = ((ListView) a.findViewById(R.id.im_wochangmai_lv)).getAdapter();
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Only the Commodity ids are collected, so the order of the list does not matter.
			ids.add(((Commodity) adapter.getItem(i)).getId());
		}
		// 样例手机号以前买过瓜子和大米（seed/orders.json），没买过售完的蛋黄派
		assertTrue(ids.toString(), ids.contains("1010") && ids.contains("1201"));
		assertFalse(ids.contains("1003"));
	}

	@Test
	public void noOrdersSendsToTheMarket() throws Exception {
		GoodsTesting.store(1);
		GoodsTesting.login("13899999999");
		Robolectric.buildActivity(WochangmaiActivity.class).setup();
		// The message is read only once a dialog has appeared; reading it right after setup could
		// give null.
		await(() -> GoodsTesting.dialogMessage() != null);
		assertEquals("你还没买过东西，快去超市看看吧", GoodsTesting.dialogMessage());
	}
}

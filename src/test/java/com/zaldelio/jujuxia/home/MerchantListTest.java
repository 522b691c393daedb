/*
 * Opens the home screen, switches to the tab tagged "cart" and checks the nearby-merchant list it
 * holds. The header shows the saved cart count, store 1 lists four merchants with sales, starting
 * price, delivery mode and rating, a pull-to-refresh sets a new adapter, and taps open a merchant
 * or the cart. Store 4 has no merchants, so the "none" text appears.
 */
package com.zaldelio.jujuxia.home;

import static com.zaldelio.jujuxia.home.MerchantTesting.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.cart.GouwucheActivity;

/** “周边商家”标签：小店的商家列表，下拉重新加载，点一家进商家页，购物车图标进购物车。 */
@RunWith(RobolectricTestRunner.class)
public class MerchantListTest {

	/**
	 * The tab is switched by tag, then the looper is idled so the fragment's views exist before
	 * they are looked up.
	 */
	private Activity tab(int storeid) throws Exception {
		store(storeid);
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		((FragmentTabHost) home.findViewById(R.id.tabhost)).setCurrentTabByTag("cart");
		idle();
		return home;
	}

	@Test
	public void listsTheStoresMerchantsAndOpensOne() throws Exception {
		// A cart row for goods 10001 with quantity 3 is saved before the screen opens, so the
		// header count tv_zb_sl reads "3".
		CartContentVO vo = new CartContentVO();
		vo.setShangpin_id(10001);
		vo.setNum(3);
		vo.setPrice("5.50");
		DBManager db = new DBManager(app());
		db.addshishi(vo);
		db.closeDB();
		Activity home = tab(1);
		assertEquals("3", text(home.getWindow().getDecorView(), R.id.tv_zb_sl));
		PullToRefreshListView p = (PullToRefreshListView) home.findViewById(R.id.lv_zbsj);
		final ListView lv = p.getRefreshableView();
		await(() -> lv.getAdapter() != null);
		assertEquals(4, lv.getAdapter().getCount());
		View first = row(lv, 0), second = row(lv, 1);
		assertEquals("鲜果坊", text(first, R.id.tv_zbsj_name));
		assertEquals("128 份", text(first, R.id.tv_yueshou));
		assertEquals("20.00", text(first, R.id.tv_qisongjia));
		assertEquals("居居侠配送", text(first, R.id.tv_peisongfangshi));
		assertEquals(90, ((RatingBar) first.findViewById(R.id.rb_fjsj_sypj)).getProgress());
		assertEquals("店家配送", text(second, R.id.tv_peisongfangshi));
		assertEquals(View.GONE, home.findViewById(R.id.tv_zanwu).getVisibility());

		// The old adapter is kept by identity: the refresh counts as done once a different adapter
		// instance is set, and the count must still be 4.
		final ListAdapter before = lv.getAdapter();
		p.pullToRefresh(true);
		await(() -> lv.getAdapter() != before);
		assertEquals(4, lv.getAdapter().getCount());

		// row builds a fresh view from the adapter, not the one on screen; its click still starts
		// FjsjxqActivity with the first merchant under "modifyLists".
		row(lv, 0).findViewById(R.id.rl_home_zbsj).performClick();
		idle();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(FjsjxqActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(10000101, ((modify) open.getSerializableExtra("modifyLists")).getId());

		home.findViewById(R.id.im_zb_cart).performClick();
		assertEquals(GouwucheActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storeWithoutMerchantsShowsNone() throws Exception {
		Activity home = tab(4);
		final View none = home.findViewById(R.id.tv_zanwu);
		// No assertion follows; await itself fails with "timed out" if the "none" text never
		// becomes visible.
		await(() -> none.getVisibility() == View.VISIBLE);
	}
}

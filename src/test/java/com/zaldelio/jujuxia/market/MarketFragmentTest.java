/*
 * Exercises the market tab of HomePageActivity: the category list, the sub-category grid, the
 * paged goods grid, the reload panel after a failed load, and the cart counts. Each test selects
 * store 1 through GoodsTesting, opens the home screen and switches to the market tab. Loads finish
 * in the background, so the tests wait through GoodsTesting.await. The adapters' selection indexes
 * are static and outlive a test, so they are reset before each one.
 */
package com.zaldelio.jujuxia.market;

import static com.zaldelio.jujuxia.home.GoodsTesting.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.adapters.MarketHlvAdapter;
import com.zaldelio.jujuxia.adapters.MarketLvAdapter;
import com.zaldelio.jujuxia.cart.GouwucheActivity;
import com.zaldelio.jujuxia.home.GoodsTesting;

/** 超市 tab：分类、二级分类、分页的商品、重新加载、购物车。 */
@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest {

	/**
	 * The current test's home activity, set by openMarket and read by the view lookups.
	 */
	private HomePageActivity a;

	@Before
	public void firstCategory() {
		// 静态的选中项，换小区时由选小区的界面清零
		MarketLvAdapter.selectIndex = 0;
		MarketHlvAdapter.selectIndexhv = 0;
	}

	private void openMarket() throws Exception {
		a = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// The tab is switched through a static call after setup. Draining the looper afterwards
		// lets the market views exist before they are looked up.
		HomePageActivity.setcurrTab("market");
		shadowOf(a.getMainLooper()).idle();
	}

	private ListView categories() {
		return (ListView) a.findViewById(R.id.lv_market);
	}

	private GridView subs() {
		return (GridView) a.findViewById(R.id.hlv_market);
	}

	private GridView goods() {
		return (GridView) a.findViewById(R.id.gv_market);
	}

	/** 点一行（列表要先画出来） */
	private void tap(AbsListView list, int position) throws Exception {
		// performItemClick needs the row's view, which exists only after the list has been laid
		// out. The position is also passed as the id.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** 等商品表格有 n 件 */
	private void awaitGoods(final int n) throws Exception {
		// The wait also requires a drawn child, because tap and the plus buttons need row views,
		// not just adapter items.
		await(() -> goods().getAdapter().getCount() == n && goods().getChildCount() > 0);
	}

	@Test
	public void browsesCategoriesAndSubCategories() throws Exception {
		GoodsTesting.store(1);
		openMarket();
		// All five category rows must be drawn before the first row's text is read.
		await(() -> categories().getChildCount() == 5);
		assertEquals("休闲零食", ((TextView) categories().getChildAt(0).findViewById(R.id.tv_market_lv_item)).getText());
		assertEquals(4, subs().getAdapter().getCount());
		awaitGoods(12);

		tap(subs(), 2);
		awaitGoods(4);
		assertEquals("牛奶巧克力", ((Commodity) goods().getAdapter().getItem(0)).getGoods_name());

		// Switching category must reset the static sub-category selection to 0 and reload the
		// sub-categories and goods for the new category, 5 goods here.
		tap(categories(), 1);
		assertEquals(0, MarketHlvAdapter.selectIndexhv);
		assertEquals("饮用水", ((Category1) subs().getAdapter().getItem(1)).getName());
		awaitGoods(5);
	}

	@Test
	public void scrollingLoadsTheNextPageUntilTheLast() throws Exception {
		GoodsTesting.store(1);
		openMarket();
		awaitGoods(12);
		// Selecting the last of the 12 loaded items acts as scrolling to the end and loads the
		// next page, which brings the total to 14.
		goods().setSelection(11);
		awaitGoods(14);
		assertEquals("花生米", ((Commodity) goods().getAdapter().getItem(13)).getGoods_name());
	}

	@Test
	public void failedLoadOffersReload() throws Exception {
		GoodsTesting.store(1);
		ConnectivityManager cm = (ConnectivityManager) GoodsTesting.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline check.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		openMarket();
		// With no active network the tab shows its reload panel instead of loading goods.
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_market_cxjz).getVisibility());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Once the network is back, pressing reload must hide the panel and load the first page
		// again.
		a.findViewById(R.id.btn_cxjz).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.rl_market_cxjz).getVisibility());
		awaitGoods(12);
	}

	@Test
	public void cartCountsFollowTheCart() throws Exception {
		GoodsTesting.store(1);
		GoodsTesting.login("13800000002");
		// Three units of one drink (category 2) are written into the local database before the tab
		// opens, and the database is closed again.
		DBManager db = new DBManager(GoodsTesting.app());
		CartContentVO drink = new CartContentVO();
		drink.setShangpin_id(1102);
		drink.setDalei_id(2);
		drink.setNum(3);
		drink.setStore_id("1");
		drink.setNstoreid(1);
		db.addshishi(drink);
		db.closeDB();
		openMarket();
		awaitGoods(12);

		// One plus on each of the first two goods in the first category gives a total of 3 + 1 + 1
		// = 5. The first category's badge shows 2 and the seeded drink makes the second category's
		// 3. The third category has nothing, so its badge is hidden.
		goods().getChildAt(0).findViewById(R.id.market_jia).performClick();
		goods().getChildAt(1).findViewById(R.id.market_jia).performClick();
		// Draining the main looper lets the click handlers' updates reach the count views before
		// they are read.
		shadowOf(a.getMainLooper()).idle();
		assertEquals("5", ((TextView) a.findViewById(R.id.tv_market_sl)).getText().toString());
		assertEquals("2", badge(0));
		assertEquals("3", badge(1));
		assertEquals(View.GONE, categories().getChildAt(2).findViewById(R.id.tv_fjsj_lv_item_shuliang).getVisibility());

		a.findViewById(R.id.fl_market_cart).performClick();
		assertEquals(GouwucheActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Reads the count badge on a category row; that row must already be drawn.
	 */
	private String badge(int category) {
		return ((TextView) categories().getChildAt(category).findViewById(R.id.tv_fjsj_lv_item_shuliang)).getText()
				.toString();
	}
}

/*
 * Opens FjsjxqActivity for a merchant of store 1 through MerchantTesting.page and keeps the
 * activity and its goods list in fields for the helpers below. Tests cover the header and
 * categories, and the pay button that stays disabled until the starting price is reached. Adding
 * needs a saved phone and stops at stock. Leaving below the starting price clears only this
 * merchant's cart, but recreating the page does not. Further tests cover paused and banned
 * merchants, and a pull that ends when the goods request fails.
 */
package com.zaldelio.jujuxia.home;

import static com.zaldelio.jujuxia.home.MerchantTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yzxIM.IMManager;
import com.yzxIM.data.db.ConversationInfo;
import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.OrderTesting;
import com.zaldelio.jujuxia.cart.GouwucheActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.my.LoginActivity;

/** 商家页：头部、分类和商品，加减进购物车（库存、登录），起送价，暂停/禁止营业，离开时清空不够起送价的购物车。 */
@RunWith(RobolectricTestRunner.class)
public class MerchantPageTest {

	/**
	 * Set by open; a second open in the same test replaces both fields.
	 */
	private Activity a;
	private ListView goods;

	/**
	 * goodsCount is how many goods the first category must show before the page is handed back: 3
	 * for 10000101, 1 for the paused and banned merchants.
	 */
	private void open(int merchant, final int goodsCount) throws Exception {
		store(1);
		a = page(merchant, goodsCount);
		goods = goods(a);
	}

	private void plus(int row) {
		MerchantTesting.plus(a, row);
	}

	private String button() {
		return text(a.getWindow().getDecorView(), R.id.tv_cart_something_jiesuan);
	}

	/** 取商品失败时，下拉刷新也收起 */
	@Test
	public void failedGoodsLoadEndsThePull() throws Exception {
		open(10000101, 3);
		final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_fjsj_spxq);
		// The goods path is passed to OrderTesting.down inside try-with-resources, so whatever it
		// changes is closed when the block ends.
		try (AutoCloseable down = OrderTesting.down("/api/nearbystore/getgoods")) {
			assertTrue(lv.pullToRefresh(true));
			// Waits for the list's first child to become GONE, the sign used here that the pull
			// has ended.
			MerchantTesting.await(() -> lv.getChildAt(0).getVisibility() == View.GONE);
		}
	}

	@Test
	public void showsMerchantAndPayButtonWaitsForStartingPrice() throws Exception {
		CommonUtil.setphone(app(), "13700000009");
		open(10000101, 3);
		View root = a.getWindow().getDecorView();
		assertEquals("店铺详情", text(root, R.id.tv_head_center));
		assertEquals("鲜果坊", text(root, R.id.tv_fjsj_name));
		assertEquals("08:00-21:00", text(root, R.id.tv_fjsj_yysj));
		assertEquals("月销量128笔", text(root, R.id.tv_fjsj_xiaoliang));
		assertEquals("4.5", text(root, R.id.tv_pingfen));
		assertEquals("营业中", text(root, R.id.tv_fjsj_yingyezhong));
		assertEquals("红富士苹果", text(row(goods, 0), R.id.tv_lv_fjsj_item_goos_name));

		View pay = a.findViewById(R.id.tv_cart_something_jiesuan);
		// With an empty cart the whole starting price of 20.00 is missing, and the button is
		// disabled and shows the bukedianji colour.
		assertEquals("还差20.00元", button());
		assertFalse(pay.isEnabled());
		assertEquals(a.getResources().getColor(R.color.bukedianji), ((ColorDrawable) pay.getBackground()).getColor());
		// Four taps on a 5.50 item make 22.00, past the 20.00 starting price, so the button text
		// changes and it is clickable.
		for (int n = 0; n < 4; n++) {
			plus(0);
		}
		assertEquals("选好了", button());
		assertEquals("￥22.00", text(root, R.id.tv_zongjiage));
		assertEquals("4", text(root, R.id.tv_fjsj_sl));
		// Paying opens the cart and also leaves a conversation with target 813900000101 in
		// IMManager.
		pay.performClick();
		assertEquals(GouwucheActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		boolean greeted = false;
		for (ConversationInfo c : IMManager.getInstance(app()).getConversationList()) {
			greeted |= "813900000101".equals(c.getTargetId());
		}
		assertTrue(greeted);

		ListView cats = (ListView) a.findViewById(R.id.lv_fjsj_fl);
		// Clicking the second category reloads the goods; the count dropping to 1 signals the
		// reload.
		cats.performItemClick(row(cats, 1), 1, 1);
		await(() -> goods.getAdapter().getCount() == 1);
		assertEquals("水果拼盘", text(row(goods, 0), R.id.tv_lv_fjsj_item_goos_name));
	}

	@Test
	public void addingNeedsLoginAndStaysWithinStock() throws Exception {
		open(10000101, 3);
		// No phone is saved yet, so + opens login and nothing is stored.
		plus(0);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, num("10001"));

		CommonUtil.setphone(app(), "13700000009");
		// Three taps on an item with stock 2 stop at 2, and the third shows the stock dialog.
		for (int n = 0; n < 3; n++) {
			plus(1);
		}
		assertEquals(2, num("10002"));
		assertEquals("库存不够了,看看其他商品吧", confirmDialog());
		// Row 2 has no stock, so even the first tap is refused and the sold-out mark shows.
		plus(2);
		assertEquals(0, num("10003"));
		assertEquals("库存不够了,看看其他商品吧", confirmDialog());
		assertEquals(View.VISIBLE, row(goods, 2).findViewById(R.id.iv_fjsj_shouwan).getVisibility());
	}

	@Test
	public void leavingBelowStartingPriceAsksAndClearsOnlyThisMerchant() throws Exception {
		CommonUtil.setphone(app(), "13700000009");
		// A cart row for another merchant, 10000102, is saved first so the test can show it
		// survives.
		CartContentVO other = new CartContentVO();
		other.setShangpin_id(10006);
		other.setNum(2);
		other.setNstoreid(10000102);
		other.setPrice("1.50");
		DBManager db = new DBManager(app());
		db.addshishi(other);
		db.closeDB();
		open(10000101, 3);
		plus(0);
		// One 5.50 item: 20.00 − 5.50 = 14.50 still missing.
		assertEquals("还差14.50元", button());

		// Back below the starting price shows the warning; once confirmDialog presses OK the page
		// finishes and only merchant 10000101's rows are gone, while 10000102 keeps its 2.
		a.onBackPressed();
		assertEquals("因为购物车的商品不够商家起送价，退出该商店会清空当前购物车", confirmDialog());
		assertTrue(a.isFinishing());
		assertEquals(0, cartOf("10000101"));
		assertEquals(2, cartOf("10000102"));
	}

	/** 转屏时页面重建：不够起送价的购物车不清空 */
	@Test
	public void rotatingKeepsTheCartBelowStartingPrice() throws Exception {
		CommonUtil.setphone(app(), "13700000009");
		open(10000101, 3);
		plus(0);
		// recreate rebuilds the page as a configuration change; the one item added must still be
		// in the cart afterwards.
		a.recreate();
		idle();
		assertEquals(1, cartOf("10000101"));
	}

	@Test
	public void pausedAndBannedMerchantsSaySo() throws Exception {
		CommonUtil.setphone(app(), "13700000009");
		// Merchant 10000103 shows the paused dialog on open, and after confirming, + still adds
		// nothing; the second open moves the fields to the banned merchant 10000104.
		open(10000103, 1);
		assertEquals("该商店已经暂停营业了", confirmDialog());
		assertEquals("暂停营业", text(a.getWindow().getDecorView(), R.id.tv_fjsj_yingyezhong));
		plus(0);
		assertEquals(0, num("10009"));

		open(10000104, 1);
		assertEquals("该商店已经被禁止营业了", confirmDialog());
		assertEquals("禁止营业", text(a.getWindow().getDecorView(), R.id.tv_fjsj_yingyezhong));
	}
}

/*
 * Opens FjsjspxqActivity with a goods item and its merchant fetched through MerchantTesting, with
 * store 1 and a saved phone so adding counts as logged in. One test checks the detail fields and
 * that the two + buttons and the − button change the cart row for goods 10001; the other checks
 * that a sold-out item shows its mark and cannot be added.
 */
package com.zaldelio.jujuxia.home;

import static com.zaldelio.jujuxia.home.MerchantTesting.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;

/** 商家商品详情：名字、价格、规格、库存、售完标记，加减改购物车。 */
@RunWith(RobolectricTestRunner.class)
public class MerchantGoodsTest {

	/**
	 * row picks the goods from category 1 of merchant 10000101: row 0 is in stock, row 2 is sold
	 * out.
	 */
	private Activity open(int row) throws Exception {
		store(1);
		CommonUtil.setphone(app(), "13700000009");
		Intent i = new Intent(app(), FjsjspxqActivity.class).putExtra("commodity", goods(10000101, 1, row))
				.putExtra("modify", merchant(10000101));
		return Robolectric.buildActivity(FjsjspxqActivity.class, i).setup().get();
	}

	@Test
	public void detailShowsGoodsAndEditsTheCart() throws Exception {
		Activity a = open(0);
		View root = a.getWindow().getDecorView();
		assertEquals("红富士苹果", text(root, R.id.tv_zbshangpin_name));
		assertEquals("5.50", text(root, R.id.tv_zbshangpin_price));
		assertEquals("500g", text(root, R.id.tv_zbshangpin_format));
		assertEquals("20", text(root, R.id.tv_zbshangpin_kucun));
		assertEquals(View.GONE, a.findViewById(R.id.iv_zbshangpin_shouwan).getVisibility());

		// Both add buttons count: one tap on each makes the quantity 2.
		a.findViewById(R.id.im_zbshangpin_add).performClick();
		a.findViewById(R.id.im_zbshangpin_add2).performClick();
		assertEquals("2", text(root, R.id.tv_zbshangpin_num));
		DBManager db = new DBManager(app());
		// The cart row also carries the merchant id, the goods id in getDalei_id and the
		// merchant's starting price "20.00".
		CartContentVO row = db.queryshangpin_id("10001");
		assertEquals(2, row.getNum());
		assertEquals(10000101, row.getNstoreid());
		assertEquals(10001, row.getDalei_id());
		assertEquals("20.00", row.getStartingPrice());

		a.findViewById(R.id.im_zbshangpin_jian).performClick();
		a.findViewById(R.id.im_zbshangpin_jian).performClick();
		// Two minus taps take 2 down to 0, which removes the row so the query gives null, and the
		// first add button shows again.
		assertEquals(null, db.queryshangpin_id("10001"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.im_zbshangpin_add).getVisibility());
		db.closeDB();
	}

	@Test
	public void soldOutGoodsCannotBeAdded() throws Exception {
		Activity a = open(2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_zbshangpin_shouwan).getVisibility());
		a.findViewById(R.id.im_zbshangpin_add).performClick();
		// confirmDialog also presses OK, so the count is read after the dialog closes.
		assertEquals("库存不够了,看看其他商品吧", confirmDialog());
		assertEquals(0, num("10003"));
	}
}

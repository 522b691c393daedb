/*
 * Covers the unpaid tab of the orders screen: row contents, opening the detail and pay screens,
 * cancelling, paging, refreshing after orders disappear, and leaving mid-refresh. open configures
 * the store, logs in a phone and builds the activity; OrderProgressTest reuses it. Orders are
 * created and cancelled on the test server through OrderTesting.order and a direct HTTP post, and
 * the list is then driven through its PullToRefreshListView. click drains the main looper so
 * handlers posted by a click run before the next assertion.
 */
package com.zaldelio.jujuxia.activity.dingdan;

import static com.zaldelio.jujuxia.activity.OrderTesting.await;
import static com.zaldelio.jujuxia.activity.OrderTesting.dialog;
import static com.zaldelio.jujuxia.activity.OrderTesting.row;
import static com.zaldelio.jujuxia.activity.OrderTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.OrderTesting;
import com.zaldelio.jujuxia.activity.OrderXqActivity;
import com.zaldelio.jujuxia.activity.ZiFuActivity;
import com.zaldelio.jujuxia.adapters.OrderAdapter;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.my.AccountTesting;

/** 我的订单·未支付：列表、去支付、详情、取消、分页到底。 */
@RunWith(RobolectricTestRunner.class)
public class OrderUnpaidTest {

	/**
	 * Store and login are set before the activity is built so its first list loads see them; the
	 * final idle runs work the activity posted while starting.
	 */
	static OrdersActivityActivity open(String phone) throws Exception {
		OrderTesting.store(2, "00:00", "24:00", "False", "0.00", "0.00");
		OrderTesting.login(phone);
		OrdersActivityActivity a = Robolectric.buildActivity(OrdersActivityActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unpaidOrdersPayAndOpenTheirDetail() throws Exception {
		OrdersActivityActivity a = open("13800000001");
		final ListView lv = OrderTesting.list(a, R.id.lv_order_wzf);
		// Phone 13800000001 has two unpaid orders seeded on the test server.
		await(() -> lv.getAdapter().getCount() == 2);
		assertEquals("待付款", text(row(lv, 0, R.id.tv_order_lv_item_state)));
		assertEquals("39.90", text(row(lv, 0, R.id.tv_order_lv_item_shiji_price)));

		click(row(lv, 0, R.id.order_all_llt));
		OrderXqActivity x = Robolectric.buildActivity(OrderXqActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		// The detail total of 44.9, less the 5.0 coupon plus 0.00 delivery, gives the 39.90 shown
		// as the row's amount to pay.
		assertEquals("44.9", text(x.findViewById(R.id.tv_order_xq_price)));
		assertEquals("0.00", text(x.findViewById(R.id.tv_order_xq_yunfei)));
		assertEquals("5.0", text(x.findViewById(R.id.tv_order_xq_youhuiquan)));
		assertEquals("张三", text(x.findViewById(R.id.tv_order_xq_shouhuo_name)));
		assertEquals(2, ((ListView) x.findViewById(R.id.lv_order_xq_shangpin)).getAdapter().getCount());

		// The pay button passes the order number and the amount to pay to ZiFuActivity and
		// finishes the order list.
		click(row(lv, 0, R.id.tv_order_lv_item_queding));
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(ZiFuActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("201606021845300002", pay.getStringExtra("order_hao"));
		assertEquals("39.90", pay.getStringExtra("realMoney"));
		assertTrue(a.isFinishing());
	}

	/** 取消后那行消失，翻下一页不重复列出，最后一页后提示没有更多 */
	@Test
	public void cancelRemovesTheRowAndPagingStopsAtTheEnd() throws Exception {
		// Twelve unpaid orders for a fresh phone exceed the first page, which loads 10 rows.
		for (int i = 0; i < 12; i++) {
			OrderTesting.order("13900000011");
		}
		OrdersActivityActivity a = open("13900000011");
		final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_order_wzf);
		final ListView lv = ptr.getRefreshableView();
		await(() -> lv.getAdapter().getCount() == 10);
		// A pull-down refresh is completed first so the cancel acts on a settled list.
		ptr.pullToRefresh(true);
		await(() -> ptr.getChildAt(0).getVisibility() == View.GONE);

		click(row(lv, 0, R.id.tv_order_lv_item_quxiao));
		assertEquals("确认删除该订单吗？", text(dialog().findViewById(R.id.tv_dialog_title)));
		click(dialog().findViewById(R.id.tv_dialog_queding));
		// After the delete dialog is confirmed the row leaves the adapter, going from 10 to 9.
		await(() -> lv.getAdapter().getCount() == 9);

		ptr.pullToRefresh(false);
		await(() -> ptr.getChildAt(2).getVisibility() == View.GONE);
		OrderAdapter adapter = (OrderAdapter) lv.getAdapter();
		// Collecting order numbers in a set shows the next page added no order already listed: 10
		// rows must give 10 distinct numbers.
		Set<String> numbers = new HashSet<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			numbers.add(adapter.getItem(i).getOrder_no());
		}
		assertEquals(10, adapter.getCount());
		assertEquals(10, numbers.size());

		ptr.pullToRefresh(false);
		// Paging past the last page only shows a toast, so there is nothing to wait for.
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
	}

	/** 订单在别处取消后下拉刷新：旧的不再列出，显示没有订单 */
	@Test
	public void refreshAfterTheOrdersAreGoneListsNone() throws Exception {
		// The order call answers with JSON whose data field is the new order number.
		String no = new JSONObject(OrderTesting.order("13900000292")).getString("data");
		OrdersActivityActivity a = open("13900000292");
		final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_order_wzf);
		final ListView lv = ptr.getRefreshableView();
		await(() -> lv.getAdapter().getCount() == 1);
		assertEquals(View.GONE, a.findViewById(R.id.tv_order_me_wzf).getVisibility());

		Map<String, String> m = new HashMap<String, String>();
		m.put("order", no);
		m.put("phone", "13900000292");
		// Cancelling directly on the server, outside the UI, means only the refresh can notice the
		// order is gone.
		new HttpGetJsonData(OrderTesting.app(), m, "http://open.shop.example/api/store/cancelorder").mHttpPostData();
		assertTrue(ptr.pullToRefresh(true));
		await(() -> ptr.getChildAt(0).getVisibility() == View.GONE);
		assertEquals(0, lv.getAdapter().getCount());
		// With no orders the empty-list text becomes visible again.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_order_me_wzf).getVisibility());
	}

	/** 下拉刷新还没回来就离开了订单页：回来的结果不再用到页面，不崩溃 */
	@Test
	public void leavingDuringARefreshDoesNotCrash() throws Exception {
		OrderTesting.store(2, "00:00", "24:00", "False", "0.00", "0.00");
		OrderTesting.login("13800000001");
		// The controller is kept so the activity can be destroyed while its refresh is still in
		// flight.
		ActivityController<OrdersActivityActivity> c = Robolectric.buildActivity(OrdersActivityActivity.class).setup();
		final PullToRefreshListView ptr = (PullToRefreshListView) c.get().findViewById(R.id.lv_order_wzf);
		await(() -> ptr.getRefreshableView().getAdapter().getCount() == 2);
		assertTrue(ptr.pullToRefresh(true));
		c.destroy();
		// The test passes if the late response arrives after destroy without throwing.
		AccountTesting.awaitTasks(); // 等那次请求回来
	}
}

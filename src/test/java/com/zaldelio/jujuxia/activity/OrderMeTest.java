/*
 * Robolectric tests of the order list screen: it opens on unpaid orders, and the in-progress and
 * finished tabs put their own adapters on the same pull-to-refresh list. open and inProgress hold
 * the shared steps of selecting store 2, logging in and waiting for a row count, since every list
 * is filled by background requests.
 */
package com.zaldelio.jujuxia.activity;

import static com.zaldelio.jujuxia.activity.OrderTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.dingdan.ZfhdOrderActivity;
import com.zaldelio.jujuxia.adapters.JxzAdapter;

/** 旧的订单页：打开是未支付，进行中和已结束两个标签也有各自的订单。 */
@RunWith(RobolectricTestRunner.class)
public class OrderMeTest {

	/** 打开旧的订单页，等未支付的列表出来 */
	private static OrderActivity open(String phone, int unpaid) throws Exception {
		OrderTesting.store(2, "00:00", "24:00", "False", "0.00", "0.00");
		OrderTesting.login(phone);
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		final ListView lv = OrderTesting.list(a, R.id.lv_order_me);
		// unpaid is the row count expected on the first page.
		await(() -> lv.getAdapter().getCount() == unpaid);
		return a;
	}

	/** 切到进行中，等它的两单列出 */
	private static ListView inProgress(OrderActivity a) throws Exception {
		final ListView lv = OrderTesting.list(a, R.id.lv_order_me);
		a.findViewById(R.id.tv_jinxing).performClick();
		// Checking the adapter type as well as the count keeps the wait from passing on the unpaid
		// rows still shown before the tab loads.
		await(() -> lv.getAdapter() instanceof JxzAdapter && lv.getAdapter().getCount() == 2);
		return lv;
	}

	@Test
	public void listsUnpaidThenInProgressThenDone() throws Exception {
		OrderTesting.store(2, "00:00", "24:00", "False", "0.00", "0.00");
		OrderTesting.login("13800000001");
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		final ListView lv = OrderTesting.list(a, R.id.lv_order_me);
		await(() -> lv.getAdapter().getCount() == 2);
		assertTrue(server.ShopServer.secure("/api/order/notpaid"));

		a.findViewById(R.id.tv_jinxing).performClick();
		await(() -> lv.getAdapter() instanceof JxzAdapter && lv.getAdapter().getCount() == 2);
		final ListAdapter inProgress = lv.getAdapter();
		assertEquals("1", ((JxzAdapter) inProgress).getItem(1).getCstate());

		a.findViewById(R.id.tv_jieshu).performClick();
		// Comparing with the held in-progress adapter waits for a new adapter; the finished tab
		// must list 3 orders.
		await(() -> lv.getAdapter() != inProgress && lv.getAdapter().getCount() == 3);
	}

	/** 进行中的一行点开是子订单详情 */
	@Test
	public void inProgressRowOpensItsDetail() throws Exception {
		OrderActivity a = open("13800000001", 2);
		ListView lv = inProgress(a);
		OrderTesting.row(lv, 0, R.id.order_all_llt).performClick();
		// The row is built fresh by the adapter; idling the main looper lets the click start the
		// detail screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ZfhdOrderActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** 在进行中下拉刷新，列出的仍是进行中的订单 */
	@Test
	public void pullingDownInProgressReloadsInProgress() throws Exception {
		OrderActivity a = open("13800000001", 2);
		final ListView lv = inProgress(a);
		final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_order_me);
		assertTrue(ptr.pullToRefresh(true));
		// The test treats the first child of the refresh view going GONE as the end of the
		// refresh.
		await(() -> ptr.getChildAt(0).getVisibility() == View.GONE);
		assertTrue(lv.getAdapter() instanceof JxzAdapter);
		assertEquals(2, lv.getAdapter().getCount());
	}

	/** 未支付翻到第二页后再点未支付：从第一页重新列出，没有重复 */
	@Test
	public void unpaidTabStartsAgainFromTheFirstPage() throws Exception {
		// Twelve unpaid orders span two pages of 10: the first load shows 10, pulling up adds 2
		// for 12, and tapping the unpaid tab must reset to 10 rather than append.
		for (int i = 0; i < 12; i++) {
			OrderTesting.order("13900000291");
		}
		OrderActivity a = open("13900000291", 10);
		final ListView lv = OrderTesting.list(a, R.id.lv_order_me);
		final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_order_me);
		assertTrue(ptr.pullToRefresh(true));
		await(() -> ptr.getChildAt(0).getVisibility() == View.GONE);
		assertTrue(ptr.pullToRefresh(false));
		await(() -> lv.getAdapter().getCount() == 12);

		a.findViewById(R.id.tv_weizhifu).performClick();
		await(() -> lv.getAdapter().getCount() == 10);
	}
}

/*
 * Runs the in-progress and finished tabs of the orders screen under Robolectric against the test
 * shop server, reusing OrderUnpaidTest.open to configure the store and log in a phone whose seeded
 * orders each test expects. Rows are found by state code through rowOf, so the tests do not depend
 * on list order, and done switches the pager to the finished tab. Flows are followed across
 * screens: intents captured from the list activity build the detail and rating activities, and the
 * rating result is fed back to the list. One test drives JxzAdapter directly, and one keeps the
 * list endpoint down through OrderTesting.down to check that the spinners stop.
 */
package com.zaldelio.jujuxia.activity.dingdan;

import static com.zaldelio.jujuxia.activity.OrderTesting.await;
import static com.zaldelio.jujuxia.activity.OrderTesting.dialog;
import static com.zaldelio.jujuxia.activity.OrderTesting.row;
import static com.zaldelio.jujuxia.activity.OrderTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.OrderTesting;
import com.zaldelio.jujuxia.activity.PingjiaOrderActivity;
import com.zaldelio.jujuxia.adapters.JxzAdapter;
import com.zaldelio.jujuxia.entity.Detail;
import com.zaldelio.jujuxia.entity.Order;

/** 我的订单·进行中和已完成：按状态的按钮、催单、确认收货、详情、评价。 */
@RunWith(RobolectricTestRunner.class)
public class OrderProgressTest {

	/**
	 * Draining the main looper after the click lets toasts, dialogs and adapter refreshes posted
	 * by the click handler appear before the next assertion reads them.
	 */
	private static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 列表里状态为 cstate 的那一行 */
	private static int rowOf(ListView lv, String cstate) {
		// Assumes the list is backed by JxzAdapter and returns the first matching row; calling
		// equals on cstate means an item with a null state is simply skipped rather than throwing.
		JxzAdapter adapter = (JxzAdapter) lv.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (cstate.equals(adapter.getItem(i).getCstate())) {
				return i;
			}
		}
		// Failing with the missing state named is clearer than a later index error when the server
		// data has no such row.
		throw new AssertionError("no row in state " + cstate);
	}

	/**
	 * Page index 2 is the finished tab; idling lets the page switch settle before its list is
	 * looked up.
	 */
	private static ListView done(OrdersActivityActivity a) throws Exception {
		((ViewPager) a.findViewById(R.id.vpMain)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		return OrderTesting.list(a, R.id.lv_order_ywc);
	}

	@Test
	public void inProgressRemindsConfirmsAndOpensDetail() throws Exception {
		OrdersActivityActivity a = OrderUnpaidTest.open("13800000008");
		final ListView lv = OrderTesting.list(a, R.id.lv_order_jxz);
		// The list fills asynchronously, so the test polls until both seeded rows are present: one
		// in state 1 and one in state 7.
		await(() -> lv.getAdapter().getCount() == 2);
		assertEquals("已支付", text(row(lv, rowOf(lv, "1"), R.id.tv_order_lv_item_state)));
		click(row(lv, rowOf(lv, "1"), R.id.tv_order_lv_item_queding));
		assertEquals("催单信息已发送,请稍等", ShadowToast.getTextOfLatestToast());

		click(row(lv, rowOf(lv, "7"), R.id.order_all_llt));
		// The intent the row click started is used to build the detail screen, which must show
		// that same order's number and its delivering state.
		ZfhdOrderActivity z = Robolectric.buildActivity(ZfhdOrderActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		assertEquals("20160603100000000801", text(z.findViewById(R.id.tv_order_xq_order_hao)));
		assertEquals("配送中", text(z.findViewById(R.id.tv_order_xq_state)));

		// The row is fetched again after the detail screen so the button reflects the adapter's
		// current data.
		View confirm = row(lv, rowOf(lv, "7"), R.id.tv_order_lv_item_queding);
		assertEquals("确认收货", text(confirm));
		click(confirm);
		assertEquals("确认收货吗？", text(dialog().findViewById(R.id.tv_dialog_title)));
		click(dialog().findViewById(R.id.tv_dialog_queding));
		// Confirming receipt takes the state-7 order off this tab, so the count drops from 2 to 1.
		await(() -> lv.getAdapter().getCount() == 1);

		final ListView done = done(a);
		// The finished tab loads only after the page switch, so its adapter may still be null at
		// first.
		await(() -> done.getAdapter() != null && done.getAdapter().getCount() == 2);
		assertEquals("去评价", text(row(done, rowOf(done, "3"), R.id.tv_order_lv_item_queding)));
		assertEquals("已拒绝", text(row(done, rowOf(done, "4"), R.id.tv_order_lv_item_state)));
		assertEquals(View.GONE, row(done, rowOf(done, "4"), R.id.tv_order_lv_item_queding).getVisibility());
	}

	@Test
	public void ratingADeliveredOrderTakesAwayItsButton() throws Exception {
		OrdersActivityActivity a = OrderUnpaidTest.open("13800000009");
		// This phone has exactly one finished order, so row 0 is the one to rate.
		final ListView lv = done(a);
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		click(row(lv, 0, R.id.tv_order_lv_item_queding));
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("20160606100000000901", started.intent.getStringExtra("order_no"));

		final PingjiaOrderActivity p = Robolectric.buildActivity(PingjiaOrderActivity.class, started.intent).setup()
				.get();
		((RatingBar) p.findViewById(R.id.bar_peisong_sudu)).setRating(4);
		((RatingBar) p.findViewById(R.id.bar_wufu_taidu)).setRating(5);
		// The 4-star delivery speed rating alone sets its label before anything is submitted.
		assertEquals("较好", text(p.findViewById(R.id.tv_peisong_pinjia)));
		((EditText) p.findViewById(R.id.ed_pingjia_content)).setText("送得快");
		p.findViewById(R.id.bt_pingjia_order).performClick();
		// The rating screen finishes itself once the submit request succeeds, so isFinishing marks
		// the end of the request.
		await(() -> p.isFinishing());
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		// Result code 20 stands in for the rating screen returning to the list; the row then hides
		// its button and stores the speed rating, which the 4-star rating makes 80.
		shadowOf(a).receiveResult(started.intent, 20, null);
		await(() -> row(lv, 0, R.id.tv_order_lv_item_queding).getVisibility() == View.GONE);
		assertEquals(80, ((JxzAdapter) lv.getAdapter()).getItem(0).getmAssess().getSpeed());
	}

	/** 不认识的状态：复用的行不留上一单的状态文字和按钮 */
	@Test
	public void unknownStateRowShowsNoEarlierState() {
		Order[] o = { new Order(), new Order() };
		for (int i = 0; i < 2; i++) {
			// State 5 is one the adapter has no case for; empty detail lists let both rows build
			// without goods.
			o[i].setCstate(i == 0 ? "7" : "5");
			o[i].setDetails(new ArrayList<Detail>());
		}
		JxzAdapter adapter = new JxzAdapter(new ArrayList<Order>(Arrays.asList(o)), OrderTesting.app(), new Handler());
		ListView lv = new ListView(OrderTesting.app());
		// Passing row 0's view as the convertView for row 1 forces reuse, so any state text or
		// button left over from the state-7 row would still show.
		View row = adapter.getView(1, adapter.getView(0, null, lv), lv);
		assertEquals("", text(row.findViewById(R.id.tv_order_lv_item_state)));
		assertEquals(View.GONE, row.findViewById(R.id.tv_order_lv_item_queding).getVisibility());
	}

	/** 取列表失败时，进行中的下拉、已完成的上拉都会停下转圈 */
	@Test
	public void failedLoadsStopTheSpinners() throws Exception {
		OrdersActivityActivity a = OrderUnpaidTest.open("13800000009");
		final PullToRefreshListView inProgress = (PullToRefreshListView) a.findViewById(R.id.lv_order_jxz);
		final ListView lv = done(a);
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		final PullToRefreshListView done = (PullToRefreshListView) a.findViewById(R.id.lv_order_ywc);
		// The list endpoint stays down only inside this block; closing the resource restores it
		// for later tests.
		try (AutoCloseable down = OrderTesting.down("/api/childorder/nuser")) {
			assertTrue(inProgress.pullToRefresh(true));
			// Child 0 is taken as the pull-down spinner and child 2 as the load-more spinner;
			// waiting for each to be GONE shows the refresh ended despite the failure.
			await(() -> inProgress.getChildAt(0).getVisibility() == View.GONE);
			assertTrue(done.pullToRefresh(false));
			await(() -> done.getChildAt(2).getVisibility() == View.GONE);
		}
		// The failed load-more must leave the already-loaded row untouched.
		assertEquals(1, lv.getAdapter().getCount());
	}
}

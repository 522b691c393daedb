package com.zaldelio.jujuxia.activity;

import static com.zaldelio.jujuxia.activity.OrderTesting.await;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.adapters.JxzAdapter;

/** 旧的订单页：打开是未支付，进行中和已结束两个标签也有各自的订单。 */
@RunWith(RobolectricTestRunner.class)
public class OrderMeTest {

	@Test
	public void listsUnpaidThenInProgressThenDone() throws Exception {
		OrderTesting.store(2, "00:00", "24:00", "False", "0.00", "0.00");
		OrderTesting.login("13800000001");
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		final ListView lv = OrderTesting.list(a, R.id.lv_order_me);
		await(() -> lv.getAdapter().getCount() == 2);

		a.findViewById(R.id.tv_jinxing).performClick();
		await(() -> lv.getAdapter() instanceof JxzAdapter && lv.getAdapter().getCount() == 2);
		final ListAdapter inProgress = lv.getAdapter();
		assertEquals("1", ((JxzAdapter) inProgress).getItem(1).getCstate());

		a.findViewById(R.id.tv_jieshu).performClick();
		await(() -> lv.getAdapter() != inProgress && lv.getAdapter().getCount() == 3);
	}
}

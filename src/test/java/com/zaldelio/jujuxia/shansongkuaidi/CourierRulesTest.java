/*
 * Checks the courier rules one at a time, using the CourierJobsTest helpers for seeding and
 * waiting. It covers the price and distance arithmetic on the order form, the weight floor and its
 * surcharge, the state tabs of the order list and a tab switch raced against a pull-up, row
 * recycling in SskdAdapter, refusal by a paused store, and the hour wheel. The hour-wheel tests
 * move the default time zone so that local time sits at a chosen hour, and restore it in finally.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import static com.zaldelio.jujuxia.shansongkuaidi.CourierJobsTest.addresses;
import static com.zaldelio.jujuxia.shansongkuaidi.CourierJobsTest.app;
import static com.zaldelio.jujuxia.shansongkuaidi.CourierJobsTest.await;
import static com.zaldelio.jujuxia.shansongkuaidi.CourierJobsTest.drag;
import static com.zaldelio.jujuxia.shansongkuaidi.CourierJobsTest.list;
import static com.zaldelio.jujuxia.shansongkuaidi.CourierJobsTest.openStore;
import static com.zaldelio.jujuxia.shansongkuaidi.CourierJobsTest.text;
import static com.zaldelio.jujuxia.shansongkuaidi.CourierJobsTest.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;

/** 闪送快递的规则：价格和距离、重量下限、状态筛选、小店状态、取件时间的小时滚轮。 */
@RunWith(RobolectricTestRunner.class)
public class CourierRulesTest {

	/**
	 * The server must be up before any test that reaches the order list or submits.
	 */
	@BeforeClass
	public static void server() throws Exception {
		server.ShopServer.start();
	}

	/** 5 公里内 16 元，不足 1 公里按 1 公里；之后每开始 5 公里加 10 元。 */
	@Test
	public void priceByStartedFiveKilometres() throws Exception {
		// 0.5 km counts as 1 km, giving 16; 10 km is 5 beyond the first 5, one started block, 26;
		// 12 km is 7 beyond, two blocks, 36.
		double[] km = { 0.5, 10, 12 };
		String[] juli = { "1.0", "10.0", "12.0" }, price = { "16.0", "26.0", "36.0" };
		for (int i = 0; i < km.length; i++) {
			addresses(km[i]);
			Activity form = Robolectric.buildActivity(SskdActivity.class).setup().get();
			assertEquals(juli[i], text(form, R.id.tv_juli));
			assertEquals(price[i], text(form, R.id.tv_jiaqian));
		}
	}

	/** 重量最少 5 公斤，每多 1 公斤加 2 元，明细里是续重费；没有地址时不能加减。 */
	@Test
	public void weightFloorAndSurcharge() throws Exception {
		// With no addresses seeded, the plus button leaves the weight unchanged.
		Activity none = Robolectric.buildActivity(SskdActivity.class).setup().get();
		none.findViewById(R.id.rl_jia).performClick();
		assertEquals("5 公斤以下", text(none, R.id.tv_zhongliang));

		addresses(12);
		Activity form = Robolectric.buildActivity(SskdActivity.class).setup().get();
		// At the floor, minus leaves 5 kg and the price unchanged.
		form.findViewById(R.id.rl_jian).performClick();
		assertEquals("5 公斤以下", text(form, R.id.tv_zhongliang));
		assertEquals("36.0", text(form, R.id.tv_jiaqian));
		form.findViewById(R.id.rl_jia).performClick();
		form.findViewById(R.id.rl_jia).performClick();
		// Two presses take 5 kg to 7 kg, adding 2 × 2 = 4 to the 36.
		assertEquals("7 公斤", text(form, R.id.tv_zhongliang));
		assertEquals("40.0", text(form, R.id.tv_jiaqian));
		form.findViewById(R.id.rl_jsmoney).performClick();
		Activity money = Robolectric.buildActivity(MoneyActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("4.0元", text(money, R.id.tv_xuzhong));
		assertEquals("40.0元", text(money, R.id.tv_zj));
		// Three presses from 7 kg stop at the floor instead of going below it.
		form.findViewById(R.id.rl_jian).performClick();
		form.findViewById(R.id.rl_jian).performClick();
		form.findViewById(R.id.rl_jian).performClick();
		assertEquals("5 公斤以下", text(form, R.id.tv_zhongliang));
		assertEquals("36.0", text(form, R.id.tv_jiaqian));
	}

	/** 每个状态页只列该状态的订单。 */
	@Test
	public void tabsFilterByState() throws Exception {
		CommonUtil.setID(app(), "1");
		Activity a = Robolectric.buildActivity(KdddActivity.class).setup().get();
		final ListView lv = list(a);
		// Tabs and states are parallel arrays; user "1" has exactly one order in each state.
		int[] tabs = { R.id.rl_wzf, R.id.rl_yzf, R.id.rl_qjps, R.id.rl_qsdd, R.id.rl_jdtk };
		String[] states = { "未支付", "已支付", "取件配送中", "已签收", "据单退款" };
		// Going backwards ends on the first tab, so every click has to replace the list left by
		// the previous tab.
		for (int i = tabs.length - 1; i >= 0; i--) {
			final String state = states[i];
			a.findViewById(tabs[i]).performClick();
			await(() -> lv.getAdapter().getCount() == 1 && state.equals(((kdxx) lv.getAdapter().getItem(0)).getState()));
		}
		// An unknown user gets an empty list and the "no orders" label is shown.
		CommonUtil.setID(app(), "nobody");
		a.findViewById(R.id.rl_yzf).performClick();
		await(() -> lv.getAdapter().getCount() == 0);
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.tv_zwdd).getVisibility());
	}

	/** 切换状态后、这次加载回来前就上拉：列表只有新状态的单，不接在旧状态的单后面。 */
	@Test
	public void pullUpDuringTabLoadKeepsTheNewStateOnly() throws Exception {
		CommonUtil.setID(app(), "1");
		Activity a = Robolectric.buildActivity(KdddActivity.class).setup().get();
		final ListView lv = list(a);
		await(() -> lv.getAdapter().getCount() == 1);
		a.findViewById(R.id.rl_yzf).performClick();
		// 切换的请求已发出并有了回答，只是还没交到界面上
		CountDownLatch sent = new CountDownLatch(1);
		// The latch task is queued behind the tab request on the serial executor, so once it runs
		// the request has finished but its result is not yet posted to the main looper.
		AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
		assertTrue(sent.await(10, TimeUnit.SECONDS));
		// pullToRefresh(false) starts the pull-up load at that moment; it returns true when the
		// load starts.
		assertTrue(((PullToRefreshListView) a.findViewById(R.id.lv_kddd)).pullToRefresh(false));
		// Only the paid order may be listed, so the pull-up must not append to rows of the unpaid
		// tab.
		await(() -> lv.getAdapter().getCount() == 1 && "已支付".equals(((kdxx) lv.getAdapter().getItem(0)).getState()));
	}

	/** 订单号为空的一行用了别的单回收的行：不显示那一单，点它也不打开那一单。 */
	@Test
	public void emptyOrderRowShowsNothingOfTheRecycledRow() throws Exception {
		// A bare Activity is enough to host the adapter's rows and record any started activity.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		kdxx unpaid = new kdxx(), empty = new kdxx();
		unpaid.setOrder("JJSS201603011020301234");
		unpaid.setState("未支付");
		empty.setOrder("");
		SskdAdapter adapter = new SskdAdapter(a, null, Arrays.asList(unpaid, empty));
		// Row 0 is built first and passed back as the convertView for row 1, which makes the
		// adapter reuse a row that showed another order.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_dingdanhao)).getText().toString());
		row.findViewById(R.id.ll_ddxq).performClick();
		row.findViewById(R.id.tv_zhuangtai).performClick();
		// Neither click on the empty row may start an activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** 营业中（state 1）的小店才收快递单，暂停营业时提示且不提交。 */
	@Test
	public void pausedStoreRefusesOrder() throws Exception {
		// State 2 means a paused store.
		openStore("c5", 2);
		Bundle b = new Bundle();
		// Every extra QdxdActivity reads is present but empty; only the store state should decide
		// the outcome.
		for (String k : new String[] { "money", "juli", "zhongliang", "time", "jiname", "jiphone", "shouname",
				"shouphone", "wupinname", "beizhu" }) {
			b.putString(k, "");
		}
		Activity qd = Robolectric.buildActivity(QdxdActivity.class,
				new android.content.Intent(app(), QdxdActivity.class).putExtras(b)).setup().get();
		qd.findViewById(R.id.btn_qrzf).performClick();
		assertEquals("小店已经暂停营业", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(qd).getNextStartedActivity());
	}

	/** 夜里 23 点今天只有“立即取件”：换到明天选了后面的小时再换回今天，不越界，仍是立即取件。 */
	@Test
	public void hourWheelBackToTodayLateAtNight() throws Exception {
		TimeZone old = TimeZone.getDefault();
		try {
			// At 23:30 local time no hour is left today, so today offers only immediate pickup.
			lateEvening(23);
			Activity d = Robolectric.buildActivity(Dialog_kdActivity.class).setup().get();
			drag(wheel(d, R.id.rl_dialog_tian), 1);
			drag(wheel(d, R.id.rl_dialog_shi), 5);
			// Going back to today after picking a later hour tomorrow must not index past today's
			// short hour list.
			drag(wheel(d, R.id.rl_dialog_tian), -1);
			d.findViewById(R.id.tv_dialog_songhuo_qd).performClick();
			assertEquals("立即取件", shadowOf(d).getResultIntent().getStringExtra("isshi"));
		} finally {
			TimeZone.setDefault(old);
		}
	}

	/** 21 点选了最后的 23 点，再只换到明天：取滚轮此刻显示的 03 点。 */
	@Test
	public void dayChangeAloneTakesTheHourTheWheelShows() throws Exception {
		TimeZone old = TimeZone.getDefault();
		try {
			lateEvening(21);
			Activity d = Robolectric.buildActivity(Dialog_kdActivity.class).setup().get();
			// At 21:30 two steps reach 23, the last hour today.
			drag(wheel(d, R.id.rl_dialog_shi), 2);
			// Changing only the day must take the hour the wheel shows for tomorrow, 03, rather
			// than the 23 kept from today.
			drag(wheel(d, R.id.rl_dialog_tian), 1);
			d.findViewById(R.id.tv_dialog_songhuo_qd).performClick();
			assertEquals("  03点", shadowOf(d).getResultIntent().getStringExtra("isshi"));
		} finally {
			TimeZone.setDefault(old);
		}
	}

	/** 默认时区改到此刻为 hour:30 左右的地方 */
	public static void lateEvening(int hour) {
		// Minutes since UTC midnight, 0 to 1439.
		long utc = (System.currentTimeMillis() / 60000) % 1440;
		// Offset in minutes that makes local time hour:30, folded into 0..1439; for example hour
		// 23 at 10:00 UTC gives 1410 − 600 = 810, that is +13:30.
		long off = ((hour * 60 + 30 - utc) % 1440 + 1440) % 1440;
		// Offsets over 14 hours become negative, keeping them between −10:00 and +14:00; 900
		// becomes −540, −09:00.
		if (off > 14 * 60) {
			off -= 1440;
		}
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+",
				Math.abs(off) / 60, Math.abs(off) % 60)));
	}
}

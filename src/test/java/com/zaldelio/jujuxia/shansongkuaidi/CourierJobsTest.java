/*
 * Walks the courier-order flow screen by screen. Each step builds its activity from the intent the
 * previous one started, or delivers a result by hand, because Robolectric does not chain
 * activities by itself. Addresses and store details are seeded directly into shared preferences
 * through CommonUtil, and the GPS fix is seeded on the shadow LocationManager, so the form reads
 * them on creation. The static helpers are reused by CourierRulesTest; addresses, drag and await
 * hold the non-obvious logic.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.ZiFuActivity;
import com.zaldelio.jujuxia.common.CommonUtil;

/** 闪送快递：地址、下单表、取件时间、填写并提交订单、订单列表和详情。 */
@RunWith(RobolectricTestRunner.class)
public class CourierJobsTest {

	/**
	 * Returns the Robolectric application context, which the preference and location helpers write
	 * into.
	 */
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The local shop server is started once per class, before any test sends a request.
	 */
	@BeforeClass
	public static void server() throws Exception {
		server.ShopServer.start();
	}

	/** 寄件、收件地址：当前位置加详细地址存好，回到下单表显示两个地址和距离。 */
	@Test
	public void addressesFromCurrentPlaceWithDetailShowOnForm() throws Exception {
		// The fix must be in place before JiActivity is built, since the activity reads the last
		// known GPS location while it is created.
		fix(30.2000, 120.1000);
		Activity ji = Robolectric.buildActivity(JiActivity.class).setup().get();
		// Lets the main looper run what the activity posted after reading the location, before its
		// labels are checked.
		idle();
		assertEquals("当前位置", text(ji, R.id.tv_dizhi));
		((EditText) ji.findViewById(R.id.editText1)).setText("幸福路 8 号");
		ji.findViewById(R.id.rl_weizhi).performClick();
		Intent next = shadowOf(ji).getNextStartedActivity();
		// The longitude of the fix is passed on as text, with the trailing zeros dropped.
		assertEquals("120.1", next.getStringExtra("jingdu"));
		Activity x = Robolectric.buildActivity(XxdzActivity.class, next).setup().get();
		assertEquals("幸福路 8 号", text(x, R.id.tv_dz_ji));
		((EditText) x.findViewById(R.id.et_bc_ji)).setText("3 幢 501");
		x.findViewById(R.id.btn_bc_ji_qd).performClick();
		// Confirming the detail address goes back to the order form.
		assertEquals(SskdActivity.class.getName(), shadowOf(x).getNextStartedActivity().getComponent().getClassName());

		// The receiving point is 0.09 degrees of latitude north on the same meridian.
		fix(30.2900, 120.1000);
		Activity shou = Robolectric.buildActivity(ShouActivity.class).setup().get();
		idle();
		shou.findViewById(R.id.rl_shou_weizhi).performClick();
		Activity x1 = Robolectric.buildActivity(Xxdz1Activity.class, shadowOf(shou).getNextStartedActivity()).setup().get();
		((EditText) x1.findViewById(R.id.et_bc_shou)).setText("江南小区 2 幢");
		x1.findViewById(R.id.btn_bc_shou_qd).performClick();

		Activity form = Robolectric.buildActivity(SskdActivity.class).setup().get();
		// Street and detail are joined with two spaces.
		assertEquals("幸福路 8 号  3 幢 501", text(form, R.id.tv_songhuodizhi));
		assertEquals("当前位置  江南小区 2 幢", text(form, R.id.tv_shouhuodizhi));
		// 0.09 degrees of latitude on one meridian gives 10.0188 km; that is 5.0188 km beyond the
		// first 5, so two started 5 km blocks, 16 + 2 × 10 = 36.
		assertEquals("10.0188", text(form, R.id.tv_juli));
		assertEquals("36.0", text(form, R.id.tv_jiaqian));
	}

	/** 下单表：地址、重量、距离和价格；价格栏打开明细。 */
	@Test
	public void formShowsPriceAndOpensBreakdown() throws Exception {
		// 12 km: 16 for the first 5 km plus two started blocks of 5 km for the remaining 7 km
		// gives 36.
		addresses(12);
		Activity form = Robolectric.buildActivity(SskdActivity.class).setup().get();
		assertEquals(View.VISIBLE, form.findViewById(R.id.ll_jsmoney).getVisibility());
		assertEquals("5 公斤以下", text(form, R.id.tv_zhongliang));
		assertEquals("12.0", text(form, R.id.tv_juli));
		assertEquals("36.0", text(form, R.id.tv_jiaqian));
		form.findViewById(R.id.rl_jsmoney).performClick();
		Activity money = Robolectric.buildActivity(MoneyActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("36.0", text(money, R.id.tv_zongmoney));
		assertEquals("36.0元", text(money, R.id.tv_licheng));
		// At the 5 kg floor there is no extra-weight charge, so that line is hidden.
		assertEquals(View.GONE, money.findViewById(R.id.tv_xuzhong).getVisibility());
	}

	/** 取件时间：选明天 03 点 30 分，回到下单表显示。 */
	@Test
	public void pickupTimeTomorrowReturnsToForm() throws Exception {
		Activity form = Robolectric.buildActivity(SskdActivity.class).setup().get();
		// With no time chosen, the form defaults to immediate pickup.
		assertEquals("立即取件", text(form, R.id.tv_time));
		form.findViewById(R.id.rl_time).performClick();
		Intent ask = shadowOf(form).getNextStartedActivity();
		Activity d = Robolectric.buildActivity(Dialog_kdActivity.class, ask).setup().get();
		// One step on the day wheel means tomorrow; the hour and minute drags give the 03 and 30
		// checked below.
		drag(wheel(d, R.id.rl_dialog_tian), 1);
		drag(wheel(d, R.id.rl_dialog_shi), 2);
		drag(wheel(d, R.id.rl_dialog_fen), 3);
		d.findViewById(R.id.tv_dialog_songhuo_qd).performClick();
		assertEquals(123, shadowOf(d).getResultCode());
		// The result is handed back to the form by hand, with the same request intent, because the
		// two activities were built separately.
		shadowOf(form).receiveResult(ask, 123, shadowOf(d).getResultIntent());
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		// The month is not zero-padded and the day is padded to two digits, followed by two spaces
		// before the hour.
		String day = (c.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", c.get(Calendar.DATE));
		assertEquals(day + "  03点30", text(form, R.id.tv_time));
	}

	/** 下一步要两个地址；填写寄件人、收件人、物品后确认，提交后去支付。 */
	@Test
	public void nextStepFillsOrderConfirmsAndSubmits() throws Exception {
		Activity empty = Robolectric.buildActivity(SskdActivity.class).setup().get();
		// With nothing seeded, the sending address is the first thing checked.
		empty.findViewById(R.id.btn_xiayibu).performClick();
		assertEquals("请输入寄件地址", ShadowToast.getTextOfLatestToast());

		addresses(12);
		// The store must be open (state 1) for the submit at the end to go through.
		openStore("c4", 1);
		Activity form = Robolectric.buildActivity(SskdActivity.class).setup().get();
		form.findViewById(R.id.btn_xiayibu).performClick();
		Activity kdxd = Robolectric.buildActivity(KdxdActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("36.0元", text(kdxd, R.id.tv_zzmoney));
		type(kdxd, R.id.et_jiname, "王先生");
		type(kdxd, R.id.et_jiphone, "13700000001");
		type(kdxd, R.id.et_shouname, "刘女士");
		type(kdxd, R.id.et_shouphone, "13700000002");
		type(kdxd, R.id.et_wupinname, "文件");
		kdxd.findViewById(R.id.btn_tijiao).performClick();
		Activity qd = Robolectric.buildActivity(QdxdActivity.class, shadowOf(kdxd).getNextStartedActivity()).setup().get();
		assertEquals("王先生,13700000001", text(qd, R.id.tv_qdjijianren));
		assertEquals(View.GONE, qd.findViewById(R.id.tv_bzxx).getVisibility());
		qd.findViewById(R.id.btn_qrzf).performClick();
		final Activity q = qd;
		// Submitting is asynchronous, so the test waits until an activity has been started before
		// taking it.
		await(() -> shadowOf(q).peekNextStartedActivity() != null);
		Intent pay = shadowOf(qd).getNextStartedActivity();
		assertEquals(ZiFuActivity.class.getName(), pay.getComponent().getClassName());
		// New order numbers start with "JJSS"; the rest is made by the server.
		assertTrue(pay.getStringExtra("order_hao").startsWith("JJSS"));
		assertEquals("36.0", pay.getStringExtra("realMoney"));
		assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());
	}

	/** 订单列表：未支付的行去支付，点行看详情；详情只对未支付的显示支付按钮。 */
	@Test
	public void ordersListPaysUnpaidAndOpensDetails() throws Exception {
		// User id "1" is the server account that has one seeded order in each state.
		CommonUtil.setID(app(), "1");
		Activity a = Robolectric.buildActivity(KdddActivity.class).setup().get();
		final ListView lv = list(a);
		// The list fills asynchronously; the default tab holds the one unpaid order.
		await(() -> lv.getAdapter().getCount() == 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("去支付", ((TextView) row.findViewById(R.id.tv_zhuangtai)).getText().toString());
		// On an unpaid row the status label doubles as a pay button.
		row.findViewById(R.id.tv_zhuangtai).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(ZiFuActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("JJSS201603081100401111", pay.getStringExtra("order_hao"));
		row.findViewById(R.id.ll_ddxq).performClick();
		Activity xq = Robolectric.buildActivity(KdddxqActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, xq.findViewById(R.id.btn_zhifu).getVisibility());
		assertEquals("1.6公里", text(xq, R.id.tv_Top_juli));

		// Switches to the paid tab, where the detail page must hide the pay button.
		a.findViewById(R.id.rl_yzf).performClick();
		await(() -> lv.getAdapter().getCount() == 1
				&& "已支付".equals(((kdxx) lv.getAdapter().getItem(0)).getState()));
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_ddxq).performClick();
		xq = Robolectric.buildActivity(KdddxqActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals(View.GONE, xq.findViewById(R.id.btn_zhifu).getVisibility());
	}

	// 两个地址：同一经线上相距 km 公里
	static void addresses(double km) {
		CommonUtil.setjisong(app(), "幸福路 8 号", "3 幢");
		CommonUtil.setjiJingWei(app(), "120.1", "30.0");
		CommonUtil.setjisong1(app(), "江南大道 200 号", "2 幢");
		CommonUtil.setshouJingWei(app(), "120.1", (30.0 + Math.toDegrees(km / SskdActivity.EARTH_RADIUS)) + "");
	}

	/**
	 * Seeds the logged-in user and the store; state is the store's trading state, 1 open and 2
	 * paused, as the tests use it.
	 */
	static void openStore(String userId, int state) {
		CommonUtil.setID(app(), userId);
		CommonUtil.setXiaoqu(app(), 1, "翠苑小店", "08:00", "22:00", "翠苑小店", "13800000001", "文三路 100 号", state,
				"杭州市", "True", "39.00", "5.00");
	}

	/**
	 * The fix is stamped with the current time.
	 */
	static void fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	static ListView list(Activity a) {
		// The pull-to-refresh widget wraps the real ListView that holds the adapter.
		return ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.lv_kddd)).getRefreshableView();
	}

	/**
	 * Each wheel is the first child of its container layout.
	 */
	static LoopView wheel(Activity d, int container) {
		return (LoopView) ((ViewGroup) d.findViewById(container)).getChildAt(0);
	}

	/** 拖动滚轮 n 项（正数往后） */
	static void drag(View w, int n) {
		// One item step is taken as 40 dp (density × 20 × 2); a move of n × h upward scrolls n
		// items forward and a negative n scrolls back.
		float h = w.getResources().getDisplayMetrics().density * 20 * 2;
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp, so the wheel sees no velocity and lands without
		// flinging.
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 - n * h, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 - n * h, 0));
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 200 times, each time advancing the main looper by 10 ms and sleeping 50 ms, so
	 * background threads get about ten seconds of real time; the last check fails with "timed
	 * out".
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(50);
		}
		assertTrue("timed out", done.call());
	}
}

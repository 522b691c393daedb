/*
 * Drives the cleaning-booking screens against the shared test server. It covers booking in
 * BaoJieActivity, picking a time with the three wheels of Dialog_BaojieShiJianActivity, the
 * confirmation screen BaoJieActivity2, and the order list BaoJieOrderActivity. The server is
 * started once before any test in the class. Asynchronous results are waited on with await, which
 * advances the main looper and sleeps in turns. book and the small view helpers are static so that
 * CleaningRulesTest can reuse them through static imports.
 */
package com.zaldelio.jujuxia.jiazhengbaojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;

/** 家政保洁：预约、选时间、预约成功页、我的保洁订单。 */
@RunWith(RobolectricTestRunner.class)
public class CleaningJobsTest {

	/**
	 * Returns the Robolectric application context, which the helpers and CleaningRulesTest share.
	 */
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs once, before any test in the class, so the bookings and order lists below get replies
	 * from the test server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		server.ShopServer.start();
	}

	/** 选临时保洁看到说明，填好时间、地址、电话、姓名后预约，到预约成功页。 */
	@Test
	public void bookCleaningOpensConfirmation() throws Exception {
		// A user id is saved before the screen is built, so the booking has a user.
		CommonUtil.setID(app(), "b1");
		Activity a = Robolectric.buildActivity(BaoJieActivity.class).setup().get();
		ViewGroup content = (ViewGroup) a.findViewById(R.id.rl_bao_jie);
		// The child count is taken before a type is chosen; choosing the temporary-cleaning type
		// must add exactly one view (its description) to the container.
		int before = content.getChildCount();
		a.findViewById(R.id.tv_baojie_baojie).performClick();
		assertEquals(before + 1, content.getChildCount());
		// Tapping the service-time row must start the time dialog. Its result is then delivered by
		// hand with result code 122, the same code the dialog itself sets in pickTimeTomorrow.
		a.findViewById(R.id.rl_bao_jie_fuwushijian).performClick();
		Intent ask = shadowOf(a).getNextStartedActivity();
		assertEquals(Dialog_BaojieShiJianActivity.class.getName(), ask.getComponent().getClassName());
		// The extras copy the dialog's reply: a day, an hour text and a minute. With the hour
		// "尽快上门" the row shows only that text.
		shadowOf(a).receiveResult(ask, 122,
				new Intent().putExtra("istian", "3-08").putExtra("isshi", "尽快上门").putExtra("isfen", "0"));
		assertEquals("尽快上门", text(a, R.id.tv_bao_jie_fuwushijian));
		type(a, R.id.ed_bao_jie_fuwudizhi, "翠苑一区 5 幢 301");
		type(a, R.id.ed_bao_jie_phone, "13700000011");
		type(a, R.id.ed_bao_jie_name, "王女士");
		a.findViewById(R.id.bt_bao_jie).performClick();
		// Booking completes asynchronously, so the test polls until the confirmation screen's
		// intent has been recorded.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent done = shadowOf(a).getNextStartedActivity();
		assertEquals(BaoJieActivity2.class.getName(), done.getComponent().getClassName());
		// Type "1" follows from choosing temporary cleaning, and the generated order number
		// carries the JJJZ prefix.
		assertEquals("1", done.getStringExtra("type"));
		assertEquals("尽快上门", done.getStringExtra("yuyuetime"));
		assertTrue(done.getStringExtra("orderno").startsWith("JJJZ"));
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
	}

	/** 选时间：明天 03 点 30 分。 */
	@Test
	public void pickTimeTomorrow() throws Exception {
		Activity d = Robolectric.buildActivity(Dialog_BaojieShiJianActivity.class).setup().get();
		// Each drag moves a wheel by whole items: one day ahead, then two hour items, then three
		// minute items. The expected strings below are where those moves land.
		drag(wheel(d, R.id.rl_dialog_tian), 1);
		drag(wheel(d, R.id.rl_dialog_shi), 2);
		drag(wheel(d, R.id.rl_dialog_fen), 3);
		// Confirming sets result code 122 and returns the day, hour and minute as string extras.
		d.findViewById(R.id.tv_dialog_songhuo_qd).performClick();
		assertEquals(122, shadowOf(d).getResultCode());
		Intent r = shadowOf(d).getResultIntent();
		// The expected day is tomorrow's month plus 1 (Calendar months count from 0) and a
		// zero-padded day; for example, a Calendar month of 10 and day 5 give "11-05".
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		assertEquals((c.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", c.get(Calendar.DATE)),
				r.getStringExtra("istian"));
		// The hour text carries two leading spaces, and the comparison must match them exactly.
		assertEquals("  03点", r.getStringExtra("isshi"));
		assertEquals("30", r.getStringExtra("isfen"));
	}

	/** 预约成功页显示类型、时间、姓名、订单号、地址，并能查看订单。 */
	@Test
	public void confirmationShowsBookingAndLinksOrders() throws Exception {
		// Type "3" must be shown as "住家保姆". The order number is shown unchanged, and the address
		// gets the "地址：" prefix.
		Intent in = new Intent(app(), BaoJieActivity2.class).putExtra("type", "3").putExtra("yuyuetime", "尽快上门")
				.putExtra("name", "王女士").putExtra("orderno", "JJJZ2016030810001").putExtra("address", "翠苑一区");
		Activity a = Robolectric.buildActivity(BaoJieActivity2.class, in).setup().get();
		assertEquals("住家保姆", text(a, R.id.tv_bao_jie2_type));
		assertEquals("JJJZ2016030810001", text(a, R.id.tv_bao_jie2_order_no));
		assertEquals("地址：翠苑一区", text(a, R.id.tv_bao_jie2_address));
		a.findViewById(R.id.tv_bao_jie2_chakan_order).performClick();
		assertEquals(BaoJieOrderActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** 我的保洁订单：新的在前，显示类型、下单时间、待处理。 */
	@Test
	public void ordersListNewestFirst() throws Exception {
		// Two bookings are placed for one user, type 2 and then type 4. The list must put the
		// later one (type 4, "专业擦玻璃") first.
		book("b4", "2");
		book("b4", "4");
		// The order list is loaded for the saved user id, so this id must be the one the bookings
		// used.
		CommonUtil.setID(app(), "b4");
		Activity a = Robolectric.buildActivity(BaoJieOrderActivity.class).setup().get();
		final ListView lv = list(a);
		// Rows arrive from a background request, so the test waits until the adapter holds both of
		// them.
		await(() -> lv.getAdapter().getCount() == 2);
		// Calling getView with a null convertView builds a fresh row, so its texts can be read
		// without the list being laid out.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("专业擦玻璃", ((TextView) row.findViewById(R.id.tv_bao_jie_order_type)).getText().toString());
		assertEquals("待处理", ((TextView) row.findViewById(R.id.tv_bao_jie_order_state)).getText().toString());
		// Only the leading "20" of the year is checked, because the exact time is set when the
		// order is placed.
		assertTrue(((TextView) row.findViewById(R.id.tv_bao_jie_order_time)).getText().toString().startsWith("20"));
		assertEquals("包月钟点工", ((TextView) lv.getAdapter().getView(1, null, lv)
				.findViewById(R.id.tv_bao_jie_order_type)).getText().toString());
	}

	/** 用应用自己的请求类直接预约一单 */
	static void book(String userId, String type) {
		// The booking form is sent synchronously on the test thread through
		// HttpGetJsonData.mHttpPostData, and the reply must contain "True" for the order to count.
		Map<String, String> m = new HashMap<String, String>();
		m.put("storeid", "1");
		m.put("userid", userId);
		// System.nanoTime keeps order numbers distinct across many calls in one run, such as the
		// 31 bookings in CleaningRulesTest.
		m.put("orderno", "JJJZ" + System.nanoTime());
		m.put("typeid", type);
		m.put("address", "翠苑一区");
		m.put("phone", "13700000011");
		m.put("smtime", "尽快上门");
		m.put("uname", "王女士");
		assertTrue(new HttpGetJsonData(app(), m, "http://open.shop.example/api/jzbj/add").mHttpPostData().contains("True"));
	}

	static ListView list(Activity a) {
		// The id names a PullToRefreshListView wrapper; the rows live in the ListView inside it.
		return ((PullToRefreshListView) a.findViewById(R.id.lv_bao_jie_order)).getRefreshableView();
	}

	static View wheel(Activity d, int container) {
		// Each wheel is the first child of its container layout.
		return ((ViewGroup) d.findViewById(container)).getChildAt(0);
	}

	/** 拖动滚轮 n 项（正数往后） */
	static void drag(View w, int n) {
		// The drag step is density × 20 × 2 pixels. At density 1.0 and n = 2 the pointer moves
		// from y 300 to y 220.
		float h = w.getResources().getDisplayMetrics().density * 20 * 2;
		long t = SystemClock.uptimeMillis();
		// Down, move and up all share one timestamp. Moving up (smaller y) goes forward by n
		// items, and a negative n moves the pointer down.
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

	/**
	 * Polls up to 200 times. Each round advances the main looper's clock by 10 ms and then sleeps
	 * 50 ms of real time so background threads can finish, about 10 seconds in all.
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(50);
		}
		// A final check after the loop turns a timeout into an assertion failure with the message
		// "timed out".
		assertTrue("timed out", done.call());
	}
}

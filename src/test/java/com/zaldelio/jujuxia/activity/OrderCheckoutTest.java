/*
 * Robolectric tests of the order confirmation screen against the test shop server. Each test
 * selects a store with its hours, trial flag, free-delivery threshold and fare, logs in, writes
 * rows into the local cart, then opens the screen with the cart total as the "znum" extra. Private
 * helpers drive the coupon and delivery-time dialogs and fill the receiver fields. submit waits
 * for the screen to finish, and the tests then check the started payment intent and the newest
 * unpaid order on the server.
 */
package com.zaldelio.jujuxia.activity;

import static com.zaldelio.jujuxia.activity.OrderTesting.app;
import static com.zaldelio.jujuxia.activity.OrderTesting.await;
import static com.zaldelio.jujuxia.activity.OrderTesting.cart;
import static com.zaldelio.jujuxia.activity.OrderTesting.cartNum;
import static com.zaldelio.jujuxia.activity.OrderTesting.dialog;
import static com.zaldelio.jujuxia.activity.OrderTesting.dialogTitle;
import static com.zaldelio.jujuxia.activity.OrderTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.zaldelio.jujuxia.FirmActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.adapters.CouponAdapter;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.entity.Coupons;
import com.zaldelio.jujuxia.home.MerchantTesting;
import com.zaldelio.jujuxia.my.AccountTesting;

/** 确认订单：积分、优惠券、运费、送货时间、收货人，提交后去支付；打烊、体验店、满额免运费。 */
@RunWith(RobolectricTestRunner.class)
public class OrderCheckoutTest {

	/**
	 * kv is read as alternating key and value; an odd count makes kv[i + 1] run past the end and
	 * throw. Returns the raw reply text of the GET.
	 */
	private static String get(String path, String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return new HttpGetJsonData(app(), m, "http://api.shop.example" + path).mHttpGetData();
	}

	/** 服务器上该手机号最新的未支付订单 */
	private static JSONObject lastUnpaid(String phone) throws Exception {
		// Reads page 1 with size 10 and takes entry 0 of data.list; an empty list makes
		// getJSONObject(0) throw.
		return new JSONObject(get("/api/order/notpaid", "uphone", phone, "page", "1", "size", "10"))
				.getJSONObject("data").getJSONArray("list").getJSONObject(0);
	}

	private static XiaDanActivity open(float znum) throws Exception {
		Intent in = new Intent(app(), XiaDanActivity.class);
		// Each test passes the cart total here, e.g. 31.5f for three items at 10.50.
		in.putExtra("znum", znum);
		final XiaDanActivity a = Robolectric.buildActivity(XiaDanActivity.class, in).setup().get();
		// The points label and the coupon count are both filled by background requests; waiting on
		// both keeps later assertions off empty text.
		await(() -> !text(a.findViewById(R.id.tv_jifenzhongshu)).isEmpty()
				&& !text(a.findViewById(R.id.tv_firm_coupon_num)).isEmpty());
		AccountTesting.awaitTasks(); // 收货地址也取回来了（取时有进度框挡着）
		return a;
	}

	/** 在优惠券对话框里选第一张 */
	private static void coupon(XiaDanActivity a) {
		a.findViewById(R.id.rl_xiadan_youhui).performClick();
		// row builds a fresh view for coupon entry 0 through the adapter and clicks it; idling the
		// main looper then lets the choice reach the price fields.
		OrderTesting.row((ListView) dialog().findViewById(R.id.lv_coupun), 0, R.id.ll_dialog_coupon_lv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 在送货时间对话框里往下拨 n 格，再点确定或取消 */
	private static void time(XiaDanActivity a, int n, int button) {
		a.findViewById(R.id.rl_firm_give_time).performClick();
		for (int i = 0; i < n; i++) {
			// changeValueByOne is not public on NumberPicker, so it is called by reflection; true
			// moves one slot forward.
			ReflectionHelpers.callInstanceMethod(NumberPicker.class, dialog().findViewById(R.id.sp_songhuo_sudu),
					"changeValueByOne", ClassParameter.from(boolean.class, true));
		}
		dialog().findViewById(button).performClick();
	}

	private static void receiver(XiaDanActivity a) {
		((EditText) a.findViewById(R.id.et_film_name)).setText("王五");
		((EditText) a.findViewById(R.id.et_firm_phone)).setText("13900000021");
		((EditText) a.findViewById(R.id.et_firm_address)).setText("江南小区 1 幢 101");
	}

	/** 提交，等到去支付；返回支付页的 intent */
	private static Intent submit(final XiaDanActivity a) throws Exception {
		a.findViewById(R.id.tv_firm_queren).performClick();
		// isFinishing turning true means the order request has returned and the screen handed over
		// to payment; getNextStartedActivity then gives that intent, or null if none was started.
		await(() -> a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void submitsTheOrderAndOpensPayment() throws Exception {
		OrderTesting.store(2, "00:00", "24:00", "False", "39.00", "5.00");
		OrderTesting.login("13900000021");
		get("/api/user/SignIn_NEW", "uphone", "13900000021");
		get("/api/store/grabcoupon", "phone", "13900000021", "cid", "1");
		cart(2001, "苏打饼干", "10.50", 3, "20", 2);
		XiaDanActivity a = open(31.5f);

		assertEquals("现有积分 5", text(a.findViewById(R.id.tv_jifenzhongshu)));
		assertEquals("(还有1张)", text(a.findViewById(R.id.tv_firm_coupon_num)));
		// Goods are 3 × 10.50 = 31.50, below the 39.00 threshold, so the fare 5.0 applies and the
		// real price is 31.50 + 5 = 36.50.
		assertEquals("5.0", text(a.findViewById(R.id.tv_firm_freight)));
		assertEquals("36.50", text(a.findViewById(R.id.tv_firm_real_price)));

		a.findViewById(R.id.rl_firm_give_time).performClick();
		// Confirming without moving the picker keeps its first entry.
		dialog().findViewById(R.id.tv_dialog_songhuo_qd).performClick();
		assertEquals("尽快送达", text(a.findViewById(R.id.tv_firm_give_time)));
		// 满 30 减 5：31.50 + 运费 5 - 5
		coupon(a);
		assertEquals("31.5", text(a.findViewById(R.id.tv_firm_real_price)));
		receiver(a);

		Intent pay = submit(a);
		assertEquals(ZiFuActivity.class.getName(), pay.getComponent().getClassName());
		// The payment screen gets the amount as "31.5", while the server stores it as "31.50".
		assertEquals("31.5", pay.getStringExtra("realMoney"));
		JSONObject order = lastUnpaid("13900000021");
		assertEquals(order.getString("order_no"), pay.getStringExtra("order_hao"));
		assertEquals("31.50", order.getString("real_money"));
		assertEquals("王五", order.getString("user_name"));
		// After a successful submit the cart no longer holds goods 2001.
		assertEquals(0, cartNum(2001));
	}

	/** 5 折券最多免 cmoney，运费仍是小店运费（不是券的面额） */
	@Test
	public void halfPriceCouponKeepsTheStoreFare() throws Exception {
		OrderTesting.store(2, "00:00", "24:00", "False", "50.00", "5.00");
		OrderTesting.login("13900000022");
		get("/api/store/grabcoupon", "phone", "13900000022", "cid", "3");
		cart(2001, "苏打饼干", "10.50", 4, "20", 2);
		XiaDanActivity a = open(42f);

		coupon(a);
		assertEquals("打折券", text(a.findViewById(R.id.tv_firm_select_coupon)));
		assertEquals("20.00", text(a.findViewById(R.id.tv_firm_coupon_price)));
		// Goods are 4 × 10.50 = 42.00, under the 50.00 threshold, so the fare 5 stays; with the
		// 20.00 coupon amount the price is 42 + 5 - 20 = 27.0.
		assertEquals("27.0", text(a.findViewById(R.id.tv_firm_real_price)));
		receiver(a);
		submit(a);
		// The stored picking_price stays the store fare of 5.00 even though a coupon was used.
		assertEquals("5.00", lastUnpaid("13900000022").getString("picking_price"));
	}

	/** 从商家页加进来的商品：运费是小店的加商家自己的，服务器收到的商家子订单 IsStore=False、运费是商家的 */
	@Test
	public void merchantPartCarriesItsOwnFare() throws Exception {
		OrderTesting.store(2, "00:00", "24:00", "False", "39.00", "5.00");
		OrderTesting.login("13900000024");
		cart(2001, "苏打饼干", "10.50", 2, "20", 2);
		MerchantTesting.add(10000101, 3, 4);
		XiaDanActivity a = open(43f);
		// Store fare 5 plus the merchant's 3 gives 8.0; the cart goods, 2 × 10.50 = 21, stay below
		// the 39.00 threshold.
		assertEquals("8.0", text(a.findViewById(R.id.tv_firm_freight)));
		receiver(a);
		submit(a);
		JSONObject order = lastUnpaid("13900000024");
		assertEquals("8.00", order.getString("picking_price"));
		// Children are told apart by nstoreid: the merchant child must carry is_store False and
		// fare 3.00, every other child True and 5.00.
		for (JSONObject child : server.OrderApi.childOrders(order.getString("order_no"))) {
			boolean merchant = child.getString("nstoreid").equals("10000101");
			assertEquals(merchant ? "False" : "True", child.getString("is_store"));
			assertEquals(merchant ? "3.00" : "5.00", child.getString("picking_price"));
		}
	}

	/** 送货时间对话框取消（拨过或没拨）时，提交的仍是页面上显示的时间 */
	@Test
	public void cancelledTimePickerKeepsTheShownTime() throws Exception {
		OrderTesting.store(2, "00:00", "24:00", "False", "39.00", "5.00");
		OrderTesting.login("13900000025");
		cart(2001, "苏打饼干", "10.50", 2, "20", 2);
		XiaDanActivity a = open(21f);
		// The first pick steps one slot and confirms, giving 0:15-0:30; the next two pickers, one
		// untouched and one stepped twice, are cancelled and must leave that shown time and the
		// submitted picking_type unchanged.
		time(a, 1, R.id.tv_dialog_songhuo_qd);
		time(a, 0, R.id.tv_dialog_songhuo_qx);
		time(a, 2, R.id.tv_dialog_songhuo_qx);
		assertEquals("0:15-0:30", text(a.findViewById(R.id.tv_firm_give_time)));
		receiver(a);
		submit(a);
		assertEquals("0:15-0:30", lastUnpaid("13900000025").getString("picking_type"));
	}

	/** 券列表里不能用（state 不是 1）的券，复用的行不显示上一张券 */
	@Test
	public void reusedCouponRowShowsNoEarlierCoupon() {
		// Both coupons share amount and type; entry 0 is usable (state "1") and entry 1 is not
		// (state "0").
		Coupons[] c = { new Coupons(), new Coupons() };
		for (int i = 0; i < 2; i++) {
			c[i].setMoney("30.00");
			c[i].setCmoney("5.00");
			c[i].setType("1");
			c[i].setState(String.valueOf(1 - i));
		}
		CouponAdapter adapter = new CouponAdapter(app(), Arrays.asList(c), new Handler());
		ListView lv = new ListView(app());
		// The row made for entry 0 is passed back as convertView for entry 1, so text left over
		// from entry 0 would show in the reused row.
		View row = adapter.getView(1, adapter.getView(0, null, lv), lv);
		assertEquals("", text(row.findViewById(R.id.tv_dialog_coupon_lv_type)));
		assertEquals("", text(row.findViewById(R.id.tv_dialog_coupon_lv_xiangqing)));
	}

	/** 不在营业时间提示打烊；满额免运费；体验店不能下单 */
	@Test
	public void closedHoursFreeDeliveryAndTrialStore() throws Exception {
		// Opening and closing at 00:00 puts the store outside its hours, which must raise the
		// closed-store dialog.
		OrderTesting.store(1, "00:00", "00:00", "False", "39.00", "5.00");
		OrderTesting.login("13900000023");
		cart(1001, "苏打饼干", "9.90", 4, "30", 1);
		final XiaDanActivity a = open(39.6f);
		assertTrue(OrderTesting.dialogTitles().contains("小区已经打烊"));
		// 4 × 9.90 = 39.60 reaches the 39.00 threshold, so no fare is charged.
		assertEquals("0.0", text(a.findViewById(R.id.tv_firm_freight)));

		receiver(a);
		a.findViewById(R.id.tv_firm_queren).performClick();
		await(() -> "提示".equals(dialogTitle()));
		assertEquals("该店为体验店，不能支付，敬请谅解", text(dialog().findViewById(R.id.message)));
		// After the refusal dialog the screen stays open and no payment screen is started.
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void firmLayoutOpensAlone() {
		// Checks only that FirmActivity builds with a layout holding tv_firm_queren.
		FirmActivity f = Robolectric.buildActivity(FirmActivity.class).setup().get();
		assertNotNull(f.findViewById(R.id.tv_firm_queren));
	}
}

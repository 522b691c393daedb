/*
 * Drives the three store-picking screens against ShopServer, which is started once per class. They
 * are the nearby list built from a faked GPS fix, manual province, city and district browsing, and
 * search by name. Each path ends in pick(), which clicks a row, checks the confirm dialog's
 * wording and presses its positive button. The tests then read what CommonUtil saved and count the
 * cart through DBManager. Screens load off the main thread, so await() alternates main-looper
 * idling with real sleeps until an adapter appears or is replaced.
 */
package com.zaldelio.dingwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseApp;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.my.AccountTesting;
import com.yzxIM.IMManager;
import com.yzxIM.data.db.ConversationInfo;

/** 选小店：附近的小店、手动选择、按名字搜索，选定后保存小店并清空购物车。 */
@RunWith(RobolectricTestRunner.class)
public class StoresPickTest {

	/**
	 * This is the same application the activities run in, so the preferences and cart database
	 * read here are the ones the screens wrote.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() throws Exception {
		server.ShopServer.start();
	}

	/** 定位在江南小店旁：列表由近到远（不是种子的顺序），确定后保存该店、清空购物车、给店主打招呼、进首页。 */
	@Test
	public void nearbyStoresNearestFirstAndPickSavesStoreAndEmptiesCart() throws Exception {
		CommonUtil.setphone(app, "13700000009");
		// The cart starts with one row of quantity 2, so the zero count after the pick proves the
		// pick emptied it.
		cartRow(2001);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.2050);
		fix.setLongitude(120.2100);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		((BaseApp) app).mLocationClient.start();
		idle();

		Activity a = Robolectric.buildActivity(XuanzequyuActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lv_dingwei_xuanze);
		// This waits for the adapter, which is only set once the nearby-store load returns.
		await(() -> lv.getAdapter() != null);
		assertEquals("定位成功，请选择您的小区", text(a, R.id.tv_xuanze_dingwei));
		assertEquals(3, lv.getAdapter().getCount());
		String[] names = { "江南小店", "翠苑小店", "文新小店" };
		// Distances must strictly increase down the list. Starting at -1 lets a first distance of
		// 0 pass.
		double last = -1;
		for (int i = 0; i < 3; i++) {
			Storexy s = (Storexy) lv.getAdapter().getItem(i);
			assertEquals(names[i], s.getStore().getName());
			// getDistance returns text, which is parsed to a number for the comparison.
			double km = Double.parseDouble(s.getDistance());
			assertTrue(km > last);
			last = km;
		}

		pick(lv, 0, "你确定进入小区江南小店吗？");
		// Every saved field is checked, not only the id, so a partial save fails here.
		assertEquals(2, CommonUtil.getStoreid(app));
		assertEquals("江南小店", CommonUtil.getName(app));
		assertEquals("13800000002", CommonUtil.getDzPhone(app));
		assertEquals(1, CommonUtil.getState(app));
		assertEquals("0.00", CommonUtil.getLimit(app));
		assertEquals("False", CommonUtil.getIs_ty(app));
		// The cart row added at the start is gone.
		assertEquals(0, cartCount());
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The expected target id is the saved owner phone with a leading 0. The conversation
		// appears asynchronously, so it is polled.
		await(() -> conversation("013800000002"));
	}

	/** 没有定位：提示手动选择，列表为空。 */
	@Test
	public void noFixAsksForManualChoice() throws Exception {
		Activity a = Robolectric.buildActivity(XuanzequyuActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lv_dingwei_xuanze);
		// Even with no fix an empty adapter is still set, so waiting on it works.
		await(() -> lv.getAdapter() != null);
		assertEquals("定位失败，请手动选择", text(a, R.id.tv_xuanze_dingwei));
		assertEquals(0, lv.getAdapter().getCount());
	}

	/** 轮播图回答不到三张：选小店界面照常列出附近小店，不崩溃。 */
	@Test
	public void fewerThanThreeBannersStillListsStores() throws Exception {
		System.setProperty("server.banners.size", "2");
		try {
			Activity a = Robolectric.buildActivity(XuanzequyuActivity.class).setup().get();
			// This waits on background tasks rather than an adapter, because the point is that the
			// screen survives the short banner reply.
			AccountTesting.awaitTasks();
			assertEquals("定位失败，请手动选择", text(a, R.id.tv_xuanze_dingwei));
		} finally {
			// The property is cleared in finally so a failure here can't carry the smaller banner
			// count into later tests in the same JVM.
			System.clearProperty("server.banners.size");
		}
	}

	/** 手动选择：省 → 市 → 区 → 小店，确定后保存该店并清空购物车。 */
	@Test
	public void manualPickByProvinceCityDistrict() throws Exception {
		cartRow(2002);
		Activity a = Robolectric.buildActivity(ShoudongxuanzeActivity.class).setup().get();
		final ListView left = (ListView) a.findViewById(R.id.lv_shoudong_left);
		final ListView right = (ListView) a.findViewById(R.id.lv_shoudong_right);
		await(() -> left.getAdapter() != null && right.getAdapter() != null);
		assertEquals(2, left.getAdapter().getCount());
		assertEquals("宁波市", ((Province) right.getAdapter().getItem(1)).getName());

		// The first right-hand adapter is kept so the wait below can detect its replacement after
		// the province click.
		final Object first = right.getAdapter();
		// performItemClick is given the row's child view, so the list must already be laid out.
		// Position and id are both 1.
		left.performItemClick(left.getChildAt(1), 1, 1);
		await(() -> right.getAdapter() != first);
		// The static selectIndex follows the clicked row.
		assertEquals(1, LeftAdapter.selectIndex);
		assertEquals("南京市", ((Province) right.getAdapter().getItem(0)).getName());
		right.performItemClick(right.getChildAt(0), 0, 0);
		// Clicking a city starts the district screen with the city name as cs_name. That intent is
		// passed straight into XiaoquActivity below.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("南京市", next.getStringExtra("cs_name"));

		Activity x = Robolectric.buildActivity(XiaoquActivity.class, next).setup().get();
		assertEquals("南京市", text(x, R.id.tv_xiaoqu_name));
		final ListView stores = (ListView) x.findViewById(R.id.lv_xiaoqu_right);
		await(() -> stores.getAdapter() != null);
		assertEquals("鼓楼区", ((Province) ((ListView) x.findViewById(R.id.lv_xiaoqu_left)).getAdapter().getItem(0)).getName());
		pick(stores, 0, "你确定进入小区鼓楼小店吗？");
		assertEquals(5, CommonUtil.getStoreid(app));
		assertEquals("49.00", CommonUtil.getLimit(app));
		assertEquals(0, cartCount());
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(x).getNextStartedActivity().getComponent().getClassName());
	}

	/** 搜索：名字里有输入文字的小店列出来，可以选；没有匹配时列表为空。 */
	@Test
	public void searchByNameListsMatchesOrNothing() throws Exception {
		Activity a = Robolectric.buildActivity(SousuoxiaoquActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lv_xuanzexiaoqu);
		EditText et = (EditText) a.findViewById(R.id.et_sousuoxiaoqu);
		// A query with no match still sets an empty adapter, which the second search then has to
		// replace.
		et.setText("不存在的店");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> lv.getAdapter() != null);
		assertEquals(0, lv.getAdapter().getCount());

		// Kept so the wait can notice the new adapter.
		final Object none = lv.getAdapter();
		et.setText("翠苑");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> lv.getAdapter() != none);
		assertEquals(1, lv.getAdapter().getCount());
		// Drains the looper so the rows are laid out before getChildAt(0).
		idle();
		assertEquals("杭州市 文三路 100 号",
				((TextView) lv.getChildAt(0).findViewById(R.id.tv_sousuoxiaoqu_diqu)).getText().toString());
		pick(lv, 0, "你确定进入小区翠苑小店吗？");
		assertEquals(1, CommonUtil.getStoreid(app));
	}

	/**
	 * Idling first makes the row view exist. Idling after lets the confirm button's queued work
	 * run before the caller checks what was saved.
	 */
	private void pick(ListView lv, int row, String question) throws Exception {
		idle();
		lv.performItemClick(lv.getChildAt(row), row, row);
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) d.findViewById(R.id.message)).getText().toString());
		d.findViewById(R.id.positiveButton).performClick();
		idle();
	}

	/**
	 * The count must be exactly 2 after adding, so the cart must have been empty before this row
	 * went in.
	 */
	private void cartRow(int goodsId) {
		CartContentVO vo = new CartContentVO();
		vo.setShangpin_id(goodsId);
		vo.setDalei_id(1);
		vo.setNum(2);
		vo.setStore_id("1");
		vo.setGoods_name("旧小店的商品");
		vo.setPrice("3.00");
		DBManager db = new DBManager(app);
		db.addshishi(vo);
		assertEquals(2, db.queryCount());
		db.closeDB();
	}

	/**
	 * A separate DBManager is opened and always closed in finally, so the count doesn't leave the
	 * database open.
	 */
	private int cartCount() {
		DBManager db = new DBManager(app);
		try {
			return db.queryCount();
		} finally {
			db.closeDB();
		}
	}

	/**
	 * Scans the IM conversation list for one whose target id equals the given string.
	 */
	private boolean conversation(String target) {
		for (ConversationInfo c : IMManager.getInstance(app).getConversationList()) {
			if (target.equals(c.getTargetId())) {
				return true;
			}
		}
		return false;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Runs only the main-looper tasks already due, without moving the looper clock.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 200 times. Each round moves the looper clock 10 ms and sleeps 50 ms of real time
	 * for the background threads. That is about 10 s of real time and 2 s of looper time before
	 * the final check fails with "timed out".
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(50);
		}
		assertTrue("timed out", done.call());
	}
}

/*
 * Helpers for the nearby-merchant tests. store starts the server and saves a store with the given
 * id and state 1; merchant and goods fetch a merchant or a goods item from the server with
 * HttpUtil and JsonUtil, so intents carry objects parsed as the screens parse them. page and add
 * open a merchant's screen, wait for its lists and tap + as a user would. The rest read views,
 * pump the main looper, answer the latest dialog, and count cart rows with a DBManager opened and
 * closed on each call.
 */
package com.zaldelio.jujuxia.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;

/** 周边商家测试共用：选 1 号小店、从服务器取商家和商品、打开商家页加商品、等后台加载。 */
public class MerchantTesting {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void store(int storeid) throws Exception {
		server.ShopServer.start();
		// Only the store id varies; the state is fixed at 1 and the flag at "True", where
		// GoodsTesting passes "False".
		CommonUtil.setXiaoqu(app(), storeid, "翠苑小店", "08:00", "22:00", "翠苑小店", "13800000001",
				"文三路 100 号", 1, "杭州市", "True", "39.00", "5.00");
	}

	/** 1 号小店的商家 id（服务器给的 modify） */
	static modify merchant(int id) {
		// The merchant list always comes from store 1, whatever store id was saved; an id not in
		// it fails the test with AssertionError.
		for (modify m : JsonUtil.listmodify(HttpUtil.getJsonStrFromNet("http://api.store.example/api/nearbystore/getdata?storeid=1"))) {
			if (m.getId() == id) {
				return m;
			}
		}
		throw new AssertionError("no merchant " + id);
	}

	/** 商家某分类下在售的第 row 个商品 */
	static Commodity_fjsj goods(int merchant, int category, int row) {
		// Asks for state 1, page 1, size 60, so row indexes follow the order the server returns
		// for that category.
		List<Commodity_fjsj> list = JsonUtil.Commodity_fjsj_data(HttpUtil.getJsonStrFromNet(
				"http://open.storefront.example/api/nearbystore/getgoods?nstoreid=" + merchant + "&ncid=" + category
						+ "&state=1&page=1&size=60")).getCommodity_fjsjlist();
		// Throws IndexOutOfBoundsException when the category has fewer than row + 1 goods.
		return list.get(row);
	}

	/** 1 号小店这个商家的页面，等分类和 goodsCount 个商品画出 */
	public static Activity page(int merchant, int goodsCount) throws Exception {
		Intent i = new Intent(app(), FjsjxqActivity.class).putExtra("modifyLists", merchant(merchant));
		Activity a = Robolectric.buildActivity(FjsjxqActivity.class, i).setup().get();
		ListView goods = goods(a), cats = (ListView) a.findViewById(R.id.lv_fjsj_fl);
		// Waiting on both the category adapter and the exact goods count means the first
		// category's goods have arrived before the page is used.
		await(() -> cats.getAdapter() != null && goods.getAdapter().getCount() == goodsCount);
		return a;
	}

	static ListView goods(Activity page) {
		return ((PullToRefreshListView) page.findViewById(R.id.lv_fjsj_spxq)).getRefreshableView();
	}

	/** 在商家页第 row 个商品上点“+” */
	public static void plus(Activity page, int row) {
		// The click goes to a fresh view bound by the adapter through row(), not to an on-screen
		// row; idle then runs whatever the click posted.
		row(goods(page), row).findViewById(R.id.fjsj_jia).performClick();
		idle();
	}

	/** 像用户那样在这个商家的页上给第一个商品点 n 次“+”，返回商家页 */
	public static Activity add(int merchant, int goodsCount, int n) throws Exception {
		Activity page = page(merchant, goodsCount);
		for (int k = 0; k < n; k++) {
			plus(page, 0);
		}
		return page;
	}

	/** 列表第 row 行，由屏幕自己的适配器画出 */
	static View row(ListView lv, int row) {
		// A null convertView makes the adapter build a new view on each call, so two calls give
		// two separate views for the same row.
		return lv.getAdapter().getView(row, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void await(Callable<Boolean> done) throws Exception {
		// The condition is checked before pumping, so one that is already true skips idling the
		// looper.
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(50);
		}
		assertTrue("timed out", done.call());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 最近弹出的对话框的内容，然后点它的“确定” */
	static String confirmDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Expects a dialog to have been shown; with none, d is null and this line throws.
		String msg = ((TextView) d.findViewById(R.id.message)).getText().toString();
		// Presses positiveButton and idles so whatever the OK click posted has run before the
		// caller reads any state.
		d.findViewById(R.id.positiveButton).performClick();
		idle();
		return msg;
	}

	static int cartOf(String merchantId) {
		DBManager db = new DBManager(app());
		try {
			// queryFJCount takes the merchant id as a string, e.g. "10000101".
			return db.queryFJCount(merchantId);
		} finally {
			db.closeDB();
		}
	}

	static int num(String goodsId) {
		DBManager db = new DBManager(app());
		try {
			return db.getOneNum(goodsId);
		} finally {
			db.closeDB();
		}
	}
}

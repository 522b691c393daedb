/*
 * Shared helpers for cart, order and payment tests. They start the test shop server, save the
 * local store and phone, write cart rows to the local database, place orders through the order
 * API, take a route offline, and wait for background work by spinning the main looper. store and
 * login must run before an activity is built so it reads those settings; the view helpers read
 * text, adapter rows and dialogs.
 */
package com.zaldelio.jujuxia.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;

/** 购物车、下单、支付、订单测试共用：小区、登录、购物车行、下单、等后台。 */
public class OrderTesting {

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 本地选中小区（营业时间、体验店、满多少免运费、运费） */
	public static void store(int storeid, String open, String close, String isTy, String limit, String fare)
			throws Exception {
		// The server is started before the store is saved, so screens opened afterwards have
		// something to answer their requests.
		server.ShopServer.start();
		CommonUtil.setXiaoqu(app(), storeid, "江南小店", open, close, "江南小店", "13800000002", "江南大道 200 号", 1,
				"杭州市", isTy, limit, fare);
	}

	public static void login(String phone) {
		CommonUtil.setphone(app(), phone);
	}

	/** 购物车里加一行（nstoreid 小于 10000000 为本小店） */
	public static void cart(int id, String name, String price, int num, String stock, int nstoreid) {
		CartContentVO c = new CartContentVO();
		c.setShangpin_id(id);
		c.setDalei_id(1);
		c.setNum(num);
		c.setStore_id(String.valueOf(nstoreid));
		c.setGoods_name(name);
		c.setSpec("1件");
		c.setPic("http://api.shop.example/img/goods" + id + ".png");
		// Apart from id, name, price, num, stock and store, each row gets the same fixed fields;
		// price fills both old and current price with discount off.
		c.setOld_price(price);
		c.setIs_discount("False");
		c.setState("1");
		c.setStock(stock);
		c.setPrice(price);
		c.setLimit_num("0");
		c.setSales("0");
		c.setIs_hot("False");
		c.setIs_propose("False");
		c.setIs_offer("False");
		c.setNstoreid(nstoreid);
		c.setStartingPrice("0.00");
		c.setPickingMoney("3.00");
		DBManager db = new DBManager(app());
		// A DBManager is opened for this one insert and closed right after.
		db.addshishi(c);
		db.closeDB();
	}

	/** 购物车里这件商品的数量（没有这行时 0） */
	public static int cartNum(int id) {
		DBManager db = new DBManager(app());
		try {
			return db.getOneNum(String.valueOf(id));
		} finally {
			db.closeDB();
		}
	}

	/** 经下单接口给 phone 下一个未支付订单（2 号小店一瓶冰红茶），返回回复 */
	public static String order(String phone) throws Exception {
		server.ShopServer.start();
		Map<String, String> m = new HashMap<String, String>();
		// The JSON is built by concatenation, so phone must not contain a quote or backslash.
		m.put("param", "{\"StoreId\":\"2\",\"Integral\":\"0\",\"UPhone\":\"" + phone + "\",\"BMoney\":\"3.00\","
				+ "\"UserName\":\"王五\",\"UserPhone\":\"" + phone + "\",\"UserAddress\":\"江南小区 1 幢\","
				+ "\"PickingType\":\"尽快送达\",\"Remark\":\"\",\"ChildOrder\":[{\"NStoreId\":2,\"IsStore\":\"True\","
				+ "\"CouponId\":\"0\",\"PMoney\":\"0.00\",\"BMoney\":\"3.00\",\"Detail\":[{\"GoodsId\":2004,"
				+ "\"GoodsName\":\"冰红茶\",\"GoodsSpec\":\"500ml\",\"GoodsPic\":\"\",\"Num\":1,\"Price\":\"3.00\","
				+ "\"BuyInPrice\":\"3.00\"}]}],\"ChannelID\":\"Android\"}");
		return new HttpGetJsonData(app(), m, "http://api.shop.example/api/order/add").mHttpPostData();
	}

	/** 服务器的 path 这一接口暂时取不到（回 404，App 得到 null）；close 后恢复 */
	public static AutoCloseable down(String path) {
		// routes is read by reflection; the current handler is saved before the route is cleared.
		Map<String, server.ShopServer.Route> routes = ReflectionHelpers.getStaticField(server.ShopServer.class, "routes");
		server.ShopServer.Route real = routes.get(path);
		server.ShopServer.route(path, null);
		// Closing puts the saved handler back; if path had no route, null is put back.
		return () -> server.ShopServer.route(path, real);
	}

	/** 让主线程跑，直到条件成立（后台线程在取数据），最多 10 秒 */
	public static void await(Callable<Boolean> done) throws Exception {
		// Each of the 200 rounds advances the main looper by 10 ms and sleeps 50 ms of real time
		// for background threads, about 10 s in all; one last check after the loop fails with
		// "timed out".
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out", done.call());
	}

	/** 下拉刷新列表里的 ListView */
	public static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** 列表第 i 行（由它的适配器做出）里 id 那个视图 */
	public static View row(ListView lv, int i, int id) {
		// A null convertView makes the adapter build a new row, apart from any row on screen.
		return lv.getAdapter().getView(i, null, lv).findViewById(id);
	}

	public static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** 最近弹出的对话框 */
	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** 弹出过的各个 CustomDialog 的标题 */
	public static List<String> dialogTitles() {
		List<String> titles = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Dialogs without a title view are skipped.
			if (d.findViewById(R.id.title) != null) {
				titles.add(text(d.findViewById(R.id.title)));
			}
		}
		return titles;
	}

	/** 最近的 CustomDialog 的标题 */
	public static String dialogTitle() {
		Dialog d = dialog();
		// Null when no dialog has been shown or the latest has no title view.
		return d == null || d.findViewById(R.id.title) == null ? null : text(d.findViewById(R.id.title));
	}
}

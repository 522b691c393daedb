/*
 * Shared setup for the home and market tests: start the server and save store 1 through CommonUtil
 * with a given state, count as logged in by saving a phone, pump the main looper until a
 * background load shows, and read the latest dialog text or a cart count from the database.
 */
package com.zaldelio.jujuxia.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;

/** 首页和超市测试共用：选小区、登录、等后台加载。 */
public class GoodsTesting {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 选中种子里的 1 号小区（state 1 营业中） */
	public static void store(int state) throws Exception {
		// Called from each test that picks a store, so the server is running before any screen
		// loads.
		server.ShopServer.start();
		CommonUtil.setXiaoqu(app(), 1, "翠苑小店", "08:00", "22:00", "翠苑小店", "13800000001",
				"文三路 100 号", state, "杭州市", "False", "39.00", "5.00");
	}

	public static void login(String phone) {
		CommonUtil.setphone(app(), phone);
	}

	/** 让主线程跑，直到条件成立（后台线程在取数据），最多 10 秒 */
	public static void await(Callable<Boolean> done) throws Exception {
		// Each of the 200 rounds advances the main looper 10 ms and sleeps 50 ms so the background
		// thread gets real time; 200 × 50 ms is the 10 seconds noted above.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		// Checked once more after the last round, so a timeout fails with "timed out" instead of
		// returning silently.
		assertTrue("timed out", done.call());
	}

	/** 最近弹出的 CustomDialog 的内容 */
	public static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives null when no dialog has been shown; otherwise expects the dialog to have a
		// TextView with id message.
		return d == null ? null : ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	public static int cartNum(String goodsId) {
		// A new DBManager for each call, closed in finally even when the lookup throws.
		DBManager db = new DBManager(app());
		try {
			return db.getOneNum(goodsId);
		} finally {
			db.closeDB();
		}
	}
}

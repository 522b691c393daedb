/*
 * Helpers shared by the account, sign-in, coupon and courier tests. login prepares the server, the
 * store and the user. await and awaitTasks advance the main looper while background threads
 * finish, and sms builds an incoming-message broadcast. Callers run login first, then build their
 * activities, then wait.
 */
package com.zaldelio.jujuxia.my;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.zaldelio.jujuxia.common.BaseApp;
import com.zaldelio.jujuxia.common.CommonUtil;

/** 账号、签到、优惠券、快递测试共用：服务器、登录、等后台、短信。 */
public class AccountTesting {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 服务器起来，选 1 号小区，用该手机号登录（空则不登录） */
	public static void login(String phone) throws Exception {
		server.ShopServer.start();
		CommonUtil.setXiaoqu(app(), 1, "翠苑小店", "08:00", "22:00", "翠苑小店", "13800000001", "文三路 100 号", 1,
				"杭州市", "False", "39.00", "5.00");
		// The phone goes both into saved settings and into the static BaseApp.user, so both places
		// hold the same login.
		CommonUtil.setphone(app(), phone);
		User user = new User();
		user.setPhone(phone);
		BaseApp.user = user;
	}

	/** 让主线程跑，直到条件成立（后台线程在取数据），最多 10 秒 */
	public static void await(Callable<Boolean> done) throws Exception {
		// Up to 200 rounds of 10 ms of looper time plus a 50 ms sleep, about 10 seconds in all.
		// Checking right after idling means a result posted by a finished background thread is
		// seen in the same round.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out", done.call());
	}

	/** 等已开始的后台任务做完（AsyncTask 一个接一个地做），主线程再跑完它们的结果 */
	public static void awaitTasks() throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		// Queues a marker task on AsyncTask's executor. Since tasks run one after another, the
		// marker runs only after the earlier tasks are done.
		AsyncTask.execute(() -> done.set(true));
		await(done::get);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等到出现这条提示 */
	public static void awaitToast(final String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 收到一条短信的广播（GSM 的 SMS-DELIVER，UCS2 编码） */
	public static Intent sms(String sender, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0);
		pdu.write(0x04);
		// The sender length counts digits, not bytes.
		pdu.write(sender.length());
		pdu.write(0x81);
		// Digits are packed two to a byte with the second digit in the high nibble, and an odd
		// count is padded with F. For sender 10690000 the pairs 10, 69, 00, 00 become the bytes
		// 0x01, 0x96, 0x00, 0x00.
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0);
		pdu.write(0x08);
		pdu.write(new byte[] { 0x61, 0x50, 0x10, 0x21, 0x43, 0, 0 }, 0, 7);
		// The body is encoded as UTF-16 big-endian, and the length byte written before it counts
		// bytes: a 10-character body of Chinese or ASCII text gives 20.
		byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(ud.length);
		pdu.write(ud, 0, ud.length);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The PDU goes in as the single element of a pdus array, with format 3gpp, which is how
		// SMS receivers read it.
		intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
		intent.putExtra("format", "3gpp");
		return intent;
	}
}

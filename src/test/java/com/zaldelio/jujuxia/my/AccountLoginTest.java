/*
 * Drives LoginActivity against the shared test server: requesting a code, receiving it through a
 * simulated SMS broadcast, logging in, the resend countdown, the input checks, and the bundled
 * agreement page. Every test starts from open, which selects store 1 and saves no phone, so the
 * screen begins logged out. Server work runs in the background, so the waits go through
 * AccountTesting.await. The SMS text is read back from server.UserApi.lastSms, which returns null
 * for a phone that was never sent a message.
 */
package com.zaldelio.jujuxia.my;

import static com.zaldelio.jujuxia.my.AccountTesting.app;
import static com.zaldelio.jujuxia.my.AccountTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;

/** 短信验证码登录、短信自动填码、用户协议。 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

	/**
	 * An empty phone means no user is logged in when the screen is built.
	 */
	private static LoginActivity open() throws Exception {
		AccountTesting.login("");
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void type(LoginActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 要验证码，短信到了自动填进验证码框，登录后存下用户并回首页 */
	@Test
	public void logsInWithTheTextedCode() throws Exception {
		LoginActivity a = open();
		// The phone is typed with spaces, and after login the field is compared with the spaces
		// stripped.
		type(a, R.id.ed_login_phone, "139 0000 0011");
		a.findViewById(R.id.tv_login_huoqu_yanzheng).performClick();
		// The countdown suffix shows that the code request went through, so an SMS now exists to
		// forward.
		await(() -> ((Button) a.findViewById(R.id.tv_login_huoqu_yanzheng)).getText().toString().endsWith("秒后重发"));
		// The server's last SMS for this phone comes back as an incoming broadcast, and the screen
		// must copy its 4-digit code into the code field.
		app().sendBroadcast(AccountTesting.sms("10690000", server.UserApi.lastSms("13900000011")));
		await(() -> ((EditText) a.findViewById(R.id.ed_login_yanzheng)).getText().length() == 4);
		assertEquals("13900000011", ((EditText) a.findViewById(R.id.ed_login_phone)).getText().toString()
				.replace(" ", ""));

		// Standard output is captured only around the login request, and finally restores it even
		// if the wait times out.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			a.findViewById(R.id.bt_login).performClick();
			// Login is finished once the saved phone matches; the id and token checked below must
			// be saved by then.
			await(() -> "13900000011".equals(CommonUtil.getphone(a)));
		} finally {
			System.setOut(out);
		}
		assertFalse(log.toString().contains("im-13900000011")); // 登录回答里的令牌不进日志
		assertFalse(CommonUtil.getID(a).isEmpty());
		assertEquals("im-13900000011", CommonUtil.getToken(a));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("home", next.getStringExtra("tag"));
	}

	/** 发码后 60 秒倒计时，期间按钮不能点，到时可重新获取 */
	@Test
	public void codeButtonCountsDownSixtySeconds() throws Exception {
		LoginActivity a = open();
		Button bt = (Button) a.findViewById(R.id.tv_login_huoqu_yanzheng);
		type(a, R.id.ed_login_phone, "13900000012");
		bt.performClick();
		// While the countdown runs the button cannot be clicked. Advancing the looper clock by 61
		// seconds passes the 60-second countdown with one second to spare.
		await(() -> bt.getText().toString().endsWith("秒后重发"));
		assertFalse(bt.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", bt.getText().toString());
		assertTrue(bt.isClickable());
	}

	/** 手机号要 11 位、验证码要 4 位、要同意协议；错的验证码登录不了 */
	@Test
	public void checksPhoneCodeAgreementAndRefusesAWrongCode() throws Exception {
		LoginActivity a = open();
		// A 7-digit phone fails the 11-digit check before any request is sent, so the server holds
		// no SMS for it.
		type(a, R.id.ed_login_phone, "1390000");
		a.findViewById(R.id.tv_login_huoqu_yanzheng).performClick();
		assertEquals("请输入正确的手机号", AccountTesting.toast());
		assertNull(server.UserApi.lastSms("1390000"));

		type(a, R.id.ed_login_phone, "13900000013");
		// A 3-digit code fails the 4-digit check without going to the server.
		type(a, R.id.ed_login_yanzheng, "123");
		a.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入正确的验证码", AccountTesting.toast());

		a.findViewById(R.id.tv_login_huoqu_yanzheng).performClick();
		await(() -> ((Button) a.findViewById(R.id.tv_login_huoqu_yanzheng)).getText().toString().endsWith("秒后重发"));
		// Non-digits are stripped from the SMS and the first four digits are taken as the code. A
		// different code is then typed: 1111 if the real one is 0000, otherwise 0000.
		String code = server.UserApi.lastSms("13900000013").replaceAll("\\D", "").substring(0, 4);
		type(a, R.id.ed_login_yanzheng, code.equals("0000") ? "1111" : "0000");
		((CheckBox) a.findViewById(R.id.cb_login_guize)).setChecked(false);
		// With the agreement box unchecked, login stops at the agreement check.
		a.findViewById(R.id.bt_login).performClick();
		assertEquals("请先同意用户协议", AccountTesting.toast());
		((CheckBox) a.findViewById(R.id.cb_login_guize)).setChecked(true);
		a.findViewById(R.id.bt_login).performClick();
		// The wrong code now goes to the server. A fixed sleep and a drained looper give the reply
		// time to arrive, and the saved phone must still be empty afterwards.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", CommonUtil.getphone(a));
	}

	/** 协议链接打开随应用带的协议页 */
	@Test
	public void agreementShowsThePageShippedWithTheApp() throws Exception {
		LoginActivity a = open();
		a.findViewById(R.id.tv_login_guize).performClick();
		UserAgreementActivity u = Robolectric
				.buildActivity(UserAgreementActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The agreement page loads a URL that points at the app's own assets.
		String url = shadowOf((WebView) u.findViewById(R.id.wb_user_agreement)).getLastLoadedUrl();
		assertEquals("file:///android_asset/user_agreement.html", url);
		// read returns the first byte, or -1 for an empty file, so the asset must exist and hold
		// content.
		assertTrue(app().getAssets().open("user_agreement.html").read() > 0);
	}
}

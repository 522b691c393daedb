/*
 * Exercises the sign-in calendar screen against the test server for several seeded accounts. Each
 * test logs in through AccountTesting, builds the activity and waits for the points record to load
 * before reading the total, the month title and the day cells. dayCell and markOf read a day's
 * mark by comparing the resource id of the cell background with the tag drawable. Signing in is
 * checked both for its immediate effect and on a freshly built second activity, which must reload
 * the same state from the server.
 */
package com.zaldelio.jujuxia.qiandao;

import static com.zaldelio.jujuxia.my.AccountTesting.await;
import static com.zaldelio.jujuxia.my.AccountTesting.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.my.AccountTesting;

/** 签到日历：标出签过的日子、总积分，签到一天一次。 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * Reads the current text of a view on the activity, by resource id.
	 */
	private static String text(QiandaojifenActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 日历上当天那一格 */
	private static View dayCell(SignCalendar c, int day) {
		// The calendar's first child is skipped, and each later child is scanned as a row of day
		// cells.
		for (int r = 1; r < c.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) c.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				// Cells are matched on their exact text, so day 1 matches only "1" and never "10"
				// or "21".
				if (String.valueOf(day).equals(((TextView) row.getChildAt(i)).getText().toString())) {
					return row.getChildAt(i);
				}
			}
		}
		// Null when no cell shows that day, so markOf would then fail on it.
		return null;
	}

	private static int markOf(View cell) {
		// 0 means an unmarked day; otherwise the result is the drawable resource the background
		// was inflated from, compared below with R.drawable.calendar_bg_tag.
		return cell.getBackground() == null ? 0 : shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	/** 签到：标出今天、积分加 5、按钮变成已签；再打开时按钮仍是已签 */
	@Test
	public void signsInOnceADayAndMarksToday() throws Exception {
		AccountTesting.login("13900000031");
		QiandaojifenActivity a = Robolectric.buildActivity(QiandaojifenActivity.class).setup().get();
		AccountTesting.awaitTasks(); // 布局里本就写着“总积分：0”，要等记录取回来
		assertEquals("总积分：0", text(a, R.id.tv_zongjifen));
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
				text(a, R.id.popupwindow_calendar_month));
		SignCalendar c = (SignCalendar) a.findViewById(R.id.popupwindow_calendar);
		int today = now.get(Calendar.DAY_OF_MONTH);
		// Today starts unmarked for this fresh account.
		assertEquals(0, markOf(dayCell(c, today)));

		Button bt = (Button) a.findViewById(R.id.btn_signIn);
		bt.performClick();
		// The toast is awaited because the sign-in request completes asynchronously.
		awaitToast("签到成功，积分+5");
		assertEquals("总积分：5", text(a, R.id.tv_zongjifen));
		assertEquals("今日已签，明日继续", bt.getText().toString());
		assertFalse(bt.isEnabled());
		assertEquals(R.drawable.calendar_bg_tag, markOf(dayCell(c, today)));

		// A second activity that reloads from the server must show the same total and a disabled
		// button, so the sign-in was stored rather than only drawn.
		QiandaojifenActivity b = Robolectric.buildActivity(QiandaojifenActivity.class).setup().get();
		await(() -> "总积分：5".equals(text(b, R.id.tv_zongjifen)));
		assertFalse(b.findViewById(R.id.btn_signIn).isEnabled());
	}

	/** 总积分是所有签到的积分之和，日历标出本月签过的日子 */
	@Test
	public void totalsThePointsOfEverySignIn() throws Exception {
		AccountTesting.login("13800000001");
		QiandaojifenActivity a = Robolectric.buildActivity(QiandaojifenActivity.class).setup().get();
		// Waiting on the prefix "总积分：1" skips the layout's initial 0; the seeded total then has to
		// be exactly 10, two sign-ins at 5 each.
		await(() -> text(a, R.id.tv_zongjifen).startsWith("总积分：1"));
		// 种子：昨天和前天各签一次
		assertEquals("总积分：10", text(a, R.id.tv_zongjifen));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		SignCalendar c = (SignCalendar) a.findViewById(R.id.popupwindow_calendar);
		// Yesterday is only checked when it falls in the current month; on the 1st it lies in the
		// month before, which the calendar is not showing.
		if (yesterday.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
			assertEquals(R.drawable.calendar_bg_tag, markOf(dayCell(c, yesterday.get(Calendar.DAY_OF_MONTH))));
		}
		// Only the date part of getThisday is compared, so the time of day does not matter.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				new SimpleDateFormat("yyyy-MM-dd").format(c.getThisday()));
	}

	/** 打开签到页不会给没签过的日子记上签到 */
	@Test
	public void openingMarksNoDayThatWasNotSigned() throws Exception {
		AccountTesting.login("13900000034");
		QiandaojifenActivity a = Robolectric.buildActivity(QiandaojifenActivity.class).setup().get();
		AccountTesting.awaitTasks();
		assertEquals("总积分：0", text(a, R.id.tv_zongjifen));
		SignCalendar c = (SignCalendar) a.findViewById(R.id.popupwindow_calendar);
		// The calendar is switched to a month with no seeded sign-ins for this account, and day 10
		// must stay unmarked after redrawing.
		c.showCalendar(2015, 11);
		assertEquals(0, markOf(dayCell(c, 10)));
	}

	/** 未登录时签到失败：提示“签到失败”，按钮仍可点，积分不变 */
	@Test
	public void signInWithoutLoginFails() throws Exception {
		AccountTesting.login("");
		QiandaojifenActivity a = Robolectric.buildActivity(QiandaojifenActivity.class).setup().get();
		// With no account logged in, loading the record fails first, and that failure toast is
		// awaited before clicking.
		awaitToast("获取信息失败");
		Button bt = (Button) a.findViewById(R.id.btn_signIn);
		bt.performClick();
		awaitToast("签到失败");
		// A failed sign-in leaves the button enabled so the user can try again.
		assertTrue(bt.isEnabled());
		assertEquals("总积分：0", text(a, R.id.tv_zongjifen));
	}
}

/*
 * Checks the rules around cleaning bookings against the shared test server, reusing the helpers of
 * CleaningJobsTest. The booking screen checks its required fields one at a time in a fixed order,
 * and a booking the server refuses leaves the user on the screen. The order list pages until it
 * runs out, and the time dialog's hour wheel must stay in range when the day changes.
 */
package com.zaldelio.jujuxia.jiazhengbaojie;

import static com.zaldelio.jujuxia.jiazhengbaojie.CleaningJobsTest.app;
import static com.zaldelio.jujuxia.jiazhengbaojie.CleaningJobsTest.await;
import static com.zaldelio.jujuxia.jiazhengbaojie.CleaningJobsTest.book;
import static com.zaldelio.jujuxia.jiazhengbaojie.CleaningJobsTest.drag;
import static com.zaldelio.jujuxia.jiazhengbaojie.CleaningJobsTest.list;
import static com.zaldelio.jujuxia.jiazhengbaojie.CleaningJobsTest.type;
import static com.zaldelio.jujuxia.jiazhengbaojie.CleaningJobsTest.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;

/** 家政保洁的规则：必填项、请求失败、分页到底、时间的小时滚轮。 */
@RunWith(RobolectricTestRunner.class)
public class CleaningRulesTest {

	@BeforeClass
	public static void server() throws Exception {
		server.ShopServer.start();
	}

	/** 类型、时间、地址、电话、姓名依次必填；服务端拒绝时提示请求失败。 */
	@Test
	public void requiredFieldsInOrderThenServerRefusal() throws Exception {
		Activity a = Robolectric.buildActivity(BaoJieActivity.class).setup().get();
		// The toasts are listed in the order the screen checks the fields. Each round presses
		// book, checks the toast and then fills only that field, so the next press reaches the
		// next check.
		String[] msgs = { "请选择服务类型", "请选择上门时间", "请输入上门服务地址", "请输入手机号", "请输入联系人姓名" };
		for (int i = 0; i < msgs.length; i++) {
			a.findViewById(R.id.bt_bao_jie).performClick();
			assertEquals(msgs[i], ShadowToast.getTextOfLatestToast());
			switch (i) {
			case 0:
				a.findViewById(R.id.tv_baojie_boli).performClick();
				break;
			case 1:
				a.findViewById(R.id.rl_bao_jie_fuwushijian).performClick();
				// A time result is fed back as the dialog would send it, with result code 122.
				shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 122,
						new Intent().putExtra("istian", "3-08").putExtra("isshi", "  09点").putExtra("isfen", "30"));
				break;
			case 2:
				type(a, R.id.ed_bao_jie_fuwudizhi, "翠苑一区");
				break;
			case 3:
				type(a, R.id.ed_bao_jie_phone, "13700000011");
				break;
			}
		}
		type(a, R.id.ed_bao_jie_name, "王女士");
		a.findViewById(R.id.bt_bao_jie).performClick();
		// With every field filled, the booking reaches the server, which refuses it, so the toast
		// becomes "请求失败".
		await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
		// A refused booking must not open the confirmation screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** 31 单：第一页 30 条，上拉到第二页 31 条，再上拉提示没有更多；没有预约时提示没有数据。 */
	@Test
	public void pagingToTheEnd() throws Exception {
		// With a first page of 30 rows, 31 orders give one full page and a second page holding a
		// single row.
		for (int i = 0; i < 31; i++) {
			book("b31", "1");
		}
		CommonUtil.setID(app(), "b31");
		Activity a = Robolectric.buildActivity(BaoJieOrderActivity.class).setup().get();
		final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_bao_jie_order);
		final ListView lv = list(a);
		await(() -> lv.getAdapter().getCount() == 30);
		// 下拉后才能上拉；上一次刷新结束前拉动不起作用
		ptr.pullToRefresh(true);
		// The flags remember a successful pull-up so that await stops retrying it; the ||
		// short-circuit skips the call once a flag is set.
		final boolean[] up = { false, false };
		await(() -> up[0] || (up[0] = ptr.pullToRefresh(false)));
		await(() -> lv.getAdapter().getCount() == 31);
		// A second pull-up, made after all 31 rows are loaded, finds nothing more to load.
		await(() -> up[1] || (up[1] = ptr.pullToRefresh(false)));
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

		// For a user with no bookings, the very first load must report that there is no data.
		CommonUtil.setID(app(), "b0");
		Robolectric.buildActivity(BaoJieOrderActivity.class).setup();
		await(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 夜里 23 点今天只有“尽快上门”：换到明天选了后面的小时再换回今天，不越界。 */
	@Test
	public void hourWheelBackToTodayLateAtNight() throws Exception {
		// The default time zone is restored in finally, so the late-evening setup below does not
		// leak into other tests.
		TimeZone old = TimeZone.getDefault();
		try {
			// Sets up 23 o'clock, when, per the test note, today's hour wheel offers only "尽快上门".
			com.zaldelio.jujuxia.shansongkuaidi.CourierRulesTest.lateEvening(23);
			Activity d = Robolectric.buildActivity(Dialog_BaojieShiJianActivity.class).setup().get();
			// The day goes to tomorrow, the hour moves five items, and the day goes back to today.
			// The hour index chosen for tomorrow is past today's single entry, yet the result must
			// still be that entry.
			drag(wheel(d, R.id.rl_dialog_tian), 1);
			drag(wheel(d, R.id.rl_dialog_shi), 5);
			drag(wheel(d, R.id.rl_dialog_tian), -1);
			d.findViewById(R.id.tv_dialog_songhuo_qd).performClick();
			assertEquals("尽快上门", shadowOf(d).getResultIntent().getStringExtra("isshi"));
		} finally {
			TimeZone.setDefault(old);
		}
	}

	/** 只换到明天：预约得到时钟轮此时显示的“01点”，不是“尽快上门”。 */
	@Test
	public void dayChangeAloneTakesTheHourTheWheelShows() throws Exception {
		// Changing only the day must return the hour text the wheel shows after the switch, not
		// the as-soon-as-possible entry.
		Activity d = Robolectric.buildActivity(Dialog_BaojieShiJianActivity.class).setup().get();
		drag(wheel(d, R.id.rl_dialog_tian), 1);
		d.findViewById(R.id.tv_dialog_songhuo_qd).performClick();
		assertEquals("  01点", shadowOf(d).getResultIntent().getStringExtra("isshi"));
	}
}

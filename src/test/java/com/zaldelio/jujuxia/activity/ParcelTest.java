/*
 * Robolectric tests of parcel collection and of the open-a-shop form. Parcel tests log in, set a
 * delivery address where needed and build the parcel screen, which loads the waiting count in the
 * background; a slot is picked in a dialog before submitting, and the history screen lists what
 * was set. The shop form checks its fields one at a time, the server rejects a bad phone, and a
 * second quick tap sends nothing.
 */
package com.zaldelio.jujuxia.activity;

import static com.zaldelio.jujuxia.my.AccountTesting.app;
import static com.zaldelio.jujuxia.my.AccountTesting.await;
import static com.zaldelio.jujuxia.my.AccountTesting.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.my.AccountTesting;

/** 快递代收：待收件数、选送货时间提交、代收记录、代收介绍；申请开店表单。 */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 在时间段对话框里往下拨一格（第二个时间段）并确定 */
	private static void chooseSecondSlot(KuaidiActivity a) {
		a.findViewById(R.id.rl_kuaidi_select).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// changeValueByOne is not public on NumberPicker, so reflection moves it one step from the
		// first slot to the second.
		ReflectionHelpers.callInstanceMethod(NumberPicker.class, d.findViewById(R.id.sp_songhuo_sudu),
				"changeValueByOne", ClassParameter.from(boolean.class, true));
		d.findViewById(R.id.tv_dialog_songhuo_qd).performClick();
	}

	/** 有 2 件待收：选时间段提交后不再待收，代收记录里有这次，翻到底提示没有更多 */
	@Test
	public void setsASlotForTheWaitingParcelsAndListsIt() throws Exception {
		AccountTesting.login("13800000001");
		// The address is saved before the screen opens, because submitting needs one.
		CommonUtil.setSaddress(app(), "翠苑一区3幢2单元501");
		KuaidiActivity a = Robolectric.buildActivity(KuaidiActivity.class).setup().get();
		await(() -> "2件".equals(text(a, R.id.tv_kuaidi_num)));
		assertEquals("您有快递待收", text(a, R.id.tv_kuaidi_youmeiyou));
		chooseSecondSlot(a);
		assertEquals("0:15-0:30", text(a, R.id.tv_kuaidi_select));
		a.findViewById(R.id.bt_kuaidi).performClick();
		awaitToast("提交成功");
		// ShopServer.secure is checked for the path that carries phone and address.
		assertTrue(server.ShopServer.secure("/api/express/setushdate")); // 手机号和住址经 HTTPS
		// After success the screen reloads its count, which drops from 2件 to 0件.
		await(() -> "0件".equals(text(a, R.id.tv_kuaidi_num)));

		LiShiJiLuActivity h = Robolectric.buildActivity(LiShiJiLuActivity.class).setup().get();
		PullToRefreshListView lv = (PullToRefreshListView) h.findViewById(R.id.lv_kuaidi_lishijilu);
		// History must list the two parcels just given a slot.
		await(() -> lv.getRefreshableView().getAdapter().getCount() == 2);
		TextView slot = (TextView) lv.getRefreshableView().getAdapter().getView(0, null, lv)
				.findViewById(R.id.tv_kuaidi_lv_daishou);
		// The first row ends with the chosen slot after a space.
		assertTrue(slot.getText().toString().endsWith(" 0:15-0:30"));
		lv.pullToRefresh(true);
		// pullToRefresh(false) is retried inside await until the list accepts a pull-up; with no
		// further page a toast says so.
		await(() -> lv.pullToRefresh(false));
		assertEquals("没有更多数据了", AccountTesting.toast());
	}

	/** 没有快递时不能设；提交前要有收货地址、送货时间和手机号 */
	@Test
	public void checksEachPreconditionBeforeSubmitting() throws Exception {
		AccountTesting.login("13900000051");
		KuaidiActivity a = Robolectric.buildActivity(KuaidiActivity.class).setup().get();
		// With no waiting parcels a toast shows at load and the count stays 0件.
		awaitToast("没有可设置的快递");
		assertEquals("0件", text(a, R.id.tv_kuaidi_num));
		// The checks run in order address, time, login: each click meets one precondition and
		// reveals the next.
		a.findViewById(R.id.bt_kuaidi).performClick();
		assertEquals("请先到“我的”设置收货地址", AccountTesting.toast());
		CommonUtil.setSaddress(app(), "翠苑二区1幢");
		a.findViewById(R.id.bt_kuaidi).performClick();
		assertEquals("请设置收货时间", AccountTesting.toast());
		chooseSecondSlot(a);
		// An empty phone counts as logged out.
		CommonUtil.setphone(app(), "");
		a.findViewById(R.id.bt_kuaidi).performClick();
		assertEquals("请先登录", AccountTesting.toast());
	}

	/** 右上角菜单打开代收介绍：代收点是所选小店 */
	@Test
	public void menuOpensTheIntroduction() throws Exception {
		AccountTesting.login("13900000052");
		KuaidiActivity a = Robolectric.buildActivity(KuaidiActivity.class).setup().get();
		a.findViewById(R.id.im_kuaidi_right).performClick();
		// The intent the introduction button starts is handed to DaiShouJieShaoActivity so its
		// extras drive that screen.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_dialog_jieshao).performClick();
		DaiShouJieShaoActivity j = Robolectric
				.buildActivity(DaiShouJieShaoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("翠苑小店", text(j, R.id.tv_kuaidi_jieshao_dzname));
		assertEquals("13800000001", text(j, R.id.tv_kuaidi_jieshao_dzphone));
		assertEquals("文三路 100 号", text(j, R.id.tv_kuaidi_jieshao_dzaddress));
	}

	/** 申请开店：各项必填，手机号不对由服务器拒绝，对了就提交 */
	@Test
	public void applyToOpenAShop() throws Exception {
		// An empty phone: the form is used while logged out.
		AccountTesting.login("");
		SqKdActivity a = Robolectric.buildActivity(SqKdActivity.class).setup().get();
		a.findViewById(R.id.bt_sq_kd).performClick();
		assertEquals("请输入姓名", AccountTesting.toast());
		((EditText) a.findViewById(R.id.ed_sq_kd_name)).setText("周先生");
		((EditText) a.findViewById(R.id.ed_sq_kd_phone)).setText("12345");
		((EditText) a.findViewById(R.id.ed_sq_kd_city)).setText("杭州");
		// With name, phone and city filled but no address, the address check fires; the five-digit
		// phone passes the local checks.
		a.findViewById(R.id.bt_sq_kd).performClick();
		assertEquals("请输入地址", AccountTesting.toast());
		((EditText) a.findViewById(R.id.ed_sq_kd_address)).setText("文一路 8 号");
		a.findViewById(R.id.bt_sq_kd).performClick();
		// The phone rejection comes back from the server, so the toast is awaited.
		awaitToast("请输入真实的手机号");
		((EditText) a.findViewById(R.id.ed_sq_kd_phone)).setText("13900000053");
		a.findViewById(R.id.bt_sq_kd).performClick();
		awaitToast("申请已提交，我们会尽快与您联系");
		assertTrue(a.isFinishing());
		assertTrue(server.ShopServer.secure("/api/store/applyshop"));
	}

	/** 申请开店：结果回来前连点两次提交，只提交一次 */
	@Test
	public void applyingTwiceQuicklySendsOnce() throws Exception {
		AccountTesting.login("");
		SqKdActivity a = Robolectric.buildActivity(SqKdActivity.class).setup().get();
		((EditText) a.findViewById(R.id.ed_sq_kd_name)).setText("钱女士");
		((EditText) a.findViewById(R.id.ed_sq_kd_phone)).setText("13900000054");
		((EditText) a.findViewById(R.id.ed_sq_kd_city)).setText("杭州");
		((EditText) a.findViewById(R.id.ed_sq_kd_address)).setText("文二路 6 号");
		a.findViewById(R.id.bt_sq_kd).performClick();
		// Both taps come before any background task runs.
		a.findViewById(R.id.bt_sq_kd).performClick();
		AccountTesting.awaitTasks();
		assertEquals("申请已提交，我们会尽快与您联系", AccountTesting.toast());
		// Exactly one toast overall shows the second tap neither sent a request nor showed a
		// message.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}

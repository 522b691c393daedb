/*
 * Drives the share panel through two screens under Robolectric. One test opens the panel from the
 * shop-application page and picks the first platform, SMS, checking the message body, the toast
 * and how the activity's requested orientation changes. The other test opens the panel from the
 * coupon page under a landscape qualifier and checks which page adapter it uses. Both tests reach
 * the platform grid through the same view path, by way of grid and label.
 */
package com.zaldelio.jujuxia.onekeyshare;

import static com.zaldelio.jujuxia.my.AccountTesting.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.SqKdActivity;
import com.zaldelio.jujuxia.my.AccountTesting;
import com.zaldelio.jujuxia.onekeyshare.themes.classic.land.PlatformPageAdapterLand;
import com.zaldelio.jujuxia.youhuiquan.ZhengdianActivity;

/** 分享面板：列出平台，选一个就把标题、内容和链接交给它并提示。 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Walks the dialog's view tree: the content frame's first child is the panel layout, and that
	 * layout's second child is taken as the platform grid.
	 */
	private static GridView grid(Dialog d) {
		ViewGroup root = (ViewGroup) d.findViewById(android.R.id.content);
		ViewGroup ll = (ViewGroup) root.getChildAt(0);
		return (GridView) ll.getChildAt(1);
	}

	private static String label(GridView g, int i) {
		// Builds a fresh cell from the adapter rather than reading a laid-out child, so the label
		// is readable even before the grid has been measured.
		ViewGroup cell = (ViewGroup) g.getAdapter().getView(i, null, g);
		return ((TextView) cell.getChildAt(1)).getText().toString();
	}

	/** 申请开店页的分享：选短信，短信内容带标题、文字和链接 */
	@Test
	public void sharesThroughTheChosenPlatform() throws Exception {
		// An empty account is enough here, because sharing is not gated on the login.
		AccountTesting.login("");
		SqKdActivity a = Robolectric.buildActivity(SqKdActivity.class).setup().get();
		a.findViewById(R.id.tv_shenqing_kaidian_shar).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		GridView g = grid(d);
		// Exactly three platforms are expected, in a fixed order, and index 0 is the one clicked
		// below.
		assertEquals(3, g.getAdapter().getCount());
		assertEquals("短信", label(g, 0));
		assertEquals("邮件", label(g, 1));
		assertEquals("更多", label(g, 2));
		// While the panel is showing, the activity is pinned to the orientation it was opened in.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

		// Clicking the cell that getView returns triggers the share, because the adapter attaches
		// the listener to each view it builds.
		g.getAdapter().getView(0, null, g).performClick();
		Intent sms = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Title, text and link are joined with newlines into the SMS body.
		assertEquals("好邻居\n欢迎来到好邻居\nhttp://www.store.example/", sms.getStringExtra("sms_body"));
		assertEquals("分享成功", AccountTesting.toast());
		assertFalse(d.isShowing());
		// The orientation is only checked as released after the main looper has run the work left
		// pending by the dismiss.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
	}

	/** 横屏时用横屏的平台页；抢券页的分享入口也打开面板 */
	@Test
	public void landscapeUsesTheLandPage() throws Exception {
		AccountTesting.login("");
		// The qualifier must be set before the activity is built so that its configuration is
		// already landscape.
		RuntimeEnvironment.setQualifiers("+land");
		ZhengdianActivity a = Robolectric.buildActivity(ZhengdianActivity.class).setup().get();
		a.findViewById(R.id.im_zhengdian_right).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The landscape adapter is chosen from the configuration, not from the requested
		// orientation.
		assertTrue(grid(d).getAdapter() instanceof PlatformPageAdapterLand);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		// Dismissing by hand must release the orientation in the same way as dismissing after a
		// share.
		d.dismiss();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
	}
}

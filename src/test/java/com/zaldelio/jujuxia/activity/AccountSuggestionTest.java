/*
 * Covers sending a suggestion and reading it back in the history list, a server refusal of a
 * suggestion made only of spaces, and the store review list. The review list ends with a prompt
 * when pulled up past its last entry. Each test logs in with its own phone number.
 */
package com.zaldelio.jujuxia.activity;

import static com.zaldelio.jujuxia.my.AccountTesting.await;
import static com.zaldelio.jujuxia.my.AccountTesting.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.my.AccountTesting;

/** 建议和历史意见、小店评价。 */
@RunWith(RobolectricTestRunner.class)
public class AccountSuggestionTest {

	/** 提交建议，“历史意见”里按新到旧列出它和日期 */
	@Test
	public void sentSuggestionShowsInTheHistory() throws Exception {
		AccountTesting.login("13900000021");
		MyjianyiActivity a = Robolectric.buildActivity(MyjianyiActivity.class).setup().get();
		((EditText) a.findViewById(R.id.ed_jianyi)).setText("多进些酸奶");
		a.findViewById(R.id.bt_jianyi_tijiao).performClick();
		awaitToast("您的意见已发出");

		// The right icon opens the history. The intent it starts is fed to a new
		// WodejianyiActivity.
		a.findViewById(R.id.im_jianyi_right).performClick();
		WodejianyiActivity h = Robolectric
				.buildActivity(WodejianyiActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) h.findViewById(R.id.lv_my_jianyi);
		// Exactly one entry: the suggestion just sent.
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		// Rows are built straight from the adapter, so no layout pass is needed.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("多进些酸奶", ((TextView) row.findViewById(R.id.tv_my_jianyi_content)).getText().toString());
		// Only the leading four-digit year is checked, which holds on whatever day the test runs.
		assertTrue(((TextView) row.findViewById(R.id.tv_my_jianyi_time)).getText().toString().matches("\\d{4}-.*"));
	}

	/** 服务器不收只有空格的建议：不说已发出，页面和内容留着 */
	@Test
	public void refusedSuggestionKeepsTheScreen() throws Exception {
		AccountTesting.login("13900000022");
		MyjianyiActivity a = Robolectric.buildActivity(MyjianyiActivity.class).setup().get();
		((EditText) a.findViewById(R.id.ed_jianyi)).setText("   ");
		a.findViewById(R.id.bt_jianyi_tijiao).performClick();
		// The latest dialog going away marks the request as finished.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
		// No toast at all, so the success message never appeared.
		assertNull(AccountTesting.toast());
	}

	/** 小店评价：条数、昵称、打码的手机号、日期、分数文字；上拉到底提示没有更多 */
	@Test
	public void listsTheStoreReviews() throws Exception {
		AccountTesting.login("13800000001");
		PingjiaActivity a = Robolectric.buildActivity(PingjiaActivity.class).setup().get();
		TextView head = (TextView) a.findViewById(R.id.im_home_pingjia);
		// The header count must be a positive integer with no leading zero.
		await(() -> head.getText().toString().matches("买家评论\\([1-9]\\d*\\)"));
		PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_pingjia);
		ListView list = lv.getRefreshableView();
		View row = null;
		// Scans every row for the seeded review instead of assuming its position.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if ("送得很快，东西新鲜".equals(((TextView) v.findViewById(R.id.tv_pinglun)).getText().toString())) {
				row = v;
			}
		}
		// If no row matched, row is still null and this line throws.
		assertEquals("小林", ((TextView) row.findViewById(R.id.tv_pinglun_name)).getText().toString());
		// The middle four digits of the phone are masked.
		assertEquals("138****0001", ((TextView) row.findViewById(R.id.tv_pinglun_dianhua)).getText().toString());
		// The date text keeps a trailing space.
		assertEquals("2016-05-01 ", ((TextView) row.findViewById(R.id.tv_pinglun_riqi)).getText().toString());
		assertEquals("很好", ((TextView) row.findViewById(R.id.tv_pinglun_sudu_hao)).getText().toString());
		assertEquals("非常好", ((TextView) row.findViewById(R.id.tv_pinglun_taidu_hao)).getText().toString());

		lv.pullToRefresh(true);
		// await repeats pullToRefresh(false) until it returns true, and only then is the toast
		// read.
		await(() -> lv.pullToRefresh(false));
		assertEquals("没有更多数据了", AccountTesting.toast());
	}
}

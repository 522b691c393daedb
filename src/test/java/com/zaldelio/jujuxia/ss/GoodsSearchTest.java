/*
 * Tests the goods search page against the store seeded by GoodsTesting. search types a query,
 * fires the keyboard's search action and waits until the grid holds a different adapter object,
 * which marks a finished search. The checks cover an empty query, a query with matches, a query
 * with none, and a name that contains a space, including which of the cart and "no results" views
 * is shown.
 */
package com.zaldelio.jujuxia.ss;

import static com.zaldelio.jujuxia.home.GoodsTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.home.GoodsTesting;

/** 商品搜索：本店名字里含所输文字的商品。 */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchTest {

	/**
	 * Set by each test before search is called.
	 */
	private SousuoActivity a;

	/** 输入文字按搜索，等结果出来 */
	private GridView search(String text) throws Exception {
		final GridView gv = (GridView) a.findViewById(R.id.gv_sousuo);
		// The previous adapter is remembered by identity, because each finished search installs a
		// new adapter even when the count is the same.
		final Object before = gv.getAdapter();
		EditText et = (EditText) a.findViewById(R.id.et_sousuo);
		et.setText(text);
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> gv.getAdapter() != before);
		return gv;
	}

	@Test
	public void findsTheStoresGoodsByName() throws Exception {
		// Store 1 holds the seeded goods that the queries below match.
		GoodsTesting.store(1);
		a = Robolectric.buildActivity(SousuoActivity.class).setup().get();

		((EditText) a.findViewById(R.id.et_sousuo)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入要搜索的商品名称", ShadowToast.getTextOfLatestToast());
		// No search has run, so the grid still has no adapter.
		assertNull(((GridView) a.findViewById(R.id.gv_sousuo)).getAdapter());

		assertEquals(3, search("饼干").getAdapter().getCount());
		// With results, the cart button shows and the "no results" label hides; with none it is
		// the reverse.
		assertEquals(View.VISIBLE, a.findViewById(R.id.im_ss_cart).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_zanwu).getVisibility());

		assertEquals(0, search("榴莲").getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_zanwu).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.im_ss_cart).getVisibility());
	}

	@Test
	public void findsANameWithASpace() throws Exception {
		GoodsTesting.store(1);
		a = Robolectric.buildActivity(SousuoActivity.class).setup().get();
		// The space is kept inside the query, and it matches exactly one name.
		assertEquals(1, search("家庭装 抽纸").getAdapter().getCount());
	}
}

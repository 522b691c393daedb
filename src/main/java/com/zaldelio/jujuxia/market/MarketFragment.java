/*
 * Shows a market screen with a list of top-level categories, a one-row strip of sub-categories for
 * the chosen one, and a grid of goods loaded one page at a time. Control runs from loadCategory
 * through CategoryTask to selectCategory, then loadGoods and GoodsTask; scrolling to the end of
 * the grid asks for the next page while no request is pending. The selected indexes live in static
 * fields of MarketLvAdapter and MarketHlvAdapter rather than in this fragment. A cart broadcast
 * refreshes the grid, the category list and the cart badge.
 */
package com.zaldelio.jujuxia.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.ShangpinxinxiActivity;
import com.zaldelio.jujuxia.adapters.MarkGvAdapter;
import com.zaldelio.jujuxia.adapters.MarketHlvAdapter;
import com.zaldelio.jujuxia.adapters.MarketLvAdapter;
import com.zaldelio.jujuxia.cart.GouwucheActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 超市：左边一级分类，上边二级分类，商品表格分页加载
 */
public class MarketFragment extends Fragment {

	/**
	 * Base of every request; the category and goods paths are appended to it along with the store
	 * id from CommonUtil.
	 */
	private static final String URL = "http://api.shop.example/api/store/";
	/** 每页商品数 */
	private static final int SIZE = 12;

	private View v;
	private View rl_market_cxjz;
	private ListView lv_market;
	private GridView hlv_market, gv_market;
	private TextView tv_market_sl;
	private DBManager mDbManager;
	private List<Category> categories = new ArrayList<Category>();
	private MarketLvAdapter lvAdapter;
	private MarkGvAdapter<Commodity> gvAdapter;
	/**
	 * Ids of the selected top-level and sub-category, sent as the category and sub query
	 * parameters.
	 */
	private int dalei, xiaolei;
	/** 已加载到的页、总页数、正在要的页 */
	private int page = 1, totalPage = 1, want = 1;
	/** 正在加载的商品请求，切换分类后旧的结果丢弃 */
	private GoodsTask loading;

	/**
	 * Handed to the grid adapter; a message with what 0 opens the goods detail screen, using the
	 * message's data bundle as extras.
	 */
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 商品详情
				Intent intent = new Intent(getActivity(), ShangpinxinxiActivity.class);
				intent.putExtras(msg.getData());
				startActivity(intent);
			}
		}
	};

	/** 购物车变化时刷新商品、分类数量和购物车数量 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The v check skips refreshes that arrive before onCreateView has built the views and
			// adapters, because the receiver is registered earlier, in onCreate.
			if ("action.refreshFriend".equals(intent.getAction()) && v != null) {
				gvAdapter.notifyDataSetChanged();
				lvAdapter.notifyDataSetChanged();
				showCount();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver stays active while the
		// view is destroyed and recreated.
		mDbManager = new DBManager(getActivity());
		getActivity().registerReceiver(mRefreshBroadcastReceiver,
				new IntentFilter("action.refreshFriend"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_market, container, false);
		rl_market_cxjz = v.findViewById(R.id.rl_market_cxjz);
		lv_market = (ListView) v.findViewById(R.id.lv_market);
		hlv_market = (GridView) v.findViewById(R.id.hlv_market);
		gv_market = (GridView) v.findViewById(R.id.gv_market);
		tv_market_sl = (TextView) v.findViewById(R.id.tv_market_sl);
		lvAdapter = new MarketLvAdapter(getActivity(), categories);
		lv_market.setAdapter(lvAdapter);
		gvAdapter = new MarkGvAdapter<Commodity>(null, getActivity(), mHandle, mDbManager);
		gv_market.setAdapter(gvAdapter);
		showCount();

		lv_market.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A newly chosen top-level category starts at its first sub-category.
				MarketHlvAdapter.selectIndexhv = 0;
				selectCategory(position);
			}
		});
		hlv_market.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MarketHlvAdapter.selectIndexhv = position;
				((MarketHlvAdapter) parent.getAdapter()).notifyDataSetChanged();
				// The sub-category id is found through the list's selected index; the grid then
				// reloads from page 1.
				xiaolei = categories.get(MarketLvAdapter.selectIndex).getSub().get(position).getId();
				loadGoods(1);
			}
		});
		// 滑到最后一个商品时加载下一页
		gv_market.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Example: with 24 goods loaded (page 2 of 3), first 18 plus visible 6 reaches
				// total 24, so page 3 is requested. The loading check stops repeated scroll
				// callbacks from starting duplicate requests.
				if (total > 0 && first + visible >= total && loading == null
						&& page < totalPage) {
					loadGoods(page + 1);
				}
			}
		});
		v.findViewById(R.id.btn_cxjz).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retry: if the categories never loaded, start over; otherwise repeat the last
				// goods page that was asked for, which is held in want.
				if (categories.isEmpty()) {
					loadCategory();
				} else {
					loadGoods(want);
				}
			}
		});
		v.findViewById(R.id.fl_market_cart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), GouwucheActivity.class));
			}
		});
		// Categories load every time the view is created; CategoryTask restores the selection from
		// the adapters' static indexes.
		loadCategory();
		return v;
	}

	@Override
	public void onDestroy() {
		// The receiver is removed before the database closes, so no later broadcast can reach
		// showCount.
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
		mDbManager.closeDB();
		super.onDestroy();
	}

	/** 购物车数量，为0时隐藏 */
	private void showCount() {
		int count = mDbManager.queryCount();
		// Appending "" passes text to setText; an int argument would be taken as a string resource
		// id.
		tv_market_sl.setText(count + "");
		tv_market_sl.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** 加载失败或没有网络时显示重新加载 */
	private void showFail(boolean fail) {
		rl_market_cxjz.setVisibility(fail ? View.VISIBLE : View.GONE);
	}

	private void loadCategory() {
		// Without a network, no request is made and the retry panel is shown instead.
		if (!CommonUtil.getNetState(getActivity())) {
			showFail(true);
			return;
		}
		showFail(false);
		new CategoryTask().execute(URL + "category?storeid="
				+ CommonUtil.getStoreid(getActivity()));
	}

	/** 选中一级分类：显示它的二级分类和商品 */
	private void selectCategory(int position) {
		// The selection is stored in the list adapter's static index, where the sub-category click
		// handler reads it back.
		MarketLvAdapter.selectIndex = position;
		lvAdapter.notifyDataSetChanged();
		Category category = categories.get(position);
		List<Category1> sub = category.getSub();
		// The previous sub-category index is kept when the new category has that many entries;
		// otherwise it falls back to the first one.
		if (MarketHlvAdapter.selectIndexhv >= sub.size()) {
			MarketHlvAdapter.selectIndexhv = 0;
		}
		// One column per sub-category at 80 dp each keeps them on one row; for example, 5 entries
		// at density 2.0 give a width of 5 × 160 = 800 px.
		hlv_market.setNumColumns(sub.size());
		hlv_market.getLayoutParams().width = sub.size()
				* (int) (80 * getResources().getDisplayMetrics().density);
		hlv_market.setAdapter(new MarketHlvAdapter(getActivity(), sub));
		dalei = category.getId();
		xiaolei = sub.get(MarketHlvAdapter.selectIndexhv).getId();
		loadGoods(1);
	}

	/** 加载商品的一页，第1页时先清空表格 */
	private void loadGoods(int p) {
		// want remembers the page that was asked for, so the retry button can repeat it after a
		// failure.
		want = p;
		// Page 1 means a new category or sub-category, so the old goods are cleared before the
		// request.
		if (p == 1) {
			gvAdapter.clear();
			gvAdapter.notifyDataSetChanged();
		}
		if (!CommonUtil.getNetState(getActivity())) {
			// Clearing loading lets a later scroll or retry start fresh, and any task still
			// running sees loading != this and drops its result.
			loading = null;
			showFail(true);
			return;
		}
		showFail(false);
		// Replacing loading makes every earlier task stale, so its onPostExecute discards its
		// result.
		loading = new GoodsTask(p);
		loading.execute(URL + "categorygoods?storeid=" + CommonUtil.getStoreid(getActivity())
				+ "&category=" + dalei + "&sub=" + xiaolei + "&page=" + p + "&size=" + SIZE);
	}

	private class CategoryTask extends AsyncTask<String, Void, List<Category>> {
		@Override
		protected List<Category> doInBackground(String... params) {
			String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
			// A null response maps to null, which onPostExecute handles the same way as an empty
			// list.
			return jsonStr == null ? null : JsonUtil.parseCategoryList(jsonStr);
		}

		@Override
		protected void onPostExecute(List<Category> result) {
			// The fragment may have been detached while the request ran; its views and getActivity
			// can no longer be used then.
			if (!isAdded()) {
				return;
			}
			if (result == null || result.isEmpty()) {
				showFail(true);
				return;
			}
			// The list is replaced rather than appended to, so repeated loads do not duplicate
			// categories; the static index is reset to 0 when the new list is shorter.
			categories.clear();
			categories.addAll(result);
			if (MarketLvAdapter.selectIndex >= categories.size()) {
				MarketLvAdapter.selectIndex = 0;
			}
			selectCategory(MarketLvAdapter.selectIndex);
		}
	}

	private class GoodsTask extends AsyncTask<String, Void, Commodity_data> {
		private int p;

		GoodsTask(int p) {
			this.p = p;
		}

		@Override
		protected Commodity_data doInBackground(String... params) {
			String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
			return jsonStr == null ? null : JsonUtil.parseShopGrid(jsonStr);
		}

		@Override
		protected void onPostExecute(Commodity_data result) {
			// Only the newest request may apply its result; one from a previous category or a
			// replaced page is ignored.
			if (loading != this || !isAdded()) {
				return;
			}
			loading = null;
			if (result == null) {
				showFail(true);
				return;
			}
			// page advances only on success, so after a failed request the scroll check asks for
			// the same next page again.
			page = p;
			totalPage = result.getTotalPage();
			// Results are appended, because a page-1 load already cleared the grid in loadGoods.
			gvAdapter.addAll(result.getCommodityList());
		}
	}
}

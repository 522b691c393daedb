/*
 * Builds the home screen from saved CommonUtil values and four background fetches. onCreate opens
 * the cart database, registers a receiver for cart and conversation changes, and opens a pause
 * screen when the saved shop state is not 1. onCreateView wires the click targets, builds the
 * banner, and starts tasks for the notice, three goods lists and nearby shops, each fetch keyed by
 * the saved store id. List adapters report taps through mHandle, which opens detail screens or
 * refreshes the cart badge. Each task's result is applied only while the fragment is still added.
 * onDestroy releases the receiver, the adapters and the database.
 */
package com.zaldelio.jujuxia.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yzxIM.IMManager;
import com.yzxIM.data.db.ConversationInfo;
import com.zaldelio.db.DBManager;
import com.zaldelio.dingwei.XuanzequyuActivity;
import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.GonggaoActivity;
import com.zaldelio.jujuxia.activity.KuaidiActivity;
import com.zaldelio.jujuxia.activity.MyjianyiActivity;
import com.zaldelio.jujuxia.activity.PingjiaActivity;
import com.zaldelio.jujuxia.activity.ShangpinxinxiActivity;
import com.zaldelio.jujuxia.activity.TejiaquActivity;
import com.zaldelio.jujuxia.activity.WochangmaiActivity;
import com.zaldelio.jujuxia.adapters.HomeLvAdapter;
import com.zaldelio.jujuxia.cart.GouwucheActivity;
import com.zaldelio.jujuxia.chat.ChatFragment;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.common.Xutils;
import com.zaldelio.jujuxia.market.Commodity;
import com.zaldelio.jujuxia.qiandao.QiandaojifenActivity;
import com.zaldelio.jujuxia.ss.SousuoActivity;
import com.zaldelio.jujuxia.youhuiquan.ZhengdianActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：小区名、轮播图、公告、八个入口、特价/推荐/热卖、周边商家、购物车
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Base for the notice, offer, propose and hot endpoints; each request appends storeid, and the
	 * goods requests also append page and size.
	 */
	private static final String URL = "http://api.shop.example/api/store/";
	/** 首页每个列表显示的条数 */
	private static final int SIZE = 3;

	/**
	 * Root view from onCreateView; the receiver checks it is non-null so broadcasts arriving
	 * before the views exist are ignored.
	 */
	private View v;
	/**
	 * Created in onCreate and closed in onDestroy; every HomeLvAdapter receives this same
	 * instance, and it also supplies the cart count.
	 */
	private DBManager mDbManager;
	private TextView tv_home_gonggao, tv_home_sl, tV_liaotian_count;
	private ListView lv_home_tjsp, lv_home_recommend, lv_home_hot, lv_home_zbsj;
	private ViewPager adv_pager;
	private LinearLayout viewGroup;
	private List<ImageView> dots = new ArrayList<ImageView>();
	/**
	 * Indexed by GoodsTask type 0, 1 and 2, so each list's adapter can be refreshed on a cart
	 * broadcast and destroyed when replaced.
	 */
	private HomeLvAdapter[] lvAdapters = new HomeLvAdapter[3];
	/**
	 * The last notice text fetched, passed to the notice screen under "gg". It stays "" until
	 * GonggaoTask succeeds.
	 */
	private String gonggao = "";

	/**
	 * Adapters post messages here. what 0 opens goods details with the message bundle, 1122
	 * refreshes the cart count, and 110 opens shop details; any other code is ignored.
	 */
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 商品详情
				Intent intent = new Intent(getActivity(), ShangpinxinxiActivity.class);
				intent.putExtras(msg.getData());
				startActivity(intent);
			} else if (msg.what == 1122) {
				showCount();
			} else if (msg.what == 110) {// 周边商家详情
				Intent intent = new Intent(getActivity(), FjsjxqActivity.class);
				intent.putExtras(msg.getData());
				startActivity(intent);
			}
		}
	};

	/** 购物车变化时刷新列表和数量 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A cart change redraws all three goods lists so their rows reflect the new cart
			// contents, then updates the badge.
			if ("action.refreshFriend".equals(intent.getAction()) && v != null) {
				for (HomeLvAdapter a : lvAdapters) {
					if (a != null) {
						a.notifyDataSetChanged();
					}
				}
				showCount();
			} else if ("zzzxxxccc".equals(intent.getAction()) && v != null) {
				// 消息页删除了会话
				showUnread();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbManager = new DBManager(getActivity());
		// Registered here and unregistered in onDestroy; both actions go through the one receiver.
		IntentFilter filter = new IntentFilter("action.refreshFriend");
		filter.addAction("zzzxxxccc");
		getActivity().registerReceiver(mRefreshBroadcastReceiver, filter);
		// 小店暂停营业
		if (CommonUtil.getState(getActivity()) != 1) {
			startActivity(new Intent(getActivity(), ZtyyActivity.class));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_home, container, false);
		((TextView) v.findViewById(R.id.tv_head2_left)).setText(CommonUtil.getName(getActivity()));
		tV_liaotian_count = (TextView) v.findViewById(R.id.tV_liaotian_count);
		tv_home_gonggao = (TextView) v.findViewById(R.id.tv_home_gonggao);
		tv_home_sl = (TextView) v.findViewById(R.id.tv_home_sl);
		lv_home_tjsp = (ListView) v.findViewById(R.id.lv_home_tjsp);
		lv_home_recommend = (ListView) v.findViewById(R.id.lv_home_recommend);
		lv_home_hot = (ListView) v.findViewById(R.id.lv_home_hot);
		lv_home_zbsj = (ListView) v.findViewById(R.id.lv_home_zbsj);
		adv_pager = (ViewPager) v.findViewById(R.id.adv_pager);
		viewGroup = (LinearLayout) v.findViewById(R.id.viewGroup);
		// Every id listed must exist in fragment_home, otherwise findViewById returns null and
		// setting the listener fails.
		int[] ids = { R.id.tv_head2_left, R.id.im_head2_down_arrow,
				R.id.im_head2_search, R.id.im_head2_message, R.id.tv_home_gonggao,
				R.id.im_home_gonggao_biaoji, R.id.im_home_mall, R.id.tv_home_mall,
				R.id.im_home_e, R.id.tv_home_e, R.id.im_home_sale, R.id.tv_home_sale,
				R.id.im_home_buy, R.id.tv_home_buy, R.id.im_home_coupon,
				R.id.tv_home_coupon, R.id.im_home_sign, R.id.tv_home_sign,
				R.id.im_home_suggest, R.id.tv_home_suggest, R.id.im_home_comment,
				R.id.tv_home_comment, R.id.rl_home_tjgd, R.id.rl_home_zgtjgd,
				R.id.rl_home_rmgd, R.id.tv_home_more, R.id.im_home_more,
				R.id.im_home_cart };
		for (int id : ids) {
			v.findViewById(id).setOnClickListener(this);
		}
		initBanner();
		showCount();

		// getStoreid returns 0 when no shop is saved, and that 0 is sent in every request below.
		int storeid = CommonUtil.getStoreid(getActivity());
		new GonggaoTask().execute(URL + "placard?storeid=" + storeid);
		new GoodsTask(0, lv_home_tjsp).execute(URL + "offer?storeid=" + storeid + "&page=1&size=" + SIZE);
		new GoodsTask(1, lv_home_recommend).execute(URL + "propose?storeid=" + storeid + "&page=1&size=" + SIZE);
		new GoodsTask(2, lv_home_hot).execute(URL + "hot?storeid=" + storeid + "&page=1&size=" + SIZE);
		new ZbsjTask().execute("http://api.store.example/api/nearbystore/getdata?storeid=" + storeid);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cart and unread counts can change while another screen is on top, so both are
		// re-read each time the fragment resumes.
		showCount();
		showUnread();
	}

	/** 未读消息数 */
	private void showUnread() {
		int unread = 0;
		// Sums the unread counts of all conversations; with no conversations the badge is hidden.
		for (ConversationInfo info : IMManager.getInstance(getActivity()).getConversationList()) {
			unread += info.getUnreadCount();
		}
		tV_liaotian_count.setText(unread + "");
		tV_liaotian_count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroy() {
		// The adapters are destroyed before the database is closed, because each was given
		// mDbManager.
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
		for (HomeLvAdapter a : lvAdapters) {
			if (a != null) {
				a.destroy();
			}
		}
		mDbManager.closeDB();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Cases that return directly switch tabs or start an intent themselves; the rest set
		// target and reach the common startActivity call.
		Class<?> target = null;
		switch (view.getId()) {
		case R.id.tv_head2_left:
		case R.id.im_head2_down_arrow:// 切换小区
			target = XuanzequyuActivity.class;
			break;
		case R.id.im_head2_search:
			target = SousuoActivity.class;
			break;
		case R.id.im_head2_message:
			target = ChatFragment.class;
			break;
		case R.id.tv_home_gonggao:
		case R.id.im_home_gonggao_biaoji:
			Intent intent = new Intent(getActivity(), GonggaoActivity.class);
			intent.putExtra("gg", gonggao);
			startActivity(intent);
			return;
		case R.id.im_home_mall:
		case R.id.tv_home_mall:// 超市
			// Switches the host activity's tab instead of starting a new screen.
			HomePageActivity.setcurrTab("market");
			return;
		case R.id.im_home_e:
		case R.id.tv_home_e:
			target = KuaidiActivity.class;
			break;
		case R.id.im_home_sale:
		case R.id.tv_home_sale:
		case R.id.rl_home_tjgd:
			target = TejiaquActivity.class;
			break;
		case R.id.im_home_buy:
		case R.id.tv_home_buy:
			target = WochangmaiActivity.class;
			break;
		case R.id.im_home_coupon:
		case R.id.tv_home_coupon:
			target = ZhengdianActivity.class;
			break;
		case R.id.im_home_sign:
		case R.id.tv_home_sign:
			target = QiandaojifenActivity.class;
			break;
		case R.id.im_home_suggest:
		case R.id.tv_home_suggest:
			target = MyjianyiActivity.class;
			break;
		case R.id.im_home_comment:
		case R.id.tv_home_comment:
			target = PingjiaActivity.class;
			break;
		case R.id.rl_home_zgtjgd:
			target = ZgtjActivity.class;
			break;
		case R.id.rl_home_rmgd:
			target = XdrmActivity.class;
			break;
		case R.id.tv_home_more:
		case R.id.im_home_more:// 周边商家
			HomePageActivity.setcurrTab("cart");
			return;
		case R.id.im_home_cart:
			target = GouwucheActivity.class;
			break;
		}
		startActivity(new Intent(getActivity(), target));
	}

	/** 购物车数量，为0时隐藏 */
	private void showCount() {
		// Reads the count from the same database the adapters were given, so the badge matches
		// what they store.
		int count = mDbManager.queryCount();
		tv_home_sl.setText(count + "");
		tv_home_sl.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** 轮播图：选小区时保存的三张图片 */
	private void initBanner() {
		final List<ImageView> pics = new ArrayList<ImageView>();
		// Clearing the old dots and indicator views first keeps a rebuild from doubling them.
		dots.clear();
		viewGroup.removeAllViews();
		for (String url : CommonUtil.getLunbotu(getActivity())) {
			// Empty URL slots are skipped for both pages and dots, so their indices stay aligned.
			// Example: if only slot 2 is empty, there are two pages and two dots.
			if (TextUtils.isEmpty(url)) {
				continue;
			}
			ImageView iv = new ImageView(getActivity());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A bundled placeholder shows until Xutils finishes loading the URL into the view.
			iv.setImageResource(R.drawable.banner2x);
			Xutils.bmpUtils.display(iv, url);
			pics.add(iv);
			ImageView dot = new ImageView(getActivity());
			dot.setPadding(5, 0, 5, 0);
			// Only the first dot added gets the focus image, matching the pager's initial page 0.
			dot.setImageResource(dots.isEmpty() ? R.drawable.banner_dian_focus
					: R.drawable.banner_dian_blur);
			dots.add(dot);
			viewGroup.addView(dot);
		}
		adv_pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pics.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same ImageView instance is added and returned, which is why isViewFromObject
				// can compare by identity.
				container.addView(pics.get(position));
				return pics.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		adv_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions index dots directly, which works because pages and dots were built in
				// the same loop.
				for (int i = 0; i < dots.size(); i++) {
					dots.get(i).setImageResource(i == position ? R.drawable.banner_dian_focus
							: R.drawable.banner_dian_blur);
				}
			}
		});
	}

	/** ScrollView 里的列表按全部行的高度显示 */
	private static void setListHeight(ListView lv) {
		// Each row is inflated and measured with UNSPECIFIED specs, then the heights and the gaps
		// are added up. Example: three 100px rows with a 2px divider give 300 + 2×2 = 304.
		ListAdapter adapter = lv.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, lv);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = height + lv.getDividerHeight() * (adapter.getCount() - 1);
		lv.setLayoutParams(params);
	}

	/** 公告 */
	private class GonggaoTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// Reads data.content from the response; a network failure or a missing key throws,
				// so the task returns null and the notice text is left unchanged.
				return new JSONObject(HttpUtil.getJsonStrFromNet(params[0]))
						.getJSONObject("data").getString("content");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// isAdded guards against results that arrive after the fragment has left its activity.
			if (result != null && isAdded()) {
				gonggao = result;
				tv_home_gonggao.setText(result);
			}
		}
	}

	/** 特价(0)、推荐(1)、热卖(2)商品 */
	private class GoodsTask extends AsyncTask<String, Void, List<Commodity>> {
		private int type;
		private ListView lv;

		GoodsTask(int type, ListView lv) {
			this.type = type;
			this.lv = lv;
		}

		@Override
		protected List<Commodity> doInBackground(String... params) {
			String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
			// A null response becomes a null list, which onPostExecute ignores.
			return jsonStr == null ? null : JsonUtil.parseHotGoodss(jsonStr);
		}

		@Override
		protected void onPostExecute(List<Commodity> result) {
			if (result != null && isAdded()) {
				// The previous adapter for this slot is destroyed before it is replaced, so none
				// is left running.
				if (lvAdapters[type] != null) {
					lvAdapters[type].destroy();
				}
				lvAdapters[type] = new HomeLvAdapter(getActivity(), result, mHandle, mDbManager);
				lv.setAdapter(lvAdapters[type]);
				// The list height must be fixed after the adapter is set, because setListHeight
				// measures the adapter's rows.
				setListHeight(lv);
			}
		}
	}

	/** 周边商家 */
	private class ZbsjTask extends AsyncTask<String, Void, List<modify>> {
		@Override
		protected List<modify> doInBackground(String... params) {
			String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
			return jsonStr == null ? null : JsonUtil.listmodify(jsonStr);
		}

		@Override
		protected void onPostExecute(List<modify> result) {
			if (result != null && isAdded()) {
				// This adapter is not kept in lvAdapters, so the cart broadcast does not refresh
				// it.
				lv_home_zbsj.setAdapter(new FjsjAdapter(getActivity(), mHandle, result));
				setListHeight(lv_home_zbsj);
			}
		}
	}
}

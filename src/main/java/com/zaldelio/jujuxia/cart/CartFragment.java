/*
 * Shows the current store's merchant list in a pull-to-refresh list and keeps the cart-count badge
 * on a cart icon in step with the local cart database. FjshangjiaAsynctask fetches JSON for
 * Storeid in the background, parses it into modifys, and then either binds a FjsjAdapter or shows
 * the empty hint. The badge is recomputed from DBManager.queryCount() on view creation, on each
 * resume and whenever an "action.refreshFriend" broadcast arrives. The adapter is given mHandle,
 * whose messages open detail screens. The receiver registered in onCreateView is unregistered, and
 * the database closed, in onDestroy.
 */
package com.zaldelio.jujuxia.cart;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.ShangpinxinxiActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.home.FjsjAdapter;
import com.zaldelio.jujuxia.home.FjsjxqActivity;
import com.zaldelio.jujuxia.home.modify;
import com.zaldelio.jujuxia.views.CustomProgressDialog;

import java.util.List;

public class CartFragment extends Fragment{
	private View v; // 布局视图
	private PullToRefreshListView lv_zbsj; // 下拉列表
	private FjsjAdapter fjsjadapter;
	private TextView tv_zanwu;//暂无商家
	private ImageView im_zb_cart;// 购物车
	private TextView tv_zb_sl;// 购物车数量

	/**
	 * Written by the background task and returned from it, so a failed fetch (null JSON) hands
	 * back whatever the previous successful fetch stored, or null on the first run.
	 */
	private List<modify> modifys;
	private DBManager mDbManager = null;// 数据库管理对象

	boolean hasMoreData = true;// 是否有更多
	int Storeid = 1;//门店id
	private CustomProgressDialog progressDialog = null;// 访问网络时加载的dialog框
	/**
	 * Recomputes the badge when another screen broadcasts a cart change, using the same rules as
	 * onCreateView and onResume: hidden at zero or below, capped at "99" (a count of 150 shows
	 * "99", a count of 5 shows "5").
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.refreshFriend")) {
				if (mDbManager.queryCount() <= 0) {// 判断是否还有提醒红点
					tv_zb_sl.setVisibility(View.GONE);
				} else {
					tv_zb_sl.setVisibility(View.VISIBLE);
				}
				if (mDbManager.queryCount() >= 99) {
					tv_zb_sl.setText("99");
				} else {
					tv_zb_sl.setText(mDbManager.queryCount() + "");
				}
			}
		}
	};
	/**
	 * Pull-down reloads the list and re-enables both directions; pull-up has no paging, so it ends
	 * at once and limits the list to pull-down until the next reload sets BOTH again.
	 */
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> rlis = new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			hasMoreData = true;
			lv_zbsj.setMode(PullToRefreshBase.Mode.BOTH);
			new FjshangjiaAsynctask().execute("http://api.store.example/api/nearbystore/getdata?storeid=" + Storeid);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// 没有更多数据
			lv_zbsj.onRefreshComplete();
			lv_zbsj.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT)
					.show();
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The manager must exist before the badge code below and the receiver call queryCount().
		mDbManager = new DBManager(getActivity());
		v = inflater.inflate(R.layout.layout_cart_something, null);
		Storeid = CommonUtil.getStoreid(getActivity());
		lv_zbsj = (PullToRefreshListView) v.findViewById(R.id.lv_zbsj);
		im_zb_cart = (ImageView) v.findViewById(R.id.im_zb_cart);//购物车
		//购物车
		im_zb_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), GouwucheActivity.class);
				startActivity(intent);
			}
		});
		tv_zb_sl = (TextView) v.findViewById(R.id.tv_zb_sl);//数量
		tv_zanwu=(TextView)v.findViewById(R.id.tv_zanwu);//暂无商家提示
		tv_zanwu.setVisibility(View.GONE);
		// 购物车图标半透明
		im_zb_cart.setAlpha(150);
		// 判断是否还有提醒红点
		if (mDbManager.queryCount() <= 0) {
			tv_zb_sl.setVisibility(View.GONE);
		} else {
			tv_zb_sl.setVisibility(View.VISIBLE);
		}

		if (mDbManager.queryCount() >= 99) {
			tv_zb_sl.setText("99");
		} else {
			tv_zb_sl.setText(mDbManager.queryCount() + "");
		}
		
		// 购物车广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshFriend");
		// Registered on the hosting activity, so onDestroy must unregister it through
		// getActivity() to match.
		getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);

		lv_zbsj.getRefreshableView().setCacheColorHint(0);// 设置拉动时背景色为透明
		lv_zbsj.getRefreshableView().setScrollbarFadingEnabled(true);// 滚动条不用时自动隐藏
		lv_zbsj.setOnRefreshListener(rlis);

		new FjshangjiaAsynctask().execute("http://api.store.example/api/nearbystore/getdata?storeid=" + Storeid);
		// A fragment's returned view must not already have a parent, so it is detached from any
		// parent first.
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			System.out.println("黄       cartContentVOs.isEmpty()   no   333");
			parent.removeView(v);
		}
		return v;
	}
	// 刷新购物车数量
    @Override
    public void onResume() {
    	super.onResume();
    	if (mDbManager.queryCount() <= 0) {
			tv_zb_sl.setVisibility(View.GONE);
		} else {
			tv_zb_sl.setVisibility(View.VISIBLE);
		}

		if (mDbManager.queryCount() >= 99) {
			tv_zb_sl.setText("99");
		} else {
			tv_zb_sl.setText(mDbManager.queryCount() + "");
		}
    }

	@Override
	public void onDestroy() {
		mDbManager.closeDB();
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The dialog stays up until onPostExecute of a task calls stopProgressDialog, on both the
		// empty and the filled branch.
		startProgressDialog();
		new FjshangjiaAsynctask().execute("http://api.store.example/api/nearbystore/getdata?storeid=" + Storeid);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Creates the dialog lazily; because stopProgressDialog clears the field, each start after a
	 * stop builds a fresh dialog.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	class FjshangjiaAsynctask extends AsyncTask<String, Void, List<modify>> {

		@Override
		protected List<modify> doInBackground(String... params) {
			String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
			if (jsonStr != null) {
				modifys = JsonUtil.listmodify(jsonStr);
				System.out.println("jsonStr(商家信息列表)" + jsonStr);
			}
			return modifys;
		}
		@Override
		protected void onPostExecute(List<modify> result) {
			super.onPostExecute(result);
			// An empty or null result keeps the previous adapter but shows the "no merchants"
			// hint; either way the refresh indicator is released.
			if (result == null || result.isEmpty()) {
				tv_zanwu.setVisibility(View.VISIBLE);
				lv_zbsj.onRefreshComplete();
			} else {
				tv_zanwu.setVisibility(View.GONE);
				// A new adapter is built on every load instead of updating the old one, and it
				// receives mHandle so row clicks come back here.
				fjsjadapter = new FjsjAdapter(getActivity(), mHandle, result);
				lv_zbsj.setAdapter(fjsjadapter);
				lv_zbsj.onRefreshComplete();
			}
			stopProgressDialog();
		}
	}
	// 跳转详情
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				Intent intent = new Intent(getActivity(),FjsjxqActivity.class);
				intent.putExtras(msg.getData());
				startActivityForResult(intent, 0);
				break;
			case 0:
				Intent intentSP = new Intent(getActivity(),ShangpinxinxiActivity.class);
				intentSP.putExtras(msg.getData());
				startActivityForResult(intentSP, 0);
				break;
			default:
				break;
			}
		}
	};
}

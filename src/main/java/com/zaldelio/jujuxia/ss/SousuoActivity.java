/*
 * A product search screen. On any keyboard action it hides the soft keyboard and, for non-empty
 * text, runs an AsyncTask. The task fetches JSON from the store goods-name endpoint, parses it
 * with JsonUtil.parseHotGoods and binds the result to the GridView through a new MarkGvAdapter.
 * The cart icon and count appear only when results exist. The count comes from
 * DBManager.queryCount and is refreshed by handler messages and by the "action.refreshFriend"
 * broadcast.
 */
package com.zaldelio.jujuxia.ss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.ShangpinxinxiActivity;
import com.zaldelio.jujuxia.adapters.MarkGvAdapter;
import com.zaldelio.jujuxia.cart.GouwucheActivity;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.market.Commodity;

import java.util.ArrayList;
import java.util.List;

public class SousuoActivity extends BaseActivity {

	private GridView gv;
	private ImageView ivfanhui;
	private EditText editTxet;
	/**
	 * Replaced by doInBackground on each search; the adapter is built from the task result, not
	 * read from this field.
	 */
	private List<Commodity> commodities = new ArrayList<Commodity>();
	private MarkGvAdapter adapter;
	private DBManager mDbManager = null;
	private ImageView im_sousuo_cart;//购物车(搜索无结果时不显示)
	private TextView tv_ss_sl;
	private TextView tv_zanwu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sousuo);
		mDbManager = new DBManager(SousuoActivity.this);
		editTxet = (EditText) findViewById(R.id.et_sousuo);
		ivfanhui = (ImageView) findViewById(R.id.im_fankui_left);
		tv_ss_sl = (TextView) findViewById(R.id.tv_ss_sl);
		gv = (GridView) findViewById(R.id.gv_sousuo);
		tv_zanwu = (TextView) findViewById(R.id.tv_zanwu);
		im_sousuo_cart = (ImageView) findViewById(R.id.im_ss_cart);
		// The count is filled in now while still hidden, so it is already current when a non-empty
		// search shows it.
		tv_ss_sl.setText(mDbManager.queryCount() + "");

		// 初始隐藏购物车、数量和无结果提示
		im_sousuo_cart.setVisibility(View.GONE);
		tv_ss_sl.setVisibility(View.GONE);
		tv_zanwu.setVisibility(View.GONE);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshFriend");
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
		// 点击返回键
		ivfanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SousuoActivity.this.finish();
			}
		});
		// 点击购物车
		im_sousuo_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(SousuoActivity.this, GouwucheActivity.class);
				startActivity(mIntent);				
			}
		});
		editTxet.setFocusable(true);
		editTxet.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// The action id and key event are ignored, so any editor action, such as the IME
				// search key or Enter, starts a search.
				String text = editTxet.getText().toString();
				System.out.println(editTxet.getText().toString()
						+ "editTxet.getText().toString();");
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editTxet.getWindowToken(), 0);
				// Empty input sends no request and shows a toast instead; whitespace-only input is
				// not trimmed, so it is still searched.
				if (text.length() > 0) {
					new AsyncTask<String, Void, List<Commodity>>() {

						@Override
						protected List<Commodity> doInBackground(String... params) {
							// Runs on a worker thread, so only fetching and parsing happen here;
							// views change only in onPostExecute on the UI thread.
							String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
							Log.i("得到jsonstr sousuo", "---" + jsonStr);
							commodities = JsonUtil.parseHotGoods(jsonStr);

							return commodities;
						}

						// GridView当中显示搜索出的商品数据
						@Override
						protected void onPostExecute(List<Commodity> result) {
							adapter = new MarkGvAdapter<Commodity>(result,
									SousuoActivity.this, mHandle, mDbManager);
							// Example: a search that returns zero items hides the cart icon and
							// count and shows the no-result text; three items do the opposite.
							if (result.size() > 0) {
								// 当搜索出数据时购物车显示
								im_sousuo_cart.setVisibility(View.VISIBLE);
								tv_ss_sl.setVisibility(View.VISIBLE);
								tv_zanwu.setVisibility(View.GONE);
							} else {
								// 当搜索不到时隐藏
								im_sousuo_cart.setVisibility(View.GONE);
								tv_ss_sl.setVisibility(View.GONE);
								tv_zanwu.setVisibility(View.VISIBLE);
							}
							gv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}

					}.execute("http://open.store-api.example/api/store/goodsname?"
							+ "storeid="
							+ CommonUtil.getStoreid(SousuoActivity.this)
							+ "&name=" + android.net.Uri.encode(text));
				} else {
					Toast.makeText(SousuoActivity.this, "请输入要搜索的商品名称", Toast.LENGTH_LONG)
							.show();
				}
				return true;
			}
		});
	}

	/**
	 * Passed to each MarkGvAdapter. what 0 opens the product detail screen with the message's data
	 * bundle, 1 refreshes the grid and the count, and 1122 refreshes only the count.
	 */
	private Handler mHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent(SousuoActivity.this,
						ShangpinxinxiActivity.class);
				intent.putExtras(msg.getData());
				startActivityForResult(intent, 0);
				break;
			// Case 1 has no break and falls into 1122, so the count is set again; with no adapter
			// yet, only the count update runs.
			case 1:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					tv_ss_sl.setText(mDbManager.queryCount() + "");
				}
			case 1122:
				tv_ss_sl.setText(mDbManager.queryCount() + "");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	/**
	 * 刷新购物车数量的广播接收者
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.refreshFriend")) {
				// Before the first search the adapter is null, so this broadcast leaves even the
				// count untouched.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					tv_ss_sl.setText(mDbManager.queryCount() + "");
				}
			}
		}
	};

}

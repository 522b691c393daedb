/*
 * Lists the current store's discounted goods and keeps a cart count label in sync with
 * DBManager.queryCount. onCreate shows the count, registers a receiver for "action.refreshFriend",
 * and wires the back and cart buttons. It then fetches page 1 of up to 100 offers for the stored
 * store id in an AsyncTask and parses them with JsonUtil. The list goes into a HomeLvAdapter that
 * receives the Handler and the DBManager. The Handler opens the product detail screen on message 0
 * and refreshes the count on 1122. onDestroy closes the database, destroys the adapter and
 * unregisters the receiver.
 */
package com.zaldelio.jujuxia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.adapters.HomeLvAdapter;
import com.zaldelio.jujuxia.cart.GouwucheActivity;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.market.Commodity;

import java.util.List;

/**
 * 折扣区
 */
public class TejiaquActivity extends BaseActivity {

	private ImageView ivtejia_left, ivtejia_cart;
	private ListView lv;
	/**
	 * Assigned on the AsyncTask's background thread, and stays null when the fetch returns null.
	 */
	private List<Commodity> commodities;
	private DBManager mDbManager = null;

	private HomeLvAdapter homeLvAdapter;

	private TextView tv_tejiaqu_sl;

	/**
	 * Handles only what values 0 and 1122 and ignores all others. Message 0 must carry the detail
	 * screen's extras in its data bundle.
	 */
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Intent intent = new Intent(TejiaquActivity.this,
						ShangpinxinxiActivity.class);
				intent.putExtras(msg.getData());
				startActivityForResult(intent, 0);
			} else if (msg.what == 1122) {
				tv_tejiaqu_sl.setText(mDbManager.queryCount() + "");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tejiaqu);
		mDbManager = new DBManager(this);
		lv = (ListView) findViewById(R.id.im_tejiaqu_lv);
		tv_tejiaqu_sl = (TextView) findViewById(R.id.tv_tejiaqu_sl);
		ivtejia_left = (ImageView) findViewById(R.id.im_tejia_left);
		ivtejia_cart = (ImageView) findViewById(R.id.im_tejiaqu_cart);

		// Shows the count from the local database before the list has loaded.
		tv_tejiaqu_sl.setText(mDbManager.queryCount() + "");

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshFriend");
		// Paired with unregisterReceiver in onDestroy; removing either side breaks that pairing.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);

		ivtejia_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		ivtejia_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TejiaquActivity.this,
						GouwucheActivity.class);
				startActivity(intent);
				// The screen finishes after opening the cart, so going back from the cart does not
				// return here.
				finish();
			}
		});

		new AsyncTask<String, Void, List<Commodity>>() {
			@Override
			protected List<Commodity> doInBackground(String... params) {
				String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
				Log.i("得到jsonstr", "---" + jsonStr);
				if (jsonStr != null) {
					commodities = JsonUtil.parseHotGoodss(jsonStr);
				}
				// Returns the field, so a failed fetch yields null, or whatever list an earlier
				// assignment left.
				return commodities;
			}

			@Override
			protected void onPostExecute(List<Commodity> result) {
				// A null or empty result leaves the list without an adapter, and the user sees no
				// message.
				if (result != null && result.size() > 0) {
					homeLvAdapter = new HomeLvAdapter(TejiaquActivity.this,
							result, mHandle, mDbManager);
					lv.setAdapter(homeLvAdapter);
				}
			}
		}.execute("http://open.store.example/api/store/offer?storeid="
				+ CommonUtil.getStoreid(TejiaquActivity.this)
				+ "&page=1&size=100");
	}

	@Override
	protected void onDestroy() {
		mDbManager.closeDB();
		if (homeLvAdapter != null) {
			homeLvAdapter.destroy();
		}
		unregisterReceiver(mRefreshBroadcastReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refreshes both the list and the count only once the adapter exists; a broadcast that
			// arrives before the list loads is ignored.
			if (intent.getAction().equals("action.refreshFriend")) {
				if (homeLvAdapter != null) {
					homeLvAdapter.notifyDataSetChanged();
					tv_tejiaqu_sl.setText(mDbManager.queryCount() + "");
				}
			}
		}
	};
}

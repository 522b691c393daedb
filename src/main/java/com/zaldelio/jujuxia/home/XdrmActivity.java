/*
 * Shows a list of goods fetched for the current store together with the number of items in the
 * cart. onCreate opens the database and shows the count. It then registers a receiver for
 * "action.refreshFriend" and loads the goods on a background thread into a HomeLvAdapter that
 * shares this screen's handler and database. The handler opens ShangpinxinxiActivity on message 0,
 * passing the message data as extras, and refreshes the count on 1122. The receiver refreshes both
 * the list and the count. onDestroy closes the database, destroys the adapter and unregisters the
 * receiver.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.ShangpinxinxiActivity;
import com.zaldelio.jujuxia.adapters.HomeLvAdapter;
import com.zaldelio.jujuxia.cart.GouwucheActivity;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.market.Commodity;

import java.util.List;

/**
 * 热卖商品列表
 */
public class XdrmActivity extends BaseActivity {

	private ListView lv;
	private TextView tv_tejiaqu_sl;
	private ImageView ivtejia_left, ivtejia_cart;
	/**
	 * Written by the background task and returned from it; stays null when the request yields no
	 * text.
	 */
	private List<Commodity> commodities;
	private DBManager mDbManager = null;
	private HomeLvAdapter homeLvAdapter;
	/**
	 * Created on the main thread, so messages sent by the adapter run here; 0 is a row tap and
	 * 1122 a quantity change.
	 */
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (0 == msg.what) {
				Intent intent = new Intent(XdrmActivity.this,
						ShangpinxinxiActivity.class);
				intent.putExtras(msg.getData());
				startActivityForResult(intent, 0);
			} else if (msg.what == 1122) {
				tv_tejiaqu_sl.setText(mDbManager.queryCount() + "");
			}
		}

	};

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.refreshFriend")) {

				// Until the goods load there is no adapter, so broadcasts arriving earlier leave
				// the count label unchanged.
				if (homeLvAdapter != null) {
					homeLvAdapter.notifyDataSetChanged();
					tv_tejiaqu_sl.setText(mDbManager.queryCount() + "");
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xdrm);
		mDbManager = new DBManager(this);
		lv = (ListView) findViewById(R.id.im_tejiaqu_lv);
		tv_tejiaqu_sl = (TextView) findViewById(R.id.tv_tejiaqu_sl);
		ivtejia_left = (ImageView) findViewById(R.id.im_tejia_left);
		ivtejia_cart = (ImageView) findViewById(R.id.im_tejiaqu_cart);
		// Shown before the network load so the label is correct even if the load fails.
		tv_tejiaqu_sl.setText(mDbManager.queryCount() + "");

        IntentFilter intentFilter = new IntentFilter(); //1 创建IntentFilter
        intentFilter.addAction("action.refreshFriend"); //2 给IntentFilter添加action
        registerReceiver(mRefreshBroadcastReceiver, intentFilter); //3 注册BroadcastReceiver


		ivtejia_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivtejia_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(XdrmActivity.this,
						GouwucheActivity.class);
				startActivity(intent);
				// Finishing after opening the cart keeps this screen off the back stack.
				finish();
			}
		});
		// Requests page 1 with up to 100 goods in one call; the store id comes from
		// CommonUtil.getStoreid.
		new AsyncTask<String, Void, List<Commodity>>() {

			@Override
			protected List<Commodity> doInBackground(String... params) {
				String jsonstr = HttpUtil.getJsonStrFromNet(params[0]);
				Log.i("得到jsonstr", "---" + jsonstr);
				if (jsonstr != null) {
					commodities = JsonUtil.parseHotGoodss(jsonstr);
				}
				return commodities;
			}

			@Override
			protected void onPostExecute(List<Commodity> result) {
				// A null or empty result creates no adapter, and the list stays blank; so does a
				// result that comes after the screen was closed.
				if (!isFinishing() && result != null && result.size() > 0) {
					homeLvAdapter = new HomeLvAdapter(XdrmActivity.this, result,
							mHandle, mDbManager);
					lv.setAdapter(homeLvAdapter);
				}
			}
		}.execute("http://api.shopping-service.example/api/store/hot?storeid="
				+ CommonUtil.getStoreid(this) + "&page=1&size=100");
	}

	@Override
	protected void onDestroy() {
		// Releases the database, the adapter's resources and the receiver registered in onCreate.
		mDbManager.closeDB();
		if (null != homeLvAdapter) {
			homeLvAdapter.destroy();
		}
		super.onDestroy();
        unregisterReceiver(mRefreshBroadcastReceiver); //取消注册BroadcastReceiver
	}

}

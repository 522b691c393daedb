/*
 * Shows the user's frequently bought goods, fetched from the store API by phone number, next to a
 * count read from the local DBManager. onCreate wires the views, registers a refresh receiver and
 * starts an AsyncTask whose result either fills a HomeLvAdapter or shows a dialog that closes the
 * screen. The adapter is given this activity's Handler and DBManager, and the Handler and the
 * receiver both re-read the count into the badge text. onDestroy releases the database, the
 * adapter and the receiver that onCreate set up.
 */
package com.zaldelio.jujuxia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zaldelio.jujuxia.views.CustomDialog;

import java.util.List;

/**
 * 我常买
 * @ClassName: WochangmaiActivity 
 */
public class WochangmaiActivity extends BaseActivity {
	private ListView lv;
	private List<Commodity> commodities;
	private HomeLvAdapter homeLvAdapter;
	private TextView tv_wochangmai_sl;
	private ImageView ivchangmai_cart,ivwochangmai_left;
	/**
	 * Opened in onCreate, shared with the adapter, and closed in onDestroy, so it is only usable
	 * between those two calls.
	 */
	private DBManager mDbManager = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wochangmai);
		mDbManager = new DBManager(this);
		lv = (ListView) findViewById(R.id.im_wochangmai_lv);
		tv_wochangmai_sl=(TextView) findViewById(R.id.tv_wochangmai_sl);
		ivchangmai_cart=(ImageView) findViewById(R.id.im_wochangmai_cart);
		ivwochangmai_left=(ImageView) findViewById(R.id.im_wochangmai_left);
		// Appending to a string turns the count into text for the label.
		tv_wochangmai_sl.setText(mDbManager.queryCount()+"");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshFriend");
		// This registration is paired with the unregisterReceiver call in onDestroy; dropping
		// either side unbalances them.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
		ivwochangmai_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ivchangmai_cart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(WochangmaiActivity.this,GouwucheActivity.class);
				startActivity(intent);
				// Finishing after starting the cart keeps this screen off the back stack.
				finish();
			}
		});
		new AsyncTask<String, Void, List<Commodity>>() {
			@Override
			protected List<Commodity> doInBackground(String... params) {
				// Runs on a background thread; params[0] is the URL passed to execute, which
				// carries the stored phone number.
				String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
				Log.i("得到jsonstr", "---"+jsonStr);
				// When the fetch returns null, commodities keeps its earlier value, which is null
				// on the first run, so onPostExecute takes the dialog branch.
				if (jsonStr!=null) {
					commodities = JsonUtil.parseHotGoods(jsonStr);
				}
				return commodities;
			}
			@Override
			protected void onPostExecute(List<Commodity> result) {
				// Both a null and an empty list lead to the "not bought anything yet" dialog
				// instead of an adapter.
				if (result != null && result.size() > 0) {
					homeLvAdapter = new HomeLvAdapter(WochangmaiActivity.this, result, mHandle, mDbManager);
					lv.setAdapter(homeLvAdapter);
				}else {//提示，你一般没买过
					CustomDialog.Builder builder = new CustomDialog.Builder(
							WochangmaiActivity.this);
					builder.setMessage("你还没买过东西，快去超市看看吧");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int which) {
                                     dialog.dismiss();
                                     Intent mIntent = new Intent();
                                     // Result code 111 with an empty intent tells the caller that
                                     // the screen closed because there was nothing to show.
                                     setResult(111,mIntent);   
                                     finish();
                                }
                            });
					builder.create().show();
				}
			}
		}.execute("https://open.shop-api.example/api/store/longbuygoods?phone="+CommonUtil.getphone(WochangmaiActivity.this));
	}

	/**
	 * Built when the activity is constructed, so messages are handled on that thread. what 0 opens
	 * the goods detail with the message's bundle, what 1122 re-reads the count from the database,
	 * and any other code is ignored.
	 */
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) { // 到详情
				Intent intent = new Intent(WochangmaiActivity.this, ShangpinxinxiActivity.class);
				intent.putExtras(msg.getData());
				startActivityForResult(intent, 0);
			}else if (msg.what==1122) {
				tv_wochangmai_sl.setText(mDbManager.queryCount()+"");
			}
		}
	};
	@Override
	protected void onDestroy() {
		// Closes the database before destroying the adapter, which was handed the same DBManager.
		mDbManager.closeDB();
		if (homeLvAdapter != null) {
			homeLvAdapter.destroy();
		}
		unregisterReceiver(mRefreshBroadcastReceiver);
		super.onDestroy();
	}
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent) {
			// Refreshes the list and count only once the adapter exists, so a broadcast that
			// arrives before the data has loaded changes nothing.
			if (intent.getAction().equals("action.refreshFriend")) {
				// 刷新
				if (homeLvAdapter != null) {
					homeLvAdapter.notifyDataSetChanged();
					tv_wochangmai_sl.setText(mDbManager.queryCount()+"");
				}

			}
		}

	};
}

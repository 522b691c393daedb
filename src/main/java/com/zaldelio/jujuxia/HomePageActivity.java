/*
 * Main screen: sets up a four-tab FragmentTabHost (home, market, cart and me), starts the push
 * SDK, and runs a background version check. The AsyncTask fetches the client JSON into the shared
 * Client field, then on the UI thread copies version, content and URL into fields and calls
 * updateVersion. updateVersion compares that version with the installed versionCode from
 * getlocalVersion and may offer to start UpdateService. The tab host is static, so setcurrTab can
 * switch tabs from other classes, but only after onCreate has run. Back presses use temptime so
 * that two presses within DBCLICKTIME exit the app.
 */
package com.zaldelio.jujuxia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.jujuxia.cart.CartFragment;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.BaseApp;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.common.Xutils;
import com.zaldelio.jujuxia.home.HomeFragment;
import com.zaldelio.jujuxia.market.MarketFragment;
import com.zaldelio.jujuxia.my.MeFragment;
import com.zaldelio.jujuxia.zdgx.Client;
import com.zaldelio.jujuxia.zdgx.UpdateService;
import com.igexin.sdk.PushManager;

/**
 * @description 首页activity
 */
@SuppressLint("NewApi")
public class HomePageActivity extends BaseActivity {

	/** 两次返回键退出的间隔时间（毫秒） */
	private final int DBCLICKTIME = 2000;
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long temptime = 0;
	private String Content;
	/**
	 * The background check replaces this when the request returns text and sets it to null when it
	 * returns none; with no network it keeps this initial object, and the task returns whatever it
	 * holds.
	 */
	private Client Client = new Client();
	private int Version = 0;
	/**
	 * Download address from the latest server response, shared by all instances and null until a
	 * check succeeds.
	 */
	public static String URL;
	
	/**
	 * @Description 是个fragmentTable，可以管理四个fragment 
	 */
	private static FragmentTabHost tabHost;
	private static TextView tvzs;
	private static int zs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		    // 获取本地版本号
			getlocalVersion();
			// Initialized with the application context rather than the activity.
			PushManager.getInstance().initialize(
					this.getApplicationContext());

			// 初始化FragmentTabHost对象。
			tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
			tabHost.setup(this, getSupportFragmentManager(),
					R.id.fragment_tbahost);

			// 新建TabSpec选项卡。setIndicator()用来设置标签的视图。
			tabHost.addTab(
					tabHost.newTabSpec("home").setIndicator(
							getTabView("首页", R.drawable.selector_home_bar)),
					HomeFragment.class, null);

			tabHost.addTab(
					tabHost.newTabSpec("market").setIndicator(
							getTabView("超市", R.drawable.selector_market_bar)),
					MarketFragment.class, null);

			tabHost.addTab(
					tabHost.newTabSpec("cart").setIndicator(
							getTabView("周边商家", R.drawable.selector_cart_bar)),
					CartFragment.class, null);

			tabHost.addTab(
					tabHost.newTabSpec("me").setIndicator(
							getTabView("我", R.drawable.selector_me_bar)),
					MeFragment.class, null);

			// 选择首页选项卡
			tabHost.setCurrentTabByTag("home");

			// 根据传入的标签选择首页
			String tag = getIntent().getStringExtra("tag");
			// The intent tag is only acted on for "home", which is already selected just above.
			if ("home".equals(tag)) {
				tabHost.setCurrentTabByTag("home");
			}
			
			
			
			//进入首页后，进行的应用程序的版本检测
			new AsyncTask<String, Void, Client>() {
			
				protected Client doInBackground(String... params) {
					// With no network the request is skipped and the field is returned as it
					// stands.
					if (CommonUtil.getNetState(HomePageActivity.this)) {
						String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
						Log.i("jsonstrparams","---"+jsonStr);
						if (jsonStr != null) {
							Client =JsonUtil.client(jsonStr);
						}else {
							Client = null;
						}
					}
					return Client;
				};

				@Override
				protected void onPostExecute(Client result) {
					// A null result means the request returned no text, so no prompt is shown.
					if (result!= null) {
						Version = result.getVersion();
						Content = result.getContent();
						URL = result.getURL();
						updateVersion();
					}
				}
			}.execute("https://api.shop.example/api/android/client");
			
	}

	/**
	 * 定义组装Tab标签的View
	 */
	private View getTabView(String tab, int imageId) {
		View view = getLayoutInflater().inflate(
				R.layout.layout_tabhost_bar_item, null);
		ImageView im = (ImageView) view.findViewById(R.id.im_tabhost_bar);
		TextView tv = (TextView) view.findViewById(R.id.tv_tabhost_bar);
		TextView count = (TextView) view.findViewById(R.id.tv_tabhost_sl);

		im.setImageResource(imageId);
		tv.setText(tab);
		return view;
	}

	public static void setcurrTab(String tag) {
		// tabHost is only assigned in onCreate, so calling this before any instance exists fails
		// on a null field.
		tabHost.setCurrentTabByTag(tag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the shared bitmap cache when the main screen goes away.
		Xutils.bmpUtils.clearCache();
	}

	/**
	 * 退出时弹出提示
	 **/
	public void onBackPressed() {
		// Example: a press at 10000 ms shows the hint; the next at 11500 ms (1500 ≤ 2000) exits;
		// one at 12500 ms instead shows the hint again and resets the timer.
		if ((System.currentTimeMillis() - temptime) > DBCLICKTIME) {
			Toast toastStart = Toast.makeText(HomePageActivity.this, "再按一次退出程序",
					Toast.LENGTH_SHORT);
			toastStart.setGravity(Gravity.CENTER, 0, 0);
			toastStart.show();
			temptime = System.currentTimeMillis();
		} else {
			// Exit goes through the application object, not just finish().
			BaseApp.getNewInstance().exit();
		}
	}

	// 获得本地版本号
	public int getlocalVersion() {
		// Stays 0 if the package lookup fails, so any positive server version then counts as
		// newer.
		int localversion = 0;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			localversion = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localversion;
	}

	//将获取的版本号与本地的版本号进行比对，确定是否更新
	public void updateVersion() {
		// Only a strictly higher server version shows the dialog, and only while this screen is not
		// closing. Example: server 12 and local 11 prompts; 11 and 11 does not.
		if (Version > getlocalVersion() && !isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("检查到新版本");
			builder.setMessage(Content);
			// The "update now" button starts UpdateService; the other button only closes the
			// dialog.
			builder.setNegativeButton("立即更新",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											Intent intent =new Intent(HomePageActivity.this,UpdateService.class);
											startService(intent);
										}
									});
			 
			builder.setPositiveButton("暂不更新",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {

										}
									});
			builder.create().show();
		}
		
	}
}

/*
 * Launch screen that decides where the app starts. onCreate configures and starts the shared
 * location client, and init schedules one delayed route message from a first-run flag in
 * preferences. init also connects to IM on a worker thread when a phone and token are saved, and a
 * background task refreshes three carousel images when online. After the delay, mHandler opens
 * either the guide or, depending on whether a store id is saved, the store selection or home page,
 * then finishes this screen. onDestroy stops the location client and drops any pending route
 * message.
 */
package com.zaldelio.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zaldelio.dingwei.Store;
import com.zaldelio.dingwei.XuanzequyuActivity;
import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseApp;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.home.lbt.turns;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import java.util.List;

public class SplashActivity extends Activity {

    /**
     * Delay before routing, the same for the guide route and the home route.
     */
    private static final long SPLASH_DELAY_MILLIS = 3000;
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;

    /**
     * Defaults to true when the preference key is missing, so a fresh install takes the guide
     * route.
     */
    boolean isFirstIn = false;
    /**
     * Filled on the background thread by RightAsynctask.
     */
    private List<Store> stores;
    private List<turns> turnlists;
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "bd09ll";
    private LocationClient mLocationClient1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Same application-wide client the store selection screen uses; it is stopped in
        // onDestroy.
        mLocationClient1 = ((BaseApp) getApplication()).mLocationClient;
        // Options must be applied before start so that the first fix uses them.
        initLocation();
        mLocationClient1.start();
        mLocationClient1.requestLocation();
        init();
        // Without a connection no carousel request is made and previously saved images stay in
        // place.
        if (CommonUtil.getNetState(this)) {
            //轮播图：
            new AsyncTask<String, Void, List<turns>>() {
                @Override
                protected List<turns> doInBackground(String... strings) {
                    String jsonstr = HttpUtil.getJsonStrFromNet(strings[0]);
                    Log.i("得到turns", "---" + jsonstr);
                    if (jsonstr != null) {
                        turnlists = JsonUtil.turnlists(jsonstr);
                    } else {
                        turnlists = null;
                    }
                    return turnlists;
                }

                @Override
                protected void onPostExecute(List<turns> result) {
                    if (result != null && result.size() >= 3) {
                        // Needs at least three entries, as the request asks for size 3. A null or
                        // shorter reply leaves the previously saved images.
                        CommonUtil.setLunbotu(SplashActivity.this, result.get(0).getHD_Picture(), result.get(1).getHD_Picture(), result.get(2).getHD_Picture());
                    }
                }
            }.execute("http://api.shop.example/api/turns/get?storeid=" + 1 + "&size=" + 3);
        }
    }


    private void init() {
        // Preferences file that holds the guide flag under the is_guide_in string resource key.
        SharedPreferences preferences = getSharedPreferences("user_message_pref_zscs", MODE_PRIVATE);
        isFirstIn = preferences.getBoolean(
                getString(R.string.is_guide_in), true);
        // Exactly one of the two route messages is queued, so only one navigation happens per
        // launch.
        if (!isFirstIn)
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        else
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        // Runs the IM connect off the main thread; it is skipped unless both the saved phone and
        // the saved token are non-empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(CommonUtil.getphone(SplashActivity.this)) && !TextUtils.isEmpty(CommonUtil.getToken(SplashActivity.this))) {
                    System.out.println("王五   走到了这里登录");
                    System.out.println("王五   "+CommonUtil.getphone(SplashActivity.this));
                    // Only one reason code leads to a message to handler (what 100); any other
                    // login result is dropped without action.
                    UCSManager.connect(CommonUtil.getToken(SplashActivity.this), new ILoginListener() {
                        @Override
                        public void onLogin(UcsReason ucsReason) {
                            //登录成功
                            if (ucsReason.getReason() == 300107) {
                                Message msg = new Message();
                                msg.what = 100;
                                handler.sendMessage(msg);
                            }
                        }
                    });
                }
            }
        }).start();


    }

    /**
     * Applies high-accuracy mode, bd09ll coordinates, a 1000 ms scan span and GPS to the shared
     * client; called before start in onCreate.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType(tempcoor);//可选，默认gcj02，设置返回的定位结果坐标系
        int span = 1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(false);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(true);//可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        mLocationClient1.setLocOption(option);
    }

    /**
     * A saved store id of 0 is taken to mean no store has been chosen yet, so the user is sent to
     * the store selection screen instead of home.
     */
    private void startToHomeActivity() {
        if (CommonUtil.getStoreid(this)==0) {
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, XuanzequyuActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, HomePageActivity.class);
            startActivity(intent);
        }
        // Called right after startActivity so the fade animations apply to this transition.
        overridePendingTransition(R.anim.alpha_in,
                R.anim.alpha_out);
        finish();
    }

    /**
     * Bound to the main thread. The delayed GO_HOME or GO_GUIDE message fires once, unless the splash
     * is destroyed first, and each route finishes the splash.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    startToHomeActivity();
                    break;
                case GO_GUIDE:
                    startToNewGuideActivity();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Guide route: opens NewGuideActivity with the same fade and finishes the splash so Back does
     * not return here.
     */
    private void startToNewGuideActivity() {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, NewGuideActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in,
                R.anim.alpha_out);
        finish();
    }

    /**
     * Stops the shared client; the next screen restarts it if it needs location.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient1.stop();
        // 提前离开（如按返回）时不再跳转
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Fetches a store list from a URL given to execute and saves only the first store as the
     * current one through CommonUtil.
     */
    class RightAsynctask extends AsyncTask<String, Void, List<Store>> {
        @Override
        protected List<Store> doInBackground(String... strings) {
            String httpdata = HttpUtil.getJsonStrFromNet(strings[0]);
            stores = JsonUtil.StoreList(httpdata);
            System.out.println(stores + "stores");
            return stores;
        }

        @Override
        protected void onPostExecute(List<Store> result) {
            // Only index 0 is read; any further stores in the reply are not saved.
            if (result.size() > 0 && !result.isEmpty()) {
                CommonUtil.setXiaoqu(SplashActivity.this, result.get(0).getStoreid(), result.get(0).getName(), result.get(0).getOpen_time(),
                        result.get(0).getClose_time(), result.get(0).getName(), result.get(0).getPhone(), result.get(0).getAddr(), result.get(0).getState(),
                        result.get(0).getCity_name(), result.get(0).getIs_ty(), result.get(0).getLimit(), result.get(0).getFare());
            }

        }
    }
    /**
     * Receives the what 100 message posted from the IM login callback; it only logs.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    //登录成功
                    System.out.println("登录成功啦");
                    break;
            }
        }
    };
}

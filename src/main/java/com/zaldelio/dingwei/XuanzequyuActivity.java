/*
 * Shows stores near the user and lets them pick one as their current store. onCreate starts the
 * application's shared location client. It then builds a store query from the longitude and
 * latitude already saved through CommonUtil, and fills lv_dingwei from the reply in the
 * background. Tapping a row opens a confirmation dialog. Confirming saves that store's details,
 * clears the dbManager table, may send a greeting over IM on a worker thread, and then opens the
 * home page. A second background fetch refreshes three saved carousel images, and the buttons open
 * search, manual selection or the apply-to-open page, or close the screen.
 */
package com.zaldelio.dingwei;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.adapters.MarketHlvAdapter;
import com.zaldelio.jujuxia.adapters.MarketLvAdapter;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.BaseApp;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.home.lbt.turns;
import com.zaldelio.jujuxia.views.CustomDialog;
import com.yzxIM.IMManager;
import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.SingleChat;
import com.yzxIM.listener.MessageListener;

import java.util.List;

public class XuanzequyuActivity extends BaseActivity implements MessageListener {
    /**
     * Location mode and coordinate type fed to the client option built in initLocation.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "bd09ll";
    private LocationClient mLocationClient1;
    private TextView tv_xuanze_dingwei, tv_cell_search;//定位状态
    private Button bt_xuanze_shenqing;//申请开店
    private TextView tvquxiao, tvshoudong;//导航栏左侧取消和手动选择按钮
    private ListView lv_dingwei;//附近小区的列表
    /**
     * Written on the background thread by the store fetch and returned as that task's result.
     */
    private List<Storexy> Storexy;
    private List<turns> turnlists;
    /**
     * Longitude and latitude strings read once in onCreate; they become the lng and lat query
     * values of the store request.
     */
    private String jingdu, weidu;
    private MarketHlvAdapter marketHlvAdapter;
    private MarketLvAdapter marketLvAdapter;
    private DingweiAdapter dingweiAdapter;
    private DBManager dbManager;

    /**
     * Registered in onCreate with this activity as its send listener, so the MessageListener
     * callbacks below come from it.
     */
    private IMManager imManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanzequyu);
        dbManager=new DBManager(this);
        imManager = IMManager.getInstance(this);
        imManager.setSendMsgListener(this);
        // The client belongs to the application object and is shared with other screens, so
        // starting it here and stopping it in onStop affects it for all of them.
        mLocationClient1 = ((BaseApp) getApplication()).mLocationClient;
        mLocationClient1.start();
        mLocationClient1.requestLocation();
        // init must run before the click listeners are attached below, because it is what assigns
        // the views they are set on.
        init();
        tvquxiao.setOnClickListener(new BtnOnClickListener());
        tvshoudong.setOnClickListener(new BtnOnClickListener());
        bt_xuanze_shenqing.setOnClickListener(new BtnOnClickListener());
        // The query uses these saved values read at create time, not the fix the location client
        // was just asked for.
        jingdu = CommonUtil.getjingdu(this);
        weidu = CommonUtil.getweidu(this);
        //小区搜索
        tv_cell_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XuanzequyuActivity.this, SousuoxiaoquActivity.class);
                startActivity(intent);
            }
        });
        // Fetches stores for the saved coordinates. A null reply string yields a null result
        // rather than an empty list, and onPostExecute handles both cases.
        new AsyncTask<String, Void, List<Storexy>>() {
            @Override
            protected List<Storexy> doInBackground(String... strings) {
                String jsonstr = HttpUtil.getJsonStrFromNet(strings[0]);
                Log.i("得到111jsonstr", "---" + jsonstr);
                if (jsonstr != null) {
                    Storexy = JsonUtil.storexy(jsonstr);
                    return Storexy;
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(final List<Storexy> result) {
                // The adapter is built even for a null or empty result, so the list is always set
                // and simply shows nothing when the lookup failed.
                dingweiAdapter = new DingweiAdapter(XuanzequyuActivity.this, result);
                // Only the status text differs between an empty and a filled result; the click
                // listener is still attached in both cases.
                if (result == null || result.isEmpty()) {
                    tv_xuanze_dingwei.setText("定位失败，请手动选择");
                } else {
                    tv_xuanze_dingwei.setText("定位成功，请选择您的小区");
                }
                lv_dingwei.setAdapter(dingweiAdapter);
                lv_dingwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(XuanzequyuActivity.this);
                        builder.setMessage("你确定进入小区" + result.get(i).getStore().getName() + "吗？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // The chosen store's fields are saved before anything else
                                        // in this handler, so later steps such as the home page
                                        // read the new store.
                                        CommonUtil.setXiaoqu(XuanzequyuActivity.this, result.get(i).getStore().getStoreid(), result.get(i).getStore().getName(), result.get(i).getStore().getOpen_time(),
                                                result.get(i).getStore().getClose_time(), result.get(i).getStore().getName(), result.get(i).getStore().getPhone(),
                                                result.get(i).getStore().getAddr(), result.get(i).getStore().getState(),
                                                result.get(i).getStore().getCity_name(),
                                                result.get(i).getStore().getIs_ty(), result.get(i).getStore().getLimit(), result.get(i).getStore().getFare());
                                        CommonUtil.setDpname(XuanzequyuActivity.this, result.get(i).getStore().getName());
                                        // Clears the local table only after the new store is saved
                                        // and before the home page is started.
                                        dbManager.deletTable();
                                        // The greeting is only sent when both the user's phone and
                                        // the store phone are saved and non-empty; otherwise
                                        // navigation goes on without it.
                                        if (!TextUtils.isEmpty(CommonUtil.getphone(XuanzequyuActivity.this))&&!TextUtils.isEmpty(CommonUtil.getDzPhone(XuanzequyuActivity.this))) {

                                            // sendmessage runs on a new thread; on success the
                                            // message is posted to handler with what 1 to get back
                                            // to the main thread.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ChatMessage message = new SingleChat();
                                                    // The target id is the store phone with a leading
                                                    // "0", for example "12345" becomes "012345".
                                                    message.setTargetId("0" + CommonUtil.getDzPhone(XuanzequyuActivity.this));
                                                    message.setSenderId(CommonUtil.getphone(XuanzequyuActivity.this));
                                                    message.setMsgType(MSGTYPE.MSG_DATA_TEXT);
                                                    message.setContent("小店棒棒哒");
                                                    message.setFromMyself(true);
                                                    // This local boolean hides the outer result list
                                                    // inside run(); it holds only whether the send
                                                    // succeeded.
                                                    boolean result = imManager.sendmessage(message);
                                                    if (result) {
                                                        Message msg = new Message();
                                                        msg.obj = message;
                                                        msg.what = 1;
                                                        handler.sendMessage(msg);
                                                    }
                                                }
                                            }).start();}

                                        // The home intent is started after BaseApp's exit() call,
                                        // and the thread above may still be sending when this
                                        // runs.
                                        Intent intent = new Intent(XuanzequyuActivity.this, HomePageActivity.class);
                                        BaseApp.getNewInstance().exit();
                                        startActivity(intent);
                                        // Resets the selected index of both market adapters to the
                                        // first entry for the newly chosen store.
                                        marketHlvAdapter.selectIndexhv = 0;
                                        marketLvAdapter.selectIndex = 0;
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                });
            }
        }.execute("http://api.shop.example/api/store/storexy?lat=" + weidu + "&lng=" + jingdu);//纬度  经度
        //轮播图：
        if (CommonUtil.getNetState(this)) {
            // Runs only when CommonUtil reports a network connection. The request always asks for
            // store id 1 and three pictures, whatever store is chosen here.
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
                        // Reads exactly the first three entries, as the request asks for size 3. A
                        // null or shorter reply leaves the saved images unchanged.
                        CommonUtil.setLunbotu(XuanzequyuActivity.this, result.get(0).getHD_Picture(), result.get(1).getHD_Picture(), result.get(2).getHD_Picture());
                    }
                }
            }.execute("http://api.shop.example/api/turns/get?storeid=" + 1 + "&size=" + 3);
        }

    }

    /**
     * Binds the six views used by this screen; each must exist in activity_xuanzequyu or the later
     * listener calls fail.
     */
    public void init() {
        tvquxiao = (TextView) findViewById(R.id.tv_xuanze_quxiao);
        tvshoudong = (TextView) findViewById(R.id.tvshoudongxuanze);
        lv_dingwei = (ListView) findViewById(R.id.lv_dingwei_xuanze);
        tv_xuanze_dingwei = (TextView) findViewById(R.id.tv_xuanze_dingwei);
        tv_cell_search = (TextView) findViewById(R.id.tv_cell_search);
        bt_xuanze_shenqing = (Button) findViewById(R.id.bt_xuanze_shenqing);
    }

    /**
     * Builds high-accuracy options with bd09ll coordinates, a 1000 ms scan span and GPS on, then
     * applies them to the shared client.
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
     * Attachment download progress from the IM listener is not handled on this screen.
     */
    @Override
    public void onDownloadAttachedProgress(String msgID, String filePath, int total, int loaded) {

    }

    /**
     * Stops the shared client whenever the screen leaves the foreground; it is started only in
     * onCreate, so coming back does not restart it.
     */
    @Override
    protected void onStop() {


        mLocationClient1.stop();
        super.onStop();
    }

    /**
     * One class serves all three buttons by switching on the clicked view's id; views with other
     * ids do nothing.
     */
    class BtnOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //申请开店
                case R.id.bt_xuanze_shenqing:
                    Intent intent = new Intent(XuanzequyuActivity.this, WebkaidianActivity.class);
                    startActivity(intent);
                    break;
                //取消
                case R.id.tv_xuanze_quxiao:
                    finish();
                    break;
//                手动选择
                case R.id.tvshoudongxuanze:
                    Intent intent2 = new Intent(XuanzequyuActivity.this, ShoudongxuanzeActivity.class);
                    startActivity(intent2);
                    break;
            }
        }
    }


    /**
     * Closes the database that onCreate opened; dbManager should not be used after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbManager.closeDB();
    }

    /**
     * Incoming IM messages are ignored on this screen.
     */
    @Override
    public void onReceiveMessage(List list) {

    }

    /**
     * Send responses are ignored; send success is tracked through handler instead.
     */
    @Override
    public void onSendMsgRespone(ChatMessage chatMessage) {

    }
    /**
     * Created with the activity on the main thread, so messages posted from the IM thread are
     * handled there; what 1 only logs the successful send.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    System.out.println("消息发送成功");
                    break;
            }
        }
    };
}

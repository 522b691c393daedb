/*
 * Shows a timed coupon-grab screen. The clock value read when the activity is built sets the
 * status labels and decides whether taps on the three coupon frames may grab. onCreate binds views
 * through huoqu and sets up the share dialog. It then fetches the coupon config list in the
 * background and, if the list is non-empty, stores up to three coupon ids and enables the frames.
 * A frame tap copies its id into userMap and calls ExeLoadTask, which starts MessageCheckLoadTask
 * only in the minute starting at 12:00 or 19:00; that task posts userMap through qiangHttpJson and
 * relabels the frames from the reply.
 */
package com.zaldelio.jujuxia.youhuiquan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.onekeyshare.OnekeyShare;
import com.zaldelio.jujuxia.onekeyshare.OnekeyShareTheme;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhengdianActivity extends BaseActivity {
    FrameLayout fl_1,fl_2,fl_3;
    ImageView ivzhengdian_left;
    /**
     * True from onCreate when tiem lies in 1200 to 2358; every frame tap checks it before building
     * a request.
     */
    boolean qiang;
    private OnekeyShare share;
    /**
     * t1..t3 hold the coupon ids of frames 1..3 once the config list loads and stay 0 until then;
     * t holds the id of the last tapped frame.
     */
    int t,t1,t2,t3;
    TextView tv_zhengdian_zhuangtai2,tv_zhengdian_zhuangtai;
    TextView tvzhengdian_right;
    private TextView tvShare;
    TextView tvzhunbeiqing5,tvzhunbeiqing7,tvzhunbeiqing8;
    private MessageCheckLoadTask messageCheckLoadTask = null;
    /**
     * Request body for the grab call, rebuilt on each frame tap before ExeLoadTask; qiangHttpJson
     * reads it on the worker thread.
     */
    private Map<String, String> userMap = null;
    LinearLayout llshierdian,llshijiudian;
    SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
    /**
     * Formatted once when the object is built, so every time check here, including those made on
     * later taps, uses that moment rather than the tap time; e.g. 09:05 formats as "0905" and
     * parses to 905.
     */
    String date = sdf.format(new Date());
    // 当前时间，格式 HHmm
    int tiem = Integer.parseInt(date);
    private List<Couponconfig> CouponconfigList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhengdian);
        ShareSDK.initSDK(this);
        share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        share.setTitle("示例商店");
        share.setText("欢迎来到示例商店");
        share.setTitleUrl("http://share.example/");
        share.setImageUrl("http://share.example/images/logo.png");

        share.setTheme(OnekeyShareTheme.CLASSIC);
        share.setSite("示例商店");
        share.setSiteUrl("http://share.example/");
        System.out.println(tiem + "tiem11");

        // huoqu must run after setContentView and before the label updates below, since it binds
        // the views they write to.
        huoqu();
        // Only the exact values 1200 and 1900 pass, i.e. the first minute after 12:00 or after
        // 19:00.
        if((tiem>=1200&&tiem<1201)||(tiem>=1900&&tiem<1901)){
            tvzhunbeiqing5.setText("正在抢");
            tvzhunbeiqing7.setText("正在抢");
            tvzhunbeiqing8.setText("正在抢");

        }
        // Example: 12:30 gives 1230, so the first status label shows the running text and qiang is
        // true; 19:30 takes the next branch; times before 12:00 and 2359 fall to the else, which
        // disables grabbing and tints both rows.
        if (tiem>=1200&&tiem<1900){
            qiang=true;

            tv_zhengdian_zhuangtai.setText("正在疯抢");
            tv_zhengdian_zhuangtai2.setText("即将开始");
        }else if(tiem>=1900&&tiem<2359){
            qiang=true;

            tv_zhengdian_zhuangtai2.setText("正在疯抢");
            tv_zhengdian_zhuangtai.setText("即将开始");
        }else{
            qiang=false;
            tv_zhengdian_zhuangtai2.setText("即将开始");
            tv_zhengdian_zhuangtai.setText("即将开始");
            tvzhunbeiqing5.setText("准备抢");
            tvzhunbeiqing7.setText("准备抢");
            tvzhunbeiqing8.setText("准备抢");
            llshierdian.setBackgroundColor(getResources().getColor(R.color.zisemeikai));
            llshijiudian.setBackgroundColor(getResources().getColor(R.color.zisemeikai));
        }



        new AsyncTask<String, Void, List<Couponconfig>>() {

            @Override
            protected List<Couponconfig> doInBackground(String... params) {
                // When offline no request is made and the field's current value, null on first
                // run, is returned, so onPostExecute attaches no frame listeners.
                if (CommonUtil.getNetState(ZhengdianActivity.this)){
                    String jsostr= HttpUtil.getJsonStrFromNet(params[0]);
                    Log.i("得到jsonstr","---"+jsostr);
                    CouponconfigList=JsonUtil.CouponconfigList(jsostr);
                }
                return CouponconfigList;
            }

            @Override
            protected void onPostExecute(List<Couponconfig> result) {
                if (result!=null&&!result.isEmpty()){
                    // Entries 0, 1 and 2 map to frames 1, 2 and 3; a frame with no entry keeps
                    // cid 0.
                    t1   = result.get(0).getCid();
                    t2  = result.size() > 1 ? result.get(1).getCid() : 0;
                    t3  = result.size() > 2 ? result.get(2).getCid() : 0;
                    // Frames get click listeners only here, so taps before the list arrives do
                    // nothing; a frame whose cid stayed 0 sends "0" when tapped.
                    fl_3.setOnClickListener(new BtnOnClickListener());
                    fl_1.setOnClickListener(new BtnOnClickListener());
                    fl_2.setOnClickListener(new BtnOnClickListener());
                }
            }
        }.execute("http://api.example/api/store/couponconfig");
    }

    /**
     * Inside the one-minute window the grab task starts and the labels read "正在抢" until its reply;
     * outside it no request is sent and all three labels switch to "已抢完", even while qiang is
     * true.
     */
    private void ExeLoadTask(){
        if ((tiem>=1200&&tiem<1201)||(tiem>=1900&&tiem<1901)){

            messageCheckLoadTask = new MessageCheckLoadTask(this, true);
            messageCheckLoadTask.execute();
            tvzhunbeiqing5.setText("正在抢");
            tvzhunbeiqing7.setText("正在抢");
            tvzhunbeiqing8.setText("正在抢");
        }else{
            tvzhunbeiqing5.setText("已抢完");
            tvzhunbeiqing7.setText("已抢完");
            tvzhunbeiqing8.setText("已抢完");
        }

    }

    /**
     * Runs on the task's worker thread; returns null without contacting the server when no phone
     * number is stored, otherwise the reply to posting userMap to the grab endpoint.
     */
    private String qiangHttpJson(){
        String httpResultString = null;
        if (!TextUtils.isEmpty(CommonUtil.getphone(this))){
            HttpGetJsonData mGetJsonData = new HttpGetJsonData(this,userMap,"https://api.example/api/store/grabcoupon");
            httpResultString = mGetJsonData.mHttpPostData();
            System.out.println("httpResultString11" + httpResultString.toString());
        }
        return httpResultString;
    }

    private class MessageCheckLoadTask extends LoadViewTask {
        public MessageCheckLoadTask(Context context, boolean isShowDialog) {
            super(context, isShowDialog);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return qiangHttpJson();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Clearing the field marks that no grab request is in flight.
            messageCheckLoadTask = null;
            String httpResultString = (String) result;
            System.out.println("httpResultString222" + httpResultString);
            if (httpResultString != null) {
                try {
                    JSONObject json = new JSONObject(httpResultString);
                    // getString throws when "data" is missing; the catch then leaves the labels as
                    // they were.
                    String mDataString = json.getString("data");
                    System.out.println("mDataString" + mDataString);

                    // Exact, case-sensitive match; any other value counts as failure, and both
                    // outcomes mark all three labels "已抢完".
                    if (mDataString.equals("True")) {
                        Toast.makeText(ZhengdianActivity.this, "成功"+mDataString, Toast.LENGTH_LONG).show();
                        tvzhunbeiqing5.setText("已抢完");
                        tvzhunbeiqing7.setText("已抢完");
                        tvzhunbeiqing8.setText("已抢完");
                    }else{
                        Toast.makeText(ZhengdianActivity.this, "失败", Toast.LENGTH_LONG).show();
                        tvzhunbeiqing5.setText("已抢完");
                        tvzhunbeiqing7.setText("已抢完");
                        tvzhunbeiqing8.setText("已抢完");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
  public void huoqu(){
      ivzhengdian_left = (ImageView) findViewById(R.id.im_zhengdian_left);
      tvzhengdian_right = (TextView) findViewById(R.id.im_zhengdian_right);
      fl_1 = (FrameLayout) findViewById(R.id.fl_zhengdian_1);
      fl_2 = (FrameLayout) findViewById(R.id.fl_zhengdian_2);
      fl_3 = (FrameLayout) findViewById(R.id.fl_zhengdian_3);
      tv_zhengdian_zhuangtai2 = (TextView) findViewById(R.id.tv_zhengdian_zhuangtai2);
      tv_zhengdian_zhuangtai = (TextView) findViewById(R.id.tv_zhengdian_zhuangtai);
      tvzhunbeiqing5 = (TextView) findViewById(R.id.tvzhunbeiqing5);
      tvzhunbeiqing7 = (TextView) findViewById(R.id.tvzhunbeiqing7);
      tvzhunbeiqing8 = (TextView) findViewById(R.id.tvzhunbeiqing8);
      llshierdian = (LinearLayout) findViewById(R.id.llshierdian);
      llshijiudian = (LinearLayout) findViewById(R.id.llshijiudian);
      // tvShare is bound to the same view as tvzhengdian_right.
      tvShare = (TextView) findViewById(R.id.im_zhengdian_right);
      // Only the back and share views get listeners here; the frames wait for the coupon list.
      ivzhengdian_left.setOnClickListener(new BtnOnClickListener());
      tvzhengdian_right.setOnClickListener(new BtnOnClickListener());
  }
    class BtnOnClickListener implements  View.OnClickListener{

        @Override
        public void onClick(View v) {
            // One listener class serves every clickable view and picks the action by view id.
            switch (v.getId()){
                case R.id.im_zhengdian_left:
                    finish();
                    break;
                case R.id.im_zhengdian_right:

                    share.show(ZhengdianActivity.this);

                    break;
                case R.id.fl_zhengdian_1:
                    if(qiang) {
                        // Example: if t1 is 7, the map becomes phone mapped to the stored number
                        // and cid mapped to "7" before ExeLoadTask runs the request that reads it.
                        t = t1;
                        userMap = null;
                        userMap = new HashMap<String, String>();

                        userMap.put("phone", CommonUtil.getphone(ZhengdianActivity.this));

                        userMap.put("cid",t+"");
                        ExeLoadTask();
                    }else{
                        Toast.makeText(ZhengdianActivity.this,"还没开始",Toast.LENGTH_LONG).show();
                    }
                   break;
                case R.id.fl_zhengdian_2:
                    if(qiang) {
                        t = t2;
                        userMap = null;
                        userMap = new HashMap<String, String>();

                        userMap.put("phone", CommonUtil.getphone(ZhengdianActivity.this));

                        userMap.put("cid",t+"");

                        ExeLoadTask();
                    }else{
                        Toast.makeText(ZhengdianActivity.this,"还没开始",Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.fl_zhengdian_3:
                    if(qiang) {
                        t = t3;
                        userMap = null;
                        userMap = new HashMap<String, String>();

                        userMap.put("phone", CommonUtil.getphone(ZhengdianActivity.this));

                        userMap.put("cid",t+"");

                        ExeLoadTask();
                    }else{
                        Toast.makeText(ZhengdianActivity.this,"还没开始",Toast.LENGTH_LONG).show();
                    }
                    break;

            }

        }
    }

}

/*
 * Bottom-anchored, full-width picker for a pickup time, built from three non-looping wheels for
 * day, hour and minute. The minute wheel is attached only while the chosen hour is a clock hour
 * rather than the immediate-pickup entry. The hour wheel switches between today's remaining hours
 * and a full-day list depending on the day chosen. Confirm turns the day label into a month-day
 * string, puts istian, isshi and isfen into the launching intent and returns result code 123;
 * cancel just finishes.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Dialog_kdActivity extends Activity {
    private TextView tv_dialog_songhuo_qx,tv_dialog_songhuo_qd;
    private RelativeLayout rl_dialog_tian,rl_dialog_shi,rl_dialog_fen;
    private RelativeLayout.LayoutParams layoutParams1,layoutParams2,layoutParams3;
    private List<String> fenzhong;
    private List<String> tian;
    private List<String> xiaoshi;
    private List<String> minghoutian;
    /**
     * These defaults (today, immediate pickup, minute 0) are what confirm returns if no wheel is
     * moved.
     */
    private String istian = "今天",isshi="立即取件",isfen="0";
    /**
     * isTope records whether loopView2 is currently inside rl_dialog_fen, so it is never added
     * twice; adding a view that already has a parent throws IllegalStateException. isTime is true
     * while the hour wheel shows minghoutian.
     */
    private boolean isTope = false,isTime = false;
    /**
     * Last hour index picked, reused to choose an hour when the day wheel switches lists.
     */
    private int item = 0;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog_kd);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);	//此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Widens the window to the full screen width, while the gravity above pins it to the
        // bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(lp);

        init();
        list();

        final LoopView loopView = new LoopView(this);
        final LoopView loopView1 = new LoopView(this);
        final LoopView loopView2 = new LoopView(this);

        loopView.setNotLoop();
        loopView1.setNotLoop();
        loopView2.setNotLoop();

        loopView.setItems(tian);
        loopView1.setItems(xiaoshi);
        loopView2.setItems(fenzhong);

        loopView.setInitPosition(0);
        loopView1.setInitPosition(0);
        loopView2.setInitPosition(0);
        loopView.setTextSize(20.f);
        loopView1.setTextSize(20.f);
        loopView2.setTextSize(20.f);

        // Only the day and hour wheels are attached at start, and the minute wheel waits for a
        // clock hour to be chosen.
        rl_dialog_tian.addView(loopView,layoutParams1);
        rl_dialog_shi.addView(loopView1, layoutParams2);

        // 监听loopView当前选中的位置
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.d("debug", "Item " + index);
                istian = tian.get(index).toString();
                // Any day other than today uses the full 01 to 23 hour list, which has no
                // immediate entry, so the minute wheel is always attached.
                if (!istian.equals("今天")){
                    loopView1.setItems(minghoutian);
                    isTime = true;
                    isshi = minghoutian.get(Math.min(item, minghoutian.size() - 1)).toString();
                    if (!isTope) {
                        rl_dialog_fen.addView(loopView2, layoutParams3);
                        isTope = true;
                    }
                }else {
                    loopView1.setItems(xiaoshi);
                    isTime = false;
                    // Math.min clamps the remembered index to the shorter list. For example, at
                    // 20:xx today's list is immediate plus 21 to 23 (four entries), so a
                    // remembered index 10 becomes 3, giving 23点.
                    isshi = xiaoshi.get(Math.min(item, xiaoshi.size() - 1)).toString();
                    if (isshi.equals("立即取件")) {
                        rl_dialog_fen.removeAllViews();
                        isTope = false;
                    }
                }
            }
        });
        loopView1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.d("debug","Item " + index);
                // The same index means a different hour in each list, so isTime picks the list
                // that is currently shown.
                if (isTime){
                    isshi = minghoutian.get(index).toString();
                }else {
                    isshi = xiaoshi.get(index).toString();}
                if (isshi.equals("立即取件")){
                    rl_dialog_fen.removeAllViews();
                    isTope = false;
                }else {
                    if (!isTope) {
                        rl_dialog_fen.addView(loopView2, layoutParams3);
                        isTope = true;
                    }
                }
                item = index;
            }
        });

        loopView2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.d("debug","Item " + index);
                // Stores the minute as text, one of 0, 10, 20, 30, 40 or 50.
                isfen = fenzhong.get(index).toString();
            }
        });

        OnClickListener();
    }
    private void init(){
        tv_dialog_songhuo_qx = (TextView)findViewById(R.id.tv_dialog_songhuo_qx);
        tv_dialog_songhuo_qd = (TextView)findViewById(R.id.tv_dialog_songhuo_qd);
        rl_dialog_tian = (RelativeLayout)findViewById(R.id.rl_dialog_tian);
        rl_dialog_shi = (RelativeLayout)findViewById(R.id.rl_dialog_shi);
        rl_dialog_fen = (RelativeLayout)findViewById(R.id.rl_dialog_fen);

        layoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);

        layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
    }
    private void OnClickListener(){
        tv_dialog_songhuo_qx.setOnClickListener(new myOnClickListener());
        tv_dialog_songhuo_qd.setOnClickListener(new myOnClickListener());
    }
    private void list(){
        tian = new ArrayList<String>();
        xiaoshi = new ArrayList<String>();
        fenzhong = new ArrayList<String>();
        minghoutian = new ArrayList<String>();
        tian.add("今天");
        tian.add("明天");
        tian.add("后天");
        xiaoshi.add("立即取件");
        // Format H gives the hour 0 to 23 without padding, so it parses directly as an int.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("H");
        String date = sDateFormat.format(new java.util.Date());
        int hh = Integer.parseInt(date);
        // Today offers only hours after the current one. At 14:xx that is immediate, then 15点 to
        // 23点; at 23:xx only immediate remains.
        for (int i=hh + 1;i <24;i++){
            if (i <=9) {
                xiaoshi.add("  0" + i + "点");
            }else {
                xiaoshi.add("  " +i + "点");
            }
        }
        for (int i=1;i <24;i++){
            if (i <=9) {
                minghoutian.add("  0" + i + "点");
            }else {
                minghoutian.add("  " +i + "点");
            }
        }
        // Minutes run from 0 to 50 in steps of ten, six entries in total.
        for (int i=0;i <=50;i = i+10){
            fenzhong.add(i+"");
        }

    }

    class myOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // 取消按钮处理。
                case R.id.tv_dialog_songhuo_qx:
                    finish();
                    break;
                // 确定按钮处理。
                case R.id.tv_dialog_songhuo_qd:
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd");
                    // Today comes out zero-padded, e.g. 04-05, whereas the two helpers below give
                    // an unpadded month, e.g. 4-06.
                    String date = sDateFormat.format(new java.util.Date());
                   if (istian.equals("今天")){
                       istian = date;
                   }else if (istian.equals("明天")){
                       istian = getTomoData();
                   }else {
                       istian = getTheDayData();
                   }

                    // The launching intent is reused to carry the result back, and the caller
                    // reads the three strings with result code 123.
                    Intent intent =getIntent();
                    Bundle bundle=new Bundle();
                    bundle.putString("istian",istian.toString());
                    bundle.putString("isshi",isshi.toString());
                    bundle.putString("isfen",isfen.toString());
                    intent.putExtras(bundle);
                    System.out.println("天"+istian);
                    setResult(123,intent);
                    finish();
                    break;
            }
        }
    }
    /**
     * Builds tomorrow as month-day with an unpadded month and a day padded below 10. Day 30 in a
     * 31-day month gives 31 (1-30 becomes 1-31), and day 30 in a 30-day month moves to the 1st
     * (4-30 becomes 5-01). Any other last day of a month also moves to the 1st (2-28 in a non-leap
     * year becomes 3-01). The year is advanced at December's end but is not part of the returned
     * string.
     */
    private String getTomoData() {
        String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
        String[] months_little = { "4", "6", "9", "11" };

        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        int year = 0, month = 0, day = 0;
        String data = "";
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);

        // 判断大小月,用来确定"日"的数据
        if (day == 30) {
            if (list_big.contains(String.valueOf(month))) {
                if (day < 31) {
                    day = 31;
                }
            }
            if (list_little.contains(String.valueOf(month))) {
                day = 1;
                // 确定"月"的数据
                if (month == 12) {
                    month = 1;
                    year++;
                } else {
                    month++;
                }
            }
        } else if (day == calendar.getActualMaximum(Calendar.DATE)) {
            day = 1;
            if (month == 12) {
                month = 1;
                year++;
            } else {
                month++;
            }
        } else {
            day++;
        }

        if (day < 10) {
            data = month + "-" + "0"+day;
        } else {
            data = month + "-" + (day);
        }
        return data;
    }

    /**
     * Builds the day after tomorrow in the same month-day form. Day 30 in a 31-day month gives the
     * 1st of the next month (1-30 becomes 2-01), day 30 in a 30-day month gives the 2nd (4-30
     * becomes 5-02), and day 31 also gives the 2nd (1-31 becomes 2-02).
     */
    private String getTheDayData() {
        String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
        String[] months_little = { "4", "6", "9", "11" };

        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        int year = 0, month = 0, day = 0;
        String data = "";
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);

        // 判断大小月,用来确定"日"的数据
        if (day == 30) {
            if (list_big.contains(String.valueOf(month))) {
                day = 1;
                // 确定"月"的数据
                if (month == 12) {
                    month = 1;
                    year++;
                } else {
                    month++;
                }
            } else if (list_little.contains(String.valueOf(month))) {
                day = 2;
                // 确定"月"的数据
                if (month == 12) {
                    month = 1;
                    year++;
                } else {
                    month++;
                }
            }
        } else if (day == 31) {
            day = 2;
            if (month == 12) {
                month = 1;
                year++;
            } else {
                month++;
            }
        } else if (day + 2 > calendar.getActualMaximum(Calendar.DATE)) {
            day = day + 2 - calendar.getActualMaximum(Calendar.DATE);
            month++;
        } else {
            day = day+2;
        }

        if (day < 10) {
            data = month + "-" + "0"+day;
        } else {
            data = month + "-" + (day);
        }
        return data;
    }

}

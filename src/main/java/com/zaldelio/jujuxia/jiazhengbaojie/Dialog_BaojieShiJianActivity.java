/*
 * Shows a bottom-anchored, full-width picker for a service time built from three wheels: day
 * (今天/明天/后天), hour and minute. The day wheel's listener swaps the hour wheel between a today list
 * and a list of hours 1 to 23 for later days. The today list starts with "尽快上门" and then holds
 * only the hours after the current one. The listeners attach the minute wheel when a concrete hour
 * or a later day is chosen, and remove it for "尽快上门". Selections live in shared string fields;
 * confirming turns the day label into a month-day string and returns the three values as extras
 * with result code 122.
 */
package com.zaldelio.jujuxia.jiazhengbaojie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.shansongkuaidi.LoopView;
import com.zaldelio.jujuxia.shansongkuaidi.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class Dialog_BaojieShiJianActivity extends Activity {
	
	private TextView tv_dialog_songhuo_qx, tv_dialog_songhuo_qd;//确定、取消
	private RelativeLayout rl_dialog_tian, rl_dialog_shi, rl_dialog_fen;
	private RelativeLayout.LayoutParams layoutParams1, layoutParams2, layoutParams3;
	private List<String> tian,xiaoshi,fenzhong, minghoutian;
	/**
	 * These defaults equal index 0 of the day, today-hour and minute lists, so confirming without
	 * touching any wheel returns the wheels' initial positions.
	 */
	private String istian = "今天", isshi = "尽快上门", isfen = "0";
	/**
	 * isTope records whether loopView2 is currently attached to rl_dialog_fen, so it is never
	 * added twice; Android throws if a view that already has a parent is added again. isTime is
	 * true while the hour wheel holds minghoutian instead of xiaoshi.
	 */
	private boolean isTope = false, isTime = false;
	private int item = 0;//小时列表上次选中的位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog_kd);
		Window mWindow = getWindow();
		mWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;   
		// Bottom gravity plus MATCH_PARENT width makes the activity sit like a full-width bottom
		// sheet.
		mWindow.setAttributes(layoutParams		
		);
		
		init();
		// The lists must exist before the wheels below receive them.
		list();
		final LoopView loopView = new LoopView(this),
				loopView1 = new LoopView(this),
				loopView2 = new LoopView(this);
		loopView.setNotLoop();loopView1.setNotLoop();loopView2.setNotLoop();
		loopView.setItems(tian);
		loopView1.setItems(xiaoshi);
		loopView2.setItems(fenzhong);
		loopView.setInitPosition(0);
		loopView1.setInitPosition(0);
		loopView2.setInitPosition(0);
		loopView.setTextSize(20);
		loopView1.setTextSize(20);
		loopView2.setTextSize(20);
		rl_dialog_tian.addView(loopView,layoutParams1);
		// The minute wheel is not attached here; the initial hour is "尽快上门", so it only appears
		// once a listener adds it.
		rl_dialog_shi.addView(loopView1,layoutParams2);
		/** 选中后的监听 */
		loopView.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				Log.d("debug", "Item "+index);
				istian = tian.get(index).toString();
				if(istian.equals("今天")){
					loopView1.setItems(xiaoshi);
					isTime = false;
					// The remembered hour index is clamped because the today list can be shorter.
					// Example: item 15 ("  16点" in minghoutian) at 20 o'clock, where xiaoshi holds
					// "尽快上门" plus 21, 22 and 23 (size 4), gives min(15, 3) = 3, which is "  23点".
					isshi = xiaoshi.get(Math.min(item, xiaoshi.size() - 1)).toString();
					if(isshi.equals("尽快上门")){
						rl_dialog_fen.removeAllViews();
						isTope = false;
					}
				}else{
					loopView1.setItems(minghoutian);
					isTime = true;
					isshi = minghoutian.get(Math.min(item, minghoutian.size() - 1)).toString();
					// minghoutian has no "尽快上门" entry, so a later day always has a concrete hour
					// and needs the minute wheel.
					if(isTope == false){
						rl_dialog_fen.addView(loopView2,layoutParams3);
						isTope = true;
					}
				}
			}
		});
		/** 选中后的监听 */
		loopView1.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				Log.d("debug", "Item "+index);
				// The index only means something against the list the wheel currently shows, which
				// isTime tracks.
				if(isTime){
					isshi = minghoutian.get(index).toString();
				}else{
					isshi = xiaoshi.get(index).toString();
				}
				if(isshi.equals("尽快上门")){
					rl_dialog_fen.removeAllViews();
					isTope = false;
				}else{
					if(isTope == false){
						rl_dialog_fen.addView(loopView2,layoutParams3);
						isTope = true;
					}
				}
				// Saved so a later day switch can try to keep the same hour position.
				item = index;
			}
		});
		/** 选中后的监听 */
		loopView2.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				Log.d("debug", "Item "+index);
				isfen = fenzhong.get(index).toString();
			}
		});
		OnClickListener();
	}

	private void init() {
		tv_dialog_songhuo_qx = (TextView) findViewById(R.id.tv_dialog_songhuo_qx);
		tv_dialog_songhuo_qd = (TextView) findViewById(R.id.tv_dialog_songhuo_qd);
		rl_dialog_tian = (RelativeLayout) findViewById(R.id.rl_dialog_tian);
		rl_dialog_shi = (RelativeLayout) findViewById(R.id.rl_dialog_shi);
		rl_dialog_fen = (RelativeLayout) findViewById(R.id.rl_dialog_fen);
		layoutParams1 =  new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams2 =  new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams3 =  new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
	}

	/**
	 * Both buttons share one listener class, which tells them apart by view id.
	 */
	private void OnClickListener() {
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
		xiaoshi.add("尽快上门");
		// Pattern "H" yields the hour 0 to 23 without padding. At 14:xx, hh is 14 and the loop
		// adds 15 through 23; at 23:xx nothing is added and only "尽快上门" remains.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("H");      //当前小时
        String date = sDateFormat.format(new java.util.Date());     
        int hh = Integer.parseInt(date);
		for(int i=hh+1;i<24;i++){
			if(i<=9){
				// Hours up to 9 get a leading zero, so 7 becomes "  07点", with the same two
				// leading spaces as the wider hours.
				xiaoshi.add("  0"+i+"点");
			}else{
				xiaoshi.add("  "+i+"点");
			}
		}
		for(int i=1;i<24;i++){
			if(i<=9){
				minghoutian.add("  0"+i+"点");
			}else{
				minghoutian.add("  "+i+"点");
			}
		}
		// Produces the six minute steps "0", "10", "20", "30", "40" and "50".
		for(int i=0;i<=50;i+=10){
			fenzhong.add(i+"");
		}
	}
	
	/**
	 * 
	 * 显示明天的日期
	 */
	private String getTomoData() {

		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" }; // 大月份的月份
		String[] months_little = { "4", "6", "9", "11" }; // 小月份的月份

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 获取系统时间
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

		// 开始处理日期
		if (currentDay == 30) {
			// 判断大小月
			if (list_big.contains(String.valueOf(currentMonth))) {
				currentDay = 31;
			}

			if (list_little.contains(String.valueOf(currentMonth))) {
				currentDay = 1;
				if (currentMonth == 12) {
					// 年份要加一
					currentYear++;
					currentMonth = 1;
				} else {
					currentMonth++;
				}
			}
		} else if (currentDay == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			// 月份要加一
			currentDay = 1;
			if (currentMonth == 12) {
				// 年份要加一
				currentYear++;
				currentMonth = 1;
			} else {
				currentMonth++;
			}
		} else {
			currentDay++;
		}
		String tomoday;
		if(currentDay < 10){
			tomoday = currentMonth + "-" + "0" + currentDay;
		}else{
			tomoday = currentMonth + "-" + currentDay;
		}
		return tomoday;
	}
	
	/**
	 * 后天的日期，月与日，如：11-11
	 */
	private String getTheDayData() {
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" }; // 大月份的月份
		String[] months_little = { "4", "6", "9", "11" }; // 小月份的月份

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 获取系统时间
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

		// 开始处理日期
		if (currentDay == 30) {
			// 判断大小月
			if (list_big.contains(String.valueOf(currentMonth))) {
				currentDay = 1;
				if (currentMonth == 12) {
					// 年份要加一
					currentYear++;
					currentMonth = 1;
				} else {
					currentMonth++;
				}
			} else if (list_little.contains(String.valueOf(currentMonth))) {
				currentDay = 2;
				if (currentMonth == 12) {
					// 年份要加一
					currentYear++;
					currentMonth = 1;
				} else {
					currentMonth++;
				}
		
			}
		} else if (currentDay == 31) {
			// 月份要加一
			currentDay = 2;
			if (currentMonth == 12) {
				// 年份要加一
				currentYear++;
				currentMonth = 1;;
			} else {
				currentMonth++;
			}
		} else if (currentDay + 2 > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			currentDay = currentDay + 2 - calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			currentMonth++;
		} else {
			currentDay += 2;
		}
		String tomoday;
		if(currentDay < 10){
			tomoday = currentMonth + "-" + "0" + currentDay;
		}else{
			tomoday = currentMonth + "-" + currentDay;
		}
		return tomoday;
	}

	class myOnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_dialog_songhuo_qd://确定
				// Unlike the helper methods, "MM-dd" pads the month too, so today looks like
				// "03-05".
				SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd");      //当天的月与日
		        String date = sDateFormat.format(new java.util.Date());  
		        // istian is overwritten with the computed date, so the label check only works once
		        // before the activity finishes.
		        if(istian.equals("今天")){
		        	istian = date;
		        }else if(istian.equals("明天")){
		        	istian = getTomoData();
		        }else{
		        	istian = getTheDayData();
		        }
				// The extras are placed on the intent that started this activity, and that intent
				// is handed back as the result data under code 122.
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("istian", istian.toString());
				bundle.putString("isshi", isshi.toString());
				bundle.putString("isfen", isfen.toString());
				intent.putExtras(bundle);
				System.out.println("天"+istian);
				setResult(122,intent);
				finish();
				break;
			case R.id.tv_dialog_songhuo_qx://取消
				finish();
				break;
			}
		}
	}
}

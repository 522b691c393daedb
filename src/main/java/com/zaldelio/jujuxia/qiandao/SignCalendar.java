/*
 * Custom vertical layout that draws one month as a weekday header row plus six rows of seven day
 * cells. It rebuilds every child view whenever the month, the marks or the per-day backgrounds
 * change. A horizontal fling of at least 50 px moves one month and notifies the listener, while
 * showCalendar changes the month without notifying. Dates are matched as yyyy-MM-dd strings; marks
 * take precedence over per-day backgrounds, and today's number is drawn in red.
 */
package com.zaldelio.jujuxia.qiandao;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到日历：一个月一页，左右滑动换月，已签到的日子打上标记
 */
public class SignCalendar extends LinearLayout {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private int calendarYear, calendarMonth;// 当前显示的年月，月份从1开始
	/**
	 * Captured once at construction; both the initial month and the red today cell come from it.
	 */
	private Date thisday = new Date();
	/**
	 * Keys passed to addMarks and setCalendarDayBgColor must use this exact zero-padded form, or
	 * build will never match them.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	// 日期 -> 标记背景
	private Map<String, Integer> marks = new HashMap<String, Integer>();
	// 日期 -> 指定背景
	private Map<String, Integer> dayBgs = new HashMap<String, Integer>();
	private OnCalendarDateChangedListener onCalendarDateChangedListener;
	private GestureDetector gestureDetector;

	public SignCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		Calendar c = Calendar.getInstance();
		c.setTime(thisday);
		calendarYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 stores months as 1 to 12.
		calendarMonth = c.get(Calendar.MONTH) + 1;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down keeps the rest of the gesture coming, so onFling can
				// fire.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// e1 may be null; horizontal travel under 50 px is not treated as a month change,
				// whatever the velocity.
				if (e1 == null || Math.abs(e2.getX() - e1.getX()) < 50) {
					return false;
				}
				// 左滑下个月，右滑上个月
				changeMonth(e2.getX() < e1.getX() ? 1 : -1);
				return true;
			}
		});
		build();
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	public Date getThisday() {
		return thisday;
	}

	/**
	 * Takes a 1-based month and rebuilds; unlike a fling, it does not call the listener.
	 */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		build();
	}

	public void setCalendarDayBgColor(String date, int bgRes) {
		// Each call rebuilds the whole grid; addMarks handles a whole list with a single rebuild.
		dayBgs.put(date, bgRes);
		build();
	}

	/** 给日期（yyyy-MM-dd）打标记，id 为 0 时用默认标记 */
	public void addMarks(List<String> dates, int id) {
		for (String date : dates) {
			// A later call for the same date replaces that date's mark.
			marks.put(date, id == 0 ? R.drawable.calendar_bg_tag : id);
		}
		build();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Sees every event, including those headed for child views, while still returning the
		// default intercept result.
		gestureDetector.onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private void changeMonth(int n) {
		Calendar c = Calendar.getInstance();
		// Example: from month 12, set(year, 11, 1) and then adding 1 gives January of the next
		// year, stored as month 1.
		c.set(calendarYear, calendarMonth - 1, 1);
		c.add(Calendar.MONTH, n);
		showCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		if (onCalendarDateChangedListener != null) {
			// The listener gets the new year and 1-based month after the grid has been rebuilt.
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	// 画出当前年月：一行星期，六行日期
	private void build() {
		// All rows are removed first, so each build replaces the grid instead of adding to it.
		removeAllViews();
		LinearLayout row = newRow();
		for (String w : WEEK) {
			row.addView(newCell(w, Color.GRAY, 0));
		}
		Calendar c = Calendar.getInstance();
		c.set(calendarYear, calendarMonth - 1, 1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so first is the number of blank cells before day
		// 1, matching the Sunday-first header.
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		String today = format.format(thisday);
		// 42 cells, or six weeks, fit any month: a 31-day month starting on Saturday uses 6 + 31 =
		// 37 cells.
		for (int i = 0; i < 42; i++) {
			if (i % 7 == 0) {
				row = newRow();
			}
			// Example: with first = 3, cell 3 is day 1 and cells 0 to 2 stay blank; cells past
			// days are blank too.
			int day = i - first + 1;
			if (day < 1 || day > days) {
				row.addView(newCell("", Color.BLACK, 0));
				continue;
			}
			// The same calendar is moved to each day so its date string can be checked against
			// both maps.
			c.set(Calendar.DAY_OF_MONTH, day);
			String date = format.format(c.getTime());
			int bg = 0;
			// When a date has both a mark and a background, the mark wins.
			if (marks.containsKey(date)) {
				bg = marks.get(date);
			} else if (dayBgs.containsKey(date)) {
				bg = dayBgs.get(date);
			}
			row.addView(newCell(String.valueOf(day), date.equals(today) ? Color.RED : Color.BLACK, bg));
		}
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(getContext());
		// Each row is added at full width and 40 dp tall, for example 120 px at density 3.0.
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (40 * getResources().getDisplayMetrics().density)));
		return row;
	}

	private TextView newCell(String text, int color, int bg) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		// A bg of 0 keeps the default background; any other value is used as a drawable resource
		// id.
		if (bg != 0) {
			tv.setBackgroundResource(bg);
		}
		// Zero width with weight 1 splits each row into equal columns.
		tv.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return tv;
	}
}

/*
 * Parses a "yyyy-MM-dd HH:mm" string and picks a shorter display form based on how its calendar
 * day compares with the device's current day.
 */
package com.zaldelio.jujuxia.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 把 "yyyy-MM-dd HH:mm" 时间显示成易读的文字：今天只显示时分，昨天显示"昨天"，
 * 今年显示月日，更早显示年月日；showTime 为 true 时非今天的也带上时分。
 */
public class DateTools {

	public static String formatDate(String time, boolean showTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		try {
			date = format.parse(time);
		} catch (ParseException e) {
			// Text that does not match the pattern is shown unchanged instead of failing.
			return time;
		}
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String hm = new SimpleDateFormat("HH:mm").format(date);
		String day;
		if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			// Days are compared only within the same calendar year. A date in an earlier year
			// always takes the full-date branch, and a future date this year gives a negative diff
			// and shows as MM-dd.
			int diff = now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
			if (diff == 0) {
				return hm;
			}
			day = diff == 1 ? "昨天" : new SimpleDateFormat("MM-dd").format(date);
		} else {
			day = new SimpleDateFormat("yyyy-MM-dd").format(date);
		}
		return showTime ? day + " " + hm : day;
	}
}

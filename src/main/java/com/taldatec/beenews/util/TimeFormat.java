/*
 * Turns timestamps into display strings and throttles repeated clicks. formatRelativeTime takes
 * milliseconds and uses string resources for recent times. The other formatters take epoch seconds
 * as a decimal string and multiply by 1000 before formatting in the default time zone and locale.
 * The only shared state is the time of the last accepted click.
 */
package com.taldatec.beenews.util;

import android.app.Activity;
import android.text.TextUtils;

import com.taldatec.beenews.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormat {
	// 上一次点击时间
	private static long lastClickTime;

	/**
	 * 判断是否在500毫秒内重复点击
	 */
	public synchronized static boolean checkFastClick() {
		// Measures from the last accepted click, not the last attempt: with clicks at 0, 300 and
		// 600 ms, the second is rejected and the third accepted, because 600 is not under 500.
		long time = System.currentTimeMillis();
		long deltaValue = time - lastClickTime;
		if (deltaValue < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static String formatRelativeTime(Long timestamp, Activity activity) {
		long distance = System.currentTimeMillis() - (long) timestamp;
		// A zero or future distance falls through to the absolute "MM-dd HH:mm" format.
		if (distance <= 0) {

		} else if (distance < 60 * 1000) {
			return activity.getResources().getString(R.string.Utils_text_justNow);
		} else if (distance < 60 * 1000 * 60) {
			// Integer division truncates, so 150000 ms gives 2 minutes and 90 minutes gives 1 hour
			// in the next branch.
			long minutes = distance / 1000 / 60;
			return String.format(activity.getResources().getString(R.string.Utils_text_minutes), minutes);
		} else if (distance < 60 * 1000 * 60 * 24) {
			long hours = distance / 1000 / 60 / 60;
			return String.format(activity.getResources().getString(R.string.Utils_text_hours), hours);
		} else if (distance < 60 * 1000 * 60 * 24 * 12) {
			long days = distance / 1000 / 60 / 60 / 24;
			if (days == 1) {
				return activity.getResources().getString(R.string.Utils_text_yesterday);
			}
		}
		
		String tStr = "" + timestamp;
		String date = "";
		if (!TextUtils.isEmpty(tStr) && !"null".equals(tStr)) {
			 SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		     long lcc_time = timestamp;
		     date = formatter.format(new Date(lcc_time));
		}
		return date;
	}
	
	public static String formatMinute(String currentDate){
		String date = "";
		// Empty input and the literal "null" give an empty string; any other text must parse as a
		// long, or Long.valueOf throws.
		if (!TextUtils.isEmpty(currentDate) && !"null".equals(currentDate)) {
			 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		     long lcc_time = Long.valueOf(currentDate);
		     date = formatter.format(new Date(lcc_time*1000));
		}
		return date;
	};
	
	public static String getCurrentTimestamp() {
		long time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		// Dropping the last three digits of the 13-digit millisecond count leaves whole epoch
		// seconds.
		return String.valueOf(new Date(time).getTime()).substring(0, 10);
	}
	
	public static String formatDateTimeSeconds(String currentDate){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    // There is no guard here, so empty or non-numeric input throws NumberFormatException to
	    // the caller.
	    long lcc_time = Long.valueOf(currentDate);
	    return formatter.format(new Date(lcc_time*1000));
	}
	
	public static String formatDotDate(String currentDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
	    long lcc_time = Long.valueOf(currentDate);
	    return formatter.format(new Date(lcc_time*1000));
	}
	
	public static String formatDate(String currentDate){
		String date = "";
		if (!TextUtils.isEmpty(currentDate) && !"null".equals(currentDate)) {
			 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		     long lcc_time = Long.valueOf(currentDate);
		     date = formatter.format(new Date(lcc_time*1000));
		}
		return date;
	};
	
	public static String formatYear(String currentDate){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
	    long lcc_time = Long.valueOf(currentDate);
	    return formatter.format(new Date(lcc_time*1000));
	}
	
	public static String formatMonthDay(String currentDate){
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
	    long lcc_time = Long.valueOf(currentDate);
	    return formatter.format(new Date(lcc_time*1000));
	}
	
	public static String formatHourMinute(String currentDate){
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
	    long lcc_time = Long.valueOf(currentDate);
	    return formatter.format(new Date(lcc_time*1000));
	}
	
	public static String formatTime(String currentDate){
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
	    long lcc_time = Long.valueOf(currentDate);
	    return formatter.format(new Date(lcc_time*1000));
	}
	
	public static String formatMonthDayTime(String currentDate){
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
	    long lcc_time = Long.valueOf(currentDate);
	    return formatter.format(new Date(lcc_time*1000));
	}
	
	public static String formatWeekDate(String currentDate){
		// EEEE prints the full weekday name in the default locale, after two spaces.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd  EEEE");
    	long lcc_time = Long.valueOf(currentDate);
        return formatter.format(new Date(lcc_time*1000));
	}
	
	
}

package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Every pattern uses Locale.ENGLISH so digits format the same on every device. Parsing and
 * formatting both use the device's default time zone.
 */
public class DateUtil {
	
	public static String currentDateTime() {
		Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return sdf.format(now);
	}
	
	/**
	 * Counts calendar days: 36 hours apart gives 1, and an earlier end gives a negative count. The
	 * span is rounded, so a 23- or 25-hour daylight-saving day counts as one. parse ignores any
	 * trailing text after the date, such as a time.
	 */
	public static int daysBetween(String beginDate, String endDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		Date tmpDate;
		long begin;
		long end;
		try {
			tmpDate = sdf.parse(beginDate);
			begin = tmpDate.getTime();
			
			tmpDate = sdf.parse(endDate);
			end = tmpDate.getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		long interval = end-begin;
		return (int)Math.round(interval/(24*60*60*1000.0));
	}
	
	/**
	 * @param startDateTime "yyyy-MM-dd HH:mm:ss"
	 * @param endDateTime "yyyy-MM-dd HH:mm:ss"
	 */
	public static int minutesBetween(String startDateTime, String endDateTime) {
		// Seconds are truncated, so 10:00:59 to 10:01:00 is 1 second apart and gives 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		Date tmpDate;
		long begin;
		long end;
		try {
			tmpDate = sdf.parse(startDateTime);
			begin = tmpDate.getTime();
			
			tmpDate = sdf.parse(endDateTime);
			end = tmpDate.getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		
		long interval = end - begin;

		return (int)(interval/(60*1000));
	}
	
	
	/**
	 * 
	 * @param startDateTime "yyyy-MM-dd HH:mm:ss"
	 * @param endDateTime "yyyy-MM-dd HH:mm:ss"
	 */
	public static long randomTimeBetween(String startDateTime, String endDateTime) {
		// The end should be later than the start. The span is a long, so ranges over about 24.8
		// days (Integer.MAX_VALUE milliseconds) work too.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		Date tmpDate;
		long begin;
		long end = 0;
		long rndTime = 0;
		try {
			tmpDate = sdf.parse(startDateTime);
			begin = tmpDate.getTime();
			
			tmpDate = sdf.parse(endDateTime);
			end = tmpDate.getTime();
			
			long interval = end - begin;
			
			Random rnd = new Random();
			interval = (long)(rnd.nextDouble() * interval);
			rndTime = begin + interval;
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		
		
		return rndTime;
	}
	
	
	/**
	 * 
	 * @param dateTime in format of "yyyy-MM-dd HH:mm:ss"
	 * @return date-only in format of "yyyy-MM-dd"
	 */
	public static String toDateOnly(String dateTime) {
		// Reformatting the parsed value drops the time part. Unparsable input throws
		// IllegalArgumentException.
		SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		SimpleDateFormat sdfDateOnly = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		try {
			Date date = sdfDateTime.parse(dateTime);
			return sdfDateOnly.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
	}
	
	
	/**
	 * Uses the full date-time pattern, so both inputs need a time part. Whole days are truncated:
	 * 47 hours gives 1.
	 */
	public static int daysBetweenLogged(String firstDate, String secondDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

		try {
			Date date1 = formatter.parse(firstDate);

			Date date2 = formatter.parse(secondDate);

			long diff = date2.getTime() - date1.getTime();
			return (int)(diff/(24*60*60*1000));
			
		} catch (ParseException e) {
			LogUtil.logWarning("DateUtil", "calculateDayDifference error : " + e.getLocalizedMessage());
		}
		
		// Unparsable dates count as a one-day difference.
		return 1;
	}

	
	public static String formatTimestamp(long timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);  
		Date resultDate = new Date(timestamp);
		return formatter.format(resultDate);
	}
	
	
	/**
	 * The result uses the same pattern as the input. Calendar carries overflow into month and
	 * year, so adding 1 to a month's last day gives the next month's first. Negative days
	 * subtract.
	 */
	public static String addDaysToDate(String dateOrDateTime, boolean hasTime, int days) {
		String format = "yyyy-MM-dd";
		if (hasTime) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
		
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(dateOrDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
		
		cal.add(Calendar.DATE, days);
		return sdf.format(cal.getTime());
	}
	
	
	/**
	 * Works like addDaysToDate but in minutes: adding 90 to 23:00:00 gives 00:30:00 on the next
	 * day.
	 */
	public static String addMinutesToDateTime(String dateTime, int minutes) {
		String format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
		
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(dateTime));
		} catch (ParseException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
		
		cal.add(Calendar.MINUTE, minutes);
		return sdf.format(cal.getTime());
	}
	
}

/*
 * Reads a device time offset from system settings and turns timestamps into short display strings.
 * formatDate builds a DateUtil only to capture today's year, month and day. Times from today
 * onward go through DateUtils.formatDateTime, and earlier times become a day/month or month/day
 * string chosen by the date_format setting.
 */
package com.samsung.android.snote.model.provider.util;

import android.content.Context;
import android.provider.Settings;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateUtil {

	private int year = 0;
	private int month = 0;
	private int day = 0;
	private static long timeDifference = -1;

	public DateUtil() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Returns the current time minus the TIME_DIFFERENCE setting and stores that offset in the
	 * static field; a missing setting counts as zero. Example: now 10000 ms with setting 2500
	 * gives 7500.
	 */
	public static long getTimeDifference(Context context) {
		Long actualCurrentTime = System.currentTimeMillis();

		try {
			timeDifference = Settings.System.getLong(context.getContentResolver(), "TIME_DIFFERENCE");
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			timeDifference = 0;
		}

		Long adjustedCurrentTime = actualCurrentTime - timeDifference;
		return	adjustedCurrentTime;
	}

	public static String formatDate(Context context, long date) {
		String strDate = Settings.System.getString(context.getContentResolver(), "date_format");
		String format;
		DateUtil now = new DateUtil();
		
		// Only the exact value dd-MM-yyyy gives day-first; any other value, including null when
		// the setting is absent, gives month-first.
		if ("dd-MM-yyyy".equals(strDate)) {
			format = "dd/MM";
		} else {
			format = "MM/dd";
		}

		SimpleDateFormat sdf = new SimpleDateFormat(format);
		final Calendar calendar = Calendar.getInstance();
		// The five-argument set leaves seconds and milliseconds at the current clock's values, so
		// the threshold is today's 00:00 plus those seconds.
		calendar.set(now.year, now.month, now.day, 0, 0);

		String teStr = null;
		if (date >= calendar.getTimeInMillis()) {
			teStr = DateUtils.formatDateTime(context, date, 257);
		} else {
			teStr = sdf.format(date);
		}

		return teStr;
	}

}

/*
 * Splits a millisecond duration into whole days, hours, minutes and seconds by dividing and
 * subtracting in turn, then formats it as an optional day count followed by zero-padded hours,
 * minutes and seconds.
 */
package com.solvitra.pikura.util;

import android.text.format.DateUtils;

/**
 * Formats a duration in milliseconds such as 435612000 as "5d 01:00:12"
 * 
 */
public class DateUtil {

	public static String beautifyDate(long expiredDate) {
		int days = 0;
		int hours = 0;
		int minutes = 0;
		int seconds = 0;
		String dayValue = "";
		String temp = "";
		if (expiredDate >= DateUtils.DAY_IN_MILLIS) {
			days = (int) (expiredDate / DateUtils.DAY_IN_MILLIS);
			temp += days;
			dayValue = temp + "d";
		}

		// milliseconds after removing 1 day if days are present
		expiredDate = expiredDate - (days * DateUtils.DAY_IN_MILLIS);

		if (expiredDate >= DateUtils.HOUR_IN_MILLIS) {
			hours = (int) (expiredDate / DateUtils.HOUR_IN_MILLIS);

		}

		expiredDate = expiredDate - (hours * DateUtils.HOUR_IN_MILLIS);
		if (expiredDate >= DateUtils.MINUTE_IN_MILLIS) {
			minutes = (int) (expiredDate / DateUtils.MINUTE_IN_MILLIS);

		}
		expiredDate = expiredDate - (minutes * DateUtils.MINUTE_IN_MILLIS);

		if (expiredDate >= DateUtils.SECOND_IN_MILLIS) {
			seconds = (int) (expiredDate / DateUtils.SECOND_IN_MILLIS);

		}

		// Leftover milliseconds under one second are dropped, and zero or negative input gives
		// 00:00:00.
		temp = dayValue + " " + String.format("%02d", hours) + ":"
				+ String.format("%02d", minutes) + ":"
				+ String.format("%02d", seconds);
		// Trimming removes the leading space when there are no days, so 3723000 ms gives 01:02:03.
		temp = temp.trim();
		return temp;
	}
}

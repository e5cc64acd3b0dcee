package com.solvitra.pikura.util;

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
		// 86400000 is millisecond value for 1 day
		String dayValue = "";
		String temp = "";
		if (expiredDate >= 86400000) {
			days = (int) (expiredDate / 86400000);
			temp += days;
			dayValue = temp + "d";
		}

		// milliseconds after removing 1 day if days are present
		expiredDate = expiredDate - (days * 86400000L);

		if (expiredDate >= 3600000) {
			hours = (int) (expiredDate / 3600000);

		}

		expiredDate = expiredDate - (hours * 3600000L);
		if (expiredDate >= 60000) {
			minutes = (int) (expiredDate / 60000);

		}
		expiredDate = expiredDate - (minutes * 60000L);

		if (expiredDate >= 1000) {
			seconds = (int) (expiredDate / 1000);

		}

		temp = dayValue + " " + String.format("%02d", hours) + ":"
				+ String.format("%02d", minutes) + ":"
				+ String.format("%02d", seconds);
		// Removes the leading space left when there is no day part.
		temp = temp.trim();
		return temp;
	}
}

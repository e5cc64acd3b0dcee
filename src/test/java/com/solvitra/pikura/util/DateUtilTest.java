/*
 * Checks DateUtil.beautifyDate's countdown text: a day part appears only when days are nonzero,
 * followed by zero-padded hours, minutes and seconds.
 */
package com.solvitra.pikura.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void countdownCarriesEachExactUnitIntoTheNextOne() {
		// 435612000 ms is 5 days (432000000) plus 1 hour (3600000) plus 12 seconds (12000).
		assertEquals("5d 01:00:12", DateUtil.beautifyDate(435612000L));
		assertEquals("1d 00:00:00", DateUtil.beautifyDate(86400000L));
		assertEquals("01:00:00", DateUtil.beautifyDate(3600000L));
		assertEquals("00:01:00", DateUtil.beautifyDate(60000L));
		assertEquals("00:00:01", DateUtil.beautifyDate(1000L));
	}
}

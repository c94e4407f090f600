/*
 * Checks the Hijri date writer and the number speller. Because writeIslamicDate takes an offset in
 * days from today, the test counts from the current date to a fixed first of Rajab so the expected
 * Hijri dates do not change with the day it runs.
 */
package com.lanmetra.daily;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;

public class HijriDateAndNumberWordsTest {

	// 1 Rajab 1448 AH in the tabular calendar (astronomical epoch, JD 1948438.5) is Julian day
	// 1 + 177 + 1447 * 354 + 531 + 1948437.5 = 2461384.5: 10 December 2026. Rajab has 30 days.
	private static final LocalDate FIRST_OF_RAJAB_1448 = LocalDate.of(2026, 12, 10);

	/**
	 * Turns an offset from 1 Rajab 1448 into an offset from today. Today's date is read on each
	 * call, so the result points at the same Hijri day whenever the test runs.
	 */
	private static String islamicDate(int daysAfterFirstOfRajab) {
		int fromToday = (int) ChronoUnit.DAYS.between(LocalDate.now(), FIRST_OF_RAJAB_1448)
				+ daysAfterFirstOfRajab;
		return DailySalatFragment.DateHijri.writeIslamicDate(fromToday);
	}

	@Test
	public void writesTheIslamicDayMonthAndYear() {
		// An offset of 7 lands on the eighth day, which is written with two digits as "08".
		assertEquals("Rajab 08, 1448 AH", islamicDate(7));
		assertEquals("Sha'ban 01, 1448 AH", islamicDate(30));
	}

	@Test
	public void spellsOneToSixtyAndNothingElse() {
		NumberToString words = new NumberToString();
		assertEquals("Seven", words.getTextFromNumber(7));
		assertEquals("Thirteen", words.getTextFromNumber(13));
		assertEquals("Forty Seven", words.getTextFromNumber(47));
		assertEquals("Thirty", words.getTextFromNumber(30));
		// Both 0 and 61 fall outside 1 to 60 and must give an empty string.
		assertEquals("", words.getTextFromNumber(0));
		assertEquals("", words.getTextFromNumber(61));
	}
}

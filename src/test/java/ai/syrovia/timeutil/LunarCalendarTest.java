/*
 * Checks that LunarCalendar maps yyyyMMdd strings between solar and lunar dates in both
 * directions, and pins a lunar date from toLunar that fromLunar does not map back.
 */
package ai.syrovia.timeutil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LunarCalendarTest {

	@Test
	void convertsSolarToLunarAndBack() {
		LunarCalendar lc = new LunarCalendar();
		assertEquals("20161013", lc.toLunar("20161112"));
		assertEquals("20161112", lc.fromLunar("20161013"));
	}

	@Test
	void aLeapMonthLeftByToLunarIsNotReadByFromLunar() {
		LunarCalendar lc = new LunarCalendar();
		assertEquals("20230211", lc.toLunar("20230401"));
		assertEquals("20230306", lc.fromLunar("20230215"));
	}
}

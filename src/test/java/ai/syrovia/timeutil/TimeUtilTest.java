/*
 * Tests the version-1 TimeUtil API against resources under data/date/. Most cases pass a Korean
 * phrase to only(), which demands one result spanning the whole phrase and flattens it to a point
 * or a start ~ end string. The other cases call DateCalculater, TimeCalculater, HolidayRule and
 * TimeEventRule directly on a DateEntity.
 */
package ai.syrovia.timeutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ai.syrovia.timeutil.rule.date.HolidayRule;
import ai.syrovia.timeutil.rule.time.TimeEventRule;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Version 1 counts from today's clock, so each expectation is worked out from today. */
class TimeUtilTest {

	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

	@BeforeAll
	static void load() {
		// Recognition needs the resources loaded first, and @BeforeAll loads them once for every
		// test in the class.
		TimeUtil.reloadResources("data/date/");
	}

	/** The one result of a sentence: its point, or its start ~ end. */
	private static String only(String sentence) {
		List<TemporalObject> objs = TimeUtil.getTemporalObject(sentence);
		// Passing the sentence as the message shows which phrase gave zero or several results.
		assertEquals(1, objs.size(), sentence);
		TemporalObject t = objs.get(0);
		// The matched text must equal the whole input, so a phrase recognized only in part fails
		// here.
		assertEquals(sentence, t.text);
		if (t.duration) {
			// Date-only results print a blank time part, as expectations such as 20170101 ~
			// 20171231 show, so whitespace is collapsed and trimmed away.
			return (t.startDate.printyyyymmdd() + " " + t.startDate.printhhddss() + " ~ " + t.endDate.printyyyymmdd()
					+ " " + t.endDate.printhhddss()).replaceAll("\\s+", " ").trim();
		}
		return (t.point.printyyyymmdd() + " " + t.point.printhhddss()).trim();
	}

	private static String ymd(LocalDate date) {
		return date.format(YMD);
	}

	@Test
	void recognizesAndCalculatesFromToday() {
		assertEquals(ymd(LocalDate.now().plusDays(1)) + " 15:00:00", only("내일 오후 3시"));
	}

	@Test
	void holidays() {
		LunarCalendar lc = new LunarCalendar();
		int year = LocalDate.now().getYear();
		// Chuseok is expected on lunar 08-15 of the current year, and with the next-modifier on
		// the same lunar date of the following year.
		assertEquals(lc.fromLunar(year + "0815"), only("추석"));
		assertEquals(lc.fromLunar((year + 1) + "0815"), only("다음 추석"));
		// The holiday period runs from lunar 08-14 to 08-16, each end converted separately.
		assertEquals(lc.fromLunar(year + "0814") + " ~ " + lc.fromLunar(year + "0816"), only("추석연휴"));
		assertEquals(year + "1225", only("크리스마스"));
		LocalDate may = LocalDate.of(year, 5, 1);
		// The expected date is the second Sunday of May this year.
		assertEquals(ymd(may.with(TemporalAdjusters.dayOfWeekInMonth(2, DayOfWeek.SUNDAY))), only("어머니날"));
	}

	@Test
	void holidayRulesByWeekOfMonth() {
		HolidayRule lastWeek = new HolidayRule("DATEPOINT(S-YYYY-05-END-SUNDAY)");
		DateEntity today = TimeCalculater.getCurrentTimeObject();
		String first = DateCalculater.calHoliday(today, lastWeek).point.printyyyymmdd();
		// A second call with the same today and rule must print the same date as the first.
		assertEquals(first, DateCalculater.calHoliday(today, lastWeek).point.printyyyymmdd());
		DateEntity nth = new DateEntity("S-YYYY-05-NTH-SUNDAY");
		// A rule string given straight to DateEntity sets weekOpt and keeps the weekday name.
		assertTrue(nth.weekOpt);
		assertEquals("SUNDAY", nth.dayOfWeek);
	}

	@Test
	void ranges() {
		LocalDate today = LocalDate.now();
		int year = today.getYear();
		assertEquals("20170101 ~ 20171231", only("2017년"));
		assertEquals(year + "1201 ~ " + year + "1231", only("연말"));
		assertEquals("20240315 ~ 20240320", only("2024.03.15부터 2024.03.20까지"));
		// The weekday range must run Monday to Friday, four days apart, and start within six days
		// of today.
		String[] week = only("주중").split(" ~ ");
		LocalDate monday = LocalDate.parse(week[0], YMD);
		assertEquals(DayOfWeek.MONDAY, monday.getDayOfWeek());
		assertEquals(ymd(monday.plusDays(4)), week[1]);
		assertTrue(Math.abs(ChronoUnit.DAYS.between(today, monday)) <= 6);
		// A Sunday ends its Monday-to-Sunday week, though Calendar counts it in the next week index.
		DateEntity sunday = new DateEntity();
		// 2026-12-13 is a Sunday.
		sunday.year = 2026;
		sunday.month = 12;
		sunday.day = 13;
		assertEquals("20261207 ~ 20261213", span(DateCalculater.wiff(sunday, 0)));
		assertEquals("20261207", DateCalculater.week(sunday, "MONDAY").point.printyyyymmdd());
		// Offset 1 gives the two weeks after this one, 12-14 to 12-27, and offset -1 the two
		// before, 11-23 to 12-06.
		assertEquals("20261214 ~ 20261227", span(DateCalculater.nextDurationWeek(sunday, 2, 1)));
		assertEquals("20261123 ~ 20261206", span(DateCalculater.nextDurationWeek(sunday, 2, -1)));
	}

	private static String span(TemporalObject t) {
		return t.startDate.printyyyymmdd() + " ~ " + t.endDate.printyyyymmdd();
	}

	@Test
	void modifiersWithUnits() {
		LocalDate today = LocalDate.now();
		assertEquals(ymd(today.plusDays(3)), only("3일 후"));
		// The range covers today minus three days through today.
		assertEquals(ymd(today.minusDays(3)) + " ~ " + ymd(today), only("최근 3일"));
		String twoHoursAgo = only("2시간 전");
		LocalDateTime expected = LocalDateTime.now().minusHours(2);
		LocalDateTime got = LocalDateTime.parse(twoHoursAgo, DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss"));
		// The library and the test each read the clock, so the two times only have to agree within
		// five seconds.
		assertTrue(Math.abs(ChronoUnit.SECONDS.between(expected, got)) < 5, twoHoursAgo);
		TemporalObject yet = TimeUtil.getTemporalObject("아직").get(0);
		// This phrase yields an open start, marked by year -1, that ends today.
		assertEquals(-1, yet.startDate.year);
		assertEquals(ymd(today), yet.endDate.printyyyymmdd());
	}

	@Test
	void timeEventsAndTimeUnits() {
		String today = ymd(LocalDate.now());
		assertEquals(today + " 00:00:00 ~ " + today + " 06:00:00", only("새벽"));
		// With no morning or afternoon marker, 3시 stays at 03:30.
		assertEquals(today + " 03:30:00", only("3시 반"));
		assertEquals(today + " 15:30:00", only("오후 3시 30분"));
		// Afternoon 12 o'clock is noon, not the next midnight.
		assertEquals(today + " 12:00:00", only("오후 12시"));
		DateEntity day = TimeCalculater.getCurrentTimeObject();
		// The end hour 28:00 runs past midnight, so the window is 22:00 to 04:00 of the next day.
		TimeEventRule overMidnight = new TimeEventRule("DURATIONTIME(22:00:00,28:00:00)");
		assertEquals(22, TimeCalculater.eventUnitHour(day, overMidnight, 10).point.hour);
		// A third argument of 10 puts the hour at 22, while 2 yields hour 2.
		assertEquals(2, TimeCalculater.eventUnitHour(day, overMidnight, 2).point.hour);
	}
}

/*
 * Turns a reference date plus a few numbers or weekday names into calendar points and ranges:
 * relative days, weeks, months and years, named weekdays, holidays, open-ended before/after spans
 * and "recent" windows. Most methods build their own lenient java.util.Calendar from
 * Calendar.getInstance(), set fields that may be out of range, and let the calendar roll them into
 * a real date, so day 0 is the last day of the previous month and month index 12 is January of the
 * next year. Each result is a TemporalObject that is either a point (duration false) or a
 * startDate/endDate range (duration true). The next* methods chain week, wiff, yiff, miff,
 * calHoliday and nextDurationMonth to pick the wanted occurrence, and the class keeps no fields,
 * so calls share no state.
 */
package ai.syrovia.timeutil;

import ai.syrovia.timeutil.rule.date.HolidayRule;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Months in DateEntity run from 1 to 12 and are shifted by one on the way into and out of
 * Calendar, whose months run from 0 to 11. A range uses -1 in year, month and day to mark an open
 * side; calAfter, calBefor, calStartPoint and calEndPoint write it, and calStartPoint and
 * calEndPoint test the year for it. Each DecimalFormat("0") format followed by Integer.parseInt
 * returns the same int, so those pairs only copy Calendar fields. Week examples here assume weeks
 * that start on Sunday, with week 1 being the week that holds the 1st, as in the US locale.
 */
public class DateCalculater {

    /**
     * Reads today's date in the JVM default time zone by formatting the current instant as
     * year-month-day without zero padding and splitting on the hyphens. A run on 5 March 2024
     * yields "2024-3-5" and the fields 2024, 3 and 5. Only year, month and day are set on the new
     * DateEntity.
     */
    public static DateEntity getCurrentDateObject() {
        DateEntity dateEntity = new DateEntity();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        Date date = new Date();
        String time = sdf.format(date);

        String[] strArr = time.split("-");
        dateEntity.year = Integer.parseInt(strArr[0]);
        dateEntity.month = Integer.parseInt(strArr[1]);
        dateEntity.day = Integer.parseInt(strArr[2]);

        return dateEntity;
    }

    /**
     * Returns, as a point, the given weekday of the Monday-to-Sunday week that holds currentDate.
     * For 2024-05-15, a Wednesday in week index 3 of May, MONDAY gives index 3's Monday, May 13,
     * and SUNDAY gives index 4's Sunday, May 19. The day must be an upper-case English day name,
     * because equals is case-sensitive and any other string leaves dayOfWeek at 0 when it is set
     * on the calendar. weekBegin, weekly, weekEnd, nthWeekOfMonth and nextDayOfWeek all build on
     * it.
     */
    public static TemporalObject week(final DateEntity currentDate, final String day) {
        final Calendar cal = Calendar.getInstance();

        cal.set(currentDate.year, currentDate.month - 1, currentDate.day);
        // Read the week index before the fields below are overwritten. Once YEAR and MONTH are set
        // again, only WEEK_OF_MONTH and DAY_OF_WEEK pick the day. A Sunday ends the Monday-based
        // week, but Calendar already counts it in the next week index, so it steps back one.
        int weekIndex = cal.get(Calendar.WEEK_OF_MONTH);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            weekIndex--;
        }
        int dayOfWeek = 0;
        if (day.equals("SUNDAY")) {
            dayOfWeek = Calendar.SUNDAY;
        } else if (day.equals("MONDAY")) {
            dayOfWeek = Calendar.MONDAY;
        } else if (day.equals("TUESDAY")) {
            dayOfWeek = Calendar.TUESDAY;
        } else if (day.equals("WEDNESDAY")) {
            dayOfWeek = Calendar.WEDNESDAY;
        } else if (day.equals("THURSDAY")) {
            dayOfWeek = Calendar.THURSDAY;
        } else if (day.equals("FRIDAY")) {
            dayOfWeek = Calendar.FRIDAY;
        } else if (day.equals("SATURDAY")) {
            dayOfWeek = Calendar.SATURDAY;
        }
        cal.set(Calendar.YEAR, currentDate.year);
        cal.set(Calendar.MONTH, currentDate.month - 1);

        // Sunday is taken from the next week index so that it lands after the Monday-to-Saturday
        // days of the same week. Without the +1, a SUNDAY request would return the day before that
        // week's Monday.
        if (dayOfWeek == Calendar.SUNDAY) {
            cal.set(Calendar.WEEK_OF_MONTH, weekIndex + 1);
        } else {
            cal.set(Calendar.WEEK_OF_MONTH, weekIndex);
        }
        // DAY_OF_WEEK is set after WEEK_OF_MONTH, so the calendar resolves the date from the
        // week-and-weekday pair rather than from the day of month given at the top. YEAR and MONTH
        // above fix the month that the index counts in. An index the month doesn't have, such as 0
        // or 6, rolls into the adjacent month.
        cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);

        final DateEntity date = new DateEntity();

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        date.year = Integer.parseInt(strYear);
        date.month = Integer.parseInt(strMonth);
        date.day = Integer.parseInt(strDay);

        final TemporalObject result = new TemporalObject();

        result.duration = false;
        result.point = date;

        return result;
    }

    /**
     * Shifts currentDate by num days and returns a point, relying on lenient day overflow. For
     * 2024-03-01 with num -1, day 0 of March is set and becomes 2024-02-29, and 2024-12-31 with
     * num 1 becomes 2025-01-01. The three fields are set one at a time on a calendar that starts
     * at the current instant, but nothing is read back until all three are set, so no in-between
     * combination is resolved.
     */
    public static TemporalObject diff(final DateEntity currentDate, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(Calendar.YEAR, currentDate.year);
        cal.set(Calendar.MONTH, currentDate.month - 1);
        cal.set(Calendar.DAY_OF_MONTH, currentDate.day + num);

        final DateEntity date = new DateEntity();

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        date.year = Integer.parseInt(strYear);
        date.month = Integer.parseInt(strMonth);
        date.day = Integer.parseInt(strDay);

        final TemporalObject result = new TemporalObject();

        result.duration = false;
        result.point = date;

        return result;
    }

    /**
     * Returns the Monday-to-Sunday week that lies num weeks from the one holding currentDate. For
     * 2024-05-15 at index 3 with num -2, week becomes 1, that index's Monday is 2024-04-29 and
     * index 2's Sunday is 2024-05-05. nextDayOfWeek uses the Monday in startDate as its anchor for
     * week().
     */
    public static TemporalObject wiff(final DateEntity currentDate, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(currentDate.year, currentDate.month - 1, currentDate.day);
        // The target week index can go below 1 or beyond the month's weeks. The lenient Calendar
        // then moves into the adjacent month. A Sunday steps back one index, as in week().
        int week = cal.get(Calendar.WEEK_OF_MONTH) + num;
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            week--;
        }

        cal.set(Calendar.YEAR, currentDate.year);
        cal.set(Calendar.MONTH, currentDate.month - 1);
        cal.set(Calendar.WEEK_OF_MONTH, week);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        final DateEntity startDate = new DateEntity();

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        String strYear = df.format(cal.get(Calendar.YEAR));
        String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        startDate.year = Integer.parseInt(strYear);
        startDate.month = Integer.parseInt(strMonth);
        startDate.day = Integer.parseInt(strDay);

        // YEAR and MONTH are set again because the get calls for the start may have moved the
        // calendar into the adjacent month when week fell outside the current one. Index week + 1
        // must count in currentDate's month, and its Sunday closes the week that began on the
        // Monday above.
        cal.set(Calendar.YEAR, currentDate.year);
        cal.set(Calendar.MONTH, currentDate.month - 1);
        cal.set(Calendar.WEEK_OF_MONTH, week + 1);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

        final DateEntity endDate = new DateEntity();

        strYear = df.format(cal.get(Calendar.YEAR));
        strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        endDate.year = Integer.parseInt(strYear);
        endDate.month = Integer.parseInt(strMonth);
        endDate.day = Integer.parseInt(strDay);

        final TemporalObject result = new TemporalObject();

        result.duration = true;
        result.startDate = startDate;
        result.endDate = endDate;

        return result;
    }

    /**
     * Returns the whole calendar month num months from currentDate's month. The start is day 1 of
     * month index month - 1 + num, and the end is day 0 of the month after, which the lenient
     * calendar turns into the target month's last day. For 2024-01-20 with num -2, the start at
     * index -2 is 2023-11-01, and the end at index -1, day 0, is 2023-11-30.
     */
    public static TemporalObject miff(final DateEntity currentDate, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(currentDate.year, currentDate.month - 1, currentDate.day);

        cal.set(Calendar.YEAR, currentDate.year);
        cal.set(Calendar.MONTH, currentDate.month - 1 + num);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        final DateEntity startDate = new DateEntity();

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        String strYear = df.format(cal.get(Calendar.YEAR));
        String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        startDate.year = Integer.parseInt(strYear);
        startDate.month = Integer.parseInt(strMonth);
        startDate.day = Integer.parseInt(strDay);

        // YEAR is reset because the get calls for the start have already normalised the calendar
        // into the target year. Without the reset, the month offset would apply twice across a
        // year boundary: in the example above the end would land on 2022-11-30.
        cal.set(Calendar.YEAR, currentDate.year);
        cal.set(Calendar.MONTH, currentDate.month + num);
        cal.set(Calendar.DAY_OF_MONTH, 0);

        final DateEntity endDate = new DateEntity();

        strYear = df.format(cal.get(Calendar.YEAR));
        strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        endDate.year = Integer.parseInt(strYear);
        endDate.month = Integer.parseInt(strMonth);
        endDate.day = Integer.parseInt(strDay);

        final TemporalObject result = new TemporalObject();

        result.duration = true;
        result.startDate = startDate;
        result.endDate = endDate;

        return result;
    }

    /**
     * Returns 1 January to 31 December of currentDate.year + num; the month and day of currentDate
     * don't change the result. nextMonth and nextHoliday call it to reach the wanted year and then
     * use its startDate as a new reference date.
     */
    public static TemporalObject yiff(final DateEntity currentDate, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(currentDate.year, currentDate.month - 1, currentDate.day);

        cal.set(Calendar.YEAR, currentDate.year + num);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        final DateEntity startDate = new DateEntity();

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        String strYear = df.format(cal.get(Calendar.YEAR));
        String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        startDate.year = Integer.parseInt(strYear);
        startDate.month = Integer.parseInt(strMonth);
        startDate.day = Integer.parseInt(strDay);

        cal.set(Calendar.YEAR, currentDate.year + num);
        cal.set(Calendar.MONTH, Calendar.DECEMBER);
        cal.set(Calendar.DAY_OF_MONTH, 31);

        final DateEntity endDate = new DateEntity();

        strYear = df.format(cal.get(Calendar.YEAR));
        strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        endDate.year = Integer.parseInt(strYear);
        endDate.month = Integer.parseInt(strMonth);
        endDate.day = Integer.parseInt(strDay);

        final TemporalObject result = new TemporalObject();

        result.duration = true;
        result.startDate = startDate;
        result.endDate = endDate;

        return result;
    }

    /**
     * Returns day num of currentDate's month and year as a point. Numbers past the month's length,
     * or below 1, roll over. In April 2024, num 31 gives 2024-05-01 and num 0 gives 2024-03-31.
     */
    public static TemporalObject unitDay(final DateEntity currentDate, final int num) {
        final Calendar cal = Calendar.getInstance();
        cal.set(currentDate.year, currentDate.month - 1, num);

        final DecimalFormat df = new DecimalFormat("0");

        final DateEntity date = new DateEntity();

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        date.year = Integer.parseInt(strYear);
        date.month = Integer.parseInt(strMonth);
        date.day = Integer.parseInt(strDay);

        final TemporalObject result = new TemporalObject();

        result.duration = false;
        result.point = date;

        return result;
    }

    /**
     * Returns the whole of year num. A value under 100 is taken as a two-digit year and moved into
     * the 2000s, so 24 becomes 2024 and 99 becomes 2099; a negative value also gets 2000 added.
     * Month index 0 is January and 11 is December, so the range runs from 1 January to 31
     * December.
     */
    public static TemporalObject unitYear(int num) {
        final Calendar cal = Calendar.getInstance();

        if (num < 100) {
            num += 2000;
        }
        cal.set(num, 0, 1);

        final DecimalFormat df = new DecimalFormat("0");

        final DateEntity startDate = new DateEntity();

        String strYear = df.format(cal.get(Calendar.YEAR));
        String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        startDate.year = Integer.parseInt(strYear);
        startDate.month = Integer.parseInt(strMonth);
        startDate.day = Integer.parseInt(strDay);

        cal.set(num, 11, 31);

        final DateEntity endDate = new DateEntity();

        strYear = df.format(cal.get(Calendar.YEAR));
        strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        endDate.year = Integer.parseInt(strYear);
        endDate.month = Integer.parseInt(strMonth);
        endDate.day = Integer.parseInt(strDay);

        final TemporalObject result = new TemporalObject();

        result.duration = true;
        result.startDate = startDate;
        result.endDate = endDate;

        return result;
    }

    /**
     * Builds a range inside currentDate.year from two entities that supply only a month and a day;
     * their year fields are not read. main passes 12-1 and 12-31, which gives 1 to 31 December of
     * the current year. A day past the month's end rolls forward as with any lenient set, so 2-30
     * becomes 1 March in 2024 and 2 March in 2023.
     */
    public static TemporalObject yearEnd(final DateEntity currentDate, final DateEntity yearEndStart, final DateEntity yearEndEnd) {
        final Calendar cal = Calendar.getInstance();
        cal.set(currentDate.year, yearEndStart.month - 1, yearEndStart.day);

        final DecimalFormat df = new DecimalFormat("0");

        final DateEntity startDate = new DateEntity();

        String strYear = df.format(cal.get(Calendar.YEAR));
        String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        startDate.year = Integer.parseInt(strYear);
        startDate.month = Integer.parseInt(strMonth);
        startDate.day = Integer.parseInt(strDay);

        cal.set(currentDate.year, yearEndEnd.month - 1, yearEndEnd.day);

        final DateEntity endDate = new DateEntity();

        strYear = df.format(cal.get(Calendar.YEAR));
        strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        endDate.year = Integer.parseInt(strYear);
        endDate.month = Integer.parseInt(strMonth);
        endDate.day = Integer.parseInt(strDay);

        final TemporalObject result = new TemporalObject();

        result.duration = true;
        result.startDate = startDate;
        result.endDate = endDate;

        return result;
    }

    /**
     * Builds a range inside currentDate.year that starts at yearBeginStart's month and day. The
     * end also takes its month from yearBeginStart and takes only its day from yearBeginEnd.
     * main's 1-1 and 1-31 give 1 to 31 January of the current year.
     */
    public static TemporalObject yearBegin(final DateEntity currentDate, final DateEntity yearBeginStart, final DateEntity yearBeginEnd) {
        final Calendar cal = Calendar.getInstance();
        cal.set(currentDate.year, yearBeginStart.month - 1, yearBeginStart.day);

        final DecimalFormat df = new DecimalFormat("0");

        final DateEntity startDate = new DateEntity();

        String strYear = df.format(cal.get(Calendar.YEAR));
        String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        startDate.year = Integer.parseInt(strYear);
        startDate.month = Integer.parseInt(strMonth);
        startDate.day = Integer.parseInt(strDay);

        cal.set(currentDate.year, yearBeginStart.month - 1, yearBeginEnd.day);

        final DateEntity endDate = new DateEntity();

        strYear = df.format(cal.get(Calendar.YEAR));
        strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        endDate.year = Integer.parseInt(strYear);
        endDate.month = Integer.parseInt(strMonth);
        endDate.day = Integer.parseInt(strDay);

        final TemporalObject result = new TemporalObject();

        result.duration = true;
        result.startDate = startDate;
        result.endDate = endDate;

        return result;
    }

    /**
     * Builds a range in currentDate's month from day monthEndStart.day to the month's last day.
     * The end is day 0 of month index currentDate.month, which is the following month, so it
     * resolves to the final day. In February 2024 with a start day of 21, the range is 2024-02-21
     * to 2024-02-29.
     */
    public static TemporalObject monthEnd(final DateEntity currentDate, final DateEntity monthEndStart, final DateEntity monthEndEnd) {
        final Calendar cal = Calendar.getInstance();
        cal.set(currentDate.year, currentDate.month - 1, monthEndStart.day);

        final DecimalFormat df = new DecimalFormat("0");

        final DateEntity startDate = new DateEntity();

        String strYear = df.format(cal.get(Calendar.YEAR));
        String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        startDate.year = Integer.parseInt(strYear);
        startDate.month = Integer.parseInt(strMonth);
        startDate.day = Integer.parseInt(strDay);

        cal.set(currentDate.year, currentDate.month, 0);

        final DateEntity endDate = new DateEntity();

        strYear = df.format(cal.get(Calendar.YEAR));
        strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        endDate.year = Integer.parseInt(strYear);
        endDate.month = Integer.parseInt(strMonth);
        endDate.day = Integer.parseInt(strDay);

        final TemporalObject result = new TemporalObject();

        result.duration = true;
        result.startDate = startDate;
        result.endDate = endDate;

        return result;
    }

    /**
     * Builds a range in currentDate's month from monthBeginStart.day to monthBeginEnd.day. main's
     * 1 and 10 give the first ten days. Only the day fields of the two entities are read, and an
     * end day past the month's length rolls into the next month.
     */
    public static TemporalObject monthBegin(final DateEntity currentDate, final DateEntity monthBeginStart, final DateEntity monthBeginEnd) {
        final Calendar cal = Calendar.getInstance();
        cal.set(currentDate.year, currentDate.month - 1, monthBeginStart.day);

        final DecimalFormat df = new DecimalFormat("0");

        final DateEntity startDate = new DateEntity();

        String strYear = df.format(cal.get(Calendar.YEAR));
        String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        startDate.year = Integer.parseInt(strYear);
        startDate.month = Integer.parseInt(strMonth);
        startDate.day = Integer.parseInt(strDay);

        cal.set(currentDate.year, currentDate.month - 1, monthBeginEnd.day);

        final DateEntity endDate = new DateEntity();

        strYear = df.format(cal.get(Calendar.YEAR));
        strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        endDate.year = Integer.parseInt(strYear);
        endDate.month = Integer.parseInt(strMonth);
        endDate.day = Integer.parseInt(strDay);

        final TemporalObject result = new TemporalObject();

        result.duration = true;
        result.startDate = startDate;
        result.endDate = endDate;

        return result;
    }

    /**
     * Builds a range from two weekdays of the Monday-to-Sunday week that holds currentDate,
     * finding each with week(). For 2024-05-15 with MONDAY and WEDNESDAY, the range is May 13 to
     * May 15. The values are copied field by field into result.startDate and result.endDate, so a
     * new TemporalObject must already hold those entities, and the objects returned by week() are
     * not handed on.
     */
    public static TemporalObject weekBegin(final DateEntity currentDate, final String weekBeginStart, final String weekBeginEnd) {
        final TemporalObject result = new TemporalObject();

        final TemporalObject startDate = week(currentDate, weekBeginStart);
        final TemporalObject endDate = week(currentDate, weekBeginEnd);

        result.startDate.day = startDate.point.day;
        result.startDate.month = startDate.point.month;
        result.startDate.year = startDate.point.year;

        result.endDate.day = endDate.point.day;
        result.endDate.month = endDate.point.month;
        result.endDate.year = endDate.point.year;

        result.duration = true;

        return result;
    }

    /**
     * Runs the same steps as weekBegin. Both names go through week() with the same reference date,
     * so each bound is a day of the Monday-to-Sunday week that holds currentDate. For 2024-05-15
     * with TUESDAY and FRIDAY, the range is May 14 to May 17.
     */
    public static TemporalObject weekly(final DateEntity currentDate, final String weeklyStart, final String weeklyEnd) {
        final TemporalObject result = new TemporalObject();

        final TemporalObject startDate = week(currentDate, weeklyStart);
        final TemporalObject endDate = week(currentDate, weeklyEnd);

        result.startDate.day = startDate.point.day;
        result.startDate.month = startDate.point.month;
        result.startDate.year = startDate.point.year;

        result.endDate.day = endDate.point.day;
        result.endDate.month = endDate.point.month;
        result.endDate.year = endDate.point.year;

        result.duration = true;

        return result;
    }

    /**
     * Runs the same steps as weekBegin. With SATURDAY and SUNDAY and 2024-05-15, the result is
     * 2024-05-18 to 2024-05-19, because week() takes SUNDAY from the next week index, which puts
     * it after that Saturday.
     */
    public static TemporalObject weekEnd(final DateEntity currentDate, final String weekEndStart, final String weekEndEnd) {
        final TemporalObject result = new TemporalObject();

        final TemporalObject startDate = week(currentDate, weekEndStart);
        final TemporalObject endDate = week(currentDate, weekEndEnd);

        result.startDate.day = startDate.point.day;
        result.startDate.month = startDate.point.month;
        result.startDate.year = startDate.point.year;

        result.endDate.day = endDate.point.day;
        result.endDate.month = endDate.point.month;
        result.endDate.year = endDate.point.year;

        result.duration = true;

        return result;
    }

    /**
     * Returns the Monday-to-Sunday week that starts on the Monday of week index num in
     * currentDate's month. The end comes from week(start, "SUNDAY"). In May 2024 with num 1, index
     * 1 runs from April 28 to May 4, so the range is 2024-04-29 to 2024-05-05. num -1 asks for the
     * month's last week and takes the branch below.
     */
    public static TemporalObject nthWeekOfMonth(final DateEntity currentDate, int num) {
        final Calendar cal = Calendar.getInstance();

        // For the last week, the calendar is pointed at the next month, because month index
        // currentDate.month is one past the current month, and the Monday of its week 1 is probed.
        // If that Monday still lies in the current month, week 1 of the next month is the current
        // month's last week and num stays 1. For May 2024, June's week-1 Monday is May 27, so the
        // range is May 27 to June 2.
        if (num == -1) {
            num = 1;
            cal.set(Calendar.YEAR, currentDate.year);
            cal.set(Calendar.MONTH, currentDate.month);
            cal.set(Calendar.WEEK_OF_MONTH, num);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의
            final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);

            final int month = Integer.parseInt(strMonth);

            // When the probed Monday is already in the next month, num drops to 0, which is the
            // week before the next month's first week. For June 2024, July's week-1 Monday is July
            // 1, so July's week 0 gives June 24 to June 30.
            if (month != currentDate.month) {
                num = 0;
            }

            // YEAR and MONTH are set again because the get call above normalised the calendar,
            // possibly into the current month. The week set next must count within the next month
            // once more.
            cal.set(Calendar.YEAR, currentDate.year);
            cal.set(Calendar.MONTH, currentDate.month);
        } else {
            cal.set(Calendar.YEAR, currentDate.year);
            cal.set(Calendar.MONTH, currentDate.month - 1);
        }

        cal.set(Calendar.WEEK_OF_MONTH, num);

        final TemporalObject result = new TemporalObject();

        result.duration = true;

        // The Monday is set after WEEK_OF_MONTH, so the week fields decide the date, and the day
        // of month left over from the current instant does not.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.startDate.year = Integer.parseInt(strYear);
        result.startDate.month = Integer.parseInt(strMonth);
        result.startDate.day = Integer.parseInt(strDay);

        // week() receives the Monday just found. Because week() moves a SUNDAY request into the
        // next week index, the end is the Sunday six days after that Monday.
        final TemporalObject endDate = week(result.startDate, "SUNDAY");

        result.endDate.year = endDate.point.year;
        result.endDate.month = endDate.point.month;
        result.endDate.day = endDate.point.day;

        return result;

    }

    /**
     * Resolves a holiday given as "weekday of the th-th week of month" in currentDate's year. A th
     * of -1 means the last week. It is handled like the -1 case in nthWeekOfMonth, as week 0 of
     * the following month, in a local copy, so the caller's rule keeps -1 for later calls.
     */
    public static DateEntity nthWeekOfMonthForHoliday(final DateEntity currentDate, final DateEntity weekDate) {
        final DateEntity result = new DateEntity();

        final Calendar cal = Calendar.getInstance();

        int th = weekDate.th;
        // Month index weekDate.month is the next month in Calendar's zero-based scheme. For June
        // 2024 with MONDAY, July's week 0 runs from June 23 to June 29 and gives June 24.
        if (th == -1) {
            th = 0;
            cal.set(Calendar.YEAR, currentDate.year);
            cal.set(Calendar.MONTH, weekDate.month);
        } else {
            cal.set(Calendar.YEAR, currentDate.year);
            cal.set(Calendar.MONTH, weekDate.month - 1);
        }

        cal.set(Calendar.WEEK_OF_MONTH, th);

        int dayOfWeek = 0;

        // dayOfWeek must be an upper-case English day name; any other value leaves 0 for the
        // DAY_OF_WEEK set below.
        final String day = weekDate.dayOfWeek;

        if (day.equals("SUNDAY")) {
            dayOfWeek = Calendar.SUNDAY;
        } else if (day.equals("MONDAY")) {
            dayOfWeek = Calendar.MONDAY;
        } else if (day.equals("TUESDAY")) {
            dayOfWeek = Calendar.TUESDAY;
        } else if (day.equals("WEDNESDAY")) {
            dayOfWeek = Calendar.WEDNESDAY;
        } else if (day.equals("THURSDAY")) {
            dayOfWeek = Calendar.THURSDAY;
        } else if (day.equals("FRIDAY")) {
            dayOfWeek = Calendar.FRIDAY;
        } else if (day.equals("SATURDAY")) {
            dayOfWeek = Calendar.SATURDAY;
        }

        // A Sunday is read as the last day of the Monday-based week, which the calendar holds in
        // the next index, so week th + 1 is used; other weekdays keep th. September 2024 starts on
        // a Sunday, so th 2 with MONDAY uses index 2, September 8 to 14, and gives September 9.
        if (dayOfWeek == Calendar.SUNDAY) {
            cal.set(Calendar.WEEK_OF_MONTH, th + 1);
        }

        cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));
        result.year = Integer.parseInt(strYear);
        result.month = Integer.parseInt(strMonth);
        result.day = Integer.parseInt(strDay);

        return result;
    }

    /**
     * Resolves a holiday rule for currentDate.year into a point or a range. datepointOn is checked
     * before durationsetOn, and with neither set, a fresh TemporalObject comes back untouched. A
     * point comes from a week-of-month rule, from fromLunar on a lunar month and day, or directly
     * from a solar month and day. nextHoliday calls this method twice: once to place this year's
     * date against currentDate, and once for the chosen year.
     */
    public static TemporalObject calHoliday(final DateEntity currentDate, final HolidayRule holiday) {
        final LunarCalendar lc = new LunarCalendar();
        final TemporalObject result = new TemporalObject();

        if (holiday.datepointOn) {
            result.duration = false;

            if (holiday.datepoint.weekOpt) {
                final DateEntity date = nthWeekOfMonthForHoliday(currentDate, holiday.datepoint);
                result.point.year = date.year;
                result.point.month = date.month;
                result.point.day = date.day;
                return result;
            } else {
                if (holiday.datepoint.solarOpt == false) {
                    // The lunar date is passed to fromLunar as an eight-digit yyyyMMdd string, so
                    // 2024, 8 and 15 become "20240815". The returned string is cut at offsets 4, 6
                    // and 8, so it must have the same form. The year is read from that string, not
                    // from currentDate, so a returned date in another year keeps that year.
                    final String datePointStr = lc.fromLunar(String.format("%04d%02d%02d", currentDate.year, holiday.datepoint.month,
                            holiday.datepoint.day));
                    result.point.year = Integer.parseInt(datePointStr.substring(0, 4));
                    result.point.month = Integer.parseInt(datePointStr.substring(4, 6));
                    result.point.day = Integer.parseInt(datePointStr.substring(6, 8));
                    return result;
                } else {
                    // Solar dates are copied without going through a Calendar, so a day such as
                    // 2-30 is passed on as it is.
                    result.point.year = currentDate.year;
                    result.point.month = holiday.datepoint.month;
                    result.point.day = holiday.datepoint.day;
                    return result;
                }
            }
        } else if (holiday.durationsetOn) {
            result.duration = true;
            int tmpyear = currentDate.year;
            // twoYears marks a range that starts in the previous year. Only the start year is
            // moved back, and the end stays in currentDate's year.
            if (holiday.durationsetStart.twoYears) {
                tmpyear = currentDate.year - 1;
            }

            // Like the point case, the start is built from the yyyyMMdd string of tmpyear and the
            // rule's month and day, and fromLunar's result is split back into fields.
            if (holiday.durationsetStart.solarOpt == false) {
                final String durationsetStartStr = lc.fromLunar(String.format("%04d%02d%02d", tmpyear, holiday.durationsetStart.month,
                        holiday.durationsetStart.day));

                result.startDate.year = Integer.parseInt(durationsetStartStr.substring(0, 4));
                result.startDate.month = Integer.parseInt(durationsetStartStr.substring(4, 6));
                result.startDate.day = Integer.parseInt(durationsetStartStr.substring(6, 8));
            } else {

                result.startDate.year = tmpyear;
                result.startDate.month = holiday.durationsetStart.month;
                result.startDate.day = holiday.durationsetStart.day;
            }

            // A lunar end goes through fromLunar in the same way as the start, using currentDate's
            // year.
            if (holiday.durationsetEnd.solarOpt == false) {
                final String durationsetEndStr = lc.fromLunar(String.format("%04d%02d%02d", currentDate.year, holiday.durationsetEnd.month,
                        holiday.durationsetEnd.day));

                result.endDate.year = Integer.parseInt(durationsetEndStr.substring(0, 4));
                result.endDate.month = Integer.parseInt(durationsetEndStr.substring(4, 6));
                result.endDate.day = Integer.parseInt(durationsetEndStr.substring(6, 8));
            } else {

                result.endDate.year = currentDate.year;
                result.endDate.month = holiday.durationsetEnd.month;
                result.endDate.day = holiday.durationsetEnd.day;
            }
        }

        return result;
    }

    /**
     * Returns the date num days before date as a point, letting the lenient calendar carry
     * negative days into earlier months. For 2024-03-05 with num 10, day -5 of March is set and
     * becomes 2024-02-24. A negative num moves forward instead.
     */
    public static TemporalObject dayBefore(final DateEntity date, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(date.year, date.month - 1, date.day);

        cal.set(Calendar.DAY_OF_MONTH, date.day - num);

        final TemporalObject result = new TemporalObject();

        result.duration = false;

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.point.year = Integer.parseInt(strYear);
        result.point.month = Integer.parseInt(strMonth);
        result.point.day = Integer.parseInt(strDay);

        return result;
    }

    /**
     * Moves back num weeks while keeping the weekday. After the get, the calendar holds date's
     * weekday, and setting only WEEK_OF_MONTH lets the week-and-weekday pair decide the date. For
     * 2024-05-15, a Wednesday at index 3, num 3 gives index 0 and the Wednesday 2024-04-24.
     */
    public static TemporalObject weekBefore(final DateEntity date, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(date.year, date.month - 1, date.day);

        final int week = cal.get(Calendar.WEEK_OF_MONTH);
        cal.set(Calendar.WEEK_OF_MONTH, week - num);

        final TemporalObject result = new TemporalObject();

        result.duration = false;

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.point.year = Integer.parseInt(strYear);
        result.point.month = Integer.parseInt(strMonth);
        result.point.day = Integer.parseInt(strDay);

        return result;
    }

    /**
     * Moves back num months while keeping the day of month; a day the target month lacks rolls
     * forward. For 2024-05-31 with num 3, February 31 is named and becomes 2024-03-02. Month
     * indexes below 0 move into earlier years, so January 2024 with num 1 gives December 2023.
     */
    public static TemporalObject monthBefore(final DateEntity date, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(date.year, date.month - 1, date.day);

        cal.set(Calendar.MONTH, date.month - 1 - num);

        final TemporalObject result = new TemporalObject();

        result.duration = false;

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.point.year = Integer.parseInt(strYear);
        result.point.month = Integer.parseInt(strMonth);
        result.point.day = Integer.parseInt(strDay);

        return result;
    }

    /**
     * Moves back num years. For 2024-02-29 with num 1, February 29 of 2023 is named, and the
     * lenient calendar turns it into 2023-03-01.
     */
    public static TemporalObject yearBefore(final DateEntity date, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(date.year, date.month - 1, date.day);

        cal.set(Calendar.YEAR, date.year - num);

        final TemporalObject result = new TemporalObject();

        result.duration = false;

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.point.year = Integer.parseInt(strYear);
        result.point.month = Integer.parseInt(strMonth);
        result.point.day = Integer.parseInt(strDay);

        return result;
    }

    /**
     * Mirrors dayBefore with the offset added. For 2024-12-25 with num 10, day 35 of December is
     * set and becomes 2025-01-04.
     */
    public static TemporalObject dayAfter(final DateEntity date, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(date.year, date.month - 1, date.day);

        cal.set(Calendar.DAY_OF_MONTH, date.day + num);

        final TemporalObject result = new TemporalObject();

        result.duration = false;

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.point.year = Integer.parseInt(strYear);
        result.point.month = Integer.parseInt(strMonth);
        result.point.day = Integer.parseInt(strDay);

        return result;
    }

    /**
     * Mirrors weekBefore: the weekday is kept and the week index grows by num. For 2024-05-15 with
     * num 3, index 6 of May gives the Wednesday 2024-06-05.
     */
    public static TemporalObject weekAfter(final DateEntity date, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(date.year, date.month - 1, date.day);

        final int week = cal.get(Calendar.WEEK_OF_MONTH);
        cal.set(Calendar.WEEK_OF_MONTH, week + num);

        final TemporalObject result = new TemporalObject();

        result.duration = false;

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.point.year = Integer.parseInt(strYear);
        result.point.month = Integer.parseInt(strMonth);
        result.point.day = Integer.parseInt(strDay);

        return result;
    }

    /**
     * Mirrors monthBefore. For 2024-01-31 with num 1, February 31 is named and becomes 2024-03-02.
     */
    public static TemporalObject monthAfter(final DateEntity date, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(date.year, date.month - 1, date.day);

        cal.set(Calendar.MONTH, date.month - 1 + num);

        final TemporalObject result = new TemporalObject();

        result.duration = false;

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.point.year = Integer.parseInt(strYear);
        result.point.month = Integer.parseInt(strMonth);
        result.point.day = Integer.parseInt(strDay);

        return result;
    }

    /**
     * Mirrors yearBefore. For 2024-02-29 with num 1, the result is 2025-03-01.
     */
    public static TemporalObject yearAfter(final DateEntity date, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(date.year, date.month - 1, date.day);

        cal.set(Calendar.YEAR, date.year + num);

        final TemporalObject result = new TemporalObject();

        result.duration = false;

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.point.year = Integer.parseInt(strYear);
        result.point.month = Integer.parseInt(strMonth);
        result.point.day = Integer.parseInt(strDay);

        return result;
    }

    /**
     * Returns a range of num days that starts on date and counts both ends, which is why the end
     * uses day - 1 + num. For 2024-05-30, num 2 ends on day 31, and num 3 ends on day 32, that is
     * 2024-06-01. The start is copied from date without normalising, and num 0 gives an end one
     * day before the start.
     */
    public static TemporalObject dayDuration(final DateEntity date, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(date.year, date.month - 1, date.day);

        cal.set(Calendar.DAY_OF_MONTH, date.day - 1 + num);

        final TemporalObject result = new TemporalObject();

        result.duration = true;

        result.startDate.year = date.year;
        result.startDate.month = date.month;
        result.startDate.day = date.day;

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.endDate.year = Integer.parseInt(strYear);
        result.endDate.month = Integer.parseInt(strMonth);
        result.endDate.day = Integer.parseInt(strDay);

        return result;
    }

    /**
     * Returns a range from date to the same weekday num weeks later, found the same way as in
     * weekAfter. For 2024-05-15 with num 2, the range is 2024-05-15 to 2024-05-29. There is no
     * one-day pull-back as in dayDuration, so the end lies 7 × num days on.
     */
    public static TemporalObject weekDuration(final DateEntity date, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(date.year, date.month - 1, date.day);

        final int week = cal.get(Calendar.WEEK_OF_MONTH);

        cal.set(Calendar.WEEK_OF_MONTH, week + num);

        final TemporalObject result = new TemporalObject();

        result.duration = true;

        result.startDate.year = date.year;
        result.startDate.month = date.month;
        result.startDate.day = date.day;

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.endDate.year = Integer.parseInt(strYear);
        result.endDate.month = Integer.parseInt(strMonth);
        result.endDate.day = Integer.parseInt(strDay);

        return result;
    }

    /**
     * Returns a range from date to the same day num months later, with day overflow as in
     * monthAfter. For 2024-01-31 with num 1, the range ends on 2024-03-02.
     */
    public static TemporalObject monthDuration(final DateEntity date, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(date.year, date.month - 1, date.day);

        cal.set(Calendar.MONTH, date.month - 1 + num);

        final TemporalObject result = new TemporalObject();

        result.duration = true;

        result.startDate.year = date.year;
        result.startDate.month = date.month;
        result.startDate.day = date.day;

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.endDate.year = Integer.parseInt(strYear);
        result.endDate.month = Integer.parseInt(strMonth);
        result.endDate.day = Integer.parseInt(strDay);

        return result;
    }

    /**
     * Returns a range from date to the same day num years later. For 2024-05-15 with num 2, the
     * range ends on 2026-05-15, and a February 29 start rolls to 1 March in a non-leap target
     * year.
     */
    public static TemporalObject yearDuration(final DateEntity date, final int num) {
        final Calendar cal = Calendar.getInstance();

        cal.set(date.year, date.month - 1, date.day);

        cal.set(Calendar.YEAR, date.year + num);

        final TemporalObject result = new TemporalObject();

        result.duration = true;

        result.startDate.year = date.year;
        result.startDate.month = date.month;
        result.startDate.day = date.day;

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.endDate.year = Integer.parseInt(strYear);
        result.endDate.month = Integer.parseInt(strMonth);
        result.endDate.day = Integer.parseInt(strDay);

        return result;
    }

    /**
     * Turns a point or a range into an open-ended range that begins just after it: after the
     * range's end, or after the point. With timeOn the step is one second, so 23:59:59 on
     * 2024-12-31 becomes 2025-01-01 00:00:00; without timeOn the step is one day. The end gets -1
     * in year, month and day, which calEndPoint reads as the missing side.
     */
    public static TemporalObject calAfter(final TemporalObject initTemp) {
        final Calendar cal = Calendar.getInstance();

        final TemporalObject result = new TemporalObject();

        if (initTemp.duration) {
            if (initTemp.endDate.timeOn) {
                cal.set(initTemp.endDate.year, initTemp.endDate.month - 1, initTemp.endDate.day, initTemp.endDate.hour, initTemp.endDate.minute,
                        initTemp.endDate.second + 1);
            } else {
                // The three-argument set leaves hour, minute and second as they were in the
                // instance from getInstance, so when timeOn is false, the time copied below is the
                // time of day of the call.
                cal.set(initTemp.endDate.year, initTemp.endDate.month - 1, initTemp.endDate.day + 1);
            }
            result.startDate.timeOn = initTemp.endDate.timeOn;
        } else {
            if (initTemp.point.timeOn) {
                cal.set(initTemp.point.year, initTemp.point.month - 1, initTemp.point.day, initTemp.point.hour, initTemp.point.minute,
                        initTemp.point.second + 1);
            } else {
                cal.set(initTemp.point.year, initTemp.point.month - 1, initTemp.point.day + 1);
            }
            result.startDate.timeOn = initTemp.point.timeOn;
        }

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.startDate.year = Integer.parseInt(strYear);
        result.startDate.month = Integer.parseInt(strMonth);
        result.startDate.day = Integer.parseInt(strDay);

        result.startDate.hour = cal.get(Calendar.HOUR_OF_DAY);
        result.startDate.minute = cal.get(Calendar.MINUTE);
        result.startDate.second = cal.get(Calendar.SECOND);

        result.endDate.year = -1;
        result.endDate.month = -1;
        result.endDate.day = -1;

        result.duration = true;

        return result;
    }

    /**
     * Works as the counterpart of calAfter: the result ends one second before initTemp's start, or
     * before its point, and has -1 in the start's year, month and day. The second - 1 applies
     * whether or not timeOn is set, so a start of 00:00:00 on 2024-03-01 gives an end of
     * 2024-02-29 23:59:59.
     */
    public static TemporalObject calBefor(final TemporalObject initTemp) {
        final Calendar cal = Calendar.getInstance();

        final TemporalObject result = new TemporalObject();

        if (initTemp.duration) {
            cal.set(initTemp.startDate.year, initTemp.startDate.month - 1, initTemp.startDate.day, initTemp.startDate.hour,
                    initTemp.startDate.minute, initTemp.startDate.second - 1);
            result.endDate.timeOn = initTemp.startDate.timeOn;
        } else {
            cal.set(initTemp.point.year, initTemp.point.month - 1, initTemp.point.day, initTemp.point.hour, initTemp.point.minute,
                    initTemp.point.second - 1);
            result.endDate.timeOn = initTemp.point.timeOn;
        }

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.endDate.year = Integer.parseInt(strYear);
        result.endDate.month = Integer.parseInt(strMonth);
        result.endDate.day = Integer.parseInt(strDay);

        result.endDate.hour = cal.get(Calendar.HOUR_OF_DAY);
        result.endDate.minute = cal.get(Calendar.MINUTE);
        result.endDate.second = cal.get(Calendar.SECOND);

        result.startDate.year = -1;
        result.startDate.month = -1;
        result.startDate.day = -1;

        result.duration = true;

        return result;
    }

    /**
     * Resolves a partly filled date against currentDate, where 0 in a field means the field is
     * absent. With no day the result is a range. A month alone covers that month in currentDate's
     * year, a year alone covers that whole year, and a year with a month covers that month of that
     * year. With a day the result is a point, and its missing year and month come from
     * currentDate.
     */
    public static TemporalObject calDateRegex(final DateEntity currentDate, final DateEntity regexDate) {
        final Calendar cal = Calendar.getInstance();

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final TemporalObject result = new TemporalObject();

        if (regexDate.day == 0) {
            result.duration = true;

            if (regexDate.year == 0) {
                cal.set(Calendar.YEAR, currentDate.year);
                cal.set(Calendar.MONTH, regexDate.month - 1);
                cal.set(Calendar.DAY_OF_MONTH, 1);

                String strYear = df.format(cal.get(Calendar.YEAR));
                String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
                String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

                result.startDate.year = Integer.parseInt(strYear);
                result.startDate.month = Integer.parseInt(strMonth);
                result.startDate.day = Integer.parseInt(strDay);

                // The end reuses the normalised calendar. Month index regexDate.month is the month
                // after the one wanted, and its day 0 is the wanted month's last day. For month 2
                // in 2024 the range is 2024-02-01 to 2024-02-29; for month 12, index 12 rolls to
                // January of the next year and day 0 gives December 31.
                cal.set(Calendar.MONTH, regexDate.month);
                cal.set(Calendar.DAY_OF_MONTH, 0);

                strYear = df.format(cal.get(Calendar.YEAR));
                strMonth = df.format(cal.get(Calendar.MONTH) + 1);
                strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

                result.endDate.year = Integer.parseInt(strYear);
                result.endDate.month = Integer.parseInt(strMonth);
                result.endDate.day = Integer.parseInt(strDay);
            } else if (regexDate.month == 0) {
                // The year is used as given. With no month, the range covers 1 January to 31
                // December of regexDate.year.
                cal.set(Calendar.YEAR, regexDate.year);
                cal.set(Calendar.MONTH, Calendar.JANUARY);
                cal.set(Calendar.DAY_OF_MONTH, 1);

                String strYear = df.format(cal.get(Calendar.YEAR));
                String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
                String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

                result.startDate.year = Integer.parseInt(strYear);
                result.startDate.month = Integer.parseInt(strMonth);
                result.startDate.day = Integer.parseInt(strDay);

                cal.set(Calendar.MONTH, Calendar.DECEMBER);
                cal.set(Calendar.DAY_OF_MONTH, 31);

                strYear = df.format(cal.get(Calendar.YEAR));
                strMonth = df.format(cal.get(Calendar.MONTH) + 1);
                strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

                result.endDate.year = Integer.parseInt(strYear);
                result.endDate.month = Integer.parseInt(strMonth);
                result.endDate.day = Integer.parseInt(strDay);
            } else {
                cal.set(Calendar.YEAR, regexDate.year);
                cal.set(Calendar.MONTH, regexDate.month - 1);
                cal.set(Calendar.DAY_OF_MONTH, 1);

                String strYear = df.format(cal.get(Calendar.YEAR));
                String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
                String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

                result.startDate.year = Integer.parseInt(strYear);
                result.startDate.month = Integer.parseInt(strMonth);
                result.startDate.day = Integer.parseInt(strDay);

                cal.set(Calendar.MONTH, regexDate.month);
                cal.set(Calendar.DAY_OF_MONTH, 0);

                strYear = df.format(cal.get(Calendar.YEAR));
                strMonth = df.format(cal.get(Calendar.MONTH) + 1);
                strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

                result.endDate.year = Integer.parseInt(strYear);
                result.endDate.month = Integer.parseInt(strMonth);
                result.endDate.day = Integer.parseInt(strDay);
            }
        } else {
            result.duration = false;

            if (regexDate.year == 0) {
                result.point.year = currentDate.year;
            } else {
                result.point.year = regexDate.year;
            }

            if (regexDate.month == 0) {
                result.point.month = currentDate.month;
            } else {
                result.point.month = regexDate.month;
            }

            // The day is copied as given, without a Calendar, so nothing overflows into the next
            // month here.
            result.point.day = regexDate.day;
        }

        return result;
    }

    /**
     * Collapses initTemp to its starting instant as an open-ended range, with -1 in the end's
     * year, month and day. A start year of -1, as calBefor writes it, marks a missing start, and
     * then the end is used instead. The time fields are carried over, and timeOn follows whichever
     * entity was used.
     */
    public static TemporalObject calStartPoint(final TemporalObject initTemp) {
        final Calendar cal = Calendar.getInstance();

        final TemporalObject result = new TemporalObject();

        if (initTemp.duration) {
            if (initTemp.startDate.year == -1) {
                cal.set(initTemp.endDate.year, initTemp.endDate.month - 1, initTemp.endDate.day, initTemp.endDate.hour, initTemp.endDate.minute,
                        initTemp.endDate.second);
                result.startDate.timeOn = initTemp.endDate.timeOn;
            } else {
                cal.set(initTemp.startDate.year, initTemp.startDate.month - 1, initTemp.startDate.day, initTemp.startDate.hour,
                        initTemp.startDate.minute, initTemp.startDate.second);
                result.startDate.timeOn = initTemp.startDate.timeOn;
            }
        } else {
            cal.set(initTemp.point.year, initTemp.point.month - 1, initTemp.point.day, initTemp.point.hour, initTemp.point.minute,
                    initTemp.point.second);
            result.startDate.timeOn = initTemp.point.timeOn;
        }

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.startDate.year = Integer.parseInt(strYear);
        result.startDate.month = Integer.parseInt(strMonth);
        result.startDate.day = Integer.parseInt(strDay);

        result.startDate.hour = cal.get(Calendar.HOUR_OF_DAY);
        result.startDate.minute = cal.get(Calendar.MINUTE);
        result.startDate.second = cal.get(Calendar.SECOND);

        result.endDate.year = -1;
        result.endDate.month = -1;
        result.endDate.day = -1;

        result.duration = true;

        return result;
    }

    /**
     * Mirrors calStartPoint: keeps the end, or the start when the end year is -1 as calAfter and
     * calStartPoint write it, and marks the start with -1.
     */
    public static TemporalObject calEndPoint(final TemporalObject initTemp) {
        final Calendar cal = Calendar.getInstance();

        final TemporalObject result = new TemporalObject();

        if (initTemp.duration) {
            if (initTemp.endDate.year == -1) {
                cal.set(initTemp.startDate.year, initTemp.startDate.month - 1, initTemp.startDate.day, initTemp.startDate.hour,
                        initTemp.startDate.minute, initTemp.startDate.second);
                result.endDate.timeOn = initTemp.startDate.timeOn;
            } else {
                cal.set(initTemp.endDate.year, initTemp.endDate.month - 1, initTemp.endDate.day, initTemp.endDate.hour, initTemp.endDate.minute,
                        initTemp.endDate.second);
                result.endDate.timeOn = initTemp.endDate.timeOn;
            }
        } else {
            cal.set(initTemp.point.year, initTemp.point.month - 1, initTemp.point.day, initTemp.point.hour, initTemp.point.minute,
                    initTemp.point.second);
            result.endDate.timeOn = initTemp.point.timeOn;
        }

        final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

        final String strYear = df.format(cal.get(Calendar.YEAR));
        final String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
        final String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

        result.endDate.year = Integer.parseInt(strYear);
        result.endDate.month = Integer.parseInt(strMonth);
        result.endDate.day = Integer.parseInt(strDay);

        result.endDate.hour = cal.get(Calendar.HOUR_OF_DAY);
        result.endDate.minute = cal.get(Calendar.MINUTE);
        result.endDate.second = cal.get(Calendar.SECOND);

        result.startDate.year = -1;
        result.startDate.month = -1;
        result.startDate.day = -1;

        result.duration = true;

        return result;
    }

    /**
     * FOR NEXTNESS
     */
    public static TemporalObject nextDurationDay(final DateEntity currentDate, final int day, final int next) {
        // Returns a run of day days placed relative to currentDate, with both bounds computed by
        // lenient day overflow from currentDate's fields. next only chooses the direction when it
        // is negative, but it gives the offset when it is zero or more.
        final Calendar cal = Calendar.getInstance();
        final TemporalObject result = new TemporalObject();

        result.duration = true;

        // For a negative next, the span is the day days ending yesterday, whatever the size of
        // next. For 2024-05-15 with day 3, the span is 2024-05-12 to 2024-05-14.
        if (next < 0) {
            cal.set(currentDate.year, currentDate.month - 1, currentDate.day - day);
            final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

            String strYear = df.format(cal.get(Calendar.YEAR));
            String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.startDate.year = Integer.parseInt(strYear);
            result.startDate.month = Integer.parseInt(strMonth);
            result.startDate.day = Integer.parseInt(strDay);

            cal.set(currentDate.year, currentDate.month - 1, currentDate.day - 1);

            strYear = df.format(cal.get(Calendar.YEAR));
            strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.endDate.year = Integer.parseInt(strYear);
            result.endDate.month = Integer.parseInt(strMonth);
            result.endDate.day = Integer.parseInt(strDay);

            result.duration = true;
        } else {
            // For next 0 or more, the span starts next days after currentDate and counts both
            // ends. For 2024-05-15, day 3 with next 1 gives 2024-05-16 to 2024-05-18, and next 0
            // starts today and ends 2024-05-17.
            cal.set(currentDate.year, currentDate.month - 1, currentDate.day + next);
            final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

            String strYear = df.format(cal.get(Calendar.YEAR));
            String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.startDate.year = Integer.parseInt(strYear);
            result.startDate.month = Integer.parseInt(strMonth);
            result.startDate.day = Integer.parseInt(strDay);

            cal.set(currentDate.year, currentDate.month - 1, currentDate.day - 1 + next + day);

            strYear = df.format(cal.get(Calendar.YEAR));
            strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.endDate.year = Integer.parseInt(strYear);
            result.endDate.month = Integer.parseInt(strMonth);
            result.endDate.day = Integer.parseInt(strDay);

            result.duration = true;

        }
        return result;
    }

    /**
     * Returns whole Monday-to-Sunday weeks, week of them, placed by next around the week that
     * holds currentDate. The calendar's week index counts a Sunday in the following index, so each
     * Sunday case uses one less than the other weekdays to stay in the week that Sunday closes.
     */
    public static TemporalObject nextDurationWeek(final DateEntity currentDate, final int week, final int next) {
        final Calendar cal = Calendar.getInstance();
        final TemporalObject result = new TemporalObject();

        result.duration = true;

        // For a negative next, the span ends with the week that lies next weeks before the current
        // one. For 2024-05-15 at index 3 with week 1 and next -1, the span starts on index 2's
        // Monday, 2024-05-06, and ends on index 3's Sunday, 2024-05-12; next -2 moves one more
        // week back.
        if (next < 0) {
            cal.set(currentDate.year, currentDate.month - 1, currentDate.day);
            final int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            final int weekIndex = cal.get(Calendar.WEEK_OF_MONTH);

            if (dayOfWeek == Calendar.SUNDAY) {
                cal.set(Calendar.WEEK_OF_MONTH, weekIndex - week + next);
            } else {
                cal.set(Calendar.WEEK_OF_MONTH, weekIndex - week + next + 1);
            }

            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

            String strYear = df.format(cal.get(Calendar.YEAR));
            String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.startDate.year = Integer.parseInt(strYear);
            result.startDate.month = Integer.parseInt(strMonth);
            result.startDate.day = Integer.parseInt(strDay);

            // The calendar is reset to currentDate because the get calls for the start may have
            // moved it into another month, and the week index must count in currentDate's month
            // again.
            cal.set(currentDate.year, currentDate.month - 1, currentDate.day);

            if (dayOfWeek == Calendar.SUNDAY) {
                cal.set(Calendar.WEEK_OF_MONTH, weekIndex + next);
            } else {
                cal.set(Calendar.WEEK_OF_MONTH, weekIndex + next + 1);
            }
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

            strYear = df.format(cal.get(Calendar.YEAR));
            strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.endDate.year = Integer.parseInt(strYear);
            result.endDate.month = Integer.parseInt(strMonth);
            result.endDate.day = Integer.parseInt(strDay);

            result.duration = true;
        } else {
            // For next 0 or more, the first week lies next weeks after the current one. For
            // 2024-05-15 with week 1 and next 1, the span runs from index 4's Monday, 2024-05-20,
            // to index 5's Sunday, 2024-05-26. On the Sunday 2024-05-19, at index 4, both indexes
            // drop by one and give the same weeks.
            cal.set(currentDate.year, currentDate.month - 1, currentDate.day);
            final int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            final int weekIndex = cal.get(Calendar.WEEK_OF_MONTH);

            if (dayOfWeek == Calendar.SUNDAY) {
                cal.set(Calendar.WEEK_OF_MONTH, weekIndex + next - 1);
            } else {
                cal.set(Calendar.WEEK_OF_MONTH, weekIndex + next);
            }
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

            String strYear = df.format(cal.get(Calendar.YEAR));
            String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.startDate.year = Integer.parseInt(strYear);
            result.startDate.month = Integer.parseInt(strMonth);
            result.startDate.day = Integer.parseInt(strDay);

            cal.set(currentDate.year, currentDate.month - 1, currentDate.day);
            if (dayOfWeek == Calendar.SUNDAY) {
                cal.set(Calendar.WEEK_OF_MONTH, weekIndex + next - 1 + week);
            } else {
                cal.set(Calendar.WEEK_OF_MONTH, weekIndex + next + week);
            }
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

            strYear = df.format(cal.get(Calendar.YEAR));
            strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.endDate.year = Integer.parseInt(strYear);
            result.endDate.month = Integer.parseInt(strMonth);
            result.endDate.day = Integer.parseInt(strDay);

            result.duration = true;
        }

        return result;
    }

    /**
     * Returns month whole calendar months placed around currentDate's month. Starts fall on day 1,
     * and ends fall on day 0 of the next month index, which is the last day of the month before.
     * For a negative next, the span is the month months just before the current month, whatever
     * the size of next: May 2024 with month 2 gives 2024-03-01 to 2024-04-30.
     */
    public static TemporalObject nextDurationMonth(final DateEntity currentDate, final int month, final int next) {
        final Calendar cal = Calendar.getInstance();
        final TemporalObject result = new TemporalObject();

        result.duration = true;

        if (next < 0) {
            cal.set(Calendar.YEAR, currentDate.year);
            cal.set(Calendar.MONTH, currentDate.month - 1 - month);
            cal.set(Calendar.DAY_OF_MONTH, 1);

            final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

            String strYear = df.format(cal.get(Calendar.YEAR));
            String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.startDate.year = Integer.parseInt(strYear);
            result.startDate.month = Integer.parseInt(strMonth);
            result.startDate.day = Integer.parseInt(strDay);

            // YEAR is set again because the get calls have normalised the calendar into the
            // start's year. For January 2024 with month 2, the start is 2023-11-01, and without
            // the reset the end would fall on 2022-12-31 instead of 2023-12-31.
            cal.set(Calendar.YEAR, currentDate.year);
            cal.set(Calendar.MONTH, currentDate.month - 1);
            cal.set(Calendar.DAY_OF_MONTH, 0);

            strYear = df.format(cal.get(Calendar.YEAR));
            strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.endDate.year = Integer.parseInt(strYear);
            result.endDate.month = Integer.parseInt(strMonth);
            result.endDate.day = Integer.parseInt(strDay);

            result.duration = true;
        } else {
            cal.set(Calendar.YEAR, currentDate.year);
            // For next 0 or more, the span starts next months ahead and covers month months. May
            // 2024 with month 1 and next 0 gives May 1 to May 31, which is how nextMonth uses this
            // method.
            cal.set(Calendar.MONTH, currentDate.month - 1 + next);
            cal.set(Calendar.DAY_OF_MONTH, 1);

            final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

            String strYear = df.format(cal.get(Calendar.YEAR));
            String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.startDate.year = Integer.parseInt(strYear);
            result.startDate.month = Integer.parseInt(strMonth);
            result.startDate.day = Integer.parseInt(strDay);

            cal.set(Calendar.YEAR, currentDate.year);
            cal.set(Calendar.MONTH, currentDate.month - 1 + next + month);
            cal.set(Calendar.DAY_OF_MONTH, 0);

            strYear = df.format(cal.get(Calendar.YEAR));
            strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.endDate.year = Integer.parseInt(strYear);
            result.endDate.month = Integer.parseInt(strMonth);
            result.endDate.day = Integer.parseInt(strDay);

            result.duration = true;
        }
        return result;
    }

    /**
     * Returns year whole calendar years. For a negative next, they are the year years just before
     * currentDate's year, whatever the size of next: 2024 with year 2 gives 2022-01-01 to
     * 2023-12-31. For next 0 or more, they start next years ahead: year 2 with next 1 gives
     * 2025-01-01 to 2026-12-31.
     */
    public static TemporalObject nextDurationYear(final DateEntity currentDate, final int year, final int next) {
        final Calendar cal = Calendar.getInstance();
        final TemporalObject result = new TemporalObject();

        result.duration = true;

        if (next < 0) {

            cal.set(Calendar.YEAR, currentDate.year - year);
            cal.set(Calendar.MONTH, Calendar.JANUARY);
            cal.set(Calendar.DAY_OF_MONTH, 1);

            final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

            String strYear = df.format(cal.get(Calendar.YEAR));
            String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.startDate.year = Integer.parseInt(strYear);
            result.startDate.month = Integer.parseInt(strMonth);
            result.startDate.day = Integer.parseInt(strDay);

            cal.set(Calendar.YEAR, currentDate.year - 1);
            cal.set(Calendar.MONTH, Calendar.DECEMBER);
            cal.set(Calendar.DAY_OF_MONTH, 31);

            strYear = df.format(cal.get(Calendar.YEAR));
            strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.endDate.year = Integer.parseInt(strYear);
            result.endDate.month = Integer.parseInt(strMonth);
            result.endDate.day = Integer.parseInt(strDay);

            result.duration = true;
        } else {
            cal.set(Calendar.YEAR, currentDate.year + next);
            cal.set(Calendar.MONTH, Calendar.JANUARY);
            cal.set(Calendar.DAY_OF_MONTH, 1);

            final DecimalFormat df = new DecimalFormat("0"); // 포맷 형식 정의

            String strYear = df.format(cal.get(Calendar.YEAR));
            String strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            String strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.startDate.year = Integer.parseInt(strYear);
            result.startDate.month = Integer.parseInt(strMonth);
            result.startDate.day = Integer.parseInt(strDay);

            cal.set(Calendar.YEAR, currentDate.year + next + year - 1);
            cal.set(Calendar.MONTH, Calendar.DECEMBER);
            cal.set(Calendar.DAY_OF_MONTH, 31);

            strYear = df.format(cal.get(Calendar.YEAR));
            strMonth = df.format(cal.get(Calendar.MONTH) + 1);
            strDay = df.format(cal.get(Calendar.DAY_OF_MONTH));

            result.endDate.year = Integer.parseInt(strYear);
            result.endDate.month = Integer.parseInt(strMonth);
            result.endDate.day = Integer.parseInt(strDay);

            result.duration = true;
        }

        return result;
    }

    /**
     * Finds the given weekday counted next weeks from currentDate. It first looks up the weekday
     * in the current Monday-to-Sunday week. If that day is already past, a backward count treats
     * it as the first step back, and if it is still ahead, a forward count treats it as the first
     * step forward; either way next moves one week less. wiff then gives the target week, and
     * week() on its Monday picks the day.
     */
    public static TemporalObject nextDayOfWeek(final DateEntity currentDate, final String day, int next) {
        final TemporalObject calDate = week(currentDate, day);
        final String calDateStr = calDate.point.printyyyymmdd();
        final String currentDateStr = currentDate.printyyyymmdd();
        // The two dates are compared as printyyyymmdd strings, and a weekday equal to currentDate
        // leaves next unchanged. From the Wednesday 2024-05-15: MONDAY with next -1 finds May 13,
        // already past, so next becomes 0 and the result is May 13. FRIDAY with next 1 becomes 0
        // and gives May 17, and MONDAY with next 1 stays 1 and gives May 20.
        if (next < 0) {
            if (calDateStr.compareTo(currentDateStr) < 0) {
                next += 1;
            }
        } else if (next > 0) {
            if (calDateStr.compareTo(currentDateStr) > 0) {
                next -= 1;
            }
        }

        final TemporalObject wiffObj = wiff(currentDate, next);

        return week(wiffObj.startDate, day);
    }

    /**
     * Returns the whole month numbered month, counted next years from currentDate, using the same
     * adjustment as nextDayOfWeek but on the month number. In May 2024, month 3 with next -1 is
     * already past, so next becomes 0 and the result is March 2024. Month 8 with next -1 stays -1
     * and gives August 2023, and a month equal to the current one leaves next unchanged.
     */
    public static TemporalObject nextMonth(final DateEntity currentDate, final int month, int next) {
        if (next < 0) {
            if (month < currentDate.month) {
                next += 1;
            }
        } else if (next > 0) {
            if (month > currentDate.month) {
                next -= 1;
            }
        }

        // yiff gives 1 January of the target year. Its month is then replaced, and
        // nextDurationMonth with a length of 1 and next 0 returns that month from day 1 to its
        // last day.
        final TemporalObject yiffObj = yiff(currentDate, next);
        yiffObj.startDate.month = month;

        return nextDurationMonth(yiffObj.startDate, 1, 0);
    }

    /**
     * Applies the same pattern to holidays over years. This year's date from calHoliday is
     * compared with currentDate to decide whether it counts as the first step, and then calHoliday
     * runs again on 1 January of the target year from yiff. calHoliday reads only the year of its
     * reference date, so 1 January is enough there. The comparison reads calDate.point.
     */
    public static TemporalObject nextHoliday(final DateEntity currentDate, final HolidayRule holiday, int next) {
        final TemporalObject calDate = calHoliday(currentDate, holiday);
        final String calDateStr = calDate.point.printyyyymmdd();
        final String currentDateStr = currentDate.printyyyymmdd();

        if (next < 0) {
            if (calDateStr.compareTo(currentDateStr) < 0) {
                next += 1;
            }
        } else if (next > 0) {
            if (calDateStr.compareTo(currentDateStr) > 0) {
                next -= 1;
            }
        }

        final TemporalObject yiffObj = yiff(currentDate, next);

        return calHoliday(yiffObj.startDate, holiday);
    }

    /**
     * Returns day of month day, counted next months from currentDate, using the same adjustment as
     * nextMonth but on the day number. With today as 2024-05-15, day 20 with next 1 gives
     * 2024-05-20, and day 10 with next 1 gives 2024-06-10.
     */
    public static TemporalObject nextDay(final DateEntity currentDate, final int day, int next) {
        if (next < 0) {
            if (day < currentDate.day) {
                next += 1;
            }
        } else if (next > 0) {
            if (day > currentDate.day) {
                next -= 1;
            }
        }

        // miff gives the target month, and only the year and month of its startDate are used. The
        // day is stored as given, so 31 in a 30-day month is not rolled over.
        final TemporalObject miffObj = miff(currentDate, next);
        final TemporalObject result = new TemporalObject();

        result.duration = false;

        result.point.year = miffObj.startDate.year;
        result.point.month = miffObj.startDate.month;
        result.point.day = day;

        return result;
    }

    /**
     * Returns 1 January to 31 December of the given year. The fields are set directly with no
     * Calendar, so the year is used exactly as passed.
     */
    public static TemporalObject nextYear(final DateEntity currentDate, final int year) {
        final TemporalObject result = new TemporalObject();

        result.duration = true;

        result.startDate.year = year;
        result.startDate.month = 1;
        result.startDate.day = 1;

        result.endDate.year = year;
        result.endDate.month = 12;
        result.endDate.day = 31;

        return result;
    }

    /**
     * CURRENT
     */
    public static TemporalObject calRecent(final DateEntity currentDate) {
        // Returns the window from ten days before currentDate up to currentDate, with aroundOn set
        // on the result. The start is read straight from the calendar with the month shifted back
        // to 1-based, so 2024-03-05 gives 2024-02-24 to 2024-03-05.
        final TemporalObject result = new TemporalObject();

        final Calendar cal = Calendar.getInstance();

        cal.set(currentDate.year, currentDate.month - 1, currentDate.day - 10);

        result.duration = true;
        result.aroundOn = true;

        result.startDate.year = cal.get(Calendar.YEAR);
        result.startDate.month = cal.get(Calendar.MONTH) + 1;
        result.startDate.day = cal.get(Calendar.DAY_OF_MONTH);

        result.endDate.year = currentDate.year;
        result.endDate.month = currentDate.month;
        result.endDate.day = currentDate.day;

        return result;
    }

    /**
     * Returns the window from the same day num years back up to currentDate. A February 29 start
     * in a non-leap year rolls to March 1, so 2024-02-29 with num 1 starts on 2023-03-01.
     */
    public static TemporalObject recentYear(final DateEntity currentDate, final int num) {
        final TemporalObject result = new TemporalObject();

        final Calendar cal = Calendar.getInstance();

        cal.set(currentDate.year - num, currentDate.month - 1, currentDate.day);

        result.duration = true;
        result.aroundOn = true;

        result.startDate.year = cal.get(Calendar.YEAR);
        result.startDate.month = cal.get(Calendar.MONTH) + 1;
        result.startDate.day = cal.get(Calendar.DAY_OF_MONTH);

        result.endDate.year = currentDate.year;
        result.endDate.month = currentDate.month;
        result.endDate.day = currentDate.day;

        return result;
    }

    /**
     * Returns the window from the same day num months back up to currentDate. A month index below
     * 0 moves into earlier years, and a missing day rolls forward: 2024-05-31 with num 1 names
     * April 31, which becomes 2024-05-01.
     */
    public static TemporalObject recentMonth(final DateEntity currentDate, final int num) {
        final TemporalObject result = new TemporalObject();

        final Calendar cal = Calendar.getInstance();

        cal.set(currentDate.year, currentDate.month - 1 - num, currentDate.day);

        result.duration = true;
        result.aroundOn = true;

        result.startDate.year = cal.get(Calendar.YEAR);
        result.startDate.month = cal.get(Calendar.MONTH) + 1;
        result.startDate.day = cal.get(Calendar.DAY_OF_MONTH);

        result.endDate.year = currentDate.year;
        result.endDate.month = currentDate.month;
        result.endDate.day = currentDate.day;

        return result;
    }

    /**
     * Returns the window from the same weekday num weeks back up to currentDate. The start is
     * found by lowering WEEK_OF_MONTH after the calendar has been set to currentDate, so
     * 2024-05-15 with num 2 starts on 2024-05-01.
     */
    public static TemporalObject recentWeek(final DateEntity currentDate, final int num) {
        final TemporalObject result = new TemporalObject();

        final Calendar cal = Calendar.getInstance();

        cal.set(currentDate.year, currentDate.month - 1, currentDate.day);

        cal.set(Calendar.WEEK_OF_MONTH, cal.get(Calendar.WEEK_OF_MONTH) - num);

        result.duration = true;
        result.aroundOn = true;

        result.startDate.year = cal.get(Calendar.YEAR);
        result.startDate.month = cal.get(Calendar.MONTH) + 1;
        result.startDate.day = cal.get(Calendar.DAY_OF_MONTH);

        result.endDate.year = currentDate.year;
        result.endDate.month = currentDate.month;
        result.endDate.day = currentDate.day;

        return result;
    }

    /**
     * Returns the window from num days back up to currentDate, using lenient day overflow. For
     * 2024-01-03 with num 5, day -2 of January becomes the start 2023-12-29.
     */
    public static TemporalObject recentDay(final DateEntity currentDate, final int num) {
        final TemporalObject result = new TemporalObject();

        final Calendar cal = Calendar.getInstance();

        cal.set(currentDate.year, currentDate.month - 1, currentDate.day - num);

        result.duration = true;
        result.aroundOn = true;

        result.startDate.year = cal.get(Calendar.YEAR);
        result.startDate.month = cal.get(Calendar.MONTH) + 1;
        result.startDate.day = cal.get(Calendar.DAY_OF_MONTH);

        result.endDate.year = currentDate.year;
        result.endDate.month = currentDate.month;
        result.endDate.day = currentDate.day;

        return result;
    }

    /**
     * Prints the output of many of the calculators for today's date, so the printed values change
     * from one run to the next. Each label line is printed before the values it heads.
     */
    public static void main(final String[] args) {
        System.out.println("-------오늘-------");
        final DateEntity date = DateCalculater.getCurrentDateObject();
        System.out.println(date.year + "-" + date.month + "-" + date.day);

        System.out.println("-------diff(-1)-------");
        TemporalObject tempObj = DateCalculater.diff(date, -1);
        System.out.println(tempObj.point.year + "-" + tempObj.point.month + "-" + tempObj.point.day);

        System.out.println("-------wiff(-2)-------");
        tempObj = DateCalculater.wiff(date, -2);
        System.out.println(tempObj.startDate.year + "-" + tempObj.startDate.month + "-" + tempObj.startDate.day);
        System.out.println(tempObj.endDate.year + "-" + tempObj.endDate.month + "-" + tempObj.endDate.day);

        System.out.println("-------miff(-2)-------");
        tempObj = DateCalculater.miff(date, -2);
        System.out.println(tempObj.startDate.year + "-" + tempObj.startDate.month + "-" + tempObj.startDate.day);
        System.out.println(tempObj.endDate.year + "-" + tempObj.endDate.month + "-" + tempObj.endDate.day);

        System.out.println("-------yiff(1)-------");
        tempObj = DateCalculater.yiff(date, 1);
        System.out.println(tempObj.startDate.year + "-" + tempObj.startDate.month + "-" + tempObj.startDate.day);
        System.out.println(tempObj.endDate.year + "-" + tempObj.endDate.month + "-" + tempObj.endDate.day);

        System.out.println("-------unit_day(10)-------");
        tempObj = DateCalculater.unitDay(date, 10);
        System.out.println(date.year + "-" + date.month + "-" + date.day);
        System.out.println(tempObj.point.year + "-" + tempObj.point.month + "-" + tempObj.point.day);

        System.out.println("-------unit_year(1988)-------");
        tempObj = DateCalculater.unitYear(1988);
        System.out.println(tempObj.startDate.year + "-" + tempObj.startDate.month + "-" + tempObj.startDate.day);
        System.out.println(tempObj.endDate.year + "-" + tempObj.endDate.month + "-" + tempObj.endDate.day);

        System.out.println("-------yearend-------");
        // yearEnd and yearBegin receive a month and a day. monthEnd and monthBegin below receive
        // only a day, which is all they read from these entities.
        DateEntity startdate = new DateEntity();
        startdate.month = 12;
        startdate.day = 1;
        DateEntity endDate = new DateEntity();
        endDate.month = 12;
        endDate.day = 31;
        tempObj = DateCalculater.yearEnd(date, startdate, endDate);
        System.out.println(tempObj.startDate.year + "-" + tempObj.startDate.month + "-" + tempObj.startDate.day);
        System.out.println(tempObj.endDate.year + "-" + tempObj.endDate.month + "-" + tempObj.endDate.day);

        System.out.println("-------yearbegin-------");
        startdate = new DateEntity();
        startdate.month = 1;
        startdate.day = 1;
        endDate = new DateEntity();
        endDate.month = 1;
        endDate.day = 31;
        tempObj = DateCalculater.yearBegin(date, startdate, endDate);
        System.out.println(tempObj.startDate.year + "-" + tempObj.startDate.month + "-" + tempObj.startDate.day);
        System.out.println(tempObj.endDate.year + "-" + tempObj.endDate.month + "-" + tempObj.endDate.day);

        System.out.println("-------monthend-------");
        startdate = new DateEntity();
        startdate.day = 21;
        endDate = new DateEntity();
        endDate.day = 31;
        tempObj = DateCalculater.monthEnd(date, startdate, endDate);
        System.out.println(tempObj.startDate.year + "-" + tempObj.startDate.month + "-" + tempObj.startDate.day);
        System.out.println(tempObj.endDate.year + "-" + tempObj.endDate.month + "-" + tempObj.endDate.day);

        System.out.println("-------monthbegin-------");
        startdate = new DateEntity();
        startdate.day = 1;
        endDate = new DateEntity();
        endDate.day = 10;
        tempObj = DateCalculater.monthBegin(date, startdate, endDate);
        System.out.println(tempObj.startDate.year + "-" + tempObj.startDate.month + "-" + tempObj.startDate.day);
        System.out.println(tempObj.endDate.year + "-" + tempObj.endDate.month + "-" + tempObj.endDate.day);

        System.out.println("-------week(MONDAY)-------");
        tempObj = DateCalculater.week(date, "MONDAY");
        System.out.println(tempObj.point.year + "-" + tempObj.point.month + "-" + tempObj.point.day);

        System.out.println("-------dayBefore-------");
        tempObj = DateCalculater.dayBefore(date, 10);
        System.out.println(tempObj.point.year + "-" + tempObj.point.month + "-" + tempObj.point.day);

        System.out.println("-------weekBefore-------");
        tempObj = DateCalculater.weekBefore(date, 3);
        System.out.println(tempObj.point.year + "-" + tempObj.point.month + "-" + tempObj.point.day);

        System.out.println("-------monthBefore-------");
        tempObj = DateCalculater.monthBefore(date, 3);
        System.out.println(tempObj.point.year + "-" + tempObj.point.month + "-" + tempObj.point.day);

        System.out.println("-------yearBefore-------");
        tempObj = DateCalculater.yearBefore(date, 3);
        System.out.println(tempObj.point.year + "-" + tempObj.point.month + "-" + tempObj.point.day);

        System.out.println("-------dayAfter-------");
        tempObj = DateCalculater.dayAfter(date, 10);
        System.out.println(tempObj.point.year + "-" + tempObj.point.month + "-" + tempObj.point.day);

        System.out.println("-------weekAfter-------");
        tempObj = DateCalculater.weekAfter(date, 3);
        System.out.println(tempObj.point.year + "-" + tempObj.point.month + "-" + tempObj.point.day);

        System.out.println("-------monthAfter-------");
        tempObj = DateCalculater.monthAfter(date, 3);
        System.out.println(tempObj.point.year + "-" + tempObj.point.month + "-" + tempObj.point.day);

        System.out.println("-------yearAfter-------");
        tempObj = DateCalculater.yearAfter(date, 3);
        System.out.println(tempObj.point.year + "-" + tempObj.point.month + "-" + tempObj.point.day);

        System.out.println("-------dayDuration-------");
        tempObj = DateCalculater.dayDuration(date, 2);
        System.out.println(tempObj.startDate.year + "-" + tempObj.startDate.month + "-" + tempObj.startDate.day);
        System.out.println(tempObj.endDate.year + "-" + tempObj.endDate.month + "-" + tempObj.endDate.day);

        System.out.println("-------weekDuration-------");
        tempObj = DateCalculater.weekDuration(date, 2);
        System.out.println(tempObj.startDate.year + "-" + tempObj.startDate.month + "-" + tempObj.startDate.day);
        System.out.println(tempObj.endDate.year + "-" + tempObj.endDate.month + "-" + tempObj.endDate.day);

        System.out.println("-------monthDuration-------");
        tempObj = DateCalculater.monthDuration(date, 2);
        System.out.println(tempObj.startDate.year + "-" + tempObj.startDate.month + "-" + tempObj.startDate.day);
        System.out.println(tempObj.endDate.year + "-" + tempObj.endDate.month + "-" + tempObj.endDate.day);

        System.out.println("-------yearDuration-------");
        tempObj = DateCalculater.yearDuration(date, 2);
        System.out.println(tempObj.startDate.year + "-" + tempObj.startDate.month + "-" + tempObj.startDate.day);
        System.out.println(tempObj.endDate.year + "-" + tempObj.endDate.month + "-" + tempObj.endDate.day);

    }
}

/*
 * Turns one recognized time token into a TimeObject that holds either a single date or time or a
 * start/end range, measured from a base date-time. The two public merge entry points first take
 * the base from TimeOperate.getBaseDateTime on a prior TimeObject, then dispatch on the token's
 * tag. The next variant shifts by the token's next value, where the string "0.5" means the nearest
 * upcoming occurrence; the plain variant resolves within the week, month, year or season
 * containing the base. Most converters copy the token's time level into both level fields, NOW
 * uses 0, and UNIT_DATE and UNIT_TIME take extremes over per-item levels. Tags outside the
 * dispatch lists yield null.
 */
package com.syrovia.timeutil2.calculate;

import com.syrovia.timeutil2.calculate.structure.DateTimeEntity;
import com.syrovia.timeutil2.calculate.structure.OccationDateObject;
import com.syrovia.timeutil2.calculate.structure.TimeObject;
import com.syrovia.timeutil2.recognize.structure.TimeRecognitionEntity;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

/**
 * Holds only static converters with no fields; all input arrives through parameters, plus the
 * static occasion table in TimeCalculatorResource for OCCASION tokens.
 */
public class TimePointItem {

	/**
	 * Entry point for "next/previous" style expressions: the token is resolved against the base
	 * that TimeOperate.getBaseDateTime derives from the prior object and the given base, not
	 * against the raw baseDateTime.
	 */
	public static TimeObject nextSimpleMergeTimeObj (TimeObject timeObj, LocalDateTime  baseDateTime, TimeRecognitionEntity timeToken) {
		
		LocalDateTime tmpBaseDateTime = baseDateTime;
		
		tmpBaseDateTime = TimeOperate.getBaseDateTime (timeObj, baseDateTime);
				 
		return nextSimpleMergeTimeObj(tmpBaseDateTime, timeToken);
	}

	
	
	/**
	 * Chooses the converter by exact, case-sensitive tag match. Compared with the plain
	 * dispatcher, the week, month, year, weekday and season cases use offset-aware variants,
	 * PERIOD is handled only here, and UNIT_DATE gets isStart fixed to false, so a bare day number
	 * never rolls into next month. Unknown tags return null, which callers must handle.
	 */
	private static TimeObject nextSimpleMergeTimeObj (LocalDateTime  baseDateTime, TimeRecognitionEntity timeToken) {

		String timeTokenTag = timeToken.getTag();
		// Date-only converters get just the date part; only NOW and UNIT_TIME read the time of
		// day.
		LocalDate baseDate = baseDateTime.toLocalDate();
		
		if ("WEEKBEGIN".equals(timeTokenTag) || "WEEKDAY".equals(timeTokenTag) || "WEEKEND".equals(timeTokenTag)) {
			return nextWeekDuration2TimeObject(timeToken, baseDate);

		} else if ("MONTHBEGIN".equals(timeTokenTag) || "MONTHEND".equals(timeTokenTag)) {
			
			return nextMonthDuration2TimeObject(timeToken, baseDate);

		} else if ("YEARBEGIN".equals(timeTokenTag) || "YEAREND".equals(timeTokenTag)) {
			// 월-일 조합
			return nextYearDuration2TimeObject(timeToken, baseDate);
		} else if ("WEEK".equals(timeTokenTag)) {
			return nextWeek2TimeObject(timeToken, baseDate);
		} else if ("PERIOD".equals(timeTokenTag)) {
			return nextPeriod(timeToken, baseDate);
		} else if ("DIFF".equals(timeTokenTag)) {
			return diff2TimeObject(timeToken, baseDate);
		} else if ("WIFF".equals(timeTokenTag)) {
			return wiff2TimeObject(timeToken, baseDate);
		} else if ("MIFF".equals(timeTokenTag)) {
			return miff2TimeObject(timeToken, baseDate);
		} else if ("YIFF".equals(timeTokenTag)) {
			return yiff2TimeObject(timeToken, baseDate);
		} else if ("NOW".equals(timeTokenTag)) {
			// 지금 값 유지
			return now2TimeObject(baseDateTime);
		} else if ("UNIT_DATE".equals(timeTokenTag)) {
			return unitDate2TimeObject(timeToken, baseDate, false);
		} else if ("UNIT_TIME".equals(timeTokenTag)) {
			return unitTime2TimeObject(timeToken, baseDateTime);
		} else if ("DURATION_TIME".equals(timeTokenTag)) {
			return  durationTime2TimeObject(timeToken, baseDateTime);
		} else if ("SEASON".equals(timeTokenTag)) {
			// 해당 시즌 유지
			return nextSeason2TimeObject(timeToken, baseDate);
		} else if ("OCCASION".equals(timeTokenTag)) {
			return nextOccation2TimeObject(timeToken,baseDate);
		} else {
			return null;
		}
	}
	
	/**
	 * Plain counterpart of nextSimpleMergeTimeObj: same base derivation, but tokens resolve inside
	 * the period that contains the base, and isStart is forwarded so a day-only date can roll
	 * forward.
	 */
	public static TimeObject simpleMergeTimeObj (TimeObject timeObj, LocalDateTime  baseDateTime, TimeRecognitionEntity timeToken, boolean isStart) {
		
		LocalDateTime tmpBaseDateTime = baseDateTime;
		
		tmpBaseDateTime = TimeOperate.getBaseDateTime (timeObj, baseDateTime);
				 
		return simpleMergeTimeObj(tmpBaseDateTime, timeToken, isStart);
	}

	
	/**
	 * Same tag table as the next dispatcher except PERIOD, which falls through to the null branch
	 * here.
	 */
	private static TimeObject simpleMergeTimeObj (LocalDateTime  baseDateTime, TimeRecognitionEntity timeToken, boolean isStart) {

		String timeTokenTag = timeToken.getTag();
		LocalDate baseDate = baseDateTime.toLocalDate();
		
		if ("WEEKBEGIN".equals(timeTokenTag) || "WEEKDAY".equals(timeTokenTag) || "WEEKEND".equals(timeTokenTag)) {
			return weekDuration2TimeObject(timeToken, baseDate);

		} else if ("MONTHBEGIN".equals(timeTokenTag) || "MONTHEND".equals(timeTokenTag)) {
			
			return monthDuration2TimeObject(timeToken, baseDate);

		} else if ("YEARBEGIN".equals(timeTokenTag) || "YEAREND".equals(timeTokenTag)) {
			// 월-일 조합
			return yearDuration2TimeObject(timeToken, baseDate);
		} else if ("WEEK".equals(timeTokenTag)) {
			return week2TimeObject(timeToken, baseDate);
		} else if ("DIFF".equals(timeTokenTag)) {
			return diff2TimeObject(timeToken, baseDate);
		} else if ("WIFF".equals(timeTokenTag)) {
			return wiff2TimeObject(timeToken, baseDate);
		} else if ("MIFF".equals(timeTokenTag)) {
			return miff2TimeObject(timeToken, baseDate);
		} else if ("YIFF".equals(timeTokenTag)) {
			return yiff2TimeObject(timeToken, baseDate);
		} else if ("NOW".equals(timeTokenTag)) {
			// 지금 값 유지
			return now2TimeObject(baseDateTime);
		} else if ("UNIT_DATE".equals(timeTokenTag)) {
			// isStart decides whether a bare day number already past in the base month moves to
			// next month.
			return unitDate2TimeObject(timeToken, baseDate, isStart);
		} else if ("UNIT_TIME".equals(timeTokenTag)) {
			return unitTime2TimeObject(timeToken, baseDateTime);
		} else if ("DURATION_TIME".equals(timeTokenTag)) {
			return  durationTime2TimeObject(timeToken, baseDateTime);
		} else if ("SEASON".equals(timeTokenTag)) {
			// 해당 시즌 유지
			return season2TimeObject(timeToken, baseDate);
		} else if ("OCCASION".equals(timeTokenTag)) {
			return occation2TimeObject(timeToken, baseDate);
		} else {
			return null;
		}
	}


	/**
	 * Weekday range whose start and end weekdays are args 0 and 1. Both must be uppercase
	 * DayOfWeek names, or valueOf throws.
	 */
	private static TimeObject nextWeekDuration2TimeObject (TimeRecognitionEntity timeToken, LocalDate baseDate) {
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = true;
		
		List<String> timeTokenArg = timeToken.getArg();
		
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();

		
		// 0.5 means the next upcoming range. The start is the first arg0 weekday strictly after
		// the base, so a base already on that weekday jumps a full week. The end is the arg1
		// weekday of the Monday-to-Sunday week containing that start. For a Friday base with
		// SATURDAY and SUNDAY, this gives the next two days.
		if ("0.5".equals(timeToken.getNextValue())) {
			calculatedDate.startDate = baseDate.with(TemporalAdjusters.next(DayOfWeek.valueOf(timeTokenArg.get(0))));
			calculatedDate.endDate = calculatedDate.startDate.with(DayOfWeek.valueOf(timeTokenArg.get(1)));
		} else {
			// Any other next value must parse as an integer, or parseInt throws. The base shifts
			// by that many weeks (zero leaves it), and both days are picked within the shifted ISO
			// week, so they can fall before the base.
			int intNextValue = Integer.parseInt(timeToken.getNextValue());
			if (intNextValue > 0)
				baseDate = baseDate.plus(Period.ofWeeks(intNextValue));
			else if (intNextValue < 0)
				baseDate = baseDate.minus(Period.ofWeeks(intNextValue * -1));
			
			calculatedDate.startDate = baseDate.with(DayOfWeek.valueOf(timeTokenArg.get(0)));
			calculatedDate.endDate = baseDate.with(DayOfWeek.valueOf(timeTokenArg.get(1)));

		}
		
		return calculatedDate;
	}

	/**
	 * Both weekdays come from the Monday-to-Sunday week containing the base, with no offset, so
	 * days earlier in the week than the base lie in the past.
	 */
	private static TimeObject weekDuration2TimeObject (TimeRecognitionEntity timeToken, LocalDate baseDate) {
		
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = true;
		
		List<String> timeTokenArg = timeToken.getArg();
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
		
		calculatedDate.startDate = baseDate.with(DayOfWeek.valueOf(timeTokenArg.get(0)));
		calculatedDate.endDate = baseDate.with(DayOfWeek.valueOf(timeTokenArg.get(1)));

		
		return calculatedDate;
	}
	
	/**
	 * Month range: arg0 is START or a day number, and arg1 is END or a day number.
	 */
	private static TimeObject nextMonthDuration2TimeObject (TimeRecognitionEntity timeToken, LocalDate baseDate) {
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = true;
		
		List<String> timeTokenArg = timeToken.getArg();
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();

		
		// With 0.5, the range moves to next month once it has begun. START always moves; a numeric
		// start moves once the base day reaches it. With start 11, a base on the 20th gives next
		// month, while a base on the 5th keeps this month.
		if ("0.5".equals(timeToken.getNextValue())) {
			int day = baseDate.getDayOfMonth();
			if ("START".equals(timeTokenArg.get(0))) {
				// plus(Period.ofMonths) keeps the day of month clamped to the target month's
				// length; only the month matters for the steps below.
				baseDate = baseDate.plus(Period.ofMonths(1));
			} else {
				int intValue = Integer.parseInt(timeTokenArg.get(0));
				if (day >= intValue)
					baseDate = baseDate.plus(Period.ofMonths(1));
			}
		} else {
			int intNextValue = Integer.parseInt(timeToken.getNextValue());
			if (intNextValue > 0)
				baseDate = baseDate.plus(Period.ofMonths(intNextValue));
			else if (intNextValue < 0)
				baseDate = baseDate.minus(Period.ofMonths(intNextValue * -1));
		}
		
		
		if ("START".equals(timeTokenArg.get(0))) {
			calculatedDate.startDate = baseDate.with(TemporalAdjusters.firstDayOfMonth());
		} else {
			int intValue = Integer.parseInt(timeTokenArg.get(0));
			// withDayOfMonth throws a DateTimeException when the day does not exist in the target
			// month, such as 31 in a 30-day month.
			calculatedDate.startDate = baseDate.withDayOfMonth(intValue);
		}
		
		// END takes the actual last day, so a range ending at END adapts to months of 28 to 31
		// days.
		if ("END".equals(timeTokenArg.get(1))) {
			calculatedDate.endDate = baseDate.with(TemporalAdjusters.lastDayOfMonth());
		} else {
			int intValue = Integer.parseInt(timeTokenArg.get(1));
			calculatedDate.endDate = baseDate.withDayOfMonth(intValue);
		}
		
		return calculatedDate;
	}
	
	/**
	 * Same START/END and day-number rules as the offset version, applied to the base month with no
	 * shift.
	 */
	private static TimeObject monthDuration2TimeObject (TimeRecognitionEntity timeToken, LocalDate baseDate) {
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = true;
		
		List<String> timeTokenArg = timeToken.getArg();
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
		
		if ("START".equals(timeTokenArg.get(0))) {
			calculatedDate.startDate = baseDate.with(TemporalAdjusters.firstDayOfMonth());
		} else {
			int intValue = Integer.parseInt(timeTokenArg.get(0));
			calculatedDate.startDate = baseDate.withDayOfMonth(intValue);
		}
		
		if ("END".equals(timeTokenArg.get(1))) {
			calculatedDate.endDate = baseDate.with(TemporalAdjusters.lastDayOfMonth());
		} else {
			int intValue = Integer.parseInt(timeTokenArg.get(1));
			calculatedDate.endDate = baseDate.withDayOfMonth(intValue);
		}
		
		return calculatedDate;
	}
	
	/**
	 * Year range: both args are month-day strings split on a hyphen into numeric month and day. A
	 * string without a hyphen leaves the array one element short, and indexing it throws.
	 */
	private static TimeObject nextYearDuration2TimeObject (TimeRecognitionEntity timeToken, LocalDate baseDate) {
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = true;
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
		
		List<String> timeTokenArg = timeToken.getArg();

		String[] startArr = timeTokenArg.get(0).split("\\-");
		String[] endArr = timeTokenArg.get(1).split("\\-");
		
		int startMonth = Integer.parseInt(startArr[0]);
		int startDay = Integer.parseInt(startArr[1]);
		int endMonth = Integer.parseInt(endArr[0]);
		int endDay = Integer.parseInt(endArr[1]);
		
		if ("0.5".equals(timeToken.getNextValue())) {
			// Month and day are packed as month*100+day so plain integers compare in calendar
			// order: March 15 is 315, and a start of 12-1 is 1201. With 0.5, the year advances
			// only once the base has reached the start.
			int baseMonthDay = baseDate.getMonthValue()*100 + baseDate.getDayOfMonth();
			int startMonthDay = startMonth*100 + startDay;
			if (baseMonthDay >= startMonthDay)
				baseDate = baseDate.plus(Period.ofYears(1));
		} else {
			int intNextValue = Integer.parseInt(timeToken.getNextValue());
			if (intNextValue > 0)
				baseDate = baseDate.plus(Period.ofYears(intNextValue));
			else if (intNextValue < 0)
				baseDate = baseDate.minus(Period.ofYears(intNextValue * -1));
		}
		
		
		// withMonth clamps the day first, then withDayOfMonth sets it, so an impossible pair such
		// as 2-29 in a non-leap year throws. Start and end are placed in the same year.
		calculatedDate.startDate = baseDate.withMonth(startMonth).withDayOfMonth(startDay);
		calculatedDate.endDate = baseDate.withMonth(endMonth).withDayOfMonth(endDay);
		
		return calculatedDate;
	}
	
	/**
	 * Same month-day parsing as the offset version, placed in the base year with no shift.
	 */
	private static TimeObject yearDuration2TimeObject (TimeRecognitionEntity timeToken, LocalDate baseDate) {
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = true;
		
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
		
		List<String> timeTokenArg = timeToken.getArg();

		String[] startArr = timeTokenArg.get(0).split("\\-");
		String[] endArr = timeTokenArg.get(1).split("\\-");
		
		int startMonth = Integer.parseInt(startArr[0]);
		int startDay = Integer.parseInt(startArr[1]);
		int endMonth = Integer.parseInt(endArr[0]);
		int endDay = Integer.parseInt(endArr[1]);
		
		calculatedDate.startDate = baseDate.withMonth(startMonth).withDayOfMonth(startDay);
		calculatedDate.endDate = baseDate.withMonth(endMonth).withDayOfMonth(endDay);
		
		return calculatedDate;
	}
	
	/**
	 * Single weekday point named by arg0. With 0.5, it is the first such day strictly after the
	 * base (a week ahead if the base is that day). Otherwise it is that day in the ISO week
	 * shifted by the integer next value.
	 */
	private static TimeObject nextWeek2TimeObject (TimeRecognitionEntity timeToken, LocalDate baseDate) {
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = false;
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
		
		if ("0.5".equals(timeToken.getNextValue())) {
			calculatedDate.pointDate = baseDate.with(TemporalAdjusters.next(DayOfWeek.valueOf(timeToken.getArg().get(0))));
		} else {
			int intNextValue = Integer.parseInt(timeToken.getNextValue());
			if (intNextValue > 0)
				baseDate = baseDate.plus(Period.ofWeeks(intNextValue));
			else if (intNextValue < 0)
				baseDate = baseDate.minus(Period.ofWeeks(intNextValue * -1));
			calculatedDate.pointDate = baseDate.with(DayOfWeek.valueOf(timeToken.getArg().get(0)));
		}

		
		return calculatedDate;
	}
	
	/**
	 * Weekday point in the week containing the base; it may be earlier than the base.
	 */
	private static TimeObject week2TimeObject (TimeRecognitionEntity timeToken, LocalDate baseDate) {
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = false;
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
			
		calculatedDate.pointDate = baseDate.with(DayOfWeek.valueOf(timeToken.getArg().get(0)));
		
		return calculatedDate;
	}
		
	/**
	 * Signed day offset from arg0: 3 gives the base plus three days, -2 gives the base minus two,
	 * and 0 gives the base itself.
	 */
	private static TimeObject diff2TimeObject (TimeRecognitionEntity timeToken, LocalDate baseDate) {
		
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = false;
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
		
		int intValue = Integer.parseInt(timeToken.getArg().get(0));
		
		if (intValue==0) {
			// 오늘이니까!
			calculatedDate.pointDate = baseDate;
			return calculatedDate;
		}
		
		int absoluteValue = Math.abs(intValue);
		
		Period period = Period.ofDays(absoluteValue);
		
		if (intValue > 0)
			calculatedDate.pointDate = baseDate.plus(period);
		else 
			calculatedDate.pointDate = baseDate.minus(period);	
		
		return calculatedDate;
		
	}
	/**
	 * Signed week offset from arg0, resolved to the whole Monday-to-Sunday week: 0 is the week
	 * containing the base, and -1 is the week before.
	 */
	private static TimeObject wiff2TimeObject (TimeRecognitionEntity timeToken, LocalDate baseDate) {
		
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = true;
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
		
		int intValue = Integer.parseInt(timeToken.getArg().get(0));
		
		if (intValue == 0) {
			// thisWeek 일때
			calculatedDate.startDate = baseDate.with(DayOfWeek.MONDAY);
			calculatedDate.endDate = baseDate.with(DayOfWeek.SUNDAY);
				 
			return calculatedDate;
		}
		
		int absoluteValue = Math.abs(intValue);
		
		Period period = Period.ofWeeks(absoluteValue);
		if (intValue > 0)
			baseDate = baseDate.plus(period);
		else 
			baseDate = baseDate.minus(period);
		
		calculatedDate.startDate = baseDate.with(DayOfWeek.MONDAY);
		calculatedDate.endDate = baseDate.with(DayOfWeek.SUNDAY);
		
		return calculatedDate;
	}
	
	/**
	 * Signed month offset from arg0, resolved to the first through last day of the target month. A
	 * base on the 31st shifted into a 30-day month is first clamped to the 30th, which does not
	 * change the resulting range.
	 */
	private static TimeObject miff2TimeObject (TimeRecognitionEntity timeToken, LocalDate  baseDate) {
		
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = true;
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
		
		int intValue = Integer.parseInt(timeToken.getArg().get(0));
		if (intValue == 0) {
			// 이번 달 일때 
			calculatedDate.startDate = baseDate.with(TemporalAdjusters.firstDayOfMonth());
			calculatedDate.endDate = baseDate.with(TemporalAdjusters.lastDayOfMonth());
				 
			return calculatedDate;
		}
		
		int absoluteValue = Math.abs(intValue);
		
		Period period = Period.ofMonths(absoluteValue);
		if (intValue > 0)
			baseDate = baseDate.plus(period);
		else 
			baseDate = baseDate.minus(period);
		
		calculatedDate.startDate = baseDate.with(TemporalAdjusters.firstDayOfMonth());
		calculatedDate.endDate = baseDate.with(TemporalAdjusters.lastDayOfMonth());
		
		return calculatedDate;
	}
	
	/**
	 * Signed year offset from arg0, resolved to January 1 through December 31 of the target year.
	 */
	private static TimeObject yiff2TimeObject (TimeRecognitionEntity timeToken, LocalDate  baseDate) {
		
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = true;
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
		
		int intValue = Integer.parseInt(timeToken.getArg().get(0));
		if (intValue == 0) {
			// 금년 일때 
			calculatedDate.startDate = baseDate.with(TemporalAdjusters.firstDayOfYear());
			calculatedDate.endDate = baseDate.with(TemporalAdjusters.lastDayOfYear());
				 
			return calculatedDate;
		}
		
		int absoluteValue = Math.abs(intValue);
		
		Period period = Period.ofYears(absoluteValue);
		if (intValue > 0)
			baseDate = baseDate.plus(period);
		else 
			baseDate = baseDate.minus(period);
		
		calculatedDate.startDate = baseDate.with(TemporalAdjusters.firstDayOfYear());
		calculatedDate.endDate = baseDate.with(TemporalAdjusters.lastDayOfYear());
		
		return calculatedDate;
	}


	/**
	 * Builds a date or date range from (unit, value, level) triples in the args. Recognized units
	 * are YEAR, HALFYEAR, QUARTER, MONTH and DAY. A later triple with the same unit overwrites an
	 * earlier one, and unknown units only contribute their level.
	 */
	private static TimeObject unitDate2TimeObject( TimeRecognitionEntity timeToken, LocalDate  baseDate, 
			boolean isStart) { 
		
		TimeObject settedDate = new TimeObject();

		int baseYear = baseDate.getYear();
		int baseMonth = baseDate.getMonthValue();
		int baseDay = baseDate.getDayOfMonth();
		// -1 marks a unit as absent, so a value of -1 in the args cannot be told apart from a
		// missing unit.
		int year = -1;
		int halfYear = -1;
		int quarter = -1;
		int month = -1;
		int day = -1;
		
		if (!"UNIT_DATE".equals(timeToken.getTag())) {
			return null;
		}
		
		List<String> durationArg = timeToken.getArg();
		
		// The size check only prints a warning; the loop still runs over the list.
		if (durationArg.size() % 3 != 0) {
			System.err.println("check err!!");
		}
		
		int durationItemCnt =  durationArg.size();		
		for (int i=0; i<durationItemCnt; i+=3) {
			
			int intValue = Integer.parseInt(durationArg.get(i+1));
			int intTimeLev = Integer.parseInt(durationArg.get(i+2));
			
			// Each level widens the highest and lowest levels from whatever the new TimeObject
			// starts with, so the result spans all units given.
			if (intTimeLev > settedDate.highestLevel) 
				settedDate.highestLevel = intTimeLev;
			
			if (intTimeLev < settedDate.lowestLevel)
				settedDate.lowestLevel = intTimeLev;
			
			if ("YEAR".equals(durationArg.get(i))) 
				year = intValue;
			else if ("HALFYEAR".equals(durationArg.get(i))) 
				halfYear = intValue;
			else if ("QUARTER".equals(durationArg.get(i))) 
				quarter = intValue;
			else if ("MONTH".equals(durationArg.get(i))) 
				month = intValue;
			else if ("DAY".equals(durationArg.get(i))) 
				day = intValue;
		}
		
		settedDate.type = TimeObject.TYPE_DATE;
		 
		
		// Branches run from most to least specific, and the first match wins. A year given with
		// only a day falls into the day-only branch, where the year is ignored.
		if (year != -1 && month != -1 && day != -1) {
			
			settedDate.isDuration = false;
			settedDate.pointDate = LocalDate.of(year, month, day);
			
		} else if (month != -1 && day != -1) {
			settedDate.isDuration = false;
			// Month and day without a year use the base year, even when that date has already
			// passed.
			settedDate.pointDate = LocalDate.of(baseYear, month, day);
		} else if (day != -1) {
			
			// 월에 대한 처리가 없다면 일에 대해서만 체크
			settedDate.isDuration = false;
			// Only when isStart is set does a day smaller than the base day move to next month,
			// with December wrapping to January of the next year. A base on the 20th with day 5
			// gives the 5th of next month.
			if (baseDay > day && isStart) {
				baseMonth++;
				if (baseMonth > 12) {
					baseMonth = 1;
					baseYear++;
				}
			}
			// Length of the chosen month, used to detect days such as 31 that the month does not
			// have.
			int maxDay = LocalDate.of(baseYear, baseMonth, 1).with(TemporalAdjusters.lastDayOfMonth()).getDayOfMonth();
			
			if (maxDay < day) {
				// 사용자가 잘못입력한 경우 
				settedDate.pointDate = LocalDate.of(baseYear, baseMonth, maxDay);
				// maxDay-day is negative here, so the date moves back from the month's last day by
				// the overshoot: day 31 in a 28-day month gives 28 minus 3, the 25th.
				settedDate.pointDate = settedDate.pointDate.plus(Period.ofDays(maxDay-day));
			} else {
				settedDate.pointDate = LocalDate.of(baseYear, baseMonth, day);
			}
			
		} else  if (year != -1 && halfYear != -1) {

			settedDate.isDuration = true;
			// Half-year h spans months 6h-5 to 6h, so 1 is January to June and 2 is July to
			// December. Other values make LocalDate.of throw.
			settedDate.startDate = LocalDate.of(year, halfYear*6-5, 1);
			settedDate.endDate =  LocalDate.of(year, halfYear*6, 1).with(TemporalAdjusters.lastDayOfMonth());
			
		} else if (year != -1 && quarter != -1) {
			
			settedDate.isDuration = true;
			// Quarter q spans months 3q-2 to 3q; for example, 3 gives July 1 to September 30.
			settedDate.startDate = LocalDate.of(year, quarter*3-2, 1);
			settedDate.endDate =  LocalDate.of(year, quarter*3, 1).with(TemporalAdjusters.lastDayOfMonth());
			
		} else if (year != -1 && month != -1) {
			settedDate.isDuration = true;
			settedDate.startDate = LocalDate.of(year, month, 1);
			settedDate.endDate = LocalDate.of(year, month, 1).with(TemporalAdjusters.lastDayOfMonth());
			
		}  else if (halfYear != -1) {
			
			settedDate.isDuration = true;
			settedDate.startDate = LocalDate.of(baseYear, halfYear*6-5, 1);
			settedDate.endDate =  LocalDate.of(baseYear, halfYear*6, 1).with(TemporalAdjusters.lastDayOfMonth());
			
		} else if (quarter != -1) {
			settedDate.isDuration = true;
			settedDate.startDate = LocalDate.of(baseYear, quarter*3-2, 1);
			settedDate.endDate =  LocalDate.of(baseYear, quarter*3, 1).with(TemporalAdjusters.lastDayOfMonth());
			
		} else if (month != -1) {
			// 이 경우 지난 달로 가는경우도 생유
			settedDate.isDuration = true;
			settedDate.startDate = LocalDate.of(baseYear, month, 1);
			settedDate.endDate =  LocalDate.of(baseYear, month, 1).with(TemporalAdjusters.lastDayOfMonth());
			
		} else if (year != -1) {
			settedDate.isDuration = true;
			settedDate.startDate = LocalDate.of(year, 1, 1);
			settedDate.endDate =  LocalDate.of(year, 12, 31);
			
		} 
		
		// If no recognized unit was found, only the type and levels are set, and no date field is
		// filled.
		return settedDate;
	}
	
	
	/**
	 * Builds a point date-time on the base date from HOUR, MINUTE and SECOND triples. The hour
	 * string may carry an am/pm suffix after a colon. Only HOUR entries set the clear-hour flag.
	 */
	private static TimeObject unitTime2TimeObject( 
			TimeRecognitionEntity timeToken, LocalDateTime  baseDateTime) { // hour가 기본적으로 24시로 넘어왔다고 가정
		
		TimeObject settedTimeObj = new TimeObject();
		settedTimeObj.isDuration = false;
		settedTimeObj.type = TimeObject.TYPE_DATETIME;
		
		// The base hour and minute fill in higher units the token leaves out: a MINUTE of 30 alone
		// at base 14:10 gives 14:30.
		int baseHour = baseDateTime.getHour();
		int baseMinute = baseDateTime.getMinute();
		int hour = -1;
		int minute = -1;
		int second = -1;
		
		if (!"UNIT_TIME".equals(timeToken.getTag())) {
			return null;
		}
		
		List<String> durationArg = timeToken.getArg();
		
		if (durationArg.size() % 3 != 0) {
			System.err.println("check err!!");
		}
		
		int durationItemCnt =  durationArg.size();		
		for (int i=0; i<durationItemCnt; i+=3) {
			
			int intTimeLev = Integer.parseInt(durationArg.get(i+2));
			
			if (intTimeLev > settedTimeObj.highestLevel) 
				settedTimeObj.highestLevel = intTimeLev;
			
			if (intTimeLev < settedTimeObj.lowestLevel)
				settedTimeObj.lowestLevel = intTimeLev;
			
			if ("HOUR".equals(durationArg.get(i))) {
				
				String[] hourStr = durationArg.get(i+1).split(":");
				int intValue = Integer.parseInt(hourStr[0]);
				// A value like "3:pm" carries an am/pm marker; "pm" adds 12, so "3:pm" becomes
				// 15 and "3:am" stays 3, while "12:pm" stays 12 (noon) and "12:am" is 0.
				if (hourStr.length == 2) {
					// indicate "am/pm"
					settedTimeObj.isClearHourOfPointTime = true;
					if ("pm".equals(hourStr[1]) && intValue < 12)
						intValue += 12;
					else if ("am".equals(hourStr[1]) && intValue == 12)
						intValue = 0;
				} else {
					// Without a marker, hours 13-23 and 0 can only mean one time of day, while
					// 1-12 stay ambiguous.
					if (intValue > 12 || intValue == 0)
						settedTimeObj.isClearHourOfPointTime = true;
					else
						settedTimeObj.isClearHourOfPointTime = false;
				}

				
				hour = intValue;
				
			} else if ("MINUTE".equals(durationArg.get(i))) {
				
				int intValue = Integer.parseInt(durationArg.get(i+1));
				minute = intValue;
				
			} else if ("SECOND".equals(durationArg.get(i))) {
				
				int intValue = Integer.parseInt(durationArg.get(i+1));
				second = intValue;
				
			}  
 
		} 
		
		// Combinations not listed below, such as an hour with seconds but no minute, or no
		// recognized unit at all, keep the base date-time. It compares equal to the base and is
		// never rolled forward.
		LocalDateTime settedDateTime = baseDateTime;
		
		if (hour != -1 && minute == -1 && second == -1) {
			// LocalTime.of throws a DateTimeException for an hour above 23 or a minute or second
			// above 59.
			settedDateTime = LocalDateTime.of(baseDateTime.toLocalDate(), LocalTime.of(hour, 0, 0));
		} else if (hour != -1 && minute != -1 && second == -1) {
			settedDateTime = LocalDateTime.of(baseDateTime.toLocalDate(), LocalTime.of(hour, minute, 0));
		} else if (hour != -1 && minute != -1 && second != -1) {
			settedDateTime = LocalDateTime.of(baseDateTime.toLocalDate(), LocalTime.of(hour, minute, second));
		} else if (hour == -1 && minute != -1 && second == -1) {
			
			settedDateTime = LocalDateTime.of(baseDateTime.toLocalDate(), LocalTime.of(baseHour, minute, 0));
			
		} else if (hour == -1 && minute != -1 && second != -1) {
			
			settedDateTime = LocalDateTime.of(baseDateTime.toLocalDate(), LocalTime.of(baseHour, minute, second));
			
		} else if (hour == -1 && minute == -1 && second != -1) {
			
			settedDateTime = LocalDateTime.of(baseDateTime.toLocalDate(), LocalTime.of(baseHour, baseMinute, second));
			
		} 
		
		// 베이스 타임보다 빠르면 시각이 명확할 때는 +1일, 아니면 +12시간 처리한다.
		if (settedDateTime.compareTo(baseDateTime) < 0) {
			
			// An unambiguous hour (am/pm given, above 12, or 0) that is already past moves to the
			// same time tomorrow; an ambiguous 1-12 hour is read as the other half of the day
			// instead, and once more when that is past too, e.g. "3" at base 15:30 gives 03:00
			// the next day.
			if (settedTimeObj.isClearHourOfPointTime)
				settedDateTime = settedDateTime.plus(Period.ofDays(1));
			else {
				// The first 12 hours turn an ambiguous morning reading into the afternoon. The
				// second check catches the case where even that is still behind the base.
				settedDateTime = settedDateTime.plus(Duration.ofHours(12));
				if (settedDateTime.compareTo(baseDateTime) < 0)
					settedDateTime = settedDateTime.plus(Duration.ofHours(12));
			}
		}
		
		settedTimeObj.pointDateTime = settedDateTime;
		
		return  settedTimeObj;
		
	}
	


	/**
	 * Time range on the base date from two "H:M:S" strings in args 0 and 1. Each needs three
	 * colon-separated numbers, or indexing throws. The end stays on the same day even if it is
	 * earlier than the start, and both hours are marked clear.
	 */
	public static TimeObject durationTime2TimeObject(
			TimeRecognitionEntity timeToken, LocalDateTime  baseDateTime) {
		LocalDate baseDate = baseDateTime.toLocalDate();
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATETIME;
		calculatedDate.isDuration = true;
		
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
		
		String startTimeStr = timeToken.getArg().get(0);
		String endTimeStr   = timeToken.getArg().get(1);
	
		String startTimeArr[] = startTimeStr.split(":");
		String endTimeArr[] = endTimeStr.split(":");
		
		int startHour = Integer.parseInt(startTimeArr[0]);
		int startMinute =  Integer.parseInt(startTimeArr[1]);
		int startSecond =  Integer.parseInt(startTimeArr[2]);
		int endHour = Integer.parseInt(endTimeArr[0]);
		int endMinute = Integer.parseInt(endTimeArr[1]);
		int endSecond = Integer.parseInt(endTimeArr[2]);
		
		calculatedDate.startDateTime = LocalDateTime.of(baseDate, LocalTime.of(startHour, startMinute, startSecond));
		calculatedDate.endDateTime = LocalDateTime.of(baseDate, LocalTime.of(endHour, endMinute, endSecond));
		
		calculatedDate.isClearHourOfStartTime = true;
		calculatedDate.isClearHourOfEndTime = true;
		
		return calculatedDate; 
	}

	/**
	 * Keeps the base date-time unchanged as a point, with both levels fixed at 0 and the hour
	 * marked clear.
	 */
	private static TimeObject now2TimeObject (LocalDateTime baseDateTime) {
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATETIME;
		calculatedDate.isDuration = false;
		calculatedDate.highestLevel =  0;
		calculatedDate.lowestLevel =  0;
		calculatedDate.pointDateTime = baseDateTime;
		
		calculatedDate.isClearHourOfPointTime = true;
		
		return calculatedDate;
	}
	
	/**
	 * Range of a given length starting one step after the base. Triple values are summed into
	 * years, months and days: half-years count as 6 months, quarters as 3 and weeks as 7 days. The
	 * level entry of each triple is not read.
	 */
	private static TimeObject nextPeriod( TimeRecognitionEntity timeToken, LocalDate baseDate) { 
		
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = true;
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
		
		// 0.5 and 1 behave the same here. A non-numeric next value throws before the tag check
		// below.
		int intNextValue=1;
		if ("0.5".equals(timeToken.getNextValue())) {
			intNextValue=1;
		} else {
			intNextValue = Integer.parseInt(timeToken.getNextValue());
		} 
		
		int years=0, months=0, days=0;
		
		if (!"PERIOD".equals(timeToken.getTag())) {
			return null;
		}
		
		List<String> periodArg = timeToken.getArg();
		
		if (periodArg.size() % 3 != 0) {
			System.err.println("check err!!");
		}
		
		// 인자는 (단위, 값, 레벨) 3개씩 묶여 있다
		int periodItemCnt =  periodArg.size() / 3;		
		// Only complete triples are read, so a trailing partial triple is skipped after the
		// warning.
		for (int i=0; i<periodItemCnt*3; i+=3) {
			
			int intValue = Integer.parseInt(periodArg.get(i+1));
			
			if ("YEAR".equals(periodArg.get(i))) 
				years += intValue;
			else if ("HALFYEAR".equals(periodArg.get(i))) 
				months += intValue * 6;
			else if ("QUARTER".equals(periodArg.get(i))) 
				months += intValue * 3;
			else if ("MONTH".equals(periodArg.get(i))) 
				months += intValue;
			else if ("WEEK".equals(periodArg.get(i))) 
				days += intValue * 7;
			else if ("DAY".equals(periodArg.get(i))) 
				days += intValue;
			
		}
			 
		// The largest nonzero unit picks the start. Years start January 1 of the base year plus
		// the next value; months start on the first of the month that far ahead; days start that
		// many days after the base.
		if (years != 0) {
			calculatedDate.startDate = LocalDate.of(baseDate.getYear()+intNextValue, 1, 1);
		} else if (months != 0) {
			// 이 경우 지난 달로 가는경우도 생유
			calculatedDate.startDate = baseDate.plus(Period.ofMonths(intNextValue)).with(TemporalAdjusters.firstDayOfMonth());
		} else if (days != 0) { 
			
			calculatedDate.startDate = baseDate.plus(Period.ofDays(intNextValue));
		}
		
			// The end adds the full summed period to the start. Two weeks with next value 1 starts
			// the day after the base and ends 14 days later.
			calculatedDate.endDate = calculatedDate.startDate.plus(Period.of(years, months, days));
		
		return calculatedDate;
	}
	
	
	/**
	 * Looks up the occasion named by arg0 in TimeCalculatorResource.occationDateMap, takes its
	 * entry for the base year, and places it on that month and day, even if the date has passed.
	 */
	private static TimeObject occation2TimeObject( TimeRecognitionEntity timeToken, LocalDate baseDate) {
		
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = false;
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();

		List<String> timeTokenArg = timeToken.getArg();
		OccationDateObject occationDates = TimeCalculatorResource.occationDateMap.get(timeTokenArg.get(0));
		
		int baseYear = baseDate.getYear();
		DateTimeEntity date = occationDates.dateMap.get(baseYear);
		
		calculatedDate.pointDate = baseDate.withMonth(date.month).withDayOfMonth(date.day);
		
		return calculatedDate;
	}

	
	/**
	 * Season range in the base year from args 1-4 (start month, start day, end month, end day);
	 * arg0 is not read here.
	 */
	private static TimeObject season2TimeObject(TimeRecognitionEntity timeToken, LocalDate baseDate) {
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = true;
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
		
		List<String> timeTokenArg = timeToken.getArg();
		
		int startMonth = Integer.parseInt(timeTokenArg.get(1));
		int startDay = Integer.parseInt(timeTokenArg.get(2));
		int endMonth = Integer.parseInt(timeTokenArg.get(3));
		int endDay = Integer.parseInt(timeTokenArg.get(4));
		
		calculatedDate.startDate = baseDate.withMonth(startMonth).withDayOfMonth(startDay);
		calculatedDate.endDate = baseDate.withMonth(endMonth).withDayOfMonth(endDay);
		
		// A season that crosses the year end, such as 12-1 to 2-28, gets its end moved into the
		// following year.
		if (calculatedDate.endDate.compareTo(calculatedDate.startDate) < 0)
			calculatedDate.endDate = calculatedDate.endDate.plus(Period.ofYears(1));
		
		return calculatedDate;
	}
	
	/**
	 * Offset form of the season range, where 0.5 counts as an offset of 1.
	 */
	private static TimeObject nextSeason2TimeObject(TimeRecognitionEntity timeToken, LocalDate baseDate) {
		
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = true;
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();
		
		List<String> timeTokenArg = timeToken.getArg();
		
		int startMonth = Integer.parseInt(timeTokenArg.get(1));
		int startDay = Integer.parseInt(timeTokenArg.get(2));
		int endMonth = Integer.parseInt(timeTokenArg.get(3));
		int endDay = Integer.parseInt(timeTokenArg.get(4));
		
		int intNextValue = 0;
		
		 
		if ("0.5".equals(timeToken.getNextValue())) {
			
			intNextValue = 1;
			
		} else {
			intNextValue = Integer.parseInt(timeToken.getNextValue());
		}
		
		// Same month*100+day comparison as the year ranges. A January 15 base is 115 against a
		// 1201 start, so the offset drops to 0 and yields the season starting later this year.
		int baseMonthDay = baseDate.getMonthValue()*100 + baseDate.getDayOfMonth();
		int startMonthDay = startMonth*100 + startDay;
		
		// A forward offset counts this year's season as the first one while its start is still
		// ahead, so 다음 (0.5 or 1) before the start stays in the current year.
		if (intNextValue > 0 && baseMonthDay < startMonthDay) {
			
			intNextValue--;
			
		}
		
		
		// Zero and negative offsets are applied as whole years with no further adjustment.
		baseDate = baseDate.plus(Period.ofYears(intNextValue));
		
		calculatedDate.startDate = baseDate.withMonth(startMonth).withDayOfMonth(startDay);
		calculatedDate.endDate = baseDate.withMonth(endMonth).withDayOfMonth(endDay);
		
		if (calculatedDate.endDate.compareTo(calculatedDate.startDate) < 0)
			calculatedDate.endDate = calculatedDate.endDate.plus(Period.ofYears(1));
		
		return calculatedDate;
	}
	 
	
	/**
	 * Point date for the named occasion from the per-year table, chosen relative to the base year.
	 */
	private static TimeObject nextOccation2TimeObject( TimeRecognitionEntity timeToken, LocalDate baseDate) {
		
		TimeObject calculatedDate = new TimeObject();
		
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = false;
		calculatedDate.highestLevel =  timeToken.getTimeLevel();
		calculatedDate.lowestLevel =  timeToken.getTimeLevel();

		List<String> timeTokenArg = timeToken.getArg();
		OccationDateObject occationDates = TimeCalculatorResource.occationDateMap.get(timeTokenArg.get(0));
		
		int intNextValue = 0;
		
		// With 0.5, this year's date is used when it is on or after the base (a zero day
		// difference counts); otherwise the offset becomes 1, giving next year's date.
		if ("0.5".equals(timeToken.getNextValue())) {
			
			int baseYear = baseDate.getYear();
			DateTimeEntity date = occationDates.dateMap.get(baseYear);
			
			calculatedDate.pointDate = baseDate.withMonth(date.month).withDayOfMonth(date.day);
			long subtractionResult = ChronoUnit.DAYS.between ( baseDate, calculatedDate.pointDate );
			
			if (subtractionResult >= 0)
				return calculatedDate;
			else
				intNextValue=1;
			
		} else {
			intNextValue = Integer.parseInt(timeToken.getNextValue());
		}
		 
		
		// Integer offsets pick base year plus n, whether or not this year's date has passed. The
		// date is built with LocalDate.of from the table's month and day for that year.
		int baseYear = baseDate.getYear()+intNextValue;
		DateTimeEntity date = occationDates.dateMap.get(baseYear);
		
		calculatedDate.pointDate = LocalDate.of(baseYear, date.month, date.day);
		
		return calculatedDate;
	}
	
}

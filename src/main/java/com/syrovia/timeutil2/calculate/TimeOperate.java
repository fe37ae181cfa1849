/*
 * Computes time expressions as TimeObject values. A result is either a single point or a range of
 * a date, a time of day or a date-time, worked out from recognized time tokens and a base moment.
 * unionOperateCalculator picks an after, for/in or before path by tag. Each path first moves the
 * base to an edge of any preceding TimeObject, then branches on the first token's tag: none, a
 * point item, PERIOD (optionally followed by a DURATION token) or DURATION. The cal* builders each
 * return a new TimeObject; open-ended ranges leave one edge null. All methods are static and share
 * no state.
 */
package com.syrovia.timeutil2.calculate;

import com.syrovia.timeutil2.TimeConstants;
import com.syrovia.timeutil2.calculate.structure.TimeObject;
import com.syrovia.timeutil2.recognize.structure.TimeRecognitionEntity;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;

/**
 * Stateless holder of static helpers; callers pass every input in and receive a newly built
 * TimeObject, so no instance is ever needed.
 */
public class TimeOperate {

	/**
	 * Routes on timeTokenTag using constant-first equals, so a null tag simply fails both tests.
	 * AFTER goes to the after path, FOR and IN share the for path, and every other tag, including
	 * null, takes the before path.
	 */
	public static TimeObject unionOperateCalculator(TimeObject preTimeObj, TimeRecognitionEntity pre1TimeToken, TimeRecognitionEntity pre2TimeToken, LocalDateTime baseDateTime, String timeTokenTag) {

		if ("AFTER".equals(timeTokenTag)) {
			return unionAfterCalculator(preTimeObj, pre1TimeToken, pre2TimeToken, baseDateTime);
		} else if ("FOR".equals(timeTokenTag) || "IN".equals(timeTokenTag)) {
			return unionForCalculator(preTimeObj, pre1TimeToken, pre2TimeToken, baseDateTime);
		} else {
			return unionBeforeCalculator(preTimeObj, pre1TimeToken, pre2TimeToken, baseDateTime);
		}
	}
	
	/**
	 * Adds the tokens forward from the base, or opens a range that starts at it. A non-null
	 * preTimeObj replaces the base with its later edge, so "two days after X" counts from where X
	 * ends rather than from the given base.
	 */
	private static TimeObject unionAfterCalculator(TimeObject preTimeObj, TimeRecognitionEntity pre1TimeToken, TimeRecognitionEntity pre2TimeToken,LocalDateTime baseDateTime) {

		if (preTimeObj != null) {
			baseDateTime = getBaseDateTime(preTimeObj, baseDateTime);
		}
		
		// An absent token leaves its tag empty, so the tag comparisons below need no null checks.
		String pre1TimeTokenTag = "";
		if (pre1TimeToken != null) {
			pre1TimeTokenTag = pre1TimeToken.getTag();
		}
		String pre2TimeTokenTag = "";
		if (pre2TimeToken != null) {
			pre2TimeTokenTag = pre2TimeToken.getTag();
		}
		
			// With no first token the base itself becomes the start of a range with no end.
			if (pre1TimeToken == null) {	//	now
				return calLocalDateTimeAfter(baseDateTime);
			} else if (TimeConstants.pointItem.contains(pre1TimeTokenTag)) {	//	tomorrow
				return calTimeObjectAfter(preTimeObj);
			} else if ("PERIOD".equals(pre1TimeTokenTag)) {
				Period period = TimeDurationItem.settingPeriod(pre1TimeToken);
				if ("DURATION".equals(pre2TimeTokenTag)) {
					Duration duration = TimeDurationItem.settingDuration(pre2TimeToken);
					return calPeriodDurationAfter(period, duration, baseDateTime);
				} else {
					return calPeriodAfter(period, baseDateTime.toLocalDate());
				}
			} else if ("DURATION".equals(pre1TimeTokenTag)) {
				Duration duration = TimeDurationItem.settingDuration(pre1TimeToken);
				return calDurationAfter(duration, baseDateTime);
			}
		// Any other first-token tag gives null, so callers must be ready for a null result.
		return null;
	}

	/**
	 * Mirrors the after path but subtracts, or closes a range at the base. The base comes from the
	 * earlier edge of preTimeObj, so "before X" is measured from where X starts.
	 */
	private static TimeObject unionBeforeCalculator(TimeObject preTimeObj, TimeRecognitionEntity pre1TimeToken, TimeRecognitionEntity pre2TimeToken,LocalDateTime baseDateTime) {

		if (preTimeObj != null) {
			baseDateTime = getBaseDateTimeBefor(preTimeObj, baseDateTime);
		}
		
		String pre1TimeTokenTag = "";
		if (pre1TimeToken != null) {
			pre1TimeTokenTag = pre1TimeToken.getTag();
		}
		String pre2TimeTokenTag = "";
		if (pre2TimeToken != null) {
			pre2TimeTokenTag = pre2TimeToken.getTag();
		}
		
			if (pre1TimeToken == null) {	//	now
				return calLocalDateTimeBefore(baseDateTime);
			} else if (TimeConstants.pointItem.contains(pre1TimeTokenTag)) {	//	tomorrow
				return calTimeObjectBefore(preTimeObj);
			} else if ("PERIOD".equals(pre1TimeTokenTag)) {
				Period period = TimeDurationItem.settingPeriod(pre1TimeToken);
				if ("DURATION".equals(pre2TimeTokenTag)) {
					Duration duration = TimeDurationItem.settingDuration(pre2TimeToken);
					return calPeriodDurationBefore(period, duration, baseDateTime);
				} else {
					return calPeriodBefore(period, baseDateTime.toLocalDate());
				}
			} else if ("DURATION".equals(pre1TimeTokenTag)) {
				Duration duration = TimeDurationItem.settingDuration(pre1TimeToken);
				return calDurationBefore(duration, baseDateTime);
			}
		return null;
	}

	/**
	 * Builds a forward range from the base instead of moving it. Like the before path, the anchor
	 * is the earlier edge of any preceding object.
	 */
	private static TimeObject unionForCalculator(TimeObject preTimeObj, TimeRecognitionEntity pre1TimeToken, TimeRecognitionEntity pre2TimeToken,LocalDateTime baseDateTime) {

		if (preTimeObj != null) {
			baseDateTime = getBaseDateTimeBefor(preTimeObj, baseDateTime);
		}
		
		String pre1TimeTokenTag = "";
		if (pre1TimeToken != null) {
			pre1TimeTokenTag = pre1TimeToken.getTag();
		}
		String pre2TimeTokenTag = "";
		if (pre2TimeToken != null) {
			pre2TimeTokenTag = pre2TimeToken.getTag();
		}
		
			// With no first token the result is a range that ends at the base and has no start.
			if (pre1TimeToken == null) {
				return calLocalDateTimeFor(baseDateTime);
			} else if (TimeConstants.pointItem.contains(pre1TimeTokenTag)) {	//	tomorrow
				return calTimeObjectFor(preTimeObj);
			} else if ("PERIOD".equals(pre1TimeTokenTag)) {
				Period period = TimeDurationItem.settingPeriod(pre1TimeToken);
				if ("DURATION".equals(pre2TimeTokenTag)) {
					Duration duration = TimeDurationItem.settingDuration(pre2TimeToken);
					return calPeriodDurationFor(period, duration, baseDateTime);
				} else {
					// A period without a following duration gives a whole-day range on dates, not
					// date-times.
					return calPeriodFor(period, baseDateTime.toLocalDate());
				}
			} else if ("DURATION".equals(pre1TimeTokenTag)) {
				Duration duration = TimeDurationItem.settingDuration(pre1TimeToken);
				return calDurationFor(duration, baseDateTime);
			}
		return null;
	}

	/******************************************************* after *******************************************************/

	public static TimeObject calPeriodAfter(Period period, LocalDate baseDate) {
		// Moves a date forward by a period and returns a date point. java.time adds years and
		// months first, then days, and clamps to month end: the 31st plus one month in a 30-day
		// month gives the 30th.
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = false;
		calculatedDate.pointDate = baseDate.plus(period);
		return calculatedDate;
	}

	/**
	 * Returns a date-time point shifted by the duration. A base of 23:00 plus a 90-minute duration
	 * gives 00:30 on the next day.
	 */
	public static TimeObject calDurationAfter(Duration duration, LocalDateTime baseDateTime) {
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.type = TimeObject.TYPE_DATETIME;
		calculatedDate.isDuration = false;
		calculatedDate.pointDateTime = baseDateTime.plus(duration);
		return calculatedDate;
	}

	public static TimeObject calPeriodDurationAfter(Period period, Duration duration, LocalDateTime baseDateTime) {
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.type = TimeObject.TYPE_DATETIME;
		calculatedDate.isDuration = false;
		// The period is applied before the duration, so any month-end clamping happens first and
		// hours or minutes are then added to the clamped day.
		calculatedDate.pointDateTime = baseDateTime.plus(period).plus(duration);
		return calculatedDate;
	}

	/**
	 * Gives a range that starts at the base; the end stays null, which marks it as open.
	 */
	public static TimeObject calLocalDateTimeAfter(LocalDateTime baseDateTime) {
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.type = TimeObject.TYPE_DATETIME;
		calculatedDate.isDuration = true;	// to inf
		calculatedDate.startDateTime = baseDateTime;
		return calculatedDate;
	}

	/*
	 Duration 과/와 function 들어오는 것이 아니라, pre Time Object 가 들어오는 것이 원칙(pre, now, point 구분되어야 함)
	 Format : now, tomorrow, today;
	 */
	public static TimeObject calTimeObjectAfter(TimeObject timeObj) {
		// Starts an open range at the later edge of the given object, keeping its type. For a
		// range the end edge is preferred and the start is the fallback; if both are null the new
		// start stays null. A type other than the three known ones leaves every edge unset.
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.isDuration = true;	// to inf
		calculatedDate.type = timeObj.type;
		
		if (TimeObject.TYPE_DATE.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				if (timeObj.endDate != null) {
					calculatedDate.startDate = timeObj.endDate;
				} else if (timeObj.startDate != null) {
					calculatedDate.startDate = timeObj.startDate;
				}
			} else {
				// A single point becomes the start edge itself.
				calculatedDate.startDate = timeObj.pointDate;
			}
		} else if (TimeObject.TYPE_TIME.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				if (timeObj.endTime != null) {
					calculatedDate.startTime = timeObj.endTime;
				} else if (timeObj.startTime != null) {
					calculatedDate.startTime = timeObj.startTime;
				}
			} else {
				calculatedDate.startTime = timeObj.pointTime;
			}
		} else if (TimeObject.TYPE_DATETIME.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				if (timeObj.endDateTime != null) {
					calculatedDate.startDateTime = timeObj.endDateTime;
				} else if (timeObj.startDateTime != null) {
					calculatedDate.startDateTime = timeObj.startDateTime;
				}
			} else {
				calculatedDate.startDateTime = timeObj.pointDateTime;
			}
		}
		
		return calculatedDate;
	}

	/******************************************************* before *******************************************************/

	public static TimeObject calLocalDateTimeBefore(LocalDateTime baseDateTime) {
		// Gives a range that ends at the base with its start left null; this is the reverse of
		// calLocalDateTimeAfter.
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.type = TimeObject.TYPE_DATETIME;
		calculatedDate.isDuration = true;	// to inf
		calculatedDate.endDateTime = baseDateTime;
		return calculatedDate;
	}

	public static TimeObject calPeriodBefore(Period period, LocalDate baseDate) {
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = false;
		// Subtracts months before days, with month-end clamping: the 31st minus one month in a
		// 30-day month gives the 30th.
		calculatedDate.pointDate = baseDate.minus(period);
		return calculatedDate;
	}

	public static TimeObject calDurationBefore(Duration duration, LocalDateTime baseDateTime) {
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.type = TimeObject.TYPE_DATETIME;
		calculatedDate.isDuration = false;
		// 10:00 minus a 90-minute duration gives 08:30; a long enough duration moves the result to
		// an earlier day.
		calculatedDate.pointDateTime = baseDateTime.minus(duration);
		return calculatedDate;
	}

	public static TimeObject calPeriodDurationBefore(Period period, Duration duration, LocalDateTime baseDateTime) {
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.type = TimeObject.TYPE_DATETIME;
		calculatedDate.isDuration = false;
		// The period is subtracted first and the duration second, matching the order used in
		// calPeriodDurationAfter.
		calculatedDate.pointDateTime = baseDateTime.minus(period).minus(duration);
		return calculatedDate;
	}
	
	/**
	 * Closes an open range at the earlier edge of the given object. For a range the start edge is
	 * preferred and the end is the fallback, the opposite of calTimeObjectAfter.
	 */
	public static TimeObject calTimeObjectBefore(TimeObject timeObj) {
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.isDuration = true;	// from inf
		calculatedDate.type = timeObj.type;
		
		if (TimeObject.TYPE_DATE.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				if (timeObj.startDate != null) {
					calculatedDate.endDate = timeObj.startDate;
				} else if (timeObj.endDate != null) {
					calculatedDate.endDate = timeObj.endDate;
				}
			} else {
				calculatedDate.endDate = timeObj.pointDate;
			}
		} else if (TimeObject.TYPE_TIME.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				if (timeObj.startTime != null) {
					calculatedDate.endTime = timeObj.startTime;
				} else if (timeObj.endTime != null) {
					calculatedDate.endTime = timeObj.endTime;
				}
			} else {
				calculatedDate.endTime = timeObj.pointTime;
			}
		} else if (TimeObject.TYPE_DATETIME.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				if (timeObj.startDateTime != null) {
					calculatedDate.endDateTime = timeObj.startDateTime;
				} else if (timeObj.endDateTime != null) {
					calculatedDate.endDateTime = timeObj.endDateTime;
				}
			} else {
				calculatedDate.endDateTime = timeObj.pointDateTime;
			}
		}
		
		return calculatedDate;
	}

	/******************************************************* from/since, to/till *******************************************************/

	public static TimeObject calTimeObjectFromTo(TimeObject fromTimeObj, TimeObject toTimeObj) {
		// Joins the start edge of the from object with the end edge of the to object into one
		// range. For a range the fallback to the other edge is unconditional, so it can copy a
		// null. When the two types differ the result is widened to a date-time. A type pair with
		// no matching branch returns a range with no type and no edges.
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.isDuration = true;
		
		if (TimeObject.TYPE_DATE.equals(fromTimeObj.type) && TimeObject.TYPE_DATE.equals(toTimeObj.type)) {
			calculatedDate.type = TimeObject.TYPE_DATE;
			
			if (fromTimeObj.isDuration) {
				if (fromTimeObj.startDate != null) {
					calculatedDate.startDate = fromTimeObj.startDate;
				} else {
					calculatedDate.startDate = fromTimeObj.endDate;
				}
			} else {
				calculatedDate.startDate = fromTimeObj.pointDate;
			}
			if (toTimeObj.isDuration) {
				if (toTimeObj.endDate != null) {
					calculatedDate.endDate = toTimeObj.endDate;
				} else {
					calculatedDate.endDate = toTimeObj.startDate;
				}
			} else {
				calculatedDate.endDate = toTimeObj.pointDate;
			}
			
		} else if (TimeObject.TYPE_DATE.equals(fromTimeObj.type) && TimeObject.TYPE_TIME.equals(toTimeObj.type)) {
			// A date start becomes midnight of that day, and the end puts the to time on the same
			// date. From day D to 18:00 gives D 00:00 through D 18:00.
			calculatedDate.type = TimeObject.TYPE_DATETIME;

			if (fromTimeObj.isDuration) {
				if (fromTimeObj.startDate != null) {
					// LocalDateTime.of rejects a null date or time with a NullPointerException, so
					// the chosen from edge must be set.
					calculatedDate.startDateTime = LocalDateTime.of(fromTimeObj.startDate, LocalTime.of(0, 0, 0));
				} else {
					calculatedDate.startDateTime = LocalDateTime.of(fromTimeObj.endDate, LocalTime.of(0, 0, 0));
				}
			} else {
				calculatedDate.startDateTime = LocalDateTime.of(fromTimeObj.pointDate, LocalTime.of(0, 0, 0));
			}
			if (toTimeObj.isDuration) {
				if (toTimeObj.endTime != null) {
					// The end date is read back from the start just computed, which keeps both
					// edges on the same calendar day.
					calculatedDate.endDateTime = LocalDateTime.of(calculatedDate.startDateTime.toLocalDate(), toTimeObj.endTime);
				} else {
					calculatedDate.endDateTime = LocalDateTime.of(calculatedDate.startDateTime.toLocalDate(), toTimeObj.startTime);
				}
			} else {
				calculatedDate.endDateTime = LocalDateTime.of(calculatedDate.startDateTime.toLocalDate(), toTimeObj.pointTime);
			}
		} else if (TimeObject.TYPE_DATE.equals(fromTimeObj.type) && TimeObject.TYPE_DATETIME.equals(toTimeObj.type)) {
			// A date start again becomes midnight, while the date-time end is copied as it is.
			calculatedDate.type = TimeObject.TYPE_DATETIME;
			
			if (fromTimeObj.isDuration) {
				if (fromTimeObj.startDate != null) {
					calculatedDate.startDateTime = LocalDateTime.of(fromTimeObj.startDate, LocalTime.of(0, 0, 0));
				} else {
					calculatedDate.startDateTime = LocalDateTime.of(fromTimeObj.endDate, LocalTime.of(0, 0, 0));
				}
			} else {
				calculatedDate.startDateTime = LocalDateTime.of(fromTimeObj.pointDate, LocalTime.of(0, 0, 0));
			}
			if (toTimeObj.isDuration) {
				if (toTimeObj.endDateTime != null) {
					calculatedDate.endDateTime = toTimeObj.endDateTime;
				} else {
					calculatedDate.endDateTime = toTimeObj.startDateTime;
				}
			} else {
				calculatedDate.endDateTime = toTimeObj.pointDateTime;
			}
		} else if (TimeObject.TYPE_TIME.equals(fromTimeObj.type) && TimeObject.TYPE_DATE.equals(toTimeObj.type)) {
			calculatedDate.type = TimeObject.TYPE_DATETIME;

		} else if (TimeObject.TYPE_TIME.equals(fromTimeObj.type) && TimeObject.TYPE_TIME.equals(toTimeObj.type)) {
			// Two times of day stay a time-only range with no date attached.
			calculatedDate.type = TimeObject.TYPE_TIME;

			if (fromTimeObj.isDuration) {
				if (fromTimeObj.startTime != null) {
					calculatedDate.startTime = fromTimeObj.startTime;
				} else {
					calculatedDate.startTime = fromTimeObj.endTime;
				}
			} else {
				calculatedDate.startTime = fromTimeObj.pointTime;
			}
			if (toTimeObj.isDuration) {
				if (toTimeObj.endTime != null) {
					calculatedDate.endTime = toTimeObj.endTime;
				} else {
					calculatedDate.endTime = toTimeObj.startTime;
				}
			} else {
				calculatedDate.endTime = toTimeObj.pointTime;
			}
			
		} else if (TimeObject.TYPE_TIME.equals(fromTimeObj.type) && TimeObject.TYPE_DATETIME.equals(toTimeObj.type)) {
			calculatedDate.type = TimeObject.TYPE_DATETIME;
			
		} else if (TimeObject.TYPE_DATETIME.equals(fromTimeObj.type) && TimeObject.TYPE_DATE.equals(toTimeObj.type)) {
			// The end becomes the first instant of the to date. From D1 09:00 to D3 therefore ends
			// at D3 00:00.
			calculatedDate.type = TimeObject.TYPE_DATETIME;

			if (fromTimeObj.isDuration) {
				if (fromTimeObj.startDateTime != null) {
					calculatedDate.startDateTime = fromTimeObj.startDateTime;
				} else {
					calculatedDate.startDateTime = fromTimeObj.endDateTime;
				}
			} else {
				calculatedDate.startDateTime = fromTimeObj.pointDateTime;
			}
			if (toTimeObj.isDuration) {
				if (toTimeObj.endDate != null) {
					calculatedDate.endDateTime = LocalDateTime.of(toTimeObj.endDate, LocalTime.of(0, 0, 0));
				} else {
					calculatedDate.endDateTime = LocalDateTime.of(toTimeObj.startDate, LocalTime.of(0, 0, 0));
				}
			} else {
				calculatedDate.endDateTime = LocalDateTime.of(toTimeObj.pointDate, LocalTime.of(0, 0, 0));
			}
			
		} else if (TimeObject.TYPE_DATETIME.equals(fromTimeObj.type) && TimeObject.TYPE_TIME.equals(toTimeObj.type)) {
			// The to time is placed on the start's date. From D 09:00 to 17:00 gives D 09:00
			// through D 17:00.
			calculatedDate.type = TimeObject.TYPE_DATETIME;

			if (fromTimeObj.isDuration) {
				if (fromTimeObj.startDateTime != null) {
					calculatedDate.startDateTime = fromTimeObj.startDateTime;
				} else {
					calculatedDate.startDateTime = fromTimeObj.endDateTime;
				}
			} else {
				calculatedDate.startDateTime = fromTimeObj.pointDateTime;
			}
			if (toTimeObj.isDuration) {
				if (toTimeObj.endTime != null) {
					calculatedDate.endDateTime = LocalDateTime.of(calculatedDate.startDateTime.toLocalDate(), toTimeObj.endTime);
				} else {
					calculatedDate.endDateTime = LocalDateTime.of(calculatedDate.startDateTime.toLocalDate(), toTimeObj.startTime);
				}
			} else {
				calculatedDate.endDateTime = LocalDateTime.of(calculatedDate.startDateTime.toLocalDate(), toTimeObj.pointTime);
			}
			
		} else if (TimeObject.TYPE_DATETIME.equals(fromTimeObj.type) && TimeObject.TYPE_DATETIME.equals(toTimeObj.type)) {
			// Both edges are already date-times, so they are copied across without conversion.
			calculatedDate.type = TimeObject.TYPE_DATETIME;

			if (fromTimeObj.isDuration) {
				if (fromTimeObj.startDateTime != null) {
					calculatedDate.startDateTime = fromTimeObj.startDateTime;
				} else {
					calculatedDate.startDateTime = fromTimeObj.endDateTime;
				}
			} else {
				calculatedDate.startDateTime = fromTimeObj.pointDateTime;
			}
			if (toTimeObj.isDuration) {
				if (toTimeObj.endDateTime != null) {
					calculatedDate.endDateTime = toTimeObj.endDateTime;
				} else {
					calculatedDate.endDateTime = toTimeObj.startDateTime;
				}
			} else {
				calculatedDate.endDateTime = toTimeObj.pointDateTime;
			}
			
		}	
		
		return calculatedDate;
	}

	public static TimeObject calTimeObjectFrom(TimeObject fromTimeObj) {
		// Builds a range that starts at the from object's earlier edge and has no end. For a range
		// the start edge is preferred and the end is the unconditional fallback.
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.isDuration = true;	// to inf
		
		if (TimeObject.TYPE_DATE.equals(fromTimeObj.type)) {
			calculatedDate.type = TimeObject.TYPE_DATE;
			
			if (fromTimeObj.isDuration) {
				if (fromTimeObj.startDate != null) {
					calculatedDate.startDate = fromTimeObj.startDate;
				} else {
					calculatedDate.startDate = fromTimeObj.endDate;
				}
			} else {
				calculatedDate.startDate = fromTimeObj.pointDate;
			}
			
		} else if (TimeObject.TYPE_TIME.equals(fromTimeObj.type)) {
			calculatedDate.type = TimeObject.TYPE_DATETIME;

			if (fromTimeObj.isDuration) {
				if (fromTimeObj.startTime != null) {
					calculatedDate.startTime = fromTimeObj.startTime;
				} else {
					calculatedDate.startTime = fromTimeObj.endTime;
				}
			} else {
				calculatedDate.startTime = fromTimeObj.pointTime;
			}

		} else if (TimeObject.TYPE_DATETIME.equals(fromTimeObj.type)) {
			calculatedDate.type = TimeObject.TYPE_DATETIME;

			if (fromTimeObj.isDuration) {
				if (fromTimeObj.startDateTime != null) {
					calculatedDate.startDateTime = fromTimeObj.startDateTime;
				} else {
					calculatedDate.startDateTime = fromTimeObj.endDateTime;
				}
			} else {
				calculatedDate.startDateTime = fromTimeObj.pointDateTime;
			}
			
		}	
		
		return calculatedDate;
	}

	public static TimeObject calTimeObjectTo(TimeObject toTimeObj) {
		// Builds a range that ends at the to object's later edge and has no start. For a range the
		// end edge is preferred and the start is the fallback.
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.isDuration = true;	// from inf
		
		if (TimeObject.TYPE_DATE.equals(toTimeObj.type)) {
			calculatedDate.type = TimeObject.TYPE_DATE;
			
			if (toTimeObj.isDuration) {
				if (toTimeObj.endDate != null) {
					calculatedDate.endDate = toTimeObj.endDate;
				} else {
					calculatedDate.endDate = toTimeObj.startDate;
				}
			} else {
				calculatedDate.endDate = toTimeObj.pointDate;
			}
			
		} else if (TimeObject.TYPE_TIME.equals(toTimeObj.type)) {
			calculatedDate.type = TimeObject.TYPE_DATETIME;

			if (toTimeObj.isDuration) {
				if (toTimeObj.endTime != null) {
					calculatedDate.endTime = toTimeObj.endTime;
				} else {
					calculatedDate.endTime = toTimeObj.startTime;
				}
			} else {
				calculatedDate.endTime = toTimeObj.pointTime;
			}
			
		} else if (TimeObject.TYPE_DATETIME.equals(toTimeObj.type)) {
			calculatedDate.type = TimeObject.TYPE_DATETIME;

			if (toTimeObj.isDuration) {
				if (toTimeObj.endDateTime != null) {
					calculatedDate.endDateTime = toTimeObj.endDateTime;
				} else {
					calculatedDate.endDateTime = toTimeObj.startDateTime;
				}
			} else {
				calculatedDate.endDateTime = toTimeObj.pointDateTime;
			}
		}	
		
		return calculatedDate;
	}

	/******************************************************* for/in, about *******************************************************/

	public static TimeObject calPeriodFor(Period period, LocalDate baseDate) {
		// Builds an inclusive date range that begins on the base date. The end is the base plus
		// the period minus one day: the 10th with a 7-day period gives the 10th through the 16th,
		// seven days in all.
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.type = TimeObject.TYPE_DATE;
		calculatedDate.isDuration = true;
		calculatedDate.startDate = baseDate;
		calculatedDate.endDate = baseDate.plus(period).minus(Period.ofDays(1));
		return calculatedDate;
	}

	public static TimeObject calDurationFor(Duration duration, LocalDateTime baseDateTime) {
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.type = TimeObject.TYPE_DATETIME;
		calculatedDate.isDuration = true;
		calculatedDate.startDateTime = baseDateTime;
		// One second is removed so the end is the last second inside the span: 10:00:00 with one
		// hour gives 10:59:59.
		calculatedDate.endDateTime = baseDateTime.plus(duration).minus(Duration.ofSeconds(1));
		return calculatedDate;
	}

	public static TimeObject calPeriodDurationFor(Period period, Duration duration, LocalDateTime baseDateTime) {
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.type = TimeObject.TYPE_DATETIME;
		calculatedDate.isDuration = true;
		calculatedDate.startDateTime = baseDateTime;
		// The period is added, then the duration, then one second is removed, so the end falls
		// just before the combined span runs out.
		calculatedDate.endDateTime = baseDateTime.plus(period).plus(duration).minus(Duration.ofSeconds(1));
		return calculatedDate;
	}

	public static TimeObject calLocalDateTimeFor(LocalDateTime baseDateTime) {
		// Gives a range that ends at the base with no start; it has the same shape as
		// calLocalDateTimeBefore.
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.type = TimeObject.TYPE_DATETIME;
		calculatedDate.isDuration = true;	// from inf
		calculatedDate.endDateTime = baseDateTime;
		return calculatedDate;
	}

	/*
	 Duration 과/와 function 들어오는 것이 아니라, pre Time Object 가 들어오는 것이 원칙(pre, now, point 구분되어야 함)
	 Format : now, tomorrow, today;
	 */
	public static TimeObject calTimeObjectFor(TimeObject timeObj) {
		// Covers the point-item case of the for path. A range is copied edge for edge, while a
		// single point becomes only the end of an open range.
		TimeObject calculatedDate = new TimeObject();
		calculatedDate.isDuration = true;	// from inf
		calculatedDate.type = timeObj.type;
		
		if (TimeObject.TYPE_DATE.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				calculatedDate.startDate = timeObj.startDate;
				calculatedDate.endDate = timeObj.endDate;
			} else {
				calculatedDate.endDate = timeObj.pointDate;
			}
		} else if (TimeObject.TYPE_TIME.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				calculatedDate.startTime = timeObj.startTime;
				calculatedDate.endTime = timeObj.endTime;
			} else {
				calculatedDate.endTime = timeObj.pointTime;
			}
		} else if (TimeObject.TYPE_DATETIME.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				calculatedDate.startDateTime = timeObj.startDateTime;
				calculatedDate.endDateTime = timeObj.endDateTime;
			} else {
				calculatedDate.endDateTime = timeObj.pointDateTime;
			}
		}
		
		return calculatedDate;
	}

	/**
	 * Picks the later edge of timeObj as the anchor for forward arithmetic. A null base is
	 * replaced by the system clock's current date-time, and a null timeObj returns the base
	 * unchanged. A time-only object is placed on the base's date: a 15:00 point with a base of D
	 * 09:00 gives D 15:00. Dates become midnight. An unknown type, or a range with both edges
	 * null, leaves the base as given.
	 */
	public static LocalDateTime getBaseDateTime(TimeObject timeObj, LocalDateTime baseDateTime) {

		if (baseDateTime == null) baseDateTime = LocalDateTime.now();
		if (timeObj == null) return baseDateTime;
		
		LocalDate baseDate = baseDateTime.toLocalDate();
		LocalTime zeroTime = LocalTime.of(0, 0);
		LocalDateTime tmpBaseDateTime = baseDateTime;
		
		if (TimeObject.TYPE_DATE.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				if (timeObj.endDate != null) {
					// For a date range the end edge wins, so a following "after" counts from the
					// last day of the range.
					tmpBaseDateTime = LocalDateTime.of(timeObj.endDate, zeroTime);
				} else if (timeObj.startDate != null) {
					tmpBaseDateTime = LocalDateTime.of(timeObj.startDate, zeroTime);
				}
			} else {
				tmpBaseDateTime = LocalDateTime.of(timeObj.pointDate, zeroTime);
			}
			
		} else if (TimeObject.TYPE_TIME.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				if (timeObj.endTime != null) {
					tmpBaseDateTime = LocalDateTime.of(baseDate, timeObj.endTime);
				} else if (timeObj.startTime != null) {
					tmpBaseDateTime = LocalDateTime.of(baseDate, timeObj.startTime);
				}
			} else {
				tmpBaseDateTime = LocalDateTime.of(baseDate, timeObj.pointTime);
			}

		} else if (TimeObject.TYPE_DATETIME.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				if (timeObj.endDateTime != null) {
					tmpBaseDateTime = timeObj.endDateTime;
				} else if (timeObj.startDateTime != null) {
					tmpBaseDateTime = timeObj.startDateTime;
				}
			} else {
				tmpBaseDateTime = timeObj.pointDateTime;
			}
			
		}
		
		return tmpBaseDateTime;
	}
	
	/**
	 * Picks the earlier edge of timeObj, with the start preferred over the end; this is the mirror
	 * of getBaseDateTime. There is no null replacement here. When timeObj is non-null the base
	 * must be non-null too, because toLocalDate is called on it before the type is checked.
	 */
	public static LocalDateTime getBaseDateTimeBefor(TimeObject timeObj, LocalDateTime baseDateTime) {

		if (timeObj == null) return baseDateTime;
		
		LocalDate baseDate = baseDateTime.toLocalDate();
		LocalTime zeroTime = LocalTime.of(0, 0);
		LocalDateTime tmpBaseDateTime = baseDateTime;
		
		if (TimeObject.TYPE_DATE.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				if (timeObj.startDate != null) {
					tmpBaseDateTime = LocalDateTime.of(timeObj.startDate, zeroTime);
				} else if (timeObj.endDate != null) {
					tmpBaseDateTime = LocalDateTime.of(timeObj.endDate, zeroTime);
				}
			} else {
				// A date point anchors at its midnight, so time-based arithmetic from it counts
				// from the start of that day.
				tmpBaseDateTime = LocalDateTime.of(timeObj.pointDate, zeroTime);
			}
			
		} else if (TimeObject.TYPE_TIME.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				if (timeObj.startTime != null) {
					tmpBaseDateTime = LocalDateTime.of(baseDate, timeObj.startTime);
				} else if (timeObj.endTime != null) {
					tmpBaseDateTime = LocalDateTime.of(baseDate, timeObj.endTime);
				}
			} else {
				// A time-only point takes its date from the given base.
				tmpBaseDateTime = LocalDateTime.of(baseDate, timeObj.pointTime);
			}

		} else if (TimeObject.TYPE_DATETIME.equals(timeObj.type)) {
			if (timeObj.isDuration) {
				if (timeObj.startDateTime != null) {
					tmpBaseDateTime = timeObj.startDateTime;
				} else if (timeObj.endDateTime != null) {
					tmpBaseDateTime = timeObj.endDateTime;
				}
			} else {
				tmpBaseDateTime = timeObj.pointDateTime;
			}
			
		}
		
		return tmpBaseDateTime;
	}
}

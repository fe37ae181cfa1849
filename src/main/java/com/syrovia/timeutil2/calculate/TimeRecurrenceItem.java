/*
 * Expands a recognized recurrence expression into a list of concrete TimeObject occurrences,
 * capped at ten items. setRecurrence reduces an optional anchor TimeObject to a start bound, an
 * end bound or both. The token overload then either expands a plain RECURRENCE tag by its type and
 * step, or builds unit-step periods and resolves the token's tag inside each one through
 * TimePointItem or TimeNthPointItem, dropping dated point results that fall before the anchor. The
 * per-unit builders walk forward from a start, forward from a start up to an end, or backward from
 * an end, and return an empty list when both bounds are null. Yearly, monthly and weekly items are
 * date ranges, while daily items are single dates.
 */
package com.syrovia.timeutil2.calculate;

import com.syrovia.timeutil2.TimeConstants;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Only static methods and one constant, so no state is shared between calls.
 */
public class TimeRecurrenceItem {

    /**
     * Upper bound on the items produced by every builder loop. It also ends the bounded loops when
     * the step does not advance: a yearly step of 0 yields ten copies of the start year.
     */
    private static final int MAX_RECURRENCE_CNT = 10;

    /**
     * A duration anchor supplies whichever of its ends are present, while a point anchor supplies
     * only a start, so the builders expand it forward. A type matching none of the three constants
     * leaves both bounds null.
     */
    public static List<TimeObject> setRecurrence(TimeObject timeObj, LocalDateTime baseDateTime, TimeRecognitionEntity timeToken) {

        LocalDateTime startBaseDateTime = null;
        LocalDateTime endBaseDateTime = null;

        if (timeObj == null) {

            // With no anchor object, expansion runs forward from the reference moment itself.
            startBaseDateTime = baseDateTime;
        } else {

            if (timeObj.isDuration) {
                if (TimeObject.TYPE_DATE.equals(timeObj.type)) {

                    if (timeObj.startDate != null) {

                        startBaseDateTime = LocalDateTime.of(timeObj.startDate, LocalTime.MIDNIGHT);

                    }

                    if (timeObj.endDate != null) {

                        endBaseDateTime = LocalDateTime.of(timeObj.endDate, LocalTime.MIDNIGHT);

                    }
                } else if (TimeObject.TYPE_TIME.equals(timeObj.type)) {

                    if (timeObj.startTime != null) {

                        // TIME values borrow the calendar date of baseDateTime, even when the
                        // result is earlier than it: base 2024-03-05T18:00 with startTime 09:00
                        // gives 2024-03-05T09:00.
                        startBaseDateTime = LocalDateTime.of(baseDateTime.toLocalDate(), timeObj.startTime);

                    }

                    if (timeObj.endTime != null) {

                        endBaseDateTime = LocalDateTime.of(baseDateTime.toLocalDate(), timeObj.endTime);

                    }
                } else if (TimeObject.TYPE_DATETIME.equals(timeObj.type)) {

                    if (timeObj.startDateTime != null) {

                        startBaseDateTime = timeObj.startDateTime;

                    }

                    if (timeObj.endDateTime != null) {

                        endBaseDateTime = timeObj.endDateTime;

                    }
                }
            } else {

                if (TimeObject.TYPE_DATE.equals(timeObj.type)) {

                    if (timeObj.pointDate != null) {

                        startBaseDateTime = LocalDateTime.of(timeObj.pointDate, LocalTime.MIDNIGHT);

                    }
                } else if (TimeObject.TYPE_TIME.equals(timeObj.type)) {

                    if (timeObj.pointTime != null) {

                        startBaseDateTime = LocalDateTime.of(baseDateTime.toLocalDate(), timeObj.pointTime);

                    }
                } else if (TimeObject.TYPE_DATETIME.equals(timeObj.type)) {

                    if (timeObj.pointDateTime != null) {

                        startBaseDateTime = timeObj.pointDateTime;

                    }
                }
            }
        }


        return recurrence2TimeObjList(startBaseDateTime, endBaseDateTime, timeToken);
    }


    /**
     * Tags in neither pointItem nor nthItem give an empty list.
     */
    public static List<TimeObject> recurrence2TimeObjList(LocalDateTime startBaseDateTime,
                                                          LocalDateTime endBaseDateTime,
                                                          TimeRecognitionEntity timeToken) {

        // For a RECURRENCE tag, arg 0 names the unit type and arg 1 is the step. The step goes
        // through Integer.parseInt, so a non-numeric value throws NumberFormatException.
        if ("RECURRENCE".equals(timeToken.getTag())) {

            return recurrence2TimeObjList(startBaseDateTime, endBaseDateTime, timeToken.getArg().get(0), Integer.parseInt(timeToken.getArg().get(1)));
        }

        List<TimeObject> timeObjList = new ArrayList<>();

        // Any other tag first gets one-unit periods of the token's recurrence type, and the tag is
        // then resolved inside each period.
        List<TimeObject> preTimeObjList = recurrence2TimeObjList(startBaseDateTime, endBaseDateTime, timeToken.getRecurrenceType(), 1);

        LocalDateTime baseDateTime = startBaseDateTime;
        // The filters below measure against the start, or against the end when only an end exists,
        // as in backward expansion.
        if (startBaseDateTime == null) baseDateTime = endBaseDateTime;


        if (TimeConstants.pointItem.contains(timeToken.getTag())) {

            for (TimeObject preTimeObj : preTimeObjList) {

                TimeObject timeObj = TimePointItem.simpleMergeTimeObj(preTimeObj, baseDateTime, timeToken, false);

                if (!timeObj.isDuration) {

                    if (TimeObject.TYPE_DATE.equals(timeObj.type)) {

                        // A resolved date before the anchor's date is skipped: anchor 2024-03-05
                        // with pointDate 2024-03-04 gives -1 and is dropped. Duration results and
                        // TIME points are added without this check.
                        long days = ChronoUnit.DAYS.between(baseDateTime.toLocalDate(), timeObj.pointDate);

                        if (days < 0) continue;
                    } else if (TimeObject.TYPE_DATETIME.equals(timeObj.type)) {

                        // Duration.toDays truncates toward zero, so a datetime less than 24 hours
                        // before the anchor gives 0 and is kept. For example, anchor 10:00 and
                        // point 09:00 on the same day is -1 hour, which becomes 0 days.
                        long days = Duration.between(baseDateTime, timeObj.pointDateTime).toDays();

                        if (days < 0) continue;
                    }
                }


                timeObjList.add(timeObj);
            }
        } else if (TimeConstants.nthItem.contains(timeToken.getTag())) {

            for (TimeObject preTimeObj : preTimeObjList) {

                // Same filtering as the point branch above, but each one-unit period is resolved
                // as an nth item.
                TimeObject timeObj = TimeNthPointItem.setNthItem(preTimeObj, baseDateTime, timeToken);

                if (!timeObj.isDuration) {

                    if (TimeObject.TYPE_DATE.equals(timeObj.type)) {

                        long days = ChronoUnit.DAYS.between(baseDateTime.toLocalDate(), timeObj.pointDate);

                        if (days < 0) continue;
                    } else if (TimeObject.TYPE_DATETIME.equals(timeObj.type)) {

                        long days = Duration.between(baseDateTime, timeObj.pointDateTime).toDays();

                        if (days < 0) continue;
                    }
                }


                timeObjList.add(timeObj);
            }
        }


        return timeObjList;
    }


    /**
     * Type names are matched case-sensitively, and recurrenceSize is the step in units of that
     * type. Quarterly has an empty branch and, like a null or unrecognized type, falls through to
     * return null.
     */
    public static List<TimeObject> recurrence2TimeObjList(LocalDateTime startBaseDateTime,
                                                          LocalDateTime endBaseDateTime,
                                                          String recurrenceType,
                                                          int recurrenceSize) {

        if ("Yearly".equals(recurrenceType)) {
            return yearly2TimeObjList(startBaseDateTime, endBaseDateTime, recurrenceType, recurrenceSize);
        } else if ("Quarterly".equals(recurrenceType)) {

            // 미구현

        } else if ("Monthly".equals(recurrenceType)) {
            return monthly2TimeObjList(startBaseDateTime, endBaseDateTime, recurrenceType, recurrenceSize);
        } else if ("Weekly".equals(recurrenceType)) {
            return weekly2TimeObjList(startBaseDateTime, endBaseDateTime, recurrenceType, recurrenceSize);
        } else if ("Daily".equals(recurrenceType)) {
            return dayly2TimeObjList(startBaseDateTime, endBaseDateTime, recurrenceType, recurrenceSize);
        }


        return null;
    }


    private static List<TimeObject> yearly2TimeObjList(LocalDateTime startBaseDateTime, LocalDateTime endBaseDateTime, String recurrenceType, int recurrenceSize) {
        List<TimeObject> timeObjList = new ArrayList<>();


        if (startBaseDateTime != null && endBaseDateTime != null) {

            int startYear = startBaseDateTime.getYear();
            int endYear = endBaseDateTime.getYear();


            // Runs from the start year through the end year inclusive. For example, 2020 to 2023
            // with step 2 gives 2020 and 2022, each spanning Jan 1 to Dec 31.
            for (int i = 0; i < MAX_RECURRENCE_CNT && startYear <= endYear; i++, startYear += recurrenceSize) {

                TimeObject timeObj = new TimeObject();

                timeObj.isDuration = true;
                timeObj.type = TimeObject.TYPE_DATE;
                timeObj.startDate = LocalDate.of(startYear, 1, 1);
                timeObj.endDate = LocalDate.of(startYear, 12, 31);

                timeObjList.add(timeObj);
            }
        } else if (startBaseDateTime != null && endBaseDateTime == null) {

            int startYear = startBaseDateTime.getYear();

            // Without an end year, exactly ten years are produced, going forward.
            for (int i = 0; i < MAX_RECURRENCE_CNT; i++, startYear += recurrenceSize) {

                TimeObject timeObj = new TimeObject();

                timeObj.isDuration = true;
                timeObj.type = TimeObject.TYPE_DATE;
                timeObj.startDate = LocalDate.of(startYear, 1, 1);
                timeObj.endDate = LocalDate.of(startYear, 12, 31);

                timeObjList.add(timeObj);
            }

        } else if (startBaseDateTime == null && endBaseDateTime != null) {

            int endYear = endBaseDateTime.getYear();

            // Backward expansion lists the end year first and then earlier years, newest first.
            for (int i = 0; i < MAX_RECURRENCE_CNT; i++, endYear -= recurrenceSize) {

                TimeObject timeObj = new TimeObject();

                timeObj.isDuration = true;
                timeObj.type = TimeObject.TYPE_DATE;
                timeObj.startDate = LocalDate.of(endYear, 1, 1);
                timeObj.endDate = LocalDate.of(endYear, 12, 31);

                timeObjList.add(timeObj);
            }
        }


        return timeObjList;
    }

    private static List<TimeObject> monthly2TimeObjList(LocalDateTime startBaseDateTime, LocalDateTime endBaseDateTime, String recurrenceType, int recurrenceSize) {
        List<TimeObject> timeObjList = new ArrayList<>();


        if (startBaseDateTime != null && endBaseDateTime != null) {

            // Snapping the start to the first of its month and the end to the last of its month
            // makes each item a whole-month span. It also lets the loop comparison include the end
            // month.
            LocalDate startDate = startBaseDateTime.toLocalDate().with(TemporalAdjusters.firstDayOfMonth());

            LocalDate endDate = endBaseDateTime.toLocalDate().with(TemporalAdjusters.lastDayOfMonth());

            // Only each item's start is compared with endDate, so with a step above 1 the last
            // span can run past it. With 2024-01-10 to 2024-03-20 and step 2, the items are Jan
            // 1–Feb 29 and Mar 1–Apr 30.
            for (int i = 0; i < MAX_RECURRENCE_CNT && startDate.compareTo(endDate) <= 0; i++) {

                TimeObject timeObj = new TimeObject();

                timeObj.isDuration = true;
                timeObj.type = TimeObject.TYPE_DATE;

                timeObj.startDate = startDate;
                startDate = startDate.plus(Period.ofMonths(recurrenceSize));
                // Each item ends the day before the next start, which covers months of any length:
                // 2024-02-01 with step 1 ends on 2024-02-29.
                timeObj.endDate = startDate.minus(Period.ofDays(1));


                timeObjList.add(timeObj);
            }
        } else if (startBaseDateTime != null && endBaseDateTime == null) {

            LocalDate startDate = startBaseDateTime.toLocalDate().with(TemporalAdjusters.firstDayOfMonth());

            for (int i = 0; i < MAX_RECURRENCE_CNT; i++) {

                TimeObject timeObj = new TimeObject();

                timeObj.isDuration = true;
                timeObj.type = TimeObject.TYPE_DATE;

                timeObj.startDate = startDate;
                startDate = startDate.plus(Period.ofMonths(recurrenceSize));
                timeObj.endDate = startDate.minus(Period.ofDays(1));


                timeObjList.add(timeObj);
            }

        } else if (startBaseDateTime == null && endBaseDateTime != null) {

            // Backward monthly items run newest first, starting with the month that contains the
            // end.
            LocalDate endDate = endBaseDateTime.toLocalDate().with(TemporalAdjusters.lastDayOfMonth());

            for (int i = 0; i < MAX_RECURRENCE_CNT; i++) {

                TimeObject timeObj = new TimeObject();

                timeObj.isDuration = true;
                timeObj.type = TimeObject.TYPE_DATE;

                timeObj.endDate = endDate;
                // Re-snapping is needed because subtracting months clamps the day of month:
                // 2024-02-29 minus one month is 2024-01-29, which lastDayOfMonth moves to 01-31.
                // Tracing from end 2024-03-31 with step 1, the new end is 02-29, so the first item
                // starts on 03-01.
                endDate = endDate.minus(Period.ofMonths(recurrenceSize)).with(TemporalAdjusters.lastDayOfMonth());
                timeObj.startDate = endDate.plus(Period.ofDays(1));


                timeObjList.add(timeObj);
            }
        }


        return timeObjList;
    }

    private static List<TimeObject> weekly2TimeObjList(LocalDateTime startBaseDateTime, LocalDateTime endBaseDateTime, String recurrenceType, int recurrenceSize) {
        List<TimeObject> timeObjList = new ArrayList<>();


        if (startBaseDateTime != null && endBaseDateTime != null) {

            // with(DayOfWeek.MONDAY) stays inside the same Monday-to-Sunday week, so a Sunday
            // start moves back six days. The end is moved to Saturday of its week, which only
            // affects the loop bound.
            LocalDate startDate = startBaseDateTime.toLocalDate().with(DayOfWeek.MONDAY);

            LocalDate endDate = endBaseDateTime.toLocalDate().with(DayOfWeek.SATURDAY);

            for (int i = 0; i < MAX_RECURRENCE_CNT && startDate.compareTo(endDate) <= 0; i++) {

                TimeObject timeObj = new TimeObject();

                timeObj.isDuration = true;
                timeObj.type = TimeObject.TYPE_DATE;

                timeObj.startDate = startDate;
                startDate = startDate.plus(Period.ofWeeks(recurrenceSize));
                // Each item spans recurrenceSize whole weeks, from Monday through the Sunday
                // before the next start. For example, Monday 2024-03-04 with step 1 gives 03-04 to
                // 03-10.
                timeObj.endDate = startDate.minus(Period.ofDays(1));


                timeObjList.add(timeObj);
            }
        } else if (startBaseDateTime != null && endBaseDateTime == null) {

            LocalDate startDate = startBaseDateTime.toLocalDate().with(DayOfWeek.MONDAY);

            for (int i = 0; i < MAX_RECURRENCE_CNT; i++) {

                TimeObject timeObj = new TimeObject();

                timeObj.isDuration = true;
                timeObj.type = TimeObject.TYPE_DATE;

                timeObj.startDate = startDate;
                startDate = startDate.plus(Period.ofWeeks(recurrenceSize));
                timeObj.endDate = startDate.minus(Period.ofDays(1));


                timeObjList.add(timeObj);
            }

        } else if (startBaseDateTime == null && endBaseDateTime != null) {

            // Backward weeks end on Sunday, so each item runs Monday to Sunday, like the forward
            // items, and the reference day lies in the first one.
            LocalDate endDate = endBaseDateTime.toLocalDate().with(DayOfWeek.SUNDAY);

            for (int i = 0; i < MAX_RECURRENCE_CNT; i++) {

                TimeObject timeObj = new TimeObject();

                timeObj.isDuration = true;
                timeObj.type = TimeObject.TYPE_DATE;

                timeObj.endDate = endDate;
                // With step 2, the first item runs from Monday, 13 days before the end Sunday,
                // through that Sunday.
                endDate = endDate.minus(Period.ofWeeks(recurrenceSize));
                timeObj.startDate = endDate.plus(Period.ofDays(1));

                timeObjList.add(timeObj);
            }
        }


        return timeObjList;
    }


    /**
     * Unlike the other builders, daily items are single points in pointDate, and the time of day
     * of each bound is dropped. For example, 2024-03-01 to 2024-03-05 with step 2 gives 03-01,
     * 03-03 and 03-05.
     */
    private static List<TimeObject> dayly2TimeObjList(LocalDateTime startBaseDateTime, LocalDateTime endBaseDateTime, String recurrenceType, int recurrenceSize) {
        List<TimeObject> timeObjList = new ArrayList<>();


        if (startBaseDateTime != null && endBaseDateTime != null) {

            LocalDate startDate = startBaseDateTime.toLocalDate();

            LocalDate endDate = endBaseDateTime.toLocalDate();

            // The end date is included when the step lands on it exactly.
            for (int i = 0; i < MAX_RECURRENCE_CNT && startDate.compareTo(endDate) <= 0; i++) {

                TimeObject timeObj = new TimeObject();

                timeObj.isDuration = false;
                timeObj.type = TimeObject.TYPE_DATE;

                timeObj.pointDate = startDate;
                startDate = startDate.plus(Period.ofDays(recurrenceSize));


                timeObjList.add(timeObj);
            }
        } else if (startBaseDateTime != null && endBaseDateTime == null) {

            LocalDate startDate = startBaseDateTime.toLocalDate();

            for (int i = 0; i < MAX_RECURRENCE_CNT; i++) {

                TimeObject timeObj = new TimeObject();

                timeObj.isDuration = false;
                timeObj.type = TimeObject.TYPE_DATE;

                timeObj.pointDate = startDate;
                startDate = startDate.plus(Period.ofDays(recurrenceSize));


                timeObjList.add(timeObj);
            }

        } else if (startBaseDateTime == null && endBaseDateTime != null) {

            LocalDate endDate = endBaseDateTime.toLocalDate();

            for (int i = 0; i < MAX_RECURRENCE_CNT; i++) {
                TimeObject timeObj = new TimeObject();

                timeObj.isDuration = false;
                timeObj.type = TimeObject.TYPE_DATE;

                timeObj.pointDate = endDate;
                // The backward daily list starts at the end date and steps back, newest first.
                endDate = endDate.minus(Period.ofDays(recurrenceSize));

                timeObjList.add(timeObj);
            }
        }


        return timeObjList;
    }
}

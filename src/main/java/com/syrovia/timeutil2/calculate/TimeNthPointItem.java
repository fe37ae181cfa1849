/*
 * Resolves "nth" tokens (day, day of week, week, month, year) against anchor dates taken from the
 * preceding candidate or the base date. setNthItem derives a start anchor and an optional end
 * anchor, and nth2TimeObject dispatches on the tag. A positive n counts forward from the start
 * anchor and a negative n counts back from the end anchor. Week, month and year give DATE ranges,
 * while day and day of week give DATE points. The result is null when n is zero or the anchor it
 * needs is missing.
 */
package com.syrovia.timeutil2.calculate;

import com.syrovia.timeutil2.calculate.structure.TimeObject;
import com.syrovia.timeutil2.recognize.structure.TimeRecognitionEntity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.temporal.TemporalAdjusters;

public class TimeNthPointItem {

    /**
     * Only a DATE or DATETIME duration sets an end anchor. A null candidate, a TIME candidate or
     * any point sets only a start anchor, with TIME falling back to the base date, so a negative n
     * resolves only after a dated range.
     */
    public static TimeObject setNthItem(final TimeObject timeObj, final LocalDateTime baseDateTime, final TimeRecognitionEntity timeToken){
        LocalDate baseDate = baseDateTime.toLocalDate();
        LocalDate startBaseDate = null;
        LocalDate endBaseDate = null;
        if(timeObj == null) {
            startBaseDate = baseDate;
        }else if(timeObj.isDuration) {
            if(TimeObject.TYPE_DATE.equals(timeObj.type)){
                if(timeObj.startDate != null){ startBaseDate = timeObj.startDate; }
                if(timeObj.endDate != null){ endBaseDate = timeObj.endDate; }
            }else if(TimeObject.TYPE_TIME.equals(timeObj.type)){
                startBaseDate = baseDate;
            }else if(TimeObject.TYPE_DATETIME.equals(timeObj.type)){
                if(timeObj.startDateTime != null){ startBaseDate = timeObj.startDateTime.toLocalDate(); }
                if(timeObj.endDateTime != null){ endBaseDate = timeObj.endDateTime.toLocalDate(); }
            }
        }else{
            if(TimeObject.TYPE_DATE.equals(timeObj.type)){
                if(timeObj.pointDate != null){ startBaseDate = timeObj.pointDate; }
            }else if(TimeObject.TYPE_TIME.equals(timeObj.type)){
                startBaseDate = baseDate;
            }else if(TimeObject.TYPE_DATETIME.equals(timeObj.type)){
                if(timeObj.pointDateTime != null){ startBaseDate = timeObj.pointDateTime.toLocalDate(); }
            }
        }
        return nth2TimeObject(startBaseDate, endBaseDate, timeToken);
    }

    /**
     * An unrecognized tag returns null, and that null candidate is later filtered out by
     * TimeCalculatorUtil.
     */
    public static TimeObject nth2TimeObject(LocalDate startBaseDate, LocalDate endBaseDate, final TimeRecognitionEntity timeToken){
        String timeTokenTag = timeToken.getTag();
        if("NTH_DAY".equals(timeTokenTag)){ return nthDay2TimeObject(startBaseDate, endBaseDate, timeToken); }
        if("NTH_DAYOFWEEK".equals(timeTokenTag)){ return nthDayOfWeek2TimeObject(startBaseDate, endBaseDate, timeToken); }
        if("NTH_WEEK".equals(timeTokenTag)){ return nthWeek2TimeObject(startBaseDate, endBaseDate, timeToken); }
        if("NTH_MONTH".equals(timeTokenTag)){ return nthMonth2TimeObject(startBaseDate, endBaseDate, timeToken); }
        if("NTH_YEAR".equals(timeTokenTag)){ return nthYear2TimeObject(startBaseDate, endBaseDate, timeToken); }
        return null;
    }

    /**
     * n=1 selects the whole year containing the start anchor, and n=3 adds two years before
     * snapping to 1 January through 31 December. n=-1 selects the end anchor's year and n=-2 the
     * year before it.
     */
    private static TimeObject nthYear2TimeObject(LocalDate startBaseDate, LocalDate endBaseDate, final TimeRecognitionEntity timeToken) {
        int intNthValue = Integer.parseInt(timeToken.getArg().get(0));
        if( intNthValue > 0 && startBaseDate != null ){
            TimeObject timeObj = new TimeObject();
            timeObj.type = TimeObject.TYPE_DATE;
            timeObj.isDuration = true;
            intNthValue--;
            timeObj.startDate = startBaseDate.plus(Period.ofYears(intNthValue)).with(TemporalAdjusters.firstDayOfYear());
            timeObj.endDate = timeObj.startDate.with(TemporalAdjusters.lastDayOfYear());
            return timeObj;
        }else if( intNthValue < 0 && endBaseDate != null ){
            TimeObject timeObj = new TimeObject();
            timeObj.type = TimeObject.TYPE_DATE;
            timeObj.isDuration = true;
            intNthValue++;
            timeObj.startDate = endBaseDate.plus(Period.ofYears(intNthValue)).with(TemporalAdjusters.firstDayOfYear());
            timeObj.endDate = timeObj.startDate.with(TemporalAdjusters.lastDayOfYear());
            return timeObj;
        }
        return null;
    }

    /**
     * This works like the year case. Because the result snaps to the first day of the month, the
     * day clamping that plusMonths does on short months does not change which month is chosen.
     */
    private static TimeObject nthMonth2TimeObject(LocalDate startBaseDate, LocalDate endBaseDate, final TimeRecognitionEntity timeToken) {
        int intNthValue = Integer.parseInt(timeToken.getArg().get(0));
        if( intNthValue > 0 && startBaseDate != null ){
            TimeObject timeObj = new TimeObject();
            timeObj.type = TimeObject.TYPE_DATE;
            timeObj.isDuration = true;
            intNthValue--;
            timeObj.startDate = startBaseDate.plus(Period.ofMonths(intNthValue)).with(TemporalAdjusters.firstDayOfMonth());
            timeObj.endDate = timeObj.startDate.with(TemporalAdjusters.lastDayOfMonth());
            return timeObj;
        }else if( intNthValue < 0 && endBaseDate != null ){
            TimeObject timeObj = new TimeObject();
            timeObj.type = TimeObject.TYPE_DATE;
            timeObj.isDuration = true;
            intNthValue++;
            timeObj.startDate = endBaseDate.plus(Period.ofMonths(intNthValue)).with(TemporalAdjusters.firstDayOfMonth());
            timeObj.endDate = timeObj.startDate.with(TemporalAdjusters.lastDayOfMonth());
            return timeObj;
        }
        return null;
    }

    /**
     * with(DayOfWeek.MONDAY) stays inside the anchor's Monday-to-Sunday week, so n=1 is the week
     * containing the anchor even when the anchor is a Sunday. Each further step moves 7 days.
     */
    private static TimeObject nthWeek2TimeObject(LocalDate startBaseDate, LocalDate endBaseDate, final TimeRecognitionEntity timeToken) {
        int intNthValue = Integer.parseInt(timeToken.getArg().get(0));
        if( intNthValue > 0 && startBaseDate != null ){
            TimeObject timeObj = new TimeObject();
            timeObj.type = TimeObject.TYPE_DATE;
            timeObj.isDuration = true;
            intNthValue--;
            timeObj.startDate = startBaseDate.plus(Period.ofWeeks(intNthValue)).with(DayOfWeek.MONDAY);
            timeObj.endDate = timeObj.startDate.with(DayOfWeek.SUNDAY);
            return timeObj;
        }else if( intNthValue < 0 && endBaseDate != null ){
            TimeObject timeObj = new TimeObject();
            timeObj.type = TimeObject.TYPE_DATE;
            timeObj.isDuration = true;
            intNthValue++;
            timeObj.startDate = endBaseDate.plus(Period.ofWeeks(intNthValue)).with(DayOfWeek.MONDAY);
            timeObj.endDate = timeObj.startDate.with(DayOfWeek.SUNDAY);
            return timeObj;
        }
        return null;
    }

    /**
     * The second argument must be a DayOfWeek constant name such as FRIDAY, or valueOf throws an
     * IllegalArgumentException.
     */
    private static TimeObject nthDayOfWeek2TimeObject(LocalDate startBaseDate, LocalDate endBaseDate, final TimeRecognitionEntity timeToken) {
        int intNthValue = Integer.parseInt(timeToken.getArg().get(0));
        String dayOfWeekValue = timeToken.getArg().get(1);
        if( intNthValue > 0 && startBaseDate != null ){
            TimeObject timeObj = new TimeObject();
            timeObj.type = TimeObject.TYPE_DATE;
            timeObj.isDuration = false;
            // Starting one day early lets the anchor itself count. If the anchor is a Friday, n=1
            // for FRIDAY gives the anchor and n=2 gives 7 days later.
            timeObj.pointDate = startBaseDate.minus(Period.ofDays(1));
            for(int i=0; i< intNthValue; i++){
                timeObj.pointDate = timeObj.pointDate.with(TemporalAdjusters.next(DayOfWeek.valueOf(dayOfWeekValue)));
            }
            return timeObj;
        }else if( intNthValue < 0 && endBaseDate != null ){
            TimeObject timeObj = new TimeObject();
            timeObj.type = TimeObject.TYPE_DATE;
            timeObj.isDuration = false;
            intNthValue = intNthValue * -1;
            // Mirrors the forward case: starting one day after the end anchor lets it count as the
            // first match when searching backward.
            timeObj.pointDate = endBaseDate.plus(Period.ofDays(1));
            for(int i=0; i< intNthValue; i++){
                timeObj.pointDate = timeObj.pointDate.with(TemporalAdjusters.previous(DayOfWeek.valueOf(dayOfWeekValue)));
            }
            return timeObj;
        }
        return null;
    }

    /**
     * n=1 is the start anchor itself and n=3 is two days later. n=-1 is the end anchor and n=-2 is
     * the day before it.
     */
    private static TimeObject nthDay2TimeObject(LocalDate startBaseDate, LocalDate endBaseDate, final TimeRecognitionEntity timeToken) {
        int intNthValue = Integer.parseInt(timeToken.getArg().get(0));
        if( intNthValue > 0 && startBaseDate != null ){
            TimeObject timeObj = new TimeObject();
            timeObj.type = TimeObject.TYPE_DATE;
            timeObj.isDuration = false;
            intNthValue--;
            timeObj.pointDate = startBaseDate.plus(Period.ofDays(intNthValue));
            return timeObj;
        }else if( intNthValue < 0 && endBaseDate != null ){
            TimeObject timeObj = new TimeObject();
            timeObj.type = TimeObject.TYPE_DATE;
            timeObj.isDuration = false;
            intNthValue++;
            timeObj.pointDate = endBaseDate.plus(Period.ofDays(intNthValue));
            return timeObj;
        }
        return null;
    }

}

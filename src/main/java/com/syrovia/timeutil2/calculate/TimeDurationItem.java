/*
 * Turns PERIOD and DURATION tokens into java.time Period and Duration values by summing the
 * unit/value triples in the token's argument list.
 */
package com.syrovia.timeutil2.calculate;

import com.syrovia.timeutil2.recognize.structure.TimeRecognitionEntity;

import java.time.Duration;
import java.time.Period;
import java.util.List;

public class TimeDurationItem {

    /**
     * Returns null for tags other than PERIOD and ignores unknown units. HALFYEAR counts as 6
     * months, QUARTER as 3 months and WEEK as 7 days. For example, YEAR 1, QUARTER 2, WEEK 1 gives
     * P1Y6M7D. Period.of does not normalize, so 14 months stays P14M.
     */
    public static Period settingPeriod(TimeRecognitionEntity timeToken){
        int years = 0;
        int months = 0;
        int days = 0;
        if(!"PERIOD".equals(timeToken.getTag())){ return null; }
        List<String> periodArg = timeToken.getArg();
        // A size that is not a multiple of 3 only prints a message; integer division then drops
        // the incomplete trailing triple.
        if(periodArg.size() % 3 != 0){ System.err.println("check err!!"); }
        int periodItemCnt = periodArg.size() / 3;
        // Arguments come in (unit, value, level) triples, as in TimePointItem.nextPeriod.
        for(int i = 0; i < periodItemCnt*3; i += 3){
            // A non-numeric value makes Integer.parseInt throw a NumberFormatException.
            int intValue = Integer.parseInt(periodArg.get(i+1));
            if("YEAR".equals(periodArg.get(i))){
                years += intValue;
            }else if("HALFYEAR".equals(periodArg.get(i))) {
                months += (intValue * 6);
            }else if("QUARTER".equals(periodArg.get(i))){
                months += (intValue * 3);
            }else if("MONTH".equals(periodArg.get(i))){
                months += intValue;
            }else if("WEEK".equals(periodArg.get(i))){
                days += (intValue * 7);
            }else if("DAY".equals(periodArg.get(i))){
                days += intValue;
            }
        }
        return Period.of(years, months, days);
    }

    /**
     * Returns null for tags other than DURATION. Hours, minutes and seconds are summed as int
     * seconds, so HOUR 1 and MINUTE 30 give 5400 seconds, which is PT1H30M.
     */
    public static Duration settingDuration(TimeRecognitionEntity timeToken){
        int seconds = 0;
        if(!"DURATION".equals(timeToken.getTag())){ return null; }
        List<String> durationArg = timeToken.getArg();
        if(durationArg.size() % 3 != 0){ System.err.println("check err!!"); }
        int durationItemCnt = durationArg.size() / 3;
        for(int i = 0; i < durationItemCnt*3; i += 3){
            int intValue = Integer.parseInt(durationArg.get(i+1));
            if("HOUR".equals(durationArg.get(i))){
                seconds += (intValue * 3600);
            }else if("MINUTE".equals(durationArg.get(i))) {
                seconds += (intValue * 60);
            }else if("SECOND".equals(durationArg.get(i))){
                seconds += intValue;
            }
        }
        return Duration.ofSeconds(seconds);
    }

}

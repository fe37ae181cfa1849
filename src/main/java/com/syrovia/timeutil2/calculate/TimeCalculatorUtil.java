/*
 * Folds a sequence of recognized time tokens, from left to right, into candidate TimeObjects, then
 * wraps the candidates with the tokens' text span. timeCalculate keeps one running candidate list,
 * preTimeObjList, and replaces it after each token. Next-value, point, nth and union-operator
 * tokens each map every current candidate through a helper. STARTPOINT saves the current list as
 * range starts, and ENDPOINT or BETWEEN pairs those starts with the current list as range ends. A
 * recurrence token first closes any pending range and then applies the recurrence.
 * timeTokenToTemporalObj runs timeCalculate and hands the result to
 * TimeUtil.timeCalObj2TemporalObj.
 */
package com.syrovia.timeutil2.calculate;

import com.syrovia.timeutil2.TimeConstants;
import com.syrovia.timeutil2.TimeUtil;
import com.syrovia.timeutil2.calculate.structure.TemporalObject;
import com.syrovia.timeutil2.calculate.structure.TimeCalculatedObject;
import com.syrovia.timeutil2.calculate.structure.TimeObject;
import com.syrovia.timeutil2.recognize.structure.TimeRecognitionEntity;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class TimeCalculatorUtil {

    /**
     * Returns null when no candidate survives; this includes an empty token list, because
     * timeCalculate then returns an empty list and the get(0) calls below are never reached.
     */
    public static TemporalObject timeTokenToTemporalObj(List<TimeRecognitionEntity> timeTokenList, LocalDateTime baseDateTime){
        // A null base time falls back to the current clock, so the same tokens can resolve
        // differently depending on when this is called.
        if(baseDateTime == null){ baseDateTime = LocalDateTime.now(); }
        List<TimeObject> tmpTimeOgjList = timeCalculate(timeTokenList, baseDateTime);
        // Each token's text is followed by one space, so tokens "a" and "b" give "a b " with a
        // trailing space.
        StringBuffer timeSb = new StringBuffer();
        for(TimeRecognitionEntity timeToken : timeTokenList){
            timeSb.append(timeToken.getText());
            timeSb.append(' ');
        }
        if(!tmpTimeOgjList.isEmpty()){
            TimeCalculatedObject timeCalObj = new TimeCalculatedObject();
            // The span runs from the first token's start to the last token's end, whatever lies
            // between the tokens.
            timeCalObj.startIndex = timeTokenList.get(0).getStartIndex();
            timeCalObj.endIndex = timeTokenList.get(timeTokenList.size()-1).getEndIndex();
            timeCalObj.text = timeSb.toString();
            timeCalObj.timeObjList = tmpTimeOgjList;
            TemporalObject result = TimeUtil.timeCalObj2TemporalObj(timeCalObj);
            result.timeTokenList = timeTokenList;
            return result;
        }
        return null;
    }

    /**
     * Returns the non-null candidates left after the last token; it can be empty. It uses the same
     * null base-time fallback as timeTokenToTemporalObj.
     */
    public static List<TimeObject> timeCalculate(List<TimeRecognitionEntity> timeTokenList, LocalDateTime baseDateTime) {
        if(baseDateTime == null){ baseDateTime = LocalDateTime.now(); }
        int timeTokenSize = timeTokenList.size();
        // This holds the same value as baseDateTime, which is not reassigned after the null check;
        // it is what the union operator receives.
        final LocalDateTime tmpBaseDateTime = baseDateTime;
        // pre1TimeToken is the token just before the current one and pre2TimeToken the one before
        // that. Both shift at the end of every iteration, including for PERIOD and DURATION tokens
        // that add no candidates.
        TimeRecognitionEntity pre1TimeToken = null;
        TimeRecognitionEntity pre2TimeToken = null;

        List<TimeObject> preTimeObjList = new ArrayList<>();
        // These hold pending range starts and ends. They stay empty until a STARTPOINT or
        // ENDPOINT/BETWEEN token fills them and are reset once the range is built.
        List<TimeObject> fromTimeObjList = new ArrayList<>();
        List<TimeObject> toTimeObjList = new ArrayList<>();
        for(int i = 0; i < timeTokenSize; i++){
            TimeRecognitionEntity timeToken = timeTokenList.get(i);
            final String timeTokenTag = timeToken.getTag();
            // A token carrying a next value is checked before its tag. Each candidate is merged
            // through nextSimpleMergeTimeObj, or one candidate is built from null when none exists
            // yet.
            if(timeToken.getNextValue() != null){
                List<TimeObject> timeObjList = new ArrayList<>();
                if(!preTimeObjList.isEmpty()){
                    for(TimeObject preTimeObj : preTimeObjList){
                        TimeObject timeObj = TimePointItem.nextSimpleMergeTimeObj(preTimeObj, baseDateTime, timeToken);
                        timeObjList.add(timeObj);
                    }
                }else{
                    TimeObject timeObj = TimePointItem.nextSimpleMergeTimeObj(null, baseDateTime, timeToken);
                    timeObjList.add(timeObj);
                }
                preTimeObjList = timeObjList;
            }else if(!("RECURRENCE".equals(timeTokenTag)) && timeToken.getRecurrenceType() == null){
                if(TimeConstants.pointItem.contains(timeTokenTag)) {
                    List<TimeObject> timeObjList = new ArrayList<>();
                    if (!preTimeObjList.isEmpty()) {
                        for (TimeObject preTimeObj : preTimeObjList) {
                            // When the previous token's level is at least the current one's, the
                            // unmerged candidate is kept next to the merged one, so the list
                            // doubles. For example, 2 candidates become [p1, m1, p2, m2]. WEEK
                            // followed by UNIT_DATE, or the reverse, does not double.
                            if(pre1TimeToken != null && pre1TimeToken.getTimeLevel() >=  timeToken.getTimeLevel()){
                                if(!("WEEK".equals(pre1TimeToken.getTag()) && "UNIT_DATE".equals(timeToken.getTag())) &&
                                        !("UNIT_DATE".equals(pre1TimeToken.getTag()) && "WEEK".equals(timeToken.getTag()))){
                                    timeObjList.add(preTimeObj);
                                }
                            }
                            TimeObject timeObj = TimePointItem.simpleMergeTimeObj(preTimeObj, baseDateTime, timeToken, false);
                            timeObjList.add(timeObj);
                        }
                    } else {
                        TimeObject timeObj = TimePointItem.simpleMergeTimeObj(null, baseDateTime, timeToken, true);
                        timeObjList.add(timeObj);
                    }
                    preTimeObjList = timeObjList;
                }else if(TimeConstants.nthItem.contains(timeTokenTag)){
                    List<TimeObject> timeObjList = new ArrayList<>();
                    if (!preTimeObjList.isEmpty()) {
                        for (TimeObject preTimeObj : preTimeObjList) {
                            // This is the same doubling rule as for point tokens, but without the
                            // WEEK/UNIT_DATE exception.
                            if(pre1TimeToken != null && pre1TimeToken.getTimeLevel() >=  timeToken.getTimeLevel()){ timeObjList.add(preTimeObj); }
                            TimeObject timeObj = TimeNthPointItem.setNthItem(preTimeObj, baseDateTime, timeToken);
                            timeObjList.add(timeObj);
                        }
                    } else {
                        TimeObject timeObj = TimeNthPointItem.setNthItem(null, baseDateTime, timeToken);
                        timeObjList.add(timeObj);
                    }
                    preTimeObjList = timeObjList;
                }else if("PERIOD".equals(timeTokenTag) || "DURATION".equals(timeTokenTag)){
                    // period, duration 은 여기서 적용하지 않음.
                }else if(TimeConstants.unionOperaterItem.contains(timeTokenTag)){
                    List<TimeObject> timeObjList = new ArrayList<>();
                    if (!preTimeObjList.isEmpty()) {
                        for (TimeObject preTimeObj : preTimeObjList) {
                            // The union operator gets the two previous tokens and the fixed base
                            // time, so it can combine what came before the operator.
                            TimeObject timeObj = TimeOperate.unionOperateCalculator(preTimeObj, pre1TimeToken, pre2TimeToken, tmpBaseDateTime, timeTokenTag);
                            timeObjList.add(timeObj);
                        }
                    } else {
                        TimeObject timeObj = TimeOperate.unionOperateCalculator(null, pre1TimeToken, pre2TimeToken, tmpBaseDateTime, timeTokenTag);
                        timeObjList.add(timeObj);
                    }
                    preTimeObjList = timeObjList;
                }else if("STARTPOINT".equals(timeTokenTag)){
                    // preTimeObjList is not cleared here, so the tokens that follow merge onto the
                    // start candidates, and the end candidates are derived from them.
                    fromTimeObjList = preTimeObjList;
                }else if("ENDPOINT".equals(timeTokenTag) || "BETWEEN".equals(timeTokenTag)){
                    toTimeObjList = preTimeObjList;
                    if(!fromTimeObjList.isEmpty() && !toTimeObjList.isEmpty()) {
                        int fromSize = fromTimeObjList.size();
                        int toSize = toTimeObjList.size();
                        // Ranges are built only when the end count is a multiple of the start
                        // count. Start i pairs with ends i*multiple to (i+1)*multiple-1. For
                        // example, 2 starts and 4 ends give multiple 2: start 0 pairs with ends 0
                        // and 1, and start 1 with ends 2 and 3. Otherwise all three lists are left
                        // as they are.
                        if (toTimeObjList.size() % fromTimeObjList.size() == 0) {
                            List<TimeObject> timeObjList = new ArrayList<>();
                            int multiple = toSize / fromSize;
                            for (int fromIdx = 0; fromIdx < fromSize; fromIdx++) {
                                for (int toIndex = fromIdx * multiple; toIndex < (fromIdx + 1) * multiple; toIndex++) {
                                    TimeObject timeObj = TimeOperate.calTimeObjectFromTo(fromTimeObjList.get(fromIdx), toTimeObjList.get(toIndex));
                                    timeObjList.add(timeObj);
                                }
                            }
                            fromTimeObjList = new ArrayList<>();
                            toTimeObjList = new ArrayList<>();
                            preTimeObjList = timeObjList;
                        }
                    }else if(fromTimeObjList.isEmpty() && !toTimeObjList.isEmpty()){
                        int toSize = toTimeObjList.size();
                        List<TimeObject> timeObjList = new ArrayList<>();
                        for (int toIndex = 0; toIndex < toSize; toIndex++) {
                            TimeObject timeObj = TimeOperate.calTimeObjectTo(toTimeObjList.get(toIndex));
                            timeObjList.add(timeObj);
                        }
                        fromTimeObjList = new ArrayList<>();
                        toTimeObjList = new ArrayList<>();
                        preTimeObjList = timeObjList;
                    }
                }
            }else{
                // Any pending range is closed before the recurrence is applied. A non-empty start
                // list implies an earlier STARTPOINT token, so pre1TimeToken is non-null here.
                if(!fromTimeObjList.isEmpty()){
                    // If the STARTPOINT came just before the recurrence, there are no ends, and
                    // each start becomes an open-ended range through calTimeObjectFrom.
                    if("STARTPOINT".equals(pre1TimeToken.getTag())){
                        int fromSize = fromTimeObjList.size();
                        List<TimeObject> timeObjList = new ArrayList<>();
                        for (int fromIndex = 0; fromIndex < fromSize; fromIndex++) {
                            TimeObject timeObj = TimeOperate.calTimeObjectFrom(fromTimeObjList.get(fromIndex));
                            timeObjList.add(timeObj);
                        }
                        fromTimeObjList = new ArrayList<>();
                        toTimeObjList = new ArrayList<>();
                        preTimeObjList = timeObjList;
                    }else {
                        int fromSize = fromTimeObjList.size();
                        // Otherwise the candidates built after the STARTPOINT act as ends and are
                        // paired with the same divisible-multiple rule as ENDPOINT.
                        toTimeObjList = preTimeObjList;
                        int toSize = toTimeObjList.size();
                        if (toTimeObjList.size() % fromTimeObjList.size() == 0) {
                            List<TimeObject> timeObjList = new ArrayList<>();
                            int multiple = toSize / fromSize;
                            for (int fromIdx = 0; fromIdx < fromSize; fromIdx++) {
                                for (int toIndex = fromIdx * multiple; toIndex < (fromIdx + 1) * multiple; toIndex++) {
                                    TimeObject timeObj = TimeOperate.calTimeObjectFromTo(fromTimeObjList.get(fromIdx), toTimeObjList.get(toIndex));
                                    timeObjList.add(timeObj);
                                }
                            }
                            fromTimeObjList = new ArrayList<>();
                            toTimeObjList = new ArrayList<>();
                            preTimeObjList = timeObjList;
                        }
                    }
                }
                if(preTimeObjList.isEmpty()){
                    List<TimeObject> timeObjList = TimeRecurrenceItem.setRecurrence(null, baseDateTime, timeToken);
                    preTimeObjList = timeObjList;
                }else {
                    // Only the first candidate is passed to setRecurrence. Its returned list
                    // replaces all current candidates, so any others are dropped.
                    List<TimeObject> timeObjList = TimeRecurrenceItem.setRecurrence(preTimeObjList.get(0), baseDateTime, timeToken);
                    preTimeObjList = timeObjList;
                }
            }
            pre2TimeToken = pre1TimeToken;
            pre1TimeToken = timeToken;
        }
        List<TimeObject> result = new ArrayList<>();
        // Helpers can yield null candidates; TimeNthPointItem, for example, returns null when it
        // lacks an anchor date. Those are removed here.
        for(TimeObject timeObj : preTimeObjList){
            if(timeObj != null){ result.add(timeObj); }
        }
        return result;
    }
}

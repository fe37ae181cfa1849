package ai.syrovia.timeutil;

import ai.syrovia.timeutil.rule.date.DateRegex;
import ai.syrovia.timeutil.rule.date.DateSeRule;
import ai.syrovia.timeutil.rule.date.DateUnitRule;
import ai.syrovia.timeutil.rule.date.HolidayRule;
import ai.syrovia.timeutil.rule.temporal.TemporalModRule;
import ai.syrovia.timeutil.rule.time.TimeEventRule;
import ai.syrovia.timeutil.rule.time.TimeRegex;
import ai.syrovia.timeutil.rule.time.TimeUnitRegex;
import ai.syrovia.timeutil.rule.time.TimeUnitRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects time expressions from every rule dictionary and regex set, then keeps only the spans
 * that survive checkRuleOverlap. All indices refer to the trimmed, space-free sentence, not to the
 * original text.
 */
public class TimeRuleMatcher {

    /**
     * 시간 엔터티 매칭 룰을 조합해서 정답룰만 반환
     *
     * @param noSpaceSentence
     * @return
     */
    public static List<TemporalRecognitionEntity> ruleMatch(String noSpaceSentence) {
        List<TemporalRecognitionEntity> resultUnit = relUnitMatch(noSpaceSentence);
        List<TemporalRecognitionEntity> resultMod = relModMatch(noSpaceSentence);
        List<TemporalRecognitionEntity> resultSe = relSeMatch(noSpaceSentence);
        List<TemporalRecognitionEntity> resultHoliday = holidayMatch(noSpaceSentence);
        List<TemporalRecognitionEntity> resultDateRegex = dateRegexMatch(noSpaceSentence);
        List<TemporalRecognitionEntity> resultTimeEvent = timeEventMatch(noSpaceSentence);
        List<TemporalRecognitionEntity> resultTimeUnit = timeUnitMatch(noSpaceSentence);
        List<TemporalRecognitionEntity> resultTimeUnitRegex = timeUnitRegexMatch(noSpaceSentence);
        List<TemporalRecognitionEntity> resultTimeRegex = timeRegexMatch(noSpaceSentence);

        // Concatenation order matters because checkRuleOverlap lets earlier entries win ties. When
        // two rules yield the identical span, the one added first is kept, so unit rules beat mod
        // rules, and so on down this list.
        List<TemporalRecognitionEntity> combinateRuleList = new ArrayList<>();
        combinateRuleList.addAll(resultUnit);
        combinateRuleList.addAll(resultMod);
        combinateRuleList.addAll(resultSe);
        combinateRuleList.addAll(resultHoliday);
        combinateRuleList.addAll(resultDateRegex);
        combinateRuleList.addAll(resultTimeEvent);
        combinateRuleList.addAll(resultTimeUnit);
        combinateRuleList.addAll(resultTimeUnitRegex);
        combinateRuleList.addAll(resultTimeRegex);

        List<TemporalRecognitionEntity> ruleList = new ArrayList<>();
        // Each candidate is filtered against the survivors so far. A later, longer span can still
        // evict shorter ones that were already accepted.
        for(TemporalRecognitionEntity combinateRule : combinateRuleList){
            checkRuleOverlap(ruleList, combinateRule);
        }

        return ruleList;
    }

    /**
     * 롱룰 인지 체크
     *
     * @param ruleList
     * @param tre
     */
    private static void checkRuleOverlap(List<TemporalRecognitionEntity> ruleList, TemporalRecognitionEntity tre) {
        // An Iterator is used so that itr.remove() can drop entries during the scan without a
        // ConcurrentModificationException.
        Iterator<TemporalRecognitionEntity> itr = ruleList.iterator();
        while(itr.hasNext()) {
            TemporalRecognitionEntity entity = itr.next();

            // A weekly se rule is rejected as soon as its start falls anywhere inside an accepted
            // span, even when its end sticks out past that span. Other rules need full containment
            // before they are rejected.
            if(tre.seRule != null && tre.seRule.weeklyOn == true && entity.startIndex <= tre.startIndex && tre.startIndex <= entity.endIndex){
                // 1. 요일 시작 인덱스가 다른 시작 인덱스와 겹치면 AND # 요일 무조건 포밤 됨
                return;
            } else if (entity.startIndex <= tre.startIndex && tre.endIndex <= entity.endIndex) {
                // 1. 지금 룰과 겹치면 넣지 않음
                return;
            } else if(tre.startIndex <= entity.startIndex && entity.endIndex <= tre.endIndex){
                // 2. 더 롱 하게 된다면 기존것을 삭제
                itr.remove();
            }
        }
        // 3. 다 돌았고 여기까지 없었다면
        ruleList.add(tre);

        return;
    }

    /**
     * 일자 형용사 관계 룰 매칭
     *
     * @param sentence
     * @return
     */
    public static List<TemporalRecognitionEntity> relUnitMatch(String sentence) {
        // The result holds every non-overlapping occurrence of every dictionary key found in the
        // sentence, in map iteration order.
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        // Spaces are stripped again here so that indices line up with the other matchers even when
        // this is called directly with spaced text.
        sentence = sentence.trim();                         // 처음과 끝의 스페이스를 제거
        sentence = sentence.replace(" ", "");     // 중간의 공백 제거

        // 일자 시간 형용사 사전을 기준으로 관련 형용사가 문장에 있는지 확인한다.
        for(Map.Entry<String, DateUnitRule> entry : TimeResource.relUnitDic.entrySet()){
            String text = entry.getKey();
            DateUnitRule rule = entry.getValue();

            if(!sentence.contains(text)){       // 문장에 없으면 건너뜀
                continue;
            }

            List<TemporalRecognitionEntity> unitRuleList = getUnitRuleList(text, rule, sentence);

            result.addAll(unitRuleList);
        }

        return result;
    }

    // 일자 시간 형용사 사전을 기준으로 split 해준다.
    private static List<TemporalRecognitionEntity> getUnitRuleList(String text, DateUnitRule rule, String sentence) {
        // Finds successive occurrences by cutting the sentence after each hit. cuttedLen maps a
        // position in the cut string back to the full sentence. Example with text length 2 and
        // hits at 1 and 6 of the full sentence: the first hit gives [1,3) and cuttedLen becomes 3.
        // In the remainder the next hit is at 3, giving [3+3, 3+2+3) = [6,8).
        int index = 0;

        int textLen = text.length();
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        int cuttedLen = 0;
        // Because the search restarts after the end of the previous hit, overlapping occurrences
        // such as a text "aa" in "aaa" count only once.
        while((index = sentence.indexOf(text)) != -1){
            TemporalRecognitionEntity de = new TemporalRecognitionEntity();
            de.startIndex = index + cuttedLen;
            de.endIndex = index + textLen + cuttedLen;
            cuttedLen = de.endIndex;
            de.text = text;              // 어디에서 나왔냐
            de.unitRule = rule;         // 일자 시간 형용사 사전에서 얻어온 값은 부여해준다.
            result.add(de);

            // This keeps everything after the match, matching the cuttedLen update above.
            sentence = sentence.substring(index + textLen);
        }

        return result;
    }

    /**
     * 수식어 관련 시간 작동 룰 매칭
     *
     * @param sentence
     * @return
     */
    public static List<TemporalRecognitionEntity> relModMatch(String sentence) {
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        sentence = sentence.trim();                         // 처음과 끝의 스페이스를 제거
        sentence = sentence.replace(" ", "");     // 중간의 공백 제거

        // 수식어 시간 사전을 기준으로 관련 수식어가 문장에 있는지 확인한다.
        for(Map.Entry<String, TemporalModRule> entry : TimeResource.relModDic.entrySet()){
            String text = entry.getKey();
            TemporalModRule rule = entry.getValue();

            if(!sentence.contains(text)){       // 문장에 없으면 건너뜀
                continue;
            }

            result.addAll(getModRuleList(text, rule, sentence));
        }

        return result;
    }

    // 관련 수식어 시간 사전을 기준으로 split 해준다.
    private static List<TemporalRecognitionEntity> getModRuleList(String text, TemporalModRule rule, String sentence) {
        // Same cut-and-offset scheme as getUnitRuleList, except that it sets modRule.
        int index = 0;

        int textLen = text.length();
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        int cuttedLen = 0;
        while((index = sentence.indexOf(text)) != -1){
            TemporalRecognitionEntity de = new TemporalRecognitionEntity();
            de.startIndex = index + cuttedLen;
            de.endIndex = index + textLen + cuttedLen;
            cuttedLen = de.endIndex;
            de.text = text;              // 어디에서 나왔냐
            de.modRule = rule;         // 수식어 시간 사전에서 얻어온 값은 부여해준다.
            result.add(de);

            sentence = sentence.substring(index + textLen);
        }

        return result;
    }

    /**
     * 시간 위치 관련 룰
     *
     * @param sentence
     * @return
     */
    public static List<TemporalRecognitionEntity> relSeMatch(String sentence) {
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        sentence = sentence.trim();                         // 처음과 끝의 스페이스를 제거
        sentence = sentence.replace(" ", "");     // 중간의 공백 제거

        // 시간 위치 수식어 사전을 기준으로 관련 수식어가 문장에 있는지 확인한다.
        for(Map.Entry<String, DateSeRule> entry : TimeResource.relSEDic.entrySet()){
            String text = entry.getKey();
            DateSeRule rule = entry.getValue();

            if(!sentence.contains(text)){       // 문장에 없으면 건너뜀
                continue;
            }

            result.addAll(getSeRuleList(text, rule, sentence));
        }

        return result;
    }

    // 관련 시간 위치 수식어 사전을 기준으로 split 해준다.
    private static List<TemporalRecognitionEntity> getSeRuleList(String text, DateSeRule rule, String sentence) {
        // Same cut-and-offset scheme as getUnitRuleList, except that it sets seRule, which
        // checkRuleOverlap inspects for weeklyOn.
        int index = 0;

        int textLen = text.length();
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        int cuttedLen = 0;
        while((index = sentence.indexOf(text)) != -1){
            TemporalRecognitionEntity de = new TemporalRecognitionEntity();
            de.startIndex = index + cuttedLen;
            de.endIndex = index + textLen + cuttedLen;
            cuttedLen = de.endIndex;
            de.text = text;              // 어디에서 나왔냐
            de.seRule = rule;         // 시간 위치 수식어 사전에서 얻어온 값은 부여해준다.
            result.add(de);

            sentence = sentence.substring(index + textLen);
        }

        return result;
    }

    /**
     * 공휴일 관번 룰
     *
     * @param sentence
     * @return
     */
    public static List<TemporalRecognitionEntity> holidayMatch(String sentence) {
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        sentence = sentence.trim();                         // 처음과 끝의 스페이스를 제거
        sentence = sentence.replace(" ", "");     // 중간의 공백 제거

        // 휴일 정보 사전을 기준으로 휴일 이름이 문장에 있는지 확인한다.
        for(Map.Entry<String, HolidayRule> entry : TimeResource.holidayRule.entrySet()){
            String text = entry.getKey();
            HolidayRule rule = entry.getValue();

            if(!sentence.contains(text)){       // 문장에 없으면 건너뜀
                continue;
            }

            result.addAll(getHolidayRuleList(text, rule, sentence));
        }

        return result;
    }

    // 휴일 정보 사전을 기준으로 split 해준다.
    private static List<TemporalRecognitionEntity> getHolidayRuleList(String text, HolidayRule rule, String sentence) {
        // Same cut-and-offset scheme as getUnitRuleList, except that it sets holidayRule.
        int index = 0;

        int textLen = text.length();
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        int cuttedLen = 0;
        while((index = sentence.indexOf(text)) != -1){
            TemporalRecognitionEntity de = new TemporalRecognitionEntity();
            de.startIndex = index + cuttedLen;
            de.endIndex = index + textLen + cuttedLen;
            cuttedLen = de.endIndex;
            de.text = text;              // 어디에서 나왔냐
            de.holidayRule = rule;           // 휴일 이름 정보
            result.add(de);

            sentence = sentence.substring(index + textLen);
        }

        return result;
    }

    /**
     * 날짜를 캐치하기 위한 정규식 매칭
     *
     * @param sentence
     * @return
     */
    public static List<TemporalRecognitionEntity> dateRegexMatch(String sentence) {
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        sentence = sentence.trim();                         // 처음과 끝의 스페이스를 제거
        sentence = sentence.replace(" ", "");     // 중간의 공백 제거

        // The pattern is compiled again on every call, once for each entry in dateRegexSet.
        // Matches from different patterns may overlap; checkRuleOverlap resolves that later.
        for(DateRegex dateRegex : TimeResource.dateRegexSet){
            String regex = dateRegex.regex;
            Pattern pattern = Pattern.compile(regex);

            Matcher matcher = pattern.matcher(sentence);

            // Matcher.find continues after the previous match, so one pattern never reports
            // overlapping matches.
            while (matcher.find()) {
                System.out.println(matcher.group(0) + " / " + matcher.start() + " / " + matcher.end());

                TemporalRecognitionEntity de = new TemporalRecognitionEntity();
                de.startIndex = matcher.start();
                de.endIndex = matcher.end();
                de.text = matcher.group(0);
                de.extractedDateRegex = extractDateEntity(de.text , dateRegex);
                result.add(de);
            }
        }

        return result;
    }

    // 에러 캐치를 해야 할때도 존재한다. ex) 14월 30일 # more consideration needed
    public static DateEntity extractDateEntity(String text, DateRegex dateRegex) {
        DateEntity result = new DateEntity();

        String[] strArr = text.split(dateRegex.sepSign);

        //TODO : 어느 부분이 년 월 일인지 확인인 필요함
        if(dateRegex.year && dateRegex.month && dateRegex.day){             // 년-월-일
            result.year = Integer.parseInt(strArr[0]);
            result.month = Integer.parseInt(strArr[1]);
            result.day = Integer.parseInt(strArr[2]);
        } else if(dateRegex.year == false && dateRegex.month && dateRegex.day){     // 월-일
            result.month = Integer.parseInt(strArr[0]);
            result.day = Integer.parseInt(strArr[1]);
        } else if(dateRegex.year && dateRegex.month && dateRegex.day == false){     // 년-월
            result.year = Integer.parseInt(strArr[0]);
            result.month = Integer.parseInt(strArr[1]);
        } else if(dateRegex.year && dateRegex.month == false && dateRegex.day == false){    // 년
            result.year = Integer.parseInt(strArr[0]);
        } else if(dateRegex.year == false && dateRegex.month && dateRegex.day == false){    // 월
            result.month = Integer.parseInt(strArr[0]);
        }

        return result;
    }

    public static List<TemporalRecognitionEntity> timeEventMatch(String sentence) {
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        sentence = sentence.trim();                         // 처음과 끝의 스페이스를 제거
        sentence = sentence.replace(" ", "");     // 중간의 공백 제거

        // 시간 사건어 사전을 기준으로 관련 형용사가 문장에 있는지 확인한다.
        for(Map.Entry<String, TimeEventRule> entry : TimeResource.timeEventDic.entrySet()){
            String text = entry.getKey();
            TimeEventRule rule = entry.getValue();

            if(!sentence.contains(text)){       // 문장에 없으면 건너뜀
                continue;
            }

            List<TemporalRecognitionEntity> unitRuleList = getTimeEventList(text, rule, sentence);

            result.addAll(unitRuleList);
        }

        return result;
    }

    // 시간 사건어 사전을 기준으로 split 해준다.
    private static List<TemporalRecognitionEntity> getTimeEventList(String text, TimeEventRule rule, String sentence) {
        // Same cut-and-offset scheme as getUnitRuleList, except that it sets timeEventRule.
        int index = 0;

        int textLen = text.length();
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        int cuttedLen = 0;
        while((index = sentence.indexOf(text)) != -1){
            TemporalRecognitionEntity de = new TemporalRecognitionEntity();
            de.startIndex = index + cuttedLen;
            de.endIndex = index + textLen + cuttedLen;
            cuttedLen = de.endIndex;
            de.text = text;              // 어디에서 나왔냐
            de.timeEventRule = rule;         // 시간 사건어 사전에서 얻어온 값은 부여해준다.
            result.add(de);

            sentence = sentence.substring(index + textLen);
        }

        return result;
    }

    public static List<TemporalRecognitionEntity> timeUnitMatch(String sentence) {

        List<TemporalRecognitionEntity> result = new ArrayList<>();

        sentence = sentence.trim();                         // 처음과 끝의 스페이스를 제거
        sentence = sentence.replace(" ", "");     // 중간의 공백 제거

        // 시간 단위 사전을 기준으로 관련 단위어가 문장에 있는지 확인한다.
        for(Map.Entry<String, TimeUnitRule> entry : TimeResource.timeUnitDic.entrySet()){
            String text = entry.getKey();
            TimeUnitRule rule = entry.getValue();

            if(!sentence.contains(text)){       // 문장에 없으면 건너뜀
                continue;
            }

            List<TemporalRecognitionEntity> unitRuleList = getTimeUnitList(text, rule, sentence);

            result.addAll(unitRuleList);
        }

        return result;
    }

    // 시간 단위 사전을 기준으로 split 해준다.
    private static List<TemporalRecognitionEntity> getTimeUnitList(String text, TimeUnitRule rule, String sentence) {
        // Same cut-and-offset scheme as getUnitRuleList, except that it sets timeUnitRule.
        int index = 0;

        int textLen = text.length();
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        int cuttedLen = 0;
        while((index = sentence.indexOf(text)) != -1){
            TemporalRecognitionEntity de = new TemporalRecognitionEntity();
            de.startIndex = index + cuttedLen;
            de.endIndex = index + textLen + cuttedLen;
            cuttedLen = de.endIndex;
            de.text = text;              // 어디에서 나왔냐
            de.timeUnitRule = rule;         // 시간 단위 사전에서 얻어온 값은 부여해준다.
            result.add(de);

            sentence = sentence.substring(index + textLen);
        }

        return result;
    }

    public static List<TemporalRecognitionEntity> timeRegexMatch(String sentence) {
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        sentence = sentence.trim();                         // 처음과 끝의 스페이스를 제거
        sentence = sentence.replace(" ", "");     // 중간의 공백 제거

        // 초 - 분 - 시간 regex 확인
        for(TimeRegex timeRegex : TimeResource.timeRegexSet){
            String regex = timeRegex.regex;
            Pattern pattern = Pattern.compile(regex);

            Matcher matcher = pattern.matcher(sentence);

            while (matcher.find()) {
                System.out.println(matcher.group(0) + " / " + matcher.start() + " / " + matcher.end());

                TemporalRecognitionEntity te = new TemporalRecognitionEntity();
                te.startIndex = matcher.start();
                te.endIndex = matcher.end();
                te.text = matcher.group(0);
                te.extractedTimeRegex = extractTimeEntity(te.text, timeRegex);
                result.add(te);
            }
        }
        return result;
    }

    // TODO : check case
    public static DateEntity extractTimeEntity(String text, TimeRegex timeRegex) {
        // Reads hour, minute and second positionally from the matched text after removeSign is
        // stripped. Fields not selected by the flags keep DateEntity's defaults.
        DateEntity result = new DateEntity();

        //정보 정제를 한다.
        if(timeRegex.removeSign.length() != 0){
            // String.replace removes removeSign literally, while sepSign below is treated as a
            // regular expression by split.
            text = text.replace(timeRegex.removeSign, "");
        }

        String[] strArr = text.split(timeRegex.sepSign);
        // With an empty separator, split cuts the text into single characters, e.g. "23" becomes
        // ["2","3"]. Putting the whole text back in slot 0 lets the hour-only branch parse 23
        // instead of 2.
        if(timeRegex.sepSign.length() == 0){        // 오전 11시 or 오후 4시 or 23시
            strArr[0] = text;
        }

        // 초 - 분 - 시간 정보가 모두 있음
        if(timeRegex.hour && timeRegex.minute && timeRegex.second){
            result.hour = Integer.parseInt(strArr[0]);
            result.minute = Integer.parseInt(strArr[1]);
            result.second = Integer.parseInt(strArr[2]);
        } else if(timeRegex.hour && timeRegex.minute && timeRegex.second == false) {
            // 분 - 시간 정보 만 있는 경우
            result.hour = Integer.parseInt(strArr[0]);
            result.minute = Integer.parseInt(strArr[1]);
        } else if(timeRegex.hour == false && timeRegex.minute && timeRegex.second) {
            // 초 - 분 정보가 있는 경우
            result.minute = Integer.parseInt(strArr[0]);
            result.second = Integer.parseInt(strArr[1]);
        } else if(timeRegex.hour && timeRegex.minute == false && timeRegex.second == false) {
            // 시간 정보 만 있는 경우
            result.hour = Integer.parseInt(strArr[0]);
        }

        // 오후의 경우 +12 를 해줌 (오후 12시는 12시)
        if(timeRegex.pm && timeRegex.hour && result.hour < 12) {
            result.hour += 12;
        }

        return result;
    }

    /**
     * The result is stored as a timeUnitRule, just like dictionary time units. checkRuleOverlap
     * therefore treats regex-derived units and dictionary units alike.
     */
    public static List<TemporalRecognitionEntity> timeUnitRegexMatch(String sentence) {
        List<TemporalRecognitionEntity> result = new ArrayList<>();

        sentence = sentence.trim();                         // 처음과 끝의 스페이스를 제거
        sentence = sentence.replace(" ", "");     // 중간의 공백 제거

        // 초 - 분 - 시간 regex 확인
        for(TimeUnitRegex timeUnitRegex : TimeResource.timeUnitRegexSet){
            String regex = timeUnitRegex.regex;
            Pattern pattern = Pattern.compile(regex);

            Matcher matcher = pattern.matcher(sentence);

            while (matcher.find()) {
                System.out.println(matcher.group(0) + " / " + matcher.start() + " / " + matcher.end());

                TemporalRecognitionEntity te = new TemporalRecognitionEntity();
                te.startIndex = matcher.start();
                te.endIndex = matcher.end();
                te.text = matcher.group(0);
                te.timeUnitRule = extractTimeUnitEntity(te.text, timeUnitRegex);
                result.add(te);
            }
        }
        return result;
    }

    /**
     * Builds a fresh TimeUnitRule from one matched text. Only the number before the first sepSign
     * is used.
     */
    public static TimeUnitRule extractTimeUnitEntity(String text, TimeUnitRegex timeUnitRegex) {
        TimeUnitRule result = new TimeUnitRule();

        String[] strArr = text.split(timeUnitRegex.sepSign);

        // 단위 시간 / 단위 분 / 지속 시간 중 하나만 설정
        if(timeUnitRegex.unitHourOn) {
            result.unitHourOn = true;
            result.unitHour = Integer.parseInt(strArr[0]);
        } else if(timeUnitRegex.unitMinuteOn){
            result.unitMinuteOn = true;
            result.unitMinute = Integer.parseInt(strArr[0]);
        } else if(timeUnitRegex.durationHourOn) {
            result.durationHourOn = true;
            result.durationHour = Integer.parseInt(strArr[0]);
        }

        return result;
    }

}

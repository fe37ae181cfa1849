/*
 * Finds time expressions in a sentence and returns them as recognition entities. Spaces are
 * stripped first, and rule matching runs on the space-free text. A fixed series of passes then
 * splits, filters, merges and retags the matched entities before their indexes are mapped back to
 * the original sentence. Most passes walk the shared list backwards and fold a marker entity
 * (BEFORE, NEXT, AND, RECURRENCE_POST and the like) into a neighbour by widening the neighbour's
 * span, then remove the marker. The order in getTemporalObject matters: separatingTemporal must
 * produce separate hour and minute entities before the BEFORE rule can adjust them, and every pass
 * before the mapping loop works on space-free offsets while insertFromItem works on
 * original-sentence offsets.
 */
package com.syrovia.timeutil2.recognize;

import com.google.common.collect.Sets;
import com.knu.lea.api.util.Tag.Morph;
import com.knu.lea.api.util.Tag.Sentence;
import com.syrovia.timeutil2.recognize.structure.TimeRecognitionEntity;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only tresource is instance state; every grouping and filtering pass is static and edits the
 * entity list and the entities it is given in place.
 */
public class TimeRecognizeUtil {
    protected static final String OTHER = "Other";
    /**
     * Tags that count as durations for insertFromItem; an entity outside this set followed by one
     * inside it may get a STARTPOINT entity split off its last character.
     */
    protected static final Set<String> durationItem =
            Sets.newHashSet("DURATION_DAY", "DURATION_WEEK", "DURATION_MONTH", "DURATION_YEAR", "DURATION_HOUR", "DURATION_MINUTE", "DURATION_QUARTER");
    /**
     * Supplies the rule matcher's data and timeTagLevelMap, which getTemporalObject uses to set
     * each entity's timeLevel.
     */
    TimeRecognizeResource tresource;
    /**
     * Maps the tag of the entity a recurrence marker attaches to onto a recurrence kind; for
     * example a RECURRENCE_POST after a DURATION_WEEK entity marks it Weekly. Tags absent here
     * leave the recurrence type unset.
     */
    private static Map<String, String> recurrenceTypeMap = new HashMap<>();
    /**
     * For a unit followed by HALF, gives the smaller unit and amount that the HALF entity becomes,
     * such as DURATION_YEAR giving DURATION_MONTH with value 6.
     */
    private static final Map<String, AbstractMap.SimpleEntry<String, String>> halfTimeInfo;

    static {
        recurrenceTypeMap.put("WEEK", "Weekly");
        recurrenceTypeMap.put("WEEKEND", "Weekly");
        recurrenceTypeMap.put("NTH_DAY", "Daily");
        recurrenceTypeMap.put("NTH_WEEK", "Weekly");
        recurrenceTypeMap.put("NTH_YEAR", "Yearly");
        recurrenceTypeMap.put("DURATION_DAY", "Daily");
        recurrenceTypeMap.put("UNIT_DAY", "Monthly");
        recurrenceTypeMap.put("DURATION_WEEK", "Weekly");
        recurrenceTypeMap.put("UNIT_MONTH", "Yearly");
        recurrenceTypeMap.put("DURATION_MONTH", "Monthly");
        recurrenceTypeMap.put("DURATION_YEAR", "Yearly");
        recurrenceTypeMap.put("DURATION_QUARTER", "Quarterly");
        recurrenceTypeMap.put("UNIT_QUARTER", "Yearly");
        recurrenceTypeMap.put("DURATION_TIME", "Daily");
        recurrenceTypeMap.put("UNIT_HALFYEAR", "Yearly");
        recurrenceTypeMap.put("UNIT_HOUR", "Daily");
        recurrenceTypeMap.put("UNIT_MINUTE", "Hourly");
        recurrenceTypeMap.put("DURATION_HOUR", "Hourly");
        recurrenceTypeMap.put("OCCASION", "Other");

        halfTimeInfo = new HashMap<>();
        halfTimeInfo.put("UNIT_HOUR", new AbstractMap.SimpleEntry<>("UNIT_MINUTE", "30"));
        halfTimeInfo.put("DURATION_HOUR", new AbstractMap.SimpleEntry<>("DURATION_MINUTE", "30"));
        halfTimeInfo.put("DURATION_DAY", new AbstractMap.SimpleEntry<>("DURATION_HOUR", "12"));
        halfTimeInfo.put("DURATION_WEEK", new AbstractMap.SimpleEntry<>("DURATION_DAY", "3"));
        halfTimeInfo.put("DURATION_MONTH", new AbstractMap.SimpleEntry<>("DURATION_DAY", "15"));
        halfTimeInfo.put("DURATION_YEAR", new AbstractMap.SimpleEntry<>("DURATION_MONTH", "6"));
    }

    public TimeRecognizeUtil(TimeRecognizeResource tresource) {
        this.tresource = tresource;
    }

    /**
     * 공백을 제거한 문장에서 형태소 분석 결과를 찾기 위해,
     * 한문장에 대해서 공백을 제거한 것과 공백을 포함한 문장에 대한 색인 정보를 반환한다.
     *
     * @param sentence         공백을 포함한 시간 인식 문장
     * @param nonSpaceIndexList 공백을 제거한 문장에 대해서 형태소 분석 결과를 찾기 위한 위치 쌍의 인덱스
     * @return 공백을 제거한 문장
     */
    private static String removeSpace(String sentence, List<Integer> nonSpaceIndexList) {
        int sentenceLen = sentence.length();
        // Cleared first so a reused list holds only this sentence's positions.
        nonSpaceIndexList.clear();
        // Only the plain space character is skipped, matching replace(" ", "") below, so entry k
        // is the original index of the k-th character of the returned string; for "ab cd" the list
        // is [0, 1, 3, 4] and the result is "abcd".
        for (int i = 0; i < sentenceLen; i++) {
            char ch = sentence.charAt(i);
            if (ch != ' ') {
                nonSpaceIndexList.add(i);
            }
        }
        return sentence.replace(" ", "");
    }

    /**
     * Returns the recognised entities in list order, with indexes and text in terms of the
     * original, spaced sentence. sent is optional; without it no morpheme data reaches the rule
     * matcher.
     */
    public List<TimeRecognitionEntity> getTemporalObject(String sentence, Sentence sent) {

        List<Integer> nonSpaceIndexList = new ArrayList<>();
        String noSpaceSentence = removeSpace(sentence, nonSpaceIndexList);

        // Stays null when no analysed sentence is given, and the matcher receives that null.
        List<MorphInfo> morphInfoList = null;
        if (sent != null) {
            morphInfoList = getMorphInfoList(sentence, sent);
        }

        // A new matcher is built per call on the shared resource.
        TimeRuleMatcher timeRuleMatcher = new TimeRuleMatcher(tresource);
        List<TimeRecognitionEntity> ruleList = timeRuleMatcher.ruleMatch(noSpaceSentence, nonSpaceIndexList, morphInfoList);
        // Regex-matched dates and times are split first, so the later passes see separate year,
        // month, day, hour, minute and second entities.
        ruleList = separatingTemporal(ruleList);
        // Filtering runs before grouping: it drops isolated NEXT entities and OF entities that
        // touch nothing after them, and it retags DURATION_MINUTE as UNIT_MINUTE, which the BEFORE
        // rule in grouppingTemporal requires.
        checkAndRemoveTimeItem(ruleList);
        // Merging runs in a fixed order: markers such as BEFORE, HALF and NTH first, then
        // recurrence markers, then AND/OR, each folding into a neighbour whose span widens.
        grouppingTemporal(ruleList);
        grouppingRecurrenceTemporal(ruleList);
        grouppingConjRelationTemporal(ruleList);
        // LATER is resolved after grouping, so its neighbours are already the merged entities.
        ruleList = processingLaterTemporal(ruleList);
        checkAroundTemporal(ruleList);
        TimeRuleMatcher.checkOrderedWord(ruleList);
        // Until here, indexes refer to the space-free string, and this loop converts them. With
        // list [0, 1, 3, 4] and an entity spanning 1 to 3 ("bc" in "abcd"), the start becomes 1
        // and the end becomes list[2] + 1 = 4, so the text is "b c". The end is mapped through its
        // last character, endIndex - 1, because the exclusive end can point past the last
        // non-space character.
        for (TimeRecognitionEntity recognitionEntity : ruleList) {
            // Zero-width entities, such as a NOW inserted for LATER, have no last character, so
            // their end is set equal to the mapped start.
            boolean isNullStr = recognitionEntity.startIndex == recognitionEntity.endIndex;
            recognitionEntity.startIndex = nonSpaceIndexList.get(recognitionEntity.startIndex);

            if (isNullStr) {
                recognitionEntity.endIndex = recognitionEntity.startIndex;
            } else {
                recognitionEntity.endIndex = nonSpaceIndexList.get(recognitionEntity.endIndex - 1) + 1;
            }

            // Tags missing from the level map keep the entity's existing timeLevel.
            Integer timeLevel = tresource.timeTagLevelMap.get(recognitionEntity.getTag());
            if (timeLevel != null) {
                recognitionEntity.timeLevel = timeLevel;
            }
            recognitionEntity.text = sentence.substring(recognitionEntity.startIndex, recognitionEntity.endIndex);
        }
        // Runs after mapping, so its gap test is in original-sentence positions and spaces count
        // toward it.
        ruleList = insertFromItem(ruleList);

        return ruleList;
    }

    /**
     * Copies the list and splits the last character off an entity into a STARTPOINT entity when a
     * duration of the same time level, with first argument "1", follows within two positions. For
     * an entity spanning 5 to 9, the entity shrinks to 5 to 8 and STARTPOINT covers 8 to 9 with
     * empty text.
     */
    private static List<TimeRecognitionEntity> insertFromItem(List<TimeRecognitionEntity> ruleList) {
        List<TimeRecognitionEntity> result = new ArrayList<>();
        int ruleLen = ruleList.size();

        for (int i = 0; i < ruleLen; i++) {
            TimeRecognitionEntity tre = ruleList.get(i);
            TimeRecognitionEntity postTre = null;
            if (i + 1 < ruleList.size()) {
                postTre = ruleList.get(i + 1);
                // A following entity more than two positions away counts as absent.
                if (postTre.startIndex - tre.endIndex > 2) {
                    postTre = null;
                }
            }

            // An entity whose timeLevel is -1 never matches, since the follower's level must
            // differ from -1 and equal this one.
            if (postTre != null && !durationItem.contains(tre.getTag()) && durationItem.contains(postTre.getTag())
                    && postTre.getTimeLevel() != -1 && tre.getTimeLevel() == postTre.getTimeLevel() && "1".equals(postTre.getArg().get(0))) {
                TimeRecognitionEntity fromTre = new TimeRecognitionEntity();
                fromTre.setTag("STARTPOINT");
                fromTre.startIndex = tre.endIndex - 1;
                fromTre.endIndex = tre.endIndex;
                fromTre.text = "";
                tre.endIndex -= 1;
                result.add(tre);
                result.add(fromTre);

            } else {
                result.add(tre);
            }
        }

        return result;

    }

    /**
     * Order matters: isolated NEXT entities are removed before DURATION_MINUTE is checked against
     * its neighbours, and OF entities are dropped only after checkDurationMinute has used them as
     * a following neighbour.
     */
    private static void checkAndRemoveTimeItem(List<TimeRecognitionEntity> ruleList) {
        checkJustOccationAndRemoveNext(ruleList);
        checkDurationMinute(ruleList);
        removeLastJosaItem(ruleList);
    }

    /**
     * Walks backwards so that removing the AND or OR at i leaves indexes below i unchanged; each
     * conjunction joins the entity before it, with no check of the gap between them.
     */
    private static void grouppingConjRelationTemporal(List<TimeRecognitionEntity> ruleList) {
        for (int i = ruleList.size() - 1; i >= 0; i--) {
            TimeRecognitionEntity tre = ruleList.get(i);
            TimeRecognitionEntity preTre = null;

            if (i - 1 >= 0) {
                preTre = ruleList.get(i - 1);
            }
            boolean removeFlag = false;

            if ("OR".equals(tre.getTag()) || "AND".equals(tre.getTag())) {
                removeFlag = grouppingConjRelationTemporal(preTre, tre);
            }

            if (removeFlag) {
                ruleList.remove(i);
            }

        }

    }

    /**
     * Marks preTre with the conjunction kind and stretches it over the conjunction; it returns
     * true, meaning drop the conjunction, whenever a preceding entity exists.
     */
    private static boolean grouppingConjRelationTemporal(TimeRecognitionEntity preTre, TimeRecognitionEntity tre) {
        if (preTre == null || tre == null) {
            return false;
        }
        String treTag = tre.getTag();
        if ("AND".equals(treTag)) {
            preTre.setConjType("and");
        } else if ("OR".equals(treTag)) {
            preTre.setConjType("or");
        }
        preTre.endIndex = tre.endIndex;
        return true;
    }

    /**
     * Removes each OF entity whose end does not touch the start of the next entity, including an
     * OF that is last in the list. The OF entities that stay are later absorbed into the entity
     * before them by grouppingPostRemoveItem.
     */
    private static void removeLastJosaItem(List<TimeRecognitionEntity> ruleList) {
        for (int i = ruleList.size() - 1; i >= 0; i--) {
            TimeRecognitionEntity tre = ruleList.get(i);
            if ("OF".equals(tre.getTag())) {
                boolean existPostItem = false;
                if (i + 1 < ruleList.size()) {
                    TimeRecognitionEntity postTre = ruleList.get(i + 1);
                    if (tre.getEndIndex() == postTre.getStartIndex()) {
                        existPostItem = true;
                    }
                }
                if (!existPostItem) {
                    ruleList.remove(i);
                }

            }

        }

    }

    /**
     * Retags DURATION_MINUTE as UNIT_MINUTE when it directly follows a UNIT_HOUR or directly
     * precedes an OF. No entity is removed, so ruleLen stays valid.
     */
    private static void checkDurationMinute(List<TimeRecognitionEntity> ruleList) {
        int ruleLen = ruleList.size();
        for (int i = 0; i < ruleLen; i++) {
            TimeRecognitionEntity tre = ruleList.get(i);
            if ("DURATION_MINUTE".equals(tre.getTag())) {
                int preTreIndex = i - 1;
                int postTreIndex = i + 1;
                TimeRecognitionEntity preTre = null;
                TimeRecognitionEntity postTre = null;

                if (preTreIndex >= 0) {
                    preTre = ruleList.get(preTreIndex);
                }
                if (postTreIndex < ruleLen) {
                    postTre = ruleList.get(postTreIndex);
                }

                if (preTre != null && "UNIT_HOUR".equals(preTre.getTag()) && preTre.endIndex == tre.startIndex) {
                    tre.setTag("UNIT_MINUTE");
                } else if (postTre != null && "OF".equals(postTre.getTag()) && tre.endIndex == postTre.startIndex) {
                    tre.setTag("UNIT_MINUTE");
                }
            }

        }
    }

    /**
     * Handles NEXT and OCCASION entities that touch neither neighbour, where touching means the
     * end of one equals the start of the other: such an OCCASION is kept and flagged justOccasion,
     * and such a NEXT is removed.
     */
    private static void checkJustOccationAndRemoveNext(List<TimeRecognitionEntity> ruleList) {
        // Removal happens only at index i during the backward scan, so the post-neighbour check
        // reads the list's current size: a NEXT removed at i + 1 is no longer there.
        int ruleSize = ruleList.size();
        for (int i = ruleSize - 1; i >= 0; i--) {
            TimeRecognitionEntity tre = ruleList.get(i);
            if ("NEXT".equals(tre.getTag()) || "OCCASION".equals(tre.getTag())) {
                //check Pre == null, Post == null to grouppingItem
                boolean existPreItem = false;
                boolean existPostItem = false;
                if (i > 0) {
                    TimeRecognitionEntity preTre = ruleList.get(i - 1);
                    if (preTre.getEndIndex() == tre.getStartIndex()) {
                        existPreItem = true;
                    }
                }
                if (i + 1 < ruleList.size()) {
                    TimeRecognitionEntity postTre = ruleList.get(i + 1);
                    if (tre.getEndIndex() == postTre.getStartIndex()) {
                        existPostItem = true;
                    }
                }
                if (!existPreItem && !existPostItem) {
                    if ("OCCASION".equals(tre.getTag())) {
                        tre.setJustOccasion(true);
                    } else if ("NEXT".equals(tre.getTag())) {
                        ruleList.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Builds a new list in which each LATER entity is resolved by its neighbours within two
     * positions. With neither neighbour, a zero-width NOW is inserted at its start and LATER
     * becomes AFTER. With a preceding neighbour, it becomes AFTER. With only a following
     * neighbour, LATER is dropped and the following entity's start moves back to cover it.
     */
    private static List<TimeRecognitionEntity> processingLaterTemporal(List<TimeRecognitionEntity> ruleList) {
        List<TimeRecognitionEntity> result = new ArrayList<>();
        int ruleLen = ruleList.size();

        for (int i = 0; i < ruleLen; i++) {
            TimeRecognitionEntity tre = ruleList.get(i);
            if (!"LATER".equals(tre.getTag())) {
                result.add(tre);
            } else {
                TimeRecognitionEntity preTre = null;
                TimeRecognitionEntity postTre = null;

                if (i - 1 >= 0) {
                    preTre = ruleList.get(i - 1);
                    // Gaps are measured on the input list, so each neighbour is judged before any
                    // change this loop makes.
                    if (tre.startIndex - preTre.endIndex > 2) {
                        preTre = null;
                    }
                }

                if (i + 1 < ruleList.size()) {
                    postTre = ruleList.get(i + 1);
                    if (postTre.startIndex - tre.endIndex > 2) {
                        postTre = null;
                    }
                }

                if (preTre == null && postTre == null) {
                    TimeRecognitionEntity nowTre = new TimeRecognitionEntity();
                    nowTre.setTag("NOW");
                    nowTre.startIndex = tre.startIndex;
                    nowTre.endIndex = tre.startIndex;
                    nowTre.text = "";
                    tre.setTag("AFTER");
                    result.add(nowTre);
                    result.add(tre);
                } else if (preTre != null) {
                    tre.setTag("AFTER");
                    result.add(tre);
                } else if (preTre == null && postTre != null) {
                    // postTre is added when the loop reaches i + 1, and it carries the widened
                    // start.
                    postTre.startIndex = tre.startIndex;
                } else {
                    result.add(tre);
                }

            }
        }

        return result;

    }

    /**
     * Moves a trailing AROUND argument into the around flag, so ["3", "AROUND"] becomes ["3"] with
     * around set; only the last argument is checked.
     */
    private static void checkAroundTemporal(List<TimeRecognitionEntity> ruleList) {
        for (TimeRecognitionEntity rule : ruleList) {
            List<String> arg = rule.getArg();
            if (!arg.isEmpty()) {
                if ("AROUND".equals(arg.get(arg.size() - 1))) {
                    rule.setAround(true);
                    arg.remove(arg.size() - 1);
                    rule.setArg(arg);
                }
            }

        }
    }

    /**
     * Replaces each rule carrying extracted date data with up to three entities (year, month,
     * day). Each rule carrying extracted time data becomes up to three entities (hour, minute,
     * second), one for each part whose text is non-null, in that order. Date data is checked
     * first, so a rule with both keeps only its date parts. The combined rule itself is not kept,
     * and other rules pass through unchanged.
     */
    private static List<TimeRecognitionEntity> separatingTemporal(List<TimeRecognitionEntity> ruleList) {
        List<TimeRecognitionEntity> result = new ArrayList<>();
        for (TimeRecognitionEntity rule : ruleList) {
            if (rule.extractedDateRegex != null) {
                if (rule.extractedDateRegex.yearText != null) {
                    TimeRecognitionEntity tre = new TimeRecognitionEntity();
                    tre.text = rule.extractedDateRegex.yearText;
                    tre.setTag("UNIT_YEAR");
                    List<String> yearArg = new ArrayList<>();
                    yearArg.add(Integer.toString(rule.extractedDateRegex.getYear()));
                    tre.setArg(yearArg);
                    // Spans come from the regex result, not from the combined rule.
                    tre.startIndex = rule.extractedDateRegex.yearStartIndex;
                    tre.endIndex = rule.extractedDateRegex.yearEndIndex;
                    result.add(tre);
                }

                if (rule.extractedDateRegex.monthText != null) {
                    TimeRecognitionEntity tre = new TimeRecognitionEntity();
                    tre.text = rule.extractedDateRegex.monthText;
                    tre.setTag("UNIT_MONTH");
                    List<String> monthArg = new ArrayList<>();
                    monthArg.add(Integer.toString(rule.extractedDateRegex.getMonth()));
                    tre.setArg(monthArg);
                    tre.startIndex = rule.extractedDateRegex.monthStartIndex;
                    tre.endIndex = rule.extractedDateRegex.monthEndIndex;
                    result.add(tre);
                }

                if (rule.extractedDateRegex.dayText != null) {
                    TimeRecognitionEntity tre = new TimeRecognitionEntity();
                    tre.text = rule.extractedDateRegex.dayText;
                    tre.setTag("UNIT_DAY");
                    List<String> dayArg = new ArrayList<>();
                    dayArg.add(Integer.toString(rule.extractedDateRegex.getDay()));
                    tre.setArg(dayArg);
                    tre.startIndex = rule.extractedDateRegex.dayStartIndex;
                    tre.endIndex = rule.extractedDateRegex.dayEndIndex;
                    result.add(tre);
                }
            } else if (rule.extractedTimeRegex != null) {

                if (rule.extractedTimeRegex.hourText != null) {
                    TimeRecognitionEntity tre = new TimeRecognitionEntity();
                    tre.text = rule.extractedTimeRegex.hourText;
                    tre.setTag("UNIT_HOUR");
                    List<String> hourArg = new ArrayList<>();
                    hourArg.add(Integer.toString(rule.extractedTimeRegex.getHour()));
                    // The hour argument gains a second element only when an AM/PM option was
                    // captured.
                    if (rule.extractedTimeRegex.amPmOpt != null) {
                        hourArg.add(rule.extractedTimeRegex.amPmOpt);
                    }
                    tre.setArg(hourArg);
                    tre.startIndex = rule.extractedTimeRegex.hourStartIndex;
                    tre.endIndex = rule.extractedTimeRegex.hourEndIndex;
                    result.add(tre);
                }

                if (rule.extractedTimeRegex.minuteText != null) {
                    TimeRecognitionEntity tre = new TimeRecognitionEntity();
                    tre.text = rule.extractedTimeRegex.minuteText;
                    tre.setTag("UNIT_MINUTE");
                    List<String> minuteArg = new ArrayList<>();
                    minuteArg.add(Integer.toString(rule.extractedTimeRegex.getMinute()));
                    tre.setArg(minuteArg);
                    tre.startIndex = rule.extractedTimeRegex.minuteStartIndex;
                    tre.endIndex = rule.extractedTimeRegex.minuteEndIndex;
                    result.add(tre);
                }

                if (rule.extractedTimeRegex.secondText != null) {
                    TimeRecognitionEntity tre = new TimeRecognitionEntity();
                    tre.text = rule.extractedTimeRegex.secondText;
                    tre.setTag("UNIT_SECOND");
                    List<String> secondArg = new ArrayList<>();
                    secondArg.add(Integer.toString(rule.extractedTimeRegex.getSecond()));
                    tre.setArg(secondArg);
                    tre.startIndex = rule.extractedTimeRegex.secondStartIndex;
                    tre.endIndex = rule.extractedTimeRegex.secondEndIndex;
                    result.add(tre);
                }
            } else {
                result.add(rule);
            }
        }
        return result;
    }


    /**
     * Finds each morpheme's lemma in sentObj.text in order, searching only the text after the
     * previous match, and records start and end offsets into sentObj.text rather than into the
     * sent parameter. If any lemma is not found, the whole result is an empty list.
     */
    private List<MorphInfo> getMorphInfoList(String sent, Sentence sentObj) {
        String sentence = sentObj.text;
        List<MorphInfo> result = new ArrayList<>();

        List<Morph> morphList = new ArrayList<>();
        // Copied so the loop iterates over its own list.
        morphList.addAll(sentObj.morp);

        int currentIndex = 0;
        for (Morph morph : morphList) {
            MorphInfo morphInfo = new MorphInfo();
            morphInfo.setMorph(morph);
            int lemmaIndex = sentence.indexOf(morph.lemma);
            if (lemmaIndex == -1) {
                return new ArrayList<>();
            }
            // Index tracking continues over the remaining text. currentIndex accumulates the
            // offsets consumed so far.
            sentence = sentence.substring(lemmaIndex + morph.lemma.length());

            // Example: for text "ab cd" with lemmas "ab" and "cd", the first is found at 0, giving
            // 0 to 2 and leaving " cd". The second is found at 1 in the rest, so currentIndex
            // becomes 2 + 1 = 3 and the span is 3 to 5.
            currentIndex += lemmaIndex;
            morphInfo.setStartIndex(currentIndex);
            morphInfo.setEndIndex(currentIndex + morph.lemma.length());
            currentIndex = morphInfo.getEndIndex();

            // A lemma ends a word when the remaining text starts with a space or is empty; in the
            // example above, both lemmas end words.
            if (sentence.startsWith(" ")) {
                morphInfo.setEndMorph(true);
            } else {
                morphInfo.setEndMorph(false);
            }
            if ("".equals(sentence)) {
                morphInfo.setEndMorph(true);
            }
            result.add(morphInfo);
        }

        return result;

    }


    /**
     * Walks backwards and lets each marker tag fold into a neighbour; the marker is removed when
     * its helper returns true. Neighbours are read from the current list, so a following entity
     * already widened by an earlier step is seen widened.
     */
    private static void grouppingTemporal(List<TimeRecognitionEntity> ruleList) {
        for (int i = ruleList.size() - 1; i >= 0; i--) {
            TimeRecognitionEntity tre = ruleList.get(i);
            TimeRecognitionEntity pre2Tre = null;
            if (i - 2 >= 0) {
                pre2Tre = ruleList.get(i - 2);
            }

            TimeRecognitionEntity preTre = null;
            if (i - 1 >= 0) {
                preTre = ruleList.get(i - 1);
            }

            TimeRecognitionEntity postTre = null;
            if (i + 1 < ruleList.size()) {
                postTre = ruleList.get(i + 1);
            }

            boolean removeFlag = false;

            if ("BEFORE".equals(tre.getTag())) {
                //시간이 무조건 before에서 다 같이 붙는 시간이 아닌 경우를 검색해서 붙여줘야 한다.
                removeFlag = grouppingBeforeTemporal(pre2Tre, preTre, tre);
            } else if ("HALF".equals(tre.getTag())) {
                removeFlag = grouppingHalfTemporal(preTre, tre);
            } else if ("AROUND".equals(tre.getTag())) {
                removeFlag = grouppingAroundTemporal(preTre, tre);
            } else if ("NEXT".equals(tre.getTag())) {
                removeFlag = grouppingNextTemporal(tre, postTre);
            } else if ("SPECIAL_OPPRATOR".equals(tre.getTag())) {
                removeFlag = grouppingSpecialOppratorTemporal(preTre, tre, postTre);
            } else if ("POST_REMOVE_ITEM".equals(tre.getTag()) || "OF".equals(tre.getTag()) || "EUN_NEUN_JOSA".equals(tre.getTag())) {
                // OF and the other particle tags merge into the entity before them only when the
                // gap is under two positions.
                removeFlag = grouppingPostRemoveItem(preTre, tre);
            } else if ("NTH".equals(tre.getTag())) {
                removeFlag = grouppingNthRemoveItem(tre, postTre);
            }

            if (removeFlag) {
                ruleList.remove(i);
            }
        }
    }


    /**
     * The same backward walk for recurrence markers: RECURRENCE_FRONT and RECURRENCE attach to the
     * next entity, and RECURRENCE_POST attaches to the previous one.
     */
    private static void grouppingRecurrenceTemporal(List<TimeRecognitionEntity> ruleList) {
        for (int i = ruleList.size() - 1; i >= 0; i--) {
            TimeRecognitionEntity tre = ruleList.get(i);
            TimeRecognitionEntity preTre = null;
            if (i - 1 >= 0) {
                preTre = ruleList.get(i - 1);
            }

            TimeRecognitionEntity postTre = null;
            if (i + 1 < ruleList.size()) {
                postTre = ruleList.get(i + 1);
            }

            boolean removeFlag = false;
            if ("RECURRENCE_FRONT".equals(tre.getTag()) || "RECURRENCE".equals(tre.getTag())) {
                removeFlag = grouppingRecurrenceFrontTemporal(tre, postTre);
            } else if ("RECURRENCE_POST".equals(tre.getTag())) {
                removeFlag = grouppingRecurrencePostTemporal(preTre, tre);
            }

            if (removeFlag) {
                ruleList.remove(i);
            }
        }
    }

    /**
     * An NTH that directly touches the next entity passes its first argument as nthValue and
     * widens that entity to start at the NTH; returning true removes the NTH.
     */
    private static boolean grouppingNthRemoveItem(TimeRecognitionEntity tre, TimeRecognitionEntity postTre) {

        if (postTre == null || tre == null) {
            return false;
        }
        if (postTre.startIndex != tre.endIndex) {
            return false;
        }

        String nthValue = tre.getArg().get(0);
        postTre.nthValue = nthValue;
        postTre.startIndex = tre.startIndex;
        return true;
    }

    private static boolean grouppingPostRemoveItem(TimeRecognitionEntity preTre, TimeRecognitionEntity tre) {
        if (preTre == null || tre == null) {
            return false;
        }

        // For example, a preceding entity ending at 4 and a marker starting at 5 give a gap of 1
        // and merge; a start of 6 gives 2 and keeps both.
        if (tre.startIndex - preTre.endIndex < 2) {
            preTre.endIndex = tre.endIndex;
        } else {
            return false;
        }
        return true;
    }

    /**
     * FRONT operators attach to the following entity and POST ones to the preceding entity,
     * passing their first argument as specialOpprator and widening that entity. Any other ordered
     * type, or a missing neighbour, keeps the operator.
     */
    private static boolean grouppingSpecialOppratorTemporal(TimeRecognitionEntity preTre, TimeRecognitionEntity tre, TimeRecognitionEntity postTre) {
        if (tre == null) {
            return false;
        }

        String treOrderedType = tre.getOrderedType();
        if ("FRONT".equals(treOrderedType) && postTre != null) {
            postTre.specialOpprator = tre.getArg().get(0);
            postTre.startIndex = tre.startIndex;
        } else if ("POST".equals(treOrderedType) && preTre != null) {
            preTre.specialOpprator = tre.getArg().get(0);
            preTre.endIndex = tre.endIndex;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Works like the NTH rule but sets nextValue on the following entity.
     */
    private static boolean grouppingNextTemporal(TimeRecognitionEntity tre, TimeRecognitionEntity postTre) {
        if (postTre == null || tre == null) {
            return false;
        }
        if (postTre.startIndex != tre.endIndex) {
            return false;
        }

        String nextValue = tre.getArg().get(0);
        postTre.nextValue = nextValue;
        postTre.startIndex = tre.startIndex;
        return true;
    }

    /**
     * Flags the preceding entity as around and stretches it over the AROUND entity, whatever the
     * gap between them.
     */
    private static boolean grouppingAroundTemporal(TimeRecognitionEntity preTre, TimeRecognitionEntity tre) {
        if (preTre == null || tre == null) {
            return false;
        }
        preTre.setAround(true);
        preTre.endIndex = tre.endIndex;
        return true;
    }

    /**
     * Returns true whenever a preceding entity exists, so the RECURRENCE_POST is removed even when
     * the preceding tag is neither in recurrenceTypeMap nor ends with RECURRENCE; that entity is
     * then left unchanged. A mapped tag gets its recurrence type and widened span, and a
     * RECURRENCE-ending tag only gets its span widened.
     */
    private static boolean grouppingRecurrencePostTemporal(TimeRecognitionEntity preTre, TimeRecognitionEntity tre) {
        if (preTre == null || tre == null) {
            return false;
        }
        String preTreTag = preTre.getTag();
        String recurrenceType = recurrenceTypeMap.get(preTreTag);
        if (recurrenceType != null) {
            preTre.setRecurrenceType(recurrenceType);
            preTre.endIndex = tre.endIndex;
        } else if (preTreTag.endsWith("RECURRENCE")) {
            preTre.endIndex = tre.endIndex;
        }

        return true;
    }

    /**
     * A RECURRENCE marker supplies its own first argument as the type, while RECURRENCE_FRONT
     * looks the type up from the following entity's tag. The marker is removed whenever a
     * following entity exists, with no adjacency check.
     */
    private static boolean grouppingRecurrenceFrontTemporal(TimeRecognitionEntity tre, TimeRecognitionEntity postTre) {
        if (postTre == null || tre == null) {
            return false;
        }
        String postTreTag = postTre.getTag();
        String recurrenceType = null;
        if ("RECURRENCE".equals(tre.getTag())) {
            recurrenceType = tre.getArg().get(0);
        } else {
            recurrenceType = recurrenceTypeMap.get(postTreTag);
        }

        if (recurrenceType != null) {
            postTre.setRecurrenceType(recurrenceType);
            postTre.startIndex = tre.startIndex;
        } else if (postTreTag.endsWith("RECURRENCE")) {
            postTre.startIndex = tre.startIndex;
        }

        return true;
    }

    /**
     * Rewrites the HALF entity in place into the half-size unit of the entity before it; for
     * example, DURATION_DAY followed by HALF turns HALF into DURATION_HOUR with argument 12. It
     * always returns false, so the rewritten entity stays in the list, and an unmapped preceding
     * tag leaves HALF unchanged.
     */
    private static boolean grouppingHalfTemporal(TimeRecognitionEntity preTre, TimeRecognitionEntity tre) {
        if (preTre == null || tre == null) {
            return false;
        }
        AbstractMap.SimpleEntry<String, String> halfInfo = halfTimeInfo.get(preTre.getTag());
        if (halfInfo != null) {
            tre.setTag(halfInfo.getKey());
            List<String> arg = new ArrayList<>();
            arg.add(halfInfo.getValue());
            tre.setArg(arg);
        }
        return false;
    }

    /**
     * Turns an hour, a minute and BEFORE into the same time counted on the previous hour: hour 3
     * and minute 10 become hour 2 and minute 50, the minute entity is widened over BEFORE, and
     * BEFORE is removed. Hour 0, minute 0, or a minute of 30 and above leaves everything unchanged
     * and keeps BEFORE.
     */
    private static boolean grouppingBeforeTemporal(TimeRecognitionEntity pre2Tre, TimeRecognitionEntity preTre, TimeRecognitionEntity tre) {
        int maxBeforMinute = 30;
        int hourToMinute = 60;
        if (pre2Tre == null || preTre == null || tre == null) {
            return false;
        }

        if ("UNIT_HOUR".equals(pre2Tre.getTag()) && "UNIT_MINUTE".equals(preTre.getTag())) {
            // The argument lists are changed in place, and the setArg calls store the same lists
            // back.
            List<String> hourArg = pre2Tre.getArg();
            // Both first arguments must be numeric strings; otherwise parseInt throws
            // NumberFormatException.
            int hour = Integer.parseInt(hourArg.get(0));
            List<String> minuteArg = preTre.getArg();
            int minute = Integer.parseInt(minuteArg.get(0));

            if (hour != 0 && minute != 0 && minute < maxBeforMinute) {
                hour -= 1;
                hourArg.set(0, Integer.toString(hour));
                minute = hourToMinute - minute;
                minuteArg.set(0, Integer.toString(minute));
                pre2Tre.setArg(hourArg);
                preTre.setArg(minuteArg);
                preTre.endIndex = tre.endIndex;
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }
}

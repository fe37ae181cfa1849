/*
 * Recognizes time expressions in a sentence whose spaces have been removed, collecting candidate
 * spans from sources held in the shared TimeRecognizeResource: the dictionary of time items, and
 * the date, time and time-unit regexes. It also tags every run of one or two digits as INT.
 * ruleMatch drives the whole path: it merges and sorts the candidates, drops same-span duplicates
 * and SEASON items followed by vacation words, optionally applies morphological checks, then keeps
 * a non-overlapping subset. After a second sort, bare numbers and weekday arguments are retagged
 * from their neighbours. Ordered words (POST, FRONT, BETWEEN) lacking an adjacent partner are then
 * removed. All indices refer to the trimmed text without spaces, so the substring checks on
 * noSpaceSentence only line up when it already has no spaces.
 */
package com.syrovia.timeutil2.recognize;

import com.syrovia.timeutil2.recognize.structure.DateRegex;
import com.syrovia.timeutil2.recognize.structure.TimeEntity;
import com.syrovia.timeutil2.recognize.structure.TimeItem;
import com.syrovia.timeutil2.recognize.structure.TimeRecognitionEntity;
import com.syrovia.timeutil2.recognize.structure.TimeRegex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeRuleMatcher {

    /**
     * Tags that accept a leading number: an INT followed directly, or through a connector word, by
     * an entity with one of these tags takes that tag in argIntToTimeItem.
     */
    private static Set<String> hadIntArg = new HashSet<>(Arrays.asList(
		"NTH_DAY", "NTH_WEEK", "NTH_MONTH", "NTH_YEAR",
                "DURATION_DAY", "UNIT_DAY", "DURATION_WEEK", "UNIT_MONTH", "DURATION_MONTH",
                "DURATION_YEAR", "UNIT_HOUR", "DURATION_HOUR", "UNIT_MINUTE", "DURATION_QUARTER",
                "UNIT_QUARTER")
    );

    /**
     * Inclusive upper bounds used to discard regex matches: a value equal to the bound is kept, so
     * hour 24 or minute 60 passes while 25 or 61 is dropped.
     */
    private static final int MAX_HOUR = 24;
    private static final int MAX_DAY = 31;
    private static final int MAX_MONTH = 12;
    private static final int MAX_MINUTE = 60;
    private static final int MAX_SECOND = 60;

    /**
     * Dictionaries and regex sets read by every matcher method; the morph checker is built from
     * the same instance.
     */
    TimeRecognizeResource tresource;
    TimeRuleMorphChecker ruleMorphChecker;

    /**
     * Tag of a weekday argument that becomes WEEK only when linked to a neighbouring WEEK,
     * STARTPOINT or ARG_WEEK entity.
     */
    public static final String ARG_WEEK = "ARG_WEEK";

    TimeRuleMatcher(TimeRecognizeResource tresource) {
	this.tresource = tresource;
	ruleMorphChecker = new TimeRuleMorphChecker(tresource);
    }

    public List<TimeRecognitionEntity> ruleMatch(String noSpaceSentence, List<Integer> nonSpaceIndexList, List<MorphInfo> morphInfoList) {

	List<TimeRecognitionEntity> resultTimeItem = timeItemMatch(noSpaceSentence);
	List<TimeRecognitionEntity> resultDateRegex = dateRegexMatch(noSpaceSentence);
	List<TimeRecognitionEntity> resultTimeUnitRegex = timeUnitRegexMatch(noSpaceSentence);
	List<TimeRecognitionEntity> resultTimeRegex = timeRegexMatch(noSpaceSentence);
	List<TimeRecognitionEntity> numArg = numArgMatch(noSpaceSentence);

	List<TimeRecognitionEntity> combinateRuleList = new ArrayList<>();
	combinateRuleList.addAll(resultTimeItem);
	combinateRuleList.addAll(resultDateRegex);
	combinateRuleList.addAll(resultTimeUnitRegex);
	combinateRuleList.addAll(resultTimeRegex);
	combinateRuleList.addAll(numArg);
	// checkDuplicationRule and checkRuleOverlap both keep the first entity they see, so this
	// ordering decides which of two competing spans survives.
	Collections.sort(combinateRuleList, new TimeRecognitionEntity.TemporalEntityComparator(false));

	combinateRuleList = checkDuplicationRule(combinateRuleList);
	combinateRuleList = checkSeasonVacation(combinateRuleList, noSpaceSentence);
	// With null or empty morph info the candidates pass through unchanged.
	if (morphInfoList != null && !morphInfoList.isEmpty()) {
	    combinateRuleList = ruleMorphChecker.checkMorphCondition(combinateRuleList, noSpaceSentence,
		    nonSpaceIndexList, morphInfoList);
	}

	List<TimeRecognitionEntity> ruleList = new ArrayList<>();
	// Greedy selection: a candidate is added only if no already accepted entity blocks it, so
	// earlier-sorted spans win.
	for (final TimeRecognitionEntity combinateRule : combinateRuleList) {
	    checkRuleOverlap(ruleList, combinateRule);
	}
	// The neighbour checks below treat positions i-1 and i+1 as the entities before and after and
	// take substrings between their indices, so they rely on this order.
	Collections.sort(ruleList, new TimeRecognitionEntity.TemporalEntityComparator(true));

	// Retagging runs first so INT and ARG_WEEK entities already carry their new tags when ordered
	// words check neighbour tags.
	checkArgWord(ruleList, noSpaceSentence);
	checkOrderedWord(ruleList);

	return ruleList;
    }

    /**
     * SEASON 태그 다음에 "방학", "휴가" 나오면 제거
     */
    private static List<TimeRecognitionEntity> checkSeasonVacation(List<TimeRecognitionEntity> ruleList, String text) {
	List<TimeRecognitionEntity> result = new ArrayList<>();

	for (final TimeRecognitionEntity tre : ruleList) {
	    if ("SEASON".equals(tre.getTag())) {
		// Text after the season span, taken from the space-free sentence, so a vacation word
		// written after a space still matches.
		String tempStr = text.substring(tre.getEndIndex());
		if (tempStr.startsWith("방학") || tempStr.startsWith("휴가")) {
		    continue;
		}
	    }
	    result.add(tre);
	}
	return result;
    }

    /**
     * Keeps the first entity for each exact (start, end) span and drops later ones with the same
     * span, whatever their tags; each candidate is compared against all kept ones.
     */
    private static List<TimeRecognitionEntity> checkDuplicationRule(List<TimeRecognitionEntity> ruleList) {
	List<TimeRecognitionEntity> result = new ArrayList<>();
	for (final TimeRecognitionEntity inputTre : ruleList) {
	    boolean isDuplication = false;
	    for (final TimeRecognitionEntity outputTre : result) {
		if (inputTre.startIndex != outputTre.startIndex || inputTre.endIndex != outputTre.endIndex) {
		    continue;
		}
		isDuplication = true;
	    }
	    if (!isDuplication) {
		result.add(inputTre);
	    }
	}
	return result;
    }

    /**
     * 숫자가 인자로 사용되는 경우 정의를 위하여 INT를 태깅함. ARG 인자 모두 매칭을 위해 INT 태깅 진행 이후 의존성을 검토하여
     * 태그를 변경하는 식으로 진행함.
     */
    private static List<TimeRecognitionEntity> numArgMatch(String sent) {
	List<TimeRecognitionEntity> result = new ArrayList<>();

	String sentence = sent.trim();
	sentence = sentence.replace(" ", "");

	// Matches scan left to right without overlap, so "2024" yields INT "20" at [0,2) and INT "24"
	// at [2,4); each INT keeps its digits as its only argument, so a later retag keeps the number.
	String regex = "\\d{1,2}";

	Matcher match = Pattern.compile(regex).matcher(sentence);

	while (match.find()) {
	    TimeRecognitionEntity de = new TimeRecognitionEntity();
	    de.startIndex = match.start();
	    de.endIndex = match.end();
	    de.text = match.group(0);
	    de.originalText = de.text;
	    de.tag = "INT";
	    de.arg = new ArrayList<>();
	    de.arg.add(de.text);
	    result.add(de);
	}
	return result;
    }

    /**
     * Containment in an accepted span always rejects tre. A left-side overlap, where tre starts at
     * or before the accepted span and ends inside it, also rejects unless that span is a
     * POST_OVERWRITE dictionary item. Example: with [3,6) accepted, tre [2,5) is rejected, while
     * tre [5,8) overlaps on the right and is not blocked by it.
     */
    private static void checkRuleOverlap(List<TimeRecognitionEntity> ruleList, final TimeRecognitionEntity tre) {
	Iterator<TimeRecognitionEntity> itr = ruleList.iterator();
	while (itr.hasNext()) {
	    final TimeRecognitionEntity entity = itr.next();
	    if (entity.startIndex <= tre.startIndex && tre.endIndex <= entity.endIndex) {
		return;
	    } else if (tre.startIndex <= entity.startIndex
		    && entity.startIndex < tre.endIndex && tre.endIndex <= entity.endIndex) {
		// An accepted entity without a dictionary item always blocks a left overlap.
		if (entity.timeItem == null) {
		    return;
		}
		if (!entity.timeItem.getOrderedType().equals("POST_OVERWRITE")) {
		    return;
		}
	    }
	}
	ruleList.add(tre);
    }

    /**
     * Connector text allowed between an argument and the entity it attaches to; the empty string
     * makes directly adjacent spans link.
     */
    private final static List<String> interjacentWordList = Arrays.asList("와", "과", ",", "부터", "~", "");

    /**
     * 숫자가 다른 시간표현 인자로 사용되는 경우 INT
     * 태그로 일단 태깅한 후 이번 함수를 진행해서 의존성을 파악해서 태그를 변경함.
     */
    private static void checkArgWord(List<TimeRecognitionEntity> ruleList, String noSpaceSentence) {
	// Walks backwards so removing index i leaves unvisited lower indices in place, and so a
	// follower is already retagged when its predecessor is checked. In "1,2" followed by a
	// DURATION_DAY span at 3, INT [2,3) takes DURATION_DAY through the empty gap, then INT [0,1)
	// follows it through ",".
	for (int i = ruleList.size() - 1; i >= 0; i--) {

	    final TimeRecognitionEntity tre = ruleList.get(i);
	    final String tag = tre.getTag();

	    TimeRecognitionEntity preTre = null;
	    if (i - 1 >= 0) {
		preTre = ruleList.get(i - 1);
	    }
	    TimeRecognitionEntity postTre = null;
	    if (i + 1 < ruleList.size()) {
		postTre = ruleList.get(i + 1);
		// A STARTPOINT right after is skipped when something follows it, so the argument links to
		// the entity beyond it.
		if ("STARTPOINT".equals(postTre.getTag()) && i + 2 < ruleList.size()) {
		    postTre = ruleList.get(i + 2);
		}
	    }
	    if ("INT".equals(tag)) {
		boolean removeFlag = argIntToTimeItem(tre, postTre, noSpaceSentence);
		if (removeFlag) {
		    ruleList.remove(i);
		}
	    } else if (ARG_WEEK.equals(tag)) {
		argWeekToTimeItem(preTre, tre, postTre, noSpaceSentence);
	    }
	}
    }

    /**
     * Retags ARG_WEEK as WEEK when the next entity is WEEK or STARTPOINT, or the previous one is
     * ARG_WEEK or STARTPOINT, with only a connector between; otherwise the entity is kept as
     * ARG_WEEK. Since checkArgWord runs backwards, the follower may already be a retagged
     * ARG_WEEK, so a chain of weekday arguments ending in WEEK is retagged as a whole.
     */
    private static void argWeekToTimeItem(TimeRecognitionEntity preTre, TimeRecognitionEntity tre, TimeRecognitionEntity postTre, String noSpaceSentence) {

	if (postTre != null) {

	    String postTag = postTre.getTag();

	    if ("WEEK".equals(postTag) || "STARTPOINT".equals(postTag)) {
		String interjacentWord = noSpaceSentence.substring(tre.endIndex, postTre.startIndex);

		if (interjacentWordList.contains(interjacentWord)) {
		    tre.setTag("WEEK");
		    tre.setArg(tre.getArg());
		    return;
		}
	    }
	}

	if (preTre != null) {
	    String preTag = preTre.getTag();
	    if ("ARG_WEEK".equals(preTag) || "STARTPOINT".equals(preTag)) {
		String interjacentWord = noSpaceSentence.substring(preTre.endIndex, tre.startIndex);
		if (interjacentWordList.contains(interjacentWord)) {
		    tre.setTag("WEEK");
		    tre.setArg(tre.getArg());
		    return;
		}
	    }

	}
    }

    /**
     * Returns true when the INT should be removed: it survives only if a follower exists, the gap
     * is a connector and the follower's tag is in hadIntArg, in which case the INT takes that tag.
     */
    private static boolean argIntToTimeItem(final TimeRecognitionEntity tre, TimeRecognitionEntity postTre,
	    String noSpaceSentence) {

	if (postTre == null) {
	    return true;
	}
	String interjacentWord = noSpaceSentence.substring(tre.endIndex, postTre.startIndex);

	if (interjacentWordList.contains(interjacentWord)) {
	    String postTag = postTre.getTag();
	    if (hadIntArg.contains(postTag)) {
		tre.setTag(postTag);
		tre.setArg(tre.getArg());
		return false;
	    }
	}
	return true;
    }

    /**
     * Every removal is decided on the unchanged list, then applied in descending index order so
     * earlier removals do not shift later ones; the int loop variable selects List.remove by
     * position, not by object.
     */
    static void checkOrderedWord(List<TimeRecognitionEntity> ruleList) {
	int ruleLen = ruleList.size();
	List<Integer> removeIndex = new ArrayList<>();
	for (int i = ruleLen - 1; i >= 0; i--) {
	    if (willDeleteOrderedWord(ruleList, i)) {
		removeIndex.add(i);
	    }
	}
	for (final int rmIndex : removeIndex) {
	    ruleList.remove(rmIndex);
	}
    }

    /**
     * Only POST, FRONT and BETWEEN words can be removed; any other ordered type is kept.
     */
    private static boolean willDeleteOrderedWord(List<TimeRecognitionEntity> ruleList, int ruleIndex) {
	boolean result = false;
	TimeRecognitionEntity tre = ruleList.get(ruleIndex);
	String orderedType = tre.getOrderedType();
	if (orderedType.equals("POST")) {
	    result = willDeleteOrderedWordPost(ruleIndex, ruleList);
	} else if (orderedType.equals("FRONT")) {
	    result = willDeleteOrderedWordFront(ruleIndex, ruleList);
	} else if (orderedType.equals("BETWEEN")) {
	    result = willDeleteOrderedWordBetween(ruleIndex, ruleList);
	} else {
	    return false;
	}
	return result;
    }

    /**
     * A POST word must attach to the entity just before it. It is removed if there is none, if
     * that entity does not end exactly where it starts, or if it is a FRONT or BETWEEN word not
     * tagged HALF or AROUND. It is also removed if the predecessor's tag is forbidden, or if a
     * non-empty allow list does not name it.
     */
    private static boolean willDeleteOrderedWordPost(int ruleIndex, List<TimeRecognitionEntity> ruleList) {

	int relatedIndex = ruleIndex - 1;
	Set<String> orderedTypeNotTime = new HashSet<>(Arrays.asList("FRONT", "BETWEEN"));
	boolean result = false;
	TimeRecognitionEntity tre = ruleList.get(ruleIndex);

	if (relatedIndex >= 0) {

	    TimeRecognitionEntity relatedTre = ruleList.get(relatedIndex);
	    // && binds tighter than ||, so a gap alone is enough for removal.
	    if (relatedTre.endIndex != tre.startIndex
		    || !"HALF".equals(relatedTre.getTag()) && !"AROUND".equals(relatedTre.getTag())
		    && orderedTypeNotTime.contains(relatedTre.getOrderedType())) {
		result = true;
	    }
	    List<String> canNotLinkedList = tre.getCanNotLinkedTagList();
	    if (!canNotLinkedList.isEmpty()) {
		if (canNotLinkedList.contains(relatedTre.getTag())) {
		    result = true;
		}
	    }
	    List<String> canLinkedList = tre.getCanLinkedTagList();
	    if (!canLinkedList.isEmpty()) {
		if (!canLinkedList.contains(relatedTre.getTag())) {
		    result = true;
		}
	    }

	} else {
	    result = true;
	}
	return result;
    }

    /**
     * Mirror of the POST check on the following entity: removed unless a follower starts exactly
     * at this end and is not a POST word, HALF and AROUND excepted; no tag lists are consulted.
     */
    private static boolean willDeleteOrderedWordFront(int ruleIndex, List<TimeRecognitionEntity> ruleList) {
	int relatedIndex = ruleIndex + 1;
	String orderedTypeNotTime = "POST";
	boolean result = false;
	int ruleLen = ruleList.size();
	TimeRecognitionEntity tre = ruleList.get(ruleIndex);
	if (relatedIndex < ruleLen) {
	    TimeRecognitionEntity relatedTre = ruleList.get(relatedIndex);
	    if (relatedTre.startIndex != tre.endIndex
		    || !"HALF".equals(relatedTre.getTag()) && !"AROUND".equals(relatedTre.getTag())
		    && relatedTre.getOrderedType().equals(orderedTypeNotTime)) {
		result = true;
	    }
	} else {
	    result = true;
	}
	return result;
    }

    /**
     * A BETWEEN word needs entities touching it on both sides. It is removed if either neighbour
     * is missing or leaves a gap, if either neighbour's tag is forbidden, or if a non-empty allow
     * list lacks either tag.
     */
    private static boolean willDeleteOrderedWordBetween(int ruleIndex, List<TimeRecognitionEntity> ruleList) {
	int preRuleIndex = ruleIndex - 1;
	int postRuleIndex = ruleIndex + 1;
	int ruleLen = ruleList.size();
	TimeRecognitionEntity tre = ruleList.get(ruleIndex);
	TimeRecognitionEntity preTre = null;
	if (preRuleIndex >= 0) {
	    preTre = ruleList.get(preRuleIndex);
	}
	TimeRecognitionEntity postTre = null;
	if (postRuleIndex < ruleLen) {
	    postTre = ruleList.get(postRuleIndex);
	}
	boolean canLinked = true;
	boolean result = false;
	if (preTre == null || postTre == null) {
	    return true;
	}
	List<String> canNotLinkedList = tre.getCanNotLinkedTagList();
	if (!canNotLinkedList.isEmpty()) {
	    if (canNotLinkedList.contains(preTre.getTag()) || canNotLinkedList.contains(postTre.getTag())) {
		canLinked = false;
	    }
	}
	List<String> canLinkedList = tre.getCanLinkedTagList();
	if (!canLinkedList.isEmpty()) {
	    if (canLinkedList.contains(preTre.getTag()) && canLinkedList.contains(postTre.getTag())) {
	    } else {
		canLinked = false;
	    }
	}
	if (preTre.endIndex != tre.startIndex || postTre.startIndex != tre.endIndex || !canLinked) {
	    result = true;
	}
	return result;
    }

    /**
     * 시간 사전 항목에 대한 매칭 검토
     */
    private List<TimeRecognitionEntity> timeItemMatch(String sent) {
	String sentence = sent;
	List<TimeRecognitionEntity> result = new ArrayList<>();
	sentence = sentence.trim();
	sentence = sentence.replace(" ", "");

	// Every key occurring in the sentence yields all its occurrences, so different keys may
	// overlap here; checkRuleOverlap resolves that later.
	for (final Map.Entry<String, TimeItem> entry : tresource.timeItemMap.entrySet()) {
	    String text = entry.getKey();
	    final TimeItem rule = entry.getValue();
	    if (!sentence.contains(text)) {
		continue;
	    }
	    List<TimeRecognitionEntity> timeItemList = getTimeItemList(text, rule, sentence);
	    result.addAll(timeItemList);
	}
	return result;
    }

    /**
     * Cuts the sentence after each hit and keeps the offset in cuttedLen. For "ab" in "abxab" the
     * first hit is [0,2); the rest "xab" is searched with offset 2, giving [3,5). Hits of one key
     * never overlap, so "aa" in "aaa" gives only [0,2).
     */
    private static List<TimeRecognitionEntity> getTimeItemList(String text, TimeItem rule, String sent) {
	int index;
	int textLen = text.length();
	List<TimeRecognitionEntity> result = new ArrayList<>();
	int cuttedLen = 0;
	String sentence = sent;
	while ((index = sentence.indexOf(text)) != -1) {
	    TimeRecognitionEntity de = new TimeRecognitionEntity();
	    de.startIndex = index + cuttedLen;
	    de.endIndex = index + textLen + cuttedLen;
	    cuttedLen = de.endIndex;
	    de.text = text;
	    de.originalText = de.text;
	    de.timeItem = rule;
	    result.add(de);

	    sentence = sentence.substring(index + textLen);
	}
	return result;
    }

    /**
     * 날짜 정규식 규칙으로 입력 문장에 대한 매칭을 검토
     */
    private List<TimeRecognitionEntity> dateRegexMatch(String sent) {
	List<TimeRecognitionEntity> result = new ArrayList<>();
	String sentence = sent.trim();
	sentence = sentence.replace(" ", "");
	for (final DateRegex dateRegex : tresource.dateRegexSet) {
	    String regex = dateRegex.getRegex();
	    Matcher match = Pattern.compile(regex).matcher(sentence);
	    while (match.find()) {
		TimeRecognitionEntity de = new TimeRecognitionEntity();
		de.startIndex = match.start();
		de.endIndex = match.end();
		de.text = match.group(0);
		de.extractedDateRegex = new TimeEntity(de.text, dateRegex, de.startIndex, de.endIndex);
		// A match whose month or day exceeds its bound is skipped; further matches of the same
		// pattern are still scanned.
		if (de.extractedDateRegex.getMonth() > MAX_MONTH || de.extractedDateRegex.getDay() > MAX_DAY) {
		    continue;
		}
		result.add(de);
	    }
	}
	return result;
    }

    /**
     * 시간 정규식 규칙으로 입력 문장에 대한 매칭을 검토
     */
    private List<TimeRecognitionEntity> timeRegexMatch(String sent) {
	List<TimeRecognitionEntity> result = new ArrayList<>();
	String sentence = sent.trim();
	sentence = sentence.replace(" ", "");
	for (final TimeRegex timeRegex : tresource.timeRegexSet) {
	    String regex = timeRegex.getRegex();
	    Matcher match = Pattern.compile(regex).matcher(sentence);
	    while (match.find()) {
		TimeRecognitionEntity te = new TimeRecognitionEntity();
		te.startIndex = match.start();
		te.endIndex = match.end();
		te.text = match.group(0);
		te.extractedTimeRegex = new TimeEntity(te.text, timeRegex, te.startIndex, te.endIndex);
		// Any one of hour, minute or second over its bound drops the match.
		if (te.extractedTimeRegex.getHour() > MAX_HOUR
			|| te.extractedTimeRegex.getMinute() > MAX_MINUTE
			|| te.extractedTimeRegex.getSecond() > MAX_SECOND) {
		    continue;
		}
		result.add(te);
	    }
	}
	return result;
    }

    /**
     * 시간 단위 정규식 규칙으로 입력 문장에 대한 매칭을 검토
     */
    private List<TimeRecognitionEntity> timeUnitRegexMatch(String sent) {
	List<TimeRecognitionEntity> result = new ArrayList<>();
	String sentence = sent.trim();
	sentence = sentence.replace(" ", "");
	for (final TimeUnitRegex timeUnitRegex : tresource.timeUnitRegexSet) {
	    String regex = timeUnitRegex.getRegex();
	    Matcher match = Pattern.compile(regex).matcher(sentence);
	    while (match.find()) {
		TimeRecognitionEntity te = new TimeRecognitionEntity();
		te.startIndex = match.start();
		te.endIndex = match.end();
		te.text = match.group(0);
		te.timeUnitRegex = extractTimeUnitEntity(te.text, timeUnitRegex);
		// Here originalText holds the separator sign rather than the matched text.
		te.originalText = te.timeUnitRegex.getSepSign();
		result.add(te);
	    }
	}
	return result;
    }

    /**
     * Copies tag and separator into a new TimeUnitRegex and takes the text before the first
     * separator as argument; split reads the separator as a regular expression, so with separator
     * "h" the text "3h" gives ["3"] and argument "3".
     */
    private static TimeUnitRegex extractTimeUnitEntity(String text, TimeUnitRegex timeUnitRegex) {

        String[] strArr = text.split(timeUnitRegex.getSepSign());
        TimeUnitRegex result = new TimeUnitRegex();
        result.setTag(timeUnitRegex.getTag());
        result.setArg(strArr[0]);
        result.setSepSign(timeUnitRegex.getSepSign());
        return result;
    }
}

/*
 * Filters candidate time expressions, found by earlier rules in the sentence with spaces removed,
 * by checking each one against the sentence's morphological analysis. checkMorphCondition first
 * pairs rules whose tags may combine, using the grouping table in the shared resource. It also
 * collects, for each ARG_WEEK rule, the spans of weekday runs that cover it; both maps are keyed
 * by position in the rule list. Each rule is then tested alone, then joined with each partner,
 * then over each weekday span, and it is kept if any test passes. A test maps the span back to
 * original-sentence offsets, requires it to start and end on morpheme boundaries, and rejects it
 * by the types of its first, last and following morphemes.
 */
package com.syrovia.timeutil2.recognize;

import com.syrovia.timeutil2.recognize.structure.TimeRecognitionEntity;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rule set - Morph Checker
 */
public final class TimeRuleMorphChecker {

  /**
   * Tags whose match must have no space inside it in the original sentence; checkNoSpaceTimeItem
   * rejects them otherwise.
   */
  private static List<String> noSpaceTimeItem = Arrays.asList(
      "UNIT_DAY", "ARG_WEEK"
  );

  /**
   * Text prefixes that let a rule still count when its first morpheme's type starts with V;
   * checkStartMorph tests them with startsWith on the rule text.
   */
  private static List<String> verbItem = Arrays.asList(
      "담", "마다", "돌아오는", "지난", "늦은", "이른", "오는", "같은", "맞춰서"
  );

  /**
   * Shared resource supplying groupingTag, the partner tags each tag may pair with, and
   * timeItemMap, the lemmas accepted as time words right after a match.
   */
  TimeRecognizeResource tresource;

  TimeRuleMorphChecker(TimeRecognizeResource tresource) {
    this.tresource = tresource;
  }

  /**
   * Maps the list index of each ARG_WEEK rule to the no-space spans, as (start, exclusive end)
   * pairs, of weekday-character runs containing its start. Each run longer than two characters
   * yields the full run, the run without its last character and the run without its first, and
   * each span is given only to rules starting inside it. For a run at 5..8, a rule at 6 gets
   * (5,8), (5,7) and (6,8), while a rule at 5 gets only the first two.
   */
  private static Map<Integer, List<AbstractMap.SimpleEntry<Integer, Integer>>> makeArgWeekGroup(
      List<TimeRecognitionEntity> combinateRuleList, String sentence) {
    // Every character is optional and their order is fixed, so a match is an ascending run of
    // weekday characters and may be empty; the length test below drops empty and short matches.
    String argWeekRegex = "월?화?수?목?금?토?일?";
    Map<Integer, Integer> argWeekMap = new HashMap<>();
    Map<Integer, List<AbstractMap.SimpleEntry<Integer, Integer>>> result = new HashMap<>();

    int ruleLen = combinateRuleList.size();
    TimeRecognitionEntity tre;
    for (int i = 0; i < ruleLen; i++) {

      tre = combinateRuleList.get(i);
      if ("ARG_WEEK".equals(tre.getTag())) {
        // Keyed by start position, so if two ARG_WEEK rules share a start, the later index wins.
        argWeekMap.put(tre.startIndex, i);
      }

    }

    Matcher match = Pattern.compile(argWeekRegex).matcher(sentence);
    while (match.find()) {
      int startIndex = match.start();
      int endIndex = match.end();

      // The length must exceed two so that each trimmed span still holds at least two characters.
      if ((endIndex - startIndex) > 2) {
        AbstractMap.SimpleEntry<Integer, Integer> argWeekStrIndex;
        argWeekStrIndex = new AbstractMap.SimpleEntry<>(startIndex, endIndex);
        for (int i = startIndex; i < endIndex; i++) {
          Integer argWeekIndex = argWeekMap.get(i);
          if (argWeekIndex != null) {
            List<AbstractMap.SimpleEntry<Integer, Integer>> argWeekStrIndexList;
            argWeekStrIndexList = result.get(argWeekIndex);
            if (argWeekStrIndexList == null) {
              argWeekStrIndexList = new ArrayList<>();
            }
            argWeekStrIndexList.add(argWeekStrIndex);
            result.put(argWeekIndex, argWeekStrIndexList);
          }

        }

        argWeekStrIndex = new AbstractMap.SimpleEntry<>(startIndex, (endIndex - 1));
        for (int i = startIndex; i < (endIndex - 1); i++) {
          Integer argWeekIndex = argWeekMap.get(i);
          if (argWeekIndex != null) {
            List<AbstractMap.SimpleEntry<Integer, Integer>> argWeekStrIndexList;
            argWeekStrIndexList = result.get(argWeekIndex);
            if (argWeekStrIndexList == null) {
              argWeekStrIndexList = new ArrayList<>();
            }
            argWeekStrIndexList.add(argWeekStrIndex);
            result.put(argWeekIndex, argWeekStrIndexList);
          }
        }

        argWeekStrIndex = new AbstractMap.SimpleEntry<>((startIndex + 1), endIndex);
        for (int i = (startIndex + 1); i < endIndex; i++) {
          Integer argWeekIndex = argWeekMap.get(i);
          if (argWeekIndex != null) {
            List<AbstractMap.SimpleEntry<Integer, Integer>> argWeekStrIndexList;
            argWeekStrIndexList = result.get(argWeekIndex);
            if (argWeekStrIndexList == null) {
              argWeekStrIndexList = new ArrayList<>();
            }
            argWeekStrIndexList.add(argWeekStrIndex);
            result.put(argWeekIndex, argWeekStrIndexList);
          }
        }

      }
    }

    return result;
  }

  /**
   * Pairs each rule with the first rule whose tag is listed as its partner in groupingTag,
   * recording the link both ways so either index finds the other. A rule that already received a
   * partner as another rule's pair is skipped and never searches for its own. The result maps a
   * rule index to its partner indexes, without duplicates.
   */
  private Map<Integer, List<Integer>> makeTimeRuleGroup(
      List<TimeRecognitionEntity> ruleList) {
    Map<Integer, List<Integer>> result = new HashMap<>();

    List<String> pairTags;
    TimeRecognitionEntity tre;
    String tag;
    int pairRuleIndex;
    int ruleListSize = ruleList.size();
    for (int i = 0; i < ruleListSize; i++) {
      if (result.get(i) != null) {
        continue;
      }

      tre = ruleList.get(i);
      tag = tre.getTag();

      pairTags = tresource.groupingTag.get(tag);
      if (pairTags == null) {
        continue;
      }
      pairRuleIndex = getPairRuleIndex(ruleList, i, pairTags);

      if (pairRuleIndex == -1) {
        continue;
      }

      // 짝 만들기 작업
      putPairIndex(i, pairRuleIndex, result);
      putPairIndex(pairRuleIndex, i, result);

    }

    return result;
  }

  /**
   * Appends pairRuleIndex to the partner list of inputIndex, creating the list on first use and
   * ignoring a repeat.
   */
  private static void putPairIndex(
      int inputIndex,
      int pairRuleIndex,
      Map<Integer, List<Integer>> result) {
    List<Integer> tempPairList = result.get(inputIndex);

    if (tempPairList == null) {
      tempPairList = new ArrayList<>();
    }

    if (!tempPairList.contains(pairRuleIndex)) {
      tempPairList.add(pairRuleIndex);
    }

    result.put(inputIndex, tempPairList);
  }

  /**
   * Returns the lowest index, other than index, of a rule with a partner tag that either starts
   * exactly where this rule ends, or, only when this rule's ordered type is POST_OVERWRITE, starts
   * after its start, no later than its end, and ends past it; returns -1 if there is none. For
   * example, rule 2..5 with candidate 4..7 qualifies only under POST_OVERWRITE. A found WEEKDAY
   * partner is retagged FOR, and all later checks see that tag.
   */
  private static int getPairRuleIndex(
      List<TimeRecognitionEntity> ruleList,
      int index,
      List<String> pairTags) {

    int result = -1;

    TimeRecognitionEntity tre = ruleList.get(index);

    TimeRecognitionEntity tempPairTre;
    String tempPairTag;

    int ruleListSize = ruleList.size();
    // The loop stops at the first hit, so the retag below runs only for that partner.
    for (int i = 0; i < ruleListSize && result == -1; i++) {
      if (index == i) {
        continue;
      }

      tempPairTre = ruleList.get(i);
      tempPairTag = tempPairTre.getTag();
      if (pairTags.contains(tempPairTag)) {
        if (tre.getEndIndex() == tempPairTre.getStartIndex()) {
          result = i;
        }
        // : ~ 에 쓰일 경우에는 한자리 씹고 "POST_OVERWRITE" 는 한 글자 씹고 만들기
        else if (tre.getStartIndex() < tempPairTre.getStartIndex()
            && tempPairTre.getStartIndex() <= tre.getEndIndex()
            && tre.getEndIndex() < tempPairTre.getEndIndex()) {

          if ("POST_OVERWRITE".equals(tre.getOrderedType())) {
            result = i;
          }

        }
        if (result != -1) {
          if ("WEEKDAY".equals(tempPairTag)) {
            tempPairTre.setTag("FOR");
          }
        }
      }
    }

    return result;
  }

  /**
   * Keeps, in input order, each rule that passes the morph test alone, or else together with any
   * grouped partner, or else over any weekday span from argWeekGroup; a later tier is tried only
   * while the earlier ones fail.
   */
  private List<TimeRecognitionEntity> checkTimeItemsByMorphList(
      List<TimeRecognitionEntity> timeRuleList,
      List<Integer> nonSpaceIndexList,
      Map<Integer, List<Integer>> ruleGroup,
      Map<Integer, List<AbstractMap.SimpleEntry<Integer, Integer>>> argWeekGroup,
      List<MorphInfo> morphInfoList) {

    List<TimeRecognitionEntity> result = new ArrayList<>();

    TimeRecognitionEntity tre;
    List<Integer> pairIndexList;
    TimeRecognitionEntity pairTre;
    List<AbstractMap.SimpleEntry<Integer, Integer>> argWeekStrPairList;
    boolean isTimeItem;

    int ruleListSize = timeRuleList.size();

    for (int i = 0; i < ruleListSize; i++) {
      tre = timeRuleList.get(i);
      pairIndexList = ruleGroup.get(i);
      isTimeItem = false;
      isTimeItem = checkTimeItemByMorph(
          tre,
          nonSpaceIndexList,
          null,
          morphInfoList
      );

      if (pairIndexList != null && !isTimeItem) {
        for (Integer pairIndex : pairIndexList) {
          pairTre = timeRuleList.get(pairIndex);
          if (checkTimeItemByMorph(
              tre,
              nonSpaceIndexList,
              pairTre,
              morphInfoList
          )) {
            isTimeItem = true;
            break;
          }
        }
      }

      argWeekStrPairList = argWeekGroup.get(i);
      if (argWeekStrPairList != null && !isTimeItem) {
        for (AbstractMap.SimpleEntry<Integer, Integer> indexPair : argWeekStrPairList) {
          // This overload skips the no-space check, so a spaced ARG_WEEK rule that fails alone can
          // still pass through a weekday span.
          if (checkTimeItemByMorph(
              tre,
              indexPair.getKey(),
              indexPair.getValue(),
              nonSpaceIndexList,
              morphInfoList
          )) {
            isTimeItem = true;
            break;
          }
        }
      }

      if (isTimeItem) {
        result.add(tre);
      }
    }

    return result;
  }

  /**
   * Tests a rule alone or, with pairTre, over the union of both spans in no-space positions. The
   * no-space check always uses the rule's own span, so a UNIT_DAY or ARG_WEEK rule that fails it
   * is rejected with or without a partner.
   */
  private boolean checkTimeItemByMorph(
      TimeRecognitionEntity tre,
      List<Integer> nonSpaceIndexList,
      TimeRecognitionEntity pairTre,
      List<MorphInfo> morphInfoList) {
    boolean isTimeItem = true;

    // 공백 제거 문장 기준의 start / end 인덱스
    int treStartIndex = tre.startIndex;
    int treEndIndex = tre.endIndex;

    // 원문 변수 초기화
    int treOrgStartIndex = nonSpaceIndexList.get(tre.startIndex);
    // nonSpaceIndexList maps each no-space position to its original position; the last character's
    // position plus one gives an exclusive end that includes any spaces inside the match.
    int treOrgEndIndex = nonSpaceIndexList.get(tre.endIndex - 1) + 1;

    // 공백이 있게 붙는 tag 인지 확인
    if (checkNoSpaceTimeItem(tre, treOrgStartIndex, treOrgEndIndex)) {
      return false;
    }

    // 한 쌍이되는 tre 가 있을 경우 start, end 인덱스를 적절하게 설정
    if (pairTre != null) {
      // Example: rule 3..5 with partner 5..8 is tested as 3..8.
      treStartIndex = tre.startIndex <= pairTre.startIndex ? tre.startIndex : pairTre.startIndex;
      treEndIndex = tre.endIndex >= pairTre.endIndex ? tre.endIndex : pairTre.endIndex;
    }

    isTimeItem = checkTimeItemByMorph(
        tre,
        treStartIndex,
        treEndIndex,
        nonSpaceIndexList,
        morphInfoList
    );

    return isTimeItem;
  }

  /**
   * Decides whether the no-space span startIndex..endIndex (exclusive) is a time item from the
   * morphemes at its edges. The boundary and AND/OR checks return early because the lookups after
   * them would fail on index -1. The remaining checks only clear the flag, and a start morpheme of
   * type SO sets it back to true.
   */
  private boolean checkTimeItemByMorph(
      TimeRecognitionEntity tre,
      int startIndex,
      int endIndex,
      List<Integer> nonSpaceIndexList,
      List<MorphInfo> morphInfoList) {
    boolean isTimeItem = true;

    // 원문 위치의 start / end 인덱스 계산
    int treStartIndex = nonSpaceIndexList.get(startIndex);
    int treEndIndex = nonSpaceIndexList.get(endIndex - 1) + 1;

    // 원문 위치의 start / end 를 기준으로 형태소 시작 / 끝 인덱스 계산
    int startMorpId = getMorpIdByStartIndex(treStartIndex, morphInfoList);
    // Each id is -1 unless some morpheme begins exactly at the span start or ends exactly at its
    // end, so a span that cuts through a morpheme fails.
    int endMorpId = getMorpIdByEndIndex(treEndIndex, morphInfoList);

    // 형태소 경계와 맞지 않으면 시간 항목이 아님
    if (checkSepMorph(startMorpId, endMorpId)) {
      isTimeItem = false;
    }

    if (checkAndOrMorph(tre, startMorpId, morphInfoList)) {
      isTimeItem = false;
    }

    if (!isTimeItem) {
      return false;
    }

    MorphInfo startMorphInfo = morphInfoList.get(startMorpId);
    MorphInfo endMorphInfo = morphInfoList.get(endMorpId);
    MorphInfo nextTimeMorphInfo = null;

    // 시작 형태소를 기준으로 분기
    if (checkStartMorph(startMorphInfo, tre)) {
      isTimeItem = false;
    }

    // 끝 형태소가 VCP 인 경우 제외
    if (checkEndMorph(endMorphInfo)) {
      isTimeItem = false;
    }

    // The last morpheme has no follower, and a null follower passes checkNextMorph.
    if (!endMorphInfo.isEndMorph()) {
      nextTimeMorphInfo = morphInfoList.get(endMorpId + 1);
    }
    if (checkNextMorph(nextTimeMorphInfo)) {
      isTimeItem = false;
    }

    // Overrides the start, end and next-morpheme rejections above, but not the boundary and AND/OR
    // ones, which have already returned.
    if ("SO".equals(startMorphInfo.getMorph().type)) {
      isTimeItem = true;
    }

    return isTimeItem;
  }

  /**
   * An AND or OR rule is rejected unless its first morpheme's type starts with J. The -1 guard is
   * needed because this runs before the early return on a bad boundary.
   */
  private static boolean checkAndOrMorph(
      TimeRecognitionEntity tre,
      int startMorpId,
      List<MorphInfo> morphInfoList) {
    if (("AND".equals(tre.getTag()) || "OR".equals(tre.getTag())) && startMorpId != -1) {
      MorphInfo morph = morphInfoList.get(startMorpId);

      if (!morph.getMorph().type.startsWith("J")) {
        return true;
      }
    }
    return false;
  }

  private static boolean checkEndMorph(MorphInfo endMorphInfo) {
    boolean result = false;

    if ("VCP".equals(endMorphInfo.getMorph().type)) {
      result = true;
    }
    return result;
  }

  /**
   * Rejects when the morpheme after the match has a type that does not start with J, S or E, is
   * not XSN, VCP or NNB, and has a lemma absent from timeItemMap; meeting any one of these lets
   * the match end there.
   */
  private boolean checkNextMorph(MorphInfo nextTimeMorphInfo) {
    if (nextTimeMorphInfo == null) {
      return false;
    }

    boolean isNotEndMorph = false;

    String type = nextTimeMorphInfo.getMorph().type;
    char typeStartChar = type.charAt(0);

    if (!checkStartChar(typeStartChar)
        && !checkMorphType(type)
        // 기존 시간 단어 체크
        && !tresource.timeItemMap
        .containsKey(nextTimeMorphInfo.getMorph().lemma)) {
      isNotEndMorph = true;
    }

    return isNotEndMorph;
  }

  private static boolean checkStartChar(char typeStartChar) {
    if (typeStartChar == 'J'
        || typeStartChar == 'S'
        || typeStartChar == 'E') {
      return true;
    }

    return false;
  }

  private static boolean checkMorphType(String type) {
    if ("XSN".equals(type) || "VCP".equals(type) || "NNB".equals(type)) {
      return true;
    }

    return false;
  }

  /**
   * Rejects a match starting on an XSV or XSA morpheme, or on one whose type starts with V unless
   * the rule text begins with an entry of verbItem. Because && binds tighter than ||, the verbItem
   * exception applies only to the V case.
   */
  private static boolean checkStartMorph(
      MorphInfo startMorphInfo,
      TimeRecognitionEntity tre) {

    boolean isNotStartMorph = false;
    if ((startMorphInfo.getMorph().type.startsWith("V")) && !checkVerbItem(tre.text)
        || "XSV".equals(startMorphInfo.getMorph().type)
        || "XSA".equals(startMorphInfo.getMorph().type)) {
      isNotStartMorph = true;
    }
    return isNotStartMorph;
  }

  /**
   * True when a tag in noSpaceTimeItem spans more characters in the original sentence than in the
   * no-space one, which means a space falls inside the match. For example, no-space 3..5 mapped to
   * original 3..6 gives lengths 2 and 3.
   */
  private static boolean checkNoSpaceTimeItem(
      TimeRecognitionEntity tre,
      int treStartIndex,
      int treEndIndex) {

    if (noSpaceTimeItem.contains(tre.getTag())) {
      int noSpaceLen = tre.endIndex - tre.startIndex;
      int spaceLen = treEndIndex - treStartIndex;

      if (noSpaceLen != spaceLen) {
        return true;
      }
    }
    return false;
  }

  private static boolean checkSepMorph(int startMorpId, int endMorpId) {
    boolean isSepMorph = false;
    if (startMorpId == -1 || endMorpId == -1) {
      isSepMorph = true;
    }
    return isSepMorph;
  }

  private static boolean checkVerbItem(String text) {
    for (String item : verbItem) {
      if (text.startsWith(item)) {
        return true;
      }
    }

    return false;
  }

  /**
   * A linear scan that returns the first morpheme whose end offset equals endIndex in original
   * positions, or -1; getMorpIdByStartIndex does the same for starts.
   */
  private static int getMorpIdByEndIndex(int endIndex, List<MorphInfo> morphInfoList) {
    int morphInfoListLen = morphInfoList.size();

    MorphInfo morphInfo;
    for (int i = 0; i < morphInfoListLen; i++) {
      morphInfo = morphInfoList.get(i);
      if (morphInfo.getEndIndex() == endIndex) {
        return i;
      }
    }

    return -1;
  }

  private static int getMorpIdByStartIndex(int startIndex, List<MorphInfo> morphInfoList) {
    int morphInfoListLen = morphInfoList.size();

    MorphInfo morphInfo;
    for (int i = 0; i < morphInfoListLen; i++) {
      morphInfo = morphInfoList.get(i);
      if (morphInfo.getStartIndex() == startIndex) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Runs grouping before the morph checks, and getPairRuleIndex retags WEEKDAY partners to FOR
   * there, so the checks see the new tags. Rule positions and noSpaceSentence use no-space
   * offsets, while morphInfoList offsets are compared against original ones.
   */
  public List<TimeRecognitionEntity> checkMorphCondition(
      List<TimeRecognitionEntity> combinateRuleList,
      String noSpaceSentence,
      List<Integer> nonSpaceIndexList,
      List<MorphInfo> morphInfoList) {

    Map<Integer, List<Integer>> ruleGroup = makeTimeRuleGroup(combinateRuleList);
    Map<Integer, List<AbstractMap.SimpleEntry<Integer, Integer>>> argWeekGroup
        = makeArgWeekGroup(combinateRuleList, noSpaceSentence);
    return checkTimeItemsByMorphList(
        combinateRuleList,
        nonSpaceIndexList,
        ruleGroup,
        argWeekGroup,
        morphInfoList
    );
  }

}

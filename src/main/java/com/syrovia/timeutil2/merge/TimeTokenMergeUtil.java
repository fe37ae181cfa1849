/*
 * Rewrites recognized time tokens into coarser tokens. A neighbour-based pass renames or combines
 * certain pairs. Four merge passes then fold runs of tokens from one tag set into single tokens
 * tagged with the pass name. A final filter drops unwanted tags. Kept tokens are mutated, not
 * copied, and merged text is cut from the sentence using the tokens' indexes.
 */
package com.syrovia.timeutil2.merge;

import com.google.common.collect.Sets;
import com.syrovia.timeutil2.TimeConstants;
import com.syrovia.timeutil2.recognize.structure.TimeRecognitionEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TimeTokenMergeUtil {

	private static final Set<String> removeItem = Sets.newHashSet("ARG_WEEK");

	/**
	 * Renaming runs before merging so the merge sets see the new tags; each merge pass consumes
	 * the previous pass's output.
	 */
	public static List<TimeRecognitionEntity> timeTokenMerge(List<TimeRecognitionEntity> timeTokenList, String sentence) {
		List<TimeRecognitionEntity> result = new ArrayList<TimeRecognitionEntity>();

		result = unitDayPostProcess(timeTokenList, sentence); // duration 처리 관련해서

		result = timeTokenMerge(result, sentence, "PERIOD");
		result = timeTokenMerge(result, sentence, "DURATION");
		result = timeTokenMerge(result, sentence, "UNIT_DATE");
		result = timeTokenMerge(result, sentence, "UNIT_TIME");
		// 제거 대상 태그(ARG_WEEK) 삭제
 		result = timeTokenRemove(result);
 		
		return result;
	}

	/**
	 * opt chooses the tag set and how long a tag prefix to strip; an unknown opt returns the list
	 * unchanged.
	 */
	private static List<TimeRecognitionEntity> timeTokenMerge(List<TimeRecognitionEntity> timeTokenList, String sentence, String opt) {

		Set<String> mergeTagSet = null;
		int prefixLen = 0;

		if("PERIOD".equals(opt)) {
			mergeTagSet = TimeConstants.durationDateItem;
			// Nine characters cover a prefix like DURATION_, so DURATION_DAY contributes DAY; the
			// unit passes strip five, so UNIT_HOUR contributes HOUR.
			prefixLen = 9;
		}
		else if("DURATION".equals(opt)) {
			mergeTagSet = TimeConstants.durationTimeItem;
			prefixLen = 9;
		}
		else if("UNIT_DATE".equals(opt)) {
			mergeTagSet = TimeConstants.unitDateItem;
			prefixLen = 5;
		}
		else if("UNIT_TIME".equals(opt)) {
			mergeTagSet = TimeConstants.unitTimeItem;
			prefixLen = 5;
		}
		else {
			return timeTokenList;
		}

		List<TimeRecognitionEntity> result = new ArrayList<TimeRecognitionEntity>();
		TimeRecognitionEntity preTimeItem = null;
		TimeRecognitionEntity mergedTimeItem = null;
		TimeRecognitionEntity timeToken = null;
		String timeTokenTag = "";

		for(Iterator<TimeRecognitionEntity> iter = timeTokenList.iterator(); iter.hasNext();) {
			timeToken = (TimeRecognitionEntity)iter.next();

			timeTokenTag = timeToken.getTag();
			// 시와 분이 따로 있는 경우 "시:분" 하나의 인자로 합침 예) 7시 20분
			if("UNIT_HOUR".equals(timeTokenTag)) {
				List<String> timeTokenArg = timeToken.getArg();
				if(timeTokenArg.size() == 2) {
					String hourArg = timeTokenArg.get(0) + ":" +  timeTokenArg.get(1);
					timeTokenArg.set(0, hourArg);
					timeTokenArg.remove(1);
				}
			}

			
			// A token outside the set closes any open group, which is emitted first so output
			// order follows input order.
			if(!mergeTagSet.contains(timeToken.getTag())) {
				preTimeItem = null;
				if(mergedTimeItem != null) {
					mergedTimeItem.setText(sentence.substring(mergedTimeItem.getStartIndex(), mergedTimeItem.getEndIndex()));
					result.add(mergedTimeItem);
					mergedTimeItem = null;
				}
				result.add(timeToken);
				continue;
			}
			// A group grows only while time levels strictly rise; levels 1, 2, 2 give groups [1,2]
			// and [2].
			if(preTimeItem == null || preTimeItem.getTimeLevel() >= timeToken.getTimeLevel()) {
				if(mergedTimeItem != null) {
					mergedTimeItem.setText(sentence.substring(mergedTimeItem.getStartIndex(), mergedTimeItem.getEndIndex()));
					result.add(mergedTimeItem);
				}
				mergedTimeItem = new TimeRecognitionEntity();
				mergedTimeItem.setTag(opt);
				mergedTimeItem.setNextValue(timeToken.getNextValue());
				List<String> timeArg = new ArrayList<String>();
				mergedTimeItem.setArg(timeArg);
				mergedTimeItem.setStartIndex(timeToken.getStartIndex());
			}
			List<String> mergedTimeArg = mergedTimeItem.getArg();
			// Args form a flat sequence per member: the tag suffix, the member's args, then its
			// level, e.g. HOUR, 7:20, n.
			mergedTimeArg.add(timeToken.getTag().substring(prefixLen));
			mergedTimeArg.addAll(timeToken.getArg());
			mergedTimeArg.add(String.format("%d", timeToken.getTimeLevel()));
			// Around flag, end index and level end up as the last member's values; recurrence type
			// keeps the latest non-null one.
			mergedTimeItem.setAround(timeToken.isAround());
			mergedTimeItem.setEndIndex(timeToken.getEndIndex());
			if(timeToken.getRecurrenceType() != null) {
				mergedTimeItem.setRecurrenceType(timeToken.getRecurrenceType());
			}
			mergedTimeItem.setTimeLevel(timeToken.getTimeLevel());
			preTimeItem = timeToken;
		}
		if(mergedTimeItem != null) {
			// Flushes the group still open when the list ends, with text cut from its first start
			// to its last end.
			mergedTimeItem.setText(sentence.substring(mergedTimeItem.getStartIndex(), mergedTimeItem.getEndIndex()));
			result.add(mergedTimeItem);
		}
		return result;
	}

	// duration 처리 및 NTH_WEEK 후처리
	private static List<TimeRecognitionEntity> unitDayPostProcess(List<TimeRecognitionEntity> timeTokenList, String sentence) {
		// UNIT_DAY 뒤에 FOR/IN 이 오면 duration 으로 처리

		List<TimeRecognitionEntity> result = new ArrayList<TimeRecognitionEntity>();
		int listSize = timeTokenList.size();
		// Neighbours are read from the input list, and tags are changed on the input tokens
		// themselves, so the caller's tokens are altered too.
		for(int i=0; i < listSize; i++) {
			String preTimeTag = "";
			String postTimeTag = "";
			TimeRecognitionEntity preTimeToken = null;
			TimeRecognitionEntity timeToken = (TimeRecognitionEntity) timeTokenList.get(i);
			TimeRecognitionEntity postTimeToken = null;

			if(i - 1 >= 0) {
				preTimeToken = (TimeRecognitionEntity) timeTokenList.get(i - 1);
				preTimeTag = preTimeToken.getTag();
			}
			if(i + 1 < listSize) {
				postTimeToken = (TimeRecognitionEntity) timeTokenList.get(i + 1);
				postTimeTag = postTimeToken.getTag();
			}

			if(("FOR".equals(postTimeTag) || "IN".equals(postTimeTag)) && "UNIT_DAY".equals(timeToken.getTag())) {
				// A day preceded by a month stays a calendar day even before FOR or IN.
				if(!"UNIT_MONTH".equals(preTimeTag)) {
					timeToken.setTag("DURATION_DAY");
				}
			}
			
			// NTH_WEEK + "WEEK" ==> "NTH_DAYOFWEEK"로 변경
			if( "NTH_WEEK".equals(timeToken.getTag()) && "WEEK".equals(postTimeTag) ) {
				timeToken.setTag("NTH_DAYOFWEEK");
				List<String> timeTokenArg = timeToken.getArg();
				timeTokenArg.addAll(postTimeToken.getArg());
				timeToken.setEndIndex(postTimeToken.getEndIndex());
				timeToken.setText(sentence.substring(timeToken.getStartIndex() , timeToken.getEndIndex()));
				timeToken.setArg(timeTokenArg);
				// Skips the WEEK token just absorbed so it is not added on its own.
				i++;
			}

			result.add(timeToken);
		}

		return result;
	}
	
	private static List<TimeRecognitionEntity> timeTokenRemove(List<TimeRecognitionEntity> timeTokenList) {
		List<TimeRecognitionEntity> result = new ArrayList<TimeRecognitionEntity>();
		
		for(TimeRecognitionEntity timeToken : timeTokenList) {
			if(!removeItem.contains(timeToken.getTag())) {
				result.add(timeToken);
			}
		}
		return result;
	}
}

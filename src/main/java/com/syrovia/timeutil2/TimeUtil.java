/*
 * Finds time expressions in a sentence and turns them into calculated time values. Tokens from the
 * shared recognizer are split into groups of adjacent tokens, and each group is merged. The groups
 * are then calculated in sentence order, and the first result of one group moves the base
 * date-time used for the next. reloadResources must run first, because it builds the static
 * recognizer that every recognition path uses. The conversion methods reshape calculated objects
 * into POINT, DURATION or LIST TemporalObjects, with -1 marking date or time fields that are
 * absent.
 */
package com.syrovia.timeutil2;

import com.knu.lea.api.util.Tag.Sentence;
import com.syrovia.timeutil2.calculate.TimeCalculatorResource;
import com.syrovia.timeutil2.calculate.TimeCalculatorUtil;
import com.syrovia.timeutil2.calculate.TimeOperate;
import com.syrovia.timeutil2.calculate.structure.DateTimeEntity;
import com.syrovia.timeutil2.calculate.structure.TemporalObject;
import com.syrovia.timeutil2.calculate.structure.TimeCalculatedObject;
import com.syrovia.timeutil2.calculate.structure.TimeObject;
import com.syrovia.timeutil2.merge.TimeTokenMergeUtil;
import com.syrovia.timeutil2.recognize.TimeRecognizeResource;
import com.syrovia.timeutil2.recognize.TimeRecognizeUtil;
import com.syrovia.timeutil2.recognize.structure.TimeRecognitionEntity;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

public class TimeUtil {
	/**
	 * Upper bound on entries in a LIST TemporalObject; with 12 time objects, only the first 10 are
	 * converted and the rest are dropped.
	 */
	private static final int MAX_LISTOBJ = 10;
	/**
	 * Recognizer shared by all recognition methods; it stays null until reloadResources runs and
	 * is replaced on each reload.
	 */
	private static TimeRecognizeUtil tu = null;

	/**
	 * Builds a new recognizer from basePath each time. The calculator resource is a singleton, so
	 * only the first call's basePath loads the occasion table; later calls return the existing
	 * instance.
	 */
	public static void reloadResources(String basePath) {
		// Resource 설정
		TimeRecognizeResource tresource = TimeRecognizeResource.getInstance(basePath);
		tu = new TimeRecognizeUtil(tresource);
		TimeCalculatorResource.getInstance(basePath);
	}
	
	/**
	 * Builds one TemporalObject per merged token group and slices the matched text out of the
	 * sentence by the object's start and end index. It runs timeCalculate alongside, only to move
	 * baseDateTime forward for the next group.
	 */
	public static List<TemporalObject> getTemporalObject(String sentence, Sentence sentObj, LocalDateTime baseDateTime) {
		List<TemporalObject> result = new ArrayList<TemporalObject>();
		
		List<List<TimeRecognitionEntity>> recognizedTimeToken = timeTokenRecognize(sentence, sentObj);
		
		// 문장내에서 순서대로 각각계산
		for (List<TimeRecognitionEntity> timeTokenList : recognizedTimeToken) {
			TemporalObject timeCalObj = TimeCalculatorUtil.timeTokenToTemporalObj(timeTokenList, baseDateTime);
			
			// 결과 진행용 baseDateTime 계산
			List<TimeObject> tmpTimeObjList = TimeCalculatorUtil.timeCalculate(timeTokenList, baseDateTime);
			if (!tmpTimeObjList.isEmpty()) {
				baseDateTime = TimeOperate.getBaseDateTime(tmpTimeObjList.get(0), baseDateTime);
			}
			// Skipping comes after the base update, so a group that yields no TemporalObject still
			// shifts the base for later groups.
			if (timeCalObj == null) continue;
			
			timeCalObj.text = sentence.substring(timeCalObj.startIndex, timeCalObj.endIndex);
			result.add(timeCalObj);
		}
		return result;
	}
	
	/**
	 * Returns one list per merged group, including empty ones, so positions match the groups from
	 * timeTokenRecognize; an empty result leaves the base unchanged.
	 */
	public static List<List<TimeObject>> getTimeObject(String sentence, Sentence sentObj, LocalDateTime baseDateTime) {
		
		List<List<TimeObject>> result = new ArrayList<List<TimeObject>>();
		
		List<List<TimeRecognitionEntity>> recognizedTimeToken = timeTokenRecognize(sentence, sentObj);
		
		// 문장내에서 순서대로 각각계산
		for (List<TimeRecognitionEntity> timeTokenList : recognizedTimeToken) {
			// 결과 진행용 baseDateTime 계산
			List<TimeObject> tmpTimeObjList = TimeCalculatorUtil.timeCalculate(timeTokenList, baseDateTime);
			if (!tmpTimeObjList.isEmpty()) {
				baseDateTime = TimeOperate.getBaseDateTime(tmpTimeObjList.get(0), baseDateTime);
			}
			result.add(tmpTimeObjList);
		}
		return result;
	}
	
	
	
	
	
	
	/**
	 * One time object is flattened into a single POINT or DURATION, and several become a LIST of
	 * at most MAX_LISTOBJ entries. An empty list reaches the size check below and returns null.
	 */
	public static TemporalObject timeCalObj2TemporalObj(TimeCalculatedObject timeCalObj) {
		List<TimeObject> timeObjList = timeCalObj.timeObjList;
		TemporalObject temporalObj = new TemporalObject();
		
		// 단일 개체(한 문장내의 시간이 한개일때의 전용 변환)
		if(timeObjList.size() == 1) {
			temporalObj = TimeUtil.timeObj2TemporalObj(timeObjList.get(0));
		} else {
			if(timeObjList.size() <= 1) return null;
			
			// 리스트 개체(한 문장내의 시간이 여러개일때의 전용 변환, 최대 MAX_LISTOBJ개)
			List<TemporalObject> temporalObjList = new ArrayList<>();
			for(int i = 0; i < timeObjList.size() && i < MAX_LISTOBJ; i++) {
				TimeObject timeObj = timeObjList.get(i);
				temporalObjList.add(TimeUtil.timeObj2TemporalObj(timeObj));
			}

			temporalObj.dateList = temporalObjList;
			temporalObj.type = "LIST";
		}

		// start end index 추가
		temporalObj.startIndex = timeCalObj.startIndex;
		temporalObj.endIndex = timeCalObj.endIndex;
		
		return temporalObj;
	}
	
	/**
	 * Chooses fields by type and duration flag; a type matching none of the three constants
	 * returns an object with no type and no dates set.
	 */
	private static TemporalObject timeObj2TemporalObj(final TimeObject timeObj) {
		TemporalObject result = new TemporalObject();
		
		if(TimeObject.TYPE_DATE.equals(timeObj.type)) {
			if(timeObj.isDuration) {
				result.type = "DURATION";
				result.startDate = localDate2DateEntity(timeObj.startDate);
				result.endDate = localDate2DateEntity(timeObj.endDate);
			}else {
				result.type = "POINT";
				result.pointDate = localDate2DateEntity(timeObj.pointDate);
			}
		}else if(TimeObject.TYPE_TIME.equals(timeObj.type)) {
			if(timeObj.isDuration) {
				result.type = "DURATION";
				result.startDate = localTime2DateEntity(timeObj.startTime);
				result.endDate = localTime2DateEntity(timeObj.endTime);
			}else {
				result.type = "POINT";
				result.pointDate = localTime2DateEntity(timeObj.pointTime);
			}
		}else if(TimeObject.TYPE_DATETIME.equals(timeObj.type)) {
			if(timeObj.isDuration) {
				result.type = "DURATION";
				result.startDate = localDateTime2DateEntity(timeObj.startDateTime);
				result.endDate = localDateTime2DateEntity(timeObj.endDateTime);
			}else {
				result.type = "POINT";
				result.pointDate = localDateTime2DateEntity(timeObj.pointDateTime);
			}
		}
		return result;
	}
	
	/**
	 * Date-only entity with timeOn false. A null date gives -1 for year, month and day, and the
	 * time fields are not assigned here.
	 */
	private static DateTimeEntity localDate2DateEntity(final LocalDate date) {
		DateTimeEntity result = new DateTimeEntity();
		result.timeOn = false;
		if(date == null) {
			result.year = -1;
			result.month = -1;
			result.day = -1;
		}else {
			result.year = date.getYear();
			result.month = date.getMonthValue();
			result.day = date.getDayOfMonth();
		}
		
		return result;
	}
	
	/**
	 * LocalTime has no date part, so year, month and day are always -1; a null time also sets
	 * hour, minute and second to -1.
	 */
	private static DateTimeEntity localTime2DateEntity(final LocalTime time) {
		DateTimeEntity result = new DateTimeEntity();
		result.timeOn = true;
		if(time == null) {
			result.year = -1;
			result.month = -1;
			result.day = -1;
			result.hour = -1;
			result.minute = -1;
			result.second = -1;
		}else {
			result.year = -1;
			result.month = -1;
			result.day = -1;
			result.hour = time.getHour();
			result.minute = time.getMinute();
			result.second = time.getSecond();
		}
		
		return result;
	}
	
	/**
	 * Full date-time entity with timeOn true; a null value sets all six fields to -1.
	 */
	private static DateTimeEntity localDateTime2DateEntity(final LocalDateTime dateTime) {
		DateTimeEntity result = new DateTimeEntity();
		result.timeOn = true;
		if(dateTime == null) {
			result.year = -1;
			result.month = -1;
			result.day = -1;
			result.hour = -1;
			result.minute = -1;
			result.second = -1;
		}else {
			result.year = dateTime.getYear();
			result.month = dateTime.getMonthValue();
			result.day = dateTime.getDayOfMonth();
			result.hour = dateTime.getHour();
			result.minute = dateTime.getMinute();
			result.second = dateTime.getSecond();
		}
		
		return result;
	}
	
	/*
	 * 문장내에 시간이 여러개이면 순서대로 각각 계산하며,
	 * 앞 결과의 첫 시간으로 다음 계산의 baseDateTime을 갱신한다.
	 * */
	public static List<TimeCalculatedObject> timeRecognizeAndCalculate(String sentence, Sentence sentObj, LocalDateTime baseDateTime) {
		// Unlike the other entry points, a null base becomes the current time. The base is updated
		// from the previous non-empty result before each calculation, and groups whose calculation
		// is empty are skipped and do not move the base.
		List<TimeCalculatedObject> result = new ArrayList<TimeCalculatedObject>();
		
		// baseDateTime이 null이면 현재시간으로 대체
		if(baseDateTime == null) baseDateTime = LocalDateTime.now();
		if(tu == null)  System.err.println("err : run reloadResources after timeRecognizeAndCalculate");
		List<TimeRecognitionEntity> timeTokenList = tu.getTemporalObject(sentence, sentObj);
		List<List<TimeRecognitionEntity>> timeTokenGroupList = timeTokenGroupping(timeTokenList, sentence);
		List<List<TimeRecognitionEntity>> mergedTimeTokenGroupList = new ArrayList<List<TimeRecognitionEntity>>();
		for(List<TimeRecognitionEntity> timeTokenGroup : timeTokenGroupList) {
			List<TimeRecognitionEntity> mergedTimeTokenGroup = 
					TimeTokenMergeUtil.timeTokenMerge(timeTokenGroup, sentence);
			if(mergedTimeTokenGroup != null) mergedTimeTokenGroupList.add(mergedTimeTokenGroup);
		}
		TimeObject preTimeObj = null;
		// 문장내에서 순서대로 각각 계산
		for (List<TimeRecognitionEntity> mergedTimeTokenGroup : mergedTimeTokenGroupList) {
			if(preTimeObj != null) {
				baseDateTime = TimeOperate.getBaseDateTime(preTimeObj, baseDateTime);
			}
			List<TimeObject> tmpTimeObjList = TimeCalculatorUtil.timeCalculate(mergedTimeTokenGroup, baseDateTime);
			if(!tmpTimeObjList.isEmpty()) {
				TimeCalculatedObject timeCalObj = new TimeCalculatedObject();
				// The span runs from the first token's start to the last token's end, so the
				// separators in between are included: tokens at 0–3 and 5–8 give text
				// sentence[0,8).
				timeCalObj.startIndex = mergedTimeTokenGroup.get(0).getStartIndex();
				timeCalObj.endIndex = mergedTimeTokenGroup.get(mergedTimeTokenGroup.size() - 1).getEndIndex();
				timeCalObj.text = sentence.substring(timeCalObj.startIndex, timeCalObj.endIndex);
				timeCalObj.timeObjList = tmpTimeObjList;
				result.add(timeCalObj);
				preTimeObj = tmpTimeObjList.get(0);
			}
		}
		
		return result;
	}
	
	/**
	 * Shared pipeline of recognize, group and merge; a group whose merge returns null is dropped,
	 * so the output can have fewer groups than the grouping step.
	 */
	public static List<List<TimeRecognitionEntity>> timeTokenRecognize(String sentence, Sentence sentObj) {
		if(tu == null)  System.err.println("err : run reloadResources after timeRecognizeAndCalculate");
		List<TimeRecognitionEntity> timeTokenList = tu.getTemporalObject(sentence, sentObj);
		List<List<TimeRecognitionEntity>> timeTokenGroupList = timeTokenGroupping(timeTokenList, sentence);
		List<List<TimeRecognitionEntity>> mergedTimeTokenGroupList = new ArrayList<List<TimeRecognitionEntity>>();
		for(List<TimeRecognitionEntity> timeTokenGroup : timeTokenGroupList) {
			List<TimeRecognitionEntity> mergedTimeTokenGroup = 
					TimeTokenMergeUtil.timeTokenMerge(timeTokenGroup, sentence);
			if(mergedTimeTokenGroup != null) mergedTimeTokenGroupList.add(mergedTimeTokenGroup);
		}
		return mergedTimeTokenGroupList;
	}
 
	
	/**
	 * Walks tokens in order and starts a new group when the gap text isn't empty or a lone comma,
	 * or when the incoming token has a next value or a recurrence type. Such a token always opens
	 * its own group.
	 */
	private static List<List<TimeRecognitionEntity>> timeTokenGroupping(List<TimeRecognitionEntity> timeTokenList, String sentence){
		List<List<TimeRecognitionEntity>> result = new ArrayList<List<TimeRecognitionEntity>>();
		List<TimeRecognitionEntity> timeTokenGroup = new ArrayList<TimeRecognitionEntity>();
		TimeRecognitionEntity preTimeToken = null;
		
		for(TimeRecognitionEntity timeToken : timeTokenList) {
			if(preTimeToken == null) {
				timeTokenGroup.add(timeToken);
				preTimeToken = timeToken;
				continue;
			}
			// For example, "3일, 5일" leaves ", " between the tokens; it trims to ",", which counts
			// as linked, so both tokens share one group.
			if((!checkLinkedItem(preTimeToken.getEndIndex(), timeToken.getStartIndex(), sentence) 
					|| timeToken.getNextValue() != null || timeToken.getRecurrenceType() != null)) {
				result.add(timeTokenGroup);
				timeTokenGroup = new ArrayList<TimeRecognitionEntity>();
			}
			timeTokenGroup.add(timeToken);
			preTimeToken = timeToken;
		}
		// Keeps an empty token list from producing an empty group.
		if(timeTokenGroup.size() != 0) result.add(timeTokenGroup);
		return result;
	}
	
	/**
	 * Touching or overlapping tokens (frontEnd >= postStart) leave the middle word empty, so they
	 * always count as linked; otherwise the trimmed gap must be empty or ",".
	 */
	private static boolean checkLinkedItem(int frontEnd, int postStart, String text) {
		String[] allowedStrs = {"", ","};
		String middleWord = "";
		if(frontEnd < postStart) {
			middleWord = text.substring(frontEnd, postStart);
		}
		middleWord = middleWord.trim();
		for(String allowed : allowedStrs) {
			if(allowed.equals(middleWord)) return true;
		}
		return false;
	}
}

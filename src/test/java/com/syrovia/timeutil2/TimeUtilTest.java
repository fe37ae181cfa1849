/*
 * Tests the version-2 TimeUtil pipeline on resources under data/date2/, fixing the reference time
 * at BASE so every expectation is a constant date. timeTokenRecognize splits a sentence into
 * groups of tagged TimeRecognitionEntity tokens, TimeCalculatorUtil turns one group into a
 * TemporalObject, and getTemporalObject, getTimeObject and timeRecognizeAndCalculate run both
 * steps. results() flattens each object to text = toString. An optional analyzer Sentence, built
 * by analyzed(), lets recognition reject spans that cut a morpheme.
 */
package com.syrovia.timeutil2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.knu.lea.api.util.Tag.Morph;
import com.knu.lea.api.util.Tag.Sentence;
import com.syrovia.timeutil2.calculate.TimeCalculatorUtil;
import com.syrovia.timeutil2.calculate.structure.TemporalObject;
import com.syrovia.timeutil2.calculate.structure.TimeCalculatedObject;
import com.syrovia.timeutil2.calculate.structure.TimeObject;
import com.syrovia.timeutil2.recognize.structure.TimeRecognitionEntity;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class TimeUtilTest {

	/** A Wednesday. */
	private static final LocalDateTime BASE = LocalDateTime.of(2026, 12, 9, 10, 0);

	@BeforeAll
	static void load() {
		TimeUtil.reloadResources("data/date2/");
	}

	private static List<String> results(String sentence, Sentence sentObj) {
		List<String> result = new ArrayList<>();
		for (TemporalObject obj : TimeUtil.getTemporalObject(sentence, sentObj, BASE)) {
			// toString pads with spaces, so they are collapsed to keep expectations single-spaced.
			result.add(obj.text + " = " + obj.toString().trim().replaceAll("\\s+", " "));
		}
		return result;
	}

	@Test
	void recognizesTokenGroupsWithTagsLevelsAndSpans() {
		// A null Sentence means no morpheme data is given, so no span is checked against
		// morphemes.
		List<List<TimeRecognitionEntity>> groups = TimeUtil.timeTokenRecognize("내일 오후 3시에 보자", null);
		assertEquals(1, groups.size());
		List<TimeRecognitionEntity> group = groups.get(0);
		assertEquals("DIFF", group.get(0).getTag());
		assertEquals(List.of("1"), group.get(0).getArg());
		assertEquals(6, group.get(0).getTimeLevel());
		assertEquals("UNIT_TIME", group.get(1).getTag());
		// The hour token carries its unit, the hour with its afternoon marker, and a third value.
		assertEquals(List.of("HOUR", "3:pm", "7"), group.get(1).getArg());
		assertEquals(0, group.get(0).getStartIndex());
		// The end index is exclusive and covers the trailing particle, so 0 to it cuts the phrase
		// before the following verb.
		assertEquals("내일 오후 3시에", "내일 오후 3시에 보자".substring(0, group.get(1).getEndIndex()));
	}

	@Test
	void calculatesAGroupIntoARange() {
		List<TimeRecognitionEntity> group = TimeUtil.timeTokenRecognize("12월 25일부터 12월 31일까지", null).get(0);
		TemporalObject obj = TimeCalculatorUtil.timeTokenToTemporalObj(group, BASE);
		assertEquals("DURATION", obj.type);
		assertEquals("20261225", obj.startDate.printyyyymmdd());
		assertEquals("20261231", obj.endDate.printyyyymmdd());
	}

	@Test
	void laterGroupsCountFromTheGroupBefore() {
		// The second group counts from the first group's result, whose time is midnight, so 2
		// hours later gives 02:00 on 12-20.
		assertEquals(List.of("12월 20일에 = POINT : 20261220", "2시간 후 = POINT : 20261220 02:00:00"),
				results("12월 20일에 만나고 2시간 후", null));
	}

	@Test
	void anHourPastInBothHalvesOfTheDayMovesToTheNextDay() {
		// After 16:00, both 03:00 and 15:00 of that day are past, so the bare 3시 moves to 03:00
		// the next day.
		assertEquals(List.of("오후 4시에 = POINT : 20261209 16:00:00", "3시에 = POINT : 20261210 03:00:00"),
				results("오후 4시에 만나고 3시에 보자", null));
	}

	@Test
	void timeObjectsChainTheirBase() {
		List<List<TimeObject>> objs = TimeUtil.getTimeObject("내일 만나고 3일 동안", null, BASE);
		assertEquals(2, objs.size());
		assertEquals("point : 2026-12-10", objs.get(0).get(0).toString());
		// The duration counts from the first group's 12-10 and includes that day, so three days
		// end on 12-12.
		assertEquals("start : 2026-12-10 end : 2026-12-12", objs.get(1).get(0).toString());
	}

	@Test
	void recognizesAndCalculatesEachGroup() {
		List<TimeCalculatedObject> objs = TimeUtil.timeRecognizeAndCalculate("모레 오후 3시 반에 보자", null, BASE);
		assertEquals(1, objs.size());
		assertEquals("모레 오후 3시 반에", objs.get(0).text);
		// Two days after BASE at 15:30, from the afternoon marker and the half hour.
		assertEquals(LocalDateTime.of(2026, 12, 11, 15, 30), objs.get(0).timeObjList.get(0).pointDateTime);
	}

	private static Sentence analyzed(String text, String... lemmaAndType) {
		Sentence sent = new Sentence();
		sent.text = text;
		for (String item : lemmaAndType) {
			Morph morph = new Morph();
			// Each item has the form lemma/type, split once for each part.
			morph.lemma = item.split("/")[0];
			morph.type = item.split("/")[1];
			sent.morp.add(morph);
		}
		return sent;
	}

	@Test
	void dropsSpansThatCutAMorpheme() {
		// With morphemes, 연말 cuts the single morpheme 연말정산 and is dropped, while without them the
		// same span is kept.
		assertTrue(results("연말정산 서류", analyzed("연말정산 서류", "연말정산/NNG", "서류/NNG")).isEmpty());
		assertEquals(List.of("연말 = DURATION : 20261201 ~ 20261231"), results("연말정산 서류", null));
		assertEquals(List.of("연말 = DURATION : 20261201 ~ 20261231"),
				results("연말 모임", analyzed("연말 모임", "연말/NNG", "모임/NNG")));
	}

	@Test
	void addsBothUnitsOfATwoUnitPeriod() {
		// 2026-12-09 plus 1 year and 2 months gives 2028-02-09.
		assertEquals(List.of("1년 2개월 후 = POINT : 20280209"), results("1년 2개월 후", null));
	}

	@Test
	void addsBothUnitsOfATwoUnitDuration() {
		// 10:00 plus one and a half hours gives 11:30.
		assertEquals(List.of("1시간 반 후 = POINT : 20261209 11:30:00"), results("1시간 반 후", null));
	}

	/**
	 * With BASE on Wednesday 12-09 at 10:00, a past month and day stays in 2026, while bare days 3
	 * and 5 move to January 2027. 오전 12시 becomes the next midnight. 3시 resolves to 15:00, so ten
	 * minutes before is 14:50. 다음 금요일 is this week's Friday, and 지난 월요일 is the Monday of the week
	 * before.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"2017년도 | DURATION : 20170101 ~ 20171231",
			"2024.03.15 | POINT : 20240315",
			"3월 15일 | POINT : 20260315",
			"14:30 | POINT : 20261209 14:30:00",
			"오후 12시 | POINT : 20261209 12:00:00",
			"오전 12시 | POINT : 20261210 00:00:00",
			"다음주 월요일 | POINT : 20261214",
			"주말 | DURATION : 20261212 ~ 20261213",
			"3월말 | DURATION : 20260321 ~ 20260331",
			"2027년 연말 | DURATION : 20271201 ~ 20271231",
			"추석 | POINT : 20260925",
			"다음 추석 | POINT : 20270915",
			"겨울 | DURATION : 20261201 ~ 20270228",
			"다음 여름 | DURATION : 20270601 ~ 20270831",
			"오늘 밤 | DURATION : 20261209 21:00:00 ~ 20261209 23:59:59",
			"2시간 전 | POINT : 20261209 08:00:00",
			"3일 동안 | DURATION : 20261209 ~ 20261211",
			"5월 첫째주 | DURATION : 20260427 ~ 20260503",
			"5월 둘째주 화요일 | POINT : 20260512",
			"월, 수요일 | LIST : [POINT : 20261207 , POINT : 20261209 ]",
			"3일과 5일 | LIST : [POINT : 20270103 , POINT : 20270105 ]",
			"다음 금요일 | POINT : 20261211",
			"지난 월요일 | POINT : 20261130",
			"3시 10분 전 | POINT : 20261209 14:50:00",
			"2분기 | DURATION : 20260401 ~ 20260630",
	})
	void calculatorRules(String sentence, String expected) {
		// Each row must give exactly one object.
		assertEquals(List.of(sentence + " = " + expected), results(sentence, null));
	}

	@Test
	void recurrenceListsEachWeekFromTheBase() {
		TemporalObject obj = TimeUtil.getTemporalObject("매주 월요일", null, BASE).get(0);
		assertEquals("LIST", obj.type);
		// The list starts at the Monday after BASE, 12-14, and steps one week at a time.
		assertEquals("20261214", obj.dateList.get(0).pointDate.printyyyymmdd());
		assertEquals("20261221", obj.dateList.get(1).pointDate.printyyyymmdd());
	}
}

/*
 * Records one recognized time expression in a sentence: its text, its character span, and
 * whichever rule or extracted date matched it. The rule fields are package-private and are set by
 * other code in this package. The comparator orders entities by start position, and toString turns
 * the first set rule into a short tag for printing.
 */
package ai.syrovia.timeutil;

import ai.syrovia.timeutil.rule.date.DateSeRule;
import ai.syrovia.timeutil.rule.date.DateUnitRule;
import ai.syrovia.timeutil.rule.date.HolidayRule;
import ai.syrovia.timeutil.rule.temporal.TemporalModRule;
import ai.syrovia.timeutil.rule.time.TimeEventRule;
import ai.syrovia.timeutil.rule.time.TimeUnitRule;

import java.util.Comparator;

public class TemporalRecognitionEntity {
	String text;
	int startIndex;
	int endIndex;

	public static class TemporalEntityComparator implements Comparator<TemporalRecognitionEntity>  {
		@Override
		public int compare(TemporalRecognitionEntity cObj1, TemporalRecognitionEntity cObj2)  {
			// Sorts ascending by startIndex using subtraction. Entities with equal starts compare
			// as 0, so a stable sort such as Collections.sort keeps their input order.
			return cObj1.startIndex - cObj2.startIndex;
		}
	}

	DateUnitRule unitRule = null;
	TemporalModRule modRule = null;
	DateSeRule seRule = null;
	HolidayRule holidayRule = null;
	DateEntity extractedDateRegex = null;
	TimeEventRule timeEventRule = null;
	TimeUnitRule timeUnitRule = null;
	DateEntity extractedTimeRegex = null;
	
	@Override
	public String toString() {		
		// Fields are tested in a fixed order and only the first non-null one is used, so an entity
		// with both unitRule and modRule set is tagged from unitRule alone. Inside a rule the
		// first true flag wins, so weekOn and durationDayOn both true give WEEK, and a rule with
		// no flag set leaves the tag empty.
		String tag = "";
		if (unitRule != null) {
			if (unitRule.diffOn)
				tag = "DIFF";
			else if (unitRule.wiffOn)
				tag = "WIFF";
			else if (unitRule.miffOn)
				tag = "MIFF";
			else if (unitRule.yiffOn)
				tag = "YIFF";
			else if (unitRule.weekOn)
				tag = "WEEK";
			else if (unitRule.nthWeekOn)
				tag = "NTHWEEK";
			else if (unitRule.durationDayOn)
				tag = "DURATION_DAY";
			else if (unitRule.unitDayOn)
				tag = "UNIT_DAY";
			else if (unitRule.durationWeekOn)
				tag = "DURATION_WEEK";
			else if (unitRule.durationMonthOn)
				tag = "DURATION_MONTH";
			else if (unitRule.unitYearOn)
				tag = "UNIT_YEAR";
			else if (unitRule.durationYearOn)
				tag = "DURATION_YEAR";
		} else if (modRule != null) {
			if (modRule.after)
				tag = "AFTER";
			else if (modRule.before)
				tag = "BEFORE";
			else if (modRule.duration)
				tag = "DURATION";
			else if (modRule.startPoint)
				tag = "STARTPOINT";
			else if (modRule.endPoint)
				tag = "ENDPOINT";
			else if (modRule.nextOn)
				tag = "NEXT";
		} else if (seRule != null) {
			if (seRule.yearbeginOn)
				tag = "YEARBEGIN";
			else if (seRule.yearendOn)
				tag = "YEAREND";
			else if (seRule.monthbeginOn)
				tag = "MONTHBEGIN";
			else if (seRule.monthendOn)
				tag = "MONTHEND";
			else if (seRule.weekbeginOn)
				tag = "WEEKBEGIN";
			else if (seRule.weeklyOn)
				tag = "WEEKLY";
			else if (seRule.weekendOn)
				tag = "WEEKEND";
		} else if (holidayRule != null) {
			if (holidayRule.datepointOn)
				tag = "HOLIDAY_POINT";
			else if (holidayRule.durationsetOn)
				tag = "HOLIDAY_DURATION";
		} else if (extractedDateRegex != null) {
			tag = "DATEREGEX";
		} else if (timeEventRule != null) {
			if (timeEventRule.pointTimeOn)
				tag = "TIMEEVENT_POINT";
			else if (timeEventRule.durationTimeOn)
				tag = "TIMEEVENT_DURATION";
		} else if (timeUnitRule != null) {
			if (timeUnitRule.now)
				tag = "NOW";
			else if (timeUnitRule.unitHourOn)
				tag = "UNIT_HOUR";
			else if (timeUnitRule.durationHourOn)
				tag = "DURATION_HOUR";
			else if (timeUnitRule.unitMinuteOn)
				tag = "UNIT_MINUTE";
		} else if (extractedTimeRegex != null) {
			tag = "TIMEREGEX";
		}
		// String.valueOf prints null for a missing text, giving output such as 2017/DATEREGEX, or
		// null/ when there is no text and no tag.
		return new StringBuilder(String.valueOf(text)).append("/").append(tag).toString();
	}
}

/*
 * Parses a holiday rule string, selected by its prefix, into either a single date point or a start
 * and end pair of DateEntity values.
 */
package ai.syrovia.timeutil.rule.date;

import ai.syrovia.timeutil.DateEntity;

/**
 * 휴일 관련 룰
 * 
 */
public class HolidayRule {
	public static String TYPE_DATEPOINT = "DATEPOINT";
	public static String TYPE_DURATIONSET = "DURATIONSET";
	
	public boolean datepointOn = false;
	public DateEntity datepoint = null;
	
	public boolean durationsetOn = false;
	public DateEntity durationsetStart = null;
	public DateEntity durationsetEnd = null;
	
	public HolidayRule() {
		
	}
	
	public HolidayRule(String rule) {
		if(rule.startsWith(TYPE_DATEPOINT)) {
			this.datepointOn = true;
			// Offset 10 skips "DATEPOINT" and its opening character, and the final character is
			// dropped, so the remaining text goes whole to DateEntity. DURATIONSET uses offset 12
			// in the same way.
			this.datepoint = new DateEntity(rule.substring(10,rule.length()-1));
		} else if(rule.startsWith(TYPE_DURATIONSET)) {
			this.durationsetOn = true;
			String[] strArr = rule.substring(12,rule.length()-1).split(",");
			this.durationsetStart = new DateEntity(strArr[0]);
			this.durationsetEnd = new DateEntity(strArr[1]);
		}
	}
}

/*
 * Parses a rule string into either one clock time or a start and end clock time. Each time is a
 * DateEntity with only timeOn, hour, minute and second set.
 */
package ai.syrovia.timeutil.rule.time;

import ai.syrovia.timeutil.DateEntity;

public class TimeEventRule {
	public static String TYPE_POINTTIME = "POINTTIME";
	public static String TYPE_DURATIONTIME = "DURATIONTIME";

	public boolean pointTimeOn = false;	
	public DateEntity pointTime = null; // 지정시간 rule (ex.대정부질문일 10:00:00)	

	public boolean durationTimeOn = false;
	public DateEntity durationTimeStart = null; // 기간시간 시작 rule (ex. 대정부질문일 09:00:00)
	public DateEntity durationTimeEnd = null; // 기간시간 끝 rule (ex. 대정부질문일 12:00:00)

	public TimeEventRule() {

	}

	/**
	 * A prefix matching neither type leaves both flags false and all times null.
	 */
	public TimeEventRule(String rule) {
		if(rule.startsWith(TYPE_POINTTIME)) {
			pointTimeOn = true;
			// Skips the prefix plus one more character and drops the last character:
			// POINTTIME(10:00:00) has length 19, so substring(10, 18) gives 10:00:00.
			pointTime = convertRule( rule.substring( 10, rule.length()-1 ) );
		} else if(rule.startsWith(TYPE_DURATIONTIME)) {
			durationTimeOn = true;
			// Same trim after the 12-character prefix, then the two times are split on a comma.
			String[] values =  rule.substring(13, rule.length()-1)  .split("," );
			durationTimeStart = convertRule(values[0]);
			durationTimeEnd = convertRule(values[1]);
		}
	}

	/**
	 * Needs at least three colon-separated integers; fewer parts or a non-number throws.
	 */
	private static DateEntity convertRule(String rule) {
		DateEntity rtValue = new DateEntity();
		String[] str = rule.split(":");
		rtValue.timeOn = true;
		rtValue.hour = Integer.parseInt(str[0]);
		rtValue.minute = Integer.parseInt(str[1]);
		rtValue.second = Integer.parseInt(str[2]);
		return rtValue;
	}
}

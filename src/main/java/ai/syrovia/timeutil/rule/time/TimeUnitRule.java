/*
 * Parses a rule string into one of six rule kinds, setting the matching flag and, except for NOW,
 * the int parsed from the rule.
 */
package ai.syrovia.timeutil.rule.time;

public class TimeUnitRule {
	public static String TYPE_NOW = "NOW";
	public static String TYPE_UNIT_HOUR = "UNIT_HOUR";
	public static String TYPE_DURATION_HOUR = "DURATION_HOUR";
	public static String TYPE_UNIT_MINUTE = "UNIT_MINUTE";
	public static String TYPE_AROUND_HOUR = "AROUND_HOUR";
	public static String TYPE_AROUND_MINUTE = "AROUND_MINUTE";

	public boolean now = false;
	
	public boolean unitHourOn = false;
	public int unitHour = 0; // 단위시간 rule (ex.오전 10:00:00)

	public boolean durationHourOn = false;
	public int durationHour = 0; // 지속시간 rule (ex. 한시간동안, 오전 10:00:00 - 12:00:00)

	public boolean unitMinuteOn = false;
	public int unitMinute = 0; // 단위분 rule (ex. 5분에)
	
	public boolean aroundHourOn = false;
	public int aroundHour = 0; // ex. 2시 근처에

	public boolean aroundMinuteOn = false;
	public int aroundMinute = 0; // ex. 30분 근처에

	public TimeUnitRule() {

	}

	/**
	 * The else-if chain sets at most one flag, and an unrecognised prefix sets none and leaves
	 * every value 0. No prefix starts another, so the order of the checks does not change the
	 * result.
	 */
	public TimeUnitRule(String rule) {
		String num = null;
		if(rule.startsWith(TYPE_NOW)) {
			now = true;
		} else if(rule.startsWith(TYPE_UNIT_HOUR)) {
			unitHourOn = true;
			// Each branch skips its prefix plus one character and drops the last: UNIT_HOUR(10)
			// has length 13, so substring(10, 12) gives 10, and a non-number throws.
			num = rule.substring( 10, rule.length() - 1 );
			unitHour = Integer.parseInt(num);
		} else if(rule.startsWith(TYPE_DURATION_HOUR)) {
			durationHourOn = true;
			num = rule.substring( 14, rule.length() - 1 );
			durationHour = Integer.parseInt(num);
		} else if(rule.startsWith(TYPE_UNIT_MINUTE)) {
			unitMinuteOn = true;
			num = rule.substring( 12, rule.length() - 1 );
			unitMinute = Integer.parseInt(num);
		} else if(rule.startsWith(TYPE_AROUND_HOUR)) {
			aroundHourOn = true;
			num = rule.substring( 12, rule.length() - 1 );
			aroundHour = Integer.parseInt(num);
		} else if(rule.startsWith(TYPE_AROUND_MINUTE)) {
			aroundMinuteOn = true;
			num = rule.substring( 14, rule.length() - 1 );
			aroundMinute = Integer.parseInt(num);
		}
	}
}

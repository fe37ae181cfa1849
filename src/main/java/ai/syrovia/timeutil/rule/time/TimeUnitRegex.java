/*
 * Holds one time-unit pattern from a 3-field array: a unit type name, a separator sign and a
 * regex.
 */
package ai.syrovia.timeutil.rule.time;

public class TimeUnitRegex {
	
	public static String TYPE_UNIT_HOUR = "UNIT_HOUR";
	public static String TYPE_DURATION_HOUR = "DURATION_HOUR";
	public static String TYPE_UNIT_MINUTE = "UNIT_MINUTE";

	public boolean unitHourOn = false;
	public boolean durationHourOn = false;
	public boolean unitMinuteOn = false;
	
	public String sepSign = "";
	public String regex = "";
	
	
	
	public TimeUnitRegex(String[] values) {
		
		// A wrong length only logs; the indexing below still runs, so fewer than three fields
		// throws.
		if(values.length != 3) {
			System.err.println("TimeUnitRegex format err!!!");
		}
		
		// Exact matches; an unknown type leaves all three flags false.
		if( values[0].equals(TYPE_UNIT_HOUR) ) unitHourOn = true;
		if( values[0].equals(TYPE_DURATION_HOUR) ) durationHourOn = true;
		if( values[0].equals(TYPE_UNIT_MINUTE) ) unitMinuteOn = true;
		
		sepSign = values[1];
		regex = values[2];
	}
}

/*
 * Parses one unit rule string into a single enabled flag and its amount, which is an int for every
 * type except WEEK, whose value stays text. The constructor tests the type prefixes in a fixed
 * order, takes the text between the character after the prefix and the final character, and parses
 * it as an int. Only the first matching branch runs, so each instance carries at most one active
 * setting, and the unused ones stay false and zero.
 */
package ai.syrovia.timeutil.rule.date;

public class DateUnitRule {
	/**
	 * Rule prefixes; a rule is written as the prefix, one opening character, the value, and one
	 * closing character, for example "DIFF(3)".
	 */
	public static String TYPE_DIFF = "DIFF";
	public static String TYPE_WIFF = "WIFF";
	public static String TYPE_MIFF = "MIFF";
	public static String TYPE_YIFF = "YIFF";
	public static String TYPE_WEEK = "WEEK";
	public static String TYPE_DURATION_DAY = "DURATION_DAY";
	public static String TYPE_UNIT_DAY = "UNIT_DAY";
	public static String TYPE_DURATION_WEEK = "DURATION_WEEK";
	public static String TYPE_DURATION_MONTH = "DURATION_MONTH";
	public static String TYPE_UNIT_YEAR = "UNIT_YEAR";
	public static String TYPE_DURATION_YEAR = "DURATION_YEAR";
	public static String TYPE_NTH_WEEK = "NTH_WEEK";
	public static String TYPE_AROUND_YEAR = "AROUND_YEAR";
	public static String TYPE_AROUND_MONTH = "AROUND_MONTH";
	public static String TYPE_AROUND_WEEK = "AROUND_WEEK";
	public static String TYPE_AROUND_DAY = "AROUND_DAY";
	
	
	/**
	 * Each On flag marks which single setting a parsed rule carries, and the paired field holds
	 * its amount, which is only meaningful when that flag is true.
	 */
	public boolean diffOn = false;
	public int diff = 0;
	
	public boolean wiffOn = false;
	public int wiff = 0;
	
	public boolean miffOn = false;
	public int miff = 0;
	
	public boolean yiffOn = false;
	public int yiff = 0;
	
	public boolean weekOn = false;
	public String week = "";
	public boolean durationDayOn = false;
	public int durationDay = 0;
	public boolean unitDayOn = false;
	public int unitDay = 0;
	public boolean durationWeekOn = false;
	public int durationWeek = 0;
	public boolean durationMonthOn = false;
	public int durationMonth = 0;
	public boolean unitYearOn = false;
	public int unitYear = 0;
	public boolean durationYearOn = false;
	public int durationYear = 0;
	public boolean nthWeekOn = false;
	public int nthWeek = 0;
	
	public boolean aroundYearOn = false;
	public int aroundYear = 0;
	public boolean aroundMonthOn = false;
	public int aroundMonth = 0;
	public boolean aroundWeekOn = false;
	public int aroundWeek = 0;
	public boolean aroundDayOn = false;
	public int aroundDay = 0;
	
	public DateUnitRule() {
		
	}
	
	/**
	 * An unmatched prefix leaves the instance as the no-argument constructor would. A non-numeric
	 * value makes Integer.parseInt throw NumberFormatException, which is not caught here.
	 */
	public DateUnitRule(String rule) {
		String tmpStr = null;
		// No prefix in this list is the start of another, so the order of the tests does not
		// change which branch runs.
		if(rule.startsWith(TYPE_DIFF)) {
			this.diffOn = true;
			
			// Offset 5 is the four-letter prefix plus its opening character; for "DIFF(-2)" the
			// substring runs from index 5 up to 7, giving "-2" and diff = -2.
			tmpStr = rule.substring(5,rule.length()-1);
			this.diff = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_WEEK)) {
			this.weekOn = true;
			// The week value is stored as text without parsing, so any content between the
			// delimiters is accepted.
			this.week = rule.substring(5, rule.length()-1);
		}
		else if(rule.startsWith(TYPE_WIFF)) {
			this.wiffOn = true;
			
			tmpStr = rule.substring(5,rule.length()-1);
			this.wiff = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_MIFF)) {
			this.miffOn = true;
			
			tmpStr = rule.substring(5,rule.length()-1);
			this.miff = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_YIFF)) {
			this.yiffOn = true;
			
			tmpStr = rule.substring(5,rule.length()-1);
			this.yiff = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_UNIT_DAY)) {
			this.unitDayOn = true;
			
			tmpStr = rule.substring(9,rule.length()-1);
			this.unitDay = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_DURATION_DAY)) {
			this.durationDayOn = true;
			
			// Every remaining offset follows the prefix-length-plus-one rule, for example 13 for
			// the twelve-letter "DURATION_DAY", so "DURATION_DAY(7)" gives 7.
			tmpStr = rule.substring(13,rule.length()-1);
			this.durationDay = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_DURATION_WEEK)) {
			this.durationWeekOn = true;
			
			tmpStr = rule.substring(14,rule.length()-1);
			this.durationWeek = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_DURATION_MONTH)) {
			this.durationMonthOn = true;
			
			tmpStr = rule.substring(15,rule.length()-1);
			this.durationMonth = Integer.parseInt(tmpStr);
		}	
		else if(rule.startsWith(TYPE_UNIT_YEAR)) {
			this.unitYearOn = true;
			
			tmpStr = rule.substring(10,rule.length()-1);
			this.unitYear = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_DURATION_YEAR)) {
			this.durationYearOn = true;
			
			tmpStr = rule.substring(14,rule.length()-1);
			this.durationYear = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_NTH_WEEK)) {
			this.nthWeekOn = true;
			
			tmpStr = rule.substring(9,rule.length()-1);
			this.nthWeek = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_AROUND_YEAR)) {
			this.aroundYearOn = true;
			
			tmpStr = rule.substring(12,rule.length()-1);
			this.aroundYear = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_AROUND_MONTH)) {
			this.aroundMonthOn = true;
			
			tmpStr = rule.substring(13,rule.length()-1);
			this.aroundMonth = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_AROUND_WEEK)) {
			this.aroundWeekOn = true;
			
			tmpStr = rule.substring(12,rule.length()-1);
			this.aroundWeek = Integer.parseInt(tmpStr);
		}
		else if(rule.startsWith(TYPE_AROUND_DAY)) {
			this.aroundDayOn = true;
			
			tmpStr = rule.substring(11,rule.length()-1);
			this.aroundDay = Integer.parseInt(tmpStr);
		}
		 
	}
}

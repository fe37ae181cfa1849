/*
 * Holds one date pattern rule given as three strings. The first is a format spec whose YYYY, MM
 * and DD tokens switch the year, month and day flags. The second is a separator that TimeEntity's
 * date constructor uses to split matched text, and the third is the pattern itself.
 */
package com.syrovia.timeutil2.recognize.structure;

public class DateRegex {
	public static final int PARAM_SIZE = 3;
	private static final String YYYY = "YYYY";
	private static final String MM = "MM";
	private static final String DD = "DD";
	
	private boolean year = false;
	private boolean month = false;
	private boolean day = false;
	private String sepSign = "";
	private String regex = "";
	
	public DateRegex(String[] parts)
	{
		// An array of any other length leaves every flag false and both strings empty, so
		// TimeEntity's date constructor sets no fields from it.
		if(parts.length != PARAM_SIZE){
			return;
		}
		
		// The checks use contains, so a spec holding "YYYY" and "MM" sets two flags, and the order
		// of the tokens in the spec is not checked.
		if(parts[0].contains(YYYY)){
			year = true;
		}
		if(parts[0].contains(MM)){
			month = true;
		}
		if(parts[0].contains(DD)){
			day = true;
		}
		sepSign = parts[1];
		regex = parts[2];
		
	}
	public boolean isYear() {
		return year;
	}
	public void setYear(boolean year) {
		this.year = year;
	}
	public boolean isMonth() {
		return month;
	}
	public void setMonth(boolean month) {
		this.month = month;
	}
	public boolean isDay() {
		return day;
	}
	public void setDay(boolean day) {
		this.day = day;
	}
	public String getSepSign() {
		return sepSign;
	}
	public void setSepSign(String sepSign) {
		this.sepSign = sepSign;
	}
	public String getRegex() {
		return regex;
	}
	public void setRegex(String regex) {
		this.regex = regex;
	}
	
}

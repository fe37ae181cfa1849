/*
 * Holds one time pattern rule given as three or four strings. The first is a format spec whose HH,
 * mm, ss, AM and PM tokens set flags. An optional sign to strip from matched text comes next, then
 * a separator and the pattern. TimeEntity's time constructor uses the flags to pick which fields
 * to parse, and the sign and separator to cut up the match.
 */
package com.syrovia.timeutil2.recognize.structure;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeRegex 
{
	private static final Logger LOGGER = LoggerFactory.getLogger(TimeRegex.class);
	
	
	public static final int MIN_PARAM = 3;
	public static final int MAX_PARAM = 4;
	
	private boolean hour = false;
	private boolean minute = false;
	private boolean second = false;
	private boolean am = false;
	private boolean pm = false;
	private String removeSign = "";
	private String sepSign = "";
	private String regex = "";
	
	public boolean isHour() {
		return hour;
	}
	public void setHour(boolean hour) {
		this.hour = hour;
	}
	public boolean isMinute() {
		return minute;
	}
	public void setMinute(boolean minute) {
		this.minute = minute;
	}
	public boolean isSecond() {
		return second;
	}
	public void setSecond(boolean second) {
		this.second = second;
	}
	public boolean isAm() {
		return am;
	}
	public void setAm(boolean am) {
		this.am = am;
	}
	public boolean isPm() {
		return pm;
	}
	public void setPm(boolean pm) {
		this.pm = pm;
	}
	public String getRemoveSign() {
		return removeSign;
	}
	public void setRemoveSign(String removeSign) {
		this.removeSign = removeSign;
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
	
	public TimeRegex(String[] parts)
	{
		// Three parts leave removeSign empty, which TimeEntity treats as nothing to strip; any
		// other count logs an error and leaves all flags false and all strings empty.
		if(parts.length == MIN_PARAM)
		{
			parseParam(parts[0]);
			sepSign = parts[1];
			regex = parts[2];
		}
		else if(parts.length == MAX_PARAM)
		{
			parseParam(parts[0]);
			removeSign = parts[1];
			sepSign = parts[2];
			regex = parts[3];
		}else
		{
			LOGGER.error("TimeRegex format err!!!");
		}
		
	}
	/**
	 * The checks are case-sensitive, so "mm" sets minute while "MM" sets nothing. A spec
	 * containing both AM and PM sets both flags, and TimeEntity then reports pm.
	 */
	private void parseParam(String param)
	{
		if(param.contains("HH")){
			hour = true;
		}
		
		if(param.contains("mm")){
			minute = true;
		}
		
		if(param.contains("ss")){
			second = true;
		}
		
		if(param.contains("AM")){
			am = true;
		}
		
		if(param.contains("PM")){
			pm = true;
		}
	}
}

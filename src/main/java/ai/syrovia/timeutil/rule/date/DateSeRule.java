/*
 * Parses one period rule string into a start and end pair, chosen by its type prefix. Each
 * constructor call recognises at most one prefix, switches on that type's flag and fills its pair,
 * while every other field keeps its default. Year and month rules store their bounds as DateEntity
 * values, but the three week rules keep the raw strings.
 */
package ai.syrovia.timeutil.rule.date;

import ai.syrovia.timeutil.DateEntity;

/**
 * 날짜 포인트/기간 관련 룰
 * 
 */
public class DateSeRule {
	/**
	 * Type prefixes matched against the start of a rule string; a rule is written as the prefix,
	 * one opening character, "start,end", and one closing character.
	 */
	public static String TYPE_YEAREND = "YEAREND";
	public static String TYPE_YEARBEGIN = "YEARBEGIN";
	public static String TYPE_MONTHEND = "MONTHEND";
	public static String TYPE_MONTHBEGIN = "MONTHBEGIN";
	public static String TYPE_WEEKBEGIN = "WEEKBEGIN";
	public static String TYPE_WEEKLY = "WEEKLY";
	public static String TYPE_WEEKEND = "WEEKEND";
	
	public boolean yearendOn = false;
	public DateEntity yearendStart = null;
	public DateEntity yearendEnd = null;

	public boolean yearbeginOn = false;
	public DateEntity yearbeginStart = null;
	public DateEntity yearbeginEnd = null;
	
	public boolean monthendOn = false;
	public DateEntity monthendStart = null;
	public DateEntity monthendEnd = null;
	
	public boolean monthbeginOn = false;
	public DateEntity monthbeginStart = null;
	public DateEntity monthbeginEnd = null;
	
	public boolean weekbeginOn = false;
	public String weekbeginstart = null;
	public String weekbeginEnd = null;
	
	public boolean weeklyOn = false;
	public String weeklystart = null;
	public String weeklyEnd = null;
	
	public boolean weekendOn = false;
	public String weekendstart = null;
	public String weekendEnd = null;
	
	public DateSeRule() {
		
	}
	
	/**
	 * A rule that matches no prefix leaves every flag false and every bound null, the same as the
	 * no-argument constructor.
	 */
	public DateSeRule(String rule) {
		String[] strArr = null;
		if(rule.startsWith(TYPE_YEAREND)) {
			this.yearendOn = true;
			// Offset 8 skips the seven-letter prefix plus its opening character, and length-1
			// drops the closing one, so "YEAREND(a,b)" yields "a,b", which is split at the comma
			// into start and end. Each later branch uses the same offset rule of prefix length
			// plus one.
			strArr = rule.substring(8,rule.length()-1).split(",");
			this.yearendStart = new DateEntity(strArr[0]);
			this.yearendEnd = new DateEntity(strArr[1]);
		}
		else if(rule.startsWith(TYPE_YEARBEGIN)) {
			this.yearbeginOn = true;			
			strArr = rule.substring(10,rule.length()-1).split(",");
			this.yearbeginStart = new DateEntity(strArr[0]);
			this.yearbeginEnd = new DateEntity(strArr[1]);
		}
		else if(rule.startsWith(TYPE_MONTHEND)) {
			this.monthendOn = true;			
			strArr = rule.substring(9,rule.length()-1).split(",");
			this.monthendStart = new DateEntity(strArr[0]);
			this.monthendEnd = new DateEntity(strArr[1]);
		}
		else if(rule.startsWith(TYPE_MONTHBEGIN)) {
			this.monthbeginOn = true;			
			strArr = rule.substring(11,rule.length()-1).split(",");
			this.monthbeginStart = new DateEntity(strArr[0]);
			this.monthbeginEnd = new DateEntity(strArr[1]);
		}
		else if(rule.startsWith(TYPE_WEEKBEGIN)) {
			this.weekbeginOn = true;			
			strArr = rule.substring(10,rule.length()-1).split(",");
			this.weekbeginstart = strArr[0];
			this.weekbeginEnd = strArr[1];
		}
		else if(rule.startsWith(TYPE_WEEKLY)) {
			this.weeklyOn = true;			
			strArr = rule.substring(7,rule.length()-1).split(",");
			this.weeklystart = strArr[0];
			this.weeklyEnd = strArr[1];
		}
		else if(rule.startsWith(TYPE_WEEKEND)) {
			this.weekendOn = true;			
			strArr = rule.substring(8,rule.length()-1).split(",");
			this.weekendstart = strArr[0];
			this.weekendEnd = strArr[1];
		}

	}
	
}

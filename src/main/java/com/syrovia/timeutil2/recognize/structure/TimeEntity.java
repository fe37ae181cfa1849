/*
 * Holds one date or time found in text: integer fields, the raw digit strings with a unit suffix
 * appended, and each part's start and end offsets in the source. One constructor splits a date
 * match by a DateRegex separator. The other splits a time match by a TimeRegex separator after
 * stripping its remove sign. Both pack the units the rule carries into a three-bit mask and run
 * the branch for that mask. Unset offsets stay -1 and unset numbers stay 0.
 */
package com.syrovia.timeutil2.recognize.structure;

public class TimeEntity 
{
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private int hour = 0;
	private int minute = 0;
	private int second = 0;
	
	public String yearText = null;
	public String monthText = null;
	public String dayText = null;
	
	/**
	 * Offsets are absolute: the start offset passed in plus a position inside the matched text.
	 * Each end equals the next part's start, so a part's span includes the separator that follows
	 * it.
	 */
	public int yearStartIndex = -1;
	public int yearEndIndex = -1;
	public int monthStartIndex = -1;
	public int monthEndIndex = -1;
	public int dayStartIndex = -1;
	public int dayEndIndex = -1;
	
	public String hourText = null;
	public String minuteText = null;
	public String secondText = null;
	/**
	 * Set to "pm" or "am" from the TimeRegex flags, with pm checked first; it stays null when
	 * neither flag is set.
	 */
	public String amPmOpt = null;
	
	
	public int hourStartIndex = -1;
	public int hourEndIndex = -1;
	public int minuteStartIndex = -1;
	public int minuteEndIndex = -1;
	public int secondStartIndex = -1;
	public int secondEndIndex = -1;
	
	
	public TimeEntity()
	{
		
	}
	
	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}


	public TimeEntity(String text, DateRegex dateRegex, int startIndex, int endIndex)
	{
		// The separator goes to String.split, so it is read as a regular expression rather than a
		// literal string.
		String[] parts = text.split(dateRegex.getSepSign());
		// Year is bit 0x4, month 0x2 and day 0x1, so a YYYY-MM-DD spec gives 0x7 and an MM-DD spec
		// gives 0x3.
		int timeBit = 0;
		if(dateRegex.isYear()){
			timeBit = timeBit | 0x4;
		}
		if(dateRegex.isMonth()){
			timeBit = timeBit | 0x2;
		}
		if(dateRegex.isDay()){
			timeBit = timeBit | 0x1;
		}
		
		// Branches exist only for masks 0x7, 0x3, 0x6, 0x4, 0x2 and 0x1; year plus day (0x5) or no
		// flag sets nothing.
		if (timeBit == 0x7) 
		{
			this.year = Integer.parseInt(parts[0]);
			this.month = Integer.parseInt(parts[1]);
			this.day = Integer.parseInt(parts[2]);
			

			// Text fields keep the split strings as they are, so leading zeros survive, e.g. "05"
			// plus the month suffix.
			this.yearText = parts[0]+"년";
			this.monthText = parts[1]+"월";
			this.dayText = parts[2]+"일";
			
			this.yearStartIndex = startIndex;
			// Example: text "12-5-6" at startIndex 100 gives parts ["12","5","6"]; indexOf("5", 2)
			// is 3, so the year ends and the month starts at 103.
			this.yearEndIndex = startIndex+text.indexOf(parts[1], parts[0].length());
			this.monthStartIndex = yearEndIndex;
			// The search starts at the month's local start plus its length, so a repeated value in
			// "12-5-5" finds the day at local 5, not the month's 3; in the "12-5-6" case the month
			// ends at 105.
			this.monthEndIndex = startIndex + text.indexOf(parts[2], (this.monthStartIndex-startIndex)+parts[1].length());
			this.dayStartIndex = this.monthEndIndex;
			this.dayEndIndex = endIndex;
		} 
		else if (timeBit == 0x3) 
		{
				this.month = Integer.parseInt(parts[0]);
				this.day = Integer.parseInt(parts[1]);
				
	
				this.monthText = parts[0]+"월";
				this.dayText = parts[1]+"일";
				
				this.monthStartIndex = startIndex;
				this.monthEndIndex = startIndex + text.indexOf(parts[1], parts[0].length());
				this.dayStartIndex = this.monthEndIndex;
				this.dayEndIndex = endIndex;
		} 
		else if (timeBit == 0x6) 
		{
			this.year = Integer.parseInt(parts[0]);
			this.month = Integer.parseInt(parts[1]);
			

			this.yearText = parts[0]+"년";
			this.monthText = parts[1]+"월";
			
			this.yearStartIndex = startIndex;
			this.yearEndIndex = startIndex+text.indexOf(parts[1], parts[0].length());
			this.monthStartIndex = yearEndIndex;
			this.monthEndIndex = endIndex;
		} 
		else if (timeBit == 0x4) 
		{
				this.year = Integer.parseInt(parts[0]);
				
	
				this.yearText = parts[0]+"년";
				
				this.yearStartIndex = startIndex;
				this.yearEndIndex = endIndex;
		} 
		else if (timeBit == 0x2) 
		{
				this.month = Integer.parseInt(parts[0]);
				
	
				this.monthText = parts[0]+"월";
				
				this.monthStartIndex = startIndex;
				this.monthEndIndex = endIndex;
		}
		else if (timeBit == 0x1) 
		{
			this.day = Integer.parseInt(parts[0]);
			

			this.dayText = parts[0]+"일";
			
			this.dayStartIndex = startIndex;
			this.dayEndIndex = endIndex;
		}
		

	}
	
	public TimeEntity(String textDate, TimeRegex timeRegex, int startoffset, int endoffset) 
	{
		int startIndex = startoffset;
		int endIndex = endoffset;
		String text = textDate;
		boolean startWithRemoveSign = false;
		int removeSignLen = timeRegex.getRemoveSign().length();
		
		if(removeSignLen != 0)
		{
			startWithRemoveSign = text.startsWith(timeRegex.getRemoveSign());
			
			// replace removes every occurrence of the sign; the startsWith flag taken first is
			// what the offset setters use to shift by the sign's length.
			text = text.replace(timeRegex.getRemoveSign(), "");
		}
		
		// The split result is computed before the mask is known, so every branch reads from the
		// same parts array.
		String[] parts = text.split(timeRegex.getSepSign());
		
		// An empty separator makes split return single characters, e.g. "12" gives ["1","2"];
		// putting the whole text in parts[0] lets the hour-only path parse 12.
		if(timeRegex.getSepSign().length() == 0)
		{
			parts[0] = text;
		}
		
		// Hour is 0x4, minute 0x2 and second 0x1; only masks 0x7, 0x6, 0x3 and 0x4 have a branch,
		// so minute only, second only, or hour plus second set no fields.
		int timeBit = 0;
		if(timeRegex.isHour()){
			timeBit = timeBit | 0x4;
		}
		if(timeRegex.isMinute()){
			timeBit = timeBit | 0x2;
		}
		if(timeRegex.isSecond()){
			timeBit = timeBit | 0x1;
		}
		
		if (timeBit == 0x7) 
		{
			startIndex = setHourMinuteSecond(text, parts, startoffset, endoffset, startWithRemoveSign, removeSignLen);
		} 
		else if (timeBit == 0x6) 
		{
			startIndex = setHourMinute(text, parts, startoffset, endoffset, startWithRemoveSign, removeSignLen);
		} 
		else if (timeBit == 0x3) 
		{
			setMinuteSecond(text, parts, startoffset, endoffset);
		} 
		else if (timeBit == 0x4) 
		{
			setHourOnly(parts, startoffset, endoffset);
		}
		
		// The am/pm option is set even when no branch above ran.
		if(timeRegex.isPm())
		{
			this.amPmOpt = "pm";
		}else if(timeRegex.isAm())
		{
			this.amPmOpt = "am";
		}
		
	}




	/**
	 * hourStartIndex keeps the original start, covering the removed sign, while later offsets add
	 * its length because text no longer contains it. Example: a one-character sign led the match
	 * at 50 and text is "9:30:15"; startIndex becomes 51, hour ends at 51+2=53, and the minute
	 * ends at 51+indexOf("15",4)=56.
	 */
	private int setHourMinuteSecond(String text, String[] parts, int startoffset, int endoffset,
			boolean startWithRemoveSign, int removeSignLen) {
		int startIndex = startoffset;
		int endIndex = endoffset;
		this.hour = Integer.parseInt(parts[0]);
		this.minute = Integer.parseInt(parts[1]);
		this.second = Integer.parseInt(parts[2]);
		
		this.hourText = parts[0]+"시";
		this.minuteText = parts[1]+"분";
		this.secondText = parts[2]+"초";

		this.hourStartIndex = startIndex;
		if(startWithRemoveSign) {
			startIndex += removeSignLen;
		}
		this.hourEndIndex = startIndex + text.indexOf(parts[1], parts[0].length());
		this.minuteStartIndex = this.hourEndIndex;
		this.minuteEndIndex = startIndex + text.indexOf(parts[2], (this.minuteStartIndex-startIndex)+parts[1].length());
		this.secondStartIndex = this.minuteEndIndex;
		this.secondEndIndex = endIndex;
		return startIndex;
	}

	/**
	 * Same offset rule as the three-part case, but the minute runs to the end of the match.
	 */
	private int setHourMinute(String text, String[] parts, int startoffset, int endoffset, boolean startWithRemoveSign,
			int removeSignLen) {
		int startIndex = startoffset;
		int endIndex = endoffset;
		this.hour = Integer.parseInt(parts[0]);
		this.minute = Integer.parseInt(parts[1]);
		

		this.hourText = parts[0]+"시";
		this.minuteText = parts[1]+"분";

		this.hourStartIndex = startIndex;
		if(startWithRemoveSign) {
			startIndex += removeSignLen;
		}
		this.hourEndIndex = startIndex + text.indexOf(parts[1], parts[0].length());
		this.minuteStartIndex = this.hourEndIndex;
		this.minuteEndIndex = endIndex;
		return startIndex;
	}

	/**
	 * Offsets are taken from startoffset directly, with no shift for a removed sign.
	 */
	private void setMinuteSecond(String text, String[] parts, int startoffset, int endoffset) {
		int startIndex = startoffset;
		int endIndex = endoffset;
		this.minute = Integer.parseInt(parts[0]);
		this.second = Integer.parseInt(parts[1]);
		


		this.minuteText = parts[0]+"분";
		this.secondText = parts[1]+"초";

		this.minuteStartIndex = startIndex;
		this.minuteEndIndex = startIndex + text.indexOf(parts[1], parts[0].length());
		this.secondStartIndex = this.minuteEndIndex;
		this.secondEndIndex = endIndex;
	}

	/**
	 * The hour span is the whole match.
	 */
	private void setHourOnly(String[] parts, int startoffset, int endoffset) {
		int startIndex = startoffset;
		int endIndex = endoffset;
		this.hour = Integer.parseInt(parts[0]);

		this.hourText = parts[0]+"시";

		this.hourStartIndex = startIndex;
		this.hourEndIndex = endIndex;
	}
}

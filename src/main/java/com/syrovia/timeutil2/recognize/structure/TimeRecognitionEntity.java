/*
 * Represents one recognized time expression: its span in the text, its tag, arguments and
 * modifiers, and whichever source produced it (a date match, a time match, a unit match or a rule
 * item). Tag, arguments, ordered type and link lists are resolved on each call. A value set
 * directly wins; otherwise it is derived from the first non-null source in a fixed order. The
 * nested comparator orders entities by position for scanning in either direction.
 */
package com.syrovia.timeutil2.recognize.structure;

import com.syrovia.timeutil2.recognize.TimeUnitRegex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TimeRecognitionEntity {
	public String text;
	public String originalText;
	public int startIndex;
	public int endIndex;
	public TimeItem timeItem = null;
	public TimeEntity extractedDateRegex = null;
	public TimeUnitRegex timeUnitRegex = null;
	public TimeEntity extractedTimeRegex = null;
	public String tag = null;
	public List<String> arg = null;
	public String recurrenceType = null;
	public String nextValue = null;
	public String specialOpprator = null;
	public String orderedType = null;
	public String nthValue = null;
	public String conjType = null;
	public int timeLevel = -1;
	boolean justOccasion = false;
	

	/**
	 * With no item, this returns a new empty mutable list; otherwise it returns the item's
	 * unmodifiable view.
	 */
	public List<String> getCanLinkedTagList() {
		if(timeItem != null)
		{
			return timeItem.getCanLinkedTagList();
		}
		
		return new ArrayList<String>();
	}

	public List<String> getCanNotLinkedTagList() {
		if(timeItem != null)
		{
			return timeItem.getCanNotLinkedTagList();
		}
		
		return new ArrayList<String>();
	}
	public String getConjType() {
		return conjType;
	}
	
	public void setConjType(String conjType) {
		this.conjType = conjType;
	}
	public String getNthValue() {
		return nthValue;
	}
	public void setNthValue(String nthValue) {
		this.nthValue = nthValue;
	}
	
	public String getOriginalText() {
		return originalText;
	}
	
	public boolean isJustOccasion() {
		return justOccasion;
	}
	public void setJustOccasion(boolean justOccasion) {
		this.justOccasion = justOccasion;
	}
	/**
	 * An explicit ordered type wins, then the item's base type, then the empty string.
	 */
	public String getOrderedType() {
		if(orderedType != null)
		{
			return orderedType;
		}
		if(timeItem != null)
		{
			return timeItem.getOrderedType();
		}
		return "";
	}

	public void setOrderedType(String orderedType) {
		this.orderedType = orderedType;
	}
	public int getTimeLevel() {
		return timeLevel;
	}
	public void setTimeLevel(int timeLevel) {
		this.timeLevel = timeLevel;
	}
	public String getNextValue() {
		return nextValue;
	}

	public void setNextValue(String nextValue) {
		this.nextValue = nextValue;
	}


	public String getSpecialOpprator() {
		return specialOpprator;
	}

	public void setSpecialOpprator(String specialOpprator) {
		this.specialOpprator = specialOpprator;
	}

	public String getRecurrenceType() {
		return recurrenceType;
	}

	public void setRecurrenceType(String recurrenceType) {
		this.recurrenceType = recurrenceType;
	}

	public boolean isAround() {
		return around;
	}

	public void setAround(boolean around) {
		this.around = around;
	}

	boolean around = false;
	
	/**
	 * With directionOpt true, it sorts by ascending start, breaking ties by the larger end first.
	 * With false, it sorts by descending end, breaking ties by the smaller start first. So spans
	 * [0,5],[0,3],[2,5] order as [0,5],[0,3],[2,5] with true and [0,5],[2,5],[0,3] with false.
	 */
	public static class TemporalEntityComparator implements Comparator<TimeRecognitionEntity>, Serializable{
		
		private static final long serialVersionUID = 1L;
		private final boolean directionOpt;
		public TemporalEntityComparator(boolean directionOpt)
		{
			this.directionOpt = directionOpt;
		}
		
		@Override
		public int compare(TimeRecognitionEntity o1, TimeRecognitionEntity o2) {
			int compNum = 0;
			
			if(directionOpt)
			{
				compNum = o1.startIndex - o2.startIndex;
				if(compNum == 0)
				{
					compNum = o2.endIndex - o1.endIndex;
				}
			}else
			{
				compNum = o2.endIndex - o1.endIndex;
				if(compNum == 0)
				{
					compNum = o1.startIndex - o2.startIndex;
				}
			}
			return compNum;
		}
		
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	
	public int getStartIndex() {
		return this.startIndex;
	}
	
	public int getEndIndex() {
		return this.endIndex;
	}
	
	/**
	 * If no tag was set, the first non-null source in this order decides it; with none, the result
	 * is the empty string.
	 */
	public String getTag() {
		String newtag = "";
		if(tag != null) {
			return tag;
		} else {
			if (extractedDateRegex != null) {
				newtag = "DATEREGEX";
			} else if (extractedTimeRegex != null) {
				newtag = "TIMEREGEX";
			} else if (timeUnitRegex != null) {
				newtag = timeUnitRegex.getTag();
			} else if (timeItem != null) {
				newtag = timeItem.getTag();
			}
		}
		return newtag;
	}
	
	/**
	 * A set arg list is returned as is. Otherwise a new list is built: a date source gives year,
	 * month and day, with 0 for absent units, so a month-day match gives ["0","5","6"]. A time
	 * source gives hour, minute and second the same way. A unit source gives its single arg, and
	 * an item gives a copy of its parameters.
	 */
	public List<String> getArg() {
		if(arg != null) {
			return arg;
		} else { 
			List<String> timeArg = new ArrayList<String>();
			if (extractedDateRegex != null) {
				timeArg.add(Integer.toString(extractedDateRegex.getYear()));
				timeArg.add(Integer.toString(extractedDateRegex.getMonth()));
				timeArg.add(Integer.toString(extractedDateRegex.getDay()));
			} else if (extractedTimeRegex != null) {
				timeArg.add(Integer.toString(extractedTimeRegex.getHour()));
				timeArg.add(Integer.toString(extractedTimeRegex.getMinute()));
				timeArg.add(Integer.toString(extractedTimeRegex.getSecond()));
			} else if (timeUnitRegex != null) {
				timeArg.add(timeUnitRegex.getArg());
			} else if (timeItem != null) {
				timeArg.addAll(timeItem.getParameters());
			}
			return timeArg;
		}
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setArg(List<String> arg) {
		this.arg = arg;
	}
	
	@Override
	public String toString() {
		// Optional fields appear only when non-null; timeLevel is always printed, and -1 means it
		// was never set.
		return  this.text+"/"+getTag()+this.getArg().toString()+
				(getRecurrenceType() == null ? "" : " | recurrence : "+ getRecurrenceType())+
				(getNextValue() == null ? "" : " | Next : "+ getNextValue())+
				(getSpecialOpprator() == null ? "" : " | Special : "+ getSpecialOpprator())+
				(getNthValue() == null ? "" : " | nth : "+ getNthValue())+
				" | timeLevel: "+getTimeLevel()+
				(justOccasion ? " | justOccasion" : "");
	}
}

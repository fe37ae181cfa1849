/*
 * Represents a recognized temporal expression as a duration, a single point or a list of nested
 * temporal objects, chosen by the type string. All three date holders are created up front, so
 * toString reads whichever one the type selects.
 */
package com.syrovia.timeutil2.calculate.structure;

import com.syrovia.timeutil2.recognize.structure.TimeRecognitionEntity;

import java.util.List;

public class TemporalObject {
	
	public static final String DURATION = "DURATION";
	public static final String POINT = "POINT";
	public static final String LIST = "LIST";

	public DateTimeEntity startDate = new DateTimeEntity();
	public DateTimeEntity endDate = new DateTimeEntity();
	public DateTimeEntity pointDate = new DateTimeEntity();
	public List<TemporalObject> dateList;
	public List<TimeRecognitionEntity> timeTokenList;

	public String text;
	public int startIndex;
	public int endIndex;
	public String type;
	public boolean aroundOn = false;

	public String toString() {

		StringBuffer result= new StringBuffer();
		result.append(this.type);
		result.append(" : ");
		if(TemporalObject.DURATION.equals(this.type)) {
			result.append(this.startDate.printyyyymmdd());
			result.append(" ");
			// When timeOn is false the time prints as empty, leaving the date followed by a bare
			// space.
			result.append(this.startDate.printhhddss());
			result.append(" ~ ");
			result.append(this.endDate.printyyyymmdd());
			result.append(" ");
			result.append(this.endDate.printhhddss());
		}
		else if(TemporalObject.POINT.equals(this.type)) {
			result.append(this.pointDate.printyyyymmdd());
			result.append(" ");
			result.append(this.pointDate.printhhddss());
		}
		else if(TemporalObject.LIST.equals(this.type)) {
			result.append(this.dateList.toString());
		}
		else {
			// Any other type, null included, prints the literal "null" instead of the type prefix.
			return "null";
		}
		
		return result.toString();
		
	}
}

/*
 * Mutable date with an optional time of day, printed zero-padded.
 */
package com.syrovia.timeutil2.calculate.structure;

public class DateTimeEntity {
	public int year= 0;
	public int month= 0;
	public int day= 0;
	public boolean timeOn= false;
	public int hour= 0;
	public int minute= 0;
	public int second= 0;

	public String printyyyymmdd() {
		// For year 987, month 3, day 9 this gives 09870309.
		return String.format("%04d%02d%02d", year, month, day);
	}

	public String printhhddss() {
		if (timeOn)
			return String.format("%02d:%02d:%02d", hour, minute, second);
		else
			return "";
	}
}

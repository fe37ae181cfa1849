/*
 * Holds the time objects computed for one text span; toString prints the text, a newline, then the
 * list.
 */
package com.syrovia.timeutil2.calculate.structure;

import java.util.List;

public class TimeCalculatedObject {

	public List<TimeObject> timeObjList;

	public String text;
	public int startIndex;
	public int endIndex;

	public String toString() {

		return new StringBuilder(String.valueOf(this.text)).append("\n").append(this.timeObjList.toString()).toString();

	}
}

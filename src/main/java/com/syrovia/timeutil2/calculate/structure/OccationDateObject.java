/*
 * Pairs a text with integer-keyed date-time entities; the TreeMap iterates them in ascending key
 * order.
 */
package com.syrovia.timeutil2.calculate.structure;

import java.util.Map;
import java.util.TreeMap;

public class OccationDateObject {
	public String text;
	public Map<Integer, DateTimeEntity> dateMap;
	
	public OccationDateObject(String text) {
		this.text= text;
		this.dateMap= new TreeMap<Integer, DateTimeEntity>();
	}
}

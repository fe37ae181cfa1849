/*
 * Parses a rule string such as "TAG(a,b)" into a tag and a parameter list. It also parses an
 * ordered-type string such as "POST(A,!B)" into a base type plus lists of tags that may and may
 * not be linked. TimeRecognitionEntity reads these when its own values are unset. The list getters
 * return unmodifiable views.
 */
package com.syrovia.timeutil2.recognize.structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeItem
{
	private String tag;
	private final List<String> parameters = new ArrayList<String>();
	private String orderedType = "";
	
	private List<String> canLinkedTagList = new ArrayList<String>();
	private List<String> canNotLinkedTagList = new ArrayList<String>();
	
	
	
	
	public List<String> getCanLinkedTagList() {
		return Collections.unmodifiableList(canLinkedTagList);
	}
	public List<String> getCanNotLinkedTagList() {
		return Collections.unmodifiableList(canNotLinkedTagList);
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public List<String> getParameters() {
		return Collections.unmodifiableList(parameters);
	}
	public String getOrderedType() {
		return orderedType;
	}
	public void setOrderedType(String orderedType) {
		this.orderedType = orderedType;
	}
	

	

	public static final String ORDERED_TYPE_FRONT = "FRONT";
	public static final String ORDERED_TYPE_POST = "POST";
	public static final String ORDERED_TYPE_BETWEEN = "BETWEEN";
	public static final String ORDERED_TYPE_POST_OVERWRITE = "POST_OVERWRITE";
	private static final Logger LOGGER = LoggerFactory.getLogger(TimeItem.class);
	

	public TimeItem(String rule, String orderedType)
	{
		// One piece means no parameters. With two pieces, the last character is dropped and the
		// rest is split on commas, so "X(1,2)" gives tag "X" and parameters ["1","2"]. More than
		// two pieces logs an error.
		String[] parts = rule.split("\\(");
		if(parts.length == 2)
		{
			parts[1] = parts[1].substring(0, parts[1].length()-1);
			
			String[] paramArr =  parts[1].split(",");
			
			for(String param : paramArr)
			{
				parameters.add(param);
			}
		}
		else if(parts.length > 2)
		{
			LOGGER.error("[ERROR]Time rule format err! rule : {}",rule);
			// Returning here leaves tag null and orderedType empty.
			return;
		}


		this.tag = parts[0];
		
		// An ordered type with no "(" is stored whole; "POST(A,!B)" stores "POST", with A as
		// linkable and B as not linkable.
		parts = orderedType.split("\\(");
		if(parts.length == 2)
		{
			parts[1] = parts[1].substring(0, parts[1].length()-1);
			
			String[] paramArr =  parts[1].split(",");
			
			// a leading "!" marks a tag that must not be linked
			for(String param : paramArr)
			{
				if(param.startsWith("!"))
				{
					canNotLinkedTagList.add(param.substring(1));
				}else
				{
					canLinkedTagList.add(param);
				}
			}
			
			this.orderedType = parts[0];
		}
		else if(parts.length > 2)
		{
			LOGGER.error("[ERROR]Time rule format err! rule : {}",rule);
			// On this path the tag is already set but orderedType stays empty.
			return;
		}
		else
		{
			this.orderedType = orderedType;
		}

	}

}

/*
 * Holds one time-pattern definition built from a 3- or 4-field array: a format descriptor, an
 * optional removal sign, a separator sign and a regex.
 */
package ai.syrovia.timeutil.rule.time;

public class TimeRegex {
	public boolean hour = false;
	public boolean minute = false;
	public boolean second = false;
	public boolean am = false;
	public boolean pm = false;
	
	
	public String removeSign = "";
	public String sepSign = "";
	public String regex = "";
	
	
	public TimeRegex(String[] values) {
		
		// The flag checks on values[0] are case-sensitive substring tests, so HH:mm sets hour and
		// minute only.
		if(values.length == 3) {
			if(values[0].contains("HH"))
				hour = true;
			if(values[0].contains("mm"))
				minute = true;
			if(values[0].contains("ss"))
				second = true;
			if(values[0].contains("AM"))
				am = true;
			if(values[0].contains("PM"))
				pm = true;
			
			sepSign = values[1];
			regex = values[2];
		} else if(values.length == 4) {
			if(values[0].contains("HH"))
				hour = true;
			if(values[0].contains("mm"))
				minute = true;
			if(values[0].contains("ss"))
				second = true;

			if(values[0].contains("AM"))
				am = true;
			if(values[0].contains("PM"))
				pm = true;

			removeSign = values[1];
			sepSign = values[2];
			regex = values[3];
		}
		else {
			System.err.println("TimeRegex format err!!!");
		}
	}
}

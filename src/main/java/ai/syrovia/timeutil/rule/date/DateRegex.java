/*
 * Parses a three-part date pattern entry: a format spec whose YYYY, MM and DD markers set the
 * year, month and day flags, a separator, and a regex.
 */
package ai.syrovia.timeutil.rule.date;

public class DateRegex {
	public boolean year = false;
	public boolean month = false;
	public boolean day = false;
	public String sepSign = "";
	public String regex = "";
	public DateRegex(String[] strArr) {
		if(strArr.length != 3)
			System.err.println("DateRegex format err!!!");
		if(strArr[0].contains("YYYY"))
			this.year = true;
		if(strArr[0].contains("MM"))
			this.month = true;
		if(strArr[0].contains("DD"))
			this.day = true;
		this.sepSign = strArr[1];
		this.regex  = strArr[2];
	}

}

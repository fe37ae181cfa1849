/*
 * Holds one date with an optional time of day, and can be built from a dash-separated rule of four
 * parts (calendar, year, month, day) or five (calendar, year, month, week ordinal, day of week).
 */
package ai.syrovia.timeutil;

public class DateEntity {
	/**
	 * Solar calendar yn
	 */
	public boolean solarOpt = true;	
	public boolean twoYears = false;
	public int year = 0;
	public int month = 0;
	public int day = 0;
	public boolean timeOn = false;
	public int hour = 0;
	public int minute = 0;
	public int second = 0;
	boolean weekOpt = false;
	/**
	 * nthweek 기준
	 */	
	int th = 0;
	/**
	 * nthweek 기준
	 */	
	String dayOfWeek = "";

	public DateEntity() {		
	}
	
	/**
	 * Zero-padded to eight digits: year 2017, month 3, day 1 gives 20170301, and an unset date
	 * gives 00000000.
	 */
	public String printyyyymmdd() {
		return String.format("%04d%02d%02d", year, month, day);
	}
	public String printhhddss() {
		if (timeOn) {
			return String.format("%02d:%02d:%02d", hour, minute, second);
		} else {
			return "";
		}
	}
	
	/**
	 * For S-Y2017-03-01 this sets solarOpt true, year 2017 once the Y is stripped, month 3 and day
	 * 1. Placeholder parts leave 0, any first part other than S means lunar, and a non-numeric
	 * part throws NumberFormatException.
	 */
	public DateEntity(String rule) {
		String[] strArr = rule.split("-");
		if (strArr.length == 4) {
			if (strArr[0].equals("S")) {
				solarOpt = true;
			} else {
				solarOpt = false;
			}
			if (strArr[1].equals("yyyy")) {
				twoYears = true;
			} else if (strArr[1].equals("YYYY")) {
				
			} else {
				strArr[1] = strArr[1].replace("Y", "");
				year = Integer.parseInt(strArr[1]);
			}
			if (strArr[2].equals("MM")) {
				
			} else {
				month = Integer.parseInt(strArr[2]);
			}
			if (strArr[3].equals("DD")) {
				
			} else {
				day = Integer.parseInt(strArr[3]);
			}			
		} else if (strArr.length == 5) {
			// nthWeek 
			weekOpt = true;
			if (strArr[0].equals("S")) {
				solarOpt = true;
			} else {
				solarOpt = false;
			}			
			if (strArr[1].equals("YYYY")) {
				
			} else {
				strArr[1] = strArr[1].replace("Y", "");
				year = Integer.parseInt(strArr[1]);
			}
			if (strArr[2].equals("MM")) {
				
			} else {
				month = Integer.parseInt(strArr[2]);
			}
			// END stores -1 and NTH leaves th at 0; any other part only prints an error, and
			// dayOfWeek is still stored.
			if (strArr[3].equals("END")) {
				th = (-1);
			} else if (strArr[3].contains("TH") && !strArr[3].contains("NTH")) {
				// 0/1/2/3/4/5th
				String tmpStr = strArr[3].substring(0, 1);
				// Only the first character is used, so "2TH" gives 2; an "NTH" part is left to
				// the branch below.
				th = Integer.parseInt(tmpStr);
			} else if (strArr[3].contains("NTH")) {
				
			} else {
				System.err.println("Date rule err!!!");
			}
			dayOfWeek = strArr[4];
		} else {
			System.err.println("Date rule err!!!");			
		}		
	}

}

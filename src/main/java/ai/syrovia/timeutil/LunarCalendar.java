/*
 * Converts between solar and lunar dates held as yyyymmdd strings, using ICU's Chinese calendar.
 * Both conversions write into the same two calendar fields, so each method is synchronized on the
 * instance. Both pad short input the same way before parsing. The year offset subtracted in
 * toLunar is added back in fromLunar, so the two use the same lunar year numbering.
 */
package ai.syrovia.timeutil;

import com.ibm.icu.util.ChineseCalendar;

import java.util.Calendar;

public class LunarCalendar {
	/**
	 * Only date fields are ever set on this calendar, so any time of day it holds from earlier use
	 * carries into each conversion.
	 */
	private Calendar cal = Calendar.getInstance();
	private ChineseCalendar cc = new ChineseCalendar();
    
    public LunarCalendar() {    	
	}

    public synchronized String toLunar(String yyyymmdd) {
		if (yyyymmdd == null) return "";
		String date = yyyymmdd.trim();
		// Input is normalized by length: 2016 becomes 20160101, 201611 becomes 20161101, and
		// longer input is cut to eight characters. Lengths 5, 7 or under 4 return an empty string,
		// and non-digit characters make parseInt throw.
		if (date.length() != 8) {
			if (date.length() == 4) {
				date += "0101";
			} else if (date.length() == 6) {
				date += "01";
			} else if (date.length() > 8) {
				date = date.substring(0, 8);
			} else {
				return "";
			}
		}

		cal.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
		cal.set(Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(6)));
		cc.setTimeInMillis(cal.getTimeInMillis());

		int yyyy = cc.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
		// Only the month number is read, not the leap-month flag, so a leap month prints with the
		// same number as its regular month.
		int mm = cc.get(ChineseCalendar.MONTH) + 1;
		int dd = cc.get(ChineseCalendar.DATE);

		StringBuffer ret = new StringBuffer();
		if (yyyy < 1000) ret.append("0");
		else if (yyyy < 100) ret.append("00");
		else if (yyyy < 10) ret.append("000");
		ret.append(yyyy);
		if (mm < 10) ret.append("0");
		ret.append(mm);
		if (dd < 10) ret.append("0");
		ret.append(dd);

		return ret.toString();
	}

    public synchronized String fromLunar(String yyyymmdd) {
		if (yyyymmdd == null) return "";
		String date = yyyymmdd.trim();
		if (date.length() != 8) {
			if (date.length() == 4) {
				date += "0101";
			} else if (date.length() == 6) {
				date += "01";
			} else if (date.length() > 8) {
				date = date.substring(0, 8);
			} else {
				return "";
			}
		}

		// The leap-month flag is cleared, as a toLunar call may have left it set, so the value is
		// read as the regular month of that number.
		cc.set(ChineseCalendar.EXTENDED_YEAR, Integer.parseInt(date.substring(0, 4)) + 2637);
		cc.set(ChineseCalendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
		cc.set(ChineseCalendar.IS_LEAP_MONTH, 0);
		cc.set(ChineseCalendar.DATE, Integer.parseInt(date.substring(6)));
		cal.setTimeInMillis(cc.getTimeInMillis());

		int yyyy = cal.get(Calendar.YEAR);
		int mm = cal.get(Calendar.MONTH) + 1;
		int dd = cal.get(Calendar.DATE);

		StringBuffer ret = new StringBuffer();
		if (yyyy < 1000) ret.append("0");
		else if (yyyy < 100) ret.append("00");
		else if (yyyy < 10) ret.append("000");
		ret.append(yyyy);
		if (mm < 10) ret.append("0");
		ret.append(mm);
		if (dd < 10) ret.append("0");
		ret.append(dd);

		return ret.toString();
	}
    

	public static void main(String[] args) {
    	LunarCalendar lc = new LunarCalendar();
    	System.out.println("2016년 11월 12일에 대한 음력날짜는 아래와 같습니다.");
    	System.out.println(lc.toLunar("20161112"));
    	System.out.println("2016년 10월 13일에 대한 양력날짜는 아래와 같습니다.");
    	System.out.println(lc.fromLunar("20161013"));    	
	}

}

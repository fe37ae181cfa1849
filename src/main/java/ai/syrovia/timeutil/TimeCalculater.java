package ai.syrovia.timeutil;

import ai.syrovia.timeutil.rule.time.TimeEventRule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 날짜, 시간을 계산하는 함수들을 함께 모아서 관리한다.<p>
 * 모든 계산에 사용되는 입력 날짜와 시간은 {@link DateEntity}라 불리는 형식을 사용하지만,
 * 모든 계산의 결과는 {@link TemporalObject}로 주어진다.<p>
 * 본 클래스에서는 아래와 같은 종류의 유틸리티 함수를 제공한다.<p>
 * 1) 현재 시각 관련 함수<p>
 * 2) 기준시로 부터 절대적 순서로 특정 시점 구하기 함수<p>
 * 3) 기준시로 부터 특정 시점까지 소요되는 시간을 고려한 시점 구하기<p>
 * 4) 기준시로 부터 특정 시점 과거 구하기<p>
 * 5) 기준시로 부터 특정 기간 구하기<p>
 * 6) 형식으로 주어진 패턴으로부터 시점 구하기<p>
 *
 */
public class TimeCalculater {

	

	/**
	 * 현재 시스템 시각을 {@link DateEntity} 형식의 객체로 돌려준다.<p>
	 * 
	 * @return
	 */
	public static DateEntity getCurrentTimeObject() {
		// Builds a point from the system clock in the JVM default time zone. Month is 1-based
		// here, unlike Calendar, so callers must not subtract 1 again.
		DateEntity dateEntity = new DateEntity();
		// Month and day are unpadded, but splitting on "-" still yields exactly six numeric
		// fields. For example, "2015-1-5-17-20-10" gives year 2015, month 1, day 5.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d-HH-mm-ss");
		Date date = new Date();
		String time = sdf.format(date);
		String[] strArr = time.split("-");
		dateEntity.timeOn = true;
		dateEntity.year = Integer.parseInt(strArr[0]);
		dateEntity.month = Integer.parseInt(strArr[1]);
		dateEntity.day = Integer.parseInt(strArr[2]);
		dateEntity.hour = Integer.parseInt(strArr[3]);
		dateEntity.minute = Integer.parseInt(strArr[4]);
		dateEntity.second = Integer.parseInt(strArr[5]);
		return dateEntity;
	}
	
	/**
	 * 현재 시스템 시각을 {@link TemporalObject} 형식의 객체로 돌려준다.<p>
	 * 
	 * @return
	 */
	public static TemporalObject now() {
		// The result is a point (duration false), so only result.point is filled. startDate and
		// endDate keep whatever TemporalObject gives them by default.
		TemporalObject result = new TemporalObject();
		DateEntity currentTime = getCurrentTimeObject();
		
		result.duration = false;
		result.point.timeOn = true;
		result.point.year = currentTime.year;
		result.point.month = currentTime.month;
		result.point.day = currentTime.day;
		result.point.hour = currentTime.hour;
		result.point.minute = currentTime.minute;
		result.point.second = currentTime.second;
		
		return result;
	}
	
	/**
	 * 입력 날짜의 금일 특정시로 계산한다.<p>
	 * ex) 2015-01-05 17:20:10 -> 2015-01-05 05:00:00<p>
	 * 
	 *
	 * @param currentDate
	 * @param num
	 * @return
	 */
	public static TemporalObject unitHour(DateEntity currentDate,int num){
		// num is written directly as the hour with no range check or Calendar normalization. A
		// value such as 25 is stored as-is rather than rolling into the next day.
		TemporalObject result = new TemporalObject();
		result.duration = false;
		result.point.timeOn = true;
		result.point.year = currentDate.year;
		result.point.month = currentDate.month;
		result.point.day = currentDate.day;
		result.point.hour = num;
		result.point.minute = 0;
		result.point.second = 0;
		return result;
	}
	
	/**
	 * 입력 날짜의 금일 특정분으로 계산한다.<p>
	 * ex) 2015-01-05 17:20:10 -> 2015-01-05 17:40:00<p>
	 *
	 * @param currentDate
	 * @param num
	 * @return
	 */
	public static TemporalObject unitMinute(DateEntity currentDate,int num){
		// num is stored directly as the minute without normalization. Seconds are reset to 0, so
		// 17:20:10 with num 40 becomes 17:40:00.
		TemporalObject result = new TemporalObject();
		result.duration = false;
		result.point.timeOn = true;
		result.point.year = currentDate.year;
		result.point.month = currentDate.month;
		result.point.day = currentDate.day;
		result.point.hour = currentDate.hour;
		result.point.minute = num;
		result.point.second = 0;
		return result;
	}
	
	/**
	 * 입력한 날짜에서 특정시간 이전의 시점을 계산한다. 매개변수는 DateEntity형의 입력날짜와 시간을 계산하고자 하는 정수형으로 구성된다.<p>
	 * ex) 2015-01-05 17:20:10 -> 2015-01-05 12:20:10<p>
	 *
	 * @param currentDate
	 * @param num
	 * @return
	 */
	public static TemporalObject hourBefor(DateEntity currentDate,int num){
		// Calendar.set accepts out-of-range fields and lenient Calendar normalizes them on get.
		// For example, hour 2 minus 5 on 2015-01-05 reads back as 21:00 on 2015-01-04.
		TemporalObject result = new TemporalObject();
		result.duration = false;
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, so month-1 is passed here and +1 is added when reading
		// back. Milliseconds from getInstance() are not cleared, but only fields down to seconds
		// are read.
		cal.set(currentDate.year, currentDate.month-1, currentDate.day, currentDate.hour-num, currentDate.minute, currentDate.second);
		
		result.point.timeOn = true;
		result.point.year = cal.get(Calendar.YEAR);
		result.point.month = cal.get(Calendar.MONTH)+1;
		result.point.day = cal.get(Calendar.DAY_OF_MONTH);
		result.point.hour = cal.get(Calendar.HOUR_OF_DAY);
		result.point.minute = cal.get(Calendar.MINUTE);
		result.point.second = cal.get(Calendar.SECOND);
		return result;
	}

	/**
	 * 입력한 날짜에서 특정시간 이후의 시점을 계산한다. 매개변수는 DateEntity형의 입력날짜와 시간을 계산하고자 하는 정수형으로 구성된다.<p>
	 * ex) 2015-01-05 17:20:10 -> 2015-01-05 20:20:10<p>
	 * 
	 * @param currentDate
	 * @param num
	 * @return
	 */
	public static TemporalObject hourAfter(DateEntity currentDate,int num){
		TemporalObject result = new TemporalObject();
		result.duration = false;
		Calendar cal = Calendar.getInstance();
		// The hour can overflow past 23, and normalization carries it into the next day, month or
		// year. For example, 22 + 5 on 2015-12-31 becomes 03:00 on 2016-01-01.
		cal.set(currentDate.year, currentDate.month-1, currentDate.day, currentDate.hour+num, currentDate.minute, currentDate.second);
		
		result.point.timeOn = true;
		result.point.year = cal.get(Calendar.YEAR);
		result.point.month = cal.get(Calendar.MONTH)+1;
		result.point.day = cal.get(Calendar.DAY_OF_MONTH);
		result.point.hour = cal.get(Calendar.HOUR_OF_DAY);
		result.point.minute = cal.get(Calendar.MINUTE);
		result.point.second = cal.get(Calendar.SECOND);
		return result;
	}

	/**
	 * 입력한 날짜에서  특정 시간만큼 기간연산을 한다. 입력 인자는 DateEntity 형의 입력 날짜와 기간연산하고자 하는 정수형 시간으로 이루어져 있다.<p>
	 * ex) 2015-01-05 12:20:10 -> 2015-01-05 17:20:10<p>
	 * 
	 * @param currentDate
	 * @param num
	 * @return
	 */
	public static TemporalObject hourDuration(DateEntity currentDate,int num){
		// Produces a range from the input to the input plus num hours. startDate is an
		// unnormalized copy of the input, while endDate goes through Calendar and is normalized.
		TemporalObject result = new TemporalObject();
		result.duration = true;
		
		result.startDate.timeOn = true;
		result.startDate.year = currentDate.year;
		result.startDate.month = currentDate.month;
		result.startDate.day = currentDate.day;
		result.startDate.hour = currentDate.hour;
		result.startDate.minute = currentDate.minute;
		result.startDate.second = currentDate.second;
		
		Calendar cal = Calendar.getInstance();
		cal.set(currentDate.year, currentDate.month-1, currentDate.day, currentDate.hour+num, currentDate.minute, currentDate.second);
		result.endDate.timeOn = true;
		result.endDate.year = cal.get(Calendar.YEAR);
		result.endDate.month = cal.get(Calendar.MONTH)+1;
		result.endDate.day = cal.get(Calendar.DAY_OF_MONTH);
		result.endDate.hour = cal.get(Calendar.HOUR_OF_DAY);
		result.endDate.minute = cal.get(Calendar.MINUTE);
		result.endDate.second = cal.get(Calendar.SECOND);
		
		return result;
	}

	/**
	 * 입력한 날짜에서  특정 시간 이전의 시점을 계산한다.  입력인자는  DateEntity 형의 입력날짜와 시간 계산량을 나타내는 정수형으로 이루어져 있다.<p>
	 * ex) 2015-01-05 17:20:10 -> 2015-01-05 17:10:10<p>
	 * 
	 * @param currentDate
	 * @param num
	 * @return
	 */
	public static TemporalObject minuteBefor(DateEntity currentDate,int num){
		TemporalObject result = new TemporalObject();
		result.duration = false;
		Calendar cal = Calendar.getInstance();
		// Same lenient-Calendar rollover as the hour variants, applied to minutes. For example,
		// 00:05 minus 10 becomes 23:55 on the previous day.
		cal.set(currentDate.year, currentDate.month-1, currentDate.day, currentDate.hour, currentDate.minute-num, currentDate.second);
		
		result.point.timeOn = true;
		result.point.year = cal.get(Calendar.YEAR);
		result.point.month = cal.get(Calendar.MONTH)+1;
		result.point.day = cal.get(Calendar.DAY_OF_MONTH);
		result.point.hour = cal.get(Calendar.HOUR_OF_DAY);
		result.point.minute = cal.get(Calendar.MINUTE);
		result.point.second = cal.get(Calendar.SECOND);
		return result;
	}

	/**
	 * 입력한 날짜에서  특정 시간 이후의 시점을 계산한다. 입력인자는 DateEntity 형의 입력날짜와 시간 계산량을 나타내는 정수형으로 이루어져 있다.<p>
	 * ex) 2015-01-05 17:20:10 -> 2015-01-05 17:30:10<p>
	 * 
	 * @param currentDate
	 * @param num
	 * @return
	 */
	public static TemporalObject minuteAfter(DateEntity currentDate,int num){
		TemporalObject result = new TemporalObject();
		result.duration = false;
		Calendar cal = Calendar.getInstance();
		cal.set(currentDate.year, currentDate.month-1, currentDate.day, currentDate.hour, currentDate.minute+num, currentDate.second);
		
		result.point.timeOn = true;
		result.point.year = cal.get(Calendar.YEAR);
		result.point.month = cal.get(Calendar.MONTH)+1;
		result.point.day = cal.get(Calendar.DAY_OF_MONTH);
		result.point.hour = cal.get(Calendar.HOUR_OF_DAY);
		result.point.minute = cal.get(Calendar.MINUTE);
		result.point.second = cal.get(Calendar.SECOND);
		return result;
	}

	/**
	 * 입력한 날짜에서 특정 시간만큼 기간 연산을 한다. 입력인자는  DateEntity 형 입력날짜와 기간 계산량을 나타내는 정수형 시간으로 이루어져 있다.<p>
	 * ex) 2015-01-05 17:20:10 -> 2015-01-05 17:30:10<p>
	 * 
	 * @param currentDate
	 * @param num
	 * @return
	 */
	public static TemporalObject minuteDuration(DateEntity currentDate,int num){
		// Range version of minuteAfter: startDate is copied from the input and endDate is input
		// plus num minutes.
		TemporalObject result = new TemporalObject();
		result.duration = true;
		
		result.startDate.timeOn = true;
		result.startDate.year = currentDate.year;
		result.startDate.month = currentDate.month;
		result.startDate.day = currentDate.day;
		result.startDate.hour = currentDate.hour;
		result.startDate.minute = currentDate.minute;
		result.startDate.second = currentDate.second;
		
		Calendar cal = Calendar.getInstance();
		cal.set(currentDate.year, currentDate.month-1, currentDate.day, currentDate.hour, currentDate.minute+num, currentDate.second);
		result.endDate.timeOn = true;
		result.endDate.year = cal.get(Calendar.YEAR);
		result.endDate.month = cal.get(Calendar.MONTH)+1;
		result.endDate.day = cal.get(Calendar.DAY_OF_MONTH);
		result.endDate.hour = cal.get(Calendar.HOUR_OF_DAY);
		result.endDate.minute = cal.get(Calendar.MINUTE);
		result.endDate.second = cal.get(Calendar.SECOND);
		
		return result;
	}

	/**
	 * 패턴 정규표현식에 의해 입력된 날짜와 추출된 시간으로부터 시간을 계산한다. 입력 인자값이 DateEntity 형으로 이루어져 있다.<p>
	 *  
	 * @param currentDate
	 * @param regexTime
	 * @return
	 */
	public static TemporalObject calTimeRegex(DateEntity currentDate,DateEntity regexTime){
		TemporalObject result = new TemporalObject();
		// An hour of 0 is treated as "no hour extracted" and is filled from currentDate. A real
		// midnight match is therefore indistinguishable from "no hour". This mutates the caller's
		// regexTime object.
		if(regexTime.hour==0)
			regexTime.hour = currentDate.hour;
		result.duration = false;
		result.point.timeOn = true;
		result.point.year = currentDate.year;
		result.point.month = currentDate.month;
		result.point.day = currentDate.day;
		result.point.hour = regexTime.hour;
		result.point.minute = regexTime.minute;
		result.point.second = regexTime.second;
		return result;
	}

	/**
	 * 패턴 정규표현식에 의해 입력된 날짜와 추출된 기간이벤트로부터 시간을 계산한다. 입력 매개변수는 DateEntity 형의 입력날짜와  
	 * TimeEventDic 패턴입력에 대한 해석값들을 가지고 있는 TimeEventRule 객체로 구성되어 있다.<p> 
	 * 
	 * @param currentDate
	 * @param timeEvent
	 * @return
	 */
	public static TemporalObject calTimeEvent(DateEntity currentDate,TimeEventRule timeEvent){
		// Duration takes priority over point when both flags are set. If neither is set, the
		// result is returned with only the TemporalObject defaults, which eventUnitHour relies on
		// to detect "no event".
		TemporalObject result = new TemporalObject();
		Calendar cal = Calendar.getInstance();
		if(timeEvent.durationTimeOn){
			result.duration = true;
			
			cal.set(currentDate.year, currentDate.month-1, currentDate.day, timeEvent.durationTimeStart.hour, timeEvent.durationTimeStart.minute, timeEvent.durationTimeStart.second);
			result.startDate.timeOn = true;
			result.startDate.year = cal.get(Calendar.YEAR);
			result.startDate.month = cal.get(Calendar.MONTH)+1;
			result.startDate.day = cal.get(Calendar.DAY_OF_MONTH);
			result.startDate.hour = cal.get(Calendar.HOUR_OF_DAY);
			result.startDate.minute = cal.get(Calendar.MINUTE);
			result.startDate.second = cal.get(Calendar.SECOND);
			
			// The end time is placed on the same calendar day as the start. An event that spans
			// midnight yields an end earlier than its start unless the rule's hour exceeds 23 and
			// rolls over.
			cal.set(currentDate.year, currentDate.month-1, currentDate.day, timeEvent.durationTimeEnd.hour, timeEvent.durationTimeEnd.minute, timeEvent.durationTimeEnd.second);
			result.endDate.timeOn = true;
			result.endDate.year = cal.get(Calendar.YEAR);
			result.endDate.month = cal.get(Calendar.MONTH)+1;
			result.endDate.day = cal.get(Calendar.DAY_OF_MONTH);
			result.endDate.hour = cal.get(Calendar.HOUR_OF_DAY);
			result.endDate.minute = cal.get(Calendar.MINUTE);
			result.endDate.second = cal.get(Calendar.SECOND);
		}else if(timeEvent.pointTimeOn){
			result.duration = false;
			
			cal.set(currentDate.year, currentDate.month-1, currentDate.day, timeEvent.pointTime.hour, timeEvent.pointTime.minute, timeEvent.pointTime.second);
			result.point.timeOn = true;
			result.point.year = cal.get(Calendar.YEAR);
			result.point.month = cal.get(Calendar.MONTH)+1;
			result.point.day = cal.get(Calendar.DAY_OF_MONTH);
			result.point.hour = cal.get(Calendar.HOUR_OF_DAY);
			result.point.minute = cal.get(Calendar.MINUTE);
			result.point.second = cal.get(Calendar.SECOND);
		}
		return result;
	}

	/**
	 * 패턴 정규표현식, "어제 자정", "오늘 아침 7시"와 같은 입력 문장에 의해 기간이벤트와 연결된 기준시점의 정수값,"오늘",""어제" #Hr 등을 
	 * 취합하여 시간을 계산한다. 입력 매개변수는 DateEntity 형의 입력날짜와  TimeEventDic 패턴입력에 대한 해석값들을 가지고 있는 timeEventRule 객체와 
	 * 입력패턴에 의해 시간 이벤트, "오늘", "어제" 등의 key워드에 연결된 기준 시점 정수값으로 구성되어 있다.
	 *  
	 * @param currentDate
	 * @param timeEvent
	 * @param num
	 * @return
	 */
	public static TemporalObject eventUnitHour(DateEntity currentDate,TimeEventRule timeEvent,int num){
		// Resolves an ambiguous 12-hour number against the event's time window. A point-type event
		// leaves startDate and endDate unset and falls back to the plain hour.
		TemporalObject preTemporal = calTimeEvent(currentDate,timeEvent);
		if(!preTemporal.startDate.timeOn && !preTemporal.endDate.timeOn){
			return unitHour(currentDate, num);
		}else{
			// Dates are packed as yyyymmdd integers to compare days. For example, 2015-01-05
			// becomes 20150105.
			int sd = preTemporal.startDate.year*10000+preTemporal.startDate.month*100+preTemporal.startDate.day;
			int ed = preTemporal.endDate.year*10000+preTemporal.endDate.month*100+preTemporal.endDate.day;
			// When the window crosses a day boundary, num is accepted if it lies after the start
			// hour or before the end hour. For example, a 22–04 window accepts 23 or 2.
			if(sd!=ed){
				if(preTemporal.startDate.hour<=num||preTemporal.endDate.hour>=num){
					return unitHour(preTemporal.startDate, num);
				}
			}else{
				if(preTemporal.startDate.hour<=num&&preTemporal.endDate.hour>=num){
					return unitHour(preTemporal.startDate, num);
				}
			}
			// If num falls outside the window, it is flipped by 12 hours. For example, 7 with an
			// evening window becomes 19. The flipped value is not rechecked against the window.
			if(num>=12)
				return unitHour(preTemporal.startDate, num-12);
			else
				return unitHour(preTemporal.startDate, num+12);
		}
	}

	/**
	 * 입력한 날짜에서 특정 시간만큼의 기간을 설정한다. 입력인자는 DateEntity 형의 입력날짜와 시간 계산량이다.
	 * ex) 2015-01-05 17:20:10 -> 2015-01-05 12:20:10--2015-01-05 17:20:10<p>
	 * 
	 * @param currentDate
	 * @param num
	 * @return
	 */
	public static TemporalObject recentHour(DateEntity currentDate,int num) {
		// aroundOn marks this as a "recent" range ending at the input time. Only startDate is
		// shifted back by num hours.
		TemporalObject result = new TemporalObject();
		Calendar cal = Calendar.getInstance();
		result.duration = true;
		result.aroundOn = true;
		
		cal.set(currentDate.year, currentDate.month-1, currentDate.day, currentDate.hour-num, currentDate.minute, currentDate.second);
		result.startDate.timeOn = true;
		result.startDate.year = cal.get(Calendar.YEAR);
		result.startDate.month = cal.get(Calendar.MONTH)+1;
		result.startDate.day = cal.get(Calendar.DAY_OF_MONTH);
		result.startDate.hour = cal.get(Calendar.HOUR_OF_DAY);
		result.startDate.minute = cal.get(Calendar.MINUTE);
		result.startDate.second = cal.get(Calendar.SECOND);
		result.startDate.timeOn = true;
		
		// endDate.timeOn is never set here, unlike startDate. The fields are a raw copy of the
		// input.
		result.endDate.year = currentDate.year;
		result.endDate.month = currentDate.month;
		result.endDate.day = currentDate.day;
		result.endDate.hour = currentDate.hour;
		result.endDate.minute = currentDate.minute;
		result.endDate.second = currentDate.second;
			
		return result;
	}

	/**
	 * 입력한 날짜에서 특정 시간만큼의 기간을 설정한다. 입력인자는 DateEntity 형의 입력날짜와 시간 계산량이다.
	 * ex) 2015-01-05 17:20:10 ->  2015-01-05 17:10:10--2015-01-05 17:20:10<p>
	 * 
	 * @param currentDate
	 * @param num
	 * @return
	 */
	public static TemporalObject recentMinute(DateEntity currentDate,int num) {
		// Minute counterpart of recentHour: the range runs from num minutes before the input up to
		// the input.
		TemporalObject result = new TemporalObject();
		Calendar cal = Calendar.getInstance();
		result.duration = true;
		result.aroundOn = true;
		
		cal.set(currentDate.year, currentDate.month-1, currentDate.day, currentDate.hour, currentDate.minute-num, currentDate.second);
		result.startDate.timeOn = true;
		result.startDate.year = cal.get(Calendar.YEAR);
		result.startDate.month = cal.get(Calendar.MONTH)+1;
		result.startDate.day = cal.get(Calendar.DAY_OF_MONTH);
		result.startDate.hour = cal.get(Calendar.HOUR_OF_DAY);
		result.startDate.minute = cal.get(Calendar.MINUTE);
		result.startDate.second = cal.get(Calendar.SECOND);
		result.startDate.timeOn = true;
		
		result.endDate.year = currentDate.year;
		result.endDate.month = currentDate.month;
		result.endDate.day = currentDate.day;
		result.endDate.hour = currentDate.hour;
		result.endDate.minute = currentDate.minute;
		result.endDate.second = currentDate.second;
			
		return result;
	}

	/**
	 * "까지" 와 같은 종료지점에 대한 언급이 있을 경우 이후 질의에 대한 시작지점을 설정하기 위한 값을 제공한다. 
	 * 
	 * 하루의 시작지점을 obj.startDate = -1 이라 기록하고, 종료지점은 현재 시각으로 한다.
	 *  
	 * @return
	 */
	public static TemporalObject calYet(){
		// All start fields set to -1 act as an "open start" sentinel that downstream code must
		// recognize. The end is the current system time.
		TemporalObject result = new TemporalObject();
		result.duration = true;
		result.startDate.timeOn = true;
		result.startDate.year = -1;
		result.startDate.month = -1;
		result.startDate.day = -1;
		result.startDate.hour = -1;
		result.startDate.minute = -1;
		result.startDate.second = -1;
		result.endDate = getCurrentTimeObject();
		return result;
	}
	
	
}

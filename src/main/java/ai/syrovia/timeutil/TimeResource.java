/*
 * Reads tab-separated dictionary tables from UTF-8 files into static maps and sets that the rest
 * of the time parser shares. Each loader has a String overload that wraps the path in a File and
 * calls the File overload. The File overload fills a fresh local collection line by line and only
 * then assigns it to the static field. Every field stays null until its loader runs, and calling a
 * loader again replaces the whole collection rather than merging into it.
 */
package ai.syrovia.timeutil;

import ai.syrovia.timeutil.rule.date.DateRegex;
import ai.syrovia.timeutil.rule.date.DateSeRule;
import ai.syrovia.timeutil.rule.date.DateUnitRule;
import ai.syrovia.timeutil.rule.date.HolidayRule;
import ai.syrovia.timeutil.rule.temporal.TemporalModRule;
import ai.syrovia.timeutil.rule.time.TimeEventRule;
import ai.syrovia.timeutil.rule.time.TimeRegex;
import ai.syrovia.timeutil.rule.time.TimeUnitRegex;
import ai.syrovia.timeutil.rule.time.TimeUnitRule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 시간 처리를 위해서 전역적으로 사용되는 자원들을 정의한다.<p>
 * 
 *
 */
public class TimeResource {
	
	/**
	 * File names of the nine dictionary tables; each name matches one of the dictionary fields
	 * below.
	 */
	public static final String NLU_DATA_RelativeTemporalUnit = "RelativeTemporalUnit.tbl";
	public static final String NLU_DATA_RelativeTemporalMod = "RelativeTemporalMod.tbl";
	public static final String NLU_DATA_RelativeTemporalSE = "RelativeTemporalSE.tbl";
	public static final String NLU_DATA_HolidayDate = "HolidayDate.tbl";
	public static final String NLU_DATA_DateRegex = "DateRegex.tbl";
	public static final String NLU_DATA_TimeEvent = "TimeEvent.tbl";
	public static final String NLU_DATA_TimeRegex = "TimeRegex.tbl";
	public static final String NLU_DATA_TimeUnit = "TimeUnit.tbl";
	public static final String NLU_DATA_TimeUnitRegex = "TimeUnitRegex.tbl";
	
	/**
	 * "다음달", "----년" 등과 같은 정해진 단위에 대하여 여러가지 시간표현들을 통합관리하기 위한 사전
	 */
	public static Map<String, DateUnitRule> relUnitDic = null;
	
	/**
	 * 시점 +- 기간 표현을 위한 사전리소스
	 */ 
	public static Map<String, TemporalModRule> relModDic = null;
	
	/**
	 * 기간 표현을 위한 사전리소스
	 */
	public static Map<String, DateSeRule> relSEDic = null;
	
	/**
	 * 절대시간을 이용한 기간, 시점 입력 사전 객체
	 */
	public static Map<String, HolidayRule> holidayRule = null;
	
	/**
	 * 년, 월, 일 등 조합된 패턴의 정규표현식에 대한 사전 객체
	 */
	public static Set<DateRegex> dateRegexSet = null;
	
	/**
	 * 어제 새벽, 어제 자정, 오늘 아침과 같은 시간관련 이벤트 입력 처리를 위한 사전 객체
	 */
	public static Map<String, TimeEventRule> timeEventDic = null;
	
	/**
	 *  1시간, 1분, 1초 등과 같은 단일항목에 대한 기간 시점 입력 처리를 위한 사전 객체
	 *  
	 */
	public static Map<String, TimeUnitRule> timeUnitDic = null;
	
	/**
	 * 11시 16분, 오후 3시 등 시간 입력을 표현하는 패턴들에 대한 사전 객체
	 */
	public static Set<TimeRegex> timeRegexSet = null;

	/**
	 * 1시간, 15분 등 해석이 가능하나 정해진 표현이 아닌 시간 단위 표현만 존재하는 입력에 대한 사전 객체
	 */
	public static Set<TimeUnitRegex> timeUnitRegexSet = null;
	
	
	/**
	 * A relative path is resolved against the process working directory, as java.io.File does.
	 */
	public static void loadRelUnitDic(String relUnitDicPath)
	{
		loadRelUnitDic(new File(relUnitDicPath));
	}

	/**
	 * Each kept line has exactly two tab-separated columns: a key and a rule string that
	 * DateUnitRule parses. If a key appears twice, the later line wins because HashMap.put
	 * overwrites the earlier entry.
	 */
	public static void loadRelUnitDic(File relUnitDic) 
	{
		Map<String, DateUnitRule> relUnitDicm = new HashMap<String, DateUnitRule>();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(relUnitDic), "UTF-8")))
		{
			String line = null;

			while((line=reader.readLine())!=null)
			{
				// The length test must come first, because charAt(0) on an empty line would throw.
				// A line that starts with a space before '#' is not treated as a comment and goes
				// on to the column check.
				if(line.length()==0 || line.charAt(0)=='#') continue;

				// String.split drops trailing empty strings. For example "key\t" gives one column
				// and is skipped, while "a\tb\tc" gives three columns and is also skipped.
				String[] strArr = line.split("\t");
				if(strArr.length!=2) continue;
		
				// If the DateUnitRule constructor throws, the catch below ends the whole loop, so
				// the remaining lines of the file are never read.
				relUnitDicm.put(strArr[0], new DateUnitRule(strArr[1]));
			}
			// The reader is closed even if an exception is thrown. Errors are only printed, never
			// propagated.
	
		} catch (Exception ce) { ce.printStackTrace(); }
	
		// This assignment runs even after an exception. A missing file leaves an empty map, and a
		// failure part way through leaves the entries read before it, so the field is never null
		// once this method has run.
		TimeResource.relUnitDic = relUnitDicm;
	}
	
	public static void loadRelModDic(String relModDicPath)
	{
		loadRelModDic(new File(relModDicPath));
	}

	/**
	 * Same line format as the unit table, with the second column parsed by TemporalModRule.
	 */
	public static void loadRelModDic(File relModDic) 
	{
		Map<String, TemporalModRule> relModDicm = new HashMap<String, TemporalModRule>();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(relModDic), "UTF-8")))
		{
			String line = null;

			while((line=reader.readLine())!=null)
			{
				if(line.length()==0 || line.charAt(0)=='#') continue;

				String[] strArr = line.split("\t");
				if(strArr.length!=2) continue;
		
				relModDicm.put(strArr[0], new TemporalModRule(strArr[1]));
			}
	
		} catch (Exception ce) { ce.printStackTrace(); }
	
		TimeResource.relModDic = relModDicm;
	}
	
	public static void loadRelSeDic(String relSeDicPath)
	{
		loadRelSeDic(new File(relSeDicPath));
	}

	/**
	 * Same two-column format, with values parsed by DateSeRule.
	 */
	public static void loadRelSeDic(File relSeDic) 
	{
		Map<String, DateSeRule> relSeDicm = new HashMap<String, DateSeRule>();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(relSeDic), "UTF-8")))
		{
			String line = null;

			while((line=reader.readLine())!=null)
			{
				if(line.length()==0 || line.charAt(0)=='#') continue;

				String[] strArr = line.split("\t");
				if(strArr.length!=2) continue;
		
				relSeDicm.put(strArr[0], new DateSeRule(strArr[1]));
			}
	
		} catch (Exception ce) { ce.printStackTrace(); }
	
		TimeResource.relSEDic = relSeDicm;
	}
	
	public static void loadHolidayDic(String relDateDicPath)
	{
		loadHolidayDic(new File(relDateDicPath));
	}

	/**
	 * The local map has the same name as the static field and hides it, so the final assignment
	 * must be qualified with the class name.
	 */
	public static void loadHolidayDic(File relDateDic) 
	{
		Map<String, HolidayRule> holidayRule = new HashMap<String, HolidayRule>();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(relDateDic), "UTF-8")))
		{
			String line = null;

			while((line=reader.readLine())!=null)
			{
				if(line.length()==0 || line.charAt(0)=='#') continue;

				String[] strArr = line.split("\t");
				if(strArr.length!=2) continue;
		
				holidayRule.put(strArr[0], new HolidayRule(strArr[1]));
			}
	
		} catch (Exception ce) { ce.printStackTrace(); }
	
		TimeResource.holidayRule = holidayRule;
	}
	
	public static void loadDateRegex(String dateRegexPath)
	{
		loadDateRegex(new File(dateRegexPath));
	}

	/**
	 * Each kept line needs exactly three columns, and the whole column array goes to DateRegex.
	 * Because the entries are stored in a HashSet, lines equal under DateRegex's equals collapse
	 * to one, and the patterns' order in the file is not kept when the set is iterated.
	 */
	public static void loadDateRegex(File dateRegex) 
	{
		Set<DateRegex> dateRegexSet = new HashSet<DateRegex>();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dateRegex), "UTF-8")))
		{
			String line = null;

			while((line=reader.readLine())!=null)
			{
				if(line.length()==0 || line.charAt(0)=='#') continue;

				String[] strArr = line.split("\t");
				if(strArr.length!=3) continue;
		
				dateRegexSet.add(new DateRegex(strArr));
			}
	
		} catch (Exception ce) { ce.printStackTrace(); }
	
		TimeResource.dateRegexSet = dateRegexSet;
	}
	
	public static void loadTimeEventDic(String timeEventDicPath)
	{
		loadTimeEventDic(new File(timeEventDicPath));
	}

	/**
	 * Two columns per line; the second is the rule string parsed by TimeEventRule. TimeCalculater
	 * later reads these rules' duration and point times.
	 */
	public static void loadTimeEventDic(File timeEventDic) 
	{
		Map<String, TimeEventRule> timeEventDicm = new HashMap<String, TimeEventRule>();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(timeEventDic), "UTF-8")))
		{
			String line = null;

			while((line=reader.readLine())!=null)
			{
				if(line.length()==0 || line.charAt(0)=='#') continue;

				String[] strArr = line.split("\t");
				if(strArr.length!=2) continue;
		
				timeEventDicm.put(strArr[0], new TimeEventRule(strArr[1]));
			}
	
		} catch (Exception ce) { ce.printStackTrace(); }
	
		TimeResource.timeEventDic = timeEventDicm;
	}
	
	public static void loadTimeUnitDic(String timeUnitDicPath)
	{
		loadTimeUnitDic(new File(timeUnitDicPath));
	}

	/**
	 * Two columns per line, with values parsed by TimeUnitRule; a later duplicate key replaces the
	 * earlier one.
	 */
	public static void loadTimeUnitDic(File timeUnitDic) 
	{
		Map<String, TimeUnitRule> timeUnitDicm = new HashMap<String, TimeUnitRule>();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(timeUnitDic), "UTF-8")))
		{
			String line = null;

			while((line=reader.readLine())!=null)
			{
				if(line.length()==0 || line.charAt(0)=='#') continue;

				String[] strArr = line.split("\t");
				if(strArr.length!=2) continue;
		
				timeUnitDicm.put(strArr[0], new TimeUnitRule(strArr[1]));
			}
	
		} catch (Exception ce) { ce.printStackTrace(); }
	
		TimeResource.timeUnitDic = timeUnitDicm;
	}
	
	public static void loadTimeRegex(String timeRegexPath)
	{
		loadTimeRegex(new File(timeRegexPath));
	}

	public static void loadTimeRegex(File timeRegex) 
	{
		Set<TimeRegex> timeRegexSet = new HashSet<TimeRegex>();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(timeRegex), "UTF-8")))
		{
			String line = null;

			while((line=reader.readLine())!=null)
			{
				if(line.length()==0 || line.charAt(0)=='#') continue;

				String[] strArr = line.split("\t");
				// Both three and four columns are accepted. A fourth column that is empty is
				// dropped by split, so such a line counts as three columns.
				if(strArr.length!=3&&strArr.length!=4) continue;
		
				timeRegexSet.add(new TimeRegex(strArr));
			}
	
		} catch (Exception ce) { ce.printStackTrace(); }
	
		TimeResource.timeRegexSet = timeRegexSet;
	}
	
	public static void loadTimeUnitRegex(String timeUnitRegexPath)
	{
		loadTimeUnitRegex(new File(timeUnitRegexPath));
	}

	/**
	 * Same three- or four-column format as the time pattern table. The entries go into a HashSet,
	 * so the file's order is not kept when the set is iterated.
	 */
	public static void loadTimeUnitRegex(File timeUnitRegex) 
	{
		Set<TimeUnitRegex> timeUnitRegexSet = new HashSet<TimeUnitRegex>();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(timeUnitRegex), "UTF-8")))
		{
			String line = null;

			while((line=reader.readLine())!=null)
			{
				if(line.length()==0 || line.charAt(0)=='#') continue;

				String[] strArr = line.split("\t");
				if(strArr.length!=3&&strArr.length!=4) continue;
		
				timeUnitRegexSet.add(new TimeUnitRegex(strArr));
			}
	
		} catch (Exception ce) { ce.printStackTrace(); }
	
		TimeResource.timeUnitRegexSet = timeUnitRegexSet;
	}
}

/*
 * Loads the tab-separated occasion date table once per process into a static map from occasion
 * name to its dates keyed by year. The first getInstance call creates the singleton, whose
 * constructor runs init and then loadOccationDate. The map is assigned to occationDateMap only
 * after reading stops, so readers never see a half-built map.
 */
package com.syrovia.timeutil2.calculate;

import com.syrovia.timeutil2.calculate.structure.DateTimeEntity;
import com.syrovia.timeutil2.calculate.structure.OccationDateObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeCalculatorResource {
	
	private static final String NLU_DATA_OCCATION_DATE = "OccationDate.tbl";
	
	private static final Logger LOGGER = LoggerFactory.getLogger(TimeCalculatorResource.class);
	private static final String ENCODING = "UTF-8";
	
	/**
	 * Null until the first getInstance call; it maps an occasion name to an object holding one
	 * date per year.
	 */
	public static Map<String, OccationDateObject> occationDateMap = null;
	
	
	private static TimeCalculatorResource instance;
	
	/**
	 * Later calls return the existing instance and ignore basePath, so the table is read at most
	 * once.
	 */
	public synchronized static TimeCalculatorResource getInstance(String basePath) {
		if(instance == null) {
			instance = new TimeCalculatorResource(basePath);
		}
		return instance;
	}
	
	private TimeCalculatorResource(String basePath) {
		init(basePath);
	}
	
	private synchronized void init(String basePath) {
		
		loadOccationDate(basePath, NLU_DATA_OCCATION_DATE);
	}
	
	private void loadOccationDate(String basePath, String fileName) {
		String line = null;
		Map<String, OccationDateObject> tempOccationDateMap = new HashMap<String, OccationDateObject>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(new File(basePath, fileName)), ENCODING))) {
			while((line = reader.readLine()) != null)
			{
				if(line.length() == 0) continue;
				// Lines that are blank or start with '#' are skipped, and the field count check
				// below skips lines without exactly four tab-separated fields.
				if(line.charAt(0) == '#') continue;
				String[] strArr = line.split("\t");
				// 0=기념일명, 1=연, 2=월, 3=일
				if(strArr.length != 4) continue;
				
				// Lines with the same name add to one object keyed by year. Two lines for one name
				// with years 2024 and 2025 give two entries, and a repeated year replaces the
				// earlier date.
				OccationDateObject occationDate = tempOccationDateMap.get(strArr[0]);
				if(occationDate == null) occationDate = new OccationDateObject(strArr[0]);
				int year = Integer.parseInt(strArr[1]);
				int month = Integer.parseInt(strArr[2]);
				int day = Integer.parseInt(strArr[3]);
				
				DateTimeEntity date = new DateTimeEntity();
				date.year = year;
				date.month = month;
				date.day = day;
				
				occationDate.dateMap.put(year, date);
				tempOccationDateMap.put(strArr[0], occationDate);
			}
		} catch (IOException e) {
			LOGGER.error("{}", e);
		}
		// Also reached after an IOException is logged, so whatever lines were read before the
		// failure are still published.
		occationDateMap = tempOccationDateMap;
	}
}

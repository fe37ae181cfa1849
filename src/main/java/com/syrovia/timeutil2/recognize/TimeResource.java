/*
 * Loads six tab-separated dictionary files from one directory into the maps and sets that time
 * recognition reads, and keeps them in a lazily created singleton. The first getInstance call
 * builds the instance, whose constructor runs init, which calls each loader in turn. Every loader
 * reads the file as UTF-8, skips empty lines and lines starting with '#', splits each line on
 * tabs, keeps rows with an accepted column count, and then assigns its finished collection to the
 * field. On an IOException, including a missing file, the error is logged and the loader still
 * assigns whatever rows it read, so the field ends up empty rather than null.
 */
package com.syrovia.timeutil2.recognize;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.syrovia.timeutil2.recognize.structure.DateRegex;
import com.syrovia.timeutil2.recognize.structure.TimeItem;
import com.syrovia.timeutil2.recognize.structure.TimeRegex;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TimeResource {

	private static final String NLU_DATA_TimeGroupingTag = "TimeGroupingTag.txt";
	private static final String NLU_DATA_TimeTagLevel = "TimeTagLevel.txt";
	private static final String NLU_DATA_TimeUnitRegex = "TimeUnitRegex.tbl";
	private static final String NLU_DATA_TimeRegex = "TimeRegex.tbl";
	private static final String NLU_DATA_DateRegex = "DateRegex.tbl";
	private static final String NLU_DATA_TimeItem = "TimeItem.txt";

	private static final Logger LOGGER = LoggerFactory.getLogger(TimeResource.class);

	private static final String ENCODING = "UTF-8";

	/**
	 * Map<keyword, TimeItem>
	 */
	Map<String, TimeItem> timeItemMap = null;

	/**
	 * Set<DateRegex>
	 */
	Set<DateRegex> dateRegexSet = null;

	/**
	 * Set<TimeRegex>
	 */
	Set<TimeRegex> timeRegexSet = null;

	/*
	 * Set<TimeUnitRegex>
	 */
	Set<TimeUnitRegex> timeUnitRegexSet = null;

	/*
	 * Map<tagName, Level>
	 */
	Map<String, Integer> timeTagLevelMap = null;

	/*
	 * Map<tagName, List<TimeTagName>>
	 */
	Map<String,List<String>> groupingTag = new HashMap<>();


	
	/**
	 * Stays null until the first getInstance call and is never reset afterwards.
	 */
	private static TimeResource instance = null;
	
	/**
	 * The resourcePath argument only matters on the first call; later calls return the existing
	 * instance and ignore it. Synchronization stops two threads from each building and loading an
	 * instance.
	 */
	public static synchronized TimeResource getInstance(String resourcePath) {
		if (instance==null) {
			instance= new TimeResource(resourcePath);
		}
		
		return instance;
	}
	
	private TimeResource(String resourcePath) {
		this.init(resourcePath);
	}

	

	/**
	 * The loaders do not depend on each other, so their order only decides which files are read
	 * first. A runtime exception thrown by a loader escapes the constructor, and instance then
	 * stays null.
	 */
	private synchronized void init(String dictionaryPath) {
		loadTimeItem(dictionaryPath, NLU_DATA_TimeItem);

		loadDateRegex(dictionaryPath, NLU_DATA_DateRegex);

		loadTimeRegex(dictionaryPath, NLU_DATA_TimeRegex);

		loadTimeUnitRegex(dictionaryPath, NLU_DATA_TimeUnitRegex);

		loadTimeTagLevel(dictionaryPath, NLU_DATA_TimeTagLevel);

		loadGroupingTag(dictionaryPath, NLU_DATA_TimeGroupingTag);
	}

	/**
	 * Column 0 is the key. With exactly two columns the TimeItem gets an empty second value, so
	 * "k\tv" gives TimeItem("v", ""). With more than two columns it gets column 2, and any further
	 * columns are dropped. Rows with a single column are ignored. A repeated key is overwritten by
	 * the later line.
	 */
	private void loadTimeItem(String basePath, String alteredFilePath) {
		Map<String, TimeItem> tempTimeItemMap = new HashMap<>();

		try (BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(new File(basePath, alteredFilePath)), ENCODING))) {

			String line = null;
			while ((line = br.readLine()) != null) {

				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				}

				String[] col = line.split("\t");
				
				if(col.length==2)
					tempTimeItemMap.put(col[0], new TimeItem(col[1] , ""));
				else if(col.length > 2)
					tempTimeItemMap.put(col[0], new TimeItem(col[1] , col[2]));
				
			}
		} catch (IOException e) {
			LOGGER.error("{}", e);
		}

		this.timeItemMap = tempTimeItemMap;

	}

	private void loadDateRegex(String basePath, String alteredFilePath) {

		Set<DateRegex> tempDateRegexSet = new HashSet<>();

		try (BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(new File(basePath, alteredFilePath)), ENCODING))) {

			String line = null;
			while ((line = br.readLine()) != null) {

				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				}

				// String.split drops trailing empty strings, so a row ending in tabs counts fewer
				// columns and can fail the size check.
				String[] col = line.split("\t");
				// Only rows with exactly PARAM_SIZE columns are kept; rows with more or fewer
				// columns are skipped without a log message.
				if (col.length == DateRegex.PARAM_SIZE) {
					tempDateRegexSet.add(new DateRegex(col));
				}

			}
		} catch (IOException e) {
			LOGGER.error("{}", e);
		}

		dateRegexSet = tempDateRegexSet;
	}

	private void loadTimeRegex(String basePath, String alteredFilePath) {

		Set<TimeRegex> tempTimeRegexSet = new HashSet<>();

		try (BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(new File(basePath, alteredFilePath)), ENCODING))) {

			String line = null;
			while ((line = br.readLine()) != null) {

				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				}

				String[] col = line.split("\t");
				// Only the two exact counts are accepted, so any column count between MIN_PARAM
				// and MAX_PARAM is skipped.
				if (col.length == TimeRegex.MIN_PARAM || col.length == TimeRegex.MAX_PARAM) {
					tempTimeRegexSet.add(new TimeRegex(col));
				}
			}
		} catch (IOException e) {
			LOGGER.error("{}", e);
		}

		timeRegexSet = tempTimeRegexSet;

	}

	private void loadTimeUnitRegex(String basePath, String alteredFilePath) {

		Set<TimeUnitRegex> tempTimeUnitRegexSet = new HashSet<>();

		try (BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(new File(basePath, alteredFilePath)), ENCODING))) {

			String line = null;
			while ((line = br.readLine()) != null) {

				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				}

				String[] col = line.split("\t");
				// Unlike the other regex tables, rows with extra columns are accepted here, and
				// the whole array is passed to the constructor.
				if (col.length >= TimeUnitRegex.PARAM_SIZE) {
					tempTimeUnitRegexSet.add(new TimeUnitRegex(col));
				}

			}
		} catch (IOException e) {
			LOGGER.error("{}", e);
		}

		timeUnitRegexSet = tempTimeUnitRegexSet;

	}

	private void loadTimeTagLevel(String basePath, String alteredFilePath) {

		Map<String, Integer> tempTimeTagLevel = new HashMap<>();

		try (BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(new File(basePath, alteredFilePath)), ENCODING))) {

			String line = null;
			while ((line = br.readLine()) != null) {

				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				}

				String[] col = line.split("\t");
				if (col.length == 2) {
					// A non-numeric level makes parseInt throw NumberFormatException. The
					// IOException handler does not catch it, so it propagates out of init.
					tempTimeTagLevel.put(col[0], Integer.parseInt(col[1]));
				}
			}
		} catch (IOException e) {
			LOGGER.error("{}", e);
		}

		timeTagLevelMap = tempTimeTagLevel;

	}
	
	private void loadGroupingTag(String basePath, String alteredFilePath) {

		Map<String, List<String>> tempGroupingTag = new HashMap<>();

		try (BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(new File(basePath, alteredFilePath)), ENCODING))) {

			String line = null;
			while ((line = br.readLine()) != null) {

				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				}

				String[] col = line.split("\t");
				if (col.length == 2) {
					// Rows that share a key add their second column to one list in file order.
					// Duplicate values stay in the list.
					List<String> tempTagList =  tempGroupingTag.get(col[0]);
					if (tempTagList==null) {
						tempTagList = new ArrayList<String>(); 
					}
					tempTagList.add(col[1]);
					tempGroupingTag.put(col[0],tempTagList);
				}
			}
		} catch (IOException e) {
			LOGGER.error("{}", e);
		}

		this.groupingTag = tempGroupingTag;

	}
	


}

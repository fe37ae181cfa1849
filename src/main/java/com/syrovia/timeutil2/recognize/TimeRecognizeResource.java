/*
 * Loads six tab-separated resource tables from a base directory into in-memory maps and sets,
 * shared through one lazily created instance. The first getInstance call builds the instance, and
 * its constructor runs init, which calls each loader in turn. Each loader reads its file as UTF-8,
 * skips empty lines and lines starting with '#', splits each line on tabs, and keeps only rows
 * whose column count it accepts. It assigns the finished collection to its field only after
 * reading stops, so an IOException is logged and the rows read before it are still kept.
 */
package com.syrovia.timeutil2.recognize;

import com.syrovia.timeutil2.recognize.structure.DateRegex;
import com.syrovia.timeutil2.recognize.structure.TimeItem;
import com.syrovia.timeutil2.recognize.structure.TimeRegex;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TimeRecognizeResource {
	
	
	private static final String NLU_DATA_TimeGroupingTag = "TimeGroupingTag.txt";
	private static final String NLU_DATA_TimeTagLevel = "TimeTagLevel.txt";
	private static final String NLU_DATA_TimeUnitRegex = "TimeUnitRegex.tbl";
	private static final String NLU_DATA_TimeRegex = "TimeRegex.tbl";
	private static final String NLU_DATA_DateRegex = "DateRegex.tbl";
	private static final String NLU_DATA_TimeItem = "TimeItem.txt";
	private static final Logger LOGGER = LoggerFactory.getLogger(TimeRecognizeResource.class);
	private static final String ENCODING = "UTF-8";
	/**
	 * These package-private fields stay null until their loader runs. After init, each holds a new
	 * collection, which is empty when its file cannot be opened.
	 */
	Map<String, TimeItem> timeItemMap = null;
	Set<DateRegex> dateRegexSet = null;
	Set<TimeRegex> timeRegexSet= null;
	Set<TimeUnitRegex> timeUnitRegexSet= null;
	Map<String, Integer> timeTagLevelMap= null;
	/**
	 * Starts as an empty map and is replaced in full by loadGroupingTag.
	 */
	Map<String, List<String>> groupingTag = new HashMap<String, List<String>>();

	private static TimeRecognizeResource instance;

	/**
	 * basePath is used only on the first call. After getInstance("a"), a later getInstance("b")
	 * returns the tables read from "a".
	 */
	public static synchronized TimeRecognizeResource getInstance(String basePath) {

		if (instance == null) {
			instance = new TimeRecognizeResource(basePath);
		}

		return instance;
	}
	
	private TimeRecognizeResource(String basePath) {
		init(basePath);
	}

	/**
	 * The loaders do not read each other's results, so their order only fixes the order in which
	 * the fields are set.
	 */
	private synchronized void init(String basePath) {
		
		loadTimeItem(basePath, NLU_DATA_TimeItem);
		
		loadDateRegex(basePath, NLU_DATA_DateRegex);

		loadTimeRegex(basePath, NLU_DATA_TimeRegex);

		loadTimeUnitRegex(basePath, NLU_DATA_TimeUnitRegex);

		loadTimeTagLevel(basePath, NLU_DATA_TimeTagLevel);
		
		loadGroupingTag(basePath, NLU_DATA_TimeGroupingTag);
	}

	private void loadTimeItem(String basePath, String filename) {

		Map<String, TimeItem> tempTimeItemMap = new HashMap<>();

		try (BufferedReader reader =
				new BufferedReader(
						new InputStreamReader(
								new FileInputStream(new File(basePath, filename)), ENCODING))) {

			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				}

				// split drops trailing empty strings, so "key\tval\t" gives 2 tokens, and a line
				// without a tab gives 1 token and is skipped.
				String tokens[] = line.split("\t");
				
				// A two-column row gets an empty second value, and columns after the third are
				// ignored. A repeated key keeps the last row read.
				if (tokens.length == 2) {
					tempTimeItemMap.put(tokens[0], new TimeItem(tokens[1], ""));
				} else if (tokens.length > 2) {
					tempTimeItemMap.put(tokens[0], new TimeItem(tokens[1], tokens[2]));
				}
			}

		} catch (IOException e) {
			LOGGER.error("{}", e);
		}

		// This runs after the try block, so a read failure still leaves the partial map in place.
		timeItemMap = tempTimeItemMap;
	}

	
	private void loadDateRegex(String basePath, String filename) {

		Set<DateRegex> tempDateRegexSet = new HashSet<>();

		try (BufferedReader reader =
				new BufferedReader(
						new InputStreamReader(
								new FileInputStream(new File(basePath, filename)), ENCODING))) {

			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				}

				String tokens[] = line.split("\t");
				// Only rows with exactly DateRegex.PARAM_SIZE columns are kept, and the whole
				// token array goes to the constructor.
				if (tokens.length == DateRegex.PARAM_SIZE) {
					tempDateRegexSet.add(new DateRegex(tokens));
				}

			}

		} catch (IOException e) {
			LOGGER.error("{}", e);
		}

		dateRegexSet = tempDateRegexSet;
	}



	private void loadTimeRegex(String basePath, String filename) {

		Set<TimeRegex> tempTimeRegexSet = new HashSet<>();

		try (BufferedReader reader =
				new BufferedReader(
						new InputStreamReader(
								new FileInputStream(new File(basePath, filename)), ENCODING))) {

			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				}

				String tokens[] = line.split("\t");
				// Only the two lengths MIN_PARAM and MAX_PARAM are accepted, so a row whose length
				// falls between them is skipped.
				if (tokens.length == TimeRegex.MIN_PARAM || tokens.length == TimeRegex.MAX_PARAM) {
					tempTimeRegexSet.add(new TimeRegex(tokens));
				}

			}

		} catch (IOException e) {
			LOGGER.error("{}", e);
		}

		timeRegexSet= tempTimeRegexSet;
	}



	private void loadTimeUnitRegex(String basePath, String filename) {

		Set<TimeUnitRegex> tempTimeUnitRegexSet = new HashSet<>();
		
		try (BufferedReader reader =
				new BufferedReader(
						new InputStreamReader(
								new FileInputStream(new File(basePath, filename)), ENCODING))) {

			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				}

				String tokens[] = line.split("\t");
				
				// Here the bound is a minimum, so rows with extra columns are kept and their full
				// token array is passed on.
				if (tokens.length >= TimeUnitRegex.PARAM_SIZE) {
					tempTimeUnitRegexSet.add(new TimeUnitRegex(tokens));
				}

			}

		} catch (IOException e) {
			LOGGER.error("{}", e);
		}

		timeUnitRegexSet= tempTimeUnitRegexSet;
	}



	private void loadTimeTagLevel(String basePath, String filename) {

		Map<String, Integer> tempTimeTagLevel = new HashMap<>();

		try (BufferedReader reader =
				new BufferedReader(
						new InputStreamReader(
								new FileInputStream(new File(basePath, filename)), ENCODING))) {

			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				}

				String tokens[] = line.split("\t");
				
				if (tokens.length == 2) {
					// The second column must parse as an int. A non-numeric value throws
					// NumberFormatException, which the IOException handler does not catch.
					tempTimeTagLevel.put(tokens[0], Integer.parseInt(tokens[1]));
				}

			}

		} catch (IOException e) {
			LOGGER.error("{}", e);
		}

		timeTagLevelMap= tempTimeTagLevel;
	}

	private void loadGroupingTag(String basePath, String filename) {


		Map<String, List<String>> tempGroupingTag = new HashMap<>();
		
        try (BufferedReader reader =
                new BufferedReader(
                        new InputStreamReader(
                                new FileInputStream(new File(basePath, filename)), ENCODING))) {

            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0 || line.charAt(0) == '#') {
                    continue;
                }

                String tokens[] = line.split("\t");
                // Rows sharing a first column add to one list in file order, so "A\tx" followed by
                // "A\ty" gives A mapped to [x, y].
                if (tokens.length == 2) {
                	List<String> tempTagList = tempGroupingTag.get(tokens[0]);
                	// The first row for a key creates its list, and the put below stores that new
                	// list.
                	if(tempTagList ==null) tempTagList = new ArrayList<>();
                	
                	tempTagList.add(tokens[1]);
                	tempGroupingTag.put(tokens[0], tempTagList);
                }

            }

        } catch (IOException e) {
            LOGGER.error("{}", e);
        }
        
        // The map loaded here replaces the empty map set at construction, even when reading
        // stopped early.
        groupingTag = tempGroupingTag;
    }
	
	
	
}

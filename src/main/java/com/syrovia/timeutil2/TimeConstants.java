/*
 * Defines the string tags that name time-expression items and relations, plus static sets grouping
 * those tags by role. Each set is a Guava HashSet filled once when the class loads. A tag can
 * belong to several sets; for example, UNIT_HOUR is in unitItem, unitTimeItem and atItem. Tag
 * values equal their constant names except for the recurrence frequency labels.
 */
package com.syrovia.timeutil2;

import com.google.common.collect.Sets;

import java.util.Set;

public class TimeConstants {

    /**
     * These seven make up partOfTimeItem, and all of them are also in pointItem.
     */
    public static final String WEEKBEGIN = "WEEKBEGIN";
    public static final String WEEKDAY = "WEEKDAY";
    public static final String WEEKEND = "WEEKEND";
    public static final String MONTHBEGIN = "MONTHBEGIN";
    public static final String MONTHEND = "MONTHEND";
    public static final String YEARBEGIN = "YEARBEGIN";
    public static final String YEAREND = "YEAREND";

    public static final String WEEK = "WEEK";
    public static final String NTH_DAY = "NTH_DAY";
    public static final String NTH_DAYOFWEEK = "NTH_DAYOFWEEK";
    public static final String NTH_WEEK = "NTH_WEEK";
    public static final String NTH_MONTH = "NTH_MONTH";
    public static final String NTH_YEAR = "NTH_YEAR";

    /**
     * Of these six, all but OF are in relationItem, which also adds STARTPOINT and ENDPOINT.
     */
    public static final String AFTER = "AFTER";
    public static final String BEFORE = "BEFORE";
    public static final String IN = "IN";
    public static final String OF = "OF";
    public static final String FOR = "FOR";
    public static final String BETWEEN = "BETWEEN";

    public static final String OR = "OR";
    public static final String AND = "AND";

    public static final String EUN_NEUN_JOSA = "EUN_NEUN_JOSA";

    /**
     * STARTPOINT and ENDPOINT belong only to relationItem.
     */
    public static final String STARTPOINT = "STARTPOINT";
    public static final String ENDPOINT = "ENDPOINT";

    public static final String DURATION = "DURATION";
    public static final String PERIOD = "PERIOD";

    public static final String DURATION_DAY = "DURATION_DAY";
    public static final String DURATION_WEEK = "DURATION_WEEK";
    public static final String DURATION_MONTH = "DURATION_MONTH";
    public static final String DURATION_YEAR = "DURATION_YEAR";
    public static final String DURATION_HOUR = "DURATION_HOUR";
    public static final String DURATION_MINUTE = "DURATION_MINUTE";
    public static final String DURATION_QUARTER = "DURATION_QUARTER";

    /**
     * These four appear together in both duringItem and pointItem.
     */
    public static final String DIFF = "DIFF";
    public static final String WIFF = "WIFF";
    public static final String MIFF = "MIFF";
    public static final String YIFF = "YIFF";

    public static final String TIMEREGEX = "TIMEREGEX";
    public static final String THAT_TIME = "THAT_TIME";
    public static final String THIS_TIME = "THIS_TIME";
    public static final String NOW = "NOW";

    public static final String DATEREGEX = "DATEREGEX";
    public static final String THAT_DAY = "THAT_DAY";

    public static final String SEASON = "SEASON";

    public static final String DURATION_TIME = "DURATION_TIME";

    /**
     * UNIT_DATE and UNIT_TIME go only into pointItem, UNIT_NIGHT only into duringItem, and the
     * other eight into unitItem.
     */
    public static final String UNIT_DATE = "UNIT_DATE";
    public static final String UNIT_TIME = "UNIT_TIME";
    public static final String UNIT_YEAR = "UNIT_YEAR";
    public static final String UNIT_DAY = "UNIT_DAY";
    public static final String UNIT_NIGHT = "UNIT_NIGHT";
    public static final String UNIT_MONTH = "UNIT_MONTH";
    public static final String UNIT_QUARTER = "UNIT_QUARTER";
    public static final String UNIT_HALFYEAR = "UNIT_HALFYEAR";
    public static final String UNIT_HOUR = "UNIT_HOUR";
    public static final String UNIT_MINUTE = "UNIT_MINUTE";
    public static final String UNIT_SECOND = "UNIT_SECOND";

    /**
     * None of the tags from here through NEXT belongs to any set below, except RECURRENCE, which
     * is in forItem.
     */
    public static final String LATER = "LATER";
    public static final String AROUND = "AROUND";
    public static final String HALF = "HALF";

    public static final String RECURRENCE_FRONT = "RECURRENCE_FRONT";
    public static final String RECURRENCE_POST = "RECURRENCE_POST";

    public static final String RECURRENCE = "RECURRENCE";
    public static final String NTH = "NTH";
    public static final String NEXT = "NEXT";

    public static final String SPECIAL_OPPRATOR = "SPECIAL_OPPRATOR";

    public static final String POST_REMOVE_ITEM = "POST_REMOVE_ITEM";

    public static final String OCCASION = "OCCASION";

    public static final String ARG_WEEK = "ARG_WEEK";

    public static final String YEAR = "YEAR";

    // HALF YEAR
    public static final String HALFYEAR = "HALFYEAR";

    //QUARTER
    public static final String QUARTER = "QUARTER";

    public static final String MONTH = "MONTH";

    public static final String DAY = "DAY";

    // TIME
    public static final String HOUR = "HOUR";
    public static final String MINUTE = "MINUTE";
    public static final String SECOND = "SECOND";

    public static final String START = "START";
    public static final String END = "END";

    /**
     * Recurrence frequency labels; unlike every other String constant, their values are
     * capitalised words rather than copies of the names, so DAYLY holds Daily.
     */
    public static final String DAYLY = "Daily";
    public static final String WEEKLY = "Weekly";
    public static final String MONTHLY = "Monthly";
    public static final String YEARLY = "Yearly";
    public static final String HOURLY = "Hourly";
    public static final String MINUTELY = "Minutely";
    public static final String QUARTERLY = "Quarterly";
    public static final int MAX_RECURRENCE_CNT = 100;

    /**
     * final fixes only the references: Sets.newHashSet returns a mutable HashSet, so a change made
     * through any of these fields is seen program-wide.
     */
    public static final Set<String> partOfTimeItem
            = Sets.newHashSet(WEEKBEGIN, WEEKDAY, WEEKEND, MONTHBEGIN, MONTHEND, YEARBEGIN, YEAREND);
    /**
     * Unlike nthItem, this set holds WEEK and omits NTH_DAYOFWEEK.
     */
    public static final Set<String> ofItem
            = Sets.newHashSet(WEEK, NTH_DAY, NTH_WEEK, NTH_MONTH, NTH_YEAR);
    public static final Set<String> relationItem
            = Sets.newHashSet(AFTER, BEFORE, IN, FOR, BETWEEN, STARTPOINT, ENDPOINT);
    /**
     * Equals the union of durationDateItem and durationTimeItem, which split these seven tags five
     * and two, so the three sets must be edited together.
     */
    public static final Set<String> durationItem
            = Sets.newHashSet(DURATION_DAY, DURATION_WEEK, DURATION_MONTH, DURATION_YEAR, DURATION_HOUR,
            DURATION_MINUTE, DURATION_QUARTER);
    public static final Set<String> durationDateItem
            = Sets.newHashSet(DURATION_DAY, DURATION_WEEK, DURATION_MONTH, DURATION_YEAR, DURATION_QUARTER);
    public static final Set<String> durationTimeItem
            = Sets.newHashSet(DURATION_HOUR, DURATION_MINUTE);
    /**
     * Equals the union of unitDateItem and unitTimeItem, which split these eight tags five and
     * three.
     */
    public static final Set<String> unitItem
            = Sets.newHashSet(UNIT_YEAR, UNIT_MONTH, UNIT_QUARTER, UNIT_HALFYEAR,
            UNIT_DAY, UNIT_HOUR, UNIT_MINUTE, UNIT_SECOND);
    public static final Set<String> unitDateItem
            = Sets.newHashSet(UNIT_YEAR, UNIT_MONTH, UNIT_QUARTER, UNIT_HALFYEAR, UNIT_DAY);
    public static final Set<String> unitTimeItem
            = Sets.newHashSet(UNIT_HOUR, UNIT_MINUTE, UNIT_SECOND);
    /**
     * Its NTH_ tags also sit in ofItem and nthItem, and its DURATION_TIME also sits in pointItem.
     */
    public static final Set<String> duringItem
            = Sets.newHashSet(DIFF, WIFF, MIFF, YIFF, NTH_DAY, NTH_WEEK, NTH_MONTH, NTH_YEAR, UNIT_NIGHT, DURATION_TIME);
    /**
     * UNIT_SECOND is left out though UNIT_HOUR and UNIT_MINUTE are in, and THIS_TIME is left out
     * though THAT_TIME is in.
     */
    public static final Set<String> atItem
            = Sets.newHashSet(UNIT_HOUR, UNIT_MINUTE, TIMEREGEX, THAT_TIME, NOW, DATEREGEX);
    /**
     * WEEK, WEEKEND, WEEKDAY, WEEKBEGIN and SEASON overlap pointItem, and UNIT_DAY also sits in
     * unitItem.
     */
    public static final Set<String> onItem
            = Sets.newHashSet(WEEK, UNIT_DAY, THAT_DAY, SEASON, WEEKEND, WEEKDAY, WEEKBEGIN);
    /**
     * Holds every DURATION_ tag except DURATION_YEAR, which is in inItem, plus RECURRENCE and
     * OCCASION.
     */
    public static final Set<String> forItem
            = Sets.newHashSet(DURATION_MINUTE, DURATION_HOUR, DURATION_DAY, DURATION_WEEK,
            DURATION_MONTH, DURATION_QUARTER, RECURRENCE, OCCASION);
    public static final Set<String> inItem
            = Sets.newHashSet(UNIT_YEAR, DURATION_YEAR, UNIT_MONTH, UNIT_QUARTER);
    /**
     * A superset of partOfTimeItem; OCCASION is shared with forItem, and DURATION_TIME is shared
     * with duringItem.
     */
    public static final Set<String> pointItem
            = Sets.newHashSet(WEEKBEGIN, WEEKDAY, WEEKEND, MONTHBEGIN, MONTHEND, YEARBEGIN,
            YEAREND, WEEK, DIFF, WIFF, MIFF, YIFF, NOW, UNIT_DATE, UNIT_TIME, DURATION_TIME,
            SEASON, OCCASION);
    /**
     * A subset of relationItem: the same relations without BETWEEN, STARTPOINT and ENDPOINT.
     */
    public static final Set<String> unionOperaterItem
            = Sets.newHashSet(AFTER, BEFORE, IN, FOR);
    /**
     * The only set holding NTH_DAYOFWEEK.
     */
    public static final Set<String> nthItem
            = Sets.newHashSet(NTH_YEAR, NTH_MONTH, NTH_WEEK, NTH_DAYOFWEEK, NTH_DAY);
}

/*
 * Turns a free-text sentence into a list of TemporalObject values, each carrying its character
 * range and text from that sentence. The sentence is stripped of spaces and matched by
 * TimeRuleMatcher. The matched entities are sorted and chained into groups of adjacent matches.
 * Each group is then folded left to right into one TemporalObject by groupedRuleToTemporal, whose
 * helpers take the object built so far as their base and hand the arithmetic to DateCalculater and
 * TimeCalculater. Positions go through a list that maps each character of the spaceless sentence
 * back to its index in the input, and the rule tables live in TimeResource, filled from files by
 * reloadResources.
 */
package ai.syrovia.timeutil;

import ai.syrovia.timeutil.rule.date.DateSeRule;
import ai.syrovia.timeutil.rule.date.DateUnitRule;
import ai.syrovia.timeutil.rule.date.HolidayRule;
import ai.syrovia.timeutil.rule.temporal.TemporalModRule;
import ai.syrovia.timeutil.rule.time.TimeEventRule;
import ai.syrovia.timeutil.rule.time.TimeUnitRule;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeUtil {

	/**
	 * Reloads all nine tables that TimeResource holds, each from a file of a fixed name inside
	 * basePath, in the order shown.
	 */
	public static void reloadResources(String basePath) {

		// Each file name is resolved relative to basePath, so every table file has to sit directly
		// in that one directory.
		TimeResource.loadDateRegex(new File(basePath, "DateRegex.tbl"));
		TimeResource.loadHolidayDic(new File(basePath, "HolidayDate.tbl"));
		TimeResource.loadRelModDic(new File(basePath, "RelativeTemporalMod.tbl"));
		TimeResource.loadRelSeDic(new File(basePath, "RelativeTemporalSE.tbl"));
		TimeResource.loadRelUnitDic(new File(basePath, "RelativeTemporalUnit.tbl"));
		TimeResource.loadTimeEventDic(new File(basePath, "TimeEvent.tbl"));
		TimeResource.loadTimeRegex(new File(basePath, "TimeRegex.tbl"));
		TimeResource.loadTimeUnitDic(new File(basePath, "TimeUnit.tbl"));
		TimeResource.loadTimeUnitRegex(new File(basePath, "TimeUnitRegex.tbl"));

	}

	/**
	 * Fills nonSpaceIndexList with the original index of every character that is not a plain
	 * space, in order, so that entry k is where character k of the returned string came from. For
	 * example, "3 월 5일" gives [0, 2, 4, 5] and returns "3월5일". Only U+0020 is dropped; tabs and
	 * other whitespace stay in both the list and the string.
	 */
	private static String removeSpace(String sentence, List<Integer> nonSpaceIndexList) {
		int sentenceLen = sentence.length();
		for (int i = 0; i < sentenceLen; i++) {
			char ch = sentence.charAt(i);
			if (ch != ' ') {
				nonSpaceIndexList.add(i);
			}
		}

		// This replace removes exactly the characters the loop skipped, so the returned string's
		// length always equals the list's size.
		return sentence.replace(" ", "");

	}

	/**
	 * Returns every group that converts to a non-null TemporalObject, in group order, with
	 * startIndex, endIndex and text set against the original sentence. Groups that convert to null
	 * are dropped. When any step throws, the stack trace is printed and the objects collected up
	 * to that point are returned, so a caller gets a partial list rather than an exception.
	 */
	public static List<TemporalObject> getTemporalObject(String sentence) {

		List<TemporalObject> result = new ArrayList<>();

		List<Integer> nonSpaceIndexList = new ArrayList<>();

		try {

			// Matching runs on the spaceless string, so every entity index below counts characters
			// of noSpaceSentence, not of sentence.
			String noSpaceSentence = removeSpace(sentence, nonSpaceIndexList);

			List<TemporalRecognitionEntity> ruleList = TimeRuleMatcher.ruleMatch(noSpaceSentence);

			// grouppingTemporal reads entities in this comparator's order and compares each start
			// with the previous end, so the sort has to happen before grouping.
			Collections.sort(ruleList, new TemporalRecognitionEntity.TemporalEntityComparator());

			// A gap between two matches that equals one of these strings exactly still counts as
			// adjacent, so the two matches land in the same group.
			String[] skipStrArr = new String[] { "이", "가", "정도", "쯤", "여" };
			List<List<TemporalRecognitionEntity>> groupedRuleList = grouppingTemporal(ruleList, skipStrArr,
					noSpaceSentence);

			StringBuilder sb = new StringBuilder();
			TemporalObject timeObj;
			for (List<TemporalRecognitionEntity> groupedRule : groupedRuleList) {
				for (TemporalRecognitionEntity tmpObj : groupedRule) {
					sb.append(tmpObj.toString());
					sb.append("+");
				}

				sb.append("\n");

				timeObj = groupedRuleToTemporal(groupedRule);

				if (timeObj != null) {
					// The group's first entity start is mapped through the index list to a
					// position in the original sentence.
					timeObj.startIndex = nonSpaceIndexList.get(groupedRule.get(0).startIndex);
					// The end index is exclusive, so the last kept character is at endIndex - 1.
					// That character is mapped back, and 1 is added to make the range exclusive
					// again. With "3 월 5일" and a group over [0, 4) of "3월5일", end = list[3] + 1 =
					// 6, and the text is "3 월 5일" with its inner spaces kept.
					timeObj.endIndex = nonSpaceIndexList.get(groupedRule.get(groupedRule.size() - 1).endIndex - 1) + 1;
					timeObj.text = sentence.substring(timeObj.startIndex, timeObj.endIndex);
					result.add(timeObj);
				}

			}

			return result;

		} catch (Exception ce) {
			ce.printStackTrace();
		}

		return result;
	}

	/**
	 * Cuts the ordered entity list into runs of neighbours. An entity joins the current group when
	 * its start is at or before the previous entity's end, or when the text between them is
	 * exactly one of skipStrArr; otherwise it starts a new group. For example, matches over [0, 2)
	 * and [3, 5) join when the character at 2 is a skip string. preEnd follows the most recent
	 * entity's end, not the largest end seen so far. An empty list yields an empty result.
	 */
	public static List<List<TemporalRecognitionEntity>> grouppingTemporal(List<TemporalRecognitionEntity> ruleList,
			String[] skipStrArr, String sentence) {

		List<List<TemporalRecognitionEntity>> grouppedRuleList = new ArrayList<List<TemporalRecognitionEntity>>();
		List<TemporalRecognitionEntity> grouppedRule = null;
		int preEnd = -1;
		for (TemporalRecognitionEntity tre : ruleList) {
			// -1 marks that no entity has been read yet, so the first entity always opens the
			// first group.
			if (preEnd == -1) {
				grouppedRule = new ArrayList<TemporalRecognitionEntity>();
				grouppedRule.add(tre);
				preEnd = tre.endIndex;
				continue;
			} else if (tre.startIndex <= preEnd) {
				grouppedRule.add(tre);
				preEnd = tre.endIndex;
				continue;
			} else {
				// Here start is greater than preEnd, so this gap holds at least one character, and
				// whole-string equality is required: a longer gap that merely contains a skip
				// string still splits the groups.
				String between = sentence.substring(preEnd, tre.startIndex);
				boolean skipStrOn = false;
				for (String skipStr : skipStrArr) {
					if (skipStr.equals(between)) {
						skipStrOn = true;
						break;
					}
				}

				// The finished group is stored only when a new one is opened, which is why the
				// last open group is added after the loop.
				if (!skipStrOn) {
					grouppedRuleList.add(grouppedRule);
					grouppedRule = new ArrayList<TemporalRecognitionEntity>();
				}
				grouppedRule.add(tre);
				preEnd = tre.endIndex;
			}
		}

		// grouppedRule is null only when ruleList was empty.
		if (grouppedRule != null)
			grouppedRuleList.add(grouppedRule);

		return grouppedRuleList;

	}

	/**
	 * Folds one group of entities, left to right, into a single TemporalObject. result holds the
	 * object built so far, and each helper uses it as its base date or time, or current date or
	 * time when it is null. A pair of entities that forms one expression is handled together, and
	 * i is advanced past the second one. A modifier entity may instead set state that affects
	 * later entities: nextOn and next are kept for the rest of the group, aroundOn is applied to
	 * the final object, and startPoint is kept for pairing with a later end.
	 */
	public static TemporalObject groupedRuleToTemporal(List<TemporalRecognitionEntity> groupedRule) {

		TemporalObject startPoint = null;
		TemporalObject result = null;

		// Once nextOn is set it is never cleared, so every later entity in the group is first
		// tried through processNextModRule.
		boolean nextOn = false, aroundOn = false;
		int next = 0;

		int ruleLen = groupedRule.size();

		TemporalRecognitionEntity currentTre = null, nextTre;
		for (int i = 0; i < ruleLen; i++) {

			currentTre = groupedRule.get(i);

			nextTre = null;

			if (i + 1 < ruleLen) {
				nextTre = groupedRule.get(i + 1);
			}

			// A "yet" modifier produces a result only when it is the whole group; in a longer
			// group that entity is passed over and adds nothing.
			if (currentTre.modRule != null && currentTre.modRule.yet) {

				if (ruleLen == 1) {
					return TimeCalculater.calYet();
				}

			} else {

				TemporalObject tempObj;
				// processNextModRule gets the following entity's modifier so a duration marker
				// right after the unit can be read. A non-null result replaces result and skips
				// all other handling of this entity.
				if (nextOn) {
					if (nextTre != null) {
						tempObj = processNextModRule(result, currentTre, nextTre.modRule, next);
					} else {
						tempObj = processNextModRule(result, currentTre, null, next);
					}
					if (tempObj != null) {
						// "PASS" is set by durationRuleCheck when the following modifier is a
						// duration. That modifier has already been applied, so it is skipped as
						// well.
						if (tempObj.text.equals("PASS"))
							i++;
						result = tempObj;
						continue;
					}
				}

				if (nextTre != null) {

					// A day, week, month or year amount followed by a before, after or duration
					// modifier is read as one expression. This list of unit flags matches the ones
					// processUnitModRule checks, so the pair always reaches one of its
					// calculations. Both entities are consumed.
					if (nextTre.modRule != null && currentTre.unitRule != null && (currentTre.unitRule.durationDayOn
							|| currentTre.unitRule.unitDayOn || currentTre.unitRule.durationWeekOn
							|| currentTre.unitRule.durationMonthOn || currentTre.unitRule.unitYearOn)
							&& (nextTre.modRule.after || nextTre.modRule.before || nextTre.modRule.duration)) {
						// +before+근래
						result = processUnitModRule(result, currentTre.unitRule, nextTre.modRule);
						i++;
						continue;
					} else if (currentTre.timeEventRule != null && nextTre.timeUnitRule != null
							&& currentTre.timeEventRule.durationTimeOn && nextTre.timeUnitRule.unitHourOn) {
						result = processEventUnitHour(result, currentTre.timeEventRule, nextTre.timeUnitRule.unitHour);
						i++;
						continue;
					} else if (currentTre.timeUnitRule != null && nextTre.modRule != null) {

						// An hour amount followed by a modifier is counted from now when nothing
						// is built yet, otherwise from the start of a range or from a point. Only
						// a before, after or duration modifier consumes the pair; any other
						// modifier lets both entities be handled one at a time below.
						if (currentTre.timeUnitRule.durationHourOn) {
							DateEntity currentTime = null;
							if (result == null) {
								currentTime = TimeCalculater.getCurrentTimeObject();
							} else {
								if (result.duration)
									currentTime = result.startDate;
								else
									currentTime = result.point;
							}

							if (nextTre.modRule.before) {
								result = TimeCalculater.hourBefor(currentTime, currentTre.timeUnitRule.durationHour);
								i++;
								continue;
							} else if (nextTre.modRule.after) {
								result = TimeCalculater.hourAfter(currentTime, currentTre.timeUnitRule.durationHour);
								i++;
								continue;
							} else if (nextTre.modRule.duration) {
								result = TimeCalculater.hourDuration(currentTime, currentTre.timeUnitRule.durationHour);
								i++;
								continue;
							}
						}

						// Same as the hour case above, but using the minute amount.
						if (currentTre.timeUnitRule.unitMinuteOn) {
							DateEntity currentTime = null;
							if (result == null) {
								currentTime = TimeCalculater.getCurrentTimeObject();
							} else {
								if (result.duration)
									currentTime = result.startDate;
								else
									currentTime = result.point;
							}

							if (nextTre.modRule.before) {
								result = TimeCalculater.minuteBefor(currentTime, currentTre.timeUnitRule.unitMinute);
								i++;
								continue;
							} else if (nextTre.modRule.after) {
								result = TimeCalculater.minuteAfter(currentTime, currentTre.timeUnitRule.unitMinute);
								i++;
								continue;
							} else if (nextTre.modRule.duration) {
								result = TimeCalculater.minuteDuration(currentTime, currentTre.timeUnitRule.unitMinute);
								i++;
								continue;
							}

						}
					}

					// A "recent" modifier before a date unit is read as the span reaching back
					// that many units from today. result is overwritten even when the helper
					// returns null, so an unmatched unit clears what was built. Only a non-null
					// value consumes the pair.
					if (currentTre.modRule != null && nextTre.unitRule != null && currentTre.modRule.recent) {
						result = processRecentDateUnit(result, nextTre.unitRule);
						if (result != null) {
							i++;
							continue;
						}
					}

					// Same as the date case, but for hour and minute units counted from the
					// current time.
					if (currentTre.modRule != null && nextTre.timeUnitRule != null && currentTre.modRule.recent) {
						result = processRecentTimeUnit(result, nextTre.timeUnitRule);
						if (result != null) {
							i++;
							continue;
						}
					}

				}

				// Single-entity handling: only the first non-null rule field in this order is
				// used. A helper returning null here also clears the accumulated result.
				if (currentTre.unitRule != null) {
					result = processUnitRule(result, currentTre.unitRule);
				} else if (currentTre.holidayRule != null) {
					result = processHolidayRule(result, currentTre.holidayRule);
				} else if (currentTre.seRule != null) {
					result = processSeRule(result, currentTre.seRule);
				} else if (currentTre.extractedDateRegex != null) {
					result = processRegexDate(result, currentTre.extractedDateRegex);
				} else if (currentTre.timeUnitRule != null) {
					result = processTimeUnit(result, currentTre.timeUnitRule);
				} else if (currentTre.timeEventRule != null) {
					result = processTimeEvent(result, currentTre.timeEventRule);
				} else if (currentTre.extractedTimeRegex != null) {
					result = processTimeRegex(result, currentTre.extractedTimeRegex);
				} else if (currentTre.modRule != null) {
					// 명시적인 modRule
					if (currentTre.modRule.recent) {
						result = DateCalculater.calRecent(DateCalculater.getCurrentDateObject());
					} else if (currentTre.modRule.frontAround || currentTre.modRule.backAround) {
						// Around markers do not change result; they only flag the final object
						// through checkNullDate.
						aroundOn = true;
					} else if (currentTre.modRule.nextOn) {
						// The count is stored, and the next entity is resolved through
						// processNextModRule on the following iterations.
						next = currentTre.modRule.next;
						nextOn = true;
					} else {
						result = processModRule(result, currentTre.modRule);
						if (result != null) {

							// The start-point result is copied into a separate object, so later
							// steps that replace result do not change the saved start.
							if (currentTre.modRule.startPoint) {
								startPoint = new TemporalObject();
								startPoint.duration = result.duration;
								startPoint.endDate = result.endDate;
								startPoint.point = result.point;
								startPoint.startDate = result.startDate;
								startPoint.text = result.text;
							}

							// A later duration or end-point modifier closes the range: the saved
							// start is joined with the current result and returned at once, and
							// any entities after it in the group are ignored.
							if (startPoint != null && (currentTre.modRule.duration || currentTre.modRule.endPoint)) {
								// 시작,종료시간
								if (startPoint != null && currentTre.modRule != null
										&& !currentTre.modRule.startPoint) {
									result = combineStartEnd(startPoint, result);
									return checkNullDate(result, aroundOn);
								}
							}

						}
					}
				}
			}

		}

		// After the loop, a range is also closed when the last entity was a modifier other than a
		// start point, for example a before or after marker following the start.
		if (currentTre != null) {

			if (startPoint != null && currentTre.modRule != null && !currentTre.modRule.startPoint) {
				result = combineStartEnd(startPoint, result);
			}

		}

		return checkNullDate(result, aroundOn);

	}

	/**
	 * preTemporal is not used: both the hour and minute spans are counted back from the current
	 * time. The around value is checked before the duration or unit value of the same unit.
	 * Returns null when no hour or minute flag is set.
	 */
	private static TemporalObject processRecentTimeUnit(TemporalObject preTemporal, TimeUnitRule timeUnitRule) {

		DateEntity currentTime = TimeCalculater.getCurrentTimeObject();

		if (timeUnitRule.aroundHourOn) {
			return TimeCalculater.recentHour(currentTime, timeUnitRule.aroundHour);
		} else if (timeUnitRule.durationHourOn) {
			return TimeCalculater.recentHour(currentTime, timeUnitRule.durationHour);
		} else if (timeUnitRule.aroundMinuteOn) {
			return TimeCalculater.recentMinute(currentTime, timeUnitRule.aroundMinute);
		} else if (timeUnitRule.unitMinuteOn) {
			return TimeCalculater.recentMinute(currentTime, timeUnitRule.unitMinute);
		}

		return null;
	}

	/**
	 * Counts back from today's date and ignores preTemporal. The checks run by unit in the order
	 * year, month, day and week, taking the around value first within each unit. Returns null when
	 * no flag matches.
	 */
	private static TemporalObject processRecentDateUnit(TemporalObject preTemporal, DateUnitRule unitRule) {

		DateEntity currentTime = DateCalculater.getCurrentDateObject();

		if (unitRule.aroundYearOn) {
			return DateCalculater.recentYear(currentTime, unitRule.aroundYear);
		} else if (unitRule.unitYearOn) {
			return DateCalculater.recentYear(currentTime, unitRule.unitYear);
		} else if (unitRule.aroundMonthOn) {
			return DateCalculater.recentMonth(currentTime, unitRule.aroundMonth);
		} else if (unitRule.durationMonthOn) {
			return DateCalculater.recentMonth(currentTime, unitRule.durationMonth);
		} else if (unitRule.aroundDayOn) {
			return DateCalculater.recentDay(currentTime, unitRule.aroundDay);
		} else if (unitRule.durationDayOn) {
			return DateCalculater.recentDay(currentTime, unitRule.durationDay);
		} else if (unitRule.unitDayOn) {
			return DateCalculater.recentDay(currentTime, unitRule.unitDay);
		} else if (unitRule.aroundWeekOn) {
			return DateCalculater.recentWeek(currentTime, unitRule.aroundWeek);
		} else if (unitRule.durationWeekOn) {
			return DateCalculater.recentWeek(currentTime, unitRule.durationWeek);
		}

		return null;
	}

	/**
	 * The base time is the current time when nothing is built yet, the start of a range, or the
	 * point, and the event and hour count are resolved from it.
	 */
	private static TemporalObject processEventUnitHour(TemporalObject preTemporal, TimeEventRule timeEventRule,
			int unitHour) {
		DateEntity currentTime = null;
		if (preTemporal == null) {
			currentTime = TimeCalculater.getCurrentTimeObject();
		} else {
			if (preTemporal.duration)
				currentTime = preTemporal.startDate;
			else
				currentTime = preTemporal.point;
		}

		return TimeCalculater.eventUnitHour(currentTime, timeEventRule, unitHour);
	}

	/**
	 * An existing range is returned unchanged, so a time expression after a date span does not
	 * narrow it. A point or the current time is used as the base for the regex time.
	 */
	private static TemporalObject processTimeRegex(TemporalObject preTemporal, DateEntity extractedTimeRegex) {
		DateEntity currentTime = null;
		if (preTemporal == null) {
			currentTime = TimeCalculater.getCurrentTimeObject();
		} else {
			if (preTemporal.duration)
				return preTemporal;

			currentTime = preTemporal.point;
		}

		return TimeCalculater.calTimeRegex(currentTime, extractedTimeRegex);
	}

	/**
	 * Same rule as processTimeRegex: a range is kept as it is, and only a point or the current
	 * time takes the event.
	 */
	private static TemporalObject processTimeEvent(TemporalObject preTemporal, TimeEventRule timeEventRule) {

		if (preTemporal == null) {
			DateEntity currentTime = TimeCalculater.getCurrentTimeObject();
			return TimeCalculater.calTimeEvent(currentTime, timeEventRule);
		} else {
			if (preTemporal.duration) {
				return preTemporal;
			} else {
				return TimeCalculater.calTimeEvent(preTemporal.point, timeEventRule);
			}
		}

	}

	/**
	 * Applies a time unit to the object built so far. The "now" flag replaces any earlier result
	 * with the current time. Returns null when no handled flag is set, which clears the
	 * accumulated result in the caller.
	 */
	private static TemporalObject processTimeUnit(TemporalObject preTemporal, TimeUnitRule timeUnitRule) {

		// The earlier result is discarded here, so a date named before "now" in the same group has
		// no effect.
		if (timeUnitRule.now) {
			return TimeCalculater.now();
		} else if (timeUnitRule.unitHourOn) {
			if (preTemporal == null)
				preTemporal = TimeCalculater.now();
			if (preTemporal.duration) {
				return TimeCalculater.unitHour(preTemporal.startDate, timeUnitRule.unitHour);
			} else {
				return TimeCalculater.unitHour(preTemporal.point, timeUnitRule.unitHour);
			}
		} else if (timeUnitRule.durationHourOn) {

			// With no earlier result, the hour span starts from the current time.
			if (preTemporal == null) {
				DateEntity currentTime = TimeCalculater.getCurrentTimeObject();

				return TimeCalculater.hourDuration(currentTime, timeUnitRule.durationHour);
			}

			if (preTemporal.duration) {
				return preTemporal;

			} else {

				// A point that has no time part is returned unchanged, so an hour span attaches
				// only to a point that already has a time.
				if (!preTemporal.point.timeOn) {
					return preTemporal;
				} else {
					return TimeCalculater.hourDuration(preTemporal.point, timeUnitRule.durationHour);
				}

			}
		} else if (timeUnitRule.unitMinuteOn) {

			if (preTemporal == null) {
				DateEntity currentTime = TimeCalculater.getCurrentTimeObject();
				return TimeCalculater.unitMinute(currentTime, timeUnitRule.unitMinute);
			}

			// Both branches return the range unchanged, so a minute unit never alters a range.
			if (preTemporal.duration) {

				if (!preTemporal.startDate.timeOn) {
					return preTemporal;
				} else {
					return preTemporal;
				}

			} else {

				if (preTemporal.point.timeOn) {
					return TimeCalculater.unitMinute(preTemporal.point, timeUnitRule.unitMinute);
				} else {
					return preTemporal;
				}

			}
		}

		// Reached when none of now, unitHourOn, durationHourOn or unitMinuteOn is set.
		return null;
	}

	/**
	 * Resolves the entity that follows a "next" modifier, shifted by the stored next count, from a
	 * base date: today, the start of a range, or the point. Checks run in the order date unit,
	 * holiday, date regex, and the first match is returned. Returns null when nothing applies, so
	 * the caller falls back to the normal single-entity handling.
	 */
	private static TemporalObject processNextModRule(TemporalObject preTemporal, TemporalRecognitionEntity currentTre,
			TemporalModRule modRule, int next) {

		TemporalObject calTemp = null;
		DateEntity currentDate;
		if (preTemporal == null) {
			currentDate = DateCalculater.getCurrentDateObject();
		} else {
			if (preTemporal.duration) {
				currentDate = preTemporal.startDate;
			} else {
				currentDate = preTemporal.point;
			}
		}

		// durationOn comes from the modifier of the entity after this one. It chooses span
		// calculations and makes durationRuleCheck mark the result so the caller skips that
		// modifier.
		boolean durationOn = false;
		if (modRule != null) {
			durationOn = modRule.duration;
		}

		if (currentTre.unitRule != null) {

			// A plain day count is handled as a span only when a duration modifier follows;
			// otherwise it falls through to the later unitDayOn branch.
			if (currentTre.unitRule.unitDayOn && durationOn) {
				calTemp = DateCalculater.nextDurationDay(currentDate, currentTre.unitRule.unitDay, next);
				return durationRuleCheck(durationOn, calTemp);
			} else if (currentTre.unitRule.durationDayOn) {
				calTemp = DateCalculater.nextDurationDay(currentDate, currentTre.unitRule.durationDay, next);
				return durationRuleCheck(durationOn, calTemp);
			} else if (currentTre.unitRule.durationWeekOn) {
				calTemp = DateCalculater.nextDurationWeek(currentDate, currentTre.unitRule.durationWeek, next);
				return durationRuleCheck(durationOn, calTemp);
			} else if (currentTre.unitRule.durationMonthOn) {
				calTemp = DateCalculater.nextDurationMonth(currentDate, currentTre.unitRule.durationMonth, next);
				return durationRuleCheck(durationOn, calTemp);
			} else if (currentTre.unitRule.weekOn) {
				calTemp = DateCalculater.nextDayOfWeek(currentDate, currentTre.unitRule.week, next);
				return durationRuleCheck(durationOn, calTemp);
			} else if (currentTre.unitRule.unitDayOn) {
				calTemp = DateCalculater.nextDay(currentDate, currentTre.unitRule.unitDay, next);
				return durationRuleCheck(durationOn, calTemp);
			} else if (currentTre.unitRule.unitYearOn) {
				calTemp = DateCalculater.nextDurationYear(currentDate, currentTre.unitRule.unitYear, next);
				return durationRuleCheck(durationOn, calTemp);
			} else if (currentTre.unitRule.durationYearOn) {
				calTemp = DateCalculater.nextDurationYear(currentDate, currentTre.unitRule.durationYear, next);
				return durationRuleCheck(durationOn, calTemp);
			}

		}

		if (currentTre.holidayRule != null) {
			calTemp = DateCalculater.nextHoliday(currentDate, currentTre.holidayRule, next);
			return durationRuleCheck(durationOn, calTemp);
		}

		// Only a regex date with just a year or just a month set is handled. Any other mix of
		// year, month and day returns null.
		if (currentTre.extractedDateRegex != null) {

			if (currentTre.extractedDateRegex.year != 0 && currentTre.extractedDateRegex.month == 0
					&& currentTre.extractedDateRegex.day == 0) {
				int year = currentTre.extractedDateRegex.year;

				// With a duration marker, a year below 1000 is taken as a count of years, and
				// anything from 1000 up is taken as a calendar year.
				if (durationOn) {
					if ((year - 1000) < 0) {
						calTemp = DateCalculater.nextDurationYear(currentDate, year, next);
					} else {
						calTemp = DateCalculater.nextYear(currentDate, year);
					}
					
				} else {
					// Without a duration marker, a year below 100 is read as two digits, so 24
					// becomes 2024. The year is resolved without the next count.
					if ((year - 100) < 0) {
						// 두 자리 연도
						year += 2000;
					}
					calTemp = DateCalculater.nextYear(currentDate, year);

				}

				return durationRuleCheck(durationOn, calTemp);
			} else if (currentTre.extractedDateRegex.year == 0 && currentTre.extractedDateRegex.month != 0
					&& currentTre.extractedDateRegex.day == 0) {
				int month = currentTre.extractedDateRegex.month;
				calTemp = DateCalculater.nextMonth(currentDate, month, next);
				return durationRuleCheck(durationOn, calTemp);
			}

		}

		// Also reached when the unit rule sets none of the checked flags and there is no holiday
		// or suitable regex.
		return null;
	}

	/**
	 * The text field is used as a signal to the caller: "PASS" means the following duration
	 * modifier was consumed here, and an empty string means it was not.
	 */
	private static TemporalObject durationRuleCheck(boolean durationOn, TemporalObject calTemp) {
		if (durationOn) {
			calTemp.text = "PASS";
		} else {
			calTemp.text = "";
		}
		return calTemp;
	}

	/**
	 * Null passes through, so a group that built nothing is dropped by getTemporalObject. aroundOn
	 * is only ever set to true here, never cleared.
	 */
	private static TemporalObject checkNullDate(TemporalObject result, boolean aroundOn) {

		if (result == null)
			return result;

		if (aroundOn)
			result.aroundOn = true;

		return result;
	}

	/**
	 * Builds a new range from startPoint's startDate to the end of endPoint, copying field by
	 * field into the new object's own date entities. The end comes from endPoint's point when
	 * endPoint is not a range.
	 */
	private static TemporalObject combineStartEnd(TemporalObject startPoint, TemporalObject endPoint) {

		TemporalObject result = new TemporalObject();

		result.duration = true;

		result.startDate.year = startPoint.startDate.year;
		result.startDate.month = startPoint.startDate.month;
		result.startDate.day = startPoint.startDate.day;
		result.startDate.timeOn = startPoint.startDate.timeOn;
		result.startDate.hour = startPoint.startDate.hour;
		result.startDate.minute = startPoint.startDate.minute;
		result.startDate.second = startPoint.startDate.second;

		// For a range end, the branch depends on the year a freshly built endDate holds. When it
		// is -1, the range's start date is used as the end; otherwise the range's end date is
		// used.
		if (endPoint.duration) {

			if (result.endDate.year == -1) {
				result.endDate.year = endPoint.startDate.year;
				result.endDate.month = endPoint.startDate.month;
				result.endDate.day = endPoint.startDate.day;
				result.endDate.timeOn = endPoint.startDate.timeOn;
				result.endDate.hour = endPoint.startDate.hour;
				result.endDate.minute = endPoint.startDate.minute;
				result.endDate.second = endPoint.startDate.second;

			} else {
				result.endDate.year = endPoint.endDate.year;
				result.endDate.month = endPoint.endDate.month;
				result.endDate.day = endPoint.endDate.day;
				result.endDate.timeOn = endPoint.endDate.timeOn;
				result.endDate.hour = endPoint.endDate.hour;
				result.endDate.minute = endPoint.endDate.minute;
				result.endDate.second = endPoint.endDate.second;
			}
		} else {
			// A point end is copied in full, including the timeOn flag and its time fields.
			result.endDate.year = endPoint.point.year;
			result.endDate.month = endPoint.point.month;
			result.endDate.day = endPoint.point.day;
			result.endDate.timeOn = endPoint.point.timeOn;
			result.endDate.hour = endPoint.point.hour;
			result.endDate.minute = endPoint.point.minute;
			result.endDate.second = endPoint.point.second;
		}

		return result;
	}

	/**
	 * Needs an earlier result and returns null without one. Flags are checked in the order before,
	 * after, start point, end point, and only the first set flag applies. With none set, the
	 * earlier result is returned unchanged.
	 */
	private static TemporalObject processModRule(TemporalObject preTemporal, TemporalModRule modRule) {

		if (preTemporal == null)
			return null;

		if (modRule.before) {
			return DateCalculater.calBefor(preTemporal);
		}

		if (modRule.after) {
			return DateCalculater.calAfter(preTemporal);
		}

		if (modRule.startPoint) {
			return DateCalculater.calStartPoint(preTemporal);
		}

		if (modRule.endPoint) {
			return DateCalculater.calEndPoint(preTemporal);
		}

		return preTemporal;
	}

	/**
	 * The regex date is resolved against today, the start of a range, or the point, so partial
	 * dates take their missing parts from that base.
	 */
	private static TemporalObject processRegexDate(TemporalObject preTemporal, DateEntity extractedDateRegex) {

		DateEntity currentDate = null;
		if (preTemporal == null) {
			currentDate = DateCalculater.getCurrentDateObject();
		} else {
			if (preTemporal.duration) {
				currentDate = preTemporal.startDate;
			} else {
				currentDate = preTemporal.point;
			}
		}

		return DateCalculater.calDateRegex(currentDate, extractedDateRegex);

	}

	/**
	 * Start and end markers are resolved from a base of today, a range's start, or the point. The
	 * first set flag in the order year, month, week wins. With no flag set, the earlier result is
	 * returned unchanged, and it can be null.
	 */
	private static TemporalObject processSeRule(TemporalObject preTemporal, DateSeRule seRule) {

		DateEntity currentDate = null;
		if (preTemporal == null) {
			currentDate = DateCalculater.getCurrentDateObject();
		} else {
			if (preTemporal.duration) {
				currentDate = preTemporal.startDate;
			} else {
				currentDate = preTemporal.point;
			}
		}

		if (seRule.yearbeginOn) {
			return DateCalculater.yearBegin(currentDate, seRule.yearbeginStart, seRule.yearbeginEnd);
		} else if (seRule.yearendOn) {
			return DateCalculater.yearEnd(currentDate, seRule.yearendStart, seRule.yearendEnd);
		} else if (seRule.monthbeginOn) {
			return DateCalculater.monthBegin(currentDate, seRule.monthbeginStart, seRule.monthbeginEnd);
		} else if (seRule.monthendOn) {
			return DateCalculater.monthEnd(currentDate, seRule.monthendStart, seRule.monthendEnd);
		} else if (seRule.weekbeginOn) {
			return DateCalculater.weekBegin(currentDate, seRule.weekbeginstart, seRule.weekbeginEnd);
		} else if (seRule.weeklyOn) {
			return DateCalculater.weekly(currentDate, seRule.weeklystart, seRule.weeklyEnd);
		} else if (seRule.weekendOn) {
			return DateCalculater.weekEnd(currentDate, seRule.weekendstart, seRule.weekendEnd);
		}

		return preTemporal;
	}

	/**
	 * The holiday is resolved relative to today, the start of a range, or the point.
	 */
	private static TemporalObject processHolidayRule(TemporalObject preTemporal, HolidayRule holidayRule) {
		DateEntity currentDate = null;
		if (preTemporal == null) {
			currentDate = DateCalculater.getCurrentDateObject();
		} else {
			if (preTemporal.duration) {
				currentDate = preTemporal.startDate;
			} else {
				currentDate = preTemporal.point;
			}
		}

		return DateCalculater.calHoliday(currentDate, holidayRule);
	}

	/**
	 * Applies a day, week, month or year amount in the direction of the modifier. "before" and
	 * "duration" count from the start of a range, while "after" counts from its end, so "after" a
	 * span begins where the span finishes. Modifier flags are checked in the order before, after,
	 * duration. Within each, the units go durationDay, unitDay, durationWeek, durationMonth,
	 * unitYear. With no match, preTemporal is returned unchanged.
	 */
	public static TemporalObject processUnitModRule(TemporalObject preTemporal, DateUnitRule unitRule,
			TemporalModRule modRule) {
		// +before+근래

		if (modRule.before) {
			DateEntity currentDate = null;

			if (preTemporal == null) {
				currentDate = DateCalculater.getCurrentDateObject();
			} else {
				if (preTemporal.duration) {
					currentDate = preTemporal.startDate;
				} else {
					currentDate = preTemporal.point;
				}
			}

			if (unitRule.durationDayOn) {
				return DateCalculater.dayBefore(currentDate, unitRule.durationDay);
			} else if (unitRule.unitDayOn) {
				return DateCalculater.dayBefore(currentDate, unitRule.unitDay);
			} else if (unitRule.durationWeekOn) {
				return DateCalculater.weekBefore(currentDate, unitRule.durationWeek);
			} else if (unitRule.durationMonthOn) {
				return DateCalculater.monthBefore(currentDate, unitRule.durationMonth);
			} else if (unitRule.unitYearOn) {
				return DateCalculater.yearBefore(currentDate, unitRule.unitYear);
			}

		}

		if (modRule.after) {
			DateEntity currentDate = null;

			if (preTemporal == null) {
				currentDate = DateCalculater.getCurrentDateObject();
			} else {
				if (preTemporal.duration) {
					// Using endDate here is what makes "after" follow the whole range rather than
					// its first day.
					currentDate = preTemporal.endDate;
				} else {
					currentDate = preTemporal.point;
				}
			}

			if (unitRule.durationDayOn) {
				return DateCalculater.dayAfter(currentDate, unitRule.durationDay);
			} else if (unitRule.unitDayOn) {
				return DateCalculater.dayAfter(currentDate, unitRule.unitDay);
			} else if (unitRule.durationWeekOn) {
				return DateCalculater.weekAfter(currentDate, unitRule.durationWeek);
			} else if (unitRule.durationMonthOn) {
				return DateCalculater.monthAfter(currentDate, unitRule.durationMonth);
			} else if (unitRule.unitYearOn) {
				return DateCalculater.yearAfter(currentDate, unitRule.unitYear);
			}

		}

		// A duration is laid out from today, a range's start, or the point.
		if (modRule.duration) {
			DateEntity currentDate = null;

			if (preTemporal == null) {
				currentDate = DateCalculater.getCurrentDateObject();
			} else {
				if (preTemporal.duration) {
					currentDate = preTemporal.startDate;
				} else {
					currentDate = preTemporal.point;
				}
			}

			if (unitRule.durationDayOn) {
				return DateCalculater.dayDuration(currentDate, unitRule.durationDay);
			} else if (unitRule.unitDayOn) {
				return DateCalculater.dayDuration(currentDate, unitRule.unitDay);
			} else if (unitRule.durationWeekOn) {
				return DateCalculater.weekDuration(currentDate, unitRule.durationWeek);
			} else if (unitRule.durationMonthOn) {
				return DateCalculater.monthDuration(currentDate, unitRule.durationMonth);
			} else if (unitRule.unitYearOn) {
				return DateCalculater.yearDuration(currentDate, unitRule.unitYear);
			}

		}

		// Reached when no modifier flag or matching unit flag is set. It can be null when nothing
		// was built before.
		return preTemporal;
	}

	/**
	 * Applies a date unit on its own. The diff, wiff, miff and yiff values are always resolved
	 * from today and ignore any earlier result. Day-of-week, day-of-month and nth-week values
	 * resolve against a base of today, a range's start, or the point. Finally a day, week, month
	 * or year span is laid out from that same base. With no flag set, preTemporal comes back
	 * unchanged.
	 */
	public static TemporalObject processUnitRule(TemporalObject preTemporal, DateUnitRule unitRule) {

		// These four checks run before everything else, so one of them set hides any other flag on
		// the same rule.
		if (unitRule.diffOn) {
			DateEntity currentDate = DateCalculater.getCurrentDateObject();
			return DateCalculater.diff(currentDate, unitRule.diff);
		}

		if (unitRule.wiffOn) {
			DateEntity currentDate = DateCalculater.getCurrentDateObject();
			return DateCalculater.wiff(currentDate, unitRule.wiff);
		}

		if (unitRule.miffOn) {
			DateEntity currentDate = DateCalculater.getCurrentDateObject();
			return DateCalculater.miff(currentDate, unitRule.miff);
		}

		if (unitRule.yiffOn) {
			DateEntity currentDate = DateCalculater.getCurrentDateObject();
			return DateCalculater.yiff(currentDate, unitRule.yiff);
		}

		// The weekday is resolved within the week of the base date, so an earlier date picks which
		// week is meant.
		if (unitRule.weekOn) {
			// 이번주, 다음주 월요일

			if (preTemporal == null) {
				DateEntity currentDate = DateCalculater.getCurrentDateObject();
				return DateCalculater.week(currentDate, unitRule.week);
			} else {
				if (preTemporal.duration) {
					return DateCalculater.week(preTemporal.startDate, unitRule.week);
				} else {
					return DateCalculater.week(preTemporal.point, unitRule.week);
				}
			}

		}

		if (unitRule.unitDayOn) {
			// 1일, 2일

			if (preTemporal == null) {
				DateEntity currentDate = DateCalculater.getCurrentDateObject();
				return DateCalculater.unitDay(currentDate, unitRule.unitDay);
			} else {
				if (preTemporal.duration) {
					return DateCalculater.unitDay(preTemporal.startDate, unitRule.unitDay);
				} else {
					return DateCalculater.unitDay(preTemporal.point, unitRule.unitDay);
				}
			}

		}

		if (unitRule.nthWeekOn) {
			// 5월 첫째주

			if (preTemporal == null) {
				DateEntity currentDate = DateCalculater.getCurrentDateObject();
				return DateCalculater.nthWeekOfMonth(currentDate, unitRule.nthWeek);
			} else {
				if (preTemporal.duration) {
					return DateCalculater.nthWeekOfMonth(preTemporal.startDate, unitRule.nthWeek);
				} else {
					return DateCalculater.nthWeekOfMonth(preTemporal.point, unitRule.nthWeek);
				}
			}

		}

		// Only spans remain from here, and they use the same base choice as the branches above.
		DateEntity currentDate = null;

		if (preTemporal == null) {
			currentDate = DateCalculater.getCurrentDateObject();
		} else {
			if (preTemporal.duration) {
				currentDate = preTemporal.startDate;
			} else {
				currentDate = preTemporal.point;
			}
		}

		if (unitRule.durationDayOn) {
			return DateCalculater.dayDuration(currentDate, unitRule.durationDay);
		} else if (unitRule.durationWeekOn) {
			return DateCalculater.weekDuration(currentDate, unitRule.durationWeek);
		} else if (unitRule.durationMonthOn) {
			return DateCalculater.monthDuration(currentDate, unitRule.durationMonth);
		} else if (unitRule.durationYearOn) {
			return DateCalculater.yearDuration(currentDate, unitRule.durationYear);
		}

		// No handled flag was set, so the earlier result passes through, possibly null.
		return preTemporal;
	}

}

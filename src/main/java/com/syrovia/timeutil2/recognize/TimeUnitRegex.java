/*
 * Holds one unit-recognition rule: a tag, a separator sign, a regular expression, and an arg
 * string that stays empty until setArg is called.
 */
package com.syrovia.timeutil2.recognize;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeUnitRegex {

  private static final Logger LOGGER = LoggerFactory.getLogger(TimeUnitRegex.class);

  /**
   * The number of entries the array constructor expects: tag, separator sign and regex, in that
   * order.
   */
  public static final int PARAM_SIZE = 3;

  private String sepSign = "";
  private String regex = "";
  private String tag = "";
  private String arg = "";

  /**
   * generator.
   */
  public TimeUnitRegex() {
  }

  /**
   * generator.
   */
  public TimeUnitRegex(String[] strArr) {

    // A wrong length is only logged, and the first three entries are still read.
    if (strArr.length != PARAM_SIZE) {
      LOGGER.error("TimeUnitRegex format err!!!");
    }

    tag = strArr[0];
    sepSign = strArr[1];
    regex = strArr[2];
  }

  public String getTag() {
    return tag;
  }

  public String getArg() {
    return arg;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setArg(String arg) {
    this.arg = arg;
  }

  public String getSepSign() {
    return sepSign;
  }

  public void setSepSign(String sepSign) {
    this.sepSign = sepSign;
  }

  public String getRegex() {
    return regex;
  }

  public void setRegex(String regex) {
    this.regex = regex;
  }
}

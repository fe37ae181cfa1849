/*
 * Carries one calculated time expression as java.time values. The isDuration flag picks between
 * the start/end fields and the point fields, and type picks among the date, time and date-time
 * variants of each. toString follows the same two-level choice and reads only the field or fields
 * it selects.
 */
package com.syrovia.timeutil2.calculate.structure;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public class TimeObject {
   
   public static String TYPE_DATE = "DATE";
   public static String TYPE_TIME = "TIME";
   public static String TYPE_DATETIME = "DATETIME";
   
   public String text;
   public int startIndex;
   public int endIndex;
   
   /**
    * Selects whether toString reads the start/end fields or the point fields.
    */
   public boolean isDuration = false;
   public String type;
   public String isHoliday;
   public int highestLevel = -1;
   public int lowestLevel = 100;
   
   public LocalDate startDate = null;
   public LocalDate endDate = null;
   public LocalTime startTime = null;
   public LocalTime endTime = null;
   public LocalDateTime startDateTime = null;
   public LocalDateTime endDateTime = null;
   public boolean isClearHourOfStartTime = true;
   public boolean isClearHourOfEndTime = true;
   
   
   public LocalDate pointDate = null;
   public LocalTime pointTime = null;
   public LocalDateTime pointDateTime = null;
   public boolean isClearHourOfPointTime = true;
   
   public String recurrenceType = null;
   
   public boolean aroundOn = false;
   
   /**
    * A null field in the selected slot prints as -1, e.g. a point DATE with no pointDate gives
    * "point : -1"; a type matching none of the three constants returns an empty string.
    */
   public String toString() {
      
      String result = "";
      
      if(isDuration) {
         
         if(TYPE_DATE.equals(type)) {
            // Start and end are checked for null separately, so a half-open range prints -1 only
            // on the missing side.
            result = new StringBuilder("start : "). append(startDate == null ? "-1" : startDate.toString())
                  .append(" end : ").append(endDate == null ? "-1" : endDate.toString()).toString();
         } else if(TYPE_TIME.equals(type)) {
            result = new StringBuilder("start : "). append(startTime == null ? "-1" : startTime.toString())
                  .append(" end : ").append(endTime == null ? "-1" : endTime.toString()).toString();
         } else if(TYPE_DATETIME.equals(type)){
            result = new StringBuilder("start : "). append(startDateTime == null ? "-1" : startDateTime.toString())
                  .append(" end : ").append(endDateTime == null ? "-1" : endDateTime.toString()).toString();
         }
      } else {
         
         if(TYPE_DATE.equals(type)) {
            result = new StringBuilder("point : "). append(pointDate == null ? "-1" : pointDate.toString()).toString();
         } else if(TYPE_TIME.equals(type)) {
            result = new StringBuilder("point : "). append(pointTime == null ? "-1" : pointTime.toString())
                  .toString();
         } else if(TYPE_DATETIME.equals(type)){
            result = new StringBuilder("point : "). append(pointDateTime == null ? "-1" : pointDateTime.toString())
                  .toString();
         }
      
      }
      
      return result;
      
   }
}

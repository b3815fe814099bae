/*
 * Static helpers for parsing, formatting and breaking down dates and times with SimpleDateFormat
 * and Calendar. Each parsing helper catches its own failures but reports them differently: the
 * string-to-string convertDate overloads return DATE_PARSER_EXCEPTION, the Date-returning and
 * Date-formatting overloads return null, getDateInMillis returns 0 and getDateFromString returns
 * the current time, so callers must check for the value their overload uses. Month and weekday
 * names, 12/24-hour conversion and duration splitting work on plain ints and longs without parsing
 * text.
 */
package com.renmetra.lib.uicontrols;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimePickerUtils {

    /**
     * Returned instead of a result by the string-to-string convertDate overloads when parsing or
     * formatting throws.
     */
    public static final String DATE_PARSER_EXCEPTION = "@@###$$$%%DATEPARSEERROR%%%$$$###@@";

    public static String convertDate(String inputDateStr, String inputPattern, String outputPattern, Locale locale) {
        try {

            // Parses with the input pattern and formats the same instant with the output pattern;
            // a null or unparsable input or an invalid pattern ends in the catch.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputPattern, locale);

            Date inputDate = simpleDateFormat.parse(inputDateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(inputDate);

            SimpleDateFormat sDF2 = new SimpleDateFormat(outputPattern, locale);
            sDF2.setCalendar(calendar);
            return sDF2.format(calendar.getTime());

        } catch (Exception e) {

            return DATE_PARSER_EXCEPTION;
        }
    }

    /**
     * Get the String representation in desired format by passing the milli seconds
     *
     * @param outPutformat
     * @param millisec
     * @param locale
     * @return String
     */
    public static String getFormattedDate(String outPutformat, long millisec, Locale locale) {

        SimpleDateFormat sDF2 = new SimpleDateFormat(outPutformat, locale);

        // DateFormat.format accepts a Number and treats it as milliseconds since the epoch, so the
        // boxed long is formatted directly; an invalid pattern throws from the constructor, since
        // nothing here catches it.
        return sDF2.format(millisec);
    }

    public static long getDateInMillis(String inputDateStr, String inputPattern, Locale locale) {
        // Stays 0, the epoch, when parsing fails, so a failed parse cannot be told apart from an
        // input that really is the epoch.
        long output = 0;
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputPattern, locale);

            Date inputDate = simpleDateFormat.parse(inputDateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(inputDate);
            output = calendar.getTimeInMillis();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return output;
    }

    public static Date getDateFromString(String stringDate, String inputPattern) {
        // Uses Locale.US, so month and day names in the text are parsed as English whatever the
        // device locale.
        return getDateFromString(stringDate, inputPattern, Locale.US);
    }

    public static Date getDateFromString(String stringDate, String inputPattern, Locale locale) {
        // Starts as the current time, which is what comes back when parsing fails.
        Date outputParsedDate = new Date();
        try {
            outputParsedDate = new SimpleDateFormat(inputPattern, locale).parse(stringDate);
        } catch (Exception e) {

        }

        return outputParsedDate;
    }

    public static long getMilliSecFromStringDate(String sDate, String inputPattern) {
        Date date = new Date();
        date = getDateFromString(sDate, inputPattern);
        // Falls back to the current time, either here or through getDateFromString's own default
        // on a failed parse.
        if (date == null) {
            return (new Date()).getTime();
        } else {
            return date.getTime();
        }

    }

    public static String getMonthFullName(int i, Locale locale) {

        // The index is zero-based as in Calendar.MONTH, so 0 gives the first month and 11 the
        // last; anything outside returns an empty string.
        if (i >= 0 && i < 12) {
            try {

                Calendar calendar = Calendar.getInstance();
                // The day is set to 1 before the month so that a current day such as 31 cannot
                // roll a shorter month over into the next one.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, i);
                String strDate = "MMMM";
                SimpleDateFormat dateFormat = new SimpleDateFormat(strDate, locale);
                dateFormat.setCalendar(calendar);
                strDate = dateFormat.format(calendar.getTime());
                return strDate;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }
        return "";
    }

    public static String getMonthShortName(int i, Locale locale) {

        if (i >= 0 && i < 12) {
            try {

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, i);
                String strDate = "MMM";
                SimpleDateFormat dateFormat = new SimpleDateFormat(strDate, locale);
                dateFormat.setCalendar(calendar);
                strDate = dateFormat.format(calendar.getTime());
                return strDate;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }
        return "";
    }

    public static String getWeekDayFullName(int i, Locale locale) {

        // The index follows Calendar.DAY_OF_WEEK, 1 for Sunday up to 7 for Saturday; other values
        // return an empty string.
        if (i > 0 && i < 8) {
            try {

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_WEEK, i);
                String strDate = "EEEE";
                SimpleDateFormat dateFormat = new SimpleDateFormat(strDate, locale);
                dateFormat.setCalendar(calendar);
                strDate = dateFormat.format(calendar.getTime());
                return strDate;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }
        return "";
    }

    public static String getWeekDayShortName(int i, Locale locale) {
        if (i > 0 && i < 8) {
            try {

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_WEEK, i);
                // "EE" gives the abbreviated day name in the given locale.
                String strDate = "EE";
                SimpleDateFormat dateFormat = new SimpleDateFormat(strDate, locale);
                dateFormat.setCalendar(calendar);
                strDate = dateFormat.format(calendar.getTime());
                return strDate;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }
        return "";
    }

    /**
     * To get the 24 hours format
     *
     * @param hourtemp
     * @param amPm
     * @return
     */
    public static int getHourIn24Format(int hourtemp, String amPm) {
        int hours = hourtemp;
        // A null or empty marker counts as AM and any value other than AM counts as PM: 12 AM
        // gives 0, 9 AM gives 9, 12 PM stays 12 and 3 PM gives 15; the hour itself is not
        // range-checked.
        amPm = TextUtils.isEmpty(amPm) ? "AM" : amPm;
        if (amPm.equalsIgnoreCase("AM")) {
            if (hours == 12) {
                hours = 0;
            }
        } else {
            if (hours != 12) {
                hours = hours + 12;
            }
        }
        return hours;
    }


    public static String pad(int c) {
        // Values up to 9 get a leading zero: 7 gives "07", while 12 stays "12".
        return (c <= 9 ? "0" : "") + c;
    }

    public static String getSecondsFromMillis(long milliSecs) {
        // Each of these helpers returns one component of a duration without padding: 3,725,000 ms
        // is 1 hour, 2 minutes and 5 seconds, so they return "5", "2" and "1".
        int seconds = (int) (milliSecs / 1000 % 60);
        return "" + seconds;

    }

    public static String getMinutesFromMillis(long milliSecs) {
        int minutes = (int) ((milliSecs / (1000 * 60)) % 60);
        return "" + minutes;

    }

    public static String getHoursFromMillis(long milliSecs) {

        // Hours wrap at 24, so 90,000,000 ms, which is 25 hours, gives "1".
        int hours = (int) ((milliSecs / (1000 * 60 * 60)) % 24);
        return "" + hours;

    }

    public static int getDaysDifference(Date startDate, Date endDate) {
        int totDays = 0;

        if (startDate != null && endDate != null) {
            // Adding each instant's default-zone offset compares local wall-clock times, so a
            // daylight-saving change between the two dates does not cost a day.
            long difference = (endDate.getTime() + TimeZone.getDefault().getOffset(endDate.getTime())) - (startDate.getTime() + TimeZone.getDefault().getOffset(startDate.getTime()));

            // Calculating the difference in Days
            totDays = (int) (difference / (24 * 60 * 60 * 1000));
        }
        return totDays;
    }

    public static int getDaysDifference(Calendar startDate, Calendar endDate) {
        int totDays = 0;

        if (startDate != null && endDate != null) {
            // Same calculation, but each Calendar contributes the offset of its own time zone.
            long difference = (endDate.getTimeInMillis() + endDate.getTimeZone().getOffset(endDate.getTimeInMillis())) - (startDate.getTimeInMillis() + startDate.getTimeZone().getOffset(startDate.getTimeInMillis()));

            // Calculating the difference in Days
            totDays = (int) (difference / (24 * 60 * 60 * 1000));
        }
        return totDays;
    }

    public static boolean compareDates(Date d1, Date d2, boolean checkTime) {

        // Year, month and day come from the deprecated Date getters, which use the default time
        // zone; both dates must be non-null.
        int y1 = d1.getYear();
        int m1 = d1.getMonth();
        int dt1 = d1.getDate();


        int h1 = d1.getHours();

        int dt2 = d2.getDate();
        int m2 = d2.getMonth();
        int y2 = d2.getYear();


        int h2 = d2.getHours();

        // With checkTime only the hour is compared as well, so 10:05 and 10:55 on the same day
        // still match.
        if (y1 == y2 && m1 == m2 && dt1 == dt2 && (!checkTime || h1 == h2)) {
            return true;
        }

        return false;

    }

    public static String convertDate(String inputDateStr, SimpleDateFormat sDF1, SimpleDateFormat sDF2) {
        try {


            Date inputDate = sDF1.parse(inputDateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(inputDate);


            // The calendar of sDF2 is replaced, so the formatter passed in stays changed for later
            // uses.
            sDF2.setCalendar(calendar);
            return sDF2.format(calendar.getTime());

        } catch (Exception e) {

            return DATE_PARSER_EXCEPTION;
        }
    }

    public static Date convertDate(String inputDateStr, SimpleDateFormat sDF1) {
        Date date = null;

        try {

            // Returns null on failure rather than the marker string.
            date = sDF1.parse(inputDateStr);
            return date;
        } catch (Exception e) {

            return date;
        }

    }

    public static String convertDate(Date inputDate, SimpleDateFormat sDF1) {
        String date = null;

        try {

            // Returns null when formatting fails, for example on a null date.
            date = sDF1.format(inputDate);
            return date;
        } catch (Exception e) {

            return date;
        }

    }

    public static Date convertDate(String inputDateStr, String inputPattern, Locale locale) {
        Date date = null;

        try {
            SimpleDateFormat sDF1 = new SimpleDateFormat(inputPattern, locale);
            date = sDF1.parse(inputDateStr);
            return date;
        } catch (Exception e) {

            return date;
        }

    }

    public static String convertDate(Date inputDate, String inputPattern, Locale locale) {
        String date = null;

        try {
            SimpleDateFormat sDF1 = new SimpleDateFormat(inputPattern, locale);
            date = sDF1.format(inputDate);
            return date;
        } catch (Exception e) {

            return date;
        }

    }

    public static String getAMPM(int current24HourOfDay) {
        // Hours 0 to 11 are AM, everything else PM.
        return current24HourOfDay < 12 ? "AM" : "PM";
    }

    public static int getHourIn12Format(int i) {
        // 0 becomes 12, 13 to 23 drop by 12 so 15 gives 3, and 1 to 12 pass through unchanged.
        if (i == 0) {
            return 12;
        } else if (i > 12)
            return i - 12;
        else {
            return i;
        }

    }

}

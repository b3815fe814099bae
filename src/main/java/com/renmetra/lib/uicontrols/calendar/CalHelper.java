/*
 * Two methods copy a Date into a Calendar in the default time zone and overwrite its time fields,
 * giving the first or the last millisecond of that local day. The input Date is not modified.
 */
package com.renmetra.lib.uicontrols.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * Day boundaries of a date (start 00:00:00.000, end 23:59:59.999).
 */
public class CalHelper {

    public Date dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * With dayStart, this gives an inclusive range that covers every millisecond of the day.
     */
    public Date dayEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }
}

/*
 * Callback the pickers ask before accepting a date or time.
 */
package com.renmetra.lib.pickerview.datetimepicker;

import java.util.Calendar;

public interface IDateUpdateListner {


    boolean isDateUpdate(Calendar calendar);
    boolean isTimeUpdate(int hour, int minute, int second);

}

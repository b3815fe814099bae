/*
 * Date page built in code: a DatePicker and an OK button stacked in a vertical LinearLayout.
 * newInstance and the setters only store values. onCreateView reads them once, so they must be set
 * before the view is created. There it picks calendar or spinner mode, limits the picker to the
 * overlap of the year range and the optional min/max dates, and sets the start date. done() reads
 * the picker, builds a Calendar and asks the IDateUpdateListner. Only when that listener is absent
 * or returns true does OnDateSetListener receive year, 0-based month and day.
 */
package com.renmetra.lib.pickerview.datetimepicker.date;

import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.renmetra.lib.pickerview.datetimepicker.IDateUpdateListner;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date picker page (android DatePicker plus a done button), shown inside CITDateTimePickerDialog. A date is
 * taken only when the IDateUpdateListner accepts it.
 */
public class DatePickerDialog extends DialogFragment {
    /**
     * These are the default year bounds; setYearRange replaces them for this instance.
     */
    public static final int MAX_YEAR = 2037;
    public static final int MIN_YEAR = 1902;

    private OnDateSetListener onDateSetListener;
    private IDateUpdateListner iDateUpdateListner;
    /**
     * month is 0-based (0 = January), as DatePicker.init and Calendar.set expect it.
     */
    private int year, month, day;
    private boolean vibrate;
    private boolean closeOnSingleTapDay;
    /**
     * onCreateView tests only for 0: 0 shows the calendar, and any other value shows spinners.
     */
    private int currentView;
    private int minYear = MIN_YEAR, maxYear = MAX_YEAR;
    /**
     * Optional limits that only narrow the year range and never widen it; null means only the year
     * range applies.
     */
    private Date minDate, maxDate;
    private Locale locale;
    private DatePicker datePicker;

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Values stored here are used only when onCreateView runs, so later setters still take effect
     * if they are called before the dialog is shown.
     */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate, Locale locale) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.onDateSetListener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        dialog.vibrate = vibrate;
        dialog.locale = locale;
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    public void setiDateUpdateListner(IDateUpdateListner listener) {
        iDateUpdateListner = listener;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    /** 0 shows the day calendar, 1 the year list (spinners). */
    public void setCurrentViewVar(int currentView) {
        this.currentView = currentView;
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(inflater.getContext());
        datePicker.setCalendarViewShown(currentView == 0);
        datePicker.setSpinnersShown(currentView != 0);
        Calendar bound = Calendar.getInstance(locale != null ? locale : Locale.getDefault());
        // The lower bound is the first second of minYear, 1 January at 00:00:00, in the chosen
        // locale's calendar.
        bound.set(minYear, Calendar.JANUARY, 1, 0, 0, 0);
        // The later of the two limits wins: with minYear 1902 and minDate 10 May 2020, min becomes
        // 10 May 2020.
        long min = minDate != null ? Math.max(minDate.getTime(), bound.getTimeInMillis()) : bound.getTimeInMillis();
        bound.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        // The same bound object is reused for the last second of maxYear, and the earlier of that
        // and maxDate becomes max.
        long max = maxDate != null ? Math.min(maxDate.getTime(), bound.getTimeInMillis()) : bound.getTimeInMillis();
        // When the limits cross, for example minDate after maxDate, neither is applied and the
        // picker keeps its own default range.
        if (min <= max) {
            datePicker.setMinDate(min);
            datePicker.setMaxDate(max);
        }
        // The start date may fall outside min/max; the listener set here runs on every change the
        // user makes.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                if (vibrate) view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // With closeOnSingleTapDay, every change is reported at once through done(),
                // without waiting for the OK button.
                if (closeOnSingleTapDay) done();
            }
        });
        root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button doneButton = new Button(inflater.getContext());
        doneButton.setText(android.R.string.ok);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void done() {
        // The fields are updated before the veto, so a rejected date still replaces the stored
        // one.
        year = datePicker.getYear();
        month = datePicker.getMonth();
        day = datePicker.getDayOfMonth();
        Calendar calendar = Calendar.getInstance(locale != null ? locale : Locale.getDefault());
        // Only year, month and day are set, so the Calendar keeps the current time of day from
        // getInstance.
        calendar.set(year, month, day);
        // A false from isDateUpdate stops here, and OnDateSetListener is not called.
        if (iDateUpdateListner != null && !iDateUpdateListner.isDateUpdate(calendar)) return;
        if (onDateSetListener != null) onDateSetListener.onDateSet(this, year, month, day);
    }
}

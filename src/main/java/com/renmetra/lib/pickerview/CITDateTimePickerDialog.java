/*
 * A full-screen dialog lets the user pick a date, a time, or a date and then a time, and reports
 * the result as a single Date to a CITDataTimePickerListner. It hosts one date picker fragment and
 * one time picker fragment, swapping them in a single container as the two radio buttons are
 * tapped. Setters should be called before the dialog is created, because onCreate builds both
 * pickers from calendar, is24HourFormat and the intervals. Each date or time the user sets is
 * written into selectedDate; the final set callback then calls onDone and dismisses. Also call
 * setLocale before setCurrentTime, because setLocale replaces calendar.
 */
package com.renmetra.lib.pickerview;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.pickerview.datetimepicker.IDateUpdateListner;
import com.renmetra.lib.pickerview.datetimepicker.Utils;
import com.renmetra.lib.pickerview.datetimepicker.date.DatePickerDialog;
import com.renmetra.lib.pickerview.datetimepicker.time.TimePickerDialog;
import com.renmetra.lib.uicontrols.calendar.CalHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CITDateTimePickerDialog extends DialogFragment
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {


    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    /**
     * setCurrentDateViewType accepts only these two codes and -1, and onCreate passes the result
     * to the date picker.
     */
    private static final int VIEW_DATE = 0;
    private static final int VIEW_TIME = 1;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    private RadioButton btnDatePicker, btnTimePicker;
    private CITDataTimePickerListner dateTimePickerListner;
    /**
     * Accumulates the answer: date fields come from onDateSet or the range listener, hour and
     * minute from onTimeSet, and the rest keeps calendar's value from onViewCreated.
     */
    private Calendar selectedDate;
    private CalHelper calHelper;
    private Calendar dummyCalendar;
    private PickerMode pickerMode = PickerMode.DATE;
    private Date minDate, maxDate;
    private Calendar calendar = Calendar.getInstance();
    private Locale locale;
    private boolean is24HourFormat = false;

    /**
     * Year bounds for the date picker; setMinDate and setMaxdate narrow them to the years of the
     * given dates.
     */
    private int maxYear = DatePickerDialog.MAX_YEAR;
    private int minYear = DatePickerDialog.MIN_YEAR;
    private int currentDateView = 0;
    /**
     * Copies of the date chosen in DATE_TIME mode, recorded before the view switches to the time
     * picker.
     */
    private int cur_date = 0;
    private int cur_month = 0;
    private int cur_year = 0;


    /**
     * Range check shared by both pickers; a date earlier than calHelper.dayStart(minDate) or later
     * than calHelper.dayEnd(maxDate) is refused, and a null bound imposes no limit on that side.
     */
    IDateUpdateListner iDateUpdateListner = new IDateUpdateListner() {
        @Override
        public boolean isDateUpdate(Calendar calendar) {
            if (minDate != null) {
                Date d = calHelper.dayStart(minDate);
                if (calendar.getTime().before(d)) return false;
            }

            if (maxDate != null) {
                Date d = calHelper.dayEnd(maxDate);
                if (calendar.getTime().after(d)) return false;
            }

            // Only year, month and day are copied, so the time of day already in selectedDate
            // survives; a refused date returns early and leaves it untouched.
            selectedDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dummyCalendar.setTime(calendar.getTime());
            return true;
        }

        @Override
        public boolean isTimeUpdate(int hourOfDay, int minute, int seconds) {
            // Every time of day is accepted; only dates are range-checked.
            return true;
        }
    };
    /**
     * Defaults of 1 allow every hour and minute; setInterval changes them.
     */
    private int minuteInterval = 1;
    private int hourInterval = 1;

    public void setCITDateTimePickerListner(CITDataTimePickerListner dateTimePickerListner) {
        this.dateTimePickerListner = dateTimePickerListner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calHelper = new CalHelper();

        // The pickers start at whatever calendar holds now, so setCurrentTime and setLocale called
        // after this point do not move them.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), isVibrate(), getLocale());
        datePickerDialog.setCurrentViewVar(currentDateView);

        timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24HourFormat, getLocale());
        timePickerDialog.setTimeInterval(hourInterval, minuteInterval);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The window feature must be requested before any content is added to the dialog window,
        // so this runs before the layout is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(CITResourceUtils.getlayoutIdFromName(getActivity(), "layout_datetime_dialog"), container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both calendars use the configured locale, or the default when none was set; selectedDate
        // then takes calendar's instant, including its time of day.
        selectedDate = Calendar.getInstance(getLocale() != null ? getLocale() : Locale.getDefault());
        dummyCalendar = Calendar.getInstance(getLocale() != null ? getLocale() : Locale.getDefault());
        if (calendar != null) {
            selectedDate.setTime(calendar.getTime());
        }

        btnDatePicker = (RadioButton) view.findViewById(CITResourceUtils.getControlIdFromName(getActivity(), "dateButton"));
        btnTimePicker = (RadioButton) view.findViewById(CITResourceUtils.getControlIdFromName(getActivity(), "timeButton"));
        btnDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerView();
            }
        });

        btnTimePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerView();
            }
        });

        Utils.setBackgroundSelector(getActivity(), btnDatePicker);
        Utils.setBackgroundSelector(getActivity(), btnTimePicker);

        btnDatePicker.setTextColor(Color.WHITE);
        btnTimePicker.setTextColor(Color.WHITE);

        if (savedInstanceState != null) {
            // After recreation, attach this class again as listener of the child pickers
            if (null != datePickerDialog)
                datePickerDialog.setOnDateSetListener(this);
            if (null != timePickerDialog)
                timePickerDialog.setOnTimeSetListener(this);
        }

        // DATE and TIME hide the other button so only one picker can be reached; DATE_TIME falls
        // to default, keeps both buttons and starts on the date picker.
        switch (pickerMode) {

            case DATE:
                btnTimePicker.setVisibility(View.GONE);
                btnDatePicker.setVisibility(View.VISIBLE);
                btnDatePicker.setChecked(true);
                showDatePickerView();

                break;
            // COUNT_DOWN is handled exactly like TIME.
            case COUNT_DOWN:
            case TIME:
                btnDatePicker.setVisibility(View.GONE);
                btnTimePicker.setVisibility(View.VISIBLE);
                btnTimePicker.setChecked(true);
                showTimePickerView();
                break;

            default:
                showDatePickerView();
                break;
        }

    }

    @Override
    public void onResume() {

        try {
            // Both sizes fill the screen; any failure while resizing is printed and the dialog
            // keeps its default size.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            ViewGroup.LayoutParams params = getDialog().getWindow()
                    .getAttributes();
            params.width = width;
            params.height = height;
            getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();

        // A back key returns true on both its down and up events, so the dialog's own back
        // handling never runs, and dismiss is called once, on the up event.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    return true; // pretend we've processed it
                } else
                    return false; // pass on to be processed as normal
            }
        });


    }

    private boolean isVibrate() {
        return false;
    }


    private void showDatePickerView() {

        btnDatePicker.setChecked(true);

        datePickerDialog.setVibrate(isVibrate());

        // Bounds and year range are pushed each time the date view is shown, so setMinDate or
        // setMaxdate called after creation apply the next time it appears.
        datePickerDialog.setMinDate(minDate);
        datePickerDialog.setMaxDate(maxDate);

        datePickerDialog.setYearRange(minYear, maxYear);
        datePickerDialog.setCloseOnSingleTapDay(isCloseOnSingleTapDay());

        datePickerDialog.setiDateUpdateListner(iDateUpdateListner);

        // replace swaps out whichever picker is in the container; the cast requires the host
        // activity to be a CITCoreActivity.
        getChildFragmentManager().beginTransaction().replace(CITResourceUtils.getControlIdFromName((CITCoreActivity) getActivity(), "DATE_PICKER_CONTAINER"), datePickerDialog).commit();
    }


    private void showTimePickerView() {
        btnTimePicker.setChecked(true);
        timePickerDialog.setiDateUpdateListner(iDateUpdateListner);
        getChildFragmentManager().beginTransaction().replace(CITResourceUtils.getControlIdFromName((CITCoreActivity) getActivity(), "DATE_PICKER_CONTAINER"), timePickerDialog).commit();
    }


    public void setPickerMode(PickerMode pickerMode) {
        this.pickerMode = pickerMode;
    }

    public void setIs24HourFormat(boolean is24HourFormat) {
        this.is24HourFormat = is24HourFormat;
    }

    public void setMaxdate(Date maxDate) {
        // maxDate must not be null, because Calendar.setTime reads it; its year becomes maxYear,
        // e.g. a maxDate in year 2030 caps the year list at 2030.
        Calendar calendar = Calendar.getInstance(getLocale() != null ? getLocale() : Locale.getDefault());
        calendar.setTime(maxDate);
        this.maxDate = maxDate;
        maxYear = calendar.get(Calendar.YEAR);
    }

    private boolean isCloseOnSingleTapDay() {
        return false;
    }

    private boolean isCloseOnSingleTapMinute() {
        return false;
    }


    /**
     * Like setMaxdate, a null minDate cannot be passed; its year becomes the lowest year offered.
     */
    public void setMinDate(Date minDate) {
        Calendar calendar = Calendar.getInstance(getLocale() != null ? getLocale() : Locale.getDefault());
        calendar.setTime(minDate);
        this.minDate = minDate;

        minYear = calendar.get(Calendar.YEAR);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        try {

            // In DATE_TIME mode the date is kept and the time picker follows; in other modes the
            // date alone is reported, with the time of day taken from calendar, so a start of
            // 14:30 still gives 14:30.
            if (pickerMode == PickerMode.DATE_TIME) {
                selectedDate.set(year, month, day);
                cur_year = year;
                cur_month = month;
                cur_date = day;
                showTimePickerView();

            } else {
                selectedDate.set(year, month, day);
                if (dateTimePickerListner != null) {
                    dateTimePickerListner.onDone(selectedDate.getTime());
                }
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null date is ignored; the time only affects pickers built in onCreate afterwards and
     * selectedDate in onViewCreated.
     */
    public void setCurrentTime(Date date) {
        if (calendar != null && date != null) {
            calendar.setTime(date);
        }
    }


    @Override
    public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int seconds) {
        try {

            // Only hour and minute change; the seconds argument is not used, and seconds,
            // milliseconds and, in TIME mode, the date all stay as they were in calendar.
            selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
            selectedDate.set(Calendar.MINUTE, minute);

            if (dateTimePickerListner != null) {
                dateTimePickerListner.onDone(selectedDate.getTime());
            }
            dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setInterval(int hourinterval, int minuteinterval) {
        // An existing time picker is updated only when both intervals are positive, but the fields
        // are stored regardless and onCreate later passes them on as stored.
        if (timePickerDialog != null && hourinterval > 0 && minuteinterval > 0) {
            timePickerDialog.setTimeInterval(hourinterval, minuteinterval);
        }
        this.minuteInterval = minuteinterval;
        this.hourInterval = hourinterval;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
        // A non-null locale replaces calendar with a fresh current-time instance, discarding any
        // earlier setCurrentTime; null keeps the old calendar.
        if (locale != null) this.calendar = Calendar.getInstance(locale);
    }

    public DatePickerDialog getDatePickerDialog() {
        return datePickerDialog;
    }

    public TimePickerDialog getTimePickerDialog() {
        return timePickerDialog;
    }

    public void setCurrentDateViewType(int type) {

        // Any code other than 0, 1 or -1 leaves currentDateView unchanged.
        switch (type) {
            case VIEW_DATE:
                currentDateView = VIEW_DATE;
                break;

            case VIEW_TIME:
                currentDateView = VIEW_TIME;
                break;

            case -1:
                currentDateView = -1;
                break;
        }

    }

    /**
     * COUNT_DOWN is treated as TIME in onViewCreated; only DATE_TIME chains the date picker into
     * the time picker.
     */
    public enum PickerMode {
        DATE, TIME, DATE_TIME, COUNT_DOWN
    }

    public interface CITDataTimePickerListner {
        /**
         * Receives selectedDate's instant just before the dialog dismisses itself.
         */
        void onDone(Date date);
    }
}

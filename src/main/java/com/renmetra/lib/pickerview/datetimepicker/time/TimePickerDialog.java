/*
 * Time page built in code: a TimePicker and an OK button in a vertical LinearLayout. newInstance
 * stores the start time, mode and listener, and setTimeInterval stores step sizes, all before
 * onCreateView reads them. On OK the picked hour and minute are rounded down to their steps and
 * stored back in the fields. They are then offered to IDateUpdateListner.isTimeUpdate, and only
 * when that listener is absent or accepts them does OnTimeSetListener get them, with seconds
 * always 0.
 */
package com.renmetra.lib.pickerview.datetimepicker.time;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.renmetra.lib.pickerview.datetimepicker.IDateUpdateListner;

import java.util.Locale;

/**
 * Time picker page (android TimePicker plus a done button), shown inside CITDateTimePickerDialog. The picked
 * time is rounded down to the hour / minute interval.
 */
public class TimePickerDialog extends DialogFragment {
    private OnTimeSetListener onTimeSetListener;
    private IDateUpdateListner iDateUpdateListner;
    /**
     * hourOfDay is 0-23 in both modes; the 24-hour flag only changes how the picker displays it.
     */
    private int hourOfDay, minute;
    private boolean is24HourMode;
    /**
     * A step of 1 leaves the picked value unchanged.
     */
    private int hourInterval = 1, minuteInterval = 1;
    private Locale locale;

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second);
    }

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode, Locale locale) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.onTimeSetListener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        dialog.locale = locale;
        return dialog;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        onTimeSetListener = listener;
    }

    public void setiDateUpdateListner(IDateUpdateListner listener) {
        iDateUpdateListner = listener;
    }

    public void setTimeInterval(int hourInterval, int minuteInterval) {
        // Clamping to at least 1 keeps the modulo in the click handler from dividing by zero; 0 or
        // negative steps act as 1.
        this.hourInterval = Math.max(1, hourInterval);
        this.minuteInterval = Math.max(1, minuteInterval);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final TimePicker timePicker = new TimePicker(inflater.getContext());
        timePicker.setIs24HourView(is24HourMode);
        // setHour takes the 0-23 hour whatever the display mode.
        timePicker.setHour(hourOfDay);
        timePicker.setMinute(minute);
        root.addView(timePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button doneButton = new Button(inflater.getContext());
        doneButton.setText(android.R.string.ok);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rounding down: hour 17 with step 6 gives 17 - 5 = 12, and minute 47 with step 15
                // gives 47 - 2 = 45.
                hourOfDay = timePicker.getHour() - timePicker.getHour() % hourInterval;
                minute = timePicker.getMinute() - timePicker.getMinute() % minuteInterval;
                // The rounded values are already stored before this check, so a rejected time
                // still replaces the start time of the next view.
                if (iDateUpdateListner != null && !iDateUpdateListner.isTimeUpdate(hourOfDay, minute, 0)) return;
                if (onTimeSetListener != null) onTimeSetListener.onTimeSet(TimePickerDialog.this, hourOfDay, minute, 0);
            }
        });
        root.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}

package com.renmetra.lib.uicontrols.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

import com.renmetra.lib.uicontrols.HBButton;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Calendar control; its navigation buttons move the shown month back / forward and are disabled at the
 * min / max date.
 */
public class CITCalendarView extends CalendarView {
    private final ArrayList<HBButton> navigationButtons = new ArrayList<>();

    public CITCalendarView(Context context) {
        super(context);
    }

    public CITCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addNavigationButton(HBButton button) {
        if (button != null) {
            navigationButtons.add(button);
        }
        changeNavigationState();
    }

    private void changeNavigationState() {
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(getDate());
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(getMinDate());
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(getMaxDate());
        int month = shown.get(Calendar.YEAR) * 12 + shown.get(Calendar.MONTH);
        for (HBButton button : navigationButtons) {
            if (button.isForwardNavButton()) {
                button.setEnabled(month < max.get(Calendar.YEAR) * 12 + max.get(Calendar.MONTH));
            } else {
                button.setEnabled(month > min.get(Calendar.YEAR) * 12 + min.get(Calendar.MONTH));
            }
        }
    }
}

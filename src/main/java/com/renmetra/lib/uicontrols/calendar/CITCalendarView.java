/*
 * CalendarView that drives registered HBButtons as previous-month and next-month controls. Each
 * button's forward flag, read when it is registered, sets the direction of its clicks. A click
 * moves the date by one month, clamped to the minimum and maximum dates, and then passes the click
 * on to the button. Every override of setDate, setMinDate and setMaxDate recomputes which buttons
 * are enabled, by comparing year*12+month indices.
 */
package com.renmetra.lib.uicontrols.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CalendarView;

import com.renmetra.lib.uicontrols.HBButton;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Calendar control; its navigation buttons move the shown month back / forward and are disabled at the
 * min / max date.
 */
public class CITCalendarView extends CalendarView {
    /**
     * Buttons kept in registration order; their enabled state is refreshed on every date or limit
     * change.
     */
    private final ArrayList<HBButton> navigationButtons = new ArrayList<>();

    public CITCalendarView(Context context) {
        super(context);
    }

    public CITCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null button is not added, but the enabled state is still refreshed.
     */
    public void addNavigationButton(HBButton button) {
        if (button != null) {
            navigationButtons.add(button);
            // Read once at registration; a later change to the button's flag affects its enabled
            // state but not the direction its clicks move.
            final boolean forward = button.isForwardNavButton();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveMonth(forward ? 1 : -1);
                    // The month moves before handleClick, so the button's own handling already
                    // sees the new date.
                    button.handleClick(v);
                }
            });
        }
        changeNavigationState();
    }

    private void moveMonth(int delta) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(getDate());
        target.add(Calendar.MONTH, delta);
        // Calendar.add clamps the day: moving forward from 31 January gives the last day of
        // February. If the maximum date is 10 February, the result is then clamped to 10 February.
        setDate(Math.max(getMinDate(), Math.min(getMaxDate(), target.getTimeInMillis())));
    }

    @Override
    public void setDate(long date) {
        super.setDate(date);
        changeNavigationState();
    }

    @Override
    public void setDate(long date, boolean animate, boolean center) {
        super.setDate(date, animate, center);
        changeNavigationState();
    }

    @Override
    public void setMinDate(long minDate) {
        super.setMinDate(minDate);
        changeNavigationState();
    }

    @Override
    public void setMaxDate(long maxDate) {
        super.setMaxDate(maxDate);
        changeNavigationState();
    }

    private void changeNavigationState() {
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(getDate());
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(getMinDate());
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(getMaxDate());
        // Month index: March 2024 gives 2024*12+2 = 24290. The forward button is enabled only
        // while this index is strictly below the maximum date's index, so being in the same month
        // as the maximum disables it.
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

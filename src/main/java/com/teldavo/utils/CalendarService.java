package com.teldavo.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.util.Log;

import java.util.TimeZone;

/**
 * Calendar helper class to create an event, get provider and sync event.
 */
public class CalendarService {

    private Context mContext;

    /**
     * Constant to determine the rule property of the Event.
     * <p>
     * Usage: CalendarService.FREQ.DAILY.
     */
    public enum FREQ {
        /**
         * Empty keyword; createEvent skips the RRULE for NONE, so a bare "FREQ=" is never sent.
         */
        NONE(""),
        DAILY("DAILY"),
        MONTHLY("MONTHLY"),
        YEARLY("YEARLY");
        String rruleKeyword;

        FREQ(String rruleKeyword) {
            this.rruleKeyword = rruleKeyword;
        }

        @Override
        public String toString() {
            // Returns the RRULE keyword, so DAILY becomes "FREQ=DAILY" in createEvent.
            return rruleKeyword;
        }
    }


    /**
     * Instantiate the class to get access any of its method.
     *
     * @param context The Activity in which this component is created.
     */
    public CalendarService(Context context) {
        mContext = context;
    }

    /**
     * Create an Event in the calendar.
     * Accepts some basic properties like, start and end date, is-all day, title, description,
     * location, number of repeat
     *
     * @param beginTime The first date and time of Event.
     * @param endTime   The last date and time of Event.
     * @param allDay    is all day Event (no specific time, just for date)
     * @param title     Event name
     * @param desc      Event description
     * @param location  Event geo location based on lat/lon, or just address.
     * @param guestList Organizer of the Event.
     * @param guestsCanInviteOthers  Whether guests can invite others to the Event.
     * @param freq      Type of repeat requested. Possible values from
     *                  {@link com.teldavo.utils.CalendarService.FREQ} enum
     * @return 1 (success)on success or -1 on failure
     */
    public long createEvent(long beginTime, long endTime, boolean allDay, String title, String desc, String location, String guestList, boolean guestsCanInviteOthers, FREQ freq) {
        try {

            final Intent intent;

            // Non-positive times fall back to now. With no end time the event ends when it starts,
            // giving a zero-length event.
            long startMillis = System.currentTimeMillis();
            long endMillis = startMillis;

            if (beginTime > 0)
                startMillis = beginTime;

            if (endTime > 0)
                endMillis = endTime;

            if (TextUtils.isEmpty(title))
                title = "No Title";

            // Below API 14 the editor is chosen by MIME type, and from 14 on by the Events content
            // URI.
            if (Build.VERSION.SDK_INT < 14) {
                intent = new Intent(Intent.ACTION_EDIT)
                        .setType("vnd.android.cursor.item/event");

            } else {

                intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(CalendarContract.Events.CONTENT_URI);

            }

            // getNewEventId runs a provider query before the intent is sent. Any exception from it
            // is caught below and yields -1.
            intent
                    .putExtra(Events._ID, getNewEventId())
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                    .putExtra(Events.TITLE, title)
                    .putExtra(Events.EVENT_LOCATION, TextUtils.isEmpty(location) ? "" : location)
                    .putExtra(Events.EVENT_TIMEZONE, TimeZone.getDefault().getDisplayName())
                    .putExtra(Events.DESCRIPTION, TextUtils.isEmpty(desc) ? "" : desc)
                    .putExtra(Events.ACCESS_LEVEL, Events.ACCESS_PRIVATE)
                    .putExtra(Events.SELF_ATTENDEE_STATUS, Events.STATUS_CONFIRMED)
                    .putExtra(Events.ALL_DAY, allDay)
                    .putExtra(Events.ORGANIZER, TextUtils.isEmpty(guestList) ? "" : guestList)
                    .putExtra(Events.GUESTS_CAN_INVITE_OTHERS, guestsCanInviteOthers)
                    .putExtra(Events.GUESTS_CAN_MODIFY, 1)
                    .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);

            if (freq != null && freq != FREQ.NONE) {
                intent.putExtra(Events.RRULE, "FREQ=" + freq.toString());
            }

            // Only opens the calendar editor, so 1 means the activity started, not that the user
            // saved the event.
            mContext.startActivity(intent);

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            // Covers, for example, no installed activity being able to handle the intent.
            return -1;
        }
    }

    /**
     * Always builds a yearly repeating, zero-length event. Failures are only printed, never
     * reported to the caller.
     */
    public static void createEvent(Activity activity, long beginTime, boolean allDay, String title, String desc, String location) {
        try {

            final Intent intent;

            long startMillis = System.currentTimeMillis();
            long endMillis;

            if (beginTime > 0)
                startMillis = beginTime;

            // The event ends at its start time
            endMillis = startMillis;

            if (TextUtils.isEmpty(title))
                title = "No Title";

            intent = new Intent(Intent.ACTION_EDIT);
            intent.setData(CalendarContract.Events.CONTENT_URI);
            intent
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                    .putExtra(Events.TITLE, title)
                    .putExtra(Events.DESCRIPTION, TextUtils.isEmpty(desc) ? "" : desc)
                    .putExtra(Events.EVENT_LOCATION, TextUtils.isEmpty(location) ? "" : location)
                    .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY)
                    .putExtra(Events.ALL_DAY, allDay)
                    .putExtra(Events.RRULE, "FREQ=YEARLY");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the calendar holding the Event with the given ID as synced and visible.
     *
     * @param eventID The ID from the CalendarProvider
     * @return the number of rows updated
     */
    public int syncCalendar(long eventID) {

        ContentResolver cr = mContext.getContentResolver();
        ContentValues values = new ContentValues();

        values.put(Calendars.SYNC_EVENTS, 1);
        values.put(Calendars.VISIBLE, 1);

        // The event row supplies its calendar id. The update then targets that Calendars row, not
        // the event.
        Cursor cursor = cr.query(ContentUris.withAppendedId(getContentUri(), eventID),
                new String[]{Events.CALENDAR_ID}, null, null, null);
        // An unknown event id or a failed query yields 0 updated rows.
        if (cursor == null)
            return 0;
        long calendarID;
        try {
            if (!cursor.moveToFirst())
                return 0;
            calendarID = cursor.getLong(0);
        } finally {
            cursor.close();
        }

        Uri uri = ContentUris.withAppendedId(Calendars.CONTENT_URI, calendarID);
        return cr.update(uri, values, null, null);
    }

    public long getNewEventId() {

        ContentResolver cr = mContext.getContentResolver();

        // Aggregate in the projection; the result is the largest existing _id plus one, so 41
        // becomes 42.
        Cursor cursor = cr.query(getContentUri(), new String[]{"MAX(_id) as max_id"},
                null, null, Events._ID);

        cursor.moveToFirst();
        long nextID = cursor.getLong(cursor.getColumnIndex("max_id")) + 1;

        Log.i("##getNewEventId##", "New Event Id " + nextID);
        return nextID;
    }

    public Uri getContentUri() {

        Uri eventsUri;

        // The provider authority differs before API 8.
        if (Build.VERSION.SDK_INT >= 8)
            eventsUri = Uri.parse("content://com.android.calendar/events");
        else
            eventsUri = Uri.parse("content://calendar/events");

        return eventsUri;
    }
}

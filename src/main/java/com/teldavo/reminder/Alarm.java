/*
 * Stores, schedules and cancels reminders. AlarmBuilder parses the event date into a fire time and
 * repeat settings. setAlarm moves that time forward if needed, saves every field under
 * per-request-code keys and hands a broadcast PendingIntent to the AlarmManager. getAlarm rebuilds
 * an Alarm from the same keys, and stopAlarm is the step after a reminder fires, which either
 * reschedules it or switches it off. The request code ties the stored keys, the PendingIntent and
 * cancel together, so each of them must derive it from the same identifier.
 */
package com.teldavo.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A reminder: kept in the default shared preferences (keys IConstants.PREF_* + "_" + request code, the list of request
 * codes in PREF_REQUESTS) and scheduled with the AlarmManager, which wakes AlarmReceiver that opens AlarmActivity.
 * The request code is the hash of the identifier the screens give, so adding a reminder again replaces it.
 */
public class Alarm implements IConstants {

    private static final String PREF_END_TIME = "pref_end_time";
    /**
     * Tried in this order by parseDate, longest pattern first: parse reads only the start of the
     * string, so a shorter pattern would also accept a longer string and drop its time part.
     */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public int requestCode;
    /**
     * Number of times the reminder was saved through setAlarm(true); it is stored under
     * PREF_COUNT.
     */
    public int count;
    // fire time minus the time shown to the user (the reminder fires alarmTime minutes before the event)
    public long timeDifference;

    private final Context context;
    private CharSequence title, message;
    /**
     * time is the next fire time in epoch milliseconds; endTime is the last moment a repeating
     * reminder may cover, 0 for none; lastTime is when it last fired.
     */
    private long time, endTime, lastTime;
    /**
     * Minutes before the event that the reminder fires; timeDifference is derived from it.
     */
    private int alarmTime;
    /**
     * Weekdays as Calendar.SUNDAY to SATURDAY values; an empty set lets moveToNextTime accept
     * every day.
     */
    private SortedSet<Integer> days = new TreeSet<>();
    private boolean repeating;
    private String assetPath = DEFAULT_TONE;

    private Alarm(Context context) {
        // The application context is kept when there is one, so a stored Alarm does not hold on to
        // an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Alarm getAlarm(Context context, int requestCode) {
        SharedPreferences pref = getPreferences(context);
        // Only codes listed under PREF_REQUESTS count as existing reminders; any other code gives
        // null.
        if (!getRequestCodes(pref).contains(requestCode)) {
            return null;
        }
        Alarm alarm = new Alarm(context);
        alarm.requestCode = requestCode;
        alarm.title = pref.getString(key(PREF_TITLE, requestCode), "");
        alarm.message = pref.getString(key(PREF_MESSAGE, requestCode), "");
        alarm.time = pref.getLong(key(PREF_TIME, requestCode), 0);
        alarm.endTime = pref.getLong(key(PREF_END_TIME, requestCode), 0);
        alarm.lastTime = pref.getLong(key(PREF_LAST_TIME, requestCode), 0);
        alarm.alarmTime = pref.getInt(key(PREF_ALARM_TIME, requestCode), 0);
        // Recomputed rather than stored: 15 minutes gives -900000.
        alarm.timeDifference = -alarm.alarmTime * 60000L;
        alarm.days = Utils.parseAsIntegerSet(pref.getString(key(PREF_DAYS, requestCode), ""), SEPARATOR);
        alarm.repeating = pref.getBoolean(key(PREF_REPEATING, requestCode), false);
        alarm.count = pref.getInt(key(PREF_COUNT, requestCode), 0);
        alarm.assetPath = pref.getString(key(PREF_ASSET_PATH, requestCode), DEFAULT_TONE);
        return alarm;
    }

    /**
     * Each listed code is read back through getAlarm, which reads the list again; the codes come
     * out in ascending order from the sorted set.
     */
    public static List<Alarm> getAlarmsList(Context context) {
        List<Alarm> alarms = new ArrayList<>();
        for (int requestCode : getRequestCodes(getPreferences(context))) {
            Alarm alarm = getAlarm(context, requestCode);
            if (alarm != null) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    /**
     * Cancels and forgets the reminder of the identifier.
     */
    public static void cancel(Context context, String identifier) {
        // This is the same code the builder derives from the identifier, so only the identifier
        // given at build time finds the reminder.
        int requestCode = identifier.hashCode();
        SharedPreferences pref = getPreferences(context);
        SortedSet<Integer> requestCodes = getRequestCodes(pref);
        if (!requestCodes.contains(requestCode)) {
            Utils.e(IDENTIFIER_NOT_EXIST_ERROR_MESSAGE);
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The PendingIntent is rebuilt with the same request code and receiver so that the
        // AlarmManager matches and drops the one set by setAlarm; the extras play no part in that
        // match.
        alarmManager.cancel(getPendingIntent(context, requestCode));
        requestCodes.remove(requestCode);
        SharedPreferences.Editor editor = pref.edit().putString(PREF_REQUESTS, TextUtils.join(SEPARATOR, requestCodes));
        // Every per-reminder key, PREF_STATUS included, is removed, so a later reminder with the
        // same code starts clean.
        for (String prefKey : new String[]{PREF_TITLE, PREF_MESSAGE, PREF_TIME, PREF_END_TIME, PREF_LAST_TIME, PREF_ALARM_TIME,
                PREF_DAYS, PREF_STATUS, PREF_REPEATING, PREF_COUNT, PREF_ASSET_PATH}) {
            editor.remove(key(prefKey, requestCode));
        }
        editor.apply();
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public SortedSet<Integer> getDays() {
        return days;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Schedules the reminder; a repeating one that is past moves to its next day.
     *
     * @param save stores the reminder and counts this setting
     */
    public void setAlarm(boolean save) {
        // Moved before saving, so the stored time is the one actually scheduled.
        boolean active = moveToNextTime();
        if (save) {
            // The saved status is whether a future time exists; a reminder without one is stored
            // but not scheduled.
            count++;
            save(active);
        }
        if (active) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = getPendingIntent(context, requestCode);
            // From Android 12, setExactAndAllowWhileIdle throws SecurityException without the
            // exact-alarm permission, so an inexact alarm that still fires while idle is used
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        }
    }

    /**
     * Called when the reminder fires: a repeating one is set for its next day, any other is switched off.
     */
    public void stopAlarm() {
        // Set before setAlarm or save, so this value is the one that gets stored.
        lastTime = System.currentTimeMillis();
        if (repeating) {
            // time is now past, so moveToNextTime steps it to the next allowed day, and count
            // grows by one.
            setAlarm(true);
        } else {
            // A false status marks the reminder as off while it stays in the list; count is
            // unchanged.
            save(false);
        }
    }

    // moves a past repeating reminder to its next day within the days and the end; false when it has no time left
    private boolean moveToNextTime() {
        // Example: a daily reminder fires at 09:45 for a 10:00 event (alarmTime 15) and is checked
        // at 11:00. The loop moves it to 09:45 on the next day. The end check compares that day's
        // 10:00, which is time minus timeDifference, with endTime.
        long now = System.currentTimeMillis();
        if (repeating) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // Adds whole days while the time is not in the future or falls on a weekday outside
            // days; adding DAY_OF_MONTH keeps the clock time across daylight-saving changes.
            while (calendar.getTimeInMillis() <= now || (!days.isEmpty() && !days.contains(calendar.get(Calendar.DAY_OF_WEEK)))) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                if (endTime > 0 && calendar.getTimeInMillis() - timeDifference > endTime) {
                    return false;
                }
            }
            time = calendar.getTimeInMillis();
        }
        // A one-off reminder is never moved, so it counts as active only while its time is still
        // ahead.
        return time > now;
    }

    private void save(boolean status) {
        SharedPreferences pref = getPreferences(context);
        SortedSet<Integer> requestCodes = getRequestCodes(pref);
        requestCodes.add(requestCode);
        // apply writes to disk asynchronously, but the in-memory preferences hold the new values
        // at once, so a following getAlarm reads them.
        pref.edit().putString(PREF_REQUESTS, TextUtils.join(SEPARATOR, requestCodes))
                .putString(key(PREF_TITLE, requestCode), String.valueOf(title))
                .putString(key(PREF_MESSAGE, requestCode), String.valueOf(message))
                .putLong(key(PREF_TIME, requestCode), time)
                .putLong(key(PREF_END_TIME, requestCode), endTime)
                .putLong(key(PREF_LAST_TIME, requestCode), lastTime)
                .putInt(key(PREF_ALARM_TIME, requestCode), alarmTime)
                .putString(key(PREF_DAYS, requestCode), TextUtils.join(SEPARATOR, days))
                .putBoolean(key(PREF_STATUS, requestCode), status)
                .putBoolean(key(PREF_REPEATING, requestCode), repeating)
                .putInt(key(PREF_COUNT, requestCode), count)
                .putString(key(PREF_ASSET_PATH, requestCode), assetPath)
                .apply();
    }

    private static PendingIntent getPendingIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(KEY_ID, requestCode);
        // One PendingIntent per request code: FLAG_UPDATE_CURRENT replaces the extra on an
        // existing one, and scheduling it again replaces the earlier alarm. FLAG_IMMUTABLE gives
        // the mutability flag that Android 12 requires.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SortedSet<Integer> getRequestCodes(SharedPreferences pref) {
        return Utils.parseAsIntegerSet(pref.getString(PREF_REQUESTS, ""), SEPARATOR);
    }

    private static String key(String prefKey, int requestCode) {
        // Per-reminder key made of the field's prefix, the separator and the code; for example,
        // code 42 gives PREF_TITLE + PREF_SEPARATOR + "42".
        return prefKey + PREF_SEPARATOR + requestCode;
    }

    /**
     * Collects the string inputs and turns them into an Alarm; build neither saves nor schedules
     * it, which setAlarm does.
     */
    public static class AlarmBuilder {

        private final Context context;
        /**
         * identifier starts with the same default for every builder, so reminders built without
         * one all get the same request code and replace each other.
         */
        private String title = "", message = "", identifier = "", startDate, endDate;
        private int alarmTime;

        public AlarmBuilder(Context context) {
            this.context = context;
        }

        public AlarmBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlarmBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * @param alarmTime minutes before the start the reminder fires
         */
        public AlarmBuilder setAlarmTime(int alarmTime) {
            this.alarmTime = alarmTime;
            return this;
        }

        public AlarmBuilder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        /**
         * @param startDate date and time of the event (yyyy-MM-dd HH:mm:ss)
         * @param endDate   when on a later day, the reminder repeats every day until then
         */
        public AlarmBuilder setDateTime(String startDate, String endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Alarm build() throws ParseException {
            Alarm alarm = new Alarm(context);
            alarm.requestCode = String.valueOf(identifier).hashCode();
            alarm.title = title;
            alarm.message = message;
            alarm.alarmTime = alarmTime;
            alarm.timeDifference = -alarmTime * 60000L;
            Date start = parseDate(startDate);
            // The fire time is the event minus alarmTime minutes; for example, a 10:00 event with
            // alarmTime 15 fires at 09:45.
            alarm.time = start.getTime() + alarm.timeDifference;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(start);
            if (!TextUtils.isEmpty(endDate)) {
                Date end = parseDate(endDate);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(end);
                // Compares calendar days only. DAY_OF_YEAR is at most 366, so year*400 + day
                // orders by year and then by day: year 2 day 1 (801) beats year 1 day 365 (765).
                // An end later on the same day gives false.
                alarm.repeating = endCalendar.get(Calendar.YEAR) * 400 + endCalendar.get(Calendar.DAY_OF_YEAR)
                        > calendar.get(Calendar.YEAR) * 400 + calendar.get(Calendar.DAY_OF_YEAR);
                // the reminder repeats until the end of the end day
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 59);
                endCalendar.set(Calendar.SECOND, 59);
                // A one-off reminder keeps endTime 0, so for it the end date only decides whether
                // it repeats.
                alarm.endTime = alarm.repeating ? endCalendar.getTimeInMillis() : 0;
            }
            if (alarm.repeating) {
                // Repeating reminders allow all seven weekdays; one-off ones store the event's
                // weekday, which moveToNextTime does not check for them.
                for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
                    alarm.days.add(day);
                }
            } else {
                alarm.days.add(calendar.get(Calendar.DAY_OF_WEEK));
            }
            return alarm;
        }

        private static Date parseDate(String date) throws ParseException {
            // Each attempt uses a new SimpleDateFormat in the default time zone with Locale.US;
            // the first format that parses the start of the string wins.
            for (String format : DATE_FORMATS) {
                try {
                    return new SimpleDateFormat(format, Locale.US).parse(date.trim());
                } catch (ParseException e) {
                    // try the next format
                }
            }
            // Reached only when no format parses; the error offset is 0.
            throw new ParseException("Unparseable date: " + date, 0);
        }
    }
}

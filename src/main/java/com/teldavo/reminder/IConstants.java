/*
 * Shared string constants for the reminder code: a log tag, the extra key that carries the alarm
 * id, the tone name that stands for the system default, separators, and preference key names.
 */
package com.teldavo.reminder;

public interface IConstants {

    /**
     * Message text for an id that has no reminder stored.
     */
    public static final String IDENTIFIER_NOT_EXIST_ERROR_MESSAGE = "Given \"Identifier\" is not assigned to any reminder.";

    /**
     * Used by Utils.e for log output and by WakeLockManager as the wake lock tag.
     */
    public static final String TAG = "AlarmLibrary";

    /**
     * Read and written by both AlarmReceiver and AlarmActivity to pass the alarm id.
     */
    public static final String KEY_ID = "request_code";
    /**
     * AlarmActivity compares the stored asset path with this ignoring case, and plays the system
     * tone on a match.
     */
    public static final String DEFAULT_TONE = "alarm_tone.mp3";
    //Shared Preferences Keys
    public static final String PREF_REQUESTS = "pref_requests";
    public static final String PREF_SEPARATOR = "_";
    /**
     * Utils passes its separator to String.split, which treats it as a regular expression; a comma
     * has no special meaning there.
     */
    public static final String SEPARATOR = ",";
    public static final String PREF_IS_SNOOZE = "pref_is_snooze";
    public static final String PREF_TITLE = "pref_title";
    public static final String PREF_MESSAGE = "pref_message";
    public static final String PREF_TIME = "pref_time";
    public static final String PREF_ALARM_TIME = "pref_alarm_time";
    public static final String PREF_DAYS = "pref_days";
    public static final String PREF_STATUS = "pref_status";
    public static final String PREF_REPEATING = "pref_repeating";
    public static final String PREF_COUNT = "pref_count";
    public static final String PREF_SNOOZE_COUNT = "pref_snooze_count";
    public static final String PREF_SNOOZE_TIME = "pref_snooze_time";
    public static final String PREF_SNOOZE_DURATION = "pref_snooze_duration";
    public static final String PREF_LAST_TIME = "pref_last_time";
    public static final String PREF_LAST_REQ = "pref_last_req";
    public static final String PREF_ASSET_PATH = "pref_asset_path";
    public static final String PREF_ACTION = "pref_action";


}

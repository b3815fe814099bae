/*
 * Schedules local notifications through an AlarmHelper and keeps each one as a JSON array string
 * in a map loaded from NMSharedPrefrenceUtil under PLUGIN_NAME. An entry is stored only after its
 * alarm is armed, and removed only after its alarm is cancelled. The whole map is written back
 * after every change. resetAlarm re-arms a stored entry, moving an elapsed time forward by its
 * repeat interval. deleteNotificationUsingOther cancels the entries whose extra data matches query
 * conditions.
 */
package com.teldavo.localnotification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.teldavo.localdbutils.HBQueryHandler;
import com.renmetra.lib.config.exception.LOGHB;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotification {

	private Context ctx = null;
	private AlarmHelper alarm = null;
	/**
	 * Loaded once in the constructor and changed in place; getNMSettingMap returns this same
	 * instance, so changes made by callers are saved on the next write-back.
	 */
	private Map<String, String> NMSettingMap = null;

	public static final String PLUGIN_NAME = "LocalNotification";
	public static final String KEY_NORMAL = "noraml";
	public static final String KEY_CONDITION = "condition";
	public static final String KEY_OPERAND_1 = "operand_1";
	public static final String KEY_OPERATOR = "operator";
	public static final String KEY_OPERAND_2 = "operand_2";
	public static final String KEY_PARAM = "param";
	public static final String KEY_TYPE = "type";
	public static final String KEY_VALUE = "value";
	public static final String KEY = "key";
	public static final String KEY_STATIC = "static";
	public static final String KEY_VARIABLES = "variables";
	public static final String KEY_VARIABLE = "variable";
	public static final String KEY_VALUE_2 = "value_2";

	public LocalNotification(Context ctx) {
		this.ctx = ctx;
		this.alarm = new AlarmHelper(this.ctx);
		this.NMSettingMap = NMSharedPrefrenceUtil.getPrefrence(ctx, PLUGIN_NAME);
	}

	public Map<String, String> getNMSettingMap() {
		return NMSettingMap;
	}

	public AlarmHelper getAlarm() {
		return alarm;
	}

	/**
	 * Adds an alarm to the Notification Center.
	 *
	 * @param message
	 *            A text message.
	 * @param title
	 *            The notification title.
	 * @param dt
	 *            The date on when to fire the notification.
	 * @param dateFormat
	 *            The format used to parse {@code dt}.
	 * @param reminderTimer
	 *            The pattern how to repeat the notification.
	 */
	public boolean add(String message, String title, String reminderType, String alertText, String dt, String dateFormat, String timerId, JSONObject jsonObject,
			int reminderTimer) throws IllegalArgumentException {

		// cal starts at the current time and stays there when dt or dateFormat is empty or dt
		// fails to parse in the default locale. It is created before currentCall, so it is never
		// later than currentCall.
		Calendar cal = Calendar.getInstance();
		Calendar currentCall = Calendar.getInstance();
		try {
			if (!TextUtils.isEmpty(dt) && !TextUtils.isEmpty(dateFormat)) {
				SimpleDateFormat sdf;
				sdf = new SimpleDateFormat(dateFormat);
				cal.setTime(sdf.parse(dt));
				LOGHB.d(PLUGIN_NAME, "Add Alarm at " + cal.getTime());
			}
		} catch (Exception e) {
			LOGHB.d(PLUGIN_NAME, "JSONException in add " + cal.getTime());
		}

		// A time already past, such as dt one hour ago, becomes now plus two seconds, so the alarm
		// is never set in the past.
		if (currentCall.getTime().after(cal.getTime())) {

			currentCall.add(Calendar.SECOND, 2);
			cal.setTimeInMillis(currentCall.getTimeInMillis());
		}

		// The id is the current time in milliseconds, including the two-second shift when it was
		// applied. Two adds in the same millisecond get the same id, and the later stored entry
		// replaces the earlier one.
		String uniqueId = ("" + currentCall.getTimeInMillis());

		boolean isSuccess = alarm.addAlarm(uniqueId, message, title, reminderType, alertText, cal, timerId, jsonObject, reminderTimer);
		if (isSuccess) {
			// Slot layout read back by resetAlarm and deleteNotificationUsingOther: 0 id, 1
			// message, 2 title, 3 reminderType, 4 alertText, 5 dt, 6 dateFormat, 7 timerId, 8
			// jsonObject, 9 reminderTimer, 10 effective fire time in milliseconds.
			JSONArray array = new JSONArray();
			array.put(uniqueId);
			array.put(message);
			array.put(title);
			array.put(reminderType);
			array.put(alertText);
			array.put(dt);

			array.put(dateFormat);
			array.put(timerId);
			array.put(jsonObject);
			array.put(reminderTimer);
			array.put(cal.getTimeInMillis());
			persistAlarm(uniqueId, array);
		}
		return isSuccess;
	}

	/**
	 * Deletes a specific notification.
	 *
	 * @param id
	 *            A notification ID.
	 */
	public boolean cancelNotification(String id) {
		Log.d(PLUGIN_NAME, "cancel Notification with id: " + id);
		boolean isSuccess = alarm.cancelAlarm(id);
		if (isSuccess)
			unpersistAlarm(id);
		return isSuccess;
	}

	/**
	 * Cancel all notifications.
	 */
	public boolean cancelAllNotifications() {
		Log.d(PLUGIN_NAME, "cancelAllNotifications: cancelling all events for this application");
		// The stored map is handed to AlarmHelper, and it is cleared only if that call returns
		// true.
		boolean isSuccess = alarm.cancelAll(getNMSettingMap());
		if (isSuccess)
			unpersistAlarmAll();
		return isSuccess;
	}

	/**
	 * Persist the information of this alarm to the Android Shared Preferences.
	 * This will allow the application to restore the alarm upon device reboot.
	 * Also this is used to return a list of notifications.
	 *
	 * @param json
	 *            A JSONArray.
	 */
	public boolean persistAlarm(String id, JSONArray json) {
		// Overwrites any entry with the same id, and a null array stores a null value. The method
		// always returns true.
		getNMSettingMap().put(id, json != null ? json.toString() : null);
		NMSharedPrefrenceUtil.setPrefrence(ctx, LocalNotification.PLUGIN_NAME, getNMSettingMap());
		return true;
	}

	/**
	 * Remove persisted alarm from the Android SharesPreferences.
	 *
	 * @param id
	 *            of notification alarm
	 */
	private boolean unpersistAlarm(String id) {
		// Returns false when the id had no entry or a null-valued one; the map is written back
		// either way.
		boolean ok = getNMSettingMap().remove(id) != null;

		NMSharedPrefrenceUtil.setPrefrence(ctx, LocalNotification.PLUGIN_NAME, getNMSettingMap());
		return ok;
	}

	/**
	 * Remove all persisted alarms from Android SharedPrefrences.
	 */
	private boolean unpersistAlarmAll() {

		getNMSettingMap().clear();
		NMSharedPrefrenceUtil.setPrefrence(ctx, LocalNotification.PLUGIN_NAME, getNMSettingMap());
		return true;
	}

	/**
	 * Ids that are empty, unknown or mapped to an empty string are ignored, and an array that
	 * fails to parse is logged and skipped.
	 */
	public void resetAlarm(String notificationId) {

		if (!TextUtils.isEmpty(notificationId)) {
			Map<String, String> NMPreferences = getNMSettingMap();
			if (NMPreferences.containsKey(notificationId)) {

				String localNotificationInfo = NMPreferences.get(notificationId);
				if (!TextUtils.isEmpty(localNotificationInfo)) {

					try {

						boolean isAlarmAvailable = true;
						JSONArray jsonArray = new JSONArray(localNotificationInfo);
						// Slot 9 holds the reminderTimer code stored by add, and slot 10 holds the
						// last fire time; missing values read as 0.
						int timerID = jsonArray.optInt(9, 0);
						long alarmTimeMillis = jsonArray.optLong(10, 0);
						Calendar alarmCalender = Calendar.getInstance(Locale.getDefault());
						Calendar systemCalender = Calendar.getInstance(Locale.getDefault());
						alarmCalender.setTimeInMillis(alarmTimeMillis);
						// An elapsed alarm is advanced by one period only; for example, code 3
						// moves yesterday 09:00 to today 09:00.
						if (systemCalender.getTime().after(alarmCalender.getTime())) {
							// Advance the elapsed alarm by its repeat interval; other types are not repeated
							switch (timerID) {
							case 1:
								alarmCalender.add(Calendar.YEAR, 1);
								break;
							case 2:
								alarmCalender.add(Calendar.MONTH, 1);
								break;
							case 3:
								alarmCalender.add(Calendar.DAY_OF_MONTH, 1);
								break;
							case 4:
								alarmCalender.add(Calendar.HOUR, 1);
								break;
							case 5:
								alarmCalender.add(Calendar.MINUTE, 1);
								break;
							case 6:
								alarmCalender.add(Calendar.SECOND, 1);
								break;
							case 7:
								alarmCalender.add(Calendar.WEEK_OF_YEAR, 1);
								break;
							case 8:
								alarmCalender.add(Calendar.DAY_OF_WEEK, 1);
								break;
							case 9:
								alarmCalender.add(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
								break;
							case 10:
								alarmCalender.add(Calendar.MONTH, 3);
								break;
							case 11:
								alarmCalender.add(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
								break;
							case 12:
								alarmCalender.add(Calendar.WEEK_OF_YEAR, 1);
								break;
							case 13:
								alarmCalender.add(Calendar.WEEK_OF_YEAR, 1);
								break;
							// Code 0 and any unlisted code mean no repeat, so an elapsed one-off
							// alarm is left stored but is not re-armed.
							default:
								isAlarmAvailable = false;
								break;
							}
						} else {
							// Alarm not due yet: cancel it so it is scheduled again below
							getAlarm().cancelAlarm(notificationId);
						}

						if (isAlarmAvailable) {
							// After a longer gap, such as a daily alarm missed for three days, one
							// period is not enough. The alarm then fires two seconds from now
							// instead of on its usual slot.
							if (systemCalender.getTime().after(alarmCalender.getTime())) {
								alarmCalender.setTime(systemCalender.getTime());
								alarmCalender.add(Calendar.SECOND, 2);
							}

							LOGHB.i("LocalNMReceiver", "Next local notification " + alarmCalender.getTime());
							// The new time replaces slot 10 so the next reset starts from it, and
							// slot 0 keeps the same id as the map key.
							jsonArray.put(10, alarmCalender.getTimeInMillis());

							persistAlarm(notificationId, jsonArray);
							getAlarm().addAlarm(jsonArray.optString(0), jsonArray.optString(1), jsonArray.optString(2), jsonArray.optString(3),
									jsonArray.optString(4), alarmCalender, jsonArray.optString(7), jsonArray.optJSONObject(8), jsonArray.optInt(9, 0));
						} else {
							LOGHB.e("LocalNMReceiver", "Next local notification never set " + alarmCalender.getTime());
						}

					} catch (JSONException e) {
						e.printStackTrace();
						LOGHB.e("LocalNMReceiver", "Error");
					}
				}
			}

		}

	}

	/**
	 * Cancels the stored notifications whose parameters match the given
	 * conditions, combined according to {@code operator} ("all", "any" or
	 * "Any One").
	 */
	public void deleteNotificationUsingOther(JSONArray jsonArray, String operator, HBQueryHandler QueryHandler) {

		if (jsonArray != null && jsonArray.length() > 0 && !TextUtils.isEmpty(operator)) {
			Map<String, String> NMSettingMap = getNMSettingMap();

			Set<String> keySet = NMSettingMap.keySet();

			JSONArray localNotificationInfo = null;
			Set<String> notificationIds = new LinkedHashSet<String>();
			// Ids are collected first and cancelled after the loop, because cancelNotification
			// removes entries from the map whose key set is being iterated.
			for (String notificationId : keySet) {

				try {
					String jsonString = NMSettingMap.get(notificationId);
					localNotificationInfo = new JSONArray(jsonString);

					JSONObject jsonObject = localNotificationInfo.optJSONObject(8);
					if (jsonObject != null) {
						boolean isAvailable = true;
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject conditionObject = jsonArray.optJSONObject(i);

							// operand_1 is the key looked up in the stored slot-8 object, operator
							// names a HBQueryHandler.ConditionOperator in upper case, and
							// operand_2 is the value to compare.
							String operandKey = conditionObject.optString(KEY_OPERAND_1);
							String key_operator = conditionObject.optString(KEY_OPERATOR);
							String value = conditionObject.optString(KEY_OPERAND_2);

							if (jsonObject.has(operandKey)) {
								isAvailable = true;
								String operandValue = jsonObject.optString(operandKey);

								// An operator name that is not one of the enum's constants makes
								// valueOf throw IllegalArgumentException, which the JSONException
								// catch below does not handle.
								boolean isValidateCondition = QueryHandler.isValidateCondition(
										HBQueryHandler.ConditionOperator.valueOf(key_operator.toUpperCase(Locale.US)), operandValue, value);

								// With "all", the first failing condition or missing key rejects
								// the entry. With "any" or "Any One", the first condition that
								// holds selects it. Any other operator leaves isAvailable false.
								if ("all".equalsIgnoreCase(operator)) {
									if (!isValidateCondition) {
										isAvailable = false;
										break;
									}
								} else if ("any".equalsIgnoreCase(operator) && isValidateCondition || ("Any One").equalsIgnoreCase(operator) && isValidateCondition) {
									isAvailable = true;
									break;
								} else {
									isAvailable = false;
								}
							} else {
								if ("all".equalsIgnoreCase(operator)) {
									isAvailable = false;
									break;
								}
								isAvailable = false;
							}

						}
						if (isAvailable) {
							notificationIds.add(notificationId);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (notificationIds.size() > 0) {

				for (String notificationId : notificationIds) {
					cancelNotification(notificationId);
					LOGHB.i(PLUGIN_NAME, "Local notification delete and id is " + notificationId);
				}
			}

		}

	}

}

/*
 * Holds the string constants that CITBatteryDetail uses: the name of its private preference file,
 * the status and health labels it produces, the preference keys it writes, and the keys of the
 * JSON object of other details.
 */
package com.teldavo.batteryutils;

public class BatteryDetailConstants {

    /**
     * Name of the private SharedPreferences file that CITBatteryDetail.onReceive opens on each
     * broadcast.
     */
    public static final String BATTERY_PREFERENCE = "BatteryPreference";

    //Battery state
    public static final String CHARGING = "CHARGING";
    public static final String FULL = "FULL";
    public static final String UNKOWN = "UNKOWN";
    public static final String UNPLUGGED = "UNPLUGGED";

    /**
     * Preference keys for the status label and the level, both stored as strings.
     */
    public static final String BATTERYSTATE = "batteryState";
    public static final String BATTERYLEVEL = "batteryLevel";


    //Battery health
    public static final String BATTERY_COLD = "cold";
    public static final String BATTERY_DEAD = "dead";
    public static final String BATTERY_GOOD = "good";
    public static final String BATTERY_OVERHEAT = "overheat";
    public static final String BATTERY_OVERVOLTAGE = "overvoltage";

    public static final String BATTERYHEALTH = "batteryHealth";

    /**
     * Preference key whose value is the whole JSON of other details as text, with health stored
     * inside that JSON.
     */
    public static final String OTHERDETAILS = "otherDetails";

    //Battery other details
    public static final String BATTERYPRESENT = "BatteryPresent";
    public static final String BATTERYTEMP = "BatteryTemperature";
    public static final String BATTERYVOLTAGE = "BatteryVoltage";
    public static final String BATTERYICONSMALL = "BatteryIconSmall";
    public static final String BATTERYSCALE = "BatteryScale";
    public static final String BATTERYTECHNOLOGY = "BatteryTechnology";
}

/*
 * Receives the system battery-changed broadcast and turns its extras into a status label, a level
 * string and a JSON object of other details. It saves these three into a private preference file
 * and passes them to the callback. A caller builds it with a callback, calls registerBroadcast to
 * start receiving and unRegisterBroadcast to stop, and onReceive runs once per broadcast. Parsed
 * values live in instance fields shared across broadcasts, so a value one broadcast does not set
 * keeps what the previous broadcast left.
 */
package com.teldavo.batteryutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import org.json.JSONObject;

public class CITBatteryDetail extends BroadcastReceiver {

    IBatteryDetailCallback iBatteryDetailCallback;

    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    boolean present;
    int icon_small;
    int scale;
    String technology;
    int temperature;
    int voltage;

    int plugged;
    int health;
    boolean isCharging;
    boolean isFull;
    boolean isUnknown;
    String batteryLevel;
    String batteryStatus;
    String batteryHealth;
    int batterylevel;

    /**
     * Created once and reused, so each broadcast's put calls overwrite the same keys rather than
     * building a fresh object.
     */
    JSONObject jsonObject = new JSONObject();

    public CITBatteryDetail(IBatteryDetailCallback iBatteryDetailCallback) {
        this.iBatteryDetailCallback = iBatteryDetailCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            sharedpreferences = context.getSharedPreferences(BatteryDetailConstants.BATTERY_PREFERENCE, Context.MODE_PRIVATE);
            editor = sharedpreferences.edit();
            // A missing status extra gives -1, which matches no BatteryManager status, so all
            // three flags become false.
            int status = intent.getIntExtra("status", -1);
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            // Not-charging is grouped with unknown, so a plugged-in battery that is neither
            // charging nor full gets the UNKOWN label.
            isUnknown = status == BatteryManager.BATTERY_STATUS_UNKNOWN ||
                    status == BatteryManager.BATTERY_STATUS_NOT_CHARGING;
            isFull = status == BatteryManager.BATTERY_STATUS_FULL;

            // 0 means running on battery; a missing extra gives -1, which the status chain below
            // treats as plugged in.
            plugged = intent.getIntExtra("plugged", -1);

            health = intent.getIntExtra("health", -1);
            icon_small = intent.getIntExtra("icon-small", 0);
            // Throws if the intent has no extras bundle, which the catch below swallows before
            // anything is saved.
            present = intent.getExtras().getBoolean("present");
            scale = intent.getIntExtra("scale", 0);
            technology = intent.getExtras().getString("technology");
            temperature = intent.getIntExtra("temperature", 0);
            voltage = intent.getIntExtra("voltage", 0);
            batterylevel = intent.getIntExtra("level", -1);
            // The level is passed on as text, so a missing extra becomes "-1".
            batteryLevel = String.valueOf(batterylevel);

            // Unplugged wins over the status flags, so a full battery with plugged 0 is labelled
            // UNPLUGGED; when no branch matches, batteryStatus keeps the previous broadcast's
            // label, or null on the first.
            if (plugged == 0) {
                batteryStatus = BatteryDetailConstants.UNPLUGGED;
            } else if (isCharging) {
                batteryStatus = BatteryDetailConstants.CHARGING;
            } else if (isFull) {
                batteryStatus = BatteryDetailConstants.FULL;
            } else if (isUnknown) {
                batteryStatus = BatteryDetailConstants.UNKOWN;
            }

            // An unlisted health code leaves batteryHealth as the previous broadcast set it.
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    batteryHealth = BatteryDetailConstants.BATTERY_COLD;
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    batteryHealth = BatteryDetailConstants.BATTERY_DEAD;
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    batteryHealth = BatteryDetailConstants.BATTERY_GOOD;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    batteryHealth = BatteryDetailConstants.BATTERY_OVERHEAT;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    batteryHealth = BatteryDetailConstants.BATTERY_OVERVOLTAGE;
                    break;
                default:
                    break;
            }

            jsonObject.put(BatteryDetailConstants.BATTERYHEALTH, batteryHealth);
            jsonObject.put(BatteryDetailConstants.BATTERYICONSMALL, String.valueOf(icon_small));
            jsonObject.put(BatteryDetailConstants.BATTERYPRESENT, String.valueOf(present));
            jsonObject.put(BatteryDetailConstants.BATTERYSCALE, String.valueOf(scale));
            // String.valueOf turns a missing technology into the text "null".
            jsonObject.put(BatteryDetailConstants.BATTERYTECHNOLOGY, String.valueOf(technology));
            jsonObject.put(BatteryDetailConstants.BATTERYTEMP, String.valueOf(temperature));
            jsonObject.put(BatteryDetailConstants.BATTERYVOLTAGE, String.valueOf(voltage));


            editor.putString(BatteryDetailConstants.BATTERYSTATE, batteryStatus);
            editor.putString(BatteryDetailConstants.BATTERYLEVEL, batteryLevel);
            editor.putString(BatteryDetailConstants.OTHERDETAILS, jsonObject.toString());
            // commit writes synchronously, so the preferences already hold the new values when the
            // callback runs.
            editor.commit();
            iBatteryDetailCallback.onBatteryDetailReceived(batteryStatus, batteryLevel, jsonObject);
        }catch (Exception e)
        {
            // Every exception is printed and swallowed; one thrown before the commit leaves the
            // stored preferences unchanged.
            e.printStackTrace();
        }
    }

    public void registerBroadcast(Context context) {
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state straight
        // away and then each change.
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unRegisterBroadcast(Context context) {
        // unregisterReceiver throws IllegalArgumentException if this receiver is not registered on
        // that context.
        context.unregisterReceiver(this);
    }
}

/*
 * Receives the status label, level and other-details JSON after each broadcast.
 */
package com.teldavo.batteryutils;

import org.json.JSONObject;

public interface IBatteryDetailCallback {
    void onBatteryDetailReceived(String batterystate, String batteryLevel, JSONObject otherBatteryDetails);
}

// In-app stand-in for Google Analytics (no SDK in this app): see the class comment.
package com.teldavo.analytics;

import android.content.Context;

import com.renmetra.lib.config.exception.LOGHB;

import java.util.LinkedHashMap;

/**
 * In-app stand-in for Google Analytics: there is no Google Analytics SDK in this app, so screens and events
 * (from addGoogleAnalyticsEvent / onGoogleAnalyticsEvent / onGoogleAnalyticsScreenTrackUpdate) are only written
 * to the log under the tracking id given to init; nothing is sent anywhere.
 */
public class CITGoogleAnalytics {

    private static final String TAG = "CITGoogleAnalytics";
    private static CITGoogleAnalytics instance;

    private String trackingId;
    private String currentScreen;

    private CITGoogleAnalytics() {
    }

    public static synchronized CITGoogleAnalytics getInstance() {
        if (instance == null) {
            instance = new CITGoogleAnalytics();
        }
        return instance;
    }

    public void init(Context context, String trackingId, String eventType) {
        this.trackingId = trackingId;
        LOGHB.i(TAG, "init " + trackingId + " (" + eventType + ")");
    }

    public void sendScreen(String screenName) {
        currentScreen = screenName;
        LOGHB.i(TAG, "[" + trackingId + "] screen: " + screenName);
    }

    public void sendScreenColors(String widgetColours) {
        LOGHB.i(TAG, "[" + trackingId + "] screen " + currentScreen + " colours: " + widgetColours);
    }

    public void sendEvent(String category, String action, String label, LinkedHashMap<String, Object> details) {
        LOGHB.i(TAG, "[" + trackingId + "] event on " + currentScreen + ": category=" + category + " action=" + action
                + " label=" + label + (details != null ? " details=" + details : ""));
    }
}

package com.teldavo.phoneutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CallUtility {

    private final Activity activity;

    public CallUtility(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls the number (needs the CALL_PHONE permission the caller asks for).
     */
    public void callToPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(phoneNumber.trim())));
        activity.startActivity(intent);
    }
}

package com.teldavo.twitter;

import android.content.Intent;

// Result of the Twitter screen started for a result (request code 210), passed on by CITCoreActivity.
public interface ITwitterListener {

    /**
     * Gets the activity result's request code, result code and intent as they are passed on.
     */
    void onTwitterCallback(int requestCode, int resultCode, Intent data);
}

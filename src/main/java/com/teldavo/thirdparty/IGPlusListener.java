package com.teldavo.thirdparty;

import android.content.Intent;

// Result of the Google+ screen started for a result (request code 205), passed on by CITCoreActivity.
public interface IGPlusListener {

    void onGPlusCallback(int requestCode, int resultCode, Intent data);
}

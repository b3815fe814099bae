package com.teldavo.thirdparty;

import android.content.Intent;

// Result of the Instagram share screen started for a result (request code 206), passed on by CITCoreActivity.
public interface IInstagramListener {

    void onInstagramCallback(int requestCode, int resultCode, Intent data);
}

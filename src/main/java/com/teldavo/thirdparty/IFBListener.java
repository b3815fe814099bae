package com.teldavo.thirdparty;

import android.content.Intent;

// Result of the Facebook screen started for a result (request codes 209, 213), passed on by CITCoreActivity.
public interface IFBListener {

    void onFacebookCallback(int requestCode, int resultCode, Intent data);
}

package com.teldavo.thirdparty;

import android.content.Intent;

// Result of the LinkedIn screen started for a result (request code 207), passed on by CITCoreActivity.
public interface ILinkedInListener {

    void onLinkedInCallback(int requestCode, int resultCode, Intent data);
}

package com.teldavo.thirdparty;

import android.content.Intent;

// Result of the Paytm payment screen started for a result (request code 212), passed on by CITCoreActivity.
public interface IPayTmListener {

    void onPayTmCallBack(int requestCode, int resultCode, Intent data);
}

package com.teldavo.paypal;

import android.content.Intent;

// Result of the PayPal payment screen started for a result (request code 208), passed on by CITCoreActivity.
public interface IPaypalListener {

    void onPaypalCallback(int requestCode, int resultCode, Intent data);
}

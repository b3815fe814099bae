/*
 * Declares two callbacks for failed and successful scans; each takes a request code, a second int
 * and the result Intent.
 */
package com.renmetra.lib.barcodescanner;

import android.content.Intent;

public  interface IBarCodeScannerCallback {

    public void onBarcodeFailureCallback(int code, int requestCode, Intent intent);

    public void onBarcodeSuccessCallback(int requestCode, int resultCode, Intent intent);
}

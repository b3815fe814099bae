package com.torvalin.textrepeater;

import com.teldavo.apicall.utils.IApiConstants;

public final class AppConstants {

    // Loading view of the app (CITScreen.initAppConfig): the custom ProgressHUD in the configured colours.
    public static final IApiConstants.ProgressBarType MY_LOADING_TYPE = IApiConstants.ProgressBarType.CUSTOM;

    private AppConstants() {
    }
}

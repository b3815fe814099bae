/*
 * Application subclass that holds app-wide configuration for the rest of the program. It installs
 * MultiDex while the base context attaches, and on create loads every font file in the asset root
 * into a static typeface map. Callers fill alert texts, the web-service base URL, tab and
 * notification values, slide-panel details and loading-view settings through setters and the two
 * init methods. WSAuthVO and LoadingVO are created lazily on the first get.
 * getSidePanelDetailFromRow turns raw strings into a CITSlidePanelDetails that callers then store
 * with setLeftSlidePanelDetails or setRightSlidePanelDetails.
 */
package com.renmetra.lib.baseapp;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.cit.livepreviw.WSAuthVO;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.dialog.LoadingVO;
import com.teldavo.model.ThirdPartyVO;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.HashMap;
import java.util.Locale;

public class BaseApplication extends MultiDexApplication {
    /**
     * Static, so every instance shares one map keyed by asset file name; initFonts fills it and
     * getMapFontTypeFace hands out this same object.
     */
    private static HashMap<String, Typeface> mapFontTypeFace = new HashMap<String, Typeface>();
    private String centerPanelLayout;
    private WSAuthVO mWsAuthVO;
    private String validationAlertTitle, validationButtonText, apiServerConnErrorMsg, noNetworkMessage;
    private int defaultSelectedTab;
    private int notificationCount;
    private CITSlidePanelDetails leftSlidePanelDetails;
    private CITSlidePanelDetails rightSlidePanelDetails;
    private LoadingVO loadingVO;
    private boolean localizationRequired;
    private CITCoreActivity citCoreActivity;

    /**
     * Strings start as "" rather than null, so their getters return empty text until configured;
     * the layout name, both panels, mWsAuthVO, loadingVO and citCoreActivity stay null.
     */
    public BaseApplication() {
        defaultSelectedTab = 0;
        notificationCount = 0;
        baseURLMain = "";
        validationAlertTitle = "";
        validationButtonText = "";
        apiServerConnErrorMsg = "";
        noNetworkMessage = "";
        localizationRequired = false;
    }

    /**
     * Declared after the constructor but still set to "" there, so getWebServiceBaseURL never
     * returns null unless a caller passes null.
     */
    private String baseURLMain;

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so classes in secondary dex files can be loaded by onCreate and
        // everything after it.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs once per process start, so fonts are mapped before any activity asks for them.
        initFonts();
    }

    public String getValidationAlertTitle() {
        return validationAlertTitle;
    }

    public void setValidationAlertTitle(String validationAlertTitle) {
        this.validationAlertTitle = validationAlertTitle;
    }

    public String getValidationButtonText() {
        return validationButtonText;
    }

    public void setValidationButtonText(String validationButtonText) {
        this.validationButtonText = validationButtonText;
    }

    public String getNoNetworkMessage() {
        return noNetworkMessage;
    }

    public void setNoNetworkMessage(String noNetworkMessage) {
        this.noNetworkMessage = noNetworkMessage;
    }

    public void setApiServerConnErrorMsg(String apiServerConnErrorMsg) {
        this.apiServerConnErrorMsg = apiServerConnErrorMsg;
    }

    public String getCenterPanelLayoutName() {
        return centerPanelLayout;
    }

    public void setCenterPanelLayout(String centerPanelLayout) {
        this.centerPanelLayout = centerPanelLayout;
    }

    public int getDefaultSelectedTab() {
        return defaultSelectedTab;
    }

    public void setDefaultSelectedTab(int defaultSelectedTab) {
        this.defaultSelectedTab = defaultSelectedTab;
    }

    public String getWebServiceBaseURL() {
        return baseURLMain;
    }

    public void setWebServiceBaseURL(String wsURL) {
        baseURLMain = wsURL;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    /**
     * Creates and init()s a WSAuthVO on first use; after setWsAuthVO(null) the next call builds a
     * fresh one.
     */
    public WSAuthVO getWsAuthVO() {
        if (mWsAuthVO == null) {
            mWsAuthVO = new WSAuthVO();
            mWsAuthVO.init();
        }
        return mWsAuthVO;
    }

    public void setWsAuthVO(WSAuthVO wsAuthVO) {
        mWsAuthVO = wsAuthVO;
    }

    public CITSlidePanelDetails getLeftSlidePanelDetails() {
        return leftSlidePanelDetails;
    }

    public CITSlidePanelDetails getRightSlidePanelDetails() {
        return rightSlidePanelDetails;
    }


    /**
     * Replaces any earlier LoadingVO. The enum maps to string codes CUSTOM "1", DEFAULT "0" and
     * NONE "2", and any other constant leaves the type unset; a null type throws
     * NullPointerException at the switch.
     */
    public void initLoadingViewConfiguration(String loadingText, IApiConstants.ProgressBarType type, String bgColor, String textColor, String activityColor) {
        loadingVO = new LoadingVO();
        loadingVO.setLoadingText(loadingText);
        switch (type) {
            case CUSTOM:
                loadingVO.setLoadingType("1");
                break;
            case DEFAULT:
                loadingVO.setLoadingType("0");
                break;
            case NONE:
                loadingVO.setLoadingType("2");
                break;
        }
        loadingVO.setBgColor(bgColor);
        loadingVO.setLoadingTextColor(textColor);
        loadingVO.setActivityColor(activityColor);
    }

    /**
     * Sets all four alert texts in one call, overwriting earlier values, including with null.
     */
    public void initAlertViewConfiguration(String buttonText, String alertTitle, String noNetworkMessage, String apiServerError) {
        setValidationButtonText(buttonText);
        setValidationAlertTitle(alertTitle);
        setNoNetworkMessage(noNetworkMessage);
        setApiServerConnErrorMsg(apiServerError);
    }


    /**
     * Returns null when layoutName is empty; otherwise builds a left (0) or right (1) panel. Max
     * width defaults to 160: "240" gives 240, "24px" fails isDigitsOnly and keeps 160, and
     * "99999999999" passes isDigitsOnly but overflows int, so parseInt throws, the error is logged
     * and 160 stays.
     */
    public CITSlidePanelDetails getSidePanelDetailFromRow(CITCoreActivity activity, boolean isLeftPanel, String layoutName, String maxWidth, String animationValue, boolean shadow, boolean swipeEnable) {
        CITSlidePanelDetails pnl = null;
        if (!CITActivity.isEmpty(layoutName)) {
            int maxWidthVal = 160;
            try {
                if (!CITActivity.isEmpty(maxWidth)) {
                    if (TextUtils.isDigitsOnly(maxWidth)) {
                        maxWidthVal = Integer.parseInt(maxWidth);
                    }
                }
            } catch (NumberFormatException nfe) {
                LOGHB.e("Side Panel MaxWidth ", "" + nfe.getMessage());
            }

            // panel type: 0 = left, 1 = right
            pnl = new CITSlidePanelDetails(isLeftPanel ? 0 : 1, activity.getRefineName(layoutName), activity.getFragmentFromLayout(layoutName), maxWidthVal);
            // The value is upper-cased with Locale.US, so "parallax" matches PARALLAX and gets
            // animation 3. The isContains check keeps unknown names away from valueOf. SLIDE gives
            // 2, and unknown or unlisted names keep the panel's default animation.
            if (!CITActivity.isEmpty(animationValue)) {
                if (ConfigTags.SLIDE_PANEL_ANIMATIONS.isContains(animationValue.toUpperCase(Locale.US))) {
                    switch (ConfigTags.SLIDE_PANEL_ANIMATIONS.valueOf(animationValue.toUpperCase(Locale.US))) {
                        case SLIDE:
                            pnl.setSideMenuAnimation(2);
                            break;
                        case PARALLAX:
                        case ZOOM_ANIMATION:
                            pnl.setSideMenuAnimation(3);
                            break;
                    }
                }
            }

            // The shadow flag is stored even when no drawable is found; a drawable is set only
            // when a resource named "shadow" resolves to a non-zero id.
            pnl.setShadowEnable(shadow);
            if (shadow) {
                int shadowId = CITResourceUtils.getDrawableResourceIdFromName(this, "shadow");
                if (shadowId != 0) {
                    // Context.getDrawable exists only from API 21, so older versions go through
                    // the CITCoreActivity helper.
                    if (Build.VERSION.SDK_INT >= 21) {
                        pnl.setShadowDrawable(activity.getContextCIT().getDrawable(shadowId));
                    } else {
                        pnl.setShadowDrawable(CITCoreActivity.getDrawable(activity.getContextCIT(), shadowId));
                    }
                }
            }
            // Swipe is applied whatever the shadow or animation outcome.
            pnl.setSwipeEnable(swipeEnable);
        }
        return pnl;
    }

    public void setLeftSlidePanelDetails(CITSlidePanelDetails leftSlidePanelDetails) {
        this.leftSlidePanelDetails = leftSlidePanelDetails;
    }

    public void setRightSlidePanelDetails(CITSlidePanelDetails rightSlidePanelDetails) {
        this.rightSlidePanelDetails = rightSlidePanelDetails;
    }

    /**
     * Without a prior initLoadingViewConfiguration this returns a bare LoadingVO with no fields
     * set, and keeps it for later calls.
     */
    public LoadingVO getLoadingVO() {
        if (loadingVO == null) {
            loadingVO = new LoadingVO();
        }
        return loadingVO;
    }

    /**
     * Returns ThirdPartyVO's shared instance rather than a field of this class.
     */
    public ThirdPartyVO getThirdPartyVO() {
        return ThirdPartyVO.getInstance();
    }

    public boolean isLocalizationRequired() {
        return localizationRequired;
    }

    public void setLocalizationRequired(boolean localizationRequired) {
        this.localizationRequired = localizationRequired;
    }

    /**
     * Lists the asset root and handles names ending in lower-case ".otf" or ".ttf", so "A.TTF" is
     * skipped. A file is mapped only if CommonUtils.copyFile returns true, so a failed copy leaves
     * it unmapped and retried on a later call. Names already in the static map are only logged. A
     * failing typeface skips that file alone, while an exception from list() ends the whole pass.
     */
    public void initFonts() {
        try {
            String files[] = getAssets().list("");

            for (String file : files) {
                if (file.endsWith(".otf") || file.endsWith(".ttf")) {
                    if (!mapFontTypeFace.containsKey(file)) {
                        if (CommonUtils.copyFile(getApplicationContext(), getAssets(), file)) {

                            try {
                                mapFontTypeFace.put(file, Typeface.createFromAsset(getAssets(), file));
                            } catch (Exception e) {
                                LOGHB.e("#initFonts", file + " not initialized due to " + e.getMessage());
                            }
                        }
                    } else {
                        LOGHB.i("#initFonts", "" + file);
                    }

                }


            }
        } catch (Exception e) {
            LOGHB.e("#initFonts", e.getMessage());
        }
    }

    /**
     * Returns the live shared map, so changes by callers are seen everywhere.
     */
    public static HashMap<String, Typeface> getMapFontTypeFace() {
        return mapFontTypeFace;
    }

    public CITCoreActivity getCitCoreActivity() {
        return citCoreActivity;
    }

    public void setCitCoreActivity(CITCoreActivity citCoreActivity) {
        this.citCoreActivity = citCoreActivity;
    }
}

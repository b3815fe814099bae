/*
 * Hosts a banner ad inside a LinearLayout and plugs it into the screen framework through
 * ICommonControlWork. The constructor reads custom attributes into an HBControlCommonDetails and
 * builds a ControlCommonUtils that handles property changes and theming. initCoreSetup must run
 * before any ad is shown, because it stores the activity that loadAdView reads the ad unit key
 * from and the fragment that the ad listener reports to. When an ad loads or fails, the view looks
 * up its CITControl again and passes it to the fragment, together with the item of the list row it
 * sits in, if any.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CITAdView extends LinearLayout implements ICommonControlWork{

    private static final String LOG = CITAdView.class.getName();

    /**
     * Type code given to both the attribute handler and ControlCommonUtils so they treat this view
     * as an ad control.
     */
    public static final int CONTROL_TYPE_ID = 111;
    private AttributeHandler clsAttributeHandler = null;
    private HBControlCommonDetails clsCommonHbControlDetails = null;
    private CITControl citControl;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;

    private ControlCommonUtils controlCommonUtils;


    public CITAdView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public CITAdView(Context context) {
        this(context, null);
    }

    public CITAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            String controlName = "";
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // Only a positive id is looked up as a resource entry name; a view without an id
            // reports View.NO_ID, which is -1, so its name stays "".
            if (this.getId() > 0)
                controlName = context.getResources().getResourceEntryName(this.getId());
            // fill common control details
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), controlName,
                    CONTROL_TYPE_ID);

           controlCommonUtils = new ControlCommonUtils(context,this,CONTROL_TYPE_ID,clsCommonHbControlDetails);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        // value must be a String or null; any other type fails the cast with a ClassCastException
        // before ControlCommonUtils sees it.
        controlCommonUtils.changeObjectProperty(propertyType, (String)value);
    }

    @Override
    public String getKeyNameToData() {
        // The data key is the hbData value that the constructor read from the view's attributes.
        return getCommonHbControlDetails().getHbData();
    }

    @Override
    public void setData(String data) {

    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {

    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {

    }

    @Override
    public String getData() {
         return null;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback eventCallbackForListViewItemsControl) {
    }

    /**
     * Text colour theming is always off for this control, while border and background theming
     * follow the flags read from the attributes.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        // The fragment must be non-null here, because its findControlByID is called directly to
        // resolve the CITControl matching this view's control id text before the ad is loaded.
        this.baseActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        citControl = this.citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
        loadAdView();
    }


    @Override
    public void handleControlData(Object data, String controlIdText, boolean isDataFromGetService, String dataFrom) {
    }

    @Override
    public void handleApiResponse(Object object, ConfigTags.CONTROL_EVENTS eventObject, String apiName) {
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {

    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }


    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState,
                           String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors,backgroundState,bgColor,selectedBgColor,borderColor);
    }


    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    private void loadAdView() {

        // The key counts as missing when TextUtils.isEmpty reports it empty or null, or when it is
        // the literal text "null" in any letter case; in that case no ad is requested.
        if (!TextUtils.isEmpty(baseActivity.getApp().getThirdPartyVO().getAdMobKey()) && !"null".equalsIgnoreCase(baseActivity.getApp()
                .getThirdPartyVO().getAdMobKey())) {
            AdView adView = new AdView(baseActivity);
            adView.setAdUnitId(baseActivity.getApp().getThirdPartyVO().getAdMobKey());
            // SMART_BANNER lets the SDK choose a banner height suited to the device and stretch
            // the banner across the screen width.
            adView.setAdSize(AdSize.SMART_BANNER);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // Earlier children are removed so the new ad view is the only child and fills this
            // layout in both directions.
            removeAllViews();
            addView(adView,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Reports only when a fragment was set. The control is looked up again and
                    // bound to this view, then passed to onAdError with the row data from
                    // getInputParams; onAdLoaded below does the same for onAdSuccess.
                    if (citCoreFragment != null) {
                        citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                        citControl.setControlAsObject(CITAdView.this);
                        citCoreFragment.onAdError(citControl,getInputParams());
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (citCoreFragment != null) {
                        citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                        citControl.setControlAsObject(CITAdView.this);
                        citCoreFragment.onAdSuccess(citControl,getInputParams());
                    }
                }
            });

        } else {
            errorInAdConfigure();
        }
    }

    /**
     * Builds the argument list for the fragment's ad callbacks. When the control belongs to a
     * list, meaning its list view id is non-empty, this finds the parent control, asks it which
     * row holds this view, marks that row selected and adds its item. For example, an ad in row 2
     * yields a list holding item 2. An ad outside any list, or a row lookup that returns -1,
     * yields an empty list.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> arrayData = new ArrayList<Object>();
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl parentControl = citCoreFragment.findControlByID(citControl.getListViewId());
            if (parentControl != null && parentControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork iListCollectionControlWork = (IListCollectionControlWork) parentControl.getControlAsObject();
                int rowNumber = iListCollectionControlWork.getViewPositionFromList(this);
                if (rowNumber != -1) {
                    iListCollectionControlWork.setSelectedRowItemPosition(rowNumber);
                    arrayData.add(iListCollectionControlWork.getItem(rowNumber));
                }

            }
        }
        return arrayData;
    }

    private void errorInAdConfigure() {
    }
}

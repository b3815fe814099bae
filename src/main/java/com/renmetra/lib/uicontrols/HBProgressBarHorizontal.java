/*
 * Drives a horizontal progress bar from text values: setData strips percent signs, parses the
 * number and truncates it to an int progress. API responses go through handleControlData, which
 * formats the value found under the HbData key and hands it to setData. The attribute constructor
 * reads the common details from XML attributes and builds ControlCommonUtils, which handles other
 * properties and theming. initCoreSetup stores the activity and fragment for the getters.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

public class HBProgressBarHorizontal extends ProgressBar implements
        ICommonControlWork {


    public static final int CONTROL_TYPE_ID = 204;
    private static final String LOG = HBProgressBarHorizontal.class.getName();

    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;

    private HBControlCommonDetails clsCommonHbControlDetails;
    private AttributeHandler clsAttributeHandler;
    /**
     * Last text value accepted. It starts as the initial progress and is kept across calls, so a
     * null input reuses it.
     */
    private String data;
    private IListItemControlCallback listIListItemControlCallback;
    private LinkedHashMap<String, Object> mapData;
    private ControlCommonUtils controlCommonUtils;

    /**
     * Goes through the attribute constructor with no attributes.
     */
    public HBProgressBarHorizontal(Context context) {
        this(context, null);
    }

    public HBProgressBarHorizontal(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute as the default style makes this a horizontal bar
        // rather than the default circular spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        try {
            clsAttributeHandler = new AttributeHandler(context, attrs,
                    "http://schemas.android.com/apk/res-auto");
            String id;
            if (getId() > 0)
                id = context.getResources().getResourceEntryName(getId());
            else
                id = "";

            setCommonHbControlDetails(clsAttributeHandler.getControlCommonDetail(getId(), id, CONTROL_TYPE_ID));
            // Seeds data with the current progress so that setData(null) has a value to fall back
            // on.
            data = String.valueOf(getProgress());
            controlCommonUtils = new ControlCommonUtils(context,this,CONTROL_TYPE_ID, clsCommonHbControlDetails);

        } catch (Exception e) {
            LOGHB.e(LOG, "HBProgressBarHorizontal " + e.getMessage());

        }
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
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
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment mCITCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = mCITCoreFragment;
    }

    /**
     * Example: "45.8%" becomes "45.8", parses to 45.8 and sets progress 45. Null or the text
     * "null" keeps the previous value, and an empty value becomes "0". Unparseable text is logged
     * and leaves the progress unchanged, but data keeps the stripped text.
     */
    public void setData(String text) {

        try {


            if (text != null
                    && !text.equalsIgnoreCase("null"))

                data = text;
            if (TextUtils.isEmpty(data))
                data = "0";

            data = data.replaceAll("%", "");

            data = data.trim();

            double d = Double.parseDouble(data);
            int j = (int) d;
            setProgress(j);

        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());


        }

    }


    /**
     * Reads the bar's progress rather than the stored text, so the result reflects any clamping
     * the bar applied.
     */
    public String getData() {

        return getProgress() + "";
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }



    /**
     * Does nothing when no HbData key is set; isOnlyDirectMapping is handed straight to the
     * formatter.
     */
    @Override
    public void handleControlData(Object apiResponse, String controlToIgnore, boolean isOnlyDirectMapping, String dataFrom) {

        if (!TextUtils.isEmpty(getKeyNameToData()))

        {

            CommonUtils commUtils = new CommonUtils();
            String strDisplay = commUtils.getFormattedResponse(apiResponse, getKeyNameToData(), isOnlyDirectMapping, false);
            setData(strDisplay);

        }


    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }


    /**
     * Null responses are ignored. Every event type is handled the same way, with no control to
     * ignore and direct mapping off.
     */
    @Override
    public void handleApiResponse(Object apiResponse, ConfigTags.CONTROL_EVENTS eventType, String apiName) {
        if (apiResponse != null) {
            handleControlData(apiResponse, null, false, "");
        }


    }


    @Override
    public void setListItemControlListner(IListItemControlCallback listener) {
        this.listIListItemControlCallback = listener;
    }

    /**
     * Each value is cast to String. HBDATA only stores the new key, so the progress changes on the
     * next response.
     */
    public void changeObjectProperty(final ConfigTags.PROPERTY_TYPE property, final Object value) {
        switch (property) {
            case HBDATA:
                clsCommonHbControlDetails.setHbData((String) value);
                break;

            case VALUE:
                setData((String) value);
                break;

            default:
                controlCommonUtils.changeObjectProperty(property,(String)value);
                break;
        }
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails hbControlDetails) {
        this.clsCommonHbControlDetails = hbControlDetails;
    }

    /**
     * Text colour theming is always off; the background and border flags come from the common
     * details.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors,backgroundState,bgColor,selectedBgColor,borderColor);


    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {

    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {

    }

}

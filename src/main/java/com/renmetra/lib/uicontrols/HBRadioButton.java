/*
 * Radio button whose checked state binds to data as "1" or "0", with group exclusion enforced
 * through the fragment's control registry. The constructor reads the common details, the group
 * name and an optional font from attributes, then installs a click listener that checks the button
 * and reports a click to the fragment. setChecked(true) finds this control's CITControl and
 * unchecks every other HBRadioButton in its group map. Values set through changeObjectProperty
 * (VALUE or SELECTED), handleApiResponse or handleControlData all go through setData to
 * setChecked, so each of them also clears the rest of the group. Group work and click reporting
 * both need initCoreSetup to have supplied a fragment.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Radio button control. Radio buttons with the same hbGroupName form one group (GeneratorHelper collects
 * them into the group map of their CITControl): checking one unchecks the others.
 */
public class HBRadioButton extends RadioButton implements ICommonControlWork {
    public static final int CONTROL_TYPE_ID = 118;
    private static final String LOG = HBRadioButton.class.getName();
    /**
     * Name of the attribute, in the res-auto namespace, that holds the group name.
     */
    private static final String ATTR_GROUP_NAME = "hbGroupName";

    private ControlCommonUtils controlCommonUtils;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private IListItemControlCallback listIListItemControlCallback;
    private LinkedHashMap<String, Object> mapData;
    private String hbGroupName;
    /**
     * Last drawable given to setBackground, returned by getBgDrawable; it stays null until
     * setBackground is called.
     */
    private Drawable currDrawable;

    public HBRadioButton(Context context) {
        this(context, null);
    }

    public HBRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any exception while reading attributes is only logged, and the fields not yet set stay
        // null.
        try {
            AttributeHandler clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            String idName = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), idName, CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            hbGroupName = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ATTR_GROUP_NAME, context);
            // A font is applied only when a font path is configured.
            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
        // Installed even if reading attributes failed, since it sits outside the try block.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only ever checks the button, so clicking a button that is already
                // checked keeps it checked and still sends the click event.
                setChecked(true);
                if (citCoreFragment != null) {
                    CITControl control = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                    if (control != null) {
                        // Stores this instance as the control's object before the event, so the
                        // event handler and later group scans see this view.
                        control.setControlAsObject(HBRadioButton.this);
                        citCoreFragment.onClickEvent(control, getId(), HBRadioButton.this, new ArrayList<Object>());
                    }
                }
            }
        });
    }

    /**
     * A missing group name is reported as an empty string.
     */
    public String getHbGroupName() {
        return hbGroupName == null ? "" : hbGroupName;
    }

    @Override
    public void setChecked(boolean checked) {
        // The parent state is set first. Unchecking never touches other buttons, so the
        // other.setChecked(false) calls below do not cascade any further.
        super.setChecked(checked);
        // Group handling is skipped until initCoreSetup has supplied a fragment, and also when the
        // attribute details are missing.
        if (checked && citCoreFragment != null && clsCommonHbControlDetails != null) {
            CITControl control = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
            if (control != null && control.getMapGroupData() != null) {
                // Example: A, B and C share a group map and B is checked. A.setChecked(true)
                // unchecks B and C (C was already unchecked), and A itself is skipped by the
                // identity test.
                for (CITControl other : control.getMapGroupData().values()) {
                    if (other.getControlAsObject() instanceof HBRadioButton && other.getControlAsObject() != this) {
                        ((HBRadioButton) other.getControlAsObject()).setChecked(false);
                    }
                }
            }
        }
    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {
        controlCommonUtils.addAnimation(animation, duration, direction, parentId, toFrame, fromFrame);
    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {
        controlCommonUtils.removeAnimation(animation, duration, direction, parentId, toFrame);
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        try {
            switch (propertyType) {
                // VALUE and SELECTED both turn the value into a checked state through setData.
                case VALUE:
                case SELECTED:
                    setData(String.valueOf(value));
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData(String.valueOf(value));
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(propertyType, String.valueOf(value));
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @Override
    public void setBackground(Drawable d) {
        // Keeps the drawable so getBgDrawable can hand it back to theme code.
        super.setBackground(d);
        currDrawable = d;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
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
    public String getData() {
        return isChecked() ? "1" : "0";
    }

    @Override
    public void setData(String data) {
        // setChecked runs whatever the parsed result is, so a true result also unchecks the rest
        // of the group.
        setChecked(CommonUtils.getBooleanValue(data));
    }

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listener) {
        listIListItemControlCallback = listener;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> map) {
        mapData = map;
    }

    @Override
    public void handleApiResponse(Object dataSource, ConfigTags.CONTROL_EVENTS action, String apiName) {
        // Reuses handleControlData with this control's id, isClick false and an empty source tag;
        // the action and the api name are not used.
        handleControlData(dataSource, getCommonHbControlDetails().getControlIDText(), false, "");
    }

    @Override
    public void handleControlData(Object dataSource, String controlIdText, boolean isClick, String dataFrom) {
        try {
            // Binds only when a data key is configured; the value formatted from the response
            // under that key becomes the checked state.
            if (!CITActivity.isEmpty(getKeyNameToData())) {
                setData(new CommonUtils().getFormattedResponse(dataSource, getKeyNameToData(), true, false));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    @Override
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment fragment) {
        baseActivity = coreActivity;
        citCoreFragment = fragment;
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
    public boolean isTextColorThemeEnable() {
        // Text colour theming is never applied; the background and border flags come from the
        // attribute details.
        return false;
    }
}

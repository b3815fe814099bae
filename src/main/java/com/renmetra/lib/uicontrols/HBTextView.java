/*
 * A text control that shows its text either as plain text or as parsed HTML. It reads its settings
 * from custom XML attributes in the res-auto namespace, and it joins a screen framework through
 * data binding, theming, animation, badge and gesture callbacks. The constructors build the shared
 * control details and a ControlCommonUtils helper. The two-argument constructor then applies font,
 * badge, HTML, text, restriction, scrolling and gradient settings in order. Text arriving through
 * setData, handleControlData, handleApiResponse or the VALUE property ends in sethbText, which
 * unescapes the text and may parse it as HTML. Gradient colors are stored with their alpha already
 * applied, and they become a paint shader on layout only when both colors are nonzero.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.autofit.AutofitTextView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Runtime property changes are handled by changeObjectProperty, which covers the text and badge
 * cases itself and passes every other property to the shared helper.
 */
public class HBTextView extends AutofitTextView implements ICommonControlWork, IMultiTouchGestureListener {
    /**
     * This id is passed to both AttributeHandler and ControlCommonUtils, so the helpers know which
     * kind of control they serve.
     */
    public static final int CONTROL_TYPE_ID = 104;
    /**
     * This mutable static is the default for the HTML flag when a layout omits isHtmlLabel. It is
     * read only by the two-argument constructor, so changing it affects only views built later.
     */
    public static boolean IS_TEXT_HTML_ENABLE_FOR_APP = false;
    /**
     * Class tag for log messages
     */
    private static final String LOG = "HBTextView";
    /**
     * Attribute name for html enable
     */
    private static final String IS_HTMLDATA = "isHtmlLabel";
    /**
     * Attribute name for scrollable text
     */
    private static final String IS_SCROLLABLE = "isScrollable";
    /**
     * Property badge enable
     */
    private static final String IS_BADGE_ENABLE = "isBadgeDisplayEnable";
    /**
     * Property badge background color
     */
    private static final String BADGE_BACKGROUND_COLOR = "setBadgeBackgroundColor";
    /**
     * Property badge position
     */
    private static final String BADGE_POSITION = "setBadgePosition";
    /**
     * The value read from this attribute is kept in hbRestrictions and passed to the helper as the
     * RESTRICTIONS property.
     */
    private static final String HB_RESTRICTIONS = "hbRestrictions";
    /**
     * This attribute is read after android:text, so when it is present its value replaces the text
     * shown from android:text.
     */
    private static final String SET_HB_TEXT = "setHbText";
    /**
     * This holds the drawable last passed to either background override, so getBgDrawable can
     * return it.
     */
    Drawable currDrawable;
    /**
     * baseActivity and citCoreFragment stay null until initCoreSetup runs. The TEXT_COLOR and
     * badge property cases dereference getCoreActivity, so they need that call first.
     */
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private ControlCommonUtils controlCommonUtils;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private AttributeHandler clsAttributeHandler;
    /**
     * Spannable field to store html data
     */
    private Spanned htmlSpan = null;
    /**
     * Private field for html data is loaded
     */
    private boolean htmlDataDisplay = true;
    /**
     * Label field for make scrollable or not
     */
    private boolean is_scrollable = false;
    /**
     * Badge enable?
     */
    private boolean badgeDisplayEnable = false;
    /**
     * Badge Background color
     */
    private String badgeColor = "#ff0000";

    /**
     * badge position
     */
    private int badgePosition = HBBadgeView.POSITION_TOP_RIGHT;


    /**
     * badge view object
     */
    private HBBadgeView badgeView;

    /**
     * This holds the raw value given to setData, before trimming and HTML parsing, and getData
     * returns it. It is not the displayed text.
     */
    private String data = "";

    /**
     * Store restriction names, comma separated
     */
    private String hbRestrictions;


    /**
     * This is used only by handleControlData to pull the bound value out of a data source.
     */
    private CommonUtils commonUtils = new CommonUtils();
    private IListItemControlCallback listIListItemControlCallback;
    private Object listObject;
    /**
     * This map is created lazily by getMapData, or it is the caller's own map when set through
     * setMapData or setData(map, key).
     */
    private LinkedHashMap<String, Object> mapData;

    /**
     * Creates the control without attributes.
     */
    public HBTextView(Context context) {
        // Here the attribute handler is given null attributes, so only default control details are
        // built. htmlDataDisplay keeps its field default of true instead of the app-wide flag.
        super(context);
        clsCommonHbControlDetails = new AttributeHandler(context, null, "http://schemas.android.com/apk/res-auto").getControlCommonDetail(getId(), "", CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        // The gesture map must exist before setAction is called, or put would throw.
        gestureActions = new LinkedHashMap<>();
    }

    /**
     * Creates the control and reads its xml attributes.
     *
     * @see #HBTextView(Context)
     */
    @SuppressLint("NewApi")
    public HBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any exception stops the remaining setup steps and is only logged, so later attributes
        // may be left unapplied.
        try {
            // The gesture map is created first, so gesture methods still work if a later step
            // throws.
            gestureActions = new LinkedHashMap<>();
            String strTextresourceName = "";
            // The id is checked first because getResourceEntryName throws for a view that has no
            // id, whose value is -1.
            if (getId() > 0) {
                strTextresourceName = context.getResources().getResourceEntryName(getId());
            }
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strTextresourceName, CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }

            setBadgeDisplayEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_BADGE_ENABLE, false));
            setBadgeColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", BADGE_BACKGROUND_COLOR));
            setBadgePosition(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", BADGE_POSITION, HBBadgeView.POSITION_TOP_RIGHT));
            // The HTML flag must be set before the text is applied below, because sethbText reads
            // it to choose between plain and HTML rendering.
            setHtmlDataDisplay(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_HTMLDATA, IS_TEXT_HTML_ENABLE_FOR_APP));
            // The text already set by the superclass from android:text is passed through sethbText
            // again, so it gets unescaping and HTML parsing.
            if (!TextUtils.isEmpty(String.valueOf(getText()))) {
                data = String.valueOf(getText());
                sethbText(getText());
            }
            if (!TextUtils.isEmpty(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", SET_HB_TEXT))) {
                data = String.valueOf(getText());
                sethbText(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", SET_HB_TEXT));
            }
            setIs_scrollable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_SCROLLABLE, true));
            if (clsCommonHbControlDetails.isUnderlineEnable()) {
                setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            // A marquee in a TextView only scrolls while the view is selected.
            if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                setSelected(true);
            }
            setHbRestrictions(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", HB_RESTRICTIONS));
            if (!TextUtils.isEmpty(getHbRestrictions())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.RESTRICTIONS, getHbRestrictions());
            }
            // ScrollingMovementMethod lets the user scroll text that does not fit by dragging it.
            if (CommonUtils.getBooleanValue(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "showsVerticalScrollIndicator"))) {
                setMovementMethod(new ScrollingMovementMethod());
            }
            if (CommonUtils.getBooleanValue(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "textIsSelectable"))) {
                setTextIsSelectable(true);
            }
            setIncludeFontPadding(false);

            // Direction values 1 to 4 are the only ones onLayout handles. Any other value,
            // including the default 0, leaves the paint's shader untouched.
            gradientDirection = clsAttributeHandler.getValue(attrs, "gradientDirection", 0);

            gradientEndAlpha = clsAttributeHandler.getValue(attrs, "gradientEndAlpha", 1f);

            gradientStartColor = clsAttributeHandler.getColorValue(attrs, "gradientStartColor", 0);

            gradientEndColor = clsAttributeHandler.getColorValue(attrs, "gradientEndColor", 0);

            // A color of 0 means no gradient. The start color's alpha is replaced with the view
            // alpha times 255, so an alpha of 0.5 gives (int) 127.5, which is 127.
            if (gradientStartColor != 0)
                gradientStartColor = ColorUtils.setAlphaComponent(gradientStartColor, (int) (getAlpha() * 255));

            // The end color takes its alpha from gradientEndAlpha. For example, 0.4 times 255 is
            // 102.
            if (gradientEndColor != 0)
                gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int) (gradientEndAlpha * 255));
        } catch (Exception exp) {
            LOGHB.e(LOG, exp.getMessage());
        }
    }

    /**
     * The shader is rebuilt only when the layout bounds change, because the gradient coordinates
     * depend on the width and height. Gradient setters called later take effect only on the next
     * layout that changes the bounds.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(changed) {
            if (gradientStartColor != 0 && gradientEndColor != 0) {
                switch (gradientDirection) {
                    case 1:
                        // With a width of 200, the gradient runs from x=200 to x=0, so the start
                        // color sits at the right edge.
                        getPaint().setShader(new LinearGradient(getWidth(), 0, 0, 0, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
                        break;

                    case 2:
                        getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
                        break;

                    case 3:
                        // Vertical gradients span the view height. Direction 4 swaps the
                        // endpoints, so the start color sits at the bottom.
                        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
                        break;

                    case 4:
                        getPaint().setShader(new LinearGradient(0, getHeight(), 0, 0, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
                        break;

                }

            }
        }

    }

    /**
     * The listener is simply forwarded to the superclass.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {

        super.setOnClickListener(l);

    }

    /**
     * The raw value is stored before trimming, so getData keeps leading and trailing spaces. A
     * null value sets data to null, and then trim throws; the error is caught and printed, and the
     * shown text stays as it was.
     */
    @Override
    public void setData(String value) {
        try {
            data = value;
            sethbText(value.trim());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setListViewId(Object listObject) {
        this.listObject = listObject;
    }

    @Override
    public Object getListViewObject() {
        return this.listObject;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * These references must be set before any property change that resolves colors or creates a
     * badge, because those paths read getCoreActivity.
     */
    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment fragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = fragment;
    }

    @Override
    public String getData() {
        return data;
    }

    /**
     * The data key is the hbData name from the control details.
     */
    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /**
     * The value is formatted from dSource using the hbData key. controlIdText, isDefault and
     * dataFrom are not used, and nothing happens when no key is configured.
     */
    @Override
    public void handleControlData(Object dSource, String controlIdText, boolean isDefault, String dataFrom) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData()))
                setData(commonUtils.getFormattedResponse(dSource, getCommonHbControlDetails().getHbData(), true, false));
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * This returns early while the control details are null. Otherwise it looks up the configured
     * hbData key in the map and shows the result.
     */
    public void setData(LinkedHashMap<String, Object> mapData) {
        if (clsCommonHbControlDetails == null) return;
        setData(getCommonHbControlDetails().getValueFromKey(mapData, clsCommonHbControlDetails.getHbData()));
    }

    /**
     * hbKey is only checked for emptiness, and the lookup still uses the configured hbData. The
     * caller's map is kept by reference, so later getMapData calls write into it.
     */
    public void setData(LinkedHashMap<String, Object> mapData, String hbKey) {
        if (TextUtils.isEmpty(hbKey)) return;
        setMapData(mapData);
        setData(getCommonHbControlDetails().getValueFromKey(mapData, clsCommonHbControlDetails.getHbData()));
    }

    /**
     * Sets the text on the view, rendered as html when html display is enabled.
     *
     * @param text text to show
     */
    public void sethbText(CharSequence text) {
        try {

            // unescapeJava turns Java escape sequences into real characters. For example, a
            // backslash followed by n becomes a newline before the text is shown or parsed.
            String htmlData = StringEscapeUtils.unescapeJava(String.valueOf(text));

            if (isHtmlDataDisplay()) {
                if (!TextUtils.isEmpty(htmlData)) {
                    String fromatedData = CommonUtils.getFromatedHtml(String.valueOf(htmlData));
                    // For example, if the formatted string is "&lt;b&gt;Hi&lt;/b&gt;", the first
                    // parse yields the text "<b>Hi</b>", and the second parse renders a bold "Hi".
                    if (fromatedData.contains("&lt")) {
                        // escaped markup is decoded first, then parsed as html
                        htmlSpan = Html.fromHtml(Html.fromHtml(String.valueOf(fromatedData)).toString());
                    } else {
                        htmlSpan = Html.fromHtml(String.valueOf(fromatedData));
                    }

                    // Both branches show the parsed spans. On API 19 and above, the buffer type is
                    // set to SPANNABLE explicitly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        super.setText(htmlSpan, BufferType.SPANNABLE);
                    else
                        super.setText(htmlSpan);
                } else {
                    // Empty input skips the formatter and parser.
                    super.setText(htmlData);
                }
            } else {
                super.setText(htmlData);
            }
        } catch (Exception ex) {
            // On failure, the error is logged and the view keeps its previous text.
            LOGHB.e("HBTextView", ex.getMessage());
        }
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * Only this field changes. The helper built in the constructor is not handed the new object.
     */
    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        this.clsCommonHbControlDetails = commonHbControlDetails;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * This keeps the last API payload that had a configured data key.
     */
    private Object controlDataSource;

    @Override
    public void handleApiResponse(Object apiData, ConfigTags.CONTROL_EVENTS events, String apiName) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                controlDataSource = apiData;
                handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listForControlCallback) {
        listIListItemControlCallback = listForControlCallback;

    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {
        controlCommonUtils.addAnimation(animation, duration, direction, parentId, toFrame, fromFrame);
    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {
        controlCommonUtils.removeAnimation(animation, duration, direction, parentId, toFrame);
    }

    /**
     * The text color theme is always off for this control.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }


    /**
     * Method to change some object of the text view on run time.
     *
     * @param propType Property to change
     * @param value    new value
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propType, Object value) {
        // The value must be a String or null. The cast sits before the try, so a value of any
        // other type throws to the caller.
        String strValue = (String) value;
        try {

            switch (propType) {
                case VALUE:
                    setData(strValue);
                    break;

                case TEXT_COLOR:
                    if (!TextUtils.isEmpty(strValue))
                        setTextColor(CITResourceUtils.getColorFromName(getCoreActivity().getContextCIT(), String.valueOf(strValue)));
                    break;

                case SHOW_BADGE:
                    // Nothing happens unless badges are enabled. The badge view is created on
                    // first use and then reused.
                    if (isBadgeDisplayEnable()) {
                        if (badgeView == null) {
                            badgeView = new HBBadgeView(getCoreActivity(), this);
                        }
                        badgeView.setBadgePosition(getBadgePosition());
                        badgeView.setBadgeBackgroundColor(Color.parseColor("#FF0000"));
                        // This replaces the red set on the line above with the configured color
                        // name. A value of "0" hides the badge, and any other value, including
                        // null, shows it.
                        badgeView.setBadgeBackgroundColor(CITResourceUtils.getColorFromName(getCoreActivity(),
                                getBadgeColor()));
                        if (badgeView != null) {
                            if ("0".equalsIgnoreCase(strValue))
                                badgeView.hide(true);
                            else
                                badgeView.show(true);
                        }

                    }
                    break;

                case SET_BADGE_TEXT:
                    // Here the background stays red and the configured badge color is not applied,
                    // and the text is drawn at size 13.
                    if (isBadgeDisplayEnable()) {
                        if (badgeView == null) {
                            badgeView = new HBBadgeView(getCoreActivity(), this);
                        }
                        badgeView.setBadgePosition(getBadgePosition());
                        badgeView.setBadgeBackgroundColor(Color.parseColor("#FF0000"));
                        badgeView.setTextSize(13);
                        badgeView.setText(strValue);
                    }
                    break;

                case HIDE_BADGE:
                    // Hiding does not check the enable flag. It runs only when a badge exists and
                    // is currently shown.
                    if (badgeView != null && badgeView.isShown()) {
                        badgeView.hide();
                    }
                    break;

                case HBDATA:
                    // This changes the key that later setData and handleControlData calls look up.
                    getCommonHbControlDetails().setHbData(strValue);
                    break;
                default:
                    // Every other property, such as FONT or RESTRICTIONS, goes to the shared
                    // helper.
                    controlCommonUtils.changeObjectProperty(propType, strValue);
                    break;
            }

        } catch (Exception exception) {
            LOGHB.e(LOG, exception.getMessage());
        }
    }

    /**
     * it returns the key value pairs of fields of this control.
     *
     * @return map object, created when not yet set
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Each call writes the currently displayed text, not the raw data, under the control id
        // text, which overwrites the previous entry. For example, setData("  hi ") with HTML off
        // stores "hi".
        if (mapData == null) setMapData(new LinkedHashMap<String, Object>());
        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getText()));
        return mapData;
    }

    /**
     * it set the key value pairs in this control.
     *
     * @param mapData instance contains the key value pairs
     */
    @Override
    public void setMapData(final LinkedHashMap<String, Object> mapData) {
        // The map is kept by reference, so writes made by getMapData appear in the caller's map.
        this.mapData = mapData;
    }

    /**
     * Method to get the isHtmlDataDisplay of the text view.
     *
     * @return isHtmlDataDisplay
     */
    public boolean isHtmlDataDisplay() {
        return htmlDataDisplay;
    }

    /**
     * Method to set the isHtmlDataDisplay of the text view.
     *
     * @param boolResult boolean value
     */
    public void setHtmlDataDisplay(boolean boolResult) {
        // This only affects later sethbText calls. The text already shown is not re-rendered.
        htmlDataDisplay = boolResult;
    }

    /**
     * Method to get the is_scrollable of the text view.
     *
     * @return boolean value
     */
    public boolean isIs_scrollable() {
        return is_scrollable;
    }

    /**
     * Method to set the is_scrollable property of the Text View.
     *
     * @param results true or false value
     */
    public void setIs_scrollable(boolean results) {
        is_scrollable = results;
    }

    public boolean isBadgeDisplayEnable() {
        return badgeDisplayEnable;
    }

    public void setBadgeDisplayEnable(boolean badge_enable) {
        badgeDisplayEnable = badge_enable;
    }

    public String getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeColor(String color) {
        // The constructor calls this with the raw attribute value, which is null when the
        // attribute is absent. That replaces the "#ff0000" default.
        badgeColor = color;
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    public void setBadgePosition(int badgePosition) {
        // The position is applied to the badge the next time SHOW_BADGE or SET_BADGE_TEXT runs.
        this.badgePosition = badgePosition;
    }


    public String getHbRestrictions() {
        return hbRestrictions;
    }

    public void setHbRestrictions(String hbRestrictions) {
        // Restrictions are sent to the helper only in the constructor, so setting them later does
        // not apply them.
        this.hbRestrictions = hbRestrictions;
    }

    /**
     * it return true when backgroundColor Theme property enable.
     *
     * @return boolean true when background color theme is enabled else false
     */
    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    /**
     * it return true when border Theme property enable.
     *
     * @return boolean true when border color theme is enabled else false
     */
    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        // Theming is handled entirely by the shared helper.
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The drawable is recorded after the superclass call, so getBgDrawable returns the one
        // last set through either override.
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;
    }

    /**
     * Direction of the Linear Gradient: 1 right to left, 2 left to right, 3 top to bottom, 4 bottom to top
     */
    private int gradientDirection;

    /**
     * End Alpha of the Linear Gradient.
     */
    private float gradientEndAlpha = 1f;

    /**
     * Start Color of the Linear Gradient.
     */
    private int gradientStartColor;

    /**
     * End Color of the Linear Gradient.
     */
    private int gradientEndColor;

    public void setGradientDirection(int gradientDirection) {
        // This does not trigger a layout, so the new direction shows only after the next layout
        // that changes the bounds.
        this.gradientDirection = gradientDirection;
    }

    public void setGradientEndAlpha(float gradientEndAlpha) {
        // The end color's alpha is recomputed right away. For example, 0.5 gives alpha 127.
        this.gradientEndAlpha = gradientEndAlpha;
        if (gradientEndColor != 0)
            gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int) (gradientEndAlpha * 255));
    }

    public void setGradientStartColor(int gradientStartColor) {
        // The view alpha is read at call time, so a later setAlpha does not change the stored
        // start color. Passing 0 disables the gradient.
        this.gradientStartColor = gradientStartColor;
        if (gradientStartColor != 0)
            this.gradientStartColor = ColorUtils.setAlphaComponent(gradientStartColor, (int) (getAlpha() * 255));
    }

    public void setGradientEndColor(int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
        // The end alpha is read at call time, so a later setGradientEndAlpha does recompute it.
        if (gradientEndColor != 0)
            this.gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int) (gradientEndAlpha * 255));
    }

    /////////////////  MultiTouchGesture Start ///////////////////////
    private LinkedHashMap<String, String> gestureActions;


    /**
     * Sets the action on event
     *
     * @param action action to set
     */
    @Override
    public void setAction(String action) {
        // Each action is stored as both key and value, so a duplicate collapses into one entry,
        // and null or empty actions are ignored.
        if (action != null && !TextUtils.isEmpty(action)) {
            gestureActions.put(action, action);
        }
    }

    /**
     * it will return true when gesture action exists
     *
     * @return boolean true when gesture action exist else false
     */
    @Override
    public boolean isActionExists() {
        // The null check covers the case where the gesture map was never created.
        return gestureActions != null && !gestureActions.isEmpty();
    }

    /**
     * it return true when particular action exists
     *
     * @return boolean true when gesture action exist else false
     */
    @Override
    public boolean isParticularActionExists(String action) {
        // This returns false for a null or empty action, and for an action that was never added
        // through setAction.
        return !(action == null || TextUtils.isEmpty(action)) && gestureActions != null && !gestureActions.isEmpty() && gestureActions.containsKey(action);
    }

    /////////////////  MultiTouchGesture Ends ///////////////////////
}

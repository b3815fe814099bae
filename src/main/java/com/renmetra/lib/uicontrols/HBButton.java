/*
 * A Button that takes part in a screen framework. Its setup comes from either custom XML
 * attributes or constructor arguments, and is collected into an HBControlCommonDetails object that
 * the other methods read. Its text is its data value: it is filled through the setData overloads,
 * handleApiResponse or changeObjectProperty, and read back through getData and getMapData. On
 * click, it finds the enclosing list, grid, pager or calendar control. It then either moves that
 * control's navigation or selects the row, and passes the row item to the fragment's onClickEvent.
 * Clicks do nothing until citCoreFragment is set, either by the five-argument constructor or by
 * initCoreSetup.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.calendar.CITCalendarView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Implements the framework's common control contract. Animation, theming and most property changes
 * are forwarded to controlCommonUtils, which is built with this view and the same details object.
 */
public class HBButton extends Button implements ICommonControlWork {
    /**
     * Type code stored in the details object and passed to ControlCommonUtils. Parent controls are
     * told apart in the same way, by comparing their own type codes.
     */
    public static final int CONTROL_TYPE_ID = 100;
    /**
     * Attribute names in the app namespace, read only by the XML constructor.
     */
    private static final String HB_BUTTON_TYPE = "hbButtonType";
    private static final String LOG = "HBButton";
    private static final String HB_PLACEHOLDER_IMAGE = "hbPlaceHolderImage";
    private static final String IS_NAVIGATION_BUTTON = "isNavigationButton";
    private static final String IS_FORWARD_NAV_BUTTON = "isForwardNavButton";
    private AttributeHandler clsAttributeHandler;
    /**
     * Last object received by handleApiResponse. It is stored only when an hbData path is
     * configured.
     */
    private Object controlDataSource;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITCoreFragment citCoreFragment;
    private CITCoreActivity baseActivity;
    /**
     * May be a map supplied by the caller through setMapData, in which case getMapData writes this
     * button's entry into that shared map.
     */
    private LinkedHashMap<String, Object> mapData;
    private String hbPlaceHolderImage;
    private int hbPlaceHolderImageResource;
    private IListItemControlCallback listIListItemControlCallback;
    private ControlCommonUtils controlCommonUtils;
    private ConfigTags.ButtonType hbButtonType;
    private Spanned htmlSpan = null;
    /**
     * Both flags stay false unless set from XML attributes or through their setters. Together they
     * decide whether a click pages the parent and in which direction.
     */
    private boolean navigationButton = false;
    private boolean forwardNavButton = false;
    /**
     * Refreshed on every click so that the registry entry for this id points at the instance that
     * was actually tapped.
     */
    CITControl citControl;
    /**
     * Last drawable passed through the overridden setBackground or setBackgroundDrawable, returned
     * by getBgDrawable.
     */
    Drawable currDrawable;
    private String data = "";
    /**
     * Clicks are ignored while no fragment is attached, because handleClick needs the fragment to
     * look up controls.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (citCoreFragment != null) {
                handleClick(view);
            }
        }
    };

    /**
     * All attribute parsing runs inside one try, so the first failure skips every later step and
     * only logs the error. The finally block still installs the click listener.
     */
    public HBButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");


            // getResourceEntryName throws for a view without a resource id, which sends control to
            // the catch block.
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);
            hbPlaceHolderImage = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", HB_PLACEHOLDER_IMAGE);

            this.setNavigationButton(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_NAVIGATION_BUTTON, false));
            this.setForwardNavButton(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_FORWARD_NAV_BUTTON, false));
            // Resolves the placeholder drawable by name. It stays 0 when the attribute is absent
            // or empty.
            hbPlaceHolderImageResource = (!TextUtils.isEmpty(hbPlaceHolderImage) ? CITResourceUtils.getDrawableResourceIdFromName(context, hbPlaceHolderImage) : 0);

            getBackground();

            if (!TextUtils.isEmpty(getText())) {
                data = String.valueOf(getText());
            }

            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            if (clsCommonHbControlDetails.isUnderlineEnable()) {
                this.setPaintFlags(this.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            // The integer attribute indexes ButtonType by declaration order. With no attribute,
            // the default 1 selects the second constant.
            this.setHbButtonType(ConfigTags.ButtonType.values()[attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", HB_BUTTON_TYPE, 1)]);
            if (getHbButtonType() != null)
                controlCommonUtils.setButtonType(getHbButtonType().name());

            setFocusable(false);
            if (!TextUtils.isEmpty(getText())) {
                htmlSpan = Html.fromHtml(String.valueOf(getText()));
                setText(htmlSpan);
            }
            // Clears the button's default transformation, such as all caps, so the parsed text is
            // shown exactly as given.
            setTransformationMethod(null);
            // On API 21 and later this removes the press elevation animation. The call is skipped
            // on older APIs, where the method does not exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                setStateListAnimator(null);

            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath()))
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());

            setIncludeFontPadding(false);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        } finally {
            // Installed in finally so the button stays clickable even when attribute parsing
            // failed.
            setOnClickListener(onClickListener);
        }
    }

    /**
     * Leaves the details object, controlCommonUtils and the fragment null. Most methods expect the
     * details object to be set, so the five-argument constructor or setCommonHbControlDetails has
     * to follow.
     */
    public HBButton(Context context) {
        super(context);
    }

    /**
     * Builds the details object from its arguments instead of XML and sets both the activity and
     * the fragment, so clicks work at once. The navigation flags are not read here and stay false.
     */
    public HBButton(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment, int controlId, String HBData, String listViewId) {
        this(baseActivity);

        try {

            this.baseActivity = baseActivity;
            this.citCoreFragment = citCoreFragment;
            clsCommonHbControlDetails = new HBControlCommonDetails();
            clsCommonHbControlDetails.setControlID(controlId);
            // Throws for an unknown controlId, which skips the details setup that follows and logs
            // the error.
            clsCommonHbControlDetails.setControlIDText(baseActivity.getResourcesCIT().getResourceEntryName(controlId));
            clsCommonHbControlDetails.setHbData(HBData);
            clsCommonHbControlDetails.setListViewId(listViewId);
            clsCommonHbControlDetails.setControlType(CONTROL_TYPE_ID);

            controlCommonUtils = new ControlCommonUtils(getCoreActivity(), this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            controlCommonUtils.setElevation(this);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        } finally {
            setOnClickListener(onClickListener);
        }
    }

    /**
     * Marks the view clickable on every call, including with a null listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.setClickable(true);
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }


    /**
     * Binds only when an hbData path is configured; otherwise the response is ignored. The
     * formatting itself happens in handleControlData.
     */
    @Override
    public void handleApiResponse(Object object, ConfigTags.CONTROL_EVENTS controlEvents, String apiName) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                this.controlDataSource = object;
                handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    public void setImageURL(String urlpath) {
        // no-op: a button shows no image
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback object) {
        listIListItemControlCallback = object;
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
     * The color is looked up by resource name. On failure the error is logged and the current
     * color is kept.
     */
    public void setHbTextColor(String hbFontColor) {
        try {
            setTextColor(CITResourceUtils.getColorFromName(getContext(), hbFontColor));
        } catch (Exception e) {
            LOGHB.e(LOG + " setHbTextColor ", e.getMessage());
        }
    }

    public void setHbBackgroundColor(String hbBgColor) {
        try {
            setBackgroundColor(CITResourceUtils.getColorFromName(getContext(), hbBgColor));
        } catch (Exception e) {
            LOGHB.e(LOG + " setHbBackgroundColor ", e.getMessage());
        }
    }

    /**
     * The untrimmed value goes into data while the trimmed value is shown. A null value is still
     * assigned to data, then trim throws, the error is logged and the text is left unchanged.
     */
    @Override
    public void setData(String value) {
        try {
            data = value;
            setText(value.trim());
        } catch (Exception e) {
            LOGHB.e(LOG + "#setData", e.getMessage());
        }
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
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * Must run before clicks do anything. It also registers a navigation button with its parent,
     * and that lookup needs the fragment set here.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = citActivity;
        this.citCoreFragment = citCoreFragment;
        setNavigationButtonToParent();
    }

    /**
     * Looks up the hbData key in the given map and shows the value found. The call returns early
     * when no details object exists.
     */
    public void setData(LinkedHashMap<String, Object> hashMap) {
        if (clsCommonHbControlDetails == null)
            return;

        setData(getCommonHbControlDetails().getValueFromKey(hashMap, clsCommonHbControlDetails.getHbData()));
    }

    /**
     * nodeName is used only as a guard: an empty name does nothing. The map becomes this button's
     * mapData, so getMapData later writes into the caller's map.
     */
    public void setData(LinkedHashMap<String, Object> mapData, String nodeName) {
        if (TextUtils.isEmpty(nodeName))
            return;

        setMapData(mapData);
        setData(getCommonHbControlDetails().getValueFromKey(mapData, clsCommonHbControlDetails.getHbData()));
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * A navigation button reports the current page of its grid parent, for example "2" for page 2.
     * With any other parent, or none, it reports an empty string.
     */
    @Override
    public String getData() {
        if (isNavigationButton()) {
            IListCollectionControlWork parentControl = getParentListControl(getCommonHbControlDetails().getListViewId());
            if (parentControl != null && parentControl.getCommonHbControlDetails().getControlType() == CITGridView.CONTROL_TYPE_ID) {
                int currentPage = ((CITGridView) parentControl.getControlObject()).getCurrentPage();
                return String.valueOf(currentPage);
            } else
                return "";
        }

        // A plain button returns its shown text, and data is refreshed to match it.
        data = String.valueOf(getText());
        return data;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    /**
     * controlID, isChildControl and dataFrom are not used. The object is formatted with the hbData
     * path and shown through setData.
     */
    @Override
    public void handleControlData(Object object, String controlID, boolean isChildControl, String dataFrom) {
        try {
            setData(new CommonUtils().getFormattedResponse(object, getCommonHbControlDetails().getHbData(), true, false));
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    /**
     * Every branch casts value to String. A value of another type throws a ClassCastException,
     * which is caught and logged with no change made.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        try {
            switch (propertyType) {
                case VALUE:
                    setData((String) value);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) value);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(propertyType, (String) value);
                    break;
            }

        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    /**
     * Creates the map on first use. Each call then overwrites the entry for this control's id text
     * with the current text, so a button with id text "btnSave" showing "Save" yields the entry
     * btnSave=Save.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            mapData = new LinkedHashMap<>();
            setMapData(mapData);

        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getText()));

        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public ConfigTags.ButtonType getHbButtonType() {
        return hbButtonType;
    }

    public void setHbButtonType(ConfigTags.ButtonType hbButtonType) {
        this.hbButtonType = hbButtonType;
    }

    public boolean isNavigationButton() {
        return navigationButton;
    }

    public void setNavigationButton(boolean navigationButton) {
        this.navigationButton = navigationButton;
    }

    public boolean isForwardNavButton() {
        return forwardNavButton;
    }

    public void setForwardNavButton(boolean forwardNavButton) {
        this.forwardNavButton = forwardNavButton;
    }

    /**
     * Returns the control registered under controlId only if it is a list collection; otherwise it
     * returns null, including when the id is empty. Needs citCoreFragment to be non-null.
     */
    private IListCollectionControlWork getParentListControl(String controlId) {
        if (!CITActivity.isEmpty(controlId)) {
            CITControl parentCITControl = citCoreFragment.findControlByID(controlId);
            if (parentCITControl != null && parentCITControl.getControlAsObject() instanceof IListCollectionControlWork) {

                // When the parent itself sits inside a list, the registry holds one shared entry
                // for it. This block rebinds that entry to the instance in this button's row.
                if (!TextUtils.isEmpty(parentCITControl.getListViewId())) {

                    // the parent sits in a list row: resolve the instance shown in this button's row
                    CITControl citControl = citCoreFragment.findControlByID(parentCITControl.getListViewId());
                    if (citControl != null && citControl.getControlAsObject() instanceof CITListView) {
                        CITListView baseRecyclerView = (CITListView) citControl.getControlAsObject();
                        int viewPositionFromList = baseRecyclerView.getViewPositionFromList(HBButton.this);
                        // findViewByPosition returns null for rows that are not laid out. The
                        // entry then keeps whatever object it held before.
                        View viewHolderAtPosition = baseRecyclerView.getRecyclerView().getLayoutManager().findViewByPosition(viewPositionFromList);

                        if (viewHolderAtPosition != null) {
                            View viewById = viewHolderAtPosition.findViewById(parentCITControl.getIntId());
                            if (viewById != null) {
                                parentCITControl.setControlAsObject(viewById);
                            }
                        }
                    }
                }
                return ((IListCollectionControlWork) parentCITControl.getControlAsObject());
            }
        }
        return null;
    }

    /**
     * Wraps the parent's item at this button's position. The list is empty when there is no parent
     * or the position is -1, and it is never null.
     */
    private ArrayList<Object> getInputParams(IListCollectionControlWork parentListControl) {
        ArrayList<Object> listViewItem = new ArrayList<>();
        if (parentListControl != null) {
            int viewPositionFromList = parentListControl.getViewPositionFromList(HBButton.this);
            if (viewPositionFromList != -1) {
                listViewItem.add(parentListControl.getItem(viewPositionFromList));
            }
        }
        return listViewItem;
    }

    public void handleClick(View view) {
        if (citCoreFragment != null) {
            // Many buttons in a list share one id, so the registry entry is pointed at this
            // instance before the event is sent.
            citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
            if (citControl != null) {
                citControl.setControlAsObject(HBButton.this);
            }

            ArrayList<Object> listViewItem = null;
            IListCollectionControlWork parentListControl = getParentListControl(getCommonHbControlDetails().getListViewId());

            if (parentListControl != null) {

                // if button is Navigation button
                if (isNavigationButton()) {

                    // nav button directly inside a pager, calendar (1199) or grid
                    if (parentListControl.getCommonHbControlDetails().getControlType() == HBViewPager.CONTROL_TYPE_ID || parentListControl.getCommonHbControlDetails().getControlType() == 1199 || parentListControl.getCommonHbControlDetails().getControlType() == CITGridView.CONTROL_TYPE_ID) {
                        // True moves the parent forward and false moves it back.
                        parentListControl.setSelectionNavigation(isForwardNavButton());
                    } else {
                        // The parent sits inside another container. The code finds the page that
                        // holds this view, navigates the nested control on that page, and passes
                        // the page's item as the click parameter.
                        IListCollectionControlWork pagerControl = getParentListControl(parentListControl.getCommonHbControlDetails().getListViewId());
                        if (pagerControl != null) {
                            int viewPositionFromList = pagerControl.getViewPositionFromList(view);
                            if (viewPositionFromList != -1) {
                                View pageView = pagerControl.getControlFromPosition(viewPositionFromList, parentListControl.getCommonHbControlDetails().getControlIDText());
                                if (pageView != null && pageView instanceof IListCollectionControlWork) {
                                    ((IListCollectionControlWork) pageView).setSelectionNavigation(isForwardNavButton());
                                }

                                listViewItem = new ArrayList<>();
                                listViewItem.add(pagerControl.getItem(viewPositionFromList));
                            }
                        }
                    }
                } else {

                    // A plain button inside a list selects its row and passes that row's item.
                    int position = parentListControl.getViewPositionFromList(view);
                    if (position != -1) {
                        parentListControl.setSelectedRowItemPosition(position);
                        listViewItem = new ArrayList<>();
                        listViewItem.add(parentListControl.getItem(position));
                    }
                }

            }

            // When no branch picked an item, getInputParams fills the list. The fragment therefore
            // always receives a non-null list, which may be empty.
            if (listViewItem == null)
                listViewItem = getInputParams(parentListControl);

            // Passes the registry entry, this view's id, this instance and the item list to the
            // fragment.
            citCoreFragment.onClickEvent(citControl, getId(), HBButton.this, listViewItem);
        }
    }

    /**
     * Registers a navigation button with a grid, calendar or pager parent. For any other parent,
     * the search goes up one more level. Buttons with no matching parent are not registered.
     */
    public void setNavigationButtonToParent() {
        if (isNavigationButton()) {
            IListCollectionControlWork parentControl = getParentListControl(getCommonHbControlDetails().getListViewId());
            if (parentControl != null) {
                // 1199: calendar view
                if (parentControl.getCommonHbControlDetails().getControlType() == CITGridView.CONTROL_TYPE_ID) {
                    ((CITGridView) parentControl.getControlObject()).addNavigationButton(this);
                } else if (parentControl.getCommonHbControlDetails().getControlType() == 1199) {
                    ((CITCalendarView) parentControl.getControlObject()).addNavigationButton(this);
                } else if (parentControl.getCommonHbControlDetails().getControlType() == HBViewPager.CONTROL_TYPE_ID) {
                    ((HBViewPager) parentControl.getControlObject()).addNavigationButton(this);
                } else {
                    // Parent lookup one level up, using the first parent's own list view id.
                    IListCollectionControlWork pagerControl = getParentListControl(parentControl.getCommonHbControlDetails().getListViewId());
                    if (pagerControl != null) {
                        if (pagerControl.getCommonHbControlDetails().getControlType() == CITGridView.CONTROL_TYPE_ID) {
                            ((CITGridView) pagerControl.getControlObject()).addNavigationButton(this);
                        } else if (pagerControl.getCommonHbControlDetails().getControlType() == 1199) {
                            ((CITCalendarView) pagerControl.getControlObject()).addNavigationButton(this);
                        } else if (pagerControl.getCommonHbControlDetails().getControlType() == HBViewPager.CONTROL_TYPE_ID) {
                            ((HBViewPager) pagerControl.getControlObject()).addNavigationButton(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * The three theme flags are read straight from the details object.
     */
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
        return getCommonHbControlDetails().isEnableTextColorTheme();
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    /**
     * Both background setters record the drawable so that getBgDrawable can return it after
     * theming.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;
    }

    @Override
    public Object getControlObject() {
        return this;
    }
}

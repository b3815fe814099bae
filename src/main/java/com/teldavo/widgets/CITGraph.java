/*
 * Chart control that ties the graph to the shared control framework. init reads layout attributes
 * for the data-source key and for the plot data and plot name keys. It also builds the common
 * details and the ControlCommonUtils helper, which handle theming, animation and property changes.
 * Data arrives through handleControlData, either directly or from handleApiResponse. It is
 * narrowed to the child list under the data-source key when one is set, and is plotted only when
 * it is a non-empty ArrayList.
 */
package com.teldavo.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.androidplot.MyChart;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Creates a Graph control.
 * 
 */
public class CITGraph extends MyChart implements ICommonControlWork {

	/**
	 * Type id passed to AttributeHandler and ControlCommonUtils to identify this kind of control
	 * when they read common details and build the helper.
	 */
	public static final int CONTROL_TYPE_ID = 130;

	/**
	 * Attribute whose string resource names the child list inside incoming data; see
	 * handleControlData.
	 */
	private final static String ATTR_KEY_TO_DATA_SOURCE = "hbDataSourceKey";

	/**
	 * Resolved data-source key; when CITActivity.isEmpty reports it empty, incoming data is used
	 * as it is.
	 */
	private String keyNameToDataSource;

	private ControlCommonUtils controlCommonUtils;

	private HBControlCommonDetails clsCommonHbControlDetails;

	private AttributeHandler clsAttributeHandler;

	private CITCoreActivity citCoreActivity;

	private CITCoreFragment citCoreFragment;

	public CITGraph(Context context) {
		this(context, null);
	}

	public CITGraph(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CITGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
    public CITGraph(Context context, AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	@Override
	public void init(Context context, AttributeSet attrs) {
		// Runs after the chart's own setup. Each attribute value is a resource reference resolved
		// to a string through CITResourceUtils. keyNameToPlotData and keyNameToPlotName are
		// superclass fields that are filled here.
		super.init(context, attrs);
		String libAttr = "http://schemas.android.com/apk/res-auto";
		clsAttributeHandler = new AttributeHandler(context, attrs, libAttr);

		String controlName = "";
		// Only a positive id is looked up, since a view without an id (View.NO_ID, -1) has no
		// resource entry name; in that case controlName stays empty.
		if (getId() > 0) {
			controlName = context.getResources().getResourceEntryName(getId());
		}
		clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(
				getId(), controlName, CONTROL_TYPE_ID);
		controlCommonUtils = new ControlCommonUtils(context, this,
				CONTROL_TYPE_ID, clsCommonHbControlDetails);

		String key = CITResourceUtils.getAttrsValue(
				libAttr, attrs, ATTR_KEY_TO_DATA_SOURCE,
				context);
		keyNameToDataSource = CITResourceUtils.getStringValue(context,
						key);

		key = CITResourceUtils.getAttrsValue(libAttr, attrs,
				"keyNameToPlotData", context);
		keyNameToPlotData = CITResourceUtils.getStringValue(context,
				key);
		key = CITResourceUtils.getAttrsValue(libAttr, attrs,
				"keyNameToPlotName", context);
		keyNameToPlotName = CITResourceUtils.getStringValue(context,
				key);

	}

	/**
	 * RELOAD_VIEW expects a list, HBDATA expects a string, and every other type is passed to the
	 * helper as a string. A value of the wrong type makes the cast throw. That exception, like any
	 * other from the helper, is only logged by its message and the property is left unchanged.
	 */
	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE type, Object value) {
		try {
			switch (type) {
			case RELOAD_VIEW:
				controlCommonUtils.reloadView(this, (ArrayList<Object>) value);
				break;
			case HBDATA:
				this.getCommonHbControlDetails().setHbData((String) value);
				break;

			default:
				controlCommonUtils.changeObjectProperty(type, (String) value);
				break;

			}
		} catch (Exception e) {
			LOGHB.e("CITGraph", e.getMessage());
		}
	}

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
	public void applyTheme(final ColorStateList textColors,
                           final StateListDrawable backgroundState,
                           final String bgColor,
                           final String selectedBgColor, final String borderColor) {
		controlCommonUtils.applyTheme(textColors, backgroundState,
				bgColor, selectedBgColor, borderColor);
	}

	/**
	 * Only the data argument is read. With a data-source key set, data is replaced by its child
	 * under that key, fetched as an ArrayList; a two-item list there plots two items. An empty
	 * list or a non-list result leaves the chart untouched. The call below uses the list overload
	 * of setData, not the String setData further down, which does nothing.
	 */
	@Override
	public void handleControlData(Object data, String controlIdHBText,
                                  boolean isFromRealTime, String valueHBData) {
		if (!CITActivity.isEmpty(getKeyToDataSource())) {
			data = new CommonUtils().getChildMapData(data,
					getKeyToDataSource(), ArrayList.class);
		}

		if (data instanceof ArrayList<?>) {
			ArrayList<Object> arrData = (ArrayList<Object>) data;
			if (arrData.size() > 0) {
				setData(arrData);
			}
		}
	}

	@Override
	public String getKeyToDataSource() {
		return keyNameToDataSource;
	}

	/**
	 * Treats an API response as non-real-time control data with an empty HB value.
	 */
	@Override
	public void handleApiResponse(Object responseData,
                                  ConfigTags.CONTROL_EVENTS apiEvent, String viewId) {
		handleControlData(responseData, getCommonHbControlDetails()
				.getControlIDText(), false, "");
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapControlData) {
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setData(String data) {
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return null;
	}

	@Override
	public void setListItemControlListner(
			IListItemControlCallback listItemControlListner) {
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return citCoreActivity;
	}

	/**
	 * Stores the host activity and fragment for the getters and switches the chart's context field
	 * to the activity's context.
	 */
	@Override
	public void initCoreSetup(CITCoreActivity citCoreActivity,
                              CITCoreFragment coreFragment) {
		this.citCoreActivity = citCoreActivity;
		citCoreFragment = coreFragment;
		context = citCoreActivity.getContextCIT();
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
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
	public void addAnimation(String sourceImage, String targetImage,
                             String animationType, String duration, String interpolator,
                             String repeat) {
		controlCommonUtils.addAnimation(sourceImage, targetImage,
				animationType, duration, interpolator, repeat);

	}

	@Override
	public void removeAnimation(String sourceImage, String targetImage,
                                String animationType, String duration, String interpolator) {
		controlCommonUtils.removeAnimation(sourceImage, targetImage,
				animationType, duration, interpolator);

	}

	/**
	 * Comes from the common details' HB data, which changeObjectProperty sets for HBDATA.
	 */
	@Override
	public String getKeyNameToData() {
		return getCommonHbControlDetails().getHbData();
	}

	@Override
	public String getKeyNameToDataSource() {
		return keyNameToDataSource;
	}

}

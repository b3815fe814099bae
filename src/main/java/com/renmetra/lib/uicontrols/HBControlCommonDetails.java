package com.renmetra.lib.uicontrols;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.LinkedHashMap;

/**
 * Holds a control's common settings, such as ids, data key, font, border and theme flags. Booleans
 * default to false and numbers to 0 until they are set.
 */
public class HBControlCommonDetails {
	
	/**
	 * To get image saved as Drawable object for normal state.
	 * 
	 * @return : Drawable
	 */
	public Drawable getNormalStateImage() {
		return normalStateImage;
	}

	/**
	 * To set image as Drawable object for normal state.
	 * 
	 * @param normalImage
	 *            : Drawable
	 */
	public void setNormalStateImage(Drawable normalImage) {
		normalStateImage = normalImage;
	}

	private Drawable normalStateImage;

	/**
	 * To get int ControlID
	 * 
	 * @return : int
	 */
	public int getControlID() {
		return intControlID;
	}

	/**
	 * To set int ControlID
	 * 
	 * @param controlID
	 *            : int
	 */
	public void setControlID(int controlID) {
		intControlID = controlID;
	}

	/**
	 * To get ControlIDText
	 * 
	 * @return : String
	 */
	public String getControlIDText() {
		return strControlIDText;
	}

	/**
	 * To set ControlIDText
	 * 
	 * @param controlIDText
	 *            : String
	 */
	public void setControlIDText(String controlIDText) {
		strControlIDText = controlIDText;
	}

	/**
	 * To get int ControlType
	 * 
	 * @return : int
	 */
	public int getControlType() {
		return intControlType;
	}

	/**
	 * To set ControlType
	 * 
	 * @param intControlType
	 *            : int
	 */
	public void setControlType(int intControlType) {
		this.intControlType = intControlType;
	}

	/**
	 * To get HBData
	 * 
	 * @return : String
	 */
	public String getHbData() {
		return strHbData;
	}

	/**
	 * To set HBData
	 * 
	 * @param hBData
	 *            : String
	 */
	public void setHbData(String hBData) {
		strHbData = hBData;
	}

	public HBControlCommonDetails() {
	}
	
	public boolean isCustomShapeEnable() {
		return customShapeEnable;
	}

	

	public void setCustomShapeEnable(boolean customShapeEnable) {
		this.customShapeEnable = customShapeEnable;
	}



	/**
	 * This constructor used for initialize all property with given values.
	 * 
	 * @param controlId
	 *            : int
	 * @param controlIdText
	 *            : String
	 * @param controlType
	 *            : int
	 * @param themeColor
	 *            : String
	 * @param hbData
	 *            : String
	 */
	public HBControlCommonDetails(int controlId, String controlIdText,
			int controlType, String themeColor, String hbData) {
		this.intControlID = controlId;
		this.strControlIDText = controlIdText;
		this.intControlType = controlType;
		this.strHbData = hbData;
	}

	private int intControlID, intControlType;
	private String strHbData, strControlIDText;
	private String listViewId;
	/* This attribute is to identify the font in assets folder */
	private String fontTypePath;
	private ConfigTags.LISTVIEW_ANIMATION animation;
	private boolean underlineEnable = false;
	private boolean customShapeEnable = false;


	
	/**
	 * To get ListViewId
	 * 
	 * @return : String
	 */
	public String getParentId() {
		// Returns the same listViewId field as getListViewId.
		return listViewId;
	}

	/**
	 * To get font type path.
	 * 
	 * @return : String
	 */
	public String getFontTypePath() {
		return fontTypePath;
	}

	/**
	 * To set font type
	 * 
	 * @param fontTypePath
	 *            : String
	 */
	public void setFontTypePath(String fontTypePath) {
		this.fontTypePath = fontTypePath;
	}

	/**
	 * To get ListViewId
	 * 
	 * @return : String
	 */
	public String getListViewId() {
		return listViewId;
	}

	/**
	 * To set ListViewId
	 * 
	 * @param listViewId
	 *            : String
	 */
	public void setListViewId(String listViewId) {
		this.listViewId = listViewId;
	}

	/**
	 * This method returns the animation property.
	 * @return animation
	 */
	public ConfigTags.LISTVIEW_ANIMATION getAnimation() {
		return animation;
	}

	/**
	 * To set the animation property.
	 * @param animation : LISTVIEW_ANIMATION
	 */
	public void setAnimation(ConfigTags.LISTVIEW_ANIMATION animation) {
		this.animation = animation;
	}

	public boolean isUnderlineEnable() {
		return underlineEnable;
	}

	public void setUnderlineEnable(boolean underlineEnable) {
		this.underlineEnable = underlineEnable;
	}

	/**
	 * To get the value for the given key in the map. Keys joined with "|||"
	 * are looked up through nested maps.
	 * 
	 * @param controlsBundle
	 *            : LinkedHashMap<String, Object>
	 * @param key
	 *            : String
	 * @return : value as String, or empty string if not found
	 */
	@SuppressWarnings("unchecked")
	public String getValueFromKey(
			LinkedHashMap<String, Object> controlsBundle, String key) {
		// An empty or null key returns "" without touching the map. For any other key, a null
		// bundle throws.
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		// Example: a key with segments a and b and a bundle {a={b=5}} returns "5". A final segment
		// that is present with a null value gives the string "null", which is what String.valueOf
		// returns for a null object.
		if (key.contains("|||")) {
			String arrKeys[] = StringUtils.split("|||", key);
			int length = arrKeys.length;
			LinkedHashMap<String, Object> map = controlsBundle;
			for (int i = 0; i < length; i++) {
				// A segment not found in the current map is skipped, and the next segment is
				// looked up in that same map. A found segment that is not the last and whose value
				// is not a LinkedHashMap also keeps the current map.
				if (map.containsKey(arrKeys[i])) {
					if (i == length - 1 && map.containsKey(arrKeys[i])) {
						return String.valueOf(map.get(arrKeys[i]));
					} else if (map.get(arrKeys[i]) instanceof LinkedHashMap<?, ?>) {
						map = (LinkedHashMap<String, Object>) map
								.get(arrKeys[i]);
					}
				}

			}

		} else if (controlsBundle.containsKey(key)) {
			// For a single key, the value goes through String.valueOf, so a stored null reads as
			// "null".
			return String.valueOf(controlsBundle.get(key));
		}

		// This is also reached when the final segment is missing, so an absent key and a stored
		// empty value both read as "".
		return "";

	}
	
	
	

	private boolean enableBorderColorTheme;
	/**
	 * @return the enableBorderColorTheme
	 */
	public boolean isEnableBorderColorTheme() {
		return enableBorderColorTheme;
	}
	
	/**
	 * @param enableBorderColorTheme the enableBorderColorTheme to set
	 */
	public void setEnableBorderColorTheme(boolean enableBorderColorTheme) {
		this.enableBorderColorTheme = enableBorderColorTheme;
	}
	

	private boolean enableTextColorTheme;
	/**
	 * @return the enableTextColorTheme
	 */
	public boolean isEnableTextColorTheme() {
		return enableTextColorTheme;
	}
	
	/**
	 * @param enableTextColorTheme the enableTextColorTheme to set
	 */
	public void setEnableTextColorTheme(boolean enableTextColorTheme) {
		this.enableTextColorTheme = enableTextColorTheme;
	}
	
	private boolean enableBackgroundColorTheme;

	/**
	 * @return the enableBackgroundColorTheme
	 */
	public boolean isEnableBackgroundColorTheme() {
		return enableBackgroundColorTheme;
	}

	/**
	 * @param enableBackgroundColorTheme the enableBackgroundColorTheme to set
	 */
	public void setEnableBackgroundColorTheme(boolean enableBackgroundColorTheme) {
		this.enableBackgroundColorTheme = enableBackgroundColorTheme;
	}
	
	
	private int borderDashWidth;

    /**
     * @return the borderDashWidth
     */
    public int getBorderDashWidth() {
        return borderDashWidth;
    }
    
    /**
     * @param borderDashWidth the borderDashWidth to set
     */
    public void setBorderDashWidth(int borderDashWidth) {
        this.borderDashWidth = borderDashWidth;
    }
    
    private int borderSpaceWidth;

    /**
     * @return the borderSpaceWidth
     */
    public int getBorderSpaceWidth() {
        return borderSpaceWidth;
    }
    
    /**
     * @param borderSpaceWidth the borderSpaceWidth to set
     */
    public void setBorderSpaceWidth(int borderSpaceWidth) {
        this.borderSpaceWidth = borderSpaceWidth;
    }
	
	
	private int siBorderWidth;

	/**
	 * Width of the border
	 * 
	 */
	public int getBorderWidth() {
		return siBorderWidth;
	}

	/**
	 * Set Border width for the border of the control.
	 * 
	 * @param siBorderWidth
	 */
	public void setBorderWidth(int siBorderWidth) {
		this.siBorderWidth = siBorderWidth;
	}

	private int siRadius;

	/**
	 * This returns the radius.
	 * 
	 * @return radius
	 */
	public int getRadius() {
		return siRadius;
	}

	/**
	 * Setting of the radius value for the control
	 * 
	 * @param siRadius
	 */
	public void setRadius(int siRadius) {
		this.siRadius = siRadius;
	}

	private String borderColor;

	/**
	 * Getter function which returns bordercolor.
	 * 
	 * @return String color which returns in string format.
	 */
	public String getBorderColor() {
		return borderColor;
	}

	/**
	 * Setter method for border color.
	 * 
	 * @param strBorderColor
	 *            String border color received in the string format.
	 */
	public void setBorderColor(String strBorderColor) {
		this.borderColor = strBorderColor;
	}
	
	private String themeBgColor;

	/**
	 * @return the themeBgColor property
	 */
	public String getThemeBgColor() {
		return themeBgColor;
	}

	/**
	 * @param themeBgColor the themeBgColor to set
	 */
	public void setThemeBgColor(String themeBgColor) {
		this.themeBgColor = themeBgColor;
	}
	
}

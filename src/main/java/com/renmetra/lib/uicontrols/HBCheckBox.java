package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBCheckBox extends CheckBox implements ICommonControlWork {

	public static final int CONTROL_TYPE_ID = 114;
	private static final String LOG = HBCheckBox.class.getName();
	/* new attrs for local items */
	private static final String SELECTED_TITLE = "setSelectedTitle";
	private static final String TITLE_KEY = "keyNameToNormalTitle";
	private static final String SELECTED_TITLE_KEY = "keyNameToSelectedTitle";

	private ControlCommonUtils controlCommonUtils;
	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private OnCheckedChangeListener checkedChangeListenter = null;
	private String data = "0";
	Drawable currDrawable;

	private String keyNameToTitle, keyNameToSelectedTitle;

	private Object controlDataSource;
	private AttributeHandler clsAttributeHandler;
	private String groupId;
	private IListItemControlCallback listIListItemControlCallback;
	private CITControl clsCITControl;
	private LinkedHashMap<String, Object> mapData;
	private String normalTitle, selectedTitle;

	/**
	 * This is the default listener, installed by the constructor and initCoreSetup. It writes the
	 * new state into data and into the list data, then raises the fragment's click event with the
	 * touched row's item.
	 */
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			try {
				// The control is looked up on every change and needs citCoreFragment, so
				// initCoreSetup must run first. Any failure is only printed.
				clsCITControl = citCoreFragment
						.findControlByID(getCommonHbControlDetails()
								.getControlIDText());

				clsCITControl.setControlAsObject(HBCheckBox.this);
				// When this CheckBox is the selection view of a single or
				// multi selection based list, do not call setData() and keep
				// the previous data.
				if (!isSingleOrMultiSelectionControlFromList(clsCITControl)) {
					HBCheckBox checkbox = (HBCheckBox) buttonView;
					String data = isChecked ? "1" : "0";
					checkbox.setData(data);

					String keyNameToData = checkbox.getKeyNameToData();
					if (keyNameToData != null
							&& !CITActivity.isEmpty(keyNameToData)) {
						CommonUtils.checkAndSetValueToListData(citCoreFragment,
								data, keyNameToData, buttonView,
								checkbox.getCommonHbControlDetails());
					}
					clsCITControl.setControlAsObject(checkbox);
					citCoreFragment.onClickEvent(clsCITControl,
							buttonView.getId(), buttonView, getInputParams());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * This constructor is used when you use view object.
	 * 
	 * @param context
	 */
	public HBCheckBox(Context context) {
		super(context);
	}

	/**
	 * This constructor is used when you parse xml.
	 * 
	 * @param context
	 *            : Context
	 * @param attributeSet
	 *            : AttributeSet
	 */
	public HBCheckBox(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		try {
			clsAttributeHandler = new AttributeHandler(context, attributeSet,
					"http://schemas.android.com/apk/res-auto");

			String idName = "";
			// getResourceEntryName throws for a view without an id (View.NO_ID is -1), so idName
			// stays empty in that case.
			if (getId() > 0) {
				idName = context.getResources().getResourceEntryName(this.getId());
			}

			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), idName,
							HBCheckBox.CONTROL_TYPE_ID);

			// The superclass constructor applies the XML checked state through the overridden
			// setChecked before this class's field initializers run, and those initializers then
			// reset data to "0". This line takes data again from the actual state.
			if (isChecked()) {
				data = "1";
			}

			controlCommonUtils = new ControlCommonUtils(context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);

			if (clsCommonHbControlDetails.isUnderlineEnable()) {
				setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}

			setNormalTitle(String.valueOf(getText()));
			String strSelText = CITResourceUtils.getAttrsValue(
					"http://schemas.android.com/apk/res-auto", attributeSet, SELECTED_TITLE,
					context);

			this.setSelectedTitle(strSelText);
			// A fully transparent ColorDrawable replaces the standard check graphic, so the state
			// shows only through the title text and the background.
			this.setButtonDrawable(new ColorDrawable(0));

			// To change font type.
			if (!CITActivity.isEmpty(clsCommonHbControlDetails
					.getFontTypePath())) {
				controlCommonUtils.changeObjectProperty(
						ConfigTags.PROPERTY_TYPE.FONT,
						clsCommonHbControlDetails.getFontTypePath());
			}

			this.setIncludeFontPadding(false);

			/* attributes for local items */
			String strKeyNameToTitle = CITResourceUtils.getAttrsValue(
					"http://schemas.android.com/apk/res-auto", attributeSet, TITLE_KEY, context);
			this.setKeyNameToTitle(strKeyNameToTitle);

			String strSelKeyNameToTitle = CITResourceUtils.getAttrsValue(
					"http://schemas.android.com/apk/res-auto", attributeSet,
					SELECTED_TITLE_KEY, context);
			this.setKeyNameToSelectedTitle(strSelKeyNameToTitle);

			checkedChangeListenter = onCheckedChangeListener;

		} catch (Exception e) {
			LOGHB.e(LOG + " HBCheckBox ", e.getMessage());
		} finally {
			// This runs even when attribute parsing throws part way, so initCoreSetup can still
			// attach the internal listener.
			checkedChangeListenter = onCheckedChangeListener;
		}

	}

	/**
	 * Returns the normal title which required to apply.
	 * 
	 * @return text
	 */
	public String getNormalTitle() {
		return normalTitle;
	}

	/**
	 * Sets the value which would be used as normal title for the controls,
	 * when the checkbox is in unchecked state.
	 * 
	 * @param normalTitle
	 *            value which required to set.
	 */
	public void setNormalTitle(String normalTitle) {
		this.normalTitle = normalTitle;
	}

	/**
	 * Returns the selected title which required to apply.
	 * 
	 * @return text
	 */

	public String getSelectedTitle() {
		return selectedTitle;
	}

	/**
	 * Sets the value which would be used as selected title for the controls,
	 * when the checkbox is in checked state.
	 * 
	 * @param selectedTitle
	 *            value which required to set.
	 */
	public void setSelectedTitle(String selectedTitle) {
		this.selectedTitle = selectedTitle;
	}

	/**
	 * Sets the value which would be used as titles, while set the checked
	 * state.
	 * <ul>
	 * <p>
	 * If the checkbox is in checked state, then title would be
	 * {@link #selectedTitle}
	 * </p>
	 * <p>
	 * If the checkbox is in unchecked state, then title would be
	 * {@link #normalTitle}
	 * </p>
	 * </ul>
	 */

	@Override
	public void setChecked(boolean checked) {
		try {
			super.setChecked(checked);
			data = checked ? "1" : "0";
			// Titles are parsed as HTML. When checked with no selected title, the normal title is
			// shown instead, and if both are empty the text is left as it is.
			if (checked && !TextUtils.isEmpty(getSelectedTitle())) {
				setText(Html.fromHtml(getSelectedTitle()));
			} else {
				if (!TextUtils.isEmpty(getNormalTitle())) {
					setText(Html.fromHtml(getNormalTitle()));
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " setChecked ", e.getMessage());
		}
	}

	/**
	 * To get list item callback.
	 */
	@Override
	public IListItemControlCallback getListItemControlListner()
	{
		return listIListItemControlCallback;
	}

	@Override
	public void handleApiResponse(Object dataSource, ConfigTags.CONTROL_EVENTS action, String apiName) {
		try {
			// Nothing is read from the response, titles included, unless a data key is configured.
			if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
				controlDataSource = dataSource;
				handleData(true, dataSource);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
		}
	}

	/**
	 * Set list item callback.
	 */
	@Override
	public void setListItemControlListner(
			IListItemControlCallback listItemControlCallback) {
		this.listIListItemControlCallback = listItemControlCallback;
	}

	/**
	 * Set Listener for CheckBox.
	 * 
	 * @param checkedChangeListener
	 *            : OnCheckedChangeListener
	 */
	@Override
	public void setOnCheckedChangeListener(
			OnCheckedChangeListener checkedChangeListener) {
		// Any non-null listener is swapped for the onCheckedChangeListener field, so only that
		// field's listener is ever installed, and null clears it. setCheckedChangeListenter is the
		// way to change what that field holds.
		if (checkedChangeListener != null) {
			checkedChangeListener = onCheckedChangeListener;
		}
		if (checkedChangeListener != null) {
			checkedChangeListener = onCheckedChangeListener;
		}
		checkedChangeListenter = checkedChangeListener;
		super.setOnCheckedChangeListener(checkedChangeListener);
	}

	/**
	 * set checkedChangeListener
	 * 
	 * @param checkedChangeListener
	 *            : OnCheckedChangeListener
	 */
	public void setCheckedChangeListenter(
			CompoundButton.OnCheckedChangeListener checkedChangeListener) {

		// A null argument clears the installed listener as well as the field.
		this.onCheckedChangeListener = checkedChangeListener;
		this.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	/**
	 * Returns the checked changed listener
	 * 
	 * @return listener
	 */
	public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
		return checkedChangeListenter;
	}

	/**
	 * To set data to control
	 * 
	 * @param dataToSet
	 *            : value interpreted as checked state
	 */
	@Override
	public void setData(String dataToSet) {
		try {
			// The listener is detached while the state is written, so a change made in code does
			// not raise onClickEvent. The saved listener is attached again afterwards.
			OnCheckedChangeListener onCheckedChange = checkedChangeListenter;
			this.setOnCheckedChangeListener(null);

			this.data = dataToSet;
			boolean checked = CommonUtils.getBooleanValue(dataToSet);
			this.setChecked(checked);
			// Whatever string came in, data ends as "1" or "0" to match the checked state.
			data = checked ? "1" : "0";
			setTitleText();

			this.setOnCheckedChangeListener(onCheckedChange);

		} catch (Exception e) {
			LOGHB.e(LOG + "#setData", e.getMessage());
		}
	}

	/**
	 * Sets the text of checkbox based on the status of the checkbox.
	 */
	public void setTitleText() {
		// An empty title leaves the current text. Unlike setChecked, there is no fallback from the
		// selected title to the normal one.
		if (isChecked()) {
			if (!CITActivity.isEmpty(getSelectedTitle())) {
				setText(getSelectedTitle());
			}
		} else {
			if (!CITActivity.isEmpty(getNormalTitle())) {
				setText(getNormalTitle());
			}
		}
	}

	/**
	 * This method set data to the Widget.
	 * 
	 * @param bundle
	 *            : Map<String, Object>
	 * @param groupId
	 *            : String
	 */
	public void setData(LinkedHashMap<String, Object> bundle, String groupId) {
		// An empty groupId ignores the whole call, and the map is not stored either.
		if (TextUtils.isEmpty(groupId)) {
			return;
		}

		this.setMapData(bundle);
		// A key missing from the bundle passes "" to setData.
		this.setData(getCommonHbControlDetails().getValueFromKey(bundle,
				clsCommonHbControlDetails.getHbData()));
	}

	/**
	 * To get HB_ControlCommonDetails
	 * 
	 * @return : HB_ControlCommonDetails
	 */
	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	/**
	 * To set HB_ControlCommonDetails
	 * 
	 * @param controlDetails
	 *            : HB_ControlCommonDetails
	 */
	public void setCommonHbControlDetails(
			HBControlCommonDetails controlDetails) {
		clsCommonHbControlDetails = controlDetails;
	}

	/**
	 * To get CITCoreActivity
	 * 
	 * @return : CITCoreActivity
	 */
	@Override
	public CITCoreActivity getCoreActivity() {
		return baseActivity;
	}

	/**
	 * This function returns instance of public class CITCoreFragment.
	 * 
	 * @return : CITCoreFragment
	 */
	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	/**
	 * To perform internal events for control when Activity build up within
	 * frmAndroidForm.
	 * 
	 * @param coreActivity
	 *            : CITCoreActivity
	 * @param coreFragment
	 *            : CITCoreFragment
	 */
	@Override
	public void initCoreSetup(CITCoreActivity coreActivity,
			CITCoreFragment coreFragment) {
		baseActivity = coreActivity;
		citCoreFragment = coreFragment;
		clsCITControl = citCoreFragment
				.findControlByID(getCommonHbControlDetails().getControlIDText());
		// Selection views of a list get no listener here.
		if (!isSingleOrMultiSelectionControlFromList(clsCITControl)) {
			setOnCheckedChangeListener(checkedChangeListenter);
		}
	}

	/**
	 * Service set checkedChangeListener property for set data in single
	 * selection based list.
	 * 
	 * @return : true if checkedChanged use for single selection based List
	 */
	private boolean isSingleOrMultiSelectionControlFromList(CITControl control) {
		// Returns true only when this control's id text matches, ignoring case, a selection id of
		// the list, grid or expandable list named by its listViewId. The multi-selection id is
		// checked first. The single-selection id counts only when the multi id is empty, and an
		// expandable list's interaction button id only when both are empty.
		if (control != null
				&& (!CITActivity.isEmpty(control.getListViewId()))) {
			if (citCoreFragment.findControlByID(control.getListViewId())
					.getControlAsObject() instanceof CITListView) {
				CITListView list = (CITListView) citCoreFragment
						.findControlByID(control.getListViewId())
						.getControlAsObject();
				if (!CITActivity.isEmpty(list.getMultiSelectionViewId())) {
					if (list.getMultiSelectionViewId().equalsIgnoreCase(
							clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				} else if (!CITActivity.isEmpty(list.getSingleSelectionViewId())) {
					if (list.getSingleSelectionViewId().equalsIgnoreCase(
							clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				}
			} else if (citCoreFragment.findControlByID(control.getListViewId())
					.getControlAsObject() instanceof CITGridView) {
				CITGridView grid = (CITGridView) citCoreFragment
						.findControlByID(control.getListViewId())
						.getControlAsObject();
				if (!CITActivity.isEmpty(grid.getMultiSelectionViewId())) {
					if (grid.getMultiSelectionViewId().equalsIgnoreCase(
							clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				} else if (!CITActivity.isEmpty(grid.getSingleSelectionViewId())) {
					if (grid.getSingleSelectionViewId().equalsIgnoreCase(
							clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				}
			} else if (citCoreFragment.findControlByID(control.getListViewId())
					.getControlAsObject() instanceof CITExpandableListView) {
				CITExpandableListView expandablellist = (CITExpandableListView) citCoreFragment
						.findControlByID(control.getListViewId())
						.getControlAsObject();
				if (!CITActivity.isEmpty(expandablellist
						.getMultiSelectionViewId())) {
					if (expandablellist.getMultiSelectionViewId()
							.equalsIgnoreCase(
									clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				} else if (!CITActivity.isEmpty(expandablellist
						.getSingleSelectionViewId())) {
					if (expandablellist.getSingleSelectionViewId()
							.equalsIgnoreCase(
									clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				} else if (!CITActivity.isEmpty(expandablellist
						.getInteractionbuttonId())) {
					if (expandablellist.getInteractionbuttonId()
							.equalsIgnoreCase(
									clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				}

			}
		}
		return false;
	}

	/**
	 * To change object property
	 * 
	 * @param propertyType
	 *            : PROPERTY_TYPE
	 * @param value
	 *            : Object
	 */
	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
		// value must not be null, because toString runs outside the try and the exception reaches
		// the caller.
		String newValue = value.toString();
		try {
			switch (propertyType) {
			case VALUE:
				setData(newValue);
				break;
			case HBDATA:
				getCommonHbControlDetails().setHbData(newValue);
				break;
			case SELECTED:
				// Only "1" selects; any other value sends "0" to setData.
				setData(("1".equalsIgnoreCase(newValue)) ? value.toString()
						: "0");
				break;
			case SELECTED_TITLE:
				setSelectedTitle(String.valueOf(value));
				setTitleText();
				break;
			case NORMAL_TITLE:
				setNormalTitle(String.valueOf(value));
				setTitleText();
				break;
			default:
				controlCommonUtils.changeObjectProperty(propertyType, newValue);
				break;
			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
	}

	/**
	 * Sets the map which holds the CheckBox key and its state.
	 * 
	 * @param map
	 *            : LinkedHashMap<String, Object>
	 */

	@Override
	public void setMapData(LinkedHashMap<String, Object> map) {
		mapData = map;

	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// The map is created on first use. Each call writes this control's id text with "true" or
		// "false", replacing any earlier entry. Unlike getData, this uses "true" or "false" rather
		// than "1" or "0".
		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}

		mapData.put(getCommonHbControlDetails().getControlIDText(),
				String.valueOf(isChecked()));
		return mapData;
	}

	@Override
	public String getKeyToDataSource() {
		// Returns an empty string, while getKeyNameToDataSource returns null.
		return "";
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public String getData() {
		return data;
	}

	@Override
	public void handleControlData(Object dataSource, String controlIdText,
			boolean isSuccess, String dataFrom) {
		// Control data goes through handleData with addToList false, so empty values do overwrite.
		handleData(false, dataSource);
	}

	@Override
	public String getKeyNameToData() {
		return clsCommonHbControlDetails.getHbData();
	}

	private void handleData(boolean addToList, Object source) {
		try {
			CommonUtils commonUtils = new CommonUtils();
			// When addToList is true, an empty formatted value leaves the current title or data
			// unchanged; when it is false, the empty value overwrites it. Titles are set before
			// the data so that setData's call to setTitleText shows the new titles.
			if (!CITActivity.isEmpty(getKeyNameToTitle())) {
				String title = commonUtils.getFormattedResponse(source,
						getKeyNameToTitle(), true, false);
				if (!(addToList && CITActivity.isEmpty(title))) {
					setNormalTitle(title);
				}
			}
			if (!CITActivity.isEmpty(getKeyNameToSelectedTitle())) {
				String title = commonUtils.getFormattedResponse(source,
						getKeyNameToSelectedTitle(), true, false);
				if (!(addToList && CITActivity.isEmpty(title))) {
					setSelectedTitle(title);
				}
			}

			if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
				String data = commonUtils.getFormattedResponse(source,
						getCommonHbControlDetails().getHbData(), true, false);
				if (!(addToList && CITActivity.isEmpty(data))) {
					setData(data);
				}
			}

		} catch (Exception e) {
			LOGHB.e(LOG + "#handleControlData", e.getMessage());
		}
	}

	/**
	 * To get GroupId
	 * 
	 * @return : String
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * To set GroupId
	 * 
	 * @param groupId
	 *            : String
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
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
	public void applyTheme(ColorStateList textColors,
			StateListDrawable backgroundState, String bgColor, String selectedBgColor,
			String borderColor) {
		controlCommonUtils.applyTheme(textColors, backgroundState, bgColor,
				selectedBgColor, borderColor);
	}

	@Override
	public Drawable getBgDrawable() {
		return currDrawable;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setBackgroundDrawable(Drawable d) {
		super.setBackgroundDrawable(d);
		// currDrawable has no initializer, so a background set during the View constructor is kept
		// as well.
		currDrawable = d;
	}

	@Override
	public void setBackground(Drawable d) {
		super.setBackground(d);
		currDrawable = d;
	}

	private ArrayList<Object> getInputParams() {
		ArrayList<Object> inputParams = new ArrayList<Object>();

		// Find List control which is associated with current object
		if (!CITActivity.isEmpty(clsCITControl.getListViewId())) {
			CITControl citControl = citCoreFragment.findControlByID(clsCITControl
					.getListViewId());
			if (citControl != null
					&& citControl.getControlAsObject() instanceof IListCollectionControlWork) {
				IListCollectionControlWork listView = (IListCollectionControlWork) citControl
						.getControlAsObject();
				// -1 means this view is not a row of the list, and the list is then returned
				// empty. Otherwise the row is marked as selected before its item is added.
				int touchPos = listView.getViewPositionFromList(this);
				if (touchPos != -1) {

					listView.setSelectedRowItemPosition(touchPos);
					// Add List Item object to Array List
					inputParams.add(listView.getItem(touchPos));
				}
			}
		}
		return inputParams;
	}

	public String getKeyNameToTitle() {
		return keyNameToTitle;
	}

	public void setKeyNameToTitle(String titleKey) {
		this.keyNameToTitle = titleKey;
	}

	public String getKeyNameToSelectedTitle() {
		return keyNameToSelectedTitle;
	}

	public void setKeyNameToSelectedTitle(String selectedTitleKey) {
		this.keyNameToSelectedTitle = selectedTitleKey;
	}

	@Override
	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public void addAnimation(String animation, String duration,
			String direction, String parentId, String toFrame,
			String fromFrame) {

	}

	@Override
	public void removeAnimation(String animation, String duration,
			String direction, String parentId, String toFrame) {

	}

}

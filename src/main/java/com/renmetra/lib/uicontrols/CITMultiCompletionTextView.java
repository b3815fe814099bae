/*
 * A text field for entering several values, joined by a configurable separator, with suggestions
 * drawn from lists of string-keyed maps. Rows passed to setDropDownAdapter are shown through a
 * SimpleAdapter that binds the hbData key of each row. Tapping a row calls appendSelectedText,
 * which replaces the partly typed last token. When editing ends, or when getData runs,
 * updateSilentText rewrites the text through getFormattedText, and getReturnValues maps each
 * displayed value to its returnKey value using mainDataList. The widget works with an
 * HBAutoCompletionTextView host, which must be set before focus changes: the host gets
 * begin/end-editing calls and search strings, and it owns the clear button. The usual order of
 * calls is the constructor, then initCoreSetup (which attaches the text watcher), then
 * setHbAutoCompletionTextView, setMainData and setDropDownAdapter.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.autofit.AutofitHelper;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * <b>Purpose:</b> CITMultiCompletionTextView class creates views that offer
 * suggestions to the user whilst the user types into a text field.
 */
public class CITMultiCompletionTextView extends
		MultiAutoCompleteTextView implements ICommonControlWork,
		AutofitHelper.OnTextSizeChangeListener, CITFocusListner {

	/** The Constant CONTROL_TYPE_ID. */
	public static final int CONTROL_TYPE_ID = 209;

	/** Context */
	private Context context = null;

	/** View TAG. */
	private final String TAG = "CITMultiCompletionTextView";

	/**
	 * Static, so the size is shared by every instance, and setDropDownTextSize on one widget
	 * changes the suggestion rows of all of them; getView applies it through setTextSize(float),
	 * which is in sp.
	 */
	public static int dropDowntxtSz = 16;

	/**
	 * ARGB colour of the suggestion text; the suggestionsTextColor XML attribute can replace it.
	 */
	private int dropDownTxtColour = 0xff444444;

	private Typeface fontTypeFace = null;

	/**
	 * Drop-down height in pixels, used only when more than five rows are filtered in.
	 */
	private final int MAX_DROP_DOWN_LENGTH = 600;

	String currentSelectedValue;
	
	/**
	 * Handles the attributes passed from XML when initialised statically.
	 */
	private AttributeHandler clsAttributeHandler;

	/**
	 * Control Common object which is very common to all controls.
	 */
	private HBControlCommonDetails clsCommonHbControlDetails;

	private CITCoreActivity baseActivity = null;

	private CITCoreFragment citCoreFragment = null;

	private ControlCommonUtils controlCommonUtils;

	private int textColor = Color.BLACK;

	SimpleAdapter simpleAdapter;

	private int dropDownColour = Color.WHITE;

	String[] from;

	/**
	 * The list of rows shown in the drop-down; the same instance is handed to each SimpleAdapter,
	 * so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<LinkedHashMap<String, Object>> filterDataList = new ArrayList<LinkedHashMap<String, Object>>();

	/**
	 * The full data source: used to turn displayed values into returnKey values and to filter
	 * tokens when allowFromDataSourceOnly is set; setMainData replaces it by reference.
	 */
	private ArrayList<LinkedHashMap<String, Object>> mainDataList = new ArrayList<LinkedHashMap<String, Object>>();

	/**
	 * Paired with from: the value under the single key in from is bound to the row view with id
	 * text1.
	 */
	int[] to = new int[] { android.R.id.text1 };

	/**
	 * Resolved by resource name; getIdentifier gives 0 when no list_item_multi layout exists.
	 */
	int dropDownLayoutId;

	/**
	 * Taken literally when splitting (see getSplitData); the XML value may be absent, in which
	 * case resolveError restores ",".
	 */
	String separator = ",";

	private HBAutoCompletionTextView hbAutoCompletionTextView;

	AutofitHelper autofitHelper;

	/**
	 * The map key whose value is shown in the rows and typed as tokens.
	 */
	private String displayKey;

	/**
	 * Set around programmatic text changes so that textWatcher neither refits the text nor sends a
	 * search to the host.
	 */
	private boolean disableTextWatcher;

	private boolean allowDuplicateValue;

	private boolean allowFromDataSourceOnly;

	private boolean enableSingleSelection;

	private boolean clearsOnBeginEditing;

	/**
	 * The map key whose value getReturnValues emits for each matched token; it falls back to
	 * hbData when the hbIndex attribute is empty.
	 */
	private String returnKey;

	public CITMultiCompletionTextView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Constructor used when the control is created with XML attributes.
	 * 
	 * @param context
	 *            Context of the control
	 * @param attrs
	 *            Attributes of the control
	 */
	public CITMultiCompletionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		/** Attribute handler to handles the attributes of the control. */
		clsAttributeHandler = new AttributeHandler(context, attrs,
				"http://schemas.android.com/apk/res-auto");

		// Views without an id (getId() is -1) get an empty resource name instead of a lookup that
		// would throw.
		String resourceName = getId() > 0 ? context.getResources()
				.getResourceEntryName(getId()) : "";

		/** Common objects to be used by the control across the application. */
		clsCommonHbControlDetails = clsAttributeHandler
				.getControlCommonDetail(getId(), resourceName, CONTROL_TYPE_ID);

		CommonUtils.setBackgroundBitmapToView(this, null);

		// get values form XML

		String font = AttrHelper.getAttribValue(attrs, "setFontFamily");

		// Parsed as an integer; a non-numeric value is only printed, and the shared static size
		// stays as it was.
		String drpTextSize = AttrHelper.getAttribValue(attrs,
				"suggestionsTextSize");

		if (!TextUtils.isEmpty(drpTextSize)) {
			try {
				setDropDownTextSize(Integer.valueOf(drpTextSize));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}

		String returnKey = AttrHelper.getAttribValue(attrs, "hbIndex");

		displayKey = AttrHelper.getStringAttribValue(context, attrs,
				"setHbData");

		// duplicate value allow or not
		allowDuplicateValue = AttrHelper.getBooleanAttribValue(attrs,
				"allowDuplicateValues", false);

		allowFromDataSourceOnly = AttrHelper.getBooleanAttribValue(attrs,
				"allowFromDataSourceOnly", false);

		// enable single selection
		enableSingleSelection = AttrHelper.getBooleanAttribValue(attrs,
				"enableSingleSelection", false);

		clearsOnBeginEditing = AttrHelper.getBooleanAttribValue(attrs,
				"clearsOnBeginEditing", false);

		// May be null when the attribute is missing; resolveError at the end of the constructor
		// replaces an empty or null value.
		separator = AttrHelper.getAttribValue(attrs, "separatorString");

		dropDownColour = AttrHelper.getColorValue(context, attrs,
				"suggestionsViewBackgroundColor", dropDownColour);

		dropDownTxtColour = AttrHelper.getColorValue(context, attrs,
				"suggestionsTextColor", dropDownTxtColour);

		// Read after the superclass has applied the XML attributes, so the same colour is
		// reapplied and used for the cursor.
		textColor = getCurrentTextColor();

		setDisplayKey(displayKey);

		setReturnKeyData(TextUtils.isEmpty(returnKey) ? getCommonHbControlDetails()
				.getHbData() : returnKey);

		setTextColor(textColor);

		CITSearchBar.setCursorDrawableColor(this, textColor);

		// The font name is loaded from assets with or without its .ttf suffix; if loading fails,
		// the default typeface is kept.
		if (!TextUtils.isEmpty(font) && font.length() > 0) {

			try {
				if (font.endsWith(".ttf")) {
					fontTypeFace = Typeface.createFromAsset(context.getAssets(),
							font);
				} else {
					fontTypeFace = Typeface.createFromAsset(context.getAssets(),
							font + ".ttf");
				}

			} catch (Exception e) {
				e.printStackTrace();
				fontTypeFace = null;
			}

			if (fontTypeFace != null)
				setTypeface(fontTypeFace);

		}

		setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent arg2) {
				// Done is treated as leaving the field; the point (-1,-1) is passed so that the
				// host-rectangle test in focusChanged is expected to fail and editing ends.
				// Returning false lets the default IME handling continue.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					focusChanged(false, -1, -1);
					dismissDropDown();
				}
				return false;
			}

		});

		controlCommonUtils = new ControlCommonUtils(context, this,
				CONTROL_TYPE_ID, clsCommonHbControlDetails);

		dropDownLayoutId = getResources().getIdentifier("list_item_multi",
				"layout", context.getPackageName());

		// The key is captured once here; a later HBDATA change through changeObjectProperty
		// updates the common details but not this binding.
		from = new String[] { getCommonHbControlDetails().getHbData() };
		
		autofitHelper = AutofitHelper.create(this, attrs, -1)
				.addOnTextSizeChangeListener(this);

		setClickable(true);

		// The field starts non-focusable, so a tap reaches onClick, which makes it focusable
		// through focusChanged(true) and then shows the keyboard.
		setFocusable(false);
		setFocusableInTouchMode(false);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first tap starts editing; taps while the field is focused go to normal
				// cursor handling.
				if (!hasFocus()) {
					focusChanged(true, 0, 0);
					CommonUtils.showSoftKeyboard(context, v);
				}
			}
		});
		
		// Must run after all XML reads, because separator and displayKey may still be null here.
		resolveError();

		controlCommonUtils = new ControlCommonUtils(context, this,
				CONTROL_TYPE_ID, clsCommonHbControlDetails);

	}

	/**
	 * Replaces a missing separator with "," and a null displayKey with an empty string, so later
	 * split and contains calls have non-null values.
	 */
	private void resolveError() {

		if (TextUtils.isEmpty(separator)) {
			separator = ",";
		}

		if (TextUtils.isEmpty(displayKey)) {
			displayKey = "";
		}

	}

	/**
	 * This method handles method logic which should be executed when control
	 * data is received.
	 */
	@Override
	public void handleControlData(Object object, String controlIdText,
			boolean isSuccess, String dataFrom) {

	}

	/**
	 * This method handles response when server response is received to the
	 * control.
	 */
	@Override
	public void handleApiResponse(Object object, ConfigTags.CONTROL_EVENTS currentAction,
			String apiName) {

	}

	/**
	 * This method allows to change object property
	 */
	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE objPropAction,
			final Object objValue) {

		// VALUE goes through newText so the threshold handling applies; any unhandled property is
		// passed to controlCommonUtils as a string.
		switch (objPropAction) {

		case VALUE:
			newText(String.valueOf(objValue));
			break;
		case HBDATA:
			getCommonHbControlDetails().setHbData(String.valueOf(objValue));
			break;
		case EDIT:
			
			// An edit value of "0" ends editing without normalizing the text; any other value
			// first releases the focus of the previously focused field and then starts editing
			// here.
			if ("0".equalsIgnoreCase((String) objValue)) {
				removeLastFocus();
				removeFocus();

				CommonUtils.hideSoftKeyboard(baseActivity, this);
				
			} else {
				removeLastFocus();
				focusChanged(true, 0, 0);
			}
			
			break;
		default:
			controlCommonUtils.changeObjectProperty(objPropAction,
					String.valueOf(objValue));
		}

	}

	/**
	 * Releases the focus of the view currently focused in the activity. Focus-aware controls are
	 * told through focusChanged(false,-1,-1) so they run their own end-editing steps, while plain
	 * EditTexts just clear focus. Nothing happens before initCoreSetup has set baseActivity.
	 */
	public void removeLastFocus() {
		if (baseActivity != null) {
			View currentFocus = baseActivity.getCurrentFocus();
			if (currentFocus instanceof EditText
					|| currentFocus instanceof CITFocusListner) {

				if (currentFocus instanceof CITFocusListner) {
					((CITFocusListner) currentFocus).focusChanged(false, -1, -1);
				} else {
					currentFocus.clearFocus();
				}
			}
		}
	}

	/**
	 * Unlike focusChanged(false), this neither rewrites the text nor updates the clear button; it
	 * needs the host to be set.
	 */
	private void removeFocus() {
		setFocusableInTouchMode(false);
		setFocusable(false);
		hbAutoCompletionTextView.onEndEditing();
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	/**
	 * Both getters go through getReturnValues, which also rewrites the visible text as a side
	 * effect.
	 */
	public Object getDataFromControl() {
		return getReturnValues();
	}

	@Override
	public String getData() {
		return getReturnValues();
	}

	@Override
	public void setData(String strFieldData) {

	}

	@Override
	public String getKeyToDataSource() {
		return null;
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
	public CITCoreActivity getCoreActivity() {
		return baseActivity;
	}

	/**
	 * The text watcher is attached only here, so typing sends no searches before this call, and a
	 * second call would add the watcher twice.
	 */
	@Override
	public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment fragView) {

		this.baseActivity = baseActivity;
		citCoreFragment = fragView;

		try {
			// Resolves the layout again through the activity's resources; if that throws, the
			// value from the constructor stays.
			dropDownLayoutId = baseActivity.getResourcesCIT()
					.getIdentifier("list_item_multi", "layout",
							context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		addTextChangedListener(textWatcher);

	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	public int getDropDownTextSize() {
		return dropDowntxtSz;
	}

	public void setDropDownTextSize(int dropDownTxtSize) {
		CITMultiCompletionTextView.dropDowntxtSz = dropDownTxtSize;
	}

	public int getDropDownTxtColour() {
		return dropDownTxtColour;
	}

	public void setDropDownTxtColour(int dropDownTxtColour) {
		this.dropDownTxtColour = dropDownTxtColour;
	}

	public int getDropDownColour() {
		return dropDownColour;
	}

	public String getReturnKeyData() {
		return returnKey;
	}

	public void setReturnKeyData(String returnKey) {
		this.returnKey = returnKey;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return null;
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback value) {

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

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	public void setHbAutoCompletionTextView(HBAutoCompletionTextView completionTextView) {
		this.hbAutoCompletionTextView = completionTextView;

	}

	/**
	 * Copies the rows into filterDataList, then rebuilds the adapter only when the list is
	 * non-empty and its first row holds displayKey; other rows are assumed to have the same keys.
	 * The drop-down opens only if some text is present. It wraps its content for up to five rows
	 * and is fixed at MAX_DROP_DOWN_LENGTH for more, e.g. 8 rows give 600 px. A null or empty
	 * list, or an empty displayKey, is only logged.
	 */
	public void setDropDownAdapter(ArrayList<LinkedHashMap<String, Object>> dataList) {

		filterDataList.clear();
		if (dataList != null){
			filterDataList.addAll(dataList);
		}

		try {
			if (dataList != null && dataList.size() > 0
					&& !TextUtils.isEmpty(displayKey)) {
				if (dataList.get(0).containsKey(displayKey)) {

					reloadAdapter();
					int textLength = getText().length();
					if (textLength > 0) {
						setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

						if (filterDataList.size() > 5) {
							setDropDownHeight(MAX_DROP_DOWN_LENGTH);
						}

						showDropDown();
					}
				}

			} else {
				LOGHB.e(TAG, "Key name to data is " + displayKey
						+ " and data size is " + filterDataList.size());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void reloadAdapter() {

		setDropDownAdapter();

	}

	/**
	 * Builds a new adapter over filterDataList on each reload; getView restyles every row with the
	 * current colours, size and typeface.
	 */
	private void setDropDownAdapter() {

		simpleAdapter = new SimpleAdapter(context, filterDataList,
				dropDownLayoutId, from, to) {
			@Override
			public View getView(int position, View convertView,
					android.view.ViewGroup parent) {
				final View view = super.getView(position, convertView, parent);

				try {

					// The row layout is expected to use a CheckedTextView for text1; any other
					// type throws here, and the row is then returned unstyled.
					final CheckedTextView text = (CheckedTextView) view
							.findViewById(android.R.id.text1);

					text.setCheckMarkDrawable(null);

					text.setTextColor(getDropDownTxtColour());

					text.setTextSize(getDropDownTextSize());

					text.setBackgroundColor(getDropDownColour());

					// The row text handles its own click, so a selection is inserted by
					// appendSelectedText using the separator rules below.
					text.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String strselectedText = text.getText().toString();

							appendSelectedText(strselectedText);

						}
					});

					if (fontTypeFace != null) {
						text.setTypeface(fontTypeFace);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return view;
			}
		};

		setAdapter(simpleAdapter);

	}

	/**
	 * Example with ",": the text "red,gr" and the pick "green" split to [red, gr]; the part up to
	 * and including the last separator, "red,", is kept and "green" is appended. After formatting,
	 * a trailing separator is added in multi-selection mode, giving "red,green,", with the cursor
	 * at the end. Text without a separator is replaced whole: "gr" becomes "green,". When
	 * duplicates are not allowed, a pick already present as a token is ignored.
	 */
	private void appendSelectedText(String strselectedText) {

		try {

			String strExitsData = getText().toString();

			List<String> list = getSplitData(strExitsData);

			if (allowDuplicateValue == false && list.contains(strselectedText)) {
				return;
			}

			StringBuilder builder = new StringBuilder();

			if (strExitsData.contains(separator)) {
				builder.append(strExitsData.substring(
						0,
						strExitsData.lastIndexOf(separator)
								+ separator.length()));
			}

			builder.append(strselectedText);

			// The flag is set directly, so the threshold is not raised; it keeps afterTextChanged
			// from sending the intermediate text as a search.
			disableTextWatcher = true;
			newText(builder.toString());
			disableTextWatcher = false;

			String formattedText = getFormattedText();

			if (enableSingleSelection == false
					&& !TextUtils.isEmpty(formattedText.trim())
					&& !formattedText.trim().endsWith(separator)) {
				formattedText += separator;
			}

			newText(formattedText);

			setSelection(getText().length());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * autofitHelper is null while the superclass constructor runs, and that constructor can call
	 * these setters, hence the null checks.
	 */
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		if (autofitHelper != null) {
			autofitHelper.setTextSize(unit, size);
		}
	}

	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		if (autofitHelper != null) {
			autofitHelper.setMaxLines(lines);
		}
	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		if (autofitHelper != null) {
			autofitHelper.setMaxLines(maxlines);
		}
	}

	@Override
	public void onTextSizeChange(float textSize, float previousTextSize) {

	}

	/**
	 * The list is stored by reference and must not be null, because getReturnValues and
	 * getFormattedText call size() on it.
	 */
	protected void setMainData(ArrayList<LinkedHashMap<String, Object>> data) {

		this.mainDataList = data;

	}

	public boolean isCITAutoViewPerformingCompletion() {
		return isPerformingCompletion();
	}

	/**
	 * Example: the rows {name:Red,id:1} and {name:Blue,id:2}, displayKey name, returnKey id,
	 * separator ",", and the text "Blue,Red,Pink" give "1,2," while walking mainDataList. The
	 * trailing "," is then cut to give "1,2", the leftover gives "1,2,Pink,", and the final trim
	 * gives "1,2,Pink". Output follows mainDataList order, not typed order.
	 */
	private String getReturnValues() {
		StringBuilder builder = new StringBuilder();

		try {

			updateSilentText();

			String strDisplayBy = getDisplayKey();
			String strReturnValue = getReturnKeyData();

			String strExistData = getText().toString();

			// When there is no text or a key is unset, no mapping is possible: the raw text is
			// returned, or "" when only data-source values are allowed.
			if (TextUtils.isEmpty(strExistData)
					|| TextUtils.isEmpty(strReturnValue)
					|| TextUtils.isEmpty(strDisplayBy)) {
				if (allowFromDataSourceOnly) {
					return "";
				} else {
					return strExistData;
				}
			}

			int maindatacount = mainDataList.size();

			List<String> list = getSplitData(strExistData);

			List<String> reLinkedList = new LinkedList<String>(list);

			if (reLinkedList.size() == 0) {
				return "";
			}

			for (int i = 0; i < maindatacount; i++) {
				LinkedHashMap<String, Object> listItems = mainDataList
						.get(i);

				String key = String.valueOf(listItems.get(strDisplayBy));

				if (reLinkedList.contains(key)) {

					builder.append(listItems.get(strReturnValue));

					reLinkedList.remove(key);

					// Further copies of the same token are removed; they add one more return value
					// each only when duplicates are allowed, so "Red,Red" gives "1,1" or "1".
					if (reLinkedList.contains(key)) {

						while (reLinkedList.contains(key)) {
							if (allowDuplicateValue) {
								builder.append(separator);
								builder.append(listItems.get(strReturnValue));
							}
							reLinkedList.remove(key);
						}
					}

					builder.append(separator);
				}
			}

			if (builder.toString().endsWith(separator)) {
				builder.replace(builder.length() - separator.length(),
						builder.length(), "");
			}

			int totatlDataLeft = reLinkedList.size();
			// Tokens with no matching row are kept as typed, after the mapped values, unless only
			// data-source values are allowed.
			if (!allowFromDataSourceOnly && reLinkedList.size() > 0) {
				builder.append(separator);
				for (int i = 0; i < totatlDataLeft; i++) {
					builder.append(reLinkedList.get(i));
					builder.append(separator);
				}
			}

			String strTrimmed = builder.toString().trim();

			if (strTrimmed.endsWith(separator)) {
				builder.replace(builder.length() - separator.length(),
						builder.length(), "");
			}

			if (strTrimmed.startsWith(separator)) {
				builder.replace(0, separator.length(), "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return builder.toString();

	}

	/**
	 * One trailing separator is removed first. With single selection on, the first token is
	 * returned; if allowFromDataSourceOnly is also set, the result is instead the first
	 * mainDataList row whose display value matches any token, or "" when none does. In multi mode
	 * without that flag, the text is returned otherwise unchanged.
	 */
	private String getFormattedText() {

		StringBuilder builder = new StringBuilder();

		try {

			String strDisplayBy = getDisplayKey();

			String strExistData = getText().toString();

			if (!TextUtils.isEmpty(strExistData)
					&& strExistData.trim().endsWith(separator)) {
				strExistData = strExistData.substring(0,
						strExistData.length() - separator.length());
			}

			List<String> list = getSplitData(strExistData);

			LinkedList<String> reLinkedList = new LinkedList<String>(list);

			// Iteration runs over a snapshot while matched tokens are removed from the live list.
			// With duplicates not allowed, the text "Red,Pink,Red" keeps "Red", skips the second
			// Red because it is no longer contained, and drops Pink because no row matches it,
			// giving "Red".
			CopyOnWriteArrayList<String> copyonNew = new CopyOnWriteArrayList<String>(
					reLinkedList);

			if (copyonNew.size() == 0) {
				return "";
			}

			if (enableSingleSelection) {
				String strReturnValue = copyonNew.get(0);
				if (allowFromDataSourceOnly) {

					// only a value present in the data source is kept
					strReturnValue = "";

					int maindatacount = mainDataList.size();

					for (int i = 0; i < maindatacount; i++) {
						LinkedHashMap<String, Object> listItems = mainDataList
								.get(i);

						String key = String.valueOf(listItems.get(strDisplayBy));

						if (copyonNew.contains(key)) {
							strReturnValue = key;
							break;
						}

					}

				}

				return strReturnValue;
			}

			boolean isDataFromFilter = false;
			if (allowFromDataSourceOnly) {

				int maindatacount = mainDataList.size();

				for (String value : copyonNew) {

					isDataFromFilter = false;

					if (copyonNew.contains(value)) {

						for (int i = 0; i < maindatacount; i++) {
							LinkedHashMap<String, Object> listItems = mainDataList
									.get(i);

							String key = String.valueOf(listItems
									.get(strDisplayBy));

							if (value.equals(key)) {
								isDataFromFilter = true;

								builder.append(key);
								builder.append(separator);

								copyonNew.remove(key);

								if (allowDuplicateValue == false) {
									while (copyonNew.contains(key)) {

										copyonNew.remove(key);

									}
								}

								break;
							}

						}
					}
					if (allowFromDataSourceOnly == false
							&& isDataFromFilter == false) {

						builder.append(value);
						builder.append(separator);

					}
				}

				if (builder.toString().endsWith(separator)) {
					builder.replace(builder.length() - separator.length(),
							builder.length(), "");
				}

			} else {
				return strExistData;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder.toString();

	}

	public String getDisplayKey() {
		return displayKey;
	}

	public void setDisplayKey(String displayKey) {
		this.displayKey = displayKey;
	}

	public boolean isDisableTextWatcher() {
		return disableTextWatcher;
	}

	/**
	 * Besides the flag, the threshold is raised to 1000 so that changes made during suppression do
	 * not open suggestions; it is set back to 1 when suppression ends.
	 */
	public void setDisableTextWatcher(boolean disableTextWatcher) {

		if (disableTextWatcher) {
			this.disableTextWatcher = disableTextWatcher;
			setThreshold(1000);
		} else {
			setThreshold(1);
			this.disableTextWatcher = disableTextWatcher;
		}

	}

	/**
	 * Normalizes the visible text with the watcher suppressed and moves the cursor to the end; it
	 * is used when editing ends and before reading values.
	 */
	private void updateSilentText() {
		setDisableTextWatcher(true);
		String strText = getFormattedText();

		newText(strText);

		setSelection(strText.length());
		setDisableTextWatcher(false);
	}

	@Override
	public void focusChanged(boolean hasFocus, int x, int y) {

		// x and y are global coordinates; a focus loss whose point lies inside the host's visible
		// rectangle is ignored and editing continues. On gain, the coordinates are not used.
		if (!hasFocus) {

			Rect outRect = new Rect();
			hbAutoCompletionTextView.getGlobalVisibleRect(outRect);

			if (!outRect.contains(x, y)) {

				updateSilentText();
				setFocusableInTouchMode(false);
				setFocusable(false);

				updateClearButton(false);

				hbAutoCompletionTextView.onEndEditing();

				CommonUtils.hideSoftKeyboard(context, this);

			}

		} else {

			// The text is cleared silently so that no search is sent for the empty text.
			if (clearsOnBeginEditing) {
				setDisableTextWatcher(true);
				newText("");
				setDisableTextWatcher(false);
			}

			setFocusableInTouchMode(true);
			setFocusable(true);
			requestFocus();
			updateClearButton(true);
			hbAutoCompletionTextView.onBeginEditing();

		}

	}

	// clear button styles: 0 never, 1 while editing, 2 while not editing, 3 always
	public void updateClearButton(boolean showButton) {

		// Does nothing when the host has no clear button. Style 0 uses GONE, which frees the
		// button's space; the other styles toggle INVISIBLE, which keeps the layout stable.
		if (hbAutoCompletionTextView.citAutoCompleteCancelButton == null) {
			return;
		}

		if (hbAutoCompletionTextView.clearButtonStyle == 0) {
			hbAutoCompletionTextView.citAutoCompleteCancelButton
					.setVisibility(View.GONE);
		} else if (hbAutoCompletionTextView.clearButtonStyle == 1) {
			if (showButton
					&& !TextUtils.isEmpty(getText().toString())) {
				hbAutoCompletionTextView.citAutoCompleteCancelButton
						.setVisibility(View.VISIBLE);
			} else {
				hbAutoCompletionTextView.citAutoCompleteCancelButton
						.setVisibility(View.INVISIBLE);
			}
		} else if (hbAutoCompletionTextView.clearButtonStyle == 2) {

			if (showButton == false
					&& !TextUtils.isEmpty(getText().toString())) {
				hbAutoCompletionTextView.citAutoCompleteCancelButton
						.setVisibility(View.VISIBLE);
			} else {
				hbAutoCompletionTextView.citAutoCompleteCancelButton
						.setVisibility(View.INVISIBLE);
			}

		} else if (hbAutoCompletionTextView.clearButtonStyle == 3) {
			if (!TextUtils.isEmpty(getText().toString())) {
				hbAutoCompletionTextView.citAutoCompleteCancelButton
						.setVisibility(View.VISIBLE);
			} else {
				hbAutoCompletionTextView.citAutoCompleteCancelButton
						.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Null and empty input both become "". The threshold equals the text length only during
	 * setText and is then set back to 1; AutoCompleteTextView treats a threshold of 0 as 1.
	 */
	public void newText(String data) {
		if (TextUtils.isEmpty(data)) {
			data = "";
		}
		setThreshold(data.length());
		setText(data);
		setThreshold(1);
	}

	/**
	 * onTextChanged refits the text size, and afterTextChanged sends the host only the token after
	 * the last separator.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {

			if (!isDisableTextWatcher() && !isCITAutoViewPerformingCompletion()) {
				if (autofitHelper != null) {
					autofitHelper.autofit();
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// isPerformingCompletion is true while the framework itself replaces text after a
			// selection, and such changes are not treated as user typing.
			if (isDisableTextWatcher() || isCITAutoViewPerformingCompletion()) {
				return;
			}

			String silentText = getText().toString().trim();

			String searchString = silentText;

			// Only the whole string was trimmed, so "red, gre" searches for " gre" with its
			// leading space.
			if (silentText.contains(separator)) {
				searchString = silentText.substring(silentText
						.lastIndexOf(separator) + separator.length(), silentText.length());
			}

			updateClearButton(true);
			hbAutoCompletionTextView.afterTextChanged(searchString);

		}
	};

	/**
	 * Pattern.quote makes separators such as "." or "|" match literally. String.split drops
	 * trailing empty strings, so "a,b," gives [a, b], while ",a" gives ["", a] and "" gives [""].
	 */
	private List<String> getSplitData(String strExitsData) {

		return Arrays.asList(strExitsData.split(Pattern
				.quote(separator)));
	}

	public boolean isEnableSingleSelection() {
		return enableSingleSelection;
	}

	/**
	 * Checks whether color theme has been enabled or not.
	 */
	@Override
	public boolean isTextColorThemeEnable() {
		return false;
	}

	/**
	 * Checks whether background color theme has been enabled or not.
	 */
	@Override
	public boolean isBackgroundColorThemeEnable() {
		// The theme flags come from the common details built from the XML attributes; the
		// text-colour theme is reported as off.
		return getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	/**
	 * Checks whether border color theme has been enabled or not.
	 */
	@Override
	public boolean isBorderColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	/**
	 * Applies the theme to the control.
	 */
	@Override
	public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState,
			String bgColor, String selectedBgColor, String borderColor) {
		controlCommonUtils.applyTheme(textColors, backgroundState, bgColor,
				selectedBgColor, borderColor);

	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		
	}

}

package com.teldavo.controls.picker;

import android.widget.Button;

import java.util.List;

/**
 * The Interface IPickerDoneListener is used to get the selected Item from a
 * dialog picker view like DateTimePicker,ListPicker, MultiSelectionPicker.
 */
public interface IPickerDoneListener {
	/**
	 * On pick listener.
	 * 
	 * @param eventView
	 *            is the trigger view
	 * @param objectData
	 *            the selected data
	 * @param isMultiSelectData
	 *            is Multi Select Data
	 * @param selectedPos
	 *            the selected pos
	 * @param cancelBtnLabel
	 *            the cancel btn label
	 * @param doneBtnLabel
	 *            the done btn label
	 * @param cancelKey
	 *            the cancel key
	 */
	void onPickListener(Button eventView, List objectData,
			boolean isMultiSelectData, int selectedPos, String cancelBtnLabel,
			String doneBtnLabel, String cancelKey,List<Object> selectedItemObj,List<Integer> itemSelectedList);
}

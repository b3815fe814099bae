/*
 * Callback for a spinner picker: cancel, one chosen item, or several chosen items with their
 * positions.
 */
package com.renmetra.lib.pickerview;

import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

public interface ISpinnerCallBack {
    void onSpinnerCancel();
    void onSpinnerItemSelected(int position, String item, ConfigTags.HBPickerType type);
    void onSpinnerMultipleItemSelected(int[] position, ArrayList<String> items, ConfigTags.HBPickerType type);
}

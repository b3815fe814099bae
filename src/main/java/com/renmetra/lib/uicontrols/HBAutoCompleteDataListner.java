package com.renmetra.lib.uicontrols;

// Told by CITAutoCompletionTextView about typing and about the suggestion the user picked.
public interface HBAutoCompleteDataListner {

    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void onTextChanged(CharSequence s, int start, int before, int count);

    void afterTextChanged(String text);

    void selecteItemValue(String keyValue);

    void selectedItemObject(Object selectedItem);
}

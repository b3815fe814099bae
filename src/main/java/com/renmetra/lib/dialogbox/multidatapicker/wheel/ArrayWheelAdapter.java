package com.renmetra.lib.dialogbox.multidatapicker.wheel;

import android.content.Context;

import java.util.Map;

/**
 * Items of a WheelView. An item that is a map shows its value for keyToData, any other item its text.
 */
public class ArrayWheelAdapter<T> {
    private final String keyToData;
    private final T[] items;

    // context: the activity of the picker (the wheel draws the item texts itself)
    public ArrayWheelAdapter(Context context, String keyToData, T[] items) {
        this.keyToData = keyToData;
        this.items = items;
    }

    public T[] getItems() {
        return items;
    }

    public int getItemsCount() {
        return items != null ? items.length : 0;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return "";
        }
        T item = items[index];
        if (item instanceof Map && keyToData != null && !keyToData.trim().isEmpty()) {
            Object value = ((Map<?, ?>) item).get(keyToData.trim());
            return value != null ? String.valueOf(value) : "";
        }
        return String.valueOf(item);
    }
}

/*
 * Makes every Checkable found under this LinearLayout act as one single-choice group, even when it
 * is nested inside other ViewGroups. Each added child is searched recursively: Checkables are
 * stored in mCheckables in the order they are found, and each one gets a click listener that
 * checks it, unchecks all the others, refreshes typefaces and reports the choice through
 * onChecked. selectButton does the same selection from code, and getSelectedButtonIndex reads it
 * back. currentSelectedPos is the index into mCheckables that these paths share, and it starts at
 * -1 before anything is selected.
 */
package com.teldavo.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class CITSegmentRadioGroup extends LinearLayout {
    protected Typeface selectedFontFace;
    protected Typeface unSelectedFontFace;
    private int currentSelectedPos = -1; // index of the currently selected checkable
    /**
     * Positions in this list are the indexes that onChecked, selectButton and
     * getSelectedButtonIndex use, so they depend on the order in which views are added and
     * searched.
     */
    protected ArrayList<View> mCheckables = new ArrayList<View>();
    public CITSegmentRadioGroup(Context context) {
        super(context);
    }

    public CITSegmentRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CITSegmentRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The view is attached first and then registered. parseChild runs only once, at add time,
        // so anything added later inside an already added nested group is never registered.
        super.addView(child, index, params);
        parseChild(child);
    }

    public void parseChild(View child) {
        if (child instanceof Checkable) {
            mCheckables.add(child);
            updateFontFace(child);
            // This replaces any click listener the checkable already had.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mCheckables.size(); i++) {
                        Checkable otherCheckable = (Checkable) mCheckables.get(i);
                        if (otherCheckable == v) {
                            // Clicking the item that is already selected does not call onChecked
                            // again. The loop still unchecks all the other items.
                            if (i != currentSelectedPos) {
                                otherCheckable.setChecked(true);
                                updateFontFace(v);
                                onChecked(i, v);
                                currentSelectedPos = i;
                            }
                        } else {
                            otherCheckable.setChecked(false);
                            updateFontFace(mCheckables.get(i));
                        }
                    }
                }

            });
        } else {
            // A Checkable that is also a ViewGroup is registered itself, and its own children are
            // not searched.
            if (child instanceof ViewGroup) {
                parseChildren((ViewGroup) child);
            }
        }
    }


    public void parseChildren(ViewGroup child) {
        for (int i = 0; i < child.getChildCount(); i++) {
            parseChild(child.getChildAt(i));
        }
    }

    /**
     * Hook with an empty default that subclasses override. It gets the index in mCheckables and
     * the selected view.
     */
    protected void onChecked(int index, View v) {

    }


    /**
     * Unlike a click, this calls onChecked even when index is already selected, and it does not
     * update typefaces. With an index outside the list, every item is unchecked and
     * currentSelectedPos keeps its old value.
     */
    protected void selectButton(int index) {
        for (int i = 0; i < mCheckables.size(); i++) {
            Checkable otherCheckable = (Checkable) mCheckables.get(i);
            if (i == index) {
                otherCheckable.setChecked(true);
                onChecked(i, mCheckables.get(i));
                currentSelectedPos = i;
            } else {
                otherCheckable.setChecked(false);
            }
        }
    }

    /**
     * Returns the first checked item and brings currentSelectedPos in line with it. If nothing is
     * checked it returns the cached index, which is -1 if nothing was ever selected.
     */
    protected int getSelectedButtonIndex() {
        for (int i = 0; i < mCheckables.size(); i++) {
            if (((Checkable) mCheckables.get(i)).isChecked()) {
                currentSelectedPos = i;
                return i;
            }
        }
        return currentSelectedPos;
    }

    /**
     * Does nothing until selectedFontFace is non-null, and only changes SegmentRadioButton views:
     * checked ones get selectedFontFace and the others get unSelectedFontFace.
     */
    public void updateFontFace(View v) {
        if (selectedFontFace != null && v != null) {
            if (v instanceof SegmentRadioButton) {
                if (((Checkable)v).isChecked()) {
                    ((SegmentRadioButton) v).setTypeface(selectedFontFace);
                } else {
                    ((SegmentRadioButton) v).setTypeface(unSelectedFontFace);
                }
            }
        }
    }
}

/*
 * Wraps an AppCompatTextView so that an AutofitHelper, made in each constructor from the same
 * attributes and style, shrinks the text to fit. Changes to text size and maximum lines go to the
 * superclass first and are then passed on to the helper.
 */
package com.renmetra.lib.uicontrols.autofit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose text shrinks to fit its width / max lines (through AutofitHelper).
 */
public class AutofitTextView extends AppCompatTextView {
    private AutofitHelper helper;

    public AutofitTextView(Context context) {
        super(context);
        helper = AutofitHelper.create(this, null, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = AutofitHelper.create(this, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        helper = AutofitHelper.create(this, attrs, defStyle);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Overridden methods can run while the superclass constructor is still running, before
        // helper is assigned, so the null check lets those early calls reach only the superclass.
        if (helper != null) helper.setTextSize(unit, size);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (helper != null) helper.setMaxLines(maxLines);
    }
}

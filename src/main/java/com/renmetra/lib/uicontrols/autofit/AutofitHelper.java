/*
 * Shrinks a TextView's text until it fits, never going below 8sp. create attaches a TextWatcher
 * and a layout listener to the view, so the helper refits whenever the text changes or the width
 * changes, and once more right away. The size the caller asked for is kept as maxTextSize. autofit
 * steps down from it one pixel at a time, measuring on a private copy of the view's paint, then
 * applies the result and tells the registered listeners.
 */
package com.renmetra.lib.uicontrols.autofit;

import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shrinks the text size of a TextView (down to a minimum of 8sp) until its text fits the view's width and
 * max lines; refits when the text or the size changes.
 */
public class AutofitHelper {
    private static final float MIN_TEXT_SIZE_SP = 8f;

    private final TextView textView;
    private final TextPaint paint = new TextPaint();
    private float maxTextSize;
    private float minTextSize;
    private int maxLines;
    private boolean adjusting;
    private final ArrayList<OnTextSizeChangeListener> listeners = new ArrayList<>();

    public interface OnTextSizeChangeListener {
        void onTextSizeChange(float textSize, float previousTextSize);
    }

    private AutofitHelper(TextView view) {
        textView = view;
        maxTextSize = view.getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, view.getResources().getDisplayMetrics());
        // A max-lines value of 0 or Integer.MAX_VALUE is treated as 1.
        maxLines = view.getMaxLines() > 0 && view.getMaxLines() < Integer.MAX_VALUE ? view.getMaxLines() : 1;
    }

    public static AutofitHelper create(TextView view, AttributeSet attrs, int defStyle) {
        final AutofitHelper helper = new AutofitHelper(view);
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                helper.autofit();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Only a width change triggers a refit; a change in height or position alone does
                // not.
                if (r - l != or - ol) helper.autofit();
            }
        });
        helper.autofit();
        return helper;
    }

    public AutofitHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        listeners.add(listener);
        return this;
    }

    public void setTextSize(int unit, float size) {
        if (adjusting) return;
        maxTextSize = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
        autofit();
    }

    public void setMaxLines(int lines) {
        maxLines = Math.max(1, lines);
        autofit();
    }

    public void autofit() {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Before the first layout the width is 0, so nothing happens until the layout listener
        // calls again.
        if (width <= 0) return;
        CharSequence text = textView.getText();
        float size = maxTextSize;
        // Measuring on a copy keeps the view's own paint unchanged while trial sizes are tried.
        paint.set(textView.getPaint());
        // For example, with a 48 px maximum and a 16 px minimum, sizes 48, 47 and so on are tried
        // until one fits; if none fits, the loop ends at 16.
        while (size > minTextSize && !fits(text, size, width)) {
            size -= 1f;
        }
        // Clamps a final step that undershot a fractional minimum, for example 16 when the minimum
        // is 16.5.
        size = Math.max(size, minTextSize);
        float previous = textView.getTextSize();
        if (size != previous) {
            // While the flag is set, any setTextSize call on this helper is ignored, so the fitted
            // size never replaces maxTextSize.
            adjusting = true;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            adjusting = false;
            for (OnTextSizeChangeListener listener : listeners) listener.onTextSizeChange(size, previous);
        }
    }

    private boolean fits(CharSequence text, float size, int width) {
        paint.setTextSize(size);
        // A single line is compared by its measured width; with several lines, the text is wrapped
        // at the given width and the lines are counted.
        if (maxLines == 1) return paint.measureText(text, 0, text.length()) <= width;
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        return layout.getLineCount() <= maxLines;
    }
}

/*
 * Reserves dividerHeight pixels under every child through getItemOffsets, then in onDraw fills
 * that gap with a rectangle in the given color. The rectangle spans the parent's width minus its
 * padding and the left and right insets.
 */
package com.teldavo.widgets.citlistview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider of the given height and color below every row, inset from the left and right.
 */
public class CITListItemDecorator extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private final int insetLeft;
    private final int insetRight;
    private final Paint paint = new Paint();

    public CITListItemDecorator(int dividerHeight, int insetLeft, int insetRight, int dividerColor) {
        this.dividerHeight = dividerHeight;
        this.insetLeft = insetLeft;
        this.insetRight = insetRight;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved only at the bottom, so the divider drawn below never covers a row's
        // content.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Offsets are still reserved for a height of zero or less, but nothing is drawn.
        if (dividerHeight <= 0) return;
        int left = parent.getPaddingLeft() + insetLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - insetRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and the translation makes the divider follow a row while it
            // moves in an item animation.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}

/*
 * Turns a column of texts like a wheel. The state is currentItem plus scrollingOffset. Touches go
 * through a GestureDetector: a press stops any motion, a drag moves the wheel through doScroll,
 * and a fling starts the Scroller. computeScroll feeds the Scroller's per-frame movement into
 * doScroll. When the motion ends, justify runs a short scroll that brings the offset back to zero.
 * Change listeners are told each time the current item changes, and scroll listeners once at the
 * start and once at the end of each gesture.
 */
package com.renmetra.lib.dialogbox.multidatapicker.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of texts (one column of CITMultiDataSourcePicker): the current item sits in the middle band,
 * dragging or flinging turns the wheel, and it always comes to rest on an item.
 */
public class WheelView extends View {
    /**
     * The view is five rows tall. onDraw draws three rows on each side of the middle, so rows
     * partly in view show while the wheel turns.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * The snap back onto an item lasts 300 ms.
     */
    private static final int JUSTIFY_DURATION = 300;
    private static final float TEXT_SIZE_SP = 18;

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    // distance in pixels the wheel has turned past the current item (positive: towards the next items)
    private float scrollingOffset;
    private final int itemHeight;
    private final Paint textPaint;
    private final Paint linePaint;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * The Scroller y read in the last frame. It is reset to 0 before each fling or snap, since
     * both start at y 0, so that doScroll gets per-frame deltas.
     */
    private int lastScrollY;
    /**
     * This flag makes the start and finish listeners fire only once per gesture.
     */
    private boolean isScrollingPerformed;
    /**
     * True while the Scroller runs the snap. It tells computeScroll that the next finish ends
     * scrolling rather than starting another snap.
     */
    private boolean justifying;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getResources().getDisplayMetrics());
        // For example, 18 sp at a scale of 2 gives a 36 px text size and a row height of
        // round(79.2) = 79 px.
        itemHeight = Math.round(textSize * 2.2f);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.GRAY);
        // Lines are one dp wide, but never thinner than 1 px.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or snap.
                scroller.forceFinished(true);
                justifying = false;
                startScrolling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector gives the previous y minus the current y. A finger moving up is
                // positive, which turns the wheel towards the next items.
                doScroll(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling is limited to the height of the whole wheel either way; for example,
                // 10 rows of 79 px give ±790.
                int maxY = Math.max(1, getItemsCount()) * itemHeight;
                // The velocity is negated so that an upward fling, with negative velocity, moves
                // towards the next items, as a drag does.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -maxY, maxY);
                justifying = false;
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    /**
     * Called when the picker attaches the wheel to its screen; the wheel needs nothing from the screen.
     */
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Changing the adapter goes back to the first item without telling the listeners.
        currentItem = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // The index is clamped; for example, 12 with 10 items becomes 9. Listeners are told only
        // when the item really changes, and an empty wheel ignores the call.
        index = Math.max(0, Math.min(count - 1, index));
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    private void doScroll(float delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // position of the middle band along the whole wheel, kept within half an item of the ends
        float position = currentItem * itemHeight + scrollingOffset + delta;
        // For example, with 79 px rows and 10 items the position stays between -39.5 and 750.5. At
        // current item 2 with no offset, a delta of 50 gives 208; 208 / 79 = 2.63 rounds to item
        // 3, leaving an offset of -29.
        position = Math.max(-itemHeight / 2f, Math.min((count - 1) * itemHeight + itemHeight / 2f, position));
        int newItem = Math.max(0, Math.min(count - 1, Math.round(position / itemHeight)));
        scrollingOffset = position - newItem * itemHeight;
        if (newItem != currentItem) {
            int old = currentItem;
            currentItem = newItem;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    private void justify() {
        // An offset within 1 px ends scrolling at once. Otherwise the wheel scrolls back by the
        // negated offset; for example, an offset of -29 leads to a 29 px scroll.
        if (Math.abs(scrollingOffset) > 1) {
            lastScrollY = 0;
            justifying = true;
            scroller.startScroll(0, 0, 0, Math.round(-scrollingOffset), JUSTIFY_DURATION);
            postInvalidateOnAnimation();
        } else {
            scrollingOffset = 0;
            justifying = false;
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                // A finished snap ends the gesture; a finished fling starts the snap.
                if (justifying) {
                    scrollingOffset = 0;
                    justifying = false;
                    finishScrolling();
                } else {
                    justify();
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel does not consume touches.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The detector handles the lift first, and a fling started there leaves the Scroller
        // running. Then computeScroll snaps after the fling, and only a plain drag snaps here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(String.valueOf(viewAdapter.getItemText(i))));
        }
        // The width is the widest text plus padding plus one row height of side margin.
        int width = (int) maxTextWidth + getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Ascent is negative, so subtracting half of ascent plus descent from y centers the glyphs
        // vertically on y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            // A positive offset moves every row up by that many pixels.
            float y = centerY + i * itemHeight - scrollingOffset;
            // Opacity falls from 255 in the middle to 51 at three and a half rows away. For
            // example, one row away with no offset, the distance is 1 / 3.5 = 0.286 and the alpha
            // is round(255 × 0.771) = 197.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 0.5f)));
            textPaint.setAlpha(Math.round(255 * (1f - 0.8f * distance)));
            CharSequence text = TextUtils.ellipsize(viewAdapter.getItemText(index), new android.text.TextPaint(textPaint),
                    getWidth() - getPaddingLeft() - getPaddingRight(), TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), centerX, y - textOffset, textPaint);
        }
        // Two lines mark the band of the current item.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}

// Stand-in for the SlidingMenu library (not served by any Maven repository): see the class comment.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stands in for SlidingMenu (jfeinstein10, package com.jeremyfeinstein.slidingmenu.lib), which no Maven repository
 * serves. Own small implementation with only the members the app calls: a FrameLayout that wraps the activity's
 * content, keeps the menu (left) and the secondary menu (right) behind it and slides the content aside by the behind
 * width to show one of them. A tap on the visible part of the content closes the open menu; dragging from the edge
 * opens a menu unless the touch mode is TOUCHMODE_NONE.
 */
public class SlidingMenu extends FrameLayout {

    /** attachToActivity: slide the whole window (with the action bar) */
    public static final int SLIDING_WINDOW = 0;
    /** attachToActivity: slide only the content below the action bar */
    public static final int SLIDING_CONTENT = 1;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_NONE = 2;

    private static final int CLOSED = 0;
    private static final int MENU = 1;
    private static final int SECONDARY_MENU = 2;
    private static final int SLIDE_DURATION = 250;

    public interface OnOpenedListener {
        void onOpened();
    }

    private final FrameLayout menuFrame;
    private final FrameLayout secondaryMenuFrame;
    private View content;
    private int mode = LEFT;
    private int behindWidth;
    private int touchMode = TOUCHMODE_MARGIN;
    private Drawable shadowDrawable;
    private Drawable secondaryShadowDrawable;
    private int shadowWidth;
    private int state = CLOSED;
    private OnOpenedListener onOpenedListener;

    private final int touchSlop;
    private final int touchMargin;
    private float downX;
    private float downY;
    private float dragStartTranslation;
    private boolean dragging;
    private boolean downOnContent;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
        menuFrame = new FrameLayout(context);
        menuFrame.setVisibility(INVISIBLE);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        secondaryMenuFrame = new FrameLayout(context);
        secondaryMenuFrame.setVisibility(INVISIBLE);
        addView(secondaryMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    /**
     * Moves the current content of the activity (the window's or the content frame's child) into this view and puts
     * this view in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View activityContent = parent.getChildAt(0);
        parent.removeView(activityContent);
        setContent(activityContent);
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        menuFrame.removeAllViews();
        menuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSecondaryMenu(View view) {
        secondaryMenuFrame.removeAllViews();
        secondaryMenuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** width in pixels of the menus, which is also how far the content slides */
    public void setBehindWidth(int width) {
        behindWidth = width;
        menuFrame.getLayoutParams().width = width;
        secondaryMenuFrame.getLayoutParams().width = width;
        menuFrame.requestLayout();
        secondaryMenuFrame.requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
        invalidate();
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
        invalidate();
    }

    public void setSecondaryShadowDrawable(Drawable secondaryShadowDrawable) {
        this.secondaryShadowDrawable = secondaryShadowDrawable;
        invalidate();
    }

    public void setOnOpenedListener(OnOpenedListener onOpenedListener) {
        this.onOpenedListener = onOpenedListener;
    }

    /** true while either menu is open (as in the original library; the secondary one counts too) */
    public boolean isMenuShowing() {
        return state != CLOSED;
    }

    public boolean isSecondaryMenuShowing() {
        return state == SECONDARY_MENU;
    }

    public void showMenu() {
        // In RIGHT mode this does nothing and toggle opens the secondary menu instead, so the view
        // given to setMenu is never shown. In the SlidingMenu library, RIGHT mode puts that
        // primary menu on the right and showMenu opens it; the secondary menu is used only in
        // LEFT_RIGHT mode.
        if (mode != RIGHT) {
            open(MENU);
        }
    }

    public void showSecondaryMenu() {
        if (mode != LEFT) {
            open(SECONDARY_MENU);
        }
    }

    public void showContent() {
        state = CLOSED;
        slideTo(0);
    }

    public void toggle() {
        if (state != CLOSED) {
            showContent();
        } else if (mode == RIGHT) {
            showSecondaryMenu();
        } else {
            showMenu();
        }
    }

    private void open(int menu) {
        state = menu;
        showMenuFrame(menu);
        slideTo(menu == MENU ? behindWidth : -behindWidth);
    }

    private void showMenuFrame(int menu) {
        menuFrame.setVisibility(menu == MENU ? VISIBLE : INVISIBLE);
        secondaryMenuFrame.setVisibility(menu == SECONDARY_MENU ? VISIBLE : INVISIBLE);
    }

    private void slideTo(float translation) {
        final int target = state;
        // Every slide takes a fixed 250 ms; the library's scroller scales the duration with the
        // distance and the fling velocity.
        content.animate().translationX(translation).setDuration(SLIDE_DURATION)
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        invalidate();
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (target == CLOSED) {
                            showMenuFrame(CLOSED);
                        } else if (onOpenedListener != null) {
                            onOpenedListener.onOpened();
                        }
                        invalidate();
                    }
                });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (content == null) {
            return;
        }
        int translation = (int) content.getTranslationX();
        if (translation > 0 && shadowDrawable != null) {
            shadowDrawable.setBounds(translation - shadowWidth, 0, translation, getHeight());
            shadowDrawable.draw(canvas);
        } else if (translation < 0 && secondaryShadowDrawable != null) {
            int edge = getWidth() + translation;
            secondaryShadowDrawable.setBounds(edge, 0, edge + shadowWidth, getHeight());
            secondaryShadowDrawable.draw(canvas);
        }
    }

    private boolean isOnContent(float x) {
        float translation = content.getTranslationX();
        return x >= content.getLeft() + translation && x <= content.getRight() + translation;
    }

    /** a horizontal drag may move the content: always while a menu is open, from the edge when closed */
    private boolean canStartDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        if (state != CLOSED) {
            return true;
        }
        if (touchMode == TOUCHMODE_NONE) {
            return false;
        }
        if (dx > 0) {
            return mode != RIGHT && downX <= touchMargin;
        }
        return mode != LEFT && downX >= getWidth() - touchMargin;
    }

    private void startDrag() {
        dragging = true;
        content.animate().cancel();
        dragStartTranslation = content.getTranslationX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // while a menu is open the content only closes it
                downOnContent = state != CLOSED && isOnContent(downX);
                return downOnContent;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(ev)) {
                    startDrag();
                }
                return dragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return state != CLOSED || touchMode != TOUCHMODE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(ev)) {
                    startDrag();
                }
                if (dragging) {
                    float min = mode == LEFT ? 0 : -behindWidth;
                    float max = mode == RIGHT ? 0 : behindWidth;
                    float translation = Math.max(min, Math.min(max, dragStartTranslation + ev.getX() - downX));
                    showMenuFrame(translation > 0 ? MENU : translation < 0 ? SECONDARY_MENU : CLOSED);
                    content.setTranslationX(translation);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float translation = content.getTranslationX();
                    // The release settles by position alone, and the menu opens once the content
                    // has moved past half the behind width; the library also takes the fling
                    // velocity into account.
                    if (translation > behindWidth / 2f) {
                        open(MENU);
                    } else if (translation < -behindWidth / 2f) {
                        open(SECONDARY_MENU);
                    } else {
                        showContent();
                    }
                } else if (downOnContent) {
                    showContent();
                }
                return true;
        }
        return false;
    }
}

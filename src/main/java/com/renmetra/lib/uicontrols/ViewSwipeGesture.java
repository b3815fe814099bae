/*
 * Turns the touch events a control passes in into swipe directions and single taps. A
 * GestureDetector with this object as its listener does the tracking. Flings are checked against
 * distance and velocity thresholds from ViewConfiguration and reported to a SimpleGestureListener.
 * Confirmed single taps go to an optional ISingleTapListner, with the watched view.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Detects swipes (and single taps) on a layout control; the control passes its touch events to
 * {@link #onTouchEvent(MotionEvent)}.
 */
public class ViewSwipeGesture extends GestureDetector.SimpleOnGestureListener {

    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 2;
    public static final int SWIPE_LEFT = 3;
    public static final int SWIPE_RIGHT = 4;

    private final GestureDetector gestureDetector;
    private final SimpleGestureListener gestureListener;
    private final View view;
    private final int minSwipeDistance;
    private final int minSwipeVelocity;
    private HBRelativeLayout.ISingleTapListner singleTapListner;

    public interface SimpleGestureListener {
        void onSwipe(int direction);
    }

    public ViewSwipeGesture(Context context, SimpleGestureListener gestureListener, View view) {
        this.gestureListener = gestureListener;
        this.view = view;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The thresholds scale with the device: for example, a touch slop of 8 px requires more
        // than 32 px of travel, and a minimum fling velocity of 50 requires more than 100 px/s.
        minSwipeDistance = configuration.getScaledTouchSlop() * 4;
        minSwipeVelocity = configuration.getScaledMinimumFlingVelocity() * 2;
        gestureDetector = new GestureDetector(context, this);
    }

    public void onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }

    public void setSingleTapListner(HBRelativeLayout.ISingleTapListner singleTapListner) {
        this.singleTapListner = singleTapListner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The down is always claimed, so the GestureDetector goes on to report the taps and flings
        // that follow.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Without a tap listener the tap is reported as not handled.
        if (singleTapListner != null) {
            singleTapListner.onSingleTap(view);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (start == null || end == null) {
            return false;
        }
        float distanceX = end.getX() - start.getX();
        float distanceY = end.getY() - start.getY();
        int direction = 0;
        // The longer axis decides the direction, and a tie goes to the vertical check; for
        // example, dx 120 and dy 30 at 800 px/s gives SWIPE_RIGHT.
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            if (Math.abs(distanceX) > minSwipeDistance && Math.abs(velocityX) > minSwipeVelocity) {
                direction = distanceX > 0 ? SWIPE_RIGHT : SWIPE_LEFT;
            }
        } else if (Math.abs(distanceY) > minSwipeDistance && Math.abs(velocityY) > minSwipeVelocity) {
            direction = distanceY > 0 ? SWIPE_DOWN : SWIPE_UP;
        }
        // A fling below either threshold leaves direction at 0 and reports nothing.
        if (direction != 0 && gestureListener != null) {
            gestureListener.onSwipe(direction);
            return true;
        }
        return false;
    }
}

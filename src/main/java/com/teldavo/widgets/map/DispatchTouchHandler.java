/*
 * Sorts a single-finger touch sequence into a scroll or not by watching down, move and up events.
 * A move more than 10 pixels from the down point marks a scroll start, and lifting the finger
 * after that marks a scroll end. Cancel and pointer events clear the flags. Callers feed every
 * event to dispatchTouchEvent and then read isScrollStart and isScrollEnd.
 */
package com.teldavo.widgets.map;

import android.graphics.Point;
import android.view.MotionEvent;

public class DispatchTouchHandler {
    boolean scrollStart;
    boolean scrollEnd;
    boolean actionDown;
    Point startPoint;
    Point currentPoint;

    /**
     * Each event updates the flags in place, so the result depends on receiving the full sequence
     * in order, starting with ACTION_DOWN.
     */
    public void dispatchTouchEvent(MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            // A new down resets both scroll flags and records the point that later moves are
            // measured from.
            case MotionEvent.ACTION_DOWN:
                actionDown = true;
                scrollStart = false;
                scrollEnd = false;
                startPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());


                break;
            case MotionEvent.ACTION_MOVE:
                // a move of more than 10px from the down point counts as a scroll
                if (actionDown) {
                    currentPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
                    // Straight-line distance from the down point. A move from (0,0) to (6,8) gives
                    // exactly 10, which does not count, while (7,8) gives about 10.63, which does.
                    double _distance = Math.abs(Math.sqrt(Math.pow(startPoint.x - currentPoint.x, 2) + Math.pow(startPoint.y - currentPoint.y, 2)));
                    if (_distance > 10) {
                        // Clearing actionDown stops further distance checks, so scrollStart is set
                        // only once per gesture.
                        actionDown = false;
                        scrollStart = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // scrollEnd becomes true only if a scroll started, so a tap leaves it false.
                // scrollStart is cleared, so after the finger lifts only scrollEnd is true.
                if (scrollStart) {
                    scrollEnd = true;
                }
                actionDown = false;
                scrollStart = false;
                break;
            // Any of these events clears every flag, so an interrupted gesture reports neither a
            // scroll start nor a scroll end.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                actionDown = false;
                actionDown = false;
                scrollStart = false;

                scrollEnd = false;
                break;
        }
    }


    public boolean isScrollStart() {
        return scrollStart;
    }

    /**
     * Stays true after the finger lifts until the next down, cancel or pointer event resets it.
     */
    public boolean isScrollEnd() {
        return scrollEnd;
    }
}

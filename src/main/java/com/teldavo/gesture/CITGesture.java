/*
 * Turns raw touch events on a view into one- and two-finger tap, long-tap, double-tap, swipe and
 * pinch gesture ids, and dispatches each id to a callback. Every event passes through onTouch.
 * onTouch feeds an Android GestureDetector, which reports single taps, double taps and long
 * presses. It also records one Pointer per finger-down in mPointers and classifies that list with
 * getGestureId when the last finger lifts. onGesture routes an id to the ICITGesture set through
 * setICITGesture if there is one, and otherwise to this class's overridable no-op methods. pView
 * carries the view of the latest event to the detector callbacks, which receive no view of their
 * own.
 */
package com.teldavo.gesture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.CITFocusListner;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Touch listener that detects one and two finger gestures
 */
public class CITGesture implements View.OnTouchListener {

    // final constants for UNKNOWN_GESTURE
    public static final int UNKNOWN_GESTURE = 0;

    // final constants for ONE_FINGER_TAP
    public static final int ONE_FINGER_TAP = 1;

    // final constants for ONE_FINGER_SWIPE_UP
    public static final int ONE_FINGER_SWIPE_UP = 2;

    // final constants for ONE_FINGER_SWIPE_DOWN
    public static final int ONE_FINGER_SWIPE_DOWN = 3;

    // final constants for ONE_FINGER_SWIPE_LEFT
    public static final int ONE_FINGER_SWIPE_LEFT = 4;

    // final constants for ONE_FINGER_SWIPE_RIGHT
    public static final int ONE_FINGER_SWIPE_RIGHT = 5;

    // final constants for TWO_FINGER_TAP
    public static final int TWO_FINGER_TAP = 6;

    // final constants for TWO_FINGER_SWIPE_UP
    public static final int TWO_FINGER_SWIPE_UP = 7;

    // final constants for TWO_FINGER_SWIPE_DOWN
    public static final int TWO_FINGER_SWIPE_DOWN = 8;

    // final constants for TWO_FINGER_SWIPE_RIGHT
    public static final int TWO_FINGER_SWIPE_RIGHT = 10;

    // final constants for TWO_FINGER_SWIPE_LEFT
    public static final int TWO_FINGER_SWIPE_LEFT = 9;

    // final constants for TWO_FINGER_PINCH_IN
    public static final int TWO_FINGER_PINCH_IN = 11;

    // final constants for TWO_FINGER_PINCH_OUT
    public static final int TWO_FINGER_PINCH_OUT = 12;

    // final constants for ONE_FINGER_LONG_TAP
    public static final int ONE_FINGER_LONG_TAP = 13;

    // final constants for TWO_FINGER_LONG_TAP
    public static final int TWO_FINGER_LONG_TAP = 14;

    // final constants for ONE_FINGER_DOUBLE_TAP
    public static final int ONE_FINGER_DOUBLE_TAP = 15;

    /**
     * Passed to Pointer.downInsideTimeLimit for every recorded pointer. Inside the limit, a
     * gesture is classed as a tap or swipe; past it, a tap becomes a long tap.
     */
    private static final int TIME_LIMIT = 300; //milliseconds
    /**
     * Converted to pixels in the Activity constructor and handed to each Pointer and to the pinch
     * checks.
     */
    private static final int MOVEMENT_LIMIT_DP = 48; //density pixels

    private Context mContext;
    /**
     * Distance threshold in pixels. It is scaled by screen density only when built from an
     * Activity.
     */
    private float mMovementLimitPx;
    /**
     * Non-null only when the Activity constructor received a CITCoreActivity. It is the only route
     * by which a tap can hide the soft keyboard.
     */
    private CITCoreActivity citCoreActivity;
    /**
     * One entry per ACTION_DOWN or ACTION_POINTER_DOWN since the last ACTION_DOWN, so the size
     * counts finger-downs rather than fingers held at once.
     */
    private ArrayList<Pointer> mPointers;
    private GestureDetector gestureDetector;
    /**
     * View of the most recent touch event. The detector callbacks dispatch against it because they
     * only receive a MotionEvent.
     */
    private View pView;
    private ICITGesture iCITGesture;

    /**
     * @param context
     */
    public CITGesture(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mContext = context;
        if (context != null && (context instanceof CITCoreActivity)) {
            citCoreActivity = (CITCoreActivity) context;
            mContext = citCoreActivity.getContextCIT();
        }
        // For example, a display density of 2.0 gives 48 * 2.0 = 96 pixels, while density 1.0
        // leaves 48.
        mMovementLimitPx = MOVEMENT_LIMIT_DP * displayMetrics.density;
        // The detector supplies the tap, double-tap and long-press ids that onTouch deliberately
        // skips on ACTION_UP. GestureDetector calls onSingleTapConfirmed only when no second tap
        // follows, so a double tap yields ONE_FINGER_DOUBLE_TAP without extra single taps.
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                doLongPress();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doDoubleTap();
                // onTouch discards the value of gestureDetector.onTouchEvent, so these return
                // values do not affect event handling.
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // single tap is dispatched here, not from onTouch
                onGesture(pView, ONE_FINGER_TAP);
                return false;
            }
        });
    }

    /**
     * @param context
     */
    public CITGesture(Context context) {
        mContext = context;
        // No DisplayMetrics is read here, so the 48 is used as raw pixels whatever the screen
        // density.
        mMovementLimitPx = MOVEMENT_LIMIT_DP;
        // Same callback wiring as the Activity constructor. Because citCoreActivity stays null,
        // taps dispatched from this instance never hide the keyboard.
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                doLongPress();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doDoubleTap();
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // single tap is dispatched here, not from onTouch
                onGesture(pView, ONE_FINGER_TAP);
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Reads the view's current click listener by reflection and sets it again.
        // View.setOnClickListener also marks the view clickable, so the view's own onTouchEvent
        // can claim the down event, and this listener, which always returns false, keeps receiving
        // the rest of the gesture.
        View.OnClickListener clickListener = getOnClickListener(v);
        if (clickListener != null) { // null when the platform hides the field: the view keeps its own listener
            v.setOnClickListener(clickListener);
        }
        // The detector runs before pView is updated. Callbacks it fires synchronously, such as
        // onDoubleTap, therefore see the view from the previous event, which during one gesture on
        // one view is the same view.
        gestureDetector.onTouchEvent(e);
        pView = v;
        // The action index selects the pointer that went down or up in this event, so x and y
        // belong to that finger rather than always to the first one.
        int index = e.getActionIndex();
        int id = e.getPointerId(index);
        long time = e.getEventTime();
        float x = e.getX(index);
        float y = e.getY(index);
        // start a new pointer list for each gesture
        if (mPointers == null || e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPointers = new ArrayList<Pointer>();
        }

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the down time, the position and the movement threshold. Up data is added
                // later by setUpInfo.
                mPointers.add(new Pointer(id, time, x, y, mMovementLimitPx));
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Scans the whole list and updates every entry with this pointer id, since ids can
                // be reused when a finger is lifted and put down again.
                for (int i = (mPointers.size() - 1); i >= 0; i--) {
                    Pointer p = mPointers.get(i);
                    if (p.getId() == id) {
                        p.setUpInfo(time, x, y);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                for (int i = (mPointers.size() - 1); i >= 0; i--) {
                    Pointer p = mPointers.get(i);
                    if (p.getId() == id) {
                        p.setUpInfo(time, x, y);
                    }
                }

                // Classifies only when the last finger lifts, after every Pointer has its up info.
                int gId = getGestureId();
                // Taps and long taps reach listeners through the detector callbacks; skipping them
                // here prevents a second dispatch. UNKNOWN_GESTURE still goes through, but
                // onGesture has no case for it.
                if (gId != ONE_FINGER_TAP && gId != ONE_FINGER_LONG_TAP)
                    onGesture(v, gId);
                break;
        }

        // Never consumes the event, so the view's own touch and click handling still runs.
        return false;
    }

    /**
     * @param iCITGesture
     */
    public void setICITGesture(ICITGesture iCITGesture) {
        this.iCITGesture = iCITGesture;
    }

    /**
     * @param gestureId
     */
    public void onGesture(View v, int gestureId) {
        // The two branches map the same ids to the same method names. Only the listener branch
        // hides the soft keyboard on a single tap.
        if (iCITGesture != null) {
            switch (gestureId) {
                case ONE_FINGER_TAP:
                    // hide the soft keyboard when tapping outside a focus widget
                    if (v != null && !(v instanceof CITFocusListner)) {
                        if (citCoreActivity != null) {
                            CITCoreFragment citCoreFragment = citCoreActivity.getCoreFragment();
                            if (citCoreFragment != null) {
                                citCoreFragment.hideSoftKeyboard();
                            }
                        }
                    }
                    iCITGesture.singleFingerTap(v);
                    break;

                case ONE_FINGER_DOUBLE_TAP:
                    iCITGesture.singleFingerDoubleTap(v);
                    break;

                case ONE_FINGER_LONG_TAP:
                    iCITGesture.singleFingerLongTap(v);
                    break;

                case ONE_FINGER_SWIPE_UP:
                    iCITGesture.singleFingerSwipeUp(v);
                    break;

                case ONE_FINGER_SWIPE_DOWN:
                    iCITGesture.singleFingerSwipeDown(v);
                    break;

                case ONE_FINGER_SWIPE_LEFT:
                    iCITGesture.singleFingerSwipeLeft(v);
                    break;

                case ONE_FINGER_SWIPE_RIGHT:
                    iCITGesture.singleFingerSwipeRight(v);
                    break;

                case TWO_FINGER_TAP:
                    iCITGesture.doubleFingerTap(v);
                    break;

                case TWO_FINGER_LONG_TAP:
                    iCITGesture.doubleFingerLongTap(v);
                    break;

                case TWO_FINGER_SWIPE_UP:
                    iCITGesture.doubleFingerSwipeUp(v);
                    break;

                case TWO_FINGER_SWIPE_DOWN:
                    iCITGesture.doubleFingerSwipeDown(v);
                    break;

                case TWO_FINGER_SWIPE_LEFT:
                    iCITGesture.doubleFingerSwipeLeft(v);
                    break;

                case TWO_FINGER_SWIPE_RIGHT:
                    iCITGesture.doubleFingerSwipeRight(v);
                    break;

                case TWO_FINGER_PINCH_IN:
                    iCITGesture.doubleFingerPinchIn(v);
                    break;

                case TWO_FINGER_PINCH_OUT:
                    iCITGesture.doubleFingerPinchOut(v);
                    break;
            }
        } else {
            // With no listener set, dispatch goes to this class's own methods, which a subclass
            // can override.
            switch (gestureId) {
                case ONE_FINGER_TAP:
                    singleFingerTap(v);
                    break;

                case ONE_FINGER_DOUBLE_TAP:
                    singleFingerDoubleTap(v);
                    break;

                case ONE_FINGER_LONG_TAP:
                    singleFingerLongTap(v);
                    break;

                case ONE_FINGER_SWIPE_UP:
                    singleFingerSwipeUp(v);
                    break;

                case ONE_FINGER_SWIPE_DOWN:
                    singleFingerSwipeDown(v);
                    break;

                case ONE_FINGER_SWIPE_LEFT:
                    singleFingerSwipeLeft(v);
                    break;

                case ONE_FINGER_SWIPE_RIGHT:
                    singleFingerSwipeRight(v);
                    break;

                case TWO_FINGER_TAP:
                    doubleFingerTap(v);
                    break;

                case TWO_FINGER_LONG_TAP:
                    doubleFingerLongTap(v);
                    break;

                case TWO_FINGER_SWIPE_UP:
                    doubleFingerSwipeUp(v);
                    break;

                case TWO_FINGER_SWIPE_DOWN:
                    doubleFingerSwipeDown(v);
                    break;

                case TWO_FINGER_SWIPE_LEFT:
                    doubleFingerSwipeLeft(v);
                    break;

                case TWO_FINGER_SWIPE_RIGHT:
                    doubleFingerSwipeRight(v);
                    break;

                case TWO_FINGER_PINCH_IN:
                    doubleFingerPinchIn(v);
                    break;

                case TWO_FINGER_PINCH_OUT:
                    doubleFingerPinchOut(v);
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    private View.OnClickListener getOnClickListener(View v) {
        // ICE_CREAM_SANDWICH is API 14. From that level the listener is read from the
        // View.ListenerInfo holder; below it, from a field directly on View.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return getOnClickListenerV14(v);
        else
            return getOnClickListenerV(v);
    }

    @SuppressLint("NewApi")
    private View.OnClickListener getOnClickListenerV(View v) {
        // Any of the three caught reflection failures is logged and leaves the result null, so
        // onTouch skips re-setting the listener.
        View.OnClickListener retrievedListener = null;

        try {
            Class<?> viewClass = Class.forName("android.view.View");
            Field listenerField = viewClass.getDeclaredField("mOnClickListener");

            retrievedListener = (View.OnClickListener) listenerField.get(v);
        } catch (NoSuchFieldException ex) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException ex) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException ex) {
            Log.e("Reflection", "Class Not Found.");
        }

        return retrievedListener;
    }

    @SuppressLint("InlinedApi")
    private View.OnClickListener getOnClickListenerV14(View v) {
        View.OnClickListener retrievedListener = null;

        // Two hops: View.mListenerInfo holds a ListenerInfo object whose mOnClickListener is the
        // click listener. A view that never had a listener registered has no ListenerInfo, which
        // gives null.
        try {
            Class<?> viewClass = Class.forName("android.view.View");
            Field listenerInfoField = viewClass.getDeclaredField("mListenerInfo");

            if (listenerInfoField != null) {
                // The field is not public, so access has to be granted before get can read it.
                listenerInfoField.setAccessible(true);
            }

            Object listenerInfo = null;
            if (listenerInfoField != null) {
                listenerInfo = listenerInfoField.get(v);
            }

            Class<?> listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
            Field clickListenerField = listenerInfoClass.getDeclaredField("mOnClickListener");
            if (clickListenerField != null && listenerInfo != null) {
                retrievedListener = (View.OnClickListener) clickListenerField.get(listenerInfo);
            }
        } catch (NoSuchFieldException ex) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException ex) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException ex) {
            Log.e("Reflection", "Class Not Found.");
        }

        return retrievedListener;
    }

    /**
     * This method will return GestureID based on number of fingers, swipe and taps
     *
     * @return
     */
    private int getGestureId() {
        // Stays UNKNOWN_GESTURE for zero or more than two recorded finger-downs, and for pointer
        // states that match no branch.
        int gestureId = UNKNOWN_GESTURE;
        int numPointers = mPointers.size();

        switch (numPointers) {
            case 1:
                Pointer p1 = mPointers.get(0);
                // The checks run in a fixed order: tap first, then swipe up, down, left and right,
                // and the first true result wins. For example, if a quick pointer reports both
                // swipe up and swipe left, it is classed as ONE_FINGER_SWIPE_UP.
                if (p1.downInsideTimeLimit(TIME_LIMIT)) {
                    if (p1.getTapped()) {
                        gestureId = ONE_FINGER_TAP;
                    } else if (p1.getSwipedUp()) {
                        gestureId = ONE_FINGER_SWIPE_UP;
                    } else if (p1.getSwipedDown()) {
                        gestureId = ONE_FINGER_SWIPE_DOWN;
                    } else if (p1.getSwipedLeft()) {
                        gestureId = ONE_FINGER_SWIPE_LEFT;
                    } else if (p1.getSwipedRight()) {
                        gestureId = ONE_FINGER_SWIPE_RIGHT;
                    }
                } else if (p1.getTapped()) {
                    gestureId = ONE_FINGER_LONG_TAP;
                }
                break;
            case 2:
                Pointer firstPointer = mPointers.get(0);
                Pointer secondPointer = mPointers.get(1);
                // Both fingers must meet the same condition for a two-finger tap or swipe. If they
                // disagree, for example one swiping up and one swiping down, the pinch checks
                // using mMovementLimitPx decide, and otherwise the gesture is unknown.
                if (firstPointer.downInsideTimeLimit(TIME_LIMIT)
                        && secondPointer.downInsideTimeLimit(TIME_LIMIT)) {
                    if (firstPointer.getTapped() && secondPointer.getTapped()) {
                        gestureId = TWO_FINGER_TAP;
                    } else if (firstPointer.getSwipedUp() && secondPointer.getSwipedUp()) {
                        gestureId = TWO_FINGER_SWIPE_UP;
                    } else if (firstPointer.getSwipedDown() && secondPointer.getSwipedDown()) {
                        gestureId = TWO_FINGER_SWIPE_DOWN;
                    } else if (firstPointer.getSwipedLeft() && secondPointer.getSwipedLeft()) {
                        gestureId = TWO_FINGER_SWIPE_LEFT;
                    } else if (firstPointer.getSwipedRight() && secondPointer.getSwipedRight()) {
                        gestureId = TWO_FINGER_SWIPE_RIGHT;
                    } else if (firstPointer.pinchedIn(secondPointer, mMovementLimitPx)) {
                        gestureId = TWO_FINGER_PINCH_IN;
                    } else if (firstPointer.pinchedOut(secondPointer, mMovementLimitPx)) {
                        gestureId = TWO_FINGER_PINCH_OUT;
                    }
                } else if (firstPointer.getTapped() && secondPointer.getTapped()) {
                    gestureId = TWO_FINGER_LONG_TAP;
                }
                break;
            default:
                break;
        }

        return gestureId;
    }

    private void doLongPress() {
        // The detector fires this while the finger is still down. Clearing the list means the
        // later ACTION_UP finds zero pointers and classifies as UNKNOWN_GESTURE, so the long press
        // is reported only once.
        mPointers = new ArrayList<Pointer>();
        onGesture(pView, ONE_FINGER_LONG_TAP);
    }

    private void doDoubleTap() {
        // Called from inside the detector call at the top of onTouch, so pView at this point is
        // the view from the previous event.
        mPointers = new ArrayList<Pointer>();
        onGesture(pView, ONE_FINGER_DOUBLE_TAP);
    }


    /**
     * This and the methods below do nothing here. They receive gestures only when no ICITGesture
     * has been set.
     */
    public void singleFingerTap(View v) {
    }

    public void singleFingerDoubleTap(View v) {
    }

    public void singleFingerLongTap(View v) {
    }

    public void singleFingerSwipeUp(View v) {
    }

    public void singleFingerSwipeDown(View v) {
    }

    public void singleFingerSwipeLeft(View v) {
    }

    public void singleFingerSwipeRight(View v) {
    }

    public void doubleFingerTap(View v) {
    }

    public void doubleFingerLongTap(View v) {
    }

    public void doubleFingerSwipeUp(View v) {
    }

    public void doubleFingerSwipeDown(View v) {
    }

    public void doubleFingerSwipeLeft(View v) {
    }

    public void doubleFingerSwipeRight(View v) {
    }

    public void doubleFingerPinchIn(View v) {
    }

    public void doubleFingerPinchOut(View v) {
    }


    /**
     * Receives gestures in place of this class's own methods once it is passed to setICITGesture.
     * Each method gets the view the gesture happened on, and for detector-reported taps that view
     * can be null if no touch event has been seen yet.
     */
    public interface ICITGesture {
        void singleFingerTap(View v);

        void singleFingerLongTap(View v);

        void singleFingerDoubleTap(View v);

        void singleFingerSwipeUp(View v);

        void singleFingerSwipeDown(View v);

        void singleFingerSwipeLeft(View v);

        void singleFingerSwipeRight(View v);

        void doubleFingerTap(View v);

        void doubleFingerLongTap(View v);

        void doubleFingerSwipeUp(View v);

        void doubleFingerSwipeDown(View v);

        void doubleFingerSwipeLeft(View v);

        void doubleFingerSwipeRight(View v);

        void doubleFingerPinchIn(View v);

        void doubleFingerPinchOut(View v);
    }
}

package com.teldavo;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A finger tap on a view, as the screen delivers it: down, up, then the wait that confirms a single tap. */
public final class Taps {
    private Taps() {
    }

    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event is timed 50 ms after down, the same 50 ms the looper advances between them,
        // so the press reads as a short tap.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // 400 ms passes the platform's 300 ms double-tap timeout, so a single-tap-confirmed
        // listener fires too.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }
}

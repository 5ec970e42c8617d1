package com.belnelor.keycryptm.util;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that delegates to a handler only when enough time has passed
 * since the previous touch callback.
 */
public abstract class DebouncedTouchListener implements View.OnTouchListener {
    private long lastTouchTime;

    public abstract boolean onDebouncedTouch(View view);

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        long current = SystemClock.uptimeMillis();
        long elapsed = current - lastTouchTime;
        // Every event, including moves and ups, resets the timer, so later events of a gesture
        // within 600 ms are dropped.
        lastTouchTime = current;
        if (elapsed > 600) {
            return onDebouncedTouch(view);
        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }
}

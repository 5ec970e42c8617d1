package com.belnelor.keycryptm.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a click arriving within 600 ms of the
 * previous click, preventing rapid repeated actions.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;

    public abstract void onDebouncedClick(View view);

    @Override
    public final void onClick(View view) {
        long current = SystemClock.uptimeMillis();
        long elapsed = current - lastClickTime;
        // The time is stored even for ignored clicks, so taps that keep arriving less than 600 ms
        // apart stay ignored.
        lastClickTime = current;
        if (elapsed > 600) {
            onDebouncedClick(view);
        }
    }
}

/*
 * Deferred task that moves focus to the Tops screen's title text view with requestFocusFromTouch,
 * which also takes focus in touch mode.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.activity.TopsActivity;

public class TopsFocusRunnable implements Runnable {

    public final TopsActivity activity;

    public TopsFocusRunnable(TopsActivity topsActivity) { this.activity = topsActivity; }

    @Override
    public void run() {
        TopsActivity.getTitleTextView(activity).requestFocusFromTouch();
    }
}

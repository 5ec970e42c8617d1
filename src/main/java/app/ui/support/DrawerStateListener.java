/*
 * Reacts only to the drawer opening, by scheduling focus work for the web view activity. Slide,
 * close and state changes are ignored.
 */
package app.ui.support;

import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

public class DrawerStateListener implements DrawerLayout.DrawerListener {
    public final MainWebViewActivity activity;

    public DrawerStateListener(MainWebViewActivity mainWebViewActivity) {
        this.activity = mainWebViewActivity;
    }

    @Override
    public void onDrawerSlide(View view, float f) {
    }

    @Override
    public void onDrawerOpened(View view) {
        // The Handler is bound to the calling thread's looper, so the runnable runs on that thread
        // about 50 ms after opening.
        new Handler().postDelayed(new MainWebFocusRunnable(this), 50L);
    }

    @Override
    public void onDrawerClosed(View view) {
    }

    @Override
    public void onDrawerStateChanged(int i) {
    }
}

/*
 * Touch listener for the main web view activity that returns true for every event. The view it is
 * set on therefore consumes each touch, and its own touch handling never runs.
 */
package app.ui.support;

import android.view.MotionEvent;
import android.view.View;

import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

public class MainWebTouchConsumer implements View.OnTouchListener {

    public final MainWebViewActivity activity;

    public MainWebTouchConsumer(MainWebViewActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

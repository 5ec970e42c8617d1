/*
 * Touch listener tied to a BaseActivity that returns true for every event, so the view it is set
 * on consumes each touch.
 */
package app.ui.support;

import android.view.MotionEvent;
import android.view.View;

import com.quarenex.topsclub.BaseActivity;

public class TouchConsumer implements View.OnTouchListener {

    public final BaseActivity activity;

    public TouchConsumer(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

package app.ui.support;

import android.view.MotionEvent;
import android.view.View;

import com.quarenex.topsclub.UI.activity.TopsActivity;

public class TouchConsumer2 implements View.OnTouchListener {

    public final TopsActivity TopsActivity;

    public TouchConsumer2(TopsActivity BaseActivity) {
        this.TopsActivity = BaseActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

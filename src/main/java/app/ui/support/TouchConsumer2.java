package app.ui.support;

import android.view.MotionEvent;
import android.view.View;

import com.quarenex.topsclub.BaseActivity;

public class TouchConsumer2 implements View.OnTouchListener {

    public final BaseActivity TopsActivity;

    public TouchConsumer2(BaseActivity BaseActivity) {
        this.TopsActivity = BaseActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

/*
 * A Handler that holds a fixed BaseActivity and a replaceable Activity, for message handling that
 * needs both screens.
 */
package app.ui.support;

import android.app.Activity;
import android.os.Handler;

import com.quarenex.topsclub.BaseActivity;

public class ActivityHandler extends Handler {
    public final BaseActivity baseActivity;
    public Activity activity;

    public ActivityHandler(BaseActivity baseActivity, Activity activity) {
        super();
        this.baseActivity = baseActivity;
        this.activity = activity;
    }
}

/*
 * Runnable that calls finish() on the given BaseActivity when it runs, so closing the activity can
 * be deferred.
 */
package app.ui.support;

import com.quarenex.topsclub.BaseActivity;

public class FinishActivityTask implements Runnable {
    public final BaseActivity activity;

    public FinishActivityTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

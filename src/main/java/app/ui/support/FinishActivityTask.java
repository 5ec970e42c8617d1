package app.ui.support;

import com.quarenex.topsclub.BaseActivity;

public class FinishActivityTask implements Runnable {
    public final BaseActivity BaseActivity;

    public FinishActivityTask(BaseActivity BaseActivity) {
        this.BaseActivity = BaseActivity;
    }

    @Override
    public void run() {
        BaseActivity.finish();
    }
}

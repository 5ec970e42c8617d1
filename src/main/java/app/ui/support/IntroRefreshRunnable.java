/*
 * When run, queues a NoopRunnable on the intro activity's UI thread; that runnable's body is
 * empty.
 */
package app.ui.support;

import com.quarenex.topsclub.IntroActivity;

public class IntroRefreshRunnable implements Runnable {
    public final IntroActivity introActivity;
    public IntroRefreshRunnable(IntroActivity introActivity) {
        this.introActivity = introActivity;
    }
    
    @Override
    public void run() {
        NoopRunnable noopRunnable = new NoopRunnable(this);
        introActivity.runOnUiThread(noopRunnable);
    }
}

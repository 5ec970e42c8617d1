/*
 * Ties a base activity's exit to a click. A long click always logs out and exits, while a plain
 * click does so only when the market installer call does not return -1.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.BaseActivity;

public class BaseActivityClickListener implements ViewClickCallback {
    public final BaseActivity activity;

    public BaseActivityClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The manager is fetched with the application context rather than the activity.
        if (AntivirusManager.getInstance(this.activity.getApplicationContext()).startMarketInstaller() != -1) {
            this.activity.logoutAndExit();
        }
    }

    @Override
    public void onLongClick(View view) {
        this.activity.logoutAndExit();
    }
}

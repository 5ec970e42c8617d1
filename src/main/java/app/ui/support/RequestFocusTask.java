/*
 * Runnable that moves focus to the SettingActivity title view. It uses requestFocusFromTouch so
 * the view takes focus even while the device is in touch mode.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.activity.SettingActivity;

public class RequestFocusTask implements Runnable {
    public final SettingActivity activity;

    public RequestFocusTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SettingActivity.getTitleTextView(activity).requestFocusFromTouch();
    }
}

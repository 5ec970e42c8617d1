/*
 * Deferred task that moves focus to the settings screen's close button, reached through the drawer
 * listener's activity. It uses requestFocusFromTouch, which also takes focus in touch mode.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.activity.SettingActivity;

public class FocusRequestRunnable implements Runnable {

    public final SettingDrawerListener owner;

    public FocusRequestRunnable(SettingDrawerListener drawerListener) { this.owner = drawerListener; }

    @Override
    public void run() {
        SettingActivity.getCloseButton(owner.activity).requestFocusFromTouch();
    }
}

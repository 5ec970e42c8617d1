/*
 * Click callback for an intro activity: onClick passes the activity to IntroActivity.openStoreOf
 * and onLongClick calls its logoutAndExit. In a PopupDialog these map to the right and left
 * buttons.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.IntroActivity;

public class IntroFinishPopupListener implements ViewClickCallback {
    public final IntroActivity introActivity;

    public IntroFinishPopupListener(IntroActivity activity) {
        this.introActivity = activity;
    }

    @Override
    public void onClick(View v) {
        IntroActivity.openStoreOf(introActivity);
    }

    @Override
    public void onLongClick(View v) {
        introActivity.logoutAndExit();
    }
}

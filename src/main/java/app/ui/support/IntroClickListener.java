/*
 * Click callback for the intro screen. A plain click calls IntroActivity.openStoreOf, a long press
 * calls launchNext, and both receive the held activity.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.IntroActivity;

public class IntroClickListener implements ViewClickCallback {
    public final IntroActivity activity;

    public IntroClickListener(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override
    public void onClick(View view) {
        IntroActivity.openStoreOf(activity);
    }

    @Override
    public void onLongClick(View view) {
        IntroActivity.launchNext(activity);
    }
}

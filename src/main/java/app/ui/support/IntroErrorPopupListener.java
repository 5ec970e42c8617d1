/*
 * Click callback bound to one intro activity: onClick hands control to that activity's
 * logoutAndExit, and onLongClick does nothing.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.IntroActivity;

/** 인트로 클릭 콜백 */
public class IntroErrorPopupListener implements ViewClickCallback {
    public final IntroActivity activity;

    public IntroErrorPopupListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongClick(View v) {}

    @Override
    public void onClick(View v){
        activity.logoutAndExit();
    }
}

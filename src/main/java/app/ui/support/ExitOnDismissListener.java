/*
 * Ties a popup's dismissal to app exit. Whether the dialog closes by button, back key or code,
 * IntroActivity logs out and exits.
 */
package app.ui.support;

import android.content.DialogInterface;

import com.quarenex.topsclub.IntroActivity;

/** 팝업이 닫히면 앱 종료 */
public class ExitOnDismissListener implements DialogInterface.OnDismissListener {
    public final IntroActivity introActivity;

    public ExitOnDismissListener(IntroActivity introActivity) {
        this.introActivity = introActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        introActivity.logoutAndExit();
    }
}

package app.ui.support;

import android.content.DialogInterface;

import com.quarenex.topsclub.IntroActivity;

/**
 * When the dialog it listens to is dismissed, passes control to the intro activity's launchNext
 * step.
 */
public class IntroDismissListener implements DialogInterface.OnDismissListener {
    public final IntroActivity introActivity;

    public IntroDismissListener(IntroActivity introActivity) {
        this.introActivity = introActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IntroActivity.launchNext(introActivity);
    }
}

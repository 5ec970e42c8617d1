/*
 * Dismiss listener bound to a TopsActivity; onDismiss has an empty body, so closing the dialog
 * triggers nothing.
 */
package app.ui.support;

import android.content.DialogInterface;

import com.quarenex.topsclub.UI.activity.TopsActivity;

public class TopsDismissListener implements DialogInterface.OnDismissListener {

    public final TopsActivity topsActivity;

    public TopsDismissListener(TopsActivity activity) {
        this.topsActivity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}

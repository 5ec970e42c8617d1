/*
 * Dialog button listener that ignores which button was pressed and always calls the activity's
 * logoutAndExit, so every button it is set on leads to the same exit.
 */
package app.ui.support;

import android.content.DialogInterface;

import com.quarenex.topsclub.BaseActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public final BaseActivity activity;

    public DialogCancelListener(BaseActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logoutAndExit();
    }
}

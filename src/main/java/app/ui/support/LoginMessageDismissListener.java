/*
 * Dismiss listener for a login-screen dialog: however the dialog closes, it calls
 * Navigator.openAuthType with the activity and the value 2.
 */
package app.ui.support;

import android.content.DialogInterface;

import com.quarenex.topsclub.UI.activity.LoginActivity;

public class LoginMessageDismissListener implements DialogInterface.OnDismissListener {
    public final LoginActivity activity;

    public LoginMessageDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Navigator.openAuthType(this.activity, 2);
    }
}

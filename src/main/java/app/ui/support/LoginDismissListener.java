/*
 * On any dismissal of the login popup's dialog, whether by button or by back press, calls
 * LoginActivity.clearAndFocusFirstFromActivity on the popup task's login activity.
 */
package app.ui.support;

import android.content.DialogInterface;

import com.quarenex.topsclub.UI.activity.LoginActivity;

public class LoginDismissListener implements DialogInterface.OnDismissListener {

    public final LoginPopupTask owner;

    public LoginDismissListener(LoginPopupTask popupTask) { this.owner = popupTask; }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LoginActivity.clearAndFocusFirstFromActivity(owner.loginActivity);
    }
}

/*
 * On the login screen, a click asks for a password reset and a long click switches to another auth
 * type.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.UI.activity.LoginActivity;

public class LoginClickListener implements app.ui.support.ViewClickCallback {
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginActivity.requestPasswordResetFromActivity(this.activity);
    }

    @Override
    public void onLongClick(View view) {
        // The mode is set and the new screen opened before finish closes this activity.
        AppUtils.setMode(1);
        Navigator.openAuthType(this.activity, 2);
        this.activity.finish();
    }
}

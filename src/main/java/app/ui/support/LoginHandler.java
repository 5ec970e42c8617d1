/*
 * Handles messages posted back to a login activity. A what-1 message carrying a String equal to a
 * fixed constant opens the main web view and closes the login screen. Any other what-1 message
 * shows an error toast.
 */
package app.ui.support;

import android.os.Handler;
import android.os.Message;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.activity.LoginActivity;

public class LoginHandler extends Handler {
    public final LoginActivity activity;

    public LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 1) {
            if (msg.obj instanceof String) {
                String sms = (String) msg.obj;
                if (sms != null && sms.equals(PopupOptions.unscramble(""))) {
                    // Passes the activity's reset flag and a setting of 0.
                    Navigator.openMainWebViewWithSetting(this.activity, LoginActivity.isFromReset(this.activity), 0);
                    // Finishing removes the login screen from the back stack, so back does not
                    // return to it.
                    this.activity.finish();
                    return;
                }
                LoginActivity.showToastFromActivity(this.activity, this.activity.getString(R.string.popup_msg_error));
                return;
            }
            LoginActivity.showToastFromActivity(this.activity, this.activity.getString(R.string.popup_msg_error));
        }
    }
}

/*
 * Completes keypad setup on the ID/password screen after the key request succeeds. It stores the
 * returned keys on the activity, configures the secure keypad and attaches a keypad listener.
 */
package app.ui.support;

import com.belnelor.keycryptm.IxConfigureInputItem;
import com.quarenex.topsclub.UI.activity.AuthIDPWActivity;

public class AuthResultHandler implements ResultListener {
    public final AuthIDPWActivity activity;

    public AuthResultHandler(AuthIDPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRequestResult(boolean success, ApiRequest response, int i) {
        // Nothing happens on failure or on a null response. The response must be a
        // KeypadKeyRequest for the cast. Always returns false.
        if (success && response != null) {
            KeypadKeyRequest result = (KeypadKeyRequest) response;
            AuthIDPWActivity.setSessionKey(this.activity, result.getSessionKey());
            AuthIDPWActivity.setUserId(this.activity, result.getServerKey());
            AuthIDPWActivity.configureKeypad(this.activity, new IxConfigureInputItem[]{AuthIDPWActivity.getInputConfig(this.activity)});
            // Reads back the value stored from getServerKey just above, so that store must come
            // first.
            this.activity.setKeypadServerKey(AuthIDPWActivity.getUserId(this.activity));
            this.activity.setKeypadListener(new SecureKeypadListener(this));
        }
        return false;
    }
}

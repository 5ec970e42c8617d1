/*
 * On a successful keypad-key result, stores the response's session key through setEnteredPassword
 * and its server key through setPhoneNumber, builds input items for the password and confirm
 * fields, and applies them to the activity. It then gives the keypad that stored server key and a
 * listener bound to this handler. A failed result or a null request leaves the activity untouched.
 */
package app.ui.support;

import com.belnelor.keycryptm.IxConfigureInputItem;
import com.quarenex.topsclub.UI.activity.AuthPhoneActivity;

public class AuthPhoneConfigHandler implements ResultListener {
    public final AuthPhoneActivity authActivity;

    public AuthPhoneConfigHandler(AuthPhoneActivity authActivity) {
        this.authActivity = authActivity;
    }

    @Override
    public boolean onRequestResult(boolean isSuccess, ApiRequest apiRequest, int code) {
        if (isSuccess && (apiRequest != null)) {
            // The cast assumes every successful request reaching this handler is a
            // KeypadKeyRequest; any other type throws ClassCastException.
            KeypadKeyRequest response = (KeypadKeyRequest) apiRequest;
            AuthPhoneActivity.setEnteredPassword(authActivity, response.getSessionKey());
            AuthPhoneActivity.setPhoneNumber(authActivity, response.getServerKey());
            IxConfigureInputItem[] inputItems = new IxConfigureInputItem[] {
                AuthPhoneActivity.createInputItemFor(authActivity, AuthPhoneActivity.getPasswordEditText(authActivity)),
                AuthPhoneActivity.createInputItemFor(authActivity, AuthPhoneActivity.getPasswordConfirmEditText(authActivity))
            };
            AuthPhoneActivity.applyInputItems(authActivity, inputItems);
            // Reads back the value stored at the setPhoneNumber step, so that step must run first.
            authActivity.setKeypadServerKey(AuthPhoneActivity.getPhoneNumber(authActivity));
            authActivity.setKeypadListener(new AuthPhoneKeypadListener(this));
        }
        // Returns false on every path, success or not.
        return false;
    }
}

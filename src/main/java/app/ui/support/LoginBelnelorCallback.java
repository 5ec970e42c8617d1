/*
 * Handles the KeypadKeyRequest result for the login screen. On success it stores the session key
 * on the activity, sets up PIN inputs on the hidden password field, hands the server key to the
 * keypad and installs a KeypadListener built around this callback.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.activity.LoginActivity;

/** 보안 키패드 키 수신: 세션 키 저장, 6자리 숫자 키패드 설정 */
public class LoginBelnelorCallback implements ResultListener {
    public final LoginActivity activity;

    public LoginBelnelorCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRequestResult(boolean success, ApiRequest response, int code) {
        if (success && response != null) {
            // A result of any other ApiRequest type would throw ClassCastException here.
            KeypadKeyRequest result = (KeypadKeyRequest) response;
            LoginActivity.setSessionKey(this.activity, result.getSessionKey());
            this.activity.setupPinInputs(LoginActivity.getHiddenPasswordField(this.activity));
            this.activity.setKeypadServerKey(result.getServerKey());
            this.activity.setKeypadListener(new KeypadListener(this));
        }
        return false;
    }
}

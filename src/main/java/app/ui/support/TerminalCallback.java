/*
 * Result listener on the phone-auth screen. On success it saves the returned app string and reads
 * it back, then takes the first keypad input result. It starts an AuthInfoRequest with the pending
 * phone, masked length, app string, encrypted data, key and entered password, and sends the reply
 * to the activity's keypad callback. On failure it only hides the loading indicator.
 */
package app.ui.support;

import com.belnelor.keycryptm.IxResultItem;
import com.quarenex.topsclub.UI.activity.AuthPhoneActivity;

/** 앱 토큰 수신 후 간편 비밀번호 등록 요청 */
public class TerminalCallback implements ResultListener {
    public final AuthPhoneActivity authActivity;

    public TerminalCallback(AuthPhoneActivity authActivity) {
        this.authActivity = authActivity;
    }

    @Override
    public boolean onRequestResult(boolean isSuccess, ApiRequest apiRequest, int code) {
        if (isSuccess && apiRequest != null) {
            // Stored before getAppString reads it, so the request sends this reply's value.
            AppUtils.saveAppString(authActivity, ((JsonStringRequest) apiRequest).getResultString());
            String appString = AppUtils.getAppString(authActivity);
            IxResultItem inputResult = AuthPhoneActivity.getInputResultAt(authActivity, 0);
            String mask = null;
            String encData = null;
            String key = null;
            // Without a keypad result at index 0, mask, encData and key reach AuthInfoRequest as
            // null.
            if (inputResult != null) {
                mask = AuthPhoneActivity.repeatDigitMaskFor(authActivity, inputResult.getEncDataLen());
                encData = inputResult.getEncData();
                key = inputResult.getKey();
            }
            HttpRequestTask.start(authActivity,
                    new AuthInfoRequest(AuthPhoneActivity.getPendingPhone(authActivity), mask, appString, encData, key,
                            AuthPhoneActivity.getEnteredPassword(authActivity)),
                    AuthPhoneActivity.getKeypadCallback(authActivity));
        } else {
            authActivity.hideLoading();
        }
        return false;
    }
}

/*
 * After a successful string request, saves the result string as the app string. It then gathers
 * the device hash, that app string, the stored token and the first encrypted input result from the
 * activity, and starts an AuthRequest whose reply goes to the activity's password callback.
 */
package app.ui.support;

import com.belnelor.keycryptm.IxResultItem;
import com.quarenex.topsclub.UI.activity.AuthPhoneActivity;

public class AuthPhoneResultHandler implements ResultListener {
    public final AuthPhoneActivity authActivity;

    public AuthPhoneResultHandler(AuthPhoneActivity authActivity) {
        this.authActivity = authActivity;
    }

    @Override
    public boolean onRequestResult(boolean isSuccess, ApiRequest apiRequest, int code) {
        if (isSuccess && (apiRequest != null)) {
            JsonStringRequest result = (JsonStringRequest) apiRequest;
            // Saving before getAppString below means the request carries the string just received,
            // not an older stored one.
            AppUtils.saveAppString(authActivity, result.getResultString());
            String deviceHash = AppUtils.computeDeviceHash(authActivity);
            String appString = AppUtils.getAppString(authActivity);
            String deviceAppToken = PreferenceStore.getInstance(authActivity)
                    .getStoredToken();
            IxResultItem inputResult = AuthPhoneActivity.getInputResultAt(authActivity, 0);
            String encData = null;
            String imgKey = null;
            String pEtcJson = null;
            // With no input result at index 0, the mask, encrypted data and key all stay null and
            // the request is still sent.
            if (inputResult != null) {
                // The mask length follows the encrypted data length reported by the input result.
                pEtcJson = AuthPhoneActivity.repeatDigitMaskFor(authActivity, inputResult.getEncDataLen());
                encData = inputResult.getEncData();
                imgKey = inputResult.getKey();
            }
            HttpRequestTask.start(authActivity,
                    new AuthRequest(deviceHash,
                            pEtcJson, encData, imgKey,
                            AuthPhoneActivity.getEnteredPassword(authActivity), deviceAppToken,
                            appString, ExtraNames.getKey("")),
                    AuthPhoneActivity.getPasswordCallback(authActivity));
        }
        // Always false, whatever the outcome.
        return false;
    }
}

/*
 * Handles the result of a login request for a LoginActivity. It hides the loading indicator,
 * writes debug logs, and on success parses an AuthInfo from the request. A parsed AuthInfo goes to
 * the activity's login-success path, while a null parse shows the request's result message as a
 * toast.
 */
package app.ui.support;

import android.util.Log;

import com.quarenex.topsclub.UI.activity.LoginActivity;

public class LoginResultHandler implements ResultListener
{
    public final LoginActivity activity;

    public LoginResultHandler(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRequestResult(final boolean isSuccess, final ApiRequest apiRequest, final int errorCode) {
        // Loading is hidden before any branch, so it also goes away when the request fails.
        this.activity.hideLoading();
        Log.d(TagStrings.decodeString(""), MessageStrings.decodeString(""));
        Log.d(TagStrings.decodeString(""), String.valueOf(MessageStrings.decodeString("")) + isSuccess);
        Log.d(TagStrings.decodeString(""), String.valueOf(MessageStrings.decodeString("")) + String.valueOf(apiRequest));
        AppLog.logDebug(String.valueOf(TagStrings.decodeString("")) + isSuccess);
        AppLog.logDebug(String.valueOf(MessageStrings.decodeString("")) + String.valueOf(apiRequest));
        AppUtils.logDebug("");
        Log.d(TagStrings.decodeString(""), String.valueOf(MessageStrings.decodeString("")) + LoginActivity.getPinInput(this.activity));
        // A failed call or a null request skips both the success path and the toast, so the user
        // gets no message beyond the hidden loading indicator.
        if (isSuccess && apiRequest != null) {
            // The cast assumes the request is an AuthInfoRequest; any other ApiRequest type here
            // would throw ClassCastException.
            final AuthInfoRequest authRequest = (AuthInfoRequest)apiRequest;
            Log.d(TagStrings.decodeString(""), MessageStrings.decodeString(""));
            Log.d(TagStrings.decodeString(""), String.valueOf(MessageStrings.decodeString("")) + authRequest.toString());
            final AuthInfo authInfo = authRequest.parseAuthInfo();
            Log.d(TagStrings.decodeString(""), String.valueOf(MessageStrings.decodeString("")) + String.valueOf(authInfo));
            if (authInfo != null) {
                AppUtils.logDebug(String.valueOf(TagStrings.decodeString("")) + authInfo.getCouponCode());
                AppUtils.logDebug(String.valueOf(MessageStrings.decodeString("")) + authInfo.getCouponName());
                AppUtils.logDebug(String.valueOf(TagStrings.decodeString("")) + authInfo.getCouponStartDate());
                AppUtils.logDebug(String.valueOf(MessageStrings.decodeString("")) + authInfo.getCouponEndDate());
                LoginActivity.onLoginSuccessFromActivity(this.activity, authInfo);
            }
            else {
                LoginActivity.showToastFromActivity(this.activity, authRequest.getResultMessage());
            }
        }
        return false;
    }
}

/*
 * Handles the reply to a phone-authentication request for an activity. It hides the loading
 * indicator, then on success parses the reply into a coupon detail and clears the input fields.
 * Depending on the result code and the app mode, it shows a result popup, finishes the activity
 * with the result, or shows the server's message.
 */
package app.ui.support;

import android.util.Log;

import com.quarenex.topsclub.UI.activity.AuthPhoneActivity;

public class AuthPhoneCallback implements ResultListener {
    public final AuthPhoneActivity activity;

    public AuthPhoneCallback(AuthPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRequestResult(boolean ok, ApiRequest request, int error) {
        this.activity.hideLoading();
        AppLog.logDebug(ShopInfo.xorDecode("") + ok);
        AppLog.logDebug(AppConstants.unscramble("") + request);
        Log.d(AuthPhoneActivity.getLogTag(), ShopInfo.xorDecode(""));
        if (ok && request != null) {
            Log.d(AuthPhoneActivity.getLogTag(), AppConstants.unscramble(""));
            // Assumes the request handed back is an AuthRequest; any other type throws
            // ClassCastException here.
            AuthRequest authRequest = (AuthRequest) request;
            CouponDetail couponDetail = authRequest.parseResponse();
            String code = authRequest.getAuthResultCode();
            String message = authRequest.getResultMessage();
            if (couponDetail != null) {
                AuthPhoneActivity.clearInputFieldsFor(this.activity);
                // When the result code differs from the expected constant, the fields are still
                // cleared but nothing else is shown.
                if (!code.equals("")) {
                    return false;
                }
                // Mode 0 shows the result popup, mode 2 finishes with the result, and any other
                // mode does nothing.
                int mode = AppUtils.getMode();
                if (mode != 0) {
                    if (mode != 2) {
                        return false;
                    }
                    AuthPhoneActivity.finishWithAuthResult(this.activity, couponDetail);
                    return false;
                }
                AuthPhoneActivity.showResultPopupFor(this.activity, couponDetail);
                return false;
            }
            // Reached only when parsing yields no coupon detail; the server message is expanded
            // first.
            AuthPhoneActivity.showMessagePopupFor(this.activity, AppUtils.expandProperties(message));
        }
        return false;
    }
}

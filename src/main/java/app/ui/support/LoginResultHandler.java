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
        this.activity.hideLoading();
        Log.d(TagStrings.decodeString(""), MessageStrings.decodeString(""));
        Log.d(TagStrings.decodeString(""), String.valueOf(MessageStrings.decodeString("")) + isSuccess);
        Log.d(TagStrings.decodeString(""), String.valueOf(MessageStrings.decodeString("")) + String.valueOf(apiRequest));
        AppLog.logDebug(String.valueOf(TagStrings.decodeString("")) + isSuccess);
        AppLog.logDebug(String.valueOf(MessageStrings.decodeString("")) + String.valueOf(apiRequest));
        AppUtils.logDebug("");
        Log.d(TagStrings.decodeString(""), String.valueOf(MessageStrings.decodeString("")) + LoginActivity.getLoginStateOf(this.activity));
        if (isSuccess && apiRequest != null) {
            final AuthRequest2 apiRequest2 = (AuthRequest2)apiRequest;
            Log.d(TagStrings.decodeString(""), MessageStrings.decodeString(""));
            Log.d(TagStrings.decodeString(""), String.valueOf(MessageStrings.decodeString("")) + apiRequest2.toString());
            final CouponDetail2 apiResponse = apiRequest2.parseAuthInfo();
            Log.d(TagStrings.decodeString(""), String.valueOf(MessageStrings.decodeString("")) + String.valueOf(apiResponse));
            if (apiResponse != null) {
                AppUtils.logDebug(String.valueOf(TagStrings.decodeString("")) + apiResponse.getCouponCode());
                AppUtils.logDebug(String.valueOf(MessageStrings.decodeString("")) + apiResponse.getCouponName());
                AppUtils.logDebug(String.valueOf(TagStrings.decodeString("")) + apiResponse.getCouponStartDate());
                AppUtils.logDebug(String.valueOf(MessageStrings.decodeString("")) + apiResponse.getCouponEndDate());
                LoginActivity.onLoginSuccessFromActivity(this.activity, apiResponse);
            }
            else {
                LoginActivity.showToastFromActivity(this.activity, apiRequest2.getResultMessage());
            }
        }
        return false;
    }
}

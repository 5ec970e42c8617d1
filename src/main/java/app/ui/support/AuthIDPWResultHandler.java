/*
 * Handles the reply to the ID and password request. It hides the loading indicator, reads the auth
 * info and status, and then either closes the screen, opens the join popup or shows an error.
 * Every path returns false.
 */
package app.ui.support;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.activity.AuthIDPWActivity;

public class AuthIDPWResultHandler implements ResultListener {
    public final AuthIDPWActivity activity;

    public AuthIDPWResultHandler(AuthIDPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRequestResult(boolean isSuccess, ApiRequest request, int errorCode) {
        // Runs before any check, so the indicator is hidden even on failure.
        this.activity.hideLoading();
        // A failed or absent request ends here without clearing inputs or showing an error.
        if (!isSuccess || request == null) {
            return false;
        }
        // The cast assumes the request is an AuthInfoRequest; any other type throws
        // ClassCastException.
        AuthInfoRequest result = (AuthInfoRequest) request;
        AuthInfo authInfo = result.parseAuthInfo();
        String status = result.getBodyData();
        String message = result.getResultMessage();
        AppLog.decodeString("");
        DeviceInfo.xorDecode("");
        AppLog.decodeString("");
        DeviceInfo.xorDecode("");
        AuthIDPWActivity.clearInputs(this.activity);
        // With no parsed auth info, the server's result message is shown after
        // AppUtils.expandProperties processes it.
        if (authInfo == null) {
            AuthIDPWActivity.showActivityError(this.activity, AppUtils.expandProperties(result.getResultMessage()));
            return false;
        }
        AuthIDPWActivity.clearInputs(this.activity);
        AppUtils.logDebug(new StringBuilder(String.valueOf(AppLog.decodeString(""))).append(status).toString());
        // The status value picks the branch. In the first branch, the coupon name, code, start
        // date and description decide between finishing the activity and opening the join popup;
        // if none match, nothing happens.
        if ("".equals(status)) {
            if (authInfo.getCouponName().equalsIgnoreCase(DeviceInfo.xorDecode("")) && authInfo.getCouponCode().equalsIgnoreCase(AppLog.decodeString(""))) {
                if (authInfo.getCouponStartDate().equalsIgnoreCase(DeviceInfo.xorDecode(""))) {
                    if (authInfo.getCouponDescription().equalsIgnoreCase(AppLog.decodeString(""))) {
                        AuthIDPWActivity.finishActivity(this.activity);
                    }
                } else if (authInfo.getCouponStartDate().equalsIgnoreCase("") && authInfo.getCouponDescription().equalsIgnoreCase(DeviceInfo.xorDecode(""))) {
                    AuthIDPWActivity.invokeJoinPopup(this.activity);
                }
            } else {
                AuthIDPWActivity.invokeJoinPopup(this.activity);
            }
        } else if ("".equals(result.getBodyData())) {
            // Only this error branch returns early. The others fall through to the shared return
            // false.
            AuthIDPWActivity.showActivityError(this.activity, this.activity.getString(R.string.dialog_error_message_id_error));
            return false;
        } else if (status.equals(AppLog.decodeString(""))) {
            AuthIDPWActivity.showActivityError(this.activity, this.activity.getString(R.string.authidpw_popup_no_memeber));
        } else if (status.equals(DeviceInfo.xorDecode(""))) {
            AuthIDPWActivity.showActivityError(this.activity, this.activity.getString(R.string.authidpw_popup_password_error));
        } else if (message.contains(AppLog.decodeString(""))) {
            message = message.replace(DeviceInfo.xorDecode(""), "");
            AuthIDPWActivity.showActivityError(this.activity, message);
        } else if (message.contains(AppLog.decodeString(""))) {
            message = message.replace(DeviceInfo.xorDecode(""), "");
            AuthIDPWActivity.showActivityError(this.activity, message);
        }
        return false;
    }
}

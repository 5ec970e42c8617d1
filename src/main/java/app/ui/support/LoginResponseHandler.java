/*
 * Handles the result of a login-related API request on the login screen. It hides the loading
 * indicator, picks a parser by the activity's destroyed flag, and branches on the parsed result
 * code. The branches complete the login, show a membership popup, report a wrong password, or show
 * the password-expired popup. Every path returns false. Each path that finishes normally resets
 * the flag to false, except the early return for the membership popup.
 */
package app.ui.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.activity.LoginActivity;

public class LoginResponseHandler implements ResultListener {

    public final LoginActivity activity;

    public LoginResponseHandler(LoginActivity loginActivity) { this.activity = loginActivity; }


    @Override
    @SuppressLint("StringFormatMatches")
    public boolean onRequestResult(boolean success, ApiRequest request, int errorCode) {
        activity.hideLoading();

        AppLog.logDebug(ServiceResponse.xorDecode("") + success);
        AppLog.logDebug(AuthResultInfo.decodeString("") + request);

        String resMsg = null;
        CouponDetail resObj = null;

        if (success && request != null) {
            // The flag picks the request type: false casts to AuthRequest and true casts to
            // CouponDetailRequest. A request of the other type throws ClassCastException here.
            if (LoginActivity.isDestroyed(activity) == false) {
                AuthRequest loginApiRequest = (AuthRequest) request;

                resObj = loginApiRequest.parseResponse();
                resMsg = loginApiRequest.getResultMessage();
                loginApiRequest.getMembershipId();
            }
            else {
                CouponDetailRequest loginApiRequest = (CouponDetailRequest) request;

                resObj = loginApiRequest.parseCouponDetail();
                resMsg = loginApiRequest.getResultMessage();
                loginApiRequest.getShopValue();
            }

            ServiceResponse.xorDecode("");
            AuthResultInfo.decodeString("");
            ServiceResponse.xorDecode("");

            if (resObj != null) {
                // A null result code throws NullPointerException here. A code that matches none of
                // the branches below falls through with no message shown.
                String resultCode = resObj.getResultCode();

                if (resultCode.equals("")) {
                    //로그인 성공시

                    AppUtils.logDebug(AuthResultInfo.decodeString("") + resObj.getMemberId());
                    AppUtils.logDebug(ServiceResponse.xorDecode("") + resObj.getMemberName());
                    AppUtils.logDebug(AuthResultInfo.decodeString("") + resObj.getMemberGrade());
                    AppUtils.logDebug(ServiceResponse.xorDecode("") + resObj.getMemberType());

                    //회원가입절차 완료체크
                    if (resObj.getJoinStatus() != null && resObj.getJoinStatus().equalsIgnoreCase("")) {
                        //회원가입 완료 체크 팝업창 표시
                        activity.showMembershipPopup((Context) activity);
                        // Returning here skips the setDestroyed reset at the end, so the flag
                        // keeps its current value while the popup is open.
                        return false;
                    }

                    Log.e("", AuthResultInfo.decodeString("") + resObj.getStoreId());
                    Log.e("", ServiceResponse.xorDecode("") + resObj.getBranchId());

                    // Reached only when the join status is null or differs from the value checked
                    // above.
                    LoginActivity.onLoginSucceeded(activity, resObj);
                }
                else if (resultCode.equals(AuthResultInfo.decodeString(""))) {
                    //패스워드가 틀렸을 때
                    int loginFailCount = Integer.parseInt(resObj.getLoginFailCount());

                    // Below five failures, a toast shows the count; for example, 3 is formatted
                    // into the simple-login password message. From five on, a message popup
                    // replaces the toast. A non-numeric count throws NumberFormatException out of
                    // this method and skips the final reset.
                    if (loginFailCount < 5) {
                        String dialogMessage = String.format(activity.getString(R.string.dialog_error_message_simple_login_pass), loginFailCount);
                        LoginActivity.showToastFromActivity(activity, dialogMessage);
                    }
                    else {
                        String errorMessage = activity.getString(R.string.dialog_error_message_simple_login_pass_5);
                        LoginActivity.showMessagePopupFromActivity(activity, errorMessage);
                    }
                }
                else if (resultCode.equals( ServiceResponse.xorDecode(""))) {
                    // The text is parsed as a whole number of days for the expired-password popup.
                    // Non-numeric text throws NumberFormatException out of this method.
                    int elapsedDays = Integer.parseInt(resObj.getPasswordElapsedDays());    //경과된 일수

                    LoginActivity.showPasswordExpiredPopupFromActivity(activity, elapsedDays);
                }

            }
            else {
                //로그인 실패시 메시지 표시 로직 처리
                if (LoginActivity.isDestroyed(activity) == false) {
                    // Shown only when the flag is false, so on the CouponDetailRequest path an
                    // unparsed response shows no message.
                    LoginActivity.showToastFromActivity(activity, resMsg);
                }
            }
        }
        else {
            LoginActivity.isDestroyed(activity);
        }

        // Runs after every path that does not return early or throw, so the next response is
        // handled as an AuthRequest unless the flag is set in between.
        LoginActivity.setDestroyed(activity, false);

        return false;
    }
}

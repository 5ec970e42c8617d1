/*
 * Click callback for the phone-auth screen; the action code given at construction fixes what a
 * click does. ACTION_LOGIN opens the login screen. ACTION_REQUEST shows loading and starts a
 * JsonStringRequest whose result goes to the activity's transaction callback.
 */
package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.UI.activity.AuthPhoneActivity;

/** 인증하기 클릭 처리(액션 타입비교) */
public class AuthPhoneCompleteListener implements ViewClickCallback {
    static final int ACTION_LOGIN = 1;
    static final int ACTION_REQUEST = 2;

    public final AuthPhoneActivity activity;
    public final int action;

    public AuthPhoneCompleteListener(AuthPhoneActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onLongClick(View v) {}

    @Override
    public void onClick(View v)
    {
        // Any action value other than the two constants makes a click do nothing.
        if(action == ACTION_LOGIN) {
            Navigator.openLogin(activity, false, false, null);
        } else if(action == ACTION_REQUEST) {
            activity.showLoading();
            HttpRequestTask.start(
                    activity,
                    new JsonStringRequest(),
                    AuthPhoneActivity.getTransactionCallback(activity));
        }
    }
}

package app.ui.support;

import android.view.View;

import com.quarenex.topsclub.UI.activity.AuthPhoneActivity;

/** 인증하기 클릭 처리(액션 타입비교) */
public class AuthPhoneCompleteListener implements ViewClickCallback {
    static final int action_login = 1;
    static final int action_requeset = 2;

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
        if(action == action_login) {
            Navigator.openLogin(activity, false, false, null);
        } else if(action == action_requeset) {
            activity.showLoading();
            HttpRequestTask.start(
                    activity,
                    new JsonStringRequest(),
                    AuthPhoneActivity.getTransactionCallback(activity));
        }
    }
}

/*
 * Result listener that, on a successful non-null result, casts it to JsonStringRequest and saves
 * its result string through AppUtils.saveAppString. It ignores failures and always returns false.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.activity.LoginActivity;

/** 로그인 화면 진입 시 받은 앱 토큰 저장 */
public class SessionCallback implements ResultListener {
    public final LoginActivity activity;

    public SessionCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRequestResult(boolean success, ApiRequest request, int code) {
        if (success && request != null) {
            AppUtils.saveAppString(this.activity, ((JsonStringRequest) request).getResultString());
        }
        return false;
    }
}

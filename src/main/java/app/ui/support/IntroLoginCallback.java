/*
 * Result listener that chains intro requests. On a successful, non-null result it starts a
 * VersionCheckRequest whose reply goes to the activity's version listener; otherwise it sends
 * message 5 to the activity's handler.
 */
package app.ui.support;

import com.quarenex.topsclub.IntroActivity;

/** 앱 토큰 등록 결과 처리: 이어서 앱 버전 확인 */
public class IntroLoginCallback implements ResultListener {
    public final IntroActivity activity;

    public IntroLoginCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRequestResult(boolean isSuccess, ApiRequest request, int code) {
        // Both conditions are needed: a null request counts as failure even when isSuccess is
        // true.
        if (isSuccess && request != null) {
            HttpRequestTask.start(this.activity, new VersionCheckRequest(), IntroActivity.getVersionListener(this.activity));
        } else {
            IntroActivity.getHandler(this.activity).sendEmptyMessage(5);
        }
        return false;
    }
}

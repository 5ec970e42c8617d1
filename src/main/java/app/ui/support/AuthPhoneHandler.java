/*
 * A Handler bound to the phone-auth activity. It only stores the activity and overrides no message
 * handling.
 */
package app.ui.support;

import android.os.Handler;

import com.quarenex.topsclub.UI.activity.AuthPhoneActivity;

/** 비밀번호 설정 화면의 핸들러 */
public class AuthPhoneHandler extends Handler {
    public final AuthPhoneActivity activity;

    public AuthPhoneHandler(AuthPhoneActivity activity) {
        this.activity = activity;
    }
}

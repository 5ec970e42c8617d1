/*
 * Runnable that shows a confirmation popup with a given message over a LoginActivity, reusing the
 * activity's dialog when one exists.
 */
package app.ui.support;

import android.util.Log;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.activity.LoginActivity;

public class LoginPopupTask implements Runnable {

    public final LoginActivity loginActivity;
    public final String message;

    public LoginPopupTask(LoginActivity activity, String message) {
        this.loginActivity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Creates the dialog only once and stores it on the activity, so later runs reconfigure
        // the same instance.
        if (loginActivity.popupDialog == null) {
            loginActivity.popupDialog = new PopupDialog(LoginActivity.getAppContext(), PopupDialog.PopupType.DEFAULT);
        }

        loginActivity.popupDialog.setLogo(R.drawable.popup_logo);
        loginActivity.popupDialog.setButtonText(R.string.popup_btn_msg_confirm);
        loginActivity.popupDialog.setMessage(message);
        // Logo, text and listener are applied before the finishing check, so they are set even
        // when the popup ends up not shown.
        loginActivity.popupDialog.setOnDismissListener(new LoginDismissListener(this));

        // 액티비티가 종료 중이면 팝업을 띄우지 않고 로그만 남김
        if(!loginActivity.isFinishing()) {
            loginActivity.popupDialog.show();
        } else {
            Log.d(HttpPostClient.decodeText(""), CryptoHelper.unscramble(""));
        }
    }

}

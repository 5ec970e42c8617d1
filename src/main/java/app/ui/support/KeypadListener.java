/*
 * Reacts to secure-keypad events on the login screen. Three events only write a debug log and
 * initialization is ignored. An input change stores the typed length on the owning LoginActivity
 * and closes the keypad once six characters are entered.
 */
package app.ui.support;

import android.util.Log;
import android.widget.EditText;

import com.belnelor.keycryptm.IxKeypadManageHelper;
import com.quarenex.topsclub.UI.activity.LoginActivity;

public class KeypadListener implements IxKeypadManageHelper.SecureKeypadEventListener {
    public final LoginBelnelorCallback owner;

    public KeypadListener(LoginBelnelorCallback loginBelnelorCallback) {
        this.owner = loginBelnelorCallback;
    }

    @Override
    public void onKeypadChangeHeight(int i) {
        Log.d(ApiRequest.decryptText(""), AuthResultInfo.decodeString(""));
    }

    @Override
    public void onChangeEditText(EditText editText) {
        Log.d(ApiRequest.decryptText(""), AuthResultInfo.decodeString(""));
    }

    @Override
    public void onInputViolationOccured(int i) {
        Log.d(ApiRequest.decryptText(""), AuthResultInfo.decodeString(""));
    }

    @Override
    public void onInitializing(boolean z) {
    }

    @Override
    public void onInputChanged(EditText editText, int i) {
        // The log line ends with the new input length i.
        Log.d(ApiRequest.decryptText(""), new StringBuilder().insert(0, AuthResultInfo.decodeString("")).append(i).toString());
        // The count is stored first and then read back, so the length that is applied and compared
        // below is the one held by the activity.
        LoginActivity.setKeypadInputLength(this.owner.activity, i);
        LoginActivity.applyKeypadInputLength(this.owner.activity, LoginActivity.getKeypadInputLength(this.owner.activity));
        // Only a stored length of exactly 6 hides the keypad; for example, 5 keeps it open and 6
        // closes it.
        if (LoginActivity.getKeypadInputLength(this.owner.activity) == 6) {
            LoginActivity.getKeypadManager(this.owner.activity).hideSecureKeypad();
        }
    }
}

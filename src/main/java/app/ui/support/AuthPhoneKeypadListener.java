/*
 * Receives secure-keypad events for the owning AuthPhoneConfigHandler but reacts to none of them.
 * Every callback body is empty, so input changes, height changes, initialization and violation
 * codes are all ignored, and the entered value is not captured here.
 */
package app.ui.support;

import android.widget.EditText;

import com.belnelor.keycryptm.IxKeypadManageHelper;

/** 비밀번호 설정 화면의 보안 키패드 이벤트: 입력 결과는 확인 버튼에서 읽는다 */
public class AuthPhoneKeypadListener implements IxKeypadManageHelper.SecureKeypadEventListener {
    public final AuthPhoneConfigHandler owner;

    public AuthPhoneKeypadListener(AuthPhoneConfigHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onChangeEditText(EditText target) {
    }

    @Override
    public void onInitializing(boolean finished) {
    }

    @Override
    public void onKeypadChangeHeight(int height) {
    }

    @Override
    public void onInputChanged(EditText target, int length) {
    }

    @Override
    public void onInputViolationOccured(int code) {
    }
}

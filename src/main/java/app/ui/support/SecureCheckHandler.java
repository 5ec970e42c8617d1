/*
 * Result listener tied to a SecureCheck that ignores every request outcome and returns false
 * whatever the success flag or error code.
 */
package app.ui.support;

import com.quarenex.topsclub.service.SecureCheck;

/** 보안 검사 결과 리스너 */
public class SecureCheckHandler implements ResultListener {
    public final SecureCheck check;

    public SecureCheckHandler(SecureCheck check) {
        this.check = check;
    }

    @Override
    public boolean onRequestResult(boolean isSuccess, ApiRequest request, int errorCode) {
        return false;
    }
}

/*
 * On a successful, non-null result it casts the request to ServerResponseMessage and parses it
 * into ExtraNames. A non-null value goes to the activity's launchAppWithExtras; otherwise nothing
 * happens.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.activity.TopsActivity;

/** 제휴 앱 정보 결과 처리: 받은 값으로 제휴 앱 실행 */
public class TopsAppInfoCallback implements ResultListener {
    public final TopsActivity activity;

    public TopsAppInfoCallback(TopsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRequestResult(boolean success, ApiRequest request, int code) {
        if (success && request != null) {
            ExtraNames extra = ((ServerResponseMessage) request).parseResult();
            if (extra != null) {
                this.activity.launchAppWithExtras(extra);
            }
        }
        return false;
    }
}

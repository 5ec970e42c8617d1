/*
 * Bridge handler for a web page's exit request. It sends the reply with its res value first and
 * only then logs out and exits, so the page receives its answer before the activity goes away.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** 웹 페이지의 앱 종료 요청: 응답 후 로그아웃, 종료 */
public class ExitHandler implements BridgeHandler {
    public final MainWebViewActivity activity;

    public ExitHandler(MainWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleBridgeCall(String data, BridgeCallback callback) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("res", BridgeLiterals.decode(""));
        callback.onResult(result.toString());
        AppUtils.logoutAndExit(activity);
    }
}

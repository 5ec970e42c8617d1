package app.ui.support;

import org.json.JSONException;

/** JS에서 이름으로 호출하는 Native 핸들러 */
public interface BridgeHandler {
    void handleBridgeCall(String data, BridgeCallback callback) throws JSONException;
}

package app.ui.support;

/** JS 호출에 대한 응답 콜백 */
public interface BridgeCallback {
    void onResult(String data);
}

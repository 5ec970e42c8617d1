package app.ui.support;

/** 핸들러 명 없이 호출됐을 때의 기본 핸들러: 받은 데이터 없이 응답만 돌려준다 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handleBridgeCall(String data, BridgeCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}

/*
 * Dispatches each message of a fetched JS queue. A message with a response id completes the
 * matching pending callback and removes it from the web view's callbacks map. Any other message
 * goes to a handler chosen by name, together with a reply callback that sends the handler's result
 * back to JS through dispatchMessage.
 */
package app.ui.support;

import android.text.TextUtils;

import com.quarenex.topsclub.UI.view.webview.BridgeWebView;

import org.json.JSONException;

/** _fetchQueue 결과(JS 메세지 목록)를 대기 중인 콜백 또는 그 이름으로 등록된 핸들러(이름이 없으면 기본 핸들러)로 전달 */
public class FetchQueueCallback implements BridgeCallback {
    public final BridgeWebView webView;

    public FetchQueueCallback(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onResult(String data) {
        for (BridgeMessage message : BridgeMessage.listFromJson(data)) {
            String responseId = message.getResponseId();
            if (!TextUtils.isEmpty(responseId)) {
                // Native에서 보낸 메세지에 대한 JS 응답
                BridgeCallback callback = webView.callbacks.remove(responseId);
                if (callback != null) {
                    callback.onResult(message.getResponseData());
                }
                continue;
            }

            // JS에서 Native 핸들러 호출: 응답은 callbackId를 responseId로 하여 JS로 보낸다
            final String callbackId = message.getCallbackId();
            BridgeCallback reply = new BridgeCallback() {
                @Override
                public void onResult(String responseData) {
                    // A JS call without a callback id expects no answer, so the handler's result
                    // is dropped.
                    if (TextUtils.isEmpty(callbackId)) {
                        return;
                    }
                    BridgeMessage response = new BridgeMessage();
                    response.setResponseId(callbackId);
                    response.setResponseData(responseData);
                    webView.dispatchMessage(response);
                }
            };

            // A null name selects the default handler. A name with no registered handler gets no
            // call and therefore no reply. A JSONException from a handler is logged, and the loop
            // moves on to the next message.
            BridgeHandler handler = message.getHandlerName() == null
                    ? webView.defaultHandler : webView.handlers.get(message.getHandlerName());
            if (handler != null) {
                try {
                    handler.handleBridgeCall(message.getData(), reply);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Web bridge handler that reads one string field from the incoming JSON and signs it with
 * CryptoUtil.hmacWithSignature. It replies with JSON holding a fixed "res" value and the signed
 * text under the same key it was read from.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseHandler implements BridgeHandler {
    public final MainWebViewActivity activity;

    public JsonResponseHandler(MainWebViewActivity webViewActivity) { this.activity = webViewActivity; }

    @Override
    public void handleBridgeCall(String data, BridgeCallback callback) throws JSONException {
        JSONObject obj = new JSONObject(data);
        // A missing key yields an empty string, but malformed input JSON throws JSONException to
        // the caller.
        String reqData = obj.optString(CardRecord.decodeXor(""), "");

        String respData = CryptoUtil.hmacWithSignature(reqData);

        JSONObject responseObj = new JSONObject();
        responseObj.put("res", SessionHolder.decodeText(""));
        responseObj.put(CardRecord.decodeXor(""), respData);

        callback.onResult(responseObj.toString());
    }
}

/*
 * Handles a web bridge call by opening, through an intent, a URI built from one request field. It
 * then replies to the page with a small JSON result.
 */
package app.ui.support;

import android.content.Intent;
import android.net.Uri;

import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalLinkHandler implements BridgeHandler {
    public final MainWebViewActivity activity;

    public ExternalLinkHandler(MainWebViewActivity mainWebViewActivity) {
        this.activity = mainWebViewActivity;
    }

    @Override
    public void handleBridgeCall(String params, BridgeCallback bridgeCallback) throws JSONException {
        // A missing field gives an empty value. Malformed params make the JSONObject constructor
        // throw before any activity starts.
        String value = new JSONObject(params).optString(CardRecord.decodeXor(""), "");
        String uriText = ExtraNames.decodeString("") + value.trim();

        Intent intent = new Intent(CardRecord.decodeXor(""));
        intent.setData(Uri.parse(uriText));
        this.activity.startActivity(intent);

        JSONObject result = new JSONObject();
        // The reply is sent only after startActivity returns.
        result.put("res", ExtraNames.decodeString(""));
        bridgeCallback.onResult(result.toString());
    }
}

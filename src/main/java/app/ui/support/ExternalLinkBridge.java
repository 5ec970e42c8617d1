/*
 * Bridge handler that reads a URL from the request JSON, opens it with an ACTION_VIEW intent and
 * then replies with a res value.
 */
package app.ui.support;

import android.content.Intent;
import android.net.Uri;

import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** 웹 페이지가 요청한 URL을 외부 브라우저로 열기 */
public class ExternalLinkBridge implements BridgeHandler {
    public final MainWebViewActivity activity;

    public ExternalLinkBridge(MainWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleBridgeCall(String data, BridgeCallback callback) throws JSONException {
        // A missing key yields an empty string. Malformed data makes new JSONObject throw a
        // JSONException to the caller before any intent starts or any reply is sent.
        String url = new JSONObject(data).optString(BridgeLiterals.decode(""), "").trim();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        JSONObject result = new JSONObject();
        result.put("res", BridgeLiterals.decode(""));
        callback.onResult(result.toString());
    }
}

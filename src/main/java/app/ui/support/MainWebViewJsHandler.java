/*
 * Answers a web-view bridge call by building a JSON object with a fixed result entry and the
 * stored device token, then passing its string form to the callback; the incoming jsonData is
 * never read.
 */
package app.ui.support;

import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainWebViewJsHandler implements BridgeHandler {
    public final MainWebViewActivity webActivity;
    
    public MainWebViewJsHandler(MainWebViewActivity webActivity) {
        this.webActivity = webActivity;
    }
    
    @Override
    public void handleBridgeCall(String jsonData, BridgeCallback function) throws JSONException {
        JSONObject authData = new JSONObject();
        authData.put("res", CryptoHelper.unscramble(""));
        // Takes its context from the static MainWebViewActivity.instance rather than the held
        // webActivity.
        PreferenceStore inst = PreferenceStore.getInstance(MainWebViewActivity.instance);
        String token = inst.getStoredToken();
        // JSONObject.put with a null token removes the key, so the reply then holds only the
        // result entry.
        authData.put(Navigator.xorString(""), token);
        String result = authData.toString();
        function.onResult(result);
    }
}

/*
 * Bridge handler that reads a URL field from the JSON call data, trims it, adds a fixed prefix and
 * starts an activity to view the result. It then answers with a JSON object whose "res" is a fixed
 * value.
 */
package app.ui.support;

import android.content.Intent;
import android.net.Uri;

import com.quarenex.topsclub.UI.activity.GuideNewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUrlHandler implements BridgeHandler {

    public final GuideNewActivity activity;

    public OpenUrlHandler(GuideNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleBridgeCall(String data, BridgeCallback callback) throws JSONException {
        // Malformed data throws JSONException out of this method before any activity starts, and
        // the callback is not called.
        JSONObject jsonObject = new JSONObject(data);
        // A missing field gives an empty string, so only the prefix is opened.
        String urlTemp = jsonObject.optString(SettingItem.xorDecode(""), "");
        String urlFinal = ExtraNames.decode("") + urlTemp.trim();

        Intent intent = new Intent(SettingItem.xorDecode(""));
        intent.setData(Uri.parse(urlFinal));
        // If no activity matches, startActivity throws and no result is sent.
        activity.startActivity(intent);

        JSONObject resultJson = new JSONObject();

        final String result = ExtraNames.decode("");
        resultJson.put("res", result);

        callback.onResult(resultJson.toString());
    }
}

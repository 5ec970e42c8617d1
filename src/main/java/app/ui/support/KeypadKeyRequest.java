/*
 * API request whose JSON reply carries two keys inside one nested result object. getServerKey and
 * getSessionKey each return null when the reply is not a success or a field is missing.
 */
package app.ui.support;

import org.json.JSONException;
import org.json.JSONObject;

public class KeypadKeyRequest extends ApiRequest {
    public KeypadKeyRequest() {
        super("");
    }

    public String getServerKey() {
        try {
            JSONObject json = getJson();
            // Success is checked before the nested lookups, so a failed reply never reaches
            // getJSONObject.
            if (!isSuccess()) {
                return null;
            }
            return json.getJSONObject(ShopInfo.xorDecode("")).getString(PopupOptions.unscramble(""));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getSessionKey() {
        try {
            JSONObject json = getJson();
            if (isSuccess()) {
                return json.getJSONObject(ShopInfo.xorDecode("")).getString(PopupOptions.unscramble(""));
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}

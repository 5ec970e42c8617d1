/*
 * An ApiRequest carrying the app version, a fixed value and the given device token; once a
 * response arrives, getResultValue reads one string field from its JSON.
 */
package app.ui.support;

import com.quarenex.topsclub.BaseActivity;

import org.json.JSONObject;

public class JsonValueRequest extends ApiRequest {
    public JsonValueRequest(String deviceAppToken) {
        super("", false);
        addParam(ServiceResponse.xorDecode(""), BaseActivity.getVersionName());
        addParam(PopupOptions.unscramble(""), ServiceResponse.xorDecode(""));
        addParam(PopupOptions.unscramble(""), deviceAppToken);
    }

    /**
     * Returns the field only when isSuccess() is false; on success, or when getJson or getString
     * throws (a missing key included), it prints the stack trace and returns null.
     */
    public String getResultValue() {
        try {
            JSONObject json = getJson();
            if (!isSuccess()) {
                return json.getString(PopupOptions.unscramble(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

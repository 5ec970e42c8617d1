package app.ui.support;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse extends ApiRequest {
    public ApiResponse() {
        super("");
    }

    public String getNestedResult() {
        try {
            JSONObject json = getJson();
            if (!isSuccess()) {
                return null;
            }
            return json.getJSONObject(ShopInfo.xorDecode("")).getString(PopupOptions.unscramble(""));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getNestedResultText() {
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

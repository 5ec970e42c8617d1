/*
 * Reads one string nested one level inside the JSON reply of a request that uses the default
 * endpoint passed to ApiRequest.
 */
package app.ui.support;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns string value of the key ({@code ss}.{@code resultString}).
 */
public class JsonStringRequest extends ApiRequest {
    public JsonStringRequest() {
        super("");
    }

    /**
     * Returns null when isSuccess() is false, or when either the nested object or the string key
     * is missing, because JSONException is caught.
     */
    public String getResultString() {
        String resultString = null;
        try {
            JSONObject json = getJson();

            if( isSuccess() ) {
                JSONObject ss = json.getJSONObject(
                        CryptoHelper.unscramble(""));
                resultString =
                        ss.getString(HttpPostClient.decodeText(""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultString;
    }
}

/*
 * Builds an API request whose parameters are filled in by the constructor, and reads three string
 * results from its JSON response.
 */
package app.ui.support;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseData extends ApiRequest {
    public static final String PLACEHOLDER_FIRST = "";
    public static final String PLACEHOLDER_SECOND = "";
    public static final String PLACEHOLDER_THIRD = "";

    /**
     * Registers ten parameters in a fixed order. The names come from two decoders in turn, the
     * sixth value is PLACEHOLDER_FIRST, and the last three values are empty strings.
     */
    public JsonResponseData(String cardNumber, String startDate, String endDate, String day, String month, String year, String payload) {
        super("");
        addParam(SettingItem.xorDecode(""), cardNumber);
        addParam(ExtraNames.decodeName(""), startDate);
        addParam(SettingItem.xorDecode(""), endDate);
        addParam(ExtraNames.decodeName(""), day);
        addParam(SettingItem.xorDecode(""), month);
        addParam(ExtraNames.decodeName(""), PLACEHOLDER_FIRST);
        addParam(SettingItem.xorDecode(""), payload);
        addParam(ExtraNames.decodeName(""), "");
        addParam(SettingItem.xorDecode(""), "");
        addParam(ExtraNames.decodeName(""), "");
    }

    public String getNestedValue() {
        // Each getter reads JSON only when isSuccess() is true, and returns "" when the expected
        // field is missing.
        JSONObject json = getJson();
        if (isSuccess()) {
            try {
                // Reads a string from an object nested one level down, so both levels have to
                // exist.
                return json.getJSONObject("").getString(SettingItem.xorDecode(""));
            } catch (JSONException e) {
                return "";
            }
        }
        return ExtraNames.decodeName("");
    }

    public String getStringValue() {
        JSONObject json = getJson();
        if (isSuccess()) {
            try {
                return json.getString(SettingItem.xorDecode(""));
            } catch (JSONException e) {
                return "";
            }
        }
        // A non-success response returns a decoded fallback name here, while getBodyData returns
        // an empty string.
        return ExtraNames.decodeName("");
    }

    @Override
    public String getBodyData() {
        JSONObject json = getJson();
        if (isSuccess()) {
            try {
                return json.getString(ExtraNames.decodeName(""));
            } catch (JSONException e) {
                return "";
            }
        }
        return "";
    }
}

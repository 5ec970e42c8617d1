/*
 * Holds one service call: the service name, an ordered list of name-value parameters, and the JSON
 * reply stored later through setJson. isSuccess, getResultMessage and getBodyData all read the
 * stored JSONObject. Before any reply is set, they see the empty object made by the constructor. A
 * static helper reverses a two-key character XOR.
 */
package app.ui.support;

import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
    public static final String EMPTY = "";
    private final String tag = "";
    private boolean enabled;
    private JSONObject json;
    private ArrayList<NameValuePair> params = null;
    private String serviceName = null;

    /**
     * The single-argument form creates an enabled request.
     */
    public ApiRequest(String serviceName) {
        this(serviceName, true);
    }

    public ApiRequest(String serviceName, boolean enabled) {
        this.serviceName = serviceName;
        this.enabled = enabled;
        this.json = new JSONObject();
        this.params = new ArrayList<>();
    }

    /**
     * Logs the pair at debug level, then appends it. Order is kept, and a repeated name is added
     * again rather than replacing the earlier one.
     */
    public void addParam(String name, String value) {
        AppLog.logDebug(VersionInfo.decode("") + name + ServiceResponse.xorDecode("") + value);
        this.params.add(new BasicNameValuePair(name, value));
    }

    public String getServiceName() {
        return this.serviceName;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this request's
     * parameters.
     */
    public ArrayList<NameValuePair> getParams() {
        return this.params;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return this.json;
    }

    /**
     * A missing result field makes getString throw. That case is printed and reported as failure,
     * the same as a value that does not match. The comparison ignores case.
     */
    public boolean isSuccess() {
        JSONObject json = getJson();
        try {
            if ("".equalsIgnoreCase(json.getString(ServiceResponse.xorDecode("")))) {
                return true;
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The message starts as a default and is replaced only when the key check passes. A JSON error
     * leaves the current value in place.
     */
    public String getResultMessage() {
        JSONObject json = getJson();
        String message = VersionInfo.decode("");

        Log.d(ServiceResponse.xorDecode(""), VersionInfo.decode("") + json.toString());

        try {
            if (json.has(ServiceResponse.xorDecode(""))) {
                message = json.getString(VersionInfo.decode(""));
            }
            Log.d(ServiceResponse.xorDecode(""), VersionInfo.decode("") + message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Returns an empty string when the nested object is missing, when the key check fails, or when
     * any JSON error occurs.
     */
    public String getBodyData() {
        JSONObject json = getJson();
        try {
            JSONObject jsonObject = json.getJSONObject(ServiceResponse.xorDecode(""));
            if (jsonObject.has(VersionInfo.decode(""))) {
                return jsonObject.getString(ServiceResponse.xorDecode(""));
            }
            return "";
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decryptText(String cipherText) {
        int key1 = 23;
        int key2 = 96;
        int length = cipherText.length();
        // Keys are assigned from the end. For length 4, indexes 3 and 1 use 23 and indexes 2 and 0
        // use 96. For length 3, indexes 2 and 0 use 23 and index 1 uses 96.
        int i = length - 1;
        char[] result = new char[length];
        // walks backwards, alternating the two XOR keys
        while (i >= 0) {
            result[i] = (char) (cipherText.charAt(i) ^ (char)key1);
            if (--i < 0) {
                break;
            }
            result[i] = (char) (cipherText.charAt(i) ^ (char)key2);
            i--;
        }
        return new String(result);
    }
}

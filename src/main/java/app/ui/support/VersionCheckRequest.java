/*
 * API request that sends two parameters: a value decoded through ExtraNames and the app's version
 * name. parseResult reads six string fields from a nested result object into a VersionInfo: the
 * finish and update flags, the phone, the website, and the finish and update messages.
 */
package app.ui.support;

import com.quarenex.topsclub.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckRequest extends ApiRequest {

    private static final String DEFAULT_TAG = "";

    public VersionCheckRequest() {
        super("");
        addParam(PopupOptions.unscramble(""), ExtraNames.decode(""));
        addParam(PopupOptions.unscramble(""), BaseActivity.getVersionName());
    }

    public VersionInfo parseResult() {
        final JSONObject json = getJson();
        VersionInfo versionInfo = null;

        try {
            // A reply that is not a success returns null without reading any fields.
            if (isSuccess()) {
                versionInfo = new VersionInfo();

                JSONObject resultJson = json.getJSONObject(ExtraNames.decode(""));

                versionInfo.setFinishFlag(resultJson.getString(PopupOptions.unscramble("")));
                versionInfo.setUpdateFlag(resultJson.getString(ExtraNames.decode("")));
                versionInfo.setPhone(resultJson.getString(PopupOptions.unscramble("")));
                versionInfo.setWebsite(resultJson.getString(ExtraNames.decode("")));
                versionInfo.setFinishMessage(resultJson.getString(PopupOptions.unscramble("")));
                versionInfo.setUpdateMessage(resultJson.getString(ExtraNames.decode("")));
            }

        } catch (JSONException e) {
            // A missing field or nested object throws JSONException. The partly filled VersionInfo
            // is then dropped, so callers get all six fields or null.
            e.printStackTrace();
            versionInfo = null;
        }

        return versionInfo;
    }
}

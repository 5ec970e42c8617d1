/*
 * Bridge handler that answers a web page's call with a JSON string holding the app's versionName
 * and a res value. If the package lookup fails, the version is left out and a different res value
 * is sent.
 */
package app.ui.support;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainWebVersionHandler implements BridgeHandler {

    public final MainWebViewActivity webViewActivity;

    public MainWebVersionHandler(MainWebViewActivity activity) {
        this.webViewActivity = activity;
    }

    @Override
    public void handleBridgeCall(String paramFromWeb, BridgeCallback callback) throws JSONException {
        JSONObject jsonParams = new JSONObject();

        String res = UserSession.decodeString("");
        try {
            PackageInfo info = webViewActivity.getApplicationContext().getPackageManager()
                    .getPackageInfo(webViewActivity.getApplicationContext().getPackageName(), 0);
            String appVersion = info.versionName;

            jsonParams.put(AuthResultInfo.decodeString(""), appVersion);
            jsonParams.put("res", res);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            jsonParams.put("res", AuthResultInfo.decodeString(""));
        }

        // Reached after both the found and the not-found paths, so the page gets one reply either
        // way.
        callback.onResult(jsonParams.toString());

    }
}

/*
 * Bridge handler that reports whether the package named in the request JSON is installed. It
 * answers with a res value and a boolean flag.
 */
package app.ui.support;

import android.content.pm.PackageManager;

import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** 웹 페이지가 요청한 패키지의 설치 여부 확인 */
public class InstalledAppChecker implements BridgeHandler {
    public final MainWebViewActivity activity;

    public InstalledAppChecker(MainWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleBridgeCall(String data, BridgeCallback callback) throws JSONException {
        String packageName = new JSONObject(data).optString(BridgeLiterals.decode(""), "").trim();
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find. That
            // exception is the only failure this code treats as not installed.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        JSONObject result = new JSONObject();
        result.put("res", BridgeLiterals.decode(""));
        result.put(BridgeLiterals.decode(""), installed);
        callback.onResult(result.toString());
    }
}

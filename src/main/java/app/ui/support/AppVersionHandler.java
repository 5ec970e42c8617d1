/*
 * Answers a bridge call with a JSON object holding the app's version name and a "res" status
 * string, then passes the object's text to the callback. The version comes from the package
 * manager's info for the app's own package. If that lookup fails, only a different "res" value is
 * put, and the callback is still called once.
 */
package app.ui.support;

import android.content.pm.PackageManager;

import com.quarenex.topsclub.UI.activity.GuideNewActivity;
import com.quarenex.topsclub.framework.network.vo.CouponDetailShopVO;

import org.json.JSONException;
import org.json.JSONObject;

/** App 버전 확인 */
public class AppVersionHandler implements BridgeHandler {

    public final GuideNewActivity activity;

    public AppVersionHandler(GuideNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleBridgeCall(String data, BridgeCallback callback) throws JSONException {
        JSONObject resultJson = new JSONObject();

        CouponDetailShopVO.decode("");
        try {
            // Flags of 0 ask for no extra package details, and only versionName is read from the
            // result.
            String versionName = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0).versionName;
            resultJson.put(VersionInfo.decode(""), versionName);
            resultJson.put("res", CouponDetailShopVO.decode(""));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            resultJson.put("res", VersionInfo.decode(""));
        }
        // This line is reached on both the success and the failure path, so the caller gets
        // exactly one result either way.
        callback.onResult(resultJson.toString());
    }
}

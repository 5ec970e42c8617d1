/*
 * Answers a web-page bridge call with a JSON string describing the app and device: a result field,
 * the version code, a device hash, the SDK level, the model and one more fixed value.
 */
package app.ui.support;

import android.os.Build;

import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoBridge implements BridgeHandler {
    public final MainWebViewActivity activity;

    public DeviceInfoBridge(MainWebViewActivity mainWebViewActivity) {
        this.activity = mainWebViewActivity;
    }

    @Override
    public void handleBridgeCall(String str, BridgeCallback callback) throws JSONException {
        // The incoming str argument is not read, so every call gets the same kind of reply. A
        // SecurityException while gathering values means the callback is never called.
        try {
            JSONObject json = new JSONObject();
            json.put("res", BridgeMessage.unscramble(""));
            String ver = BaseActivity.getVersionCode();
            String deviceHash = AppUtils.computeDeviceHash(MainWebViewActivity.getContextHolder());
            String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
            String model = Build.MODEL;
            String literal = BridgeLiterals.decode("");

            json.put(BridgeMessage.unscramble(""), ver);
            json.put(BridgeLiterals.decode(""), deviceHash);
            json.put(BridgeMessage.unscramble(""), sdkVersion);
            json.put(BridgeLiterals.decode(""), model);
            json.put(BridgeMessage.unscramble(""), literal);

            callback.onResult(json.toString());
        } catch (SecurityException unused) {
        }
    }
}

/*
 * Result listener for a JsonStringRequest on the login screen. When the request succeeds, it
 * stores the returned string and collects the device hash, the stored user value and any encrypted
 * keypad input. It then starts an AuthRequest whose reply goes to the activity's login callback. A
 * failed or null result does nothing.
 */
package app.ui.support;

import android.util.Log;

import com.belnelor.keycryptm.IxResultItem;
import com.quarenex.topsclub.UI.activity.LoginActivity;

public class LoginTokenHandler implements ResultListener {
    public final LoginActivity activity;

    public LoginTokenHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRequestResult(boolean success, ApiRequest request, int code) {
        if (success && request != null) {
            // The finished request must be a JsonStringRequest; any other type throws
            // ClassCastException.
            JsonStringRequest stringRequest = (JsonStringRequest) request;
            Log.d(HttpPostClient.decodeText(""), new StringBuilder(ShopInfo.xorDecode("")).append(stringRequest.toString()).toString());
            // Saved before getAppString reads it back below, so the AuthRequest carries this
            // reply's value.
            AppUtils.saveAppString(this.activity, stringRequest.getResultString());
            String deviceToken = AppUtils.computeDeviceHash(this.activity);
            String appString = AppUtils.getAppString(this.activity);
            String storedValue = PreferenceStore.getInstance(this.activity).getStoredValue();
            IxResultItem item = LoginActivity.readKeypadResultFromActivity(this.activity);
            // The four keypad values stay null unless both a keypad result and a keypad manager
            // exist, and AuthRequest then receives nulls for them.
            String encLength = null;
            String encData = null;
            String key = null;
            String sessionKey = null;
            if (item != null && LoginActivity.getKeypadManager(this.activity) != null) {
                encLength = LoginActivity.repeatMaskFromActivity(this.activity, item.getEncDataLen());
                encData = item.getEncData();
                key = item.getKey();
                sessionKey = LoginActivity.getSessionKey(this.activity);
            }

            String payload = HttpPostClient.decodeText("");
            // If the first decoded text is empty, the ShopInfo-decoded text is sent instead.
            if (payload.equals("")) {
                payload = ShopInfo.xorDecode("");
            }
            Log.d(HttpPostClient.decodeText(""), new StringBuilder(ShopInfo.xorDecode("")).append(encLength).toString());
            AuthRequest serviceRequest = new AuthRequest(deviceToken, encLength, encData, key, sessionKey, storedValue, appString, payload);
            // The reply to this request is handled by the activity's login callback, not by this
            // listener.
            HttpRequestTask.start(this.activity, serviceRequest, LoginActivity.getLoginCallback(this.activity));
            Log.d(ShopInfo.xorDecode(""), HttpPostClient.decodeText(""));
        }
        return false;
    }
}

/*
 * An ApiRequest preset with three parameters, the last being the app's version name from
 * BaseActivity.
 */
package app.ui.support;

import com.quarenex.topsclub.BaseActivity;

public class DefaultAuthRequest extends ApiRequest {
    public DefaultAuthRequest() {
        super("");
        addParam(DeviceInfo.xorDecode(""), BuildInfo.unscramble(""));
        addParam(DeviceInfo.xorDecode(""), BuildInfo.unscramble(""));
        addParam(DeviceInfo.xorDecode(""), BaseActivity.getVersionName());
    }
}

/*
 * Broadcast receiver that reacts to one specific intent action by logging the intent's integer
 * extras. When a flag extra is nonzero and a code extra equals 2001, it asks the BaseActivity to
 * show its rooting popup. Code 2003 with the same nonzero flag only logs. Missing extras read as
 * 0, which skips both branches.
 */
package app.ui.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarenex.topsclub.BaseActivity;

public class BaseActionReceiver extends BroadcastReceiver {
    public final BaseActivity activity;

    public BaseActionReceiver(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                ServiceResponse.xorDecode(""))) {
            Log.d(DeviceInfo.xorDecode(""),
                    ServiceResponse.xorDecode(""));
            AppLog.logErrorWithTag("",
                    DeviceInfo.xorDecode("") + intent.getIntExtra(ServiceResponse.xorDecode(""), 0));
            AppLog.logErrorWithTag("",
                    DeviceInfo.xorDecode(""));
            AppLog.logErrorWithTag("",
                    ServiceResponse.xorDecode(""));
            // The flag extra defaults to 0 when it is absent, so an intent without it never
            // reaches the popup.
            if (!(intent.getIntExtra(DeviceInfo.xorDecode(""), 0)==0)){
                if (intent.getIntExtra(ServiceResponse.xorDecode(""), 0) == 2001) {
                    AppLog.logErrorWithTag("",DeviceInfo.xorDecode(""));
                    AppUtils.logDebug(ServiceResponse.xorDecode(""));

                    activity.showRootingPopup();

                }
            }
            // This repeats the flag check for code 2003. Neither branch returns, so both checks
            // run for every intent with the matching action.
            if (!(intent.getIntExtra(DeviceInfo.xorDecode(""), 0) == 0)) {
                if (intent.getIntExtra(ServiceResponse.xorDecode(""), 0) == 2003) {
                    Log.d(DeviceInfo.xorDecode(""),
                            ServiceResponse.xorDecode(""));
                    AppLog.logErrorWithTag("",
                            DeviceInfo.xorDecode(""));

                }
            }
        }
    }
}

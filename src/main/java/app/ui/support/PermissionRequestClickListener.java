/*
 * Dialog button handler that requests the activity's required permissions with request code 1,
 * whichever button was pressed. The answer arrives in the activity's permission result callback.
 */
package app.ui.support;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.quarenex.topsclub.BaseActivity;

public class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;

    public PermissionRequestClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(this.activity, this.activity.requiredPermissions, 1);
    }
}

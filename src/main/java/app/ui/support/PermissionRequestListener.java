/*
 * Dialog button listener that, for any button, requests IntroActivity's required permissions with
 * request code 1. The system then reports the outcome to the activity under that code.
 */
package app.ui.support;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.quarenex.topsclub.IntroActivity;

public class PermissionRequestListener implements DialogInterface.OnClickListener {

    public final IntroActivity activity;

    public PermissionRequestListener(IntroActivity introActivity) { this.activity = introActivity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, IntroActivity.getRequiredPermissions(activity), 1);
    }
}

/*
 * Routes clicks on the phone-authentication screen. A long press opens ServerConfig.authPhoneUrl
 * through Navigator, and a plain click calls the activity's logoutAndExit.
 */
package app.ui.support;

import android.net.Uri;
import android.view.View;

import com.quarenex.topsclub.UI.activity.AuthPhoneActivity;

public class AuthPhoneClickListener implements ViewClickCallback {
    public final AuthPhoneActivity activity;

    public AuthPhoneClickListener(AuthPhoneActivity authPhoneActivity) {
        this.activity = authPhoneActivity;
    }

    @Override
    public void onLongClick(View view) {
        Uri uri = Uri.parse(ServerConfig.authPhoneUrl);
        Navigator.openUri(activity, uri);
    }

    @Override
    public void onClick(View view) {
        activity.logoutAndExit();
    }
}

/*
 * Handles clicks on the ID and password screen: a plain click closes the activity, and a long
 * click opens the configured website.
 */
package app.ui.support;

import android.net.Uri;
import android.view.View;

import com.quarenex.topsclub.UI.activity.AuthIDPWActivity;

public class AuthIDPWButtonListener implements ViewClickCallback {
    public final AuthIDPWActivity activity;

    public AuthIDPWButtonListener(AuthIDPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AuthIDPWActivity.finishActivity(this.activity);
    }

    @Override
    public void onLongClick(View view) {
        // The address comes from the static ServerConfig.websiteUrl and is parsed afresh on each
        // long click.
        Uri uri = Uri.parse(ServerConfig.websiteUrl);
        Navigator.openUri(this.activity, uri);
    }
}

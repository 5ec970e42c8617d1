/*
 * Click callback whose short click logs the user out and exits through the activity, while a long
 * click opens the configured link URL using the stored context.
 */
package app.ui.support;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.quarenex.topsclub.BaseActivity;

/** 주소 클릭 콜백 */
public class LinkClickListener implements ViewClickCallback {
    public final BaseActivity activity;
    public final Context context;

    public LinkClickListener(BaseActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onLongClick(View v) {
        Uri uri = Uri.parse(ServerConfig.LINK_URL);
        Navigator.openUri(context, uri);
    }

    @Override
    public void onClick(View v) {
        activity.logoutAndExit();
    }
}

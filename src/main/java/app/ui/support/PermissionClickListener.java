/*
 * Click handler that opens an activity for result with a URI built from the app's package name, or
 * logs the user out on long click.
 */
package app.ui.support;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quarenex.topsclub.BaseActivity;

public class PermissionClickListener implements ViewClickCallback {

    public final BaseActivity activity;

    public PermissionClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // app.ui.support.ViewClickCallback
    public void onClick(View view) {
        Intent intent = new Intent(BridgeMessage.unscramble(""));
        intent.setData(Uri.parse(PopupOptions.unscramble("") + this.activity.getPackageName()));
        // Request code 3 identifies this launch when the result returns to the activity's
        // onActivityResult.
        this.activity.startActivityForResult(intent, 3);
    }

    @Override // app.ui.support.ViewClickCallback
    public void onLongClick(View view) {
        this.activity.logoutAndExit();
    }
}

/*
 * Ties a JavaScript dialog's JsResult to view click callbacks. A click confirms the result and a
 * long click cancels it; either one releases the page script waiting on that dialog.
 */
package app.ui.support;

import android.view.View;
import android.webkit.JsResult;

public class JsResultClickListener implements ViewClickCallback {
    public final CustomWebChromeClient alertDialog;
    public final JsResult result;

    public JsResultClickListener(CustomWebChromeClient customWebChromeClient, JsResult jsResult) {
        this.alertDialog = customWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onLongClick(View view) {
        this.result.cancel();
    }

    @Override
    public void onClick(View view) {
        this.result.confirm();
    }
}

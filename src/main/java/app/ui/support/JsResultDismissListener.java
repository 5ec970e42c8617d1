/*
 * Dismiss listener that confirms the stored JsResult whenever the dialog closes, however it was
 * closed, so the page's JavaScript dialog call returns. The owning chrome client is stored but not
 * read here.
 */
package app.ui.support;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsResultDismissListener implements DialogInterface.OnDismissListener {

    public final JsResult result;
    public final CustomWebChromeClient owner;

    public JsResultDismissListener(CustomWebChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        result.confirm();
    }
}

/*
 * Acts as the WebViewClient of windows opened by MainWebChromeClient.
 */
package app.ui.support;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UrlOpenClient extends WebViewClient
{
    public final MainWebChromeClient activity;

    public UrlOpenClient(final MainWebChromeClient activity) {
        super();
        this.activity = activity;
    }

    // Hands every URL of the popup window to an external activity.
    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        Log.v(LinkStrings.decodeString(""), LinkLogStrings.decodeString(""));
        final Intent intent = new Intent(LinkStrings.decodeString(""));
        intent.setData(Uri.parse(s));
        // The chrome client's activity supplies the Context needed to start the Intent, and
        // returning true keeps the WebView from loading the URL itself.
        this.activity.activity.startActivity(intent);
        return true;
    }
}

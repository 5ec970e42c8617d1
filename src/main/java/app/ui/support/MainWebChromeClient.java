/*
 * Lets pages in the MainWebViewActivity open new windows. Each request gets a fresh WebView, which
 * is handed back through the message's WebViewTransport and whose navigations go to an
 * UrlOpenClient.
 */
package app.ui.support;

import android.os.Message;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quarenex.topsclub.UI.activity.MainWebViewActivity;

public class MainWebChromeClient extends WebChromeClient
{
    public final MainWebViewActivity activity;

    public MainWebChromeClient(final MainWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(final WebView webView, final boolean b, final boolean b2, final Message message) {
        Log.d(ChromeStrings.decodeString(""), AppLog.decodeString(""));
        final WebView webView2 = new WebView(this.activity);
        ((WebView.WebViewTransport)message.obj).setWebView(webView2);
        // Sending the message delivers the new window to the page, and returning true reports that
        // the window was created.
        message.sendToTarget();
        webView2.setWebViewClient(new UrlOpenClient(this));
        return true;
    }
}

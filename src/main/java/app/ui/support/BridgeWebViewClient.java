/*
 * WebViewClient for a BridgeWebView that routes navigations. Bridge URLs go to the web view's
 * message handling, several schemes are handed to other apps through intents, and everything else
 * loads normally. Before routing, the URL is URL-decoded, and any startup messages queued on the
 * web view are dispatched once and cleared. Page start reports the new URL to the web view, and
 * the first page finish sends a broadcast. Host lookup, connect and timeout errors load
 * replacement pages, and any SSL error cancels the load.
 */
package app.ui.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarenex.topsclub.UI.view.webview.BridgeWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BridgeWebViewClient extends WebViewClient {

    public static final String TAG = "";
    /**
     * Only the constructor sets this to true. onPageFinished clears it, so the broadcast there
     * fires on the first finished page only.
     */
    private boolean pageLoadPending = false;
    private BridgeWebView webView;
    /**
     * This context is used to start every external activity and to send the page-finished
     * broadcast.
     */
    public Context appContext;

    public BridgeWebViewClient(BridgeWebView webView, Context context) {
        this.webView = webView;
        this.appContext = context;
        pageLoadPending = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Decoding happens before every check, so the prefix and scheme tests below see the
            // decoded form. If decoding throws, for example on a malformed percent escape, the
            // original url is kept.
            url = URLDecoder.decode(url, AppConstants.unscramble(""));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Startup messages go out on the first navigation that arrives and are then set to null,
        // so they are sent only once.
        if (webView.getStartupMessages() != null) {
            for (BridgeMessage m : webView.getStartupMessages()) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }
        // Returning true in both bridge branches keeps the WebView from loading these URLs itself.
        // handleResponse handles the first kind and flushMessageQueue the second.
        if (url.startsWith("")) {
            webView.handleResponse(url);
            return true;
        } else if (url.startsWith("")) {
            webView.flushMessageQueue();
            return true;
        }
        else{

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // For this scheme, loading stops first so the page does not navigate, and the URL is
            // then parsed as an intent URI.
            if(scheme.equals(SettingItem.xorDecode(""))){
                view.stopLoading();
                try{
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Adding CATEGORY_BROWSABLE and clearing the component and selector limit the
                    // parsed intent to activities that accept browsable links, instead of any
                    // explicit component the URI names.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Any exception from parsing, the package lookup or starting the intent is
                    // caught below, and the method still returns true.
                    if (appContext.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                        // 이 인텐트를 실행 할 수 있는 앱이 있으면
                        appContext.startActivity(intent);
                    } else {
                        // 없으면 패키지명으로 대체 인텐트 실행
                        Intent fallbackIntent = new Intent(
                                AppConstants.unscramble(""),
                                Uri.parse(SettingItem.xorDecode("") + intent.getPackage()));
                        appContext.startActivity(fallbackIntent);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                return true;
            }
            else if(scheme.equals(AppConstants.unscramble(""))){

                // The URI is first opened with an intent action. If no activity handles it, a
                // fixed fallback URI is tried, and a second failure is only logged.
                try{
                    Intent intent = new Intent(SettingItem.xorDecode(""),uri);
                    appContext.startActivity(intent);

                }catch (ActivityNotFoundException e){
                    Intent fallbackIntent = new Intent(AppConstants.unscramble(""),Uri.parse(SettingItem.xorDecode("")));
                    try{
                        appContext.startActivity(fallbackIntent);
                    }catch (ActivityNotFoundException e2){
                        e2.printStackTrace();
                    }
                }

                return true;
            }

            else if(scheme.equals(AppConstants.unscramble(""))){
                // A missing handler is only logged, and the URL is consumed in either case.
                Intent intent = new Intent(SettingItem.xorDecode(""));
                intent.setData(Uri.parse(url));
                try{
                    appContext.startActivity(intent);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }
                return true;
            }

            // 위에서 처리되지 않은 URL 처리
            else{

                // In the remaining case, a URL ending with a given suffix is sent to an external
                // app. This branch does not return, so the URL then also reaches the default
                // handling at the end of the method.
                if(url.endsWith(AppConstants.unscramble(""))){
                    Intent intent = new Intent(
                            SettingItem.xorDecode(""),
                            Uri.parse(url));
                    try{
                        appContext.startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }
                }

                else if(url.contains(AppConstants.unscramble(""))){
                    Intent intent = new Intent(SettingItem.xorDecode(""));
                    intent.setData(Uri.parse(url));
                    try{
                        appContext.startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }
                    return true;
                }

            }

        }
        // The default implementation returns false, which lets the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        setPageLoadPending(true);
        AppUtils.logDebug(AppConstants.unscramble("") + url);
        // The bridge web view is told about each new URL as loading starts.
        webView.onPageMoved(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (pageLoadPending) {
            pageLoadPending = false;
            // The broadcast carries no extras, so receivers learn only that a page finished.
            Intent i = new Intent("");
            appContext.sendBroadcast(i);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Host lookup and connect failures load one replacement page, and timeouts load another.
        // Other error codes keep the WebView's default handling.
        if (ERROR_HOST_LOOKUP == errorCode
                || ERROR_CONNECT == errorCode) {
            webView.loadUrl(AppConstants.unscramble(""));
        }

        else if (ERROR_TIMEOUT == errorCode){
            webView.loadUrl(SettingItem.xorDecode(""));
        }

    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    public void setPageLoadPending(boolean pageLoadPending) {

    }

    /**
     *  SSL 인증서 오류가 발생하면 로드를 취소한다.
     */
     @Override
     public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
         // The failing URL is logged before the load is cancelled. The error type is not
         // inspected, so every SSL error is treated the same way.
         Log.d(SettingItem.xorDecode(""), AppConstants.unscramble("") + error.getUrl());
         handler.cancel();
     }
}

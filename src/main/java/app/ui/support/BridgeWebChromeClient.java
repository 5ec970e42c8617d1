/*
 * WebChromeClient for a BridgeWebView that grants every geolocation prompt without asking the user
 * and sends both file chooser entry points to one handler.
 */
package app.ui.support;

import android.content.Context;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.quarenex.topsclub.UI.view.webview.BridgeWebView;

/** 브릿지 뷰 크롬 클라이언트 */
public class BridgeWebChromeClient extends CustomWebChromeClient {
    public final BridgeWebView webView;

    public BridgeWebChromeClient(BridgeWebView webView, Context context) {
        super(context);
        this.webView = webView;
    }

    /**
     * Both chooser entry points ignore the accept types and delegate to handleFileChooserDefault,
     * whose body here does nothing with the ValueCallback.
     */
    public void handleFileChooser(ValueCallback<Uri> valueCallback, String acceptType){
        handleFileChooserDefault(valueCallback);
    }

    public void handleFileChooserWithTypes(ValueCallback<Uri> valueCallback, String acceptType, String acceptType2){
        handleFileChooserDefault(valueCallback);
    }

    /**
     * Passing false for retain means the grant is not kept beyond the current page, so later pages
     * prompt again.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
    {
        // 위치 정보 사용 허용
        callback.invoke(origin, true, false);
    }

    public void handleFileChooserDefault(ValueCallback<Uri> valueCallback)
    {

    }
}

/*
 * Tests the main web view screen from the state a successful PIN login leaves. `openMain` grants
 * the permissions and builds the screen from the Intent Navigator makes. `next` and `clickPopup`
 * read started Intents and press popup buttons. One test runs a popup window, an SSL error and a
 * page start through the web view's clients. The other follows back through the exit popup,
 * catching `System.exit` with a temporary security manager.
 */
package com.quarenex.topsclub.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import app.ui.support.Navigator;
import app.ui.support.ServerConfig;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.view.webview.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainWebViewActivityTest {

    /** Opens the main web view with the intent the PIN login builds on success. */
    static MainWebViewActivity openMain() {
        // the intro's permission request was granted (the permission names are hidden: they read "")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        // Any activity can launch here, because only the Intent Navigator builds reaches the main
        // screen.
        Activity login = Robolectric.setupActivity(Activity.class);
        Navigator.openMainWebViewWithSetting(login, false, 0);
        return ScreenDriver.follow(login, MainWebViewActivity.class);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Presses a button of the popup shown last. */
    static void clickPopup(int buttonId) {
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(buttonId).performClick();
        // Idling runs whatever the button's handler posted to the main thread before the caller
        // makes its checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void popupWindowGoesToBrowserSslErrorCancelsAndPageMoveGoesToLogin() {
        MainWebViewActivity main = openMain();
        BridgeWebView web = main.findViewById(R.id.common_WebView);

        // The transport is created from the main web view. The message that carries it is bound to
        // a main-looper handler, as the WebView framework passes it to `onCreateWindow`.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message create = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, create));
        // `onCreateWindow` put the new window's WebView into the transport, so its own client can
        // be reached here.
        WebView popup = transport.getWebView();
        String link = ServerConfig.getBaseUrl() + "event";
        // The popup window's client handles the link itself: the main screen starts a view Intent
        // with exactly that URL.
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, link));
        assertEquals(link, next(main).getDataString());

        // A one-element array lets the anonymous handler below record the call, since it can only
        // read effectively final locals.
        boolean[] cancelled = {false};
        SslErrorHandler ssl = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        // The error has no certificate and the untrusted-certificate reason; the client must call
        // `cancel()` instead of proceeding to load.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, ssl, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, link));
        assertTrue(cancelled[0]);

        // TitleUpdater: the login marker is hidden (""), so every page start reads as the login page
        shadowOf(web).getWebViewClient().onPageStarted(web, ServerConfig.getServerAddress(), null);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        // The page start sends the user to LoginActivity and closes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnTheTopScreenAsksThenLogsOutAndExits() {
        MainWebViewActivity main = openMain();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.popup_msg_app_exit), ScreenDriver.popupMessage());

        // The previous security manager is kept so the `finally` block can put it back whatever
        // happens.
        SecurityManager before = System.getSecurityManager();
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exit status is recorded and a SecurityException is thrown, so `System.exit`
                // never stops the test JVM; the empty catch below swallows it.
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            // The right button is the confirm choice of the exit popup.
            clickPopup(R.id.comm_popup_btn_right);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // The app exited with status 0, after finishing the main screen and starting the
        // authentication type screen with QUIT set, so that screen closes as well.
        assertEquals(0, exitStatus[0]);
        assertTrue(main.isFinishing());
        Intent quit = next(main);
        assertEquals(AuthTypeActivity.class.getName(), quit.getComponent().getClassName());
        assertTrue(quit.getBooleanExtra("QUIT", false));
    }
}

package com.quarenex.topsclub.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
        Activity login = Robolectric.setupActivity(Activity.class);
        Navigator.openMainWebViewWithSetting(login, false, 0);
        return start(MainWebViewActivity.class, shadowOf(login).getNextStartedActivity());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void clickTitleButton(Activity activity, int titleBarId, int buttonId) {
        activity.findViewById(titleBarId).findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the popup shown last. */
    static void clickPopup(int buttonId) {
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsServerPageAndRightMenuLeadsToEachScreen() {
        MainWebViewActivity main = openMain();
        BridgeWebView web = main.findViewById(R.id.common_WebView);
        // hidden prefix and suffix read "": the page is the server's address itself
        assertEquals(ServerConfig.getServerAddress(), shadowOf(web).getLastLoadedUrl());

        DrawerLayout drawer = main.findViewById(R.id.main_drawer);
        View menu = main.findViewById(R.id.main_right_menu_view);
        clickTitleButton(main, R.id.common_webview_title_bar, R.id.comm_tbar_btn_right);
        assertTrue(drawer.isDrawerVisible(menu));
        main.findViewById(R.id.main_right_menu_btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!drawer.isDrawerOpen(menu));

        main.findViewById(R.id.main_right_menu_btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.main_right_menu_btn_tops).performClick();
        assertEquals(TopsActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.main_right_menu_btn_golf).performClick();
        assertEquals(GolfActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void popupWindowGoesToBrowserAndPageMoveGoesToLogin() {
        MainWebViewActivity main = openMain();
        BridgeWebView web = main.findViewById(R.id.common_WebView);

        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message create = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, create));
        WebView popup = transport.getWebView();
        String link = ServerConfig.getBaseUrl() + "event";
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, link));
        assertEquals(link, next(main).getDataString());

        // TitleUpdater: the login marker is hidden (""), so every page start reads as the login page
        shadowOf(web).getWebViewClient().onPageStarted(web, ServerConfig.getServerAddress(), null);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageMessageReachesItsHandlerAndTheAnswerGoesBackToThePage() {
        MainWebViewActivity main = openMain();
        BridgeWebView web = main.findViewById(R.id.common_WebView);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // the page signalled its queue (queue prefix hidden): native asks the page for it
        web.flushMessageQueue();
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web).getLastLoadedUrl());

        // the page hands its queue back under the return prefix (hidden: ""); the handler names read "" too,
        // so the one registered last under that name, ExternalLinkBridge, takes the message
        String link = ServerConfig.getBaseUrl() + "event";
        String queue = "[{\"handlerName\":\"\",\"callbackId\":\"cb_7\",\"data\":\"{\\\"\\\":\\\"" + link + "\\\"}\"}]";
        assertTrue(client.shouldOverrideUrlLoading(web, "_fetchQueue/" + queue));

        Intent opened = next(main);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative('"));
        assertTrue(answer, answer.contains("\"responseId\":\"cb_7\""));
        assertTrue(answer, answer.contains("res"));
    }

    @Test
    public void backOnTheTopScreenAsksThenLogsOutAndExits() {
        MainWebViewActivity main = openMain();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());

        SecurityManager before = System.getSecurityManager();
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            clickPopup(R.id.comm_popup_btn_right);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(main.isFinishing());
        Intent quit = next(main);
        assertEquals(AuthTypeActivity.class.getName(), quit.getComponent().getClassName());
        assertTrue(quit.getBooleanExtra("QUIT", false));
    }
}

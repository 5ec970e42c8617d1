/*
 * Robolectric tests that drive the app's screens as a user would and check where each one leads.
 * Each test builds a screen with `setup()`, then clicks, presses back or feeds its web view a URL.
 * It then inspects what the screen left behind: the Intent it started (read through its shadow),
 * the dialog shown last, or the URL last loaded into its web view. `open` and `follow` build
 * screens. `follow` first checks that the screen just left started the expected one. `settle`
 * advances the clock so the side menu's drawer can finish sliding. `popupMessage` reads the text
 * of the app's common popup.
 */
package com.quarenex.topsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarenex.topsclub.UI.activity.AuthCertJuminActivity;
import com.quarenex.topsclub.UI.activity.AuthCertListActivity;
import com.quarenex.topsclub.UI.activity.AuthCertPasswordActivity;
import com.quarenex.topsclub.UI.activity.GolfActivity;
import com.quarenex.topsclub.UI.activity.GuideNewActivity;
import com.quarenex.topsclub.UI.activity.MainWebViewActivity;
import com.quarenex.topsclub.UI.activity.NoticeActivity;
import com.quarenex.topsclub.UI.activity.SettingActivity;
import com.quarenex.topsclub.UI.activity.StartGuideActivity;
import com.quarenex.topsclub.UI.activity.TopsActivity;
import com.quarenex.topsclub.UI.view.RotateLayout;
import com.quarenex.topsclub.UI.view.webview.BridgeWebView;

import android.support.v4.widget.DrawerLayout;

import app.ui.support.PopupDialog;
import app.ui.support.RotateLayoutParams;
import app.ui.support.ServerConfig;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The screens the app leads to from its start guide, login and main web view, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Applicationlmpl.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // The runtime permissions the app asks for are hidden names that read empty: granting those lets the
        // main web view go on to register its JS handlers (BaseActivity.requestRuntimePermissions).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
    }

    /**
     * `setup()` runs create, start, postCreate, resume and visible, so the screen is attached and
     * its views can be found and clicked as soon as this returns.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen the given one started, as the system would. */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        // The shadow keeps started Intents in a queue and this call takes the oldest one off it,
        // so each call checks one start and two calls in a row see two different starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        // The component holds the target's class name as a string, so it is compared with the
        // expected class's name rather than with the class itself.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building with the started Intent gives the new screen the same `getIntent()` extras the
        // app put there.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Lets the drawer finish sliding (its slide runs on drawing, which the test host doesn't do by itself). */
    private static void settle(DrawerLayout drawer) {
        // Twenty rounds of 50 ms give the drawer a full simulated second. Each `computeScroll`
        // call advances the drawer's slide one step, since no drawing frames call it here.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    private static String popupMessage(Dialog popup) {
        // The app's popups share this layout, so the message is always read from the same TextView
        // id; a dialog built from another layout would fail here.
        return ((TextView) popup.findViewById(R.id.comm_popup_tv_message)).getText().toString();
    }

    @Test
    public void backOnTheStartGuideAsksBeforeExitingAndCancelKeepsTheApp() {
        StartGuideActivity guide = open(StartGuideActivity.class);
        guide.onBackPressed();

        // `getLatestDialog` returns the dialog created last, which here is the one the back press
        // opened.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof PopupDialog);
        assertTrue(popup.isShowing());
        assertEquals(guide.getString(R.string.popup_msg_app_exit), popupMessage(popup));

        // The left button is the cancel choice: the popup closes and the guide is not finishing,
        // so the app stays open.
        popup.findViewById(R.id.comm_popup_btn_left).performClick();
        assertFalse(popup.isShowing());
        assertFalse(guide.isFinishing());
    }

    @Test
    public void mainWebViewLoadsTheServerPageAndItsMenuOpensSettingsTopsAndGolf() {
        MainWebViewActivity main = open(MainWebViewActivity.class);
        BridgeWebView webView = main.findViewById(R.id.common_WebView);
        // The shadow records every `loadUrl`, so the last loaded URL is the start page the screen
        // chose on create.
        assertEquals(ServerConfig.getServerAddress(), shadowOf(webView).getLastLoadedUrl());

        DrawerLayout drawer = main.findViewById(R.id.main_drawer);
        // `onClickTitleXML` is the title bar's click handler, called here directly with the right
        // button as the clicked view, which opens the right-hand menu.
        main.onClickTitleXML(main.findViewById(R.id.comm_tbar_btn_right));
        settle(drawer);
        // The drawer only reports open after `settle` has run its slide to the end.
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.main_right_menu_view)));

        main.findViewById(R.id.main_right_menu_btn_setting).performClick();
        // Each click starts one screen and each `getNextStartedActivity` consumes one start, so
        // the three checks must follow the three clicks in this order.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_right_menu_btn_tops).performClick();
        assertEquals(TopsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_right_menu_btn_golf).performClick();
        assertEquals(GolfActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageMessageReachesItsHandlerAndTheAnswerGoesBackToThePage() {
        MainWebViewActivity main = open(MainWebViewActivity.class);
        BridgeWebView webView = main.findViewById(R.id.common_WebView);

        // The page signals its queue; the app fetches it and the page returns it as a URL (its hidden prefix reads empty).
        webView.flushMessageQueue();
        // The page's queue as JSON: one message with callback id `cb_7`. Its `data` field is
        // itself JSON text, so it is escaped twice, once for JSON and once for Java, and holds the
        // event URL under an empty key.
        String queue = "[{\"handlerName\":\"\",\"callbackId\":\"cb_7\",\"data\":\"{\\\"\\\":\\\"http://127.0.0.1/event\\\"}\"}]";
        // Returning true means the bridge handled the `_fetchQueue/` URL itself instead of letting
        // the web view navigate to it.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "_fetchQueue/" + queue));

        // The handler the message reached opened its URL as an ACTION_VIEW Intent, which the next
        // two checks confirm.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/event", opened.getDataString());

        // The reply goes back by loading a `javascript:` URL that calls the page's bridge. Its
        // `responseId` equals the message's `callbackId`, so the page can pair the answer with
        // `cb_7`.
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        assertTrue(answer, answer.contains("\"responseId\":\"cb_7\""));
    }

    @Test
    public void settingsListsItsRowsAndOpensNoticeAndGuide() {
        // Not laid out: the version row's colour is a hidden string that reads empty, which Color.parseColor refuses.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).create().start().resume().get();
        // The screen is created, started and resumed only, so it never becomes visible; that is
        // still enough for the list and its adapter to exist.
        android.widget.ListView list = settings.findViewById(R.id.setting_list);
        // One row per entry of the `setting_title` array, so adding a title adds a row.
        assertEquals(settings.getResources().getStringArray(R.array.setting_title).length, list.getAdapter().getCount());

        // `performItemClick` takes the row view (null here), the position and the id. Position 1
        // opens the notice, position 2 the guide; position 0 is not exercised.
        list.performItemClick(null, 1, 1);
        assertEquals(NoticeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 2, 2);
        assertEquals(GuideNewActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeLoadsItsPageAndItsRightMenuOpensAndCloses() {
        NoticeActivity notice = open(NoticeActivity.class);
        BridgeWebView webView = notice.findViewById(R.id.notice_html_webview);
        // The notice screen loads the web base URL, a different address from the main screen's
        // server address.
        assertEquals(ServerConfig.getWebBaseUrl(), shadowOf(webView).getLastLoadedUrl());

        DrawerLayout drawer = notice.findViewById(R.id.main_drawer);
        View menu = notice.findViewById(R.id.main_right_menu_view);
        notice.onClickTitleXML(notice.findViewById(R.id.comm_tbar_btn_right));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(menu));
        // The close button starts the slide back; a second `settle` is needed before the drawer
        // reports closed.
        notice.findViewById(R.id.main_right_menu_btn_close).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(menu));

        // The setting button still starts SettingActivity after the menu was closed, so the menu's
        // buttons work whether or not it is shown.
        notice.findViewById(R.id.main_right_menu_btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideLoadsItsPageAndItsMenuOpensSettings() {
        GuideNewActivity guide = open(GuideNewActivity.class);
        BridgeWebView webView = guide.findViewById(R.id.common_WebView);
        // The guide loads the server base URL, a third address, next to the main screen's and the
        // notice's.
        assertEquals(ServerConfig.getServerBaseUrl(), shadowOf(webView).getLastLoadedUrl());
        // its two handlers are registered under hidden names that read empty, so the later one stands
        assertEquals(1, webView.handlers.size());

        guide.findViewById(R.id.main_right_menu_btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topsSendsAnAffiliateAppThatIsNotInstalledToItsStorePage() {
        TopsActivity tops = open(TopsActivity.class);
        // Tapping an affiliate app's image when that app is absent from the test host starts an
        // Intent that carries a data URI, its store page.
        tops.findViewById(R.id.tops_image_shinhan_app).performClick();
        assertNotNull(shadowOf(tops).getNextStartedActivity().getData());
    }

    @Test
    public void certificateScreensOpenWithTheirLayouts() {
        // The content frame holds exactly one child for each of the three certificate screens,
        // showing that each inflated its layout on create.
        assertEquals(1, ((ViewGroup) open(AuthCertJuminActivity.class).findViewById(android.R.id.content)).getChildCount());
        assertEquals(1, ((ViewGroup) open(AuthCertListActivity.class).findViewById(android.R.id.content)).getChildCount());
        assertEquals(1, ((ViewGroup) open(AuthCertPasswordActivity.class).findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void rotateLayoutLaysItsChildOutAgainAtANewSize() {
        RotateLayout layout = new RotateLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        // The child asks to match its parent in both directions, so its size must follow every new
        // size the layout is given.
        layout.addView(child, new RotateLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
        layout.layout(0, 0, 100, 50);
        // The second layout pass at 200 × 80 must measure and lay out the child again; if the
        // first pass were kept, the child would still be 100 × 50.
        layout.layout(0, 0, 200, 80);
        assertEquals(200, child.getWidth());
        assertEquals(80, child.getHeight());
    }
}

/*
 * Runs a guide screen made of a title bar, a right-side drawer menu and a bridge web view that
 * loads a page under the server base address. onCreate inflates the layout and locks the drawer
 * closed. It then builds the base URL, registers the bridge handlers before the first page load,
 * and wires the menu buttons to one shared click listener. The title bar's right button, the
 * static toggle helper and the back key all act on the same drawer, and back closes an open drawer
 * before anything else happens.
 */
package com.quarenex.topsclub.UI.activity;

import app.ui.support.AppVersionHandler;
import app.ui.support.GuideDrawerListener;
import app.ui.support.GuideMenuClickListener;
import app.ui.support.HttpPostClient;
import app.ui.support.OpenUrlHandler;
import app.ui.support.ServerConfig;
import app.ui.support.TouchConsumer;
import app.ui.support.BridgeMessage;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.common.CommonTitleBarView;
import com.quarenex.topsclub.UI.view.webview.BridgeWebView;

public class GuideNewActivity extends BaseActivity {

    private CommonTitleBarView titleBar = null;
    private DrawerLayout drawerLayout = null;
    private LinearLayout rightMenu = null;
    private ImageView closeButton = null;
    private ImageView menuIconA = null;
    private ImageView menuIconB = null;
    private ImageView menuIconC = null;
    private ImageView settingButton = null;
    private ImageView topsButton = null;
    private ImageView golfButton = null;
    private TextView titleText = null;
    private BridgeWebView webView = null;
    private String baseUrl = "";

    private static final String RES_FOLDER = "res";

    /**
     * Field initializers run before onCreate, so this listener already exists when the drawer is
     * set up.
     */
    private DrawerLayout.DrawerListener drawerListener = new GuideDrawerListener(this);

    private View.OnClickListener menuClickListener = new GuideMenuClickListener(this);

    /**
     * These static helpers give outside listener classes access to the private close button and
     * the private toggle.
     */
    public static ImageView getCloseButton(GuideNewActivity guideNewActivity) {
        return guideNewActivity.closeButton;
    }

    public static void toggleRightMenuStatic(GuideNewActivity guideNewActivity) {
        guideNewActivity.toggleRightMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.registerActivity(this);
        setContentView(getInflatedView(R.layout.guide_activity));

        this.titleBar = (CommonTitleBarView) this.findViewById(R.id.guide_title_bar);
        this.titleBar.setRbtnShow(true);
        this.titleBar.setLbtnShow(true);
        this.titleBar.setTitle(this.getResources().getString(R.string.guide_title));

        this.drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
        // Being locked closed stops swipe gestures from opening the drawer, while openDrawer and
        // closeDrawer calls still work, so only toggleRightMenu and onBackPressed change its
        // state.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.drawerLayout.setFocusableInTouchMode(false);
        this.drawerLayout.setDrawerListener(this.drawerListener);

        this.rightMenu = (LinearLayout) this.findViewById(R.id.main_right_menu_view);
        this.rightMenu.setOnTouchListener(new TouchConsumer(this));

        // baseUrl must be assigned before initWebView, because the first loadUrl puts it in front
        // of the page path.
        this.baseUrl = BridgeMessage.unscramble("") + ServerConfig.getServerBaseUrl();
        this.initWebView();

        menuBtnBind();
    }

    private void initWebView() {
        webView = (BridgeWebView) this.findViewById(R.id.common_WebView);
        // History is cleared before the first load, so the web view starts with no earlier pages.
        webView.clearHistory();
        requestRuntimePermissions();

        // Handlers are registered before loadUrl, so the page can reach them as soon as it starts
        // running.
        registerBridgeHandlers();
        webView.loadUrl(this.baseUrl + HttpPostClient.decodeText(""));
    }

    @Override
    public void onClickTitleXML(View v) {
        // Only the two title bar buttons are handled, and clicks with any other id are ignored.
        switch (v.getId()) {
            case R.id.comm_tbar_btn_left:
                onBackPressed();
                break;
            case R.id.comm_tbar_btn_right:
                toggleRightMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // An open drawer takes the back press. It is closed and nothing else runs, so a second
        // press is needed to leave.
        if (this.drawerLayout.isDrawerOpen(this.rightMenu)) {
            this.drawerLayout.closeDrawer(this.rightMenu);
            return;
        }

        // super.onBackPressed is never called. Leaving is left to finishOtherActivities, which is
        // passed the MainWebViewActivity instance.
        finishOtherActivities(MainWebViewActivity.getActivity());
    }

    private void registerBridgeHandlers() {
        webView.registerHandler(HttpPostClient.decodeText(""), new OpenUrlHandler(this));
        webView.registerHandler(BridgeMessage.unscramble(""), new AppVersionHandler(this));
    }

    private void setSideMenuIcon(ImageView guideSideMenu, boolean enable) {
        if (enable) {
            guideSideMenu.setImageDrawable(this.getResources().getDrawable(R.drawable.tit_sidemenu_new));
        } else {
            guideSideMenu.setImageDrawable(null);
        }
    }

    private void menuBtnBind() {
        // All four menu buttons share one listener, so any per-button behaviour must be decided
        // inside that listener.
        this.closeButton = (ImageView) this.findViewById(R.id.main_right_menu_btn_close);
        this.closeButton.setOnClickListener(this.menuClickListener);

        this.settingButton = (ImageView) this.findViewById(R.id.main_right_menu_btn_setting);
        this.settingButton.setOnClickListener(this.menuClickListener);

        this.topsButton = (ImageView) this.findViewById(R.id.main_right_menu_btn_tops);
        this.topsButton.setOnClickListener(this.menuClickListener);

        this.golfButton = (ImageView) this.findViewById(R.id.main_right_menu_btn_golf);
        this.golfButton.setOnClickListener(this.menuClickListener);
    }

    /**
     * This reads the live drawer state each time, so repeated calls alternate between open and
     * closed.
     */
    private void toggleRightMenu () {
        if (this.drawerLayout.isDrawerOpen(this.rightMenu)) {
            this.drawerLayout.closeDrawer(this.rightMenu);
        } else {
            this.drawerLayout.openDrawer(this.rightMenu);
        }
    }
}

/*
 * Shows notices in a BridgeWebView with JavaScript enabled and a NoticeWebViewClient attached. A
 * boolean intent extra decides whether it loads a notification URL or the notice page built from
 * ServerConfig. The title bar's left button and the system back key both end in finish. The right
 * button, and NoticeClickListener through toggleRightMenuOf, open and close the right drawer menu.
 */
package com.quarenex.topsclub.UI.activity;

import app.ui.support.ServerConfig;
import app.ui.support.ShopInfo;
import app.ui.support.BuildInfo;
import app.ui.support.NoticeWebViewClient;
import app.ui.support.NoticeClickListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.common.CommonTitleBarView;
import com.quarenex.topsclub.UI.view.webview.BridgeWebView;

import java.util.Map;

/**
 * 공지사항 Activity
 * 공지사항 기능을 담당한다.
 */
@SuppressLint("NewApi")
public class NoticeActivity extends BaseActivity
{
	/**
	 * Built when the activity object is constructed, so ServerConfig's web base URL must be
	 * available before onCreate runs.
	 */
	private final String noticeUrl = ServerConfig.getWebBaseUrl()+ShopInfo.xorDecode("");
	private CommonTitleBarView titleBar = null;
	private BridgeWebView webView = null;
	public Map<String, String> headers = null;
	private DrawerLayout drawerLayout = null;
	private LinearLayout rightMenuView = null;
	private ImageView closeButton = null;
	private ImageView backIcon = null;
	private ImageView logoIcon = null;
	private ImageView menuIcon = null;
	private ImageView settingButton = null;
	private ImageView topsButton = null;
	private ImageView golfButton = null;

	/**
	 * Created at construction and shared by the four drawer menu buttons set up in
	 * initMenuButtons.
	 */
	private View.OnClickListener menuClickListener = new NoticeClickListener(this);

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		super.registerActivity(this);

		setContentView(getInflatedView(R.layout.notice_activity));

		webView = (BridgeWebView) findViewById(R.id.notice_html_webview);
		webView.setFocusable(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// Page navigation events go to NoticeWebViewClient, which receives this activity.
		webView.setWebViewClient(new NoticeWebViewClient(this));

		boolean isFromNotification = getIntent().getBooleanExtra(BuildInfo.xorDecode(""), false);
		
		titleBar = (CommonTitleBarView) findViewById(R.id.notice_title_bar);
		titleBar.setLbtnShow(true);

		// Unlike the main web screen, this drawer is never locked here, so the user can also swipe
		// it open.
		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
		rightMenuView = (LinearLayout) findViewById(R.id.main_right_menu_view);
		initMenuButtons();
		
		// A notification launch loads a separate fixed URL and sets its own title. Otherwise
		// noticeUrl is loaded and the title bar keeps its layout default.
		if (isFromNotification)
		{
			webView.loadUrl(ShopInfo.xorDecode(""));
			titleBar.setTitle(BuildInfo.xorDecode(""));
		}
		else {
			webView.loadUrl(noticeUrl);
		}
	}
	
	private void initMenuButtons()
    {
    	closeButton = (ImageView)findViewById(R.id.main_right_menu_btn_close);
    	closeButton.setOnClickListener(menuClickListener);
   
        settingButton = (ImageView)findViewById(R.id.main_right_menu_btn_setting);
        settingButton.setOnClickListener(menuClickListener);
        
        topsButton = (ImageView)findViewById(R.id.main_right_menu_btn_tops);
        topsButton.setOnClickListener(menuClickListener);
        
        golfButton = (ImageView)findViewById(R.id.main_right_menu_btn_golf);
        golfButton.setOnClickListener(menuClickListener);
    }
	
    private void toggleRightMenu()
    {
    	if (drawerLayout.isDrawerOpen(rightMenuView)) {
    		drawerLayout.closeDrawer(rightMenuView);
		}else {
			drawerLayout.openDrawer(rightMenuView);
		}
    }

	@Override
	public void onClickTitleXML(View v) {
		// Only the two title buttons are handled; other ids match no case and nothing happens.
		switch (v.getId())
		{
			case R.id.comm_tbar_btn_left:
				onBackPressed();
				break;
			case R.id.comm_tbar_btn_right:
				toggleRightMenu();
				break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back finishes at once, without stepping through the WebView's history or closing an open
		// drawer first.
		this.finish();
	}

	/**
	 * Lets NoticeClickListener and other outside code toggle the drawer, since toggleRightMenu is
	 * private.
	 */
	public static void toggleRightMenuOf(NoticeActivity activity) {
		activity.toggleRightMenu();
	}
}

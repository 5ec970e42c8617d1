/*
 * Hosts the app's main web screen. onCreate inflates the layout, wires the title bar and a
 * right-side drawer menu, and reads launch flags from the intent. initWebView then picks a start
 * URL and loads it into a BridgeWebView. The JavaScript bridge handlers are registered only later,
 * once the base activity reports granted permissions through onPermissionsGranted. Helper classes
 * in app.ui.support receive this activity and reach its private views and flags through the static
 * accessors and the static instance field. Back navigation closes the drawer first, then steps
 * back through web history, and then either unwinds local pages or shows the exit popup.
 */
package com.quarenex.topsclub.UI.activity;

import app.ui.support.ServerConfig;
import app.ui.support.DrawerStateListener;
import app.ui.support.ExternalLinkHandler;
import app.ui.support.MainWebViewJsHandler;
import app.ui.support.MainWebChromeClient;
import app.ui.support.ExternalLinkBridge;
import app.ui.support.AppLog;
import app.ui.support.InstalledAppChecker;
import app.ui.support.JsonResponseHandler;
import app.ui.support.DeviceInfoBridge;
import app.ui.support.MainMenuClickListener;
import app.ui.support.ExitHandler;
import app.ui.support.BuildInfo;
import app.ui.support.MainWebVersionHandler;
import app.ui.support.TitleUpdater;
import app.ui.support.MainWebTouchConsumer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenex.topsclub.Applicationlmpl;
import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.R;
import com.quarenex.topsclub.UI.common.CommonTitleBarView;
import com.quarenex.topsclub.UI.view.webview.BridgeWebView;

/**
 * 메인 WebView 화면.
 * webview에 대한 기능을 담당한다.
 */

public class MainWebViewActivity extends BaseActivity
{
	/**
	 * 이 Activity를 외부에서 접근이 가능하도록 instance 보관.
	 */
	public static MainWebViewActivity instance;

	/**
	 * 입력제어.
	 */
	public InputMethodManager inputMethodManager;

	/**
	 * Set once in onCreate from a boolean intent extra; outside helpers read it through
	 * isFromNotification.
	 */
	private boolean fromNotification;

	private Applicationlmpl app;

	private CommonTitleBarView titleBar = null;
	private DrawerLayout drawerLayout = null;
	private LinearLayout rightMenuView = null;
	private ImageView closeButton = null;
	private ImageView backIcon = null;
	private ImageView logoIcon = null;
	private ImageView helpIcon = null;
	private ImageView settingButton = null;
	private ImageView topsButton = null;
	private ImageView golfButton = null;
	private TextView titleText = null;
	/**
	 * Assigned in initWebView. setupChromeClient and registerJsHandlers dereference it, so both
	 * must run after initWebView.
	 */
	private BridgeWebView webView = null;

	private static final String RESOURCE_FOLDER = "res";

	/**
	 * intent 로 전달된 url 을 여는 경우 설정되는 flag.
	 */
	public boolean isLocalPage = false;

	/**
	 * 현재 url을 가져오는 변수
	 */
	public String currentUrl = "";
	private String cachedUrl = null;

	private CookieSyncManager cookieSyncManager = null;
	private CookieManager cookieManager = null;

	public String shareText = "";
	public String pageTitle = "";
	public String pageTag = "";
	private String pendingText = "";

	private boolean isLoggedIn = false;

	/**
	 * Being static, it is shared across instances and read only when initWebView builds
	 * currentUrl, so changing it affects the next start URL, not a page already loaded.
	 */
	public static boolean useServerUrl = true;
	public int backStackCount = 0;

	/**
	 * Common Constants, Variables.
	 */
	public static final int FLAG_ZERO_A = 0;
	public static final int FLAG_ZERO_B = 0;
	public static final int FLAG_ONE = 1;
	public static final int FLAG_EIGHT = 8;

	public static final String DEFAULT_TEXT_A = "";
	public static final String DEFAULT_TEXT_B = "";
	public static final String DEFAULT_TEXT_C = "";
	public static final String DEFAULT_TEXT_D = "";
	public static final String DEFAULT_TEXT_E = "";
	public static final String DEFAULT_TEXT_F = "";
	public static final String DEFAULT_TEXT_G = "";
	public static final String DEFAULT_TEXT_H = "";
	public static final String DEFAULT_TEXT_I = "";
	public static final String DEFAULT_TEXT_J = "";
	public static final String DEFAULT_TEXT_K = "";

	/**
	 * Created at construction, before onCreate runs, and shared by all four menu buttons in
	 * initMenuButtons.
	 */
	private View.OnClickListener menuClickListener = new MainMenuClickListener(MainWebViewActivity.this);
	private DrawerLayout.DrawerListener drawerStateListener = new DrawerStateListener(MainWebViewActivity.this);

	/**
	 * These static accessors let classes outside this type reach private views and state of a
	 * given activity. Each reads the field directly, so it returns null if called before onCreate
	 * has looked up the view.
	 */
	public static ImageView getCloseButton(MainWebViewActivity activity)
	{
		return activity.closeButton;
	}

	public static CommonTitleBarView getTitleBar(MainWebViewActivity activity)
	{
		return activity.titleBar;
	}

	/**
	 * Gives outside listeners a way to open or close the drawer, since toggleRightMenu is private.
	 */
	public static void toggleRightMenuOf(MainWebViewActivity activity)
	{
		activity.toggleRightMenu();
	}

	public static boolean isFromNotification(MainWebViewActivity activity)
	{
		return activity.fromNotification;
	}

	// ========================================================================================
	// activity life cycle part.
	// ========================================================================================

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Log.d(BuildInfo.xorDecode(""), AppLog.xorDecode(""));
		// Published before anything else, so getActivity and the support classes can reach this
		// activity. The static field always holds the most recently created instance.
		instance = this;

		Log.d(BuildInfo.xorDecode(""), AppLog.xorDecode(""));

		super.registerActivity(instance);
		
		Log.d(BuildInfo.xorDecode(""), AppLog.xorDecode(""));
		
		// The layout must be set before the findViewById calls below, or every lookup returns
		// null.
		setContentView(getInflatedView(R.layout.common_webview_activity));
		
		Log.d(BuildInfo.xorDecode(""), AppLog.xorDecode(""));

		app = (Applicationlmpl) getApplicationContext();
		
		Log.d(BuildInfo.xorDecode(""), AppLog.xorDecode(""));
		inputMethodManager = (InputMethodManager) getSystemService(BuildInfo.xorDecode(""));

		Log.d(AppLog.xorDecode(""), BuildInfo.xorDecode(""));
		
		titleBar = (CommonTitleBarView) findViewById(R.id.common_webview_title_bar);
		titleBar.setRbtnShow(true);

		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
		// A drawer locked closed cannot be swiped open by the user, so the menu opens only through
		// the openDrawer call in toggleRightMenu.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setFocusableInTouchMode(false);
		drawerLayout.setDrawerListener(drawerStateListener);

		rightMenuView = (LinearLayout) findViewById(R.id.main_right_menu_view);
		rightMenuView.setOnTouchListener(new MainWebTouchConsumer(MainWebViewActivity.this));

		Log.d(AppLog.xorDecode(""), BuildInfo.xorDecode(""));

		initMenuButtons();

		fromNotification = getIntent().getBooleanExtra("", false);

		boolean isFromShortcut = getIntent().getBooleanExtra("", false);

		if (isFromShortcut)
		{
			finishOtherActivities(this);
		}

		int redirectType = getIntent().getIntExtra("", 0);

		// Only a redirect type of 2 is acted on, by calling showSettings. Any other value,
		// including the default 0 when the extra is missing, does nothing here.
		if (redirectType == 2)
		{
			showSettings();
		}

		Log.d(AppLog.xorDecode(""), BuildInfo.xorDecode(""));
		// initWebView must come before setupChromeClient, because it assigns webView, which
		// setupChromeClient uses.
		initWebView();

		Log.d(AppLog.xorDecode(""), BuildInfo.xorDecode(""));

		setupChromeClient();

	}

	private void initWebView()
	{
		webView = (BridgeWebView) findViewById(R.id.common_WebView);

		webView.clearHistory();

		// Permission results arrive later through onPermissionsGranted, which is where the
		// JavaScript handlers are registered. The page may therefore start loading before those
		// handlers exist.
		requestRuntimePermissions();

		Intent intent = getIntent();

		// With no extras, or no value under that key, the left title button stays hidden and
		// isLocalPage keeps its current value. Otherwise the left button is shown and isLocalPage
		// takes a boolean extra, defaulting to false.
		if (intent.getExtras() == null || intent.getExtras().get(AppLog.xorDecode("")) == null)
		{
		} else
		{
			titleBar.setLbtnShow(true);

			isLocalPage = intent.getExtras().getBoolean(BuildInfo.xorDecode(""), false);
		}

		// CookieSyncManager is created only for server pages, not for pages opened from an intent
		// URL.
		if (!isLocalPage)
		{
			CookieSyncManager.createInstance(this);
		}

		AppLog.logDebug(AppLog.xorDecode("") + isLocalPage);

		// In either branch the start URL wraps ServerConfig's server address between a fixed
		// prefix and suffix; useServerUrl chooses which branch runs.
		if (useServerUrl)
		{
			currentUrl = BuildInfo.xorDecode("") + ServerConfig.getServerAddress() + AppLog.xorDecode("");
		} else
		{
			currentUrl = BuildInfo.xorDecode("") + ServerConfig.getServerAddress() + AppLog.xorDecode("");
		}

		// A local page replaces the server URL with a string extra from the intent, which is null
		// if that key is missing.
		if (isLocalPage)
		{
			currentUrl = intent.getExtras().getString(BuildInfo.xorDecode(""));
		}

		// These two settings let page scripts open new windows, which the WebView leaves to the
		// chrome client set in setupChromeClient.
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// The page-move listener is set before loadUrl so that the first page load also reaches
		// TitleUpdater.
		setupPageMoveListener();

		Log.d(AppLog.xorDecode(""), BuildInfo.xorDecode("") + currentUrl);
		webView.loadUrl(currentUrl);
	}

	private void setupChromeClient()
	{
		Log.d(BuildInfo.xorDecode(""), AppLog.xorDecode(""));
		webView.setWebChromeClient(new MainWebChromeClient(MainWebViewActivity.this));
	}

	private void setupPageMoveListener()
	{
		webView.setWebViewPageMoveEvent(new TitleUpdater(MainWebViewActivity.this));
	}

	@Override
	public void onDestroy()
	{
		Log.d(AppLog.xorDecode(""), BuildInfo.xorDecode(""));
		if (isLocalPage)
		{
		}

		super.onDestroy();
	}


	/**
	 * 인스턴트 호출을 위한 함수
	 */
	public static Activity getActivity()
	{
		return instance;
	}

	/**
	 * Despite its name this performs no exit; like getContextHolder, it returns the static
	 * appContext.
	 */
	public static Context exitApp()
	{
		return appContext;
	}

	public static Context getContextHolder()
	{
		return appContext;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPermissionsGranted()
	{
		super.onPermissionsGranted();

		// Handlers are registered here rather than in onCreate, so the page can call into the app
		// only after permissions are granted.
		registerJsHandlers();
	}

	private void registerJsHandlers()
	{
		// Eight handlers are registered, and each receives this activity so it can act on its
		// views and fields.
		webView.registerHandler(BuildInfo.xorDecode(""), new ExternalLinkHandler(MainWebViewActivity.this));
		webView.registerHandler(AppLog.xorDecode(""), new MainWebVersionHandler(MainWebViewActivity.this));
		webView.registerHandler(BuildInfo.xorDecode(""), new DeviceInfoBridge(MainWebViewActivity.this));
		webView.registerHandler(AppLog.xorDecode(""), new JsonResponseHandler(MainWebViewActivity.this));
		webView.registerHandler(BuildInfo.xorDecode(""), new MainWebViewJsHandler(MainWebViewActivity.this));
		webView.registerHandler(AppLog.xorDecode(""), new ExitHandler(MainWebViewActivity.this));
		webView.registerHandler(BuildInfo.xorDecode(""), new InstalledAppChecker(MainWebViewActivity.this));
		webView.registerHandler(AppLog.xorDecode(""), new ExternalLinkBridge(MainWebViewActivity.this));

	}

	private void initMenuButtons()
	{
		// All four buttons share the single menuClickListener created at construction.
		closeButton = (ImageView) findViewById(R.id.main_right_menu_btn_close);
		closeButton.setOnClickListener(menuClickListener);

		settingButton = (ImageView) findViewById(R.id.main_right_menu_btn_setting);
		settingButton.setOnClickListener(menuClickListener);

		topsButton = (ImageView) findViewById(R.id.main_right_menu_btn_tops);
		topsButton.setOnClickListener(menuClickListener);

		golfButton = (ImageView) findViewById(R.id.main_right_menu_btn_golf);
		golfButton.setOnClickListener(menuClickListener);
	}

	private void toggleRightMenu()
	{
		if (drawerLayout.isDrawerOpen(rightMenuView))
		{
			drawerLayout.closeDrawer(rightMenuView);
		} else
		{
			drawerLayout.openDrawer(rightMenuView);
		}
	}

	@Override
	public void onClickTitleXML(View view)
	{
		// The right title button toggles the drawer, the left one behaves like the system back
		// key, and any other id is ignored.
		switch (view.getId())
		{
			case R.id.comm_tbar_btn_right:
			{
				toggleRightMenu();
				break;
			}
			case R.id.comm_tbar_btn_left:
			{
				onBackPressed();
				break;
			}
			default:
				break;
		}
	}

	private void setMenuIcon(ImageView button, boolean isOpen)
	{
		if (isOpen)
		{
			button.setImageDrawable(getResources().getDrawable(R.drawable.tit_sidemenu_new));
		} else
		{
			button.setImageDrawable(null);
		}
	}

	@Override
	public void onBackPressed()
	{
		// isDrawerVisible is true even while the drawer is only partly shown, so back during a
		// slide closes it before anything else happens.
		if (drawerLayout.isDrawerVisible(rightMenuView))
		{
			drawerLayout.closeDrawer(Gravity.RIGHT);
		} else
		{
			// Next in priority is web history: back steps to the previous page inside the WebView
			// before the activity itself is touched.
			if (webView.canGoBack())
			{
				webView.goBack();
			} else
			{
				// With no history left, an intent-opened local page unwinds to the root and clears
				// the flag, while a server page shows the exit popup. This method itself never
				// calls finish.
				if (isLocalPage)
				{
					finishActivitiesAboveRoot();
					isLocalPage = false;
				} else
				{
					showExitPopup();
				}

			}
		}
	}

}

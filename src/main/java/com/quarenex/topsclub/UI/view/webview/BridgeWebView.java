/*
 * Embeds web pages in a WebView and carries messages both ways between native code and the page's
 * JavaScript bridge object. The constructors set up the callback and handler maps, a default
 * handler and a startup buffer, then configure the view and restore session cookies. Outgoing
 * messages go through sendMessage, showMessage or showResult, get a callback key when a reply is
 * expected, and are either buffered or turned into a javascript: URL. Replies come back through
 * handleResponse, which matches the callback key against the shared callbacks map.
 * flushMessageQueue pulls the page's pending queue, and the reply is routed through the same map.
 */
package com.quarenex.topsclub.UI.view.webview;

import app.ui.support.ServerConfig;
import app.ui.support.BridgeCallback;
import app.ui.support.BridgeHandler;
import app.ui.support.SessionHolder;
import app.ui.support.BridgeWebViewClient;
import app.ui.support.StringCallback;
import app.ui.support.CardRecord;
import app.ui.support.BridgeLiterals;
import app.ui.support.BridgeWebChromeClient;
import app.ui.support.DefaultHandler;
import app.ui.support.BuildInfo;
import app.ui.support.FetchQueueCallback;
import app.ui.support.BridgeMessage;
import app.ui.support.MessageCallback;
import app.ui.support.AppUtils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * 자바스크립트 통신 Bridge WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView implements MessageCallback {


    /**
     * Appended to the stock user agent after a space, so a page can tell it is running inside this
     * view, e.g. "Mozilla/5.0 ... Mobile Safari/537.36 shcouponapp".
     */
    public static final String USER_AGENT_SUFFIX = "shcouponapp";
    public static final String BRIDGE_SCRIPT_NAME = "WebViewJavascriptBridge.js";

    private final String logTag = "BridgeWebView";

    public Context context;

    /**
     * Incremented only when an outgoing message carries a callback, and combined with thread time
     * to make each callback key distinct.
     */
    private long callbackCounter;

    /**
     * 콜백 목록
     */
    public Map<String, BridgeCallback> callbacks;

    /**
     * JS에서 Native 메소드로 호출하는 핸들러 목록.
     */
    public Map<String, BridgeHandler> handlers;

    /**
     * JS에서 별도 핸들러 명을 지정하지 않고 호출했을 경우 핸들러.
     */
    public BridgeHandler defaultHandler;

    /**
     * While this list is non-null, every outgoing message is appended here instead of being sent;
     * once it is null, messages are dispatched at once.
     */
    private List<BridgeMessage> startupMessages;

    private StringCallback pageMoveListener;

    /**
     * Returns the live list, so a caller can drain or inspect the same messages queueMessage
     * appends to.
     */
    public List<BridgeMessage> getStartupMessages() {
        return this.startupMessages;
    }

    /**
     * All three constructors build identical empty state before setupWebView runs, because setup
     * installs clients that receive this view.
     */
    public BridgeWebView(Context context) {
        super(context);
        this.callbacks = new HashMap<String, BridgeCallback>();
        this.handlers = new HashMap<String, BridgeHandler>();
        this.defaultHandler = new DefaultHandler();
        this.startupMessages = new ArrayList<BridgeMessage>();
        this.callbackCounter = 0;
        Log.d(BridgeLiterals.decodeLiteral(""), CardRecord.decode(""));
        this.setupWebView(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.callbacks = new HashMap<String, BridgeCallback>();
        this.handlers = new HashMap<String, BridgeHandler>();
        this.defaultHandler = new DefaultHandler();
        this.startupMessages = new ArrayList<BridgeMessage>();
        this.callbackCounter = 0;
        Log.d(CardRecord.decode(""), BridgeLiterals.decodeLiteral(""));
        this.setupWebView(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.callbacks = new HashMap<String, BridgeCallback>();
        this.handlers = new HashMap<String, BridgeHandler>();
        this.defaultHandler = new DefaultHandler();
        this.startupMessages = new ArrayList<BridgeMessage>();
        this.callbackCounter = 0;
        Log.d(CardRecord.decode(""), BridgeLiterals.decodeLiteral(""));
        this.setupWebView(context);
    }

    /**
     * Passing null switches queueMessage to immediate dispatch; passing a list resumes buffering
     * into that list.
     */
    public void setStartupMessage(List<BridgeMessage> startupMessages) {
        this.startupMessages = startupMessages;
    }

    /* 페이지 이동 이벤트 리스너 지정 */
    public void setWebViewPageMoveEvent(StringCallback callback) {
        pageMoveListener = callback;
    }

    /* 페이지 이동 이벤트를 리스너로 전달 */
    public void onPageMoved(String url) {
        // With no listener registered, page-move events are ignored.
        if (pageMoveListener != null) {
            pageMoveListener.onResult(url);
        }
    }

    /**
     * 핸들러 명 없이 호출됐을 때 사용할 기본 핸들러 지정
     */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    @SuppressWarnings("deprecation")
    private void setupWebView(Context context) {
        Log.d(CardRecord.decode(""), BridgeLiterals.decodeLiteral(""));
        this.context = context;
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        //개발서버 크롬 디버깅.
        getSettings().setJavaScriptEnabled(true);
        // Remote Chrome debugging is turned on for the development server on KitKat and later, and
        // again further down for debug builds above KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (ServerConfig.serverType == ServerConfig.ServerType.DEV_SERVER) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        setWebViewClient(createWebViewClient());

        String orgUserAgent = getSettings().getUserAgentString();
        // Keeps the stock agent and adds the suffix, so server-side browser detection still works.
        String changedAgent = orgUserAgent + " " + USER_AGENT_SUFFIX;
        getSettings().setUserAgentString(changedAgent);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCacheEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowUniversalAccessFromFileURLs(false);
            getSettings().setAllowFileAccessFromFileURLs(false);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Fixed at 100 percent so the page's text size does not follow the system font scale.
            getSettings().setTextZoom(100);
        }
        // Cookies are copied into the shared CookieManager before any page loads, so the first
        // request already carries the session.
        setCookie();
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(true);
        getSettings().setGeolocationEnabled(true);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        setWebViewClient(new BridgeWebViewClient(this, this.context));
        setDefaultHandler(new DefaultHandler());
        setWebChromeClient(new BridgeWebChromeClient(this, this.context));

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (BuildInfo.DEBUG_MODE) {
                // 개발서버 크롬 디버깅.
                this.setWebContentsDebuggingEnabled(true);
            }
        }


    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public void setCookie() {
        // Clears every cookie in the shared CookieManager first, so a null session list leaves the
        // store empty. Each session cookie is then written as name, separator and value under its
        // own domain.
        List<Cookie> coolist = SessionHolder.getInstance().getCookies();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        if (null != coolist) {
            for (int i = 0; i < coolist.size(); i++) {
                String ckName = coolist.get(i).getName();
                String ckVal = coolist.get(i).getValue();
                String ckStr = ckName + CardRecord.decode("") + ckVal;
                AppUtils.logDebug(coolist.get(i).getDomain() + BridgeLiterals.decodeLiteral("") + ckName);
                cookieManager.setCookie(coolist.get(i).getDomain(), ckStr);
                if (ckStr.contains(CardRecord.decode(""))) {
                    Log.d(BridgeLiterals.decodeLiteral(""), CardRecord.decode("") + ckName);
                }
            }
        }
    }

    public BridgeWebViewClient createWebViewClient() {
        return new BridgeWebViewClient(this, this.context);
    }

    /**
     * WebViewJavascriptBridge.js로 호출에 대한 콜백 응답 처리.
     */
    public void handleResponse(String message) {
        // The callback is called once and then removed, so a repeated reply with the same id is
        // ignored, as is one with an unknown id.
        String callbackKey = BridgeLiterals.extractCallbackId(message);
        BridgeCallback callback = this.callbacks.get(callbackKey);
        String resultMessage = BridgeLiterals.extractResponseData(message);
        if (callback != null) {
            callback.onResult(resultMessage);
            this.callbacks.remove(callbackKey);
        }
    }

    /**
     * 콜백 없이 기본 핸들러를 통해 JS로 메세지 전송.
     */
    @Override
    public void showMessage(String message) {
        this.showResult(message, null);
    }

    /**
     * 기본 핸들러를 통해 JS로 메세지 전송.
     */
    @Override
    public void showResult(String message, BridgeCallback callback) {
        this.sendMessageInternal(null, message, callback);
    }

    /**
     * An empty message leaves the data unset, and a null or empty handler name leaves the handler
     * name unset. With a callback, the key is "JAVA_CB_" followed by the counter and the thread
     * time, e.g. counter 3 at 1520 ms gives "JAVA_CB_31520".
     */
    private void sendMessageInternal(String handlerName, String message, BridgeCallback callback) {
        BridgeMessage bridgeMessage = new BridgeMessage();
        if (!TextUtils.isEmpty(message)) {
            bridgeMessage.setData(message);
        }
        if (callback != null) {
            this.callbackCounter += 1;
            String callbackKey = String.format("JAVA_CB_%s", this.callbackCounter + "" + SystemClock.currentThreadTimeMillis());
            this.callbacks.put(callbackKey, callback);
            bridgeMessage.setCallbackId(callbackKey);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            bridgeMessage.setHandlerName(handlerName);
        }
        this.queueMessage(bridgeMessage);
    }

    /**
     * Buffering depends only on whether startupMessages is null, not on page state.
     */
    private void queueMessage(BridgeMessage message) {
        if (this.startupMessages != null) {
            this.startupMessages.add(message);
        } else {
            this.dispatchMessage(message);
        }
    }

    /**
     * The JSON passes through two regex replacements before it is placed inside a single-quoted
     * JavaScript string. The URL is only loaded on the main thread; from any other thread the
     * method sends nothing.
     */
    public void dispatchMessage(BridgeMessage message) {
        //@formatter:off
        String jsonMessage = message
                .toJson()
                .replaceAll(BridgeLiterals.decodeLiteral(""), CardRecord.decode(""))
                .replaceAll(BridgeLiterals.decodeLiteral(""), CardRecord.decode(""));
        //@formatter:off
        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", jsonMessage);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.loadUrl(javascriptCommand);
        }
    }

    /**
     * Delegates unchanged; every bridge call, including javascript: commands, passes through here.
     */
    @Override
    public void loadUrl(String jsUrl) {
        super.loadUrl(jsUrl);
    }

    /**
     * Asks the page to hand over its queued messages. FetchQueueCallback gets this view, and the
     * reply reaches it through the callbacks map. Off the main thread nothing happens.
     */
    public void flushMessageQueue() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            FetchQueueCallback br = new FetchQueueCallback(this);
            this.loadUrlWithCallback("javascript:WebViewJavascriptBridge._fetchQueue();", br);
        }
    }

    /**
     * The callback is stored under a key taken from the URL, which handleResponse later matches
     * against the reply's callback id.
     */
    public void loadUrlWithCallback(String jsUrl, BridgeCallback callback) {
        this.loadUrl(jsUrl);
        this.callbacks.put(BridgeLiterals.extractKey(jsUrl), callback);
    }

    /**
     * A null handler is ignored, and registering a name again replaces the earlier handler.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            this.handlers.put(handlerName, handler);
        }
    }

    /**
     * Public entry that targets a named handler; a null callback means no reply is tracked.
     */
    public void sendMessage(String handlerName, String message, BridgeCallback callback) {
        this.sendMessageInternal(handlerName, message, callback);
    }
}

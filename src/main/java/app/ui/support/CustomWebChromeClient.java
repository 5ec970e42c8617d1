/*
 * Shows the page's JavaScript alert and confirm dialogs through the app's PopupDialog, and runs
 * HTML5 full-screen video by laying the page's custom view over the activity's decor view. Most
 * other callbacks keep WebChromeClient's default behaviour. onShowCustomView and onHideCustomView
 * share customView, fullscreenContainer and customViewCallback. A hide only acts after a show, and
 * a second show is refused while one view is on screen.
 */
package app.ui.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quarenex.topsclub.R;

public class CustomWebChromeClient extends WebChromeClient {

	private final String tag = this.getClass().getSimpleName();
	
	private Context context;
	private Activity activity;

	private View customView;
	private FullscreenContainer fullscreenContainer;
	private CustomViewCallback customViewCallback;
	/**
	 * Records the activity's requested orientation at the moment a custom view is shown.
	 */
	private int originalOrientation;

	/**
	 * This form casts the context to Activity, so it throws ClassCastException unless an Activity
	 * is passed. The full-screen handling needs that activity's window.
	 */
	public CustomWebChromeClient(Context context) {
		super();
		this.context = context;
		activity = (Activity)context;
	}

	public CustomWebChromeClient(Context context, Activity activity) {
		super();
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}


	@Override
	public void onGeolocationPermissionsHidePrompt() {
		super.onGeolocationPermissionsHidePrompt();
	}


	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// Returning true tells the WebView the app handles the alert, so the page waits on the
		// JsResult. That result is handed to JsResultDismissListener, which is set as the popup's
		// dismiss listener.
		final PopupDialog alertDialog = new PopupDialog(context, PopupDialog.PopupType.ALERT);
		alertDialog.setLogo(R.drawable.popup_logo);
		alertDialog.setButtonText(R.string.popup_btn_msg_confirm);
		alertDialog.setMessage(message);
		alertDialog.setOnDismissListener(new JsResultDismissListener(this, result));
		alertDialog.show();
		return true;
	}


	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // The no text goes on the base button and the ok text on the positive button. The JsResult
        // is passed only to the positive listener, JsResultClickListener.
        PopupDialog confirmDialog = new PopupDialog(context, PopupDialog.PopupType.CONFIRM);
        confirmDialog.setLogo(R.drawable.popup_logo);
        confirmDialog.setMessage(message);
        confirmDialog.setButtonText(context.getString(R.string.no_string));
        confirmDialog.setPositiveButton(context.getString(R.string.ok_string));
        confirmDialog.setPositiveListener(new JsResultClickListener(this, result));
        confirmDialog.show();
        return true;
	}


	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Deprecated
	@Override
	public boolean onJsTimeout() {
		return super.onJsTimeout();
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}

	@Deprecated
	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		super.onConsoleMessage(message, lineNumber, sourceID);
	}


	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}


	@Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }


	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}


	@Override
	public void onRequestFocus(WebView view) {
        //window.focus() 에서 호출
		super.onRequestFocus(view);
	}


	@Override
	public Bitmap getDefaultVideoPoster() {
		return super.getDefaultVideoPoster();
	}


	@Override
	public View getVideoLoadingProgressView() {
		return super.getVideoLoadingProgressView();
	}


	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Only one full-screen view may exist. A new request while one is showing is rejected at
		// once by calling its own onCustomViewHidden.
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		
		}
		
		// Save the current orientation.
		originalOrientation = activity.getRequestedOrientation();

		// Relies on the platform decor view being a FrameLayout subclass so that the container can
		// be added as a child.
		FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();

		fullscreenContainer = new FullscreenContainer(activity);
		// Index -1 appends to the end. The container is therefore the last child of the decor and
		// draws above the activity content.
		fullscreenContainer.addView(view, -1);
		decor.addView(fullscreenContainer, -1);
		
		customView = view;
		customViewCallback = callback; // keep a reference to it so we can call its onCustomViewHidden() when we leave HTML5 full screen.
	}


	@Override
	public void onHideCustomView() {
		// Returns early when nothing is shown, so a hide before any show, or a repeated hide, does
		// nothing. customViewCallback is only set by a show.
		if (customView == null) return;

		// Remove the custom view from its container.
		FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
		decor.removeView(fullscreenContainer);

		fullscreenContainer = null;
		customView = null;
		// Runs after the container is removed and the fields are cleared, telling the WebView that
		// its full-screen view is gone.
		customViewCallback.onCustomViewHidden();
	}


	/**
	 * The icon, title, touch icon, history and storage quota callbacks below all forward to
	 * WebChromeClient unchanged.
	 */
	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}


	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
		super.onReceivedTouchIconUrl(view, url, precomposed);
	}


	@Override
	public void getVisitedHistory(ValueCallback<String[]> callback) {
		super.getVisitedHistory(callback);
	}


	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
	            							long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
	}


	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
		super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
	}
}

/*
 * Runs a sticky background service that, on each start command, asks the antivirus manager whether
 * its engine can start and, if it cannot, shows a prompt that cannot be dismissed without pressing
 * a button. When the engine is ready it moves on to the root check step instead. Button presses on
 * the prompts go to listener objects built with a reference to this service, and stopSecureCheck
 * ends the session and exits the app.
 */
package com.quarenex.topsclub.service;

import app.ui.support.AntivirusManager;
import app.ui.support.ApiRequest;
import app.ui.support.ViewClickCallback;
import app.ui.support.SecureCheckListener;
import app.ui.support.RootingPopupListener;
import app.ui.support.AppLog;
import app.ui.support.ResultListener;
import app.ui.support.PopupDialog;
import app.ui.support.SecureCheckHandler;
import app.ui.support.AppConstants;
import app.ui.support.AppUtils;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quarenex.topsclub.R;

@SuppressLint("HandlerLeak")
public class SecureCheck extends Service {

    private static final String tag = "";
    /**
     * START_STICKY: if the process is killed after a start, the system recreates the service and
     * calls onStartCommand again with a null intent; that is harmless here because the intent is
     * never read.
     */
    private static final int startMode = START_STICKY;

    private final String label = "";
    /**
     * Each listener is built with this service so its click handling can call back into it.
     */
    private ViewClickCallback installPopupListener = new SecureCheckListener(this);
    private ResultListener checkCallback = new SecureCheckHandler(this);
    private ViewClickCallback rootingPopupListener = new RootingPopupListener(this);

    public SecureCheck() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        AppLog.logDebugWithTag(tag, ApiRequest.decryptText(""));

        // Not ready leads to the install prompt; ready continues to the root check.
        if (!isEngineReady()) {
            showInstallPopup();
        } else {
            isRootSafe();
        }
        return startMode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        AppLog.logDebugWithTag(tag, AppConstants.unscramble(""));
    }


    public boolean isEngineReady() {
        String tag = "";
        AntivirusManager manager = AntivirusManager.getInstance(getApplicationContext());
        int result = manager.startV3(tag);
        // result codes 0, 102 and 103 count as ready
        switch (result) {
            case 0:
            case 102:
            case 103:
                return true;
            // Code 101 and any code not listed count as not ready, which sends onStartCommand to
            // the install prompt.
            case 101:
            default:
                return false;
        }
    }

    public void showInstallPopup() {
        // A failure anywhere in building or showing the dialog is swallowed, so the service keeps
        // running with no prompt on screen.
        try {
            // Two-button dialog whose only click listener is installPopupListener;
            // setCancelable(false) stops back or outside taps from closing it.
            PopupDialog popup = new PopupDialog(this, PopupDialog.PopupType.TWO_BUTTON);
            popup.setIcon(R.drawable.popup_logo);
            popup.setMessage(getResources().getString(R.string.intro_popup_msg_install_v3));
            popup.setCancelText(getResources().getString(R.string.popup_btn_msg_finish));
            popup.setConfirmText(getResources().getString(R.string.popup_btn_msg_install));
            popup.setClickListener(this.installPopupListener);
            popup.setCancelable(false);
            popup.show();
        } catch (Exception exception) {
        }
    }

    private void showRootingPopupDialog() {
        try {
            PopupDialog popup = new PopupDialog(this, PopupDialog.PopupType.ONE_BUTTON);
            popup.setIcon(R.drawable.popup_logo);
            popup.setMessage(getResources().getString(R.string.intro_popup_msg_rooting));
            popup.setConfirmText(getResources().getString(R.string.popup_btn_msg_confirm));
            popup.setClickListener(this.rootingPopupListener);
            popup.setCancelable(false);
            popup.show();
        } catch (Exception exception) {
        }
    }

    /**
     * Hands this service to AppUtils as the context for logging out and leaving the app.
     */
    public void stopSecureCheck() {
        AppUtils.logoutAndExit(this);
    }

    public boolean isRootSafe() {
        return false;
    }
}

/*
 * Runs a background service that, on each start command, starts a periodic root check and then an
 * engine update through the SDK manager held by the application object, and reports status to
 * other components by broadcast. Both starts follow one pattern: fetch the engine, and if it is
 * absent ask the application to restore the SDK and fetch once more, then build a request and hand
 * it to the engine with a listener built with this service and the application. The static
 * accessors expose the counter, the handler and the broadcast to any code holding a service
 * reference. A static flag holds the updating state; this class only ever clears it.
 */
package com.quarenex.topsclub.service;

import app.ui.support.CodeSnippetClickListener;
import app.ui.support.CodeSnippetHandler;
import app.ui.support.AuthInfo;
import app.ui.support.EngineUpdateCallback;
import app.ui.support.ExtraNames;
import app.ui.support.AppLog;
import app.ui.support.AppUtils;
import app.ui.support.PopupDialog;
import app.ui.support.RootCheckListener;
import app.ui.support.IntervalRootCheckListener;
import app.ui.support.ViewClickCallback;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telsarix.enginesdk.RootChecker;
import com.telsarix.enginesdk.SDKManager;
import com.telsarix.enginesdk.Updater;
import com.telsarix.enginesdk.rc.RootCheckElement;
import com.telsarix.enginesdk.up.UpdateElement;
import com.quarenex.topsclub.Applicationlmpl;
import com.quarenex.topsclub.R;

import java.util.Map;

public class CodeSnippet extends Service {

    private static final String tag = "";
    private static final int delayMillis = 5000;
    private static boolean updateInProgress;
    private static CodeSnippet instance;

    private int counter = 0;
    private Applicationlmpl application;

    /**
     * Built during construction with a reference to this service, so it exists before onCreate
     * runs and is the object getHandler hands out.
     */
    private Handler handler = new CodeSnippetHandler(this);
    private ViewClickCallback popupListener = new CodeSnippetClickListener(this);

    /**
     * Post-increment: the caller gets the value before the bump, so on a fresh service the first
     * call returns 0 and leaves the counter at 1.
     */
    public static int incrementCounter(CodeSnippet service) {
        return service.counter++;
    }

    public static Handler getHandler(CodeSnippet service) {
        return service.handler;
    }

    public static String getTag() {
        return tag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // The cast requires the process's application object to be an Applicationlmpl; any other
        // type throws ClassCastException here.
        Applicationlmpl application = (Applicationlmpl) getApplication();
        startChecks(application);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until a new start intent arrives, so the checks run again only on the next startService.
        return Service.START_NOT_STICKY;
    }


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is refused.
        return null;
    }

    private void broadcastStatus(int status) {
        // The action and the extra key both come from decode helpers, so a receiver must register
        // for the same decoded action to get the status int.
        Intent intent = new Intent(AuthInfo.decodeString(""));
        intent.putExtra(ExtraNames.decodeString(""), status);
        sendBroadcast(intent);
    }

    public void startChecks(@NonNull Applicationlmpl application) {
        // Each start method catches its own Throwable, so a failure while starting the root check
        // does not stop the update from being attempted.
        startIntervalRootCheck(application);
        startUpdate(application);
    }

    public static boolean isUpdating() {
        return updateInProgress;
    }

    public static void sendStatus(CodeSnippet service, int status) {
        service.broadcastStatus(status);
    }

    /**
     * Returns the value just stored, so a caller can set and test in one expression.
     */
    public static boolean setUpdating(boolean status) {
        updateInProgress = status;
        return updateInProgress;
    }

    public static void unloadSdk(@NonNull Applicationlmpl application, @NonNull Handler handler) {
        application.unloadSdk(handler);
    }

    private void startUpdate(@NonNull Applicationlmpl application) {
        ExtraNames.decodeString("");
        try {
            SDKManager sdkManager = application.getOrInitSdkManager();
            Updater update = (Updater) sdkManager.getEngine(SDKManager.ENGINE_ID.UPDATER);
            // The retry happens once; if the engine is still null, update() below throws
            // NullPointerException, which the catch only prints.
            if (update == null) {
                application.restoreSdk();
                sdkManager = application.getOrInitSdkManager();
                update = (Updater) sdkManager.getEngine(SDKManager.ENGINE_ID.UPDATER);
            }

            UpdateElement updateElement = new UpdateElement.Builder(application)
                    .setCountryCode(82)// 국가 코드
                    .setNetworkOpt(0)
                    .build();

            // Taken immediately before update() so the callback receives the moment the request
            // was issued.
            long time = System.currentTimeMillis();
            int result = update.update(updateElement, new EngineUpdateCallback(this, time, application));
            // A zero return clears the shared updating flag; any other return leaves the flag as
            // it was.
            if (result == 0) {
                CodeSnippet.setUpdating(false);
                return;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }


    /**
     * One-shot form of the interval check: same scope value, an options value instead of an
     * interval, and a RootCheckListener rather than the interval listener.
     */
    public void startRootCheck(@NonNull Applicationlmpl application) {
        AuthInfo.decodeString("");
        try {
            SDKManager sdkManager = application.getOrInitSdkManager();
            RootChecker rootChecker = (RootChecker) sdkManager.getEngine(SDKManager.ENGINE_ID.ROOT_CHECKER);
            // Same restore-and-retry-once step as in startUpdate.
            if (rootChecker == null) {
                application.restoreSdk();
                sdkManager = application.getOrInitSdkManager();
                rootChecker = (RootChecker) sdkManager.getEngine(SDKManager.ENGINE_ID.ROOT_CHECKER);
            }

            RootCheckElement element = new RootCheckElement.Builder(application)
                    .setCheckScope(31)
                    .setOptions(9)
                    .build();

            int result = rootChecker.startCheck(element, new RootCheckListener(this, application));
            // A non-zero start code is only logged, with the code appended to the message; no
            // retry follows.
            if (result != 0) {
                Log.e(tag + ExtraNames.decodeString(""), AuthInfo.decodeString("") + result);
                return;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    private void startIntervalRootCheck(@NonNull Applicationlmpl application) {
        AuthInfo.decodeString("");
        try {
            SDKManager sdkManager = application.getOrInitSdkManager();
            RootChecker rootChecker = (RootChecker) sdkManager.getEngine(SDKManager.ENGINE_ID.ROOT_CHECKER);
            if (rootChecker == null) {
                application.restoreSdk();
                sdkManager = application.getOrInitSdkManager();
                rootChecker = (RootChecker) sdkManager.getEngine(SDKManager.ENGINE_ID.ROOT_CHECKER);
            }

            RootCheckElement element = new RootCheckElement.Builder(application)
                    .setCheckScope(31)
                    .setInterval(300)// 인터벌 설정
                    .build();

            // The listener holds this service and the application, so periodic results can reach
            // them after this method returns.
            int result = rootChecker.startCheck(element, new IntervalRootCheckListener(this, application));
            if (result != 0) {
                Log.e(tag + ExtraNames.decodeString(""), AuthInfo.decodeString("") + result);
                return;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * Returns the SDK manager's map of versions for all engines. getOrInitSdkManager runs outside
     * the try, so its failures reach the caller; a Throwable inside the try is printed and the map
     * is read a second time as a fallback, and a failure there is not caught.
     */
    public static Map<String, String> getVersionInfo(@NonNull Applicationlmpl application) {
        ExtraNames.decodeString("");
        SDKManager sdkManager = application.getOrInitSdkManager();
        try {
            RootChecker rootChecker = (RootChecker) sdkManager.getEngine(SDKManager.ENGINE_ID.ROOT_CHECKER);
            Updater updater = (Updater) sdkManager.getEngine(SDKManager.ENGINE_ID.UPDATER);
            Map<String, String> versions = sdkManager.getVersionAll();
            for (String key : versions.keySet()) {
            }
            return versions;

        } catch (Throwable error) {
            error.printStackTrace();
        }
        return sdkManager.getVersionAll();
    }

    private void showRootingPopup() {
        AppLog.logErrorWithTag(tag, ExtraNames.decodeString(""));
        try {
            PopupDialog popup = new PopupDialog(getApplicationContext(), PopupDialog.PopupType.ONE_BUTTON);
            popup.setIcon(R.drawable.popup_logo);
            popup.setMessage(getResources().getString(R.string.intro_popup_msg_rooting));
            popup.setConfirmText(getResources().getString(R.string.popup_btn_msg_confirm));
            popup.setClickListener(this.popupListener);
            popup.setCancelable(false);
            popup.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Public entry point for code holding the service to log out and leave the app; the exit steps
     * themselves sit in AppUtils.
     */
    public void release() {
        AppUtils.logoutAndExit(this);
    }

    @Override
    public void onDestroy() {
    }


}

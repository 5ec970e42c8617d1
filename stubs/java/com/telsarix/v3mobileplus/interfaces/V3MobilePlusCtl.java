package com.telsarix.v3mobileplus.interfaces;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the control library of the separate antivirus app (outside code that can't be had),
 * written from the calls of app.ui.support.AntivirusManager. The antivirus app is the package named
 * by the system property "v3mobileplus.package"; left unset, the engine runs inside the calling app,
 * so it counts as installed and the app runs. Set to a package that isn't installed, every start
 * answers "not installed" (101), so the install popup shows; the market installer opens that
 * package's store page and reports the install when the package arrives.
 */
public class V3MobilePlusCtl {
    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_INSTALLED = 101;

    private static final int COMMAND_START = 1;
    private static final int COMMAND_STOP = 2;

    private static V3MobilePlusCtl instance = null;

    private final Context context;
    private final List<V3MobilePlusResultListener> listeners = new CopyOnWriteArrayList<V3MobilePlusResultListener>();
    /** Packages of the apps for which the engine runs. */
    private final Set<String> running = new HashSet<String>();
    private int introType;

    private V3MobilePlusCtl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized V3MobilePlusCtl getInstance(Context context) {
        if (instance == null) {
            instance = new V3MobilePlusCtl(context);
        }
        return instance;
    }

    public void registerResultListener(V3MobilePlusResultListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterResultListener(V3MobilePlusResultListener listener) {
        listeners.remove(listener);
    }

    public void setIntroType(int introType) {
        this.introType = introType;
    }

    /**
     * Starts (1) or stops (2) the engine for the app packageName.
     *
     * @return 0, or 101 when the antivirus app isn't installed
     */
    public int RmCtlV3MobilePlus(int command, String packageName) {
        if (!isInstalled()) {
            return RESULT_NOT_INSTALLED;
        }
        if (command == COMMAND_START) {
            running.add(packageName);
            for (V3MobilePlusResultListener listener : listeners) {
                listener.OnV3MobilePlusStarted();
            }
        } else if (command == COMMAND_STOP) {
            running.remove(packageName);
        }
        return RESULT_OK;
    }

    /**
     * Opens the store page of the antivirus app.
     *
     * @return 0, or -1 when no store can open it
     */
    public int startProductMarketInstaller() {
        final String antivirusPackage = getAntivirusPackage();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        BroadcastReceiver installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (antivirusPackage.equals(intent.getData().getSchemeSpecificPart())) {
                    context.unregisterReceiver(this);
                    for (V3MobilePlusResultListener listener : listeners) {
                        listener.OnInstallCompleted();
                    }
                }
            }
        };
        context.registerReceiver(installReceiver, filter);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + antivirusPackage));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.unregisterReceiver(installReceiver);
            return -1;
        }
        return RESULT_OK;
    }

    public boolean isV3MobileRunning(String packageName) {
        return isInstalled() && running.contains(packageName);
    }

    private String getAntivirusPackage() {
        return System.getProperty("v3mobileplus.package", context.getPackageName());
    }

    private boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo(getAntivirusPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

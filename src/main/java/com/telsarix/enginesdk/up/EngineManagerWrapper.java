package com.telsarix.enginesdk.up;

import android.os.Build;

import com.telsarix.enginesdk.Updater;

import java.util.TreeMap;

/**
 * Bridge from Updater to the native updater (libupdater.so and its SUarez tool), through the
 * engine manager library that SDKManager loads. Every native returns 0 or more on success,
 * otherwise an error.
 */
public class EngineManagerWrapper {
    private final Updater updater;

    public EngineManagerWrapper(Updater updater) {
        this.updater = updater;
    }

    /**
     * The ABI whose engine libraries are taken from the assets: the device's preferred one.
     */
    public static String getCurrentABI() {
        return Build.SUPPORTED_ABIS[0];
    }

    /**
     * Runs one update under the licence with the loaded updater; used by UpdateAsyncTask.
     */
    static native int update(String license, UpdateElement element, UpdateResult result);

    public native int loadUpdater(String libPath);

    public native int initUpdater(String workingDir, int sdkVersion);

    public native int unloadUpdater();

    public native int checkLicenseValidity(String license, String packageName);

    public native int getOperationFlag();

    public native int getProductCode();

    public native int getVersionAll(TreeMap<String, String> versionInfo);

    public native int setDebugOption();

    public native int cancelSuarez();

    public native int startAuthentication(AuthElement element, AuthResult result);
}

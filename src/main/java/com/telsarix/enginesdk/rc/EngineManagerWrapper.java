package com.telsarix.enginesdk.rc;

import android.os.Build;

import com.telsarix.enginesdk.RootChecker;

import java.util.TreeMap;

/**
 * Bridge from RootChecker to the native root check engine (librcengine.so), through the engine
 * manager library that SDKManager loads. Every native returns 0 on success, otherwise an error.
 */
public class EngineManagerWrapper {
    private final RootChecker rootChecker;

    public EngineManagerWrapper(RootChecker rootChecker) {
        this.rootChecker = rootChecker;
    }

    /**
     * The ABI whose engine libraries are taken from the assets: the device's preferred one.
     */
    public static String getCurrentABI() {
        return Build.SUPPORTED_ABIS[0];
    }

    public native int loadEngine(String libPath, String apkPath);

    public native int unloadEngine();

    public native int check(RootCheckElement element, RootCheckInfo info);

    public native int getInitData(TamperDetectionElement element, StringBuffer clientInitData);

    public native int getVerifyData(String serverInitData, StringBuffer verifyData);

    public native int getVerifyResult(String serverTokenData, StringBuffer stampedToken);

    public native int getVersionAll(TreeMap<String, String> versionInfo);

    public native int setDebugOption();
}

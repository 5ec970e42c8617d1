package com.telsarix.enginesdk.rc;

/**
 * Settings the native root check engine reads: the hooking check callback.
 */
public class RootCheckSetting {
    private static volatile HookingCheckCallback callback;

    public static void setCallback(HookingCheckCallback hookingCheckCallback) {
        callback = hookingCheckCallback;
    }
}

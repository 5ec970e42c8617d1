package com.telsarix.enginesdk.rc;

/**
 * Callback of the hooking check, set through RootChecker.setHookingCheckCallback and held by
 * RootCheckSetting for the native engine.
 */
public interface HookingCheckCallback {
}

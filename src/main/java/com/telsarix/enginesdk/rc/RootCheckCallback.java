package com.telsarix.enginesdk.rc;

/**
 * Receives the results of RootChecker.startCheck: one onCheck per check, and onStop when a repeat
 * check is stopped.
 */
public interface RootCheckCallback {
    void onCheck(int result, RootCheckElement element, RootCheckInfo info);

    void onStop();
}

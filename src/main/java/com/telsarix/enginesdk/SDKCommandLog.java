package com.telsarix.enginesdk;

/**
 * Start, result or throwable of one public command of an engine (0 manager, 1 anti-virus, 2 root
 * checker, 3 updater), written to the SDK log. callback marks the part that runs in a callback.
 */
class SDKCommandLog {
    private static final String TAG = "CMD";

    private final String name;

    SDKCommandLog(int engineID, boolean callback, int commandID) {
        name = engineID + (callback ? "-cb-" : "-") + commandID;
    }

    void printStart() {
        SDKLogger.normalLog(TAG, name + " start");
    }

    void printDone(int result) {
        SDKLogger.normalLog(TAG, name + " done, result: " + result);
    }

    void printThrowable(Throwable e) {
        SDKLogger.normalLog(TAG, name + " throwable: " + e.toString());
    }
}

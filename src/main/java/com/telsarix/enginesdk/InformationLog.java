package com.telsarix.enginesdk;

import android.content.Context;

/**
 * Writes the app and device information into a report's information log.
 */
class InformationLog {

    static void make(Context context, String path) {
        boolean append = false;

        for (String info : InformationGetter.getAppInfo(context).split("\n")) {
            SDKLogger.instantLog(path, "INFO", info, append);
            append = true;
        }
    }
}

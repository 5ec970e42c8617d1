package app.ui.support;

import android.util.Log;

public class AppLog {
    public static void log(String message) {
        AppUtils.logDebug(message);
    }

    public static void logDebug(String message) {
        AppUtils.logDebug(message);
    }

    public static void logDebugWithTag(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logInfoWithTag(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logErrorWithTag(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void logException(Throwable e) {
        AppUtils.logDebug(Log.getStackTraceString(e));
    }

    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String decodeString(String text) {
        return text;
    }

    // Hidden-string decoder: no decoder of its own exists, so it returns its argument unchanged.
    public static String xorDecode(String text) {
        return text;
    }
}

package com.telsarix.enginesdk;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File logger of the SDK. normalLog goes to the normal log (and to the debug log while one is
 * set), debugLog only to the debug log. Before initialize and after release nothing is written.
 */
class SDKLogger {
    private static String normalLogPath = null;
    private static String debugLogPath = null;

    static synchronized void initialize(String path) {
        normalLogPath = path;
    }

    static synchronized void setDebugLog(String path) {
        debugLogPath = path;
    }

    static synchronized void release() {
        normalLogPath = null;
        debugLogPath = null;
    }

    static synchronized void normalLog(String tag, String message) {
        if (null != normalLogPath) {
            instantLog(normalLogPath, tag, message, true);
        }

        debugLog(tag, message);
    }

    static synchronized void debugLog(String tag, String message) {
        if (null != debugLogPath) {
            instantLog(debugLogPath, tag, message, true);
        }
    }

    /**
     * Writes one line "time [tag] message" to path, creating its directory. With append false the
     * file is started anew. Failures are ignored.
     */
    static synchronized void instantLog(String path, String tag, String message, boolean append) {
        final File file = new File(path);
        final File dir = file.getParentFile();

        if ((null != dir) && !dir.exists()) {
            dir.mkdirs();
        }

        FileWriter writer = null;

        try {
            writer = new FileWriter(file, append);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " [" + tag + "] " + message + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

/*
 * Front end for reporting errors, exceptions and crashes to a native reporting library. initialize
 * has to succeed before any report is sent; each public send method builds an AHLOHAReport, send
 * drops certain codes, and the rest go to a PendingTaskThread as an AHLOHATask whose execute calls
 * the native sender. Two static flags hold the state: initialized, set by initialize and cleared
 * by destroy, and enabled, which switches off all reporting once the options say error reports are
 * unused.
 */
package com.telsarix.enginesdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class AHLOHAClient {

    private static final String TAG = "";
    private static boolean initialized = false;
    private static boolean enabled = true;

    private static native int native_ahlohaclientInit(String arg);
    private static native int native_sendErrorReport(Object o);
    private static native int native_ahlohaclientDestroy();

    static synchronized int initialize(@NonNull String basePathDir){

        if (OptionElement.INSTANCE != null ) {

            // When options exist and turn reporting off, enabled becomes false and nothing in this
            // class sets it back, so later send calls return -18 even after another initialize. A
            // null OptionElement.INSTANCE leaves reporting on.
            if (!OptionElement.INSTANCE.getUseErrorReport()) {

                enabled = false;
                SDKLogger.normalLog(TAG, "Error Report disabled");
                return -18;
            }
        }

        if (initialized) {
            SDKLogger.debugLog(TAG, "AHLOHA already initialized");
            return -16;
        }

        // A non-zero native result leaves initialized false and is returned unchanged, so
        // initialize can be called again.
        int ret = native_ahlohaclientInit(basePathDir);
        if (ret == 0) {
            SDKLogger.debugLog(TAG, "AHLOHA initialize success");
            initialized = true;
        }

        return ret;
    }

    static synchronized void destroy() {

        if (initialized) {
            native_ahlohaclientDestroy();
        }
        // The flag is cleared even when it was already false; enabled is left as it is.
        initialized = false;
    }

    /**
     * These package-level overloads pass a null observer, so a failed send is only logged by
     * AHLOHATask.done.
     */
    static int sendError(int moduleID, int funcID, int errCode) {
        return AHLOHAClient.sendError(moduleID, funcID, errCode, null);
    }

    static int sendException(int moduleID, int funcID, Throwable e) {
        return AHLOHAClient.sendException(moduleID, funcID, e, null);
    }

    static int sendCrash(int moduleID, int funcID, int errCode, String errMsg) {
        return AHLOHAClient.sendCrash(moduleID, funcID, errCode, errMsg, null);
    }

    static int sendAHLOHAReport(AHLOHAReport report) {
        return AHLOHAClient.send(report, null);
    }

    public static int sendError(int moduleID, int funcID, int errCode, @Nullable TaskObserver observer) {
        int ret = -1;

        // Return values: -18 when reporting is off, -1 when not initialized or when the builder
        // rejects a negative module or function id, otherwise the result of send.
        if (!enabled) {
            SDKLogger.debugLog(TAG, "Error Log report disabled.");
            return -18;
        }

        try {
            if (!initialized) {
                throw new IllegalStateException("AHLOHAClient not initialized");
            }

            final AHLOHAReport.Builder builder = new AHLOHAReport.Builder();
            final AHLOHAReport report = builder.setFaultType(AHLOHAReport.FAULT_TYPE.ERROR)
                    .setModuleID(moduleID)
                    .setFuncID(funcID)
                    .setErrID(errCode)
                    .build();

            ret = send(report, observer);
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "fail to send error report for error" + e.toString());
        }
        return ret;
    }

    public static int sendException(int moduleID, int funcID, Throwable e, @Nullable TaskObserver observer) {
        int ret = -1;

        if (!enabled) {
            SDKLogger.debugLog(TAG, "Error Log report disabled.");
            return -18;
        }

        try {
            if (!initialized) {
                throw new IllegalStateException("AHLOHAClient not initialized");
            }

            final AHLOHAReport.Builder builder = new AHLOHAReport.Builder();

            // The error id of an exception report is the code SDKThrowableConstants maps the
            // throwable to, not a value the caller supplies.
            int errCode = SDKThrowableConstants.getThrowableCode(e);

            final AHLOHAReport report = builder.setFaultType(AHLOHAReport.FAULT_TYPE.EXCEPTION)
                    .setModuleID(moduleID)//모듈아이디
                    .setFuncID(funcID)//함수아이디
                    .setErrID(errCode)
                    .build();

            ret = send(report, observer);
        } catch (Throwable e2) {
            SDKLogger.normalLog(TAG, "fail to send error report for exception" + e2.toString());
        }
        return ret;
    }

    public static int sendCrash(int moduleID, int funcID, int errCode, String errMsg, @Nullable TaskObserver observer) {
        int ret = -1;

        if (!enabled) {
            SDKLogger.debugLog(TAG, "Error Log report disabled.");
            return -18;
        }

        try {
            if (!initialized) {
                throw new IllegalStateException("AHLOHAClient not initialized");
            }

            final AHLOHAReport.Builder builder = new AHLOHAReport.Builder();
            // Only crash reports carry caller text; AHLOHAReport appends it after the device name
            // in its message.
            final AHLOHAReport report = builder.setFaultType(AHLOHAReport.FAULT_TYPE.CRASH)
                    .setModuleID(moduleID)
                    .setFuncID(funcID)
                    .setErrID(errCode)
                    .setErrMsg(errMsg)
                    .build();

            ret = send(report, observer);
        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "fail to send error report for crash" + e.toString());
        }

        return ret;
    }

    static class AHLOHATask implements PendingTaskThread.TaskRunnable {

        AHLOHAReport report;
        TaskObserver taskObserver; // NULLABLE

        AHLOHATask(AHLOHAReport report, @Nullable TaskObserver observer) {
            this.report = report;
            this.taskObserver = observer;
        }

        @Override
        public int execute() {
            return AHLOHAClient.native_sendErrorReport(this.report);
        }

        @Override
        public void done(int result) {
            if (taskObserver != null) {
                taskObserver.done(result);
            } else if (result != 0) {
                SDKLogger.normalLog(TAG, "Fail to send error report. ret = "+ result);
            }
            // Clearing the report drops the task's reference once the result has been handled.
            this.report = null;
        }
    }

    private static int send(AHLOHAReport report, @Nullable TaskObserver observer) {

        // Filtered reports return 0, the same value done treats as a successful send, so callers
        // can't tell a skipped report from a sent one.
        if (report.getFaultType() == AHLOHAReport.FAULT_TYPE.ERROR) {
            final int errID = report.getErrID();
            // 보고하지 않는 에러 ID
            if (errID == -3
                    || errID == 2
                    || errID == 1
                    || errID == -4
                    || errID == -100
                    || errID == -102
                    || errID == -1031
                    || errID == -1001) {

                SDKLogger.debugLog(TAG, "Error ID (" + errID + ") is ignored");
                return 0;
            }

        } else if (report.getFaultType() == AHLOHAReport.FAULT_TYPE.EXCEPTION) {
            final int errID = report.getErrID();
            // Exception reports whose throwable maps to the IllegalStateException code are skipped
            // as well; crash reports are never filtered.
            if (errID == SDKThrowableConstants.Code.IllegalStateException) {
                SDKLogger.debugLog(TAG, "Error ID (" + errID + ") is ignored");
                return 0;
            }
        }

        // The value returned by PendingTaskThread.execute is what every public send method returns
        // on this path.
        int ret = new PendingTaskThread().execute(null, new AHLOHATask(report, observer), null);
        return ret;
    }
}

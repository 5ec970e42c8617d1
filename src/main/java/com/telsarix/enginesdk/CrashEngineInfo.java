/*
 * Holds, for one engine ID, the commands found interrupted, each with its command ID, error code
 * and a detail string.
 */
package com.telsarix.enginesdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The commands an engine was running when the previous process ended.
 */
public class CrashEngineInfo {
    final int engineID;
    final List<CrashInfo> infoList = new ArrayList<CrashInfo>();

    /**
     * One interrupted command. CrashInfoFinder fills detail with the previous pid and the command
     * file name.
     */
    static class CrashInfo {
        final int commandID;
        final int errCode;
        final String detail;

        CrashInfo(int commandID, int errCode, String detail) {
            this.commandID = commandID;
            this.errCode = errCode;
            this.detail = detail;
        }
    }

    CrashEngineInfo(int engineID) {
        this.engineID = engineID;
    }
}

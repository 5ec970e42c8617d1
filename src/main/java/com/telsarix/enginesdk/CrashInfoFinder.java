/*
 * Keeps the crash records from the previous run in one shared array guarded by the class lock.
 * newPidFile marks the current process, setCrashEngineInfos builds records from the leftover
 * command file names, and callers then read or clear those records.
 */
package com.telsarix.enginesdk;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the command files that the previous process left behind into crash records.
 */
class CrashInfoFinder {
    private static CrashEngineInfo[] crashEngineInfos = null;

    static String getCommandPidDirPath(Context context) {
        return SDKContext.getCommnandLogDirectory(context) + "pid" + File.separator;
    }

    /**
     * Leaves one file in the pid directory, named by this process's pid.
     */
    static void newPidFile(Context context) {
        final File dir = new File(getCommandPidDirPath(context));
        // Deleting the whole directory first leaves at most this one pid file, so the next run
        // reads this pid as the previous one.
        SDKUtils.delete(dir);
        dir.mkdirs();

        try {
            new File(dir, String.valueOf(Process.myPid())).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param commandFileMap engine ID to the names of the command files left in its directory
     */
    static synchronized void setCrashEngineInfos(Context context, String prevPid, HashMap<Integer, String[]> commandFileMap) {
        final List<CrashEngineInfo> infos = new ArrayList<CrashEngineInfo>();

        for (Map.Entry<Integer, String[]> entry : commandFileMap.entrySet()) {
            final CrashEngineInfo info = new CrashEngineInfo(entry.getKey());

            for (String name : entry.getValue()) {
                try {
                    // The command ID is the text before the first underscore, so "12_1_345_0.cmd"
                    // gives 12. A name without '_' makes indexOf return -1 and substring throw,
                    // and a non-numeric prefix throws NumberFormatException; both cases are logged
                    // and skipped.
                    final int commandID = Integer.parseInt(name.substring(0, name.indexOf('_')));
                    info.infoList.add(new CrashEngineInfo.CrashInfo(commandID, AHLOHAReport.CRASH_CODE, "pid " + prevPid + " " + name));
                } catch (RuntimeException e) {
                    SDKLogger.normalLog("CrashInfoFinder", "unknown command file " + name);
                }
            }

            // An engine whose files all failed to parse adds no record.
            if (!info.infoList.isEmpty()) {
                infos.add(info);
            }
        }

        // null, not an empty array, means there are no crash records.
        crashEngineInfos = infos.isEmpty() ? null : infos.toArray(new CrashEngineInfo[0]);
    }

    static synchronized CrashEngineInfo[] getCrashEngineInfos() {
        return crashEngineInfos;
    }

    static synchronized void clearCrashEngineInfo() {
        crashEngineInfos = null;
    }
}

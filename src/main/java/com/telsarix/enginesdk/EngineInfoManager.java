package com.telsarix.enginesdk;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Component versions of each loaded engine, with the latest build counter the MMSV table knows for
 * it. An engine's build counter is the highest last field among its component versions
 * ("1.0.0.123" gives 123).
 */
class EngineInfoManager {
    private static final Map<Integer, TreeMap<String, String>> VERSIONS = new HashMap<Integer, TreeMap<String, String>>();
    private static final Map<Integer, Integer> LATEST_BUILD_COUNTERS = new HashMap<Integer, Integer>();

    static synchronized void setEngineInfo(int engineID, TreeMap<String, String> versions, int latestBuildCounter) {
        VERSIONS.put(engineID, new TreeMap<String, String>(versions));
        LATEST_BUILD_COUNTERS.put(engineID, latestBuildCounter);
    }

    /**
     * @return a copy of the engine's component versions, empty if none are set
     */
    static synchronized Map<String, String> getVersionAll(int engineID) {
        final TreeMap<String, String> versions = VERSIONS.get(engineID);
        return (null == versions) ? new TreeMap<String, String>() : new TreeMap<String, String>(versions);
    }

    /**
     * @return the engine's build counter, 0 if it has none
     */
    static synchronized int getBuildCounter(int engineID) {
        int buildCounter = 0;

        for (String version : getVersionAll(engineID).values()) {
            try {
                buildCounter = Math.max(buildCounter, Integer.parseInt(version.substring(version.lastIndexOf('.') + 1).trim()));
            } catch (NumberFormatException e) {
                // a version without a numeric last field has no build counter
            }
        }

        return buildCounter;
    }

    /**
     * A patch exists when the MMSV table knows a later build than the loaded one.
     */
    static synchronized boolean isEnginePatchable(int engineID) {
        final Integer latest = LATEST_BUILD_COUNTERS.get(engineID);
        return (null != latest) && (latest > getBuildCounter(engineID));
    }

    /**
     * Reads the versions again from the loaded engines, after an update has replaced them.
     */
    static void updateEngineInfo() {
        final RootChecker rootChecker = RootChecker.getInstance();
        final Updater updater = Updater.getInstance();

        if (null != rootChecker) {
            rootChecker.setEngineInfo();
        }

        if (null != updater) {
            updater.setEngineInfo();
        }
    }
}

package com.telsarix.enginesdk;

/**
 * Minimum and maximum supported API level per module build (MMSV). The table comes with engine
 * updates from the vendor's update server, which this build cannot reach; without a table no API
 * bound applies beyond the SDK's own floor (10) and no later build is known.
 */
class MMSVManager {
    private static final int SDK_MIN_API_LEVEL = 10;

    private static MMSVManager INSTANCE = null;

    static synchronized void initialize(SDKManager manager) {
        if (null == INSTANCE) {
            INSTANCE = new MMSVManager();
        }
    }

    static synchronized MMSVManager getInstance() {
        return INSTANCE;
    }

    int getSupportedMinAPILevel(int module, int buildCounter) {
        return SDK_MIN_API_LEVEL;
    }

    int getSupportedMaxAPILevel(int module, int buildCounter) {
        return Integer.MAX_VALUE;
    }

    /**
     * @return 0: no build is known
     */
    int getLatestBuildCounter(int module) {
        return 0;
    }

    /**
     * Called after an engine update. No table came with it, so there is nothing to read.
     */
    int update() {
        return 0;
    }

    void destroy() {
        synchronized (MMSVManager.class) {
            INSTANCE = null;
        }
    }
}

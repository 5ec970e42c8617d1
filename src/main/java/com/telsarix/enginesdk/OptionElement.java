package com.telsarix.enginesdk;

import android.os.Handler;

/**
 * SDK options given to SDKManager.initialize. The handler receives the results of the native
 * memory check, which runs every memCheckIntervals seconds when useMemCheck is set.
 */
public class OptionElement {
    static OptionElement INSTANCE = null;

    private final Handler handler;
    private final boolean useMemCheck;
    private final int memCheckIntervals;

    private OptionElement(Builder builder) {
        handler = builder.handler;
        useMemCheck = builder.useMemCheck;
        memCheckIntervals = builder.memCheckIntervals;
    }

    /**
     * No option turns error reports off.
     */
    boolean getUseErrorReport() {
        return true;
    }

    public static class Builder {
        private Handler handler = null;
        private boolean useMemCheck = false;
        private int memCheckIntervals = 0;

        public Builder() {
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setUseMemCheck(boolean useMemCheck) {
            this.useMemCheck = useMemCheck;
            return this;
        }

        public Builder setMemCheckIntervals(int seconds) {
            this.memCheckIntervals = seconds;
            return this;
        }

        public OptionElement build() {
            return new OptionElement(this);
        }
    }
}

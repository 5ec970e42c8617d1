/*
 * Holds one check's conditions as an immutable value made through its Builder. The Builder starts
 * from the default scope, no options and interval 0, and only setInterval checks its input. build
 * copies the current values into a new element, which RootChecker and the native engine read
 * through the getters.
 */
package com.telsarix.enginesdk.rc;

import android.content.Context;
import android.support.annotation.NonNull;

import com.telsarix.enginesdk.RootChecker;

/**
 * Conditions of one check: scope (RootChecker.CHECK_SCOPE bits), options (RootChecker.OPTION_*
 * bits) and the repeat interval in seconds, 0 for a one-time check.
 */
public class RootCheckElement {
    private final Context context;
    private final int checkScopes;
    private final int options;
    private final int interval;

    private RootCheckElement(Builder builder) {
        context = builder.context;
        checkScopes = builder.checkScopes;
        options = builder.options;
        interval = builder.interval;
    }

    public Context getContext() {
        return context;
    }

    public int getCheckScopes() {
        return checkScopes;
    }

    public int getOptions() {
        return options;
    }

    public int getInterval() {
        return interval;
    }

    public static class Builder {
        private final Context context;
        /**
         * These defaults apply when a setter is not called, so a builder given only a context
         * yields a one-time check with the default scope.
         */
        private int checkScopes = RootChecker.CHECK_SCOPE.DEFAULT;
        private int options = RootChecker.OPTION_NONE;
        private int interval = 0;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * The scope bits and option bits are stored as given, without any check.
         */
        public Builder setCheckScope(int checkScopes) {
            this.checkScopes = checkScopes;
            return this;
        }

        public Builder setOptions(int options) {
            this.options = options;
            return this;
        }

        /**
         * @throws IllegalArgumentException if the interval lies outside RootChecker.INTERVAL_MIN
         *             to INTERVAL_MAX seconds.
         */
        public Builder setInterval(int interval) throws IllegalArgumentException {
            // Both bounds are inclusive. A value equal to INTERVAL_MIN or INTERVAL_MAX is
            // accepted, and one below or above is rejected, which leaves the earlier interval in
            // place.
            if (interval < RootChecker.INTERVAL_MIN || interval > RootChecker.INTERVAL_MAX) {
                throw new IllegalArgumentException("Invalid interval: " + interval);
            }
            this.interval = interval;
            return this;
        }

        /**
         * A new element is made from the builder's current values on each call.
         */
        public RootCheckElement build() {
            return new RootCheckElement(this);
        }
    }
}

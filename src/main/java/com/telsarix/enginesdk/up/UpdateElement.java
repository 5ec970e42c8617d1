/*
 * Carries the settings of one engine update as fixed fields: a Context, a country code and a
 * network option. They are filled in through the nested Builder and copied in when build is
 * called.
 */
package com.telsarix.enginesdk.up;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Conditions of an engine update: the country code of the update server and the network option
 * (Updater.NETWORK_OPTION), read by the native updater.
 */
public class UpdateElement {
    private final Context context;
    private final int countryCode;
    private final int networkOpt;

    /**
     * Copies the builder's values, so a later setter call on the same Builder leaves this element
     * as it was.
     */
    private UpdateElement(Builder builder) {
        context = builder.context;
        countryCode = builder.countryCode;
        networkOpt = builder.networkOpt;
    }

    public Context getContext() {
        return context;
    }

    public int getNetworkOpt() {
        return networkOpt;
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays 0 unless setCountryCode is called; networkOpt likewise stays 0 without
         * setNetworkOpt.
         */
        private int countryCode;
        private int networkOpt;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setCountryCode(int countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setNetworkOpt(int networkOpt) {
            this.networkOpt = networkOpt;
            return this;
        }

        public UpdateElement build() {
            return new UpdateElement(this);
        }
    }
}

/*
 * Wraps the caller's context for the native tamper check. It can be made only through its Builder,
 * which keeps the context as given.
 */
package com.telsarix.enginesdk.rc;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Input of the server tamper check (RootChecker.getClientInitData), read by the native engine.
 */
public class TamperDetectionElement {
    private final Context context;

    private TamperDetectionElement(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final Context context;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public TamperDetectionElement build() {
            return new TamperDetectionElement(context);
        }
    }
}

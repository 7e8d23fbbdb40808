/*
 * Stand-in for com.crashlytics.android.core.CrashlyticsCore (Crashlytics, not served): holds
 * whether crash reporting is disabled.
 */
package com.crashlytics.android.core;

/**
 * Holds one disabled flag, fixed by the Builder and then only read back.
 */
public class CrashlyticsCore {
    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}

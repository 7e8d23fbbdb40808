/*
 * Stand-in for com.crashlytics.android.Crashlytics (crash reporting, not served): keeps the keys,
 * the user, the last log lines and the logged exceptions in memory, for as long as the process
 * runs. Nothing is sent. Once started through Fabric with a disabled core, it records nothing.
 */
package com.crashlytics.android;

import android.content.Context;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Crashlytics extends Kit {
    /** How many log lines are kept; older ones are dropped. */
    private static final int MAX_LOG_LINES = 500;

    private static final Map<String, String> keys = new HashMap<>();
    private static final LinkedList<String> logLines = new LinkedList<>();
    private static final List<Throwable> exceptions = new ArrayList<>();
    private static String userIdentifier;
    private static String userEmail;
    private static volatile boolean disabled;

    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected void onStart(Context context) {
        disabled = core != null && core.isDisabled();
    }

    public static synchronized void setString(String key, String value) {
        if (!disabled) keys.put(key, value);
    }

    public static synchronized void setUserIdentifier(String identifier) {
        if (!disabled) userIdentifier = identifier;
    }

    public static synchronized void setUserEmail(String email) {
        if (!disabled) userEmail = email;
    }

    public static synchronized void log(String msg) {
        if (disabled) return;
        logLines.add(msg);
        if (logLines.size() > MAX_LOG_LINES) logLines.removeFirst();
    }

    public static void log(int priority, String tag, String msg) {
        log(priority + "/" + tag + " " + msg);
    }

    public static synchronized void logException(Throwable throwable) {
        if (!disabled) exceptions.add(throwable);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}

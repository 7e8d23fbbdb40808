/*
 * Starts Crashlytics through Fabric when constructed and forwards every log call to it; each new
 * instance calls Fabric.with again.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;


public class CrashlyticsLogTree extends Timber.Tree {

    public CrashlyticsLogTree(Application app) {
        CrashlyticsCore core = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();

        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(core)
                .build();

        Fabric.with(app, crashlyticsKit);
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        // A throwable is recorded as a non-fatal exception first; the message is then logged
        // twice, once with its priority and tag and once as a single tag-plus-message string.
        if (throwable != null) {
            Crashlytics.logException(throwable);
        }
        Crashlytics.log(priority, tag, message);
        Crashlytics.log(tag + " " + message);
    }
}

/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served): starts the kits it is
 * given, once per process. Nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric instance;

    private Fabric() {
    }

    /** The first call starts its kits; later calls return the same instance and start nothing. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
            for (Kit kit : kits) {
                kit.onStart(context.getApplicationContext());
            }
        }
        return instance;
    }
}

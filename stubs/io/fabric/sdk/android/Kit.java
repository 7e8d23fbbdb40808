/*
 * Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, not served): the base type of what
 * Fabric.with starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    /** Called once by Fabric.with. */
    protected void onStart(Context context) {
    }
}

package com.quaritec.ulove2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test starts with a new LocalBroadcastManager, as each starts with a new Application: the manager (a static of
 * androidx, which Robolectric does not reset) would otherwise still hold the receivers of the screens earlier tests
 * left open, and hand them this test's broadcasts.
 */
public final class FreshBroadcasts implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

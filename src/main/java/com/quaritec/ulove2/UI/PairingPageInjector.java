/*
 * Dagger members injector that fills the pairing screen's deviceManager and userManager fields
 * from two providers.
 */
package com.quaritec.ulove2.UI;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;


public final class PairingPageInjector implements MembersInjector<PairingPageActivity> {
    private final Provider<BleApplication> deviceManagerProvider;

    private final Provider<CommandBytes> userManagerProvider;

    public PairingPageInjector(Provider<BleApplication> deviceManagerProvider,
            Provider<CommandBytes> userManagerProvider) {
        this.deviceManagerProvider = deviceManagerProvider;
        this.userManagerProvider = userManagerProvider;
    }

    /**
     * The static setters let a caller inject a field with a given instance, without going through
     * a provider.
     */
    public static void injectDeviceManager(PairingPageActivity instance, BleApplication deviceManager) {
        instance.deviceManager = deviceManager;
    }

    public static void injectUserManager(PairingPageActivity instance, CommandBytes userManager) {
        instance.userManager = userManager;
    }

    @Override
    public void injectMembers(PairingPageActivity instance) {
        // get() is called on each provider for every injection, so the provider decides whether
        // each screen gets a new instance or a shared one.
        injectDeviceManager(instance, deviceManagerProvider.get());
        injectUserManager(instance, userManagerProvider.get());
    }
}

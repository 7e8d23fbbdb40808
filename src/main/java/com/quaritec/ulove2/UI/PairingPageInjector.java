package com.quaritec.ulove2.UI;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;


/**
 * Sets the dependency fields on PairingPageActivity; each method writes exactly one field.
 */
public final class PairingPageInjector implements MembersInjector<PairingPageActivity> {
    public static void injectDeviceManager(PairingPageActivity instance, BleApplication deviceManager) {
        instance.deviceManager = deviceManager;
    }

    public static void injectUserManager(PairingPageActivity instance, CommandBytes userManager) {
        instance.userManager = userManager;
    }
}

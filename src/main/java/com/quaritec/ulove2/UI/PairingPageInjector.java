package com.quaritec.ulove2.UI;

import app.ble.BleApplication;
import app.ble.CommandBytes;

import f.b_2;

/**
 * Sets the dependency fields on PairingPageActivity; each method writes exactly one field.
 */
public final class PairingPageInjector implements b_2<PairingPageActivity> {
    public static void injectDeviceManager(PairingPageActivity instance, BleApplication deviceManager) {
        instance.deviceManager = deviceManager;
    }

    public static void injectUserManager(PairingPageActivity instance, CommandBytes userManager) {
        instance.userManager = userManager;
    }
}

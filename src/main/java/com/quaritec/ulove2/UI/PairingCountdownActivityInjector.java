package com.quaritec.ulove2.UI;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.connection.state.GattConnectionManager;
import app.device.chair.core.viewmodel.ChairViewModel;


/**
 * Assigns each dependency straight into the activity's fields. The fields must therefore stay
 * non-private and keep these types.
 */
public final class PairingCountdownActivityInjector implements MembersInjector<PairingCountdownActivity> {
    public static void injectPairingManager(PairingCountdownActivity pairingCountdownActivity, BleApplication pairingManager) {
        pairingCountdownActivity.pairingManager = pairingManager;
    }

    public static void injectPairedDeviceStore(PairingCountdownActivity pairingCountdownActivity, GattConnectionManager pairedDeviceStore) {
        pairingCountdownActivity.pairedDeviceStore = pairedDeviceStore;
    }

    public static void injectPairingStateSource(PairingCountdownActivity pairingCountdownActivity, ChairViewModel pairingStateSource) {
        pairingCountdownActivity.pairingStateSource = pairingStateSource;
    }

    public static void injectChairSession(PairingCountdownActivity pairingCountdownActivity, CommandBytes chairSession) {
        pairingCountdownActivity.chairSession = chairSession;
    }
}

/*
 * Dagger members injector that fills four fields of the pairing countdown activity from providers.
 * The constructor stores one provider per field. injectMembers calls get() on each provider in
 * turn and passes the result to the matching static setter, which writes the activity field
 * directly. The static setters can also be called on their own to set a single field.
 */
package com.quaritec.ulove2.UI;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.connection.state.GattConnectionManager;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class PairingCountdownActivityInjector implements MembersInjector<PairingCountdownActivity> {
    /**
     * Each provider feeds the activity field whose setter has the same suffix, for example
     * pairingManagerProvider supplies a BleApplication that injectPairingManager stores in
     * pairingManager.
     */
    private final Provider<BleApplication> pairingManagerProvider;

    private final Provider<GattConnectionManager> pairedDeviceStoreProvider;

    private final Provider<ChairViewModel> pairingStateSourceProvider;

    private final Provider<CommandBytes> chairSessionProvider;

    public PairingCountdownActivityInjector(Provider<BleApplication> pairingManagerProvider,
            Provider<GattConnectionManager> pairedDeviceStoreProvider,
            Provider<ChairViewModel> pairingStateSourceProvider,
            Provider<CommandBytes> chairSessionProvider) {
        this.pairingManagerProvider = pairingManagerProvider;
        this.pairedDeviceStoreProvider = pairedDeviceStoreProvider;
        this.pairingStateSourceProvider = pairingStateSourceProvider;
        this.chairSessionProvider = chairSessionProvider;
    }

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

    /**
     * A value is requested from every provider on each call. Whether two activities share an
     * instance depends on how the providers are scoped, not on this class.
     */
    @Override
    public void injectMembers(PairingCountdownActivity instance) {
        injectPairingManager(instance, pairingManagerProvider.get());
        injectPairedDeviceStore(instance, pairedDeviceStoreProvider.get());
        injectPairingStateSource(instance, pairingStateSourceProvider.get());
        injectChairSession(instance, chairSessionProvider.get());
    }
}

/*
 * Dagger members injector for HistoryActivity. injectMembers pulls one instance from each of its
 * three providers and stores them in the activity's programStore, deviceState and session fields
 * through the matching static inject methods, so those fields must stay reachable from this
 * package. The fields are filled by type as named in the activity: a BleApplication goes into
 * programStore, a CommandBytes into deviceState and a ChairViewModel into session.
 */
package com.quaritec.ulove2.UI;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class HistoryActivityMembersInjector implements MembersInjector<HistoryActivity> {
    private final Provider<BleApplication> programStoreProvider;

    private final Provider<CommandBytes> deviceStateProvider;

    private final Provider<ChairViewModel> sessionProvider;

    public HistoryActivityMembersInjector(Provider<BleApplication> programStoreProvider,
            Provider<CommandBytes> deviceStateProvider,
            Provider<ChairViewModel> sessionProvider) {
        this.programStoreProvider = programStoreProvider;
        this.deviceStateProvider = deviceStateProvider;
        this.sessionProvider = sessionProvider;
    }

    public static void injectProgramStore(
            HistoryActivity instance, BleApplication programStore) {
        instance.programStore = programStore;
    }

    public static void injectDeviceState(
            HistoryActivity instance, CommandBytes deviceState) {
        instance.deviceState = deviceState;
    }

    public static void injectSession(
            HistoryActivity instance, ChairViewModel session) {
        instance.session = session;
    }

    @Override
    public void injectMembers(HistoryActivity instance) {
        // Injection order is programStore, then deviceState, then session, and each provider is
        // asked once per call.
        injectProgramStore(instance, programStoreProvider.get());
        injectDeviceState(instance, deviceStateProvider.get());
        injectSession(instance, sessionProvider.get());
    }
}

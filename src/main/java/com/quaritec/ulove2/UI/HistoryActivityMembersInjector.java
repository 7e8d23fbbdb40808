package com.quaritec.ulove2.UI;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;


/**
 * Sets the history screen's dependencies into its fields.
 */
public final class HistoryActivityMembersInjector implements MembersInjector<HistoryActivity> {

    /**
     * The BLE application object is stored as programStore.
     */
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
}

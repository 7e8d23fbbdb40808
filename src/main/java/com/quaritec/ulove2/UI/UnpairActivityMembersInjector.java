package com.quaritec.ulove2.UI;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.connection.state.ChairDataRepository;
import app.device.chair.core.viewmodel.ChairViewModel;


/**
 * Sets the unpair screen's dependencies straight into its fields.
 */
public final class UnpairActivityMembersInjector implements MembersInjector<UnpairActivity> {

    /**
     * Stores the BLE application object.
     */
    public static void injectBleApplication(
            UnpairActivity instance, BleApplication bleApplication) {
        instance.bleApplication = bleApplication;
    }

    /**
     * Stores the command bytes.
     */
    public static void injectCommandBytes(
            UnpairActivity instance, CommandBytes commandBytes) {
        instance.commandBytes = commandBytes;
    }

    public static void injectChairViewModel(
            UnpairActivity instance, ChairViewModel chairViewModel) {
        instance.chairViewModel = chairViewModel;
    }

    /**
     * Stores the chair data repository.
     */
    public static void injectChairDataRepository(
            UnpairActivity instance, ChairDataRepository chairDataRepository) {
        instance.chairDataRepository = chairDataRepository;
    }
}

package com.quaritec.ulove2.UI;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;


/**
 * Field injector for MassageAdjustmentActivity; each method assigns one dependency.
 */
public final class MassageAdjustmentMembersInjector implements MembersInjector<MassageAdjustmentActivity> {
    public MassageAdjustmentMembersInjector() {}

    public static void injectSession(MassageAdjustmentActivity instance, ChairViewModel session) {
        instance.session = session;
    }

    public static void injectProgramStore(MassageAdjustmentActivity instance, BleApplication bleApplication) {
        instance.programStore = bleApplication;
    }

    public static void injectDeviceState(MassageAdjustmentActivity instance, CommandBytes deviceState) {
        instance.deviceState = deviceState;
    }
}

/*
 * Dagger members injector that sets three fields of a MassageAdjustmentActivity. injectMembers
 * calls get() once on each provider and passes the result to the matching static inject method.
 */
package com.quaritec.ulove2.UI;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class MassageAdjustmentMembersInjector implements MembersInjector<MassageAdjustmentActivity> {
    private final Provider<ChairViewModel> sessionProvider;

    private final Provider<BleApplication> bleApplicationProvider;

    private final Provider<CommandBytes> deviceStateProvider;

    public MassageAdjustmentMembersInjector(Provider<ChairViewModel> sessionProvider,
            Provider<BleApplication> bleApplicationProvider,
            Provider<CommandBytes> deviceStateProvider) {
        this.sessionProvider = sessionProvider;
        this.bleApplicationProvider = bleApplicationProvider;
        this.deviceStateProvider = deviceStateProvider;
    }

    /**
     * The ChairViewModel is stored in chairController. The BleApplication goes to deviceLink and
     * the CommandBytes to commandFactory, so the field names, not the method names, show where
     * each object ends up.
     */
    public static void injectSession(MassageAdjustmentActivity instance, ChairViewModel session) {
        instance.chairController = session;
    }

    public static void injectProgramStore(MassageAdjustmentActivity instance, BleApplication bleApplication) {
        instance.deviceLink = bleApplication;
    }

    public static void injectDeviceState(MassageAdjustmentActivity instance, CommandBytes deviceState) {
        instance.commandFactory = deviceState;
    }

    /**
     * The order is fixed: view model, then BLE application, then command bytes.
     */
    @Override
    public void injectMembers(MassageAdjustmentActivity instance) {
        injectSession(instance, sessionProvider.get());
        injectProgramStore(instance, bleApplicationProvider.get());
        injectDeviceState(instance, deviceStateProvider.get());
    }
}

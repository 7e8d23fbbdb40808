/*
 * Dagger members injector that fills three fields of a VoiceControlActivity. injectMembers calls
 * get() once on each provider and hands the result to the matching static inject method.
 */
package com.quaritec.ulove2.UI;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class VoiceControlMembersInjector implements MembersInjector<VoiceControlActivity> {
    private final Provider<ChairViewModel> chairViewModelProvider;

    private final Provider<BleApplication> bleApplicationProvider;

    private final Provider<CommandBytes> commandBytesProvider;

    public VoiceControlMembersInjector(Provider<ChairViewModel> chairViewModelProvider,
            Provider<BleApplication> bleApplicationProvider,
            Provider<CommandBytes> commandBytesProvider) {
        this.chairViewModelProvider = chairViewModelProvider;
        this.bleApplicationProvider = bleApplicationProvider;
        this.commandBytesProvider = commandBytesProvider;
    }

    /**
     * The view model goes to massageViewModel, the BLE application to massageController and the
     * command bytes to chairCommands.
     */
    public static void injectSession(VoiceControlActivity instance, ChairViewModel chairViewModel) {
        instance.massageViewModel = chairViewModel;
    }

    public static void injectProgramStore(VoiceControlActivity instance, BleApplication bleApplication) {
        instance.massageController = bleApplication;
    }

    public static void injectDeviceState(VoiceControlActivity instance, CommandBytes commandBytes) {
        instance.chairCommands = commandBytes;
    }

    /**
     * The injection order is fixed: view model, BLE application, then command bytes. A null from a
     * provider is stored without a check.
     */
    @Override
    public void injectMembers(VoiceControlActivity instance) {
        injectSession(instance, chairViewModelProvider.get());
        injectProgramStore(instance, bleApplicationProvider.get());
        injectDeviceState(instance, commandBytesProvider.get());
    }
}

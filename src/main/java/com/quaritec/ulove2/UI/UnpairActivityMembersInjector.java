/*
 * Dagger members injector for UnpairActivity with four providers. injectMembers gets one instance
 * from each provider and assigns it directly to the activity's fields in the order BleApplication,
 * CommandBytes, ChairViewModel, ChairDataRepository, so those fields must stay visible to this
 * package. Each static method sets a single field and can also be used on its own.
 */
package com.quaritec.ulove2.UI;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.connection.state.ChairDataRepository;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class UnpairActivityMembersInjector implements MembersInjector<UnpairActivity> {
    private final Provider<BleApplication> bleApplicationProvider;

    private final Provider<CommandBytes> commandBytesProvider;

    private final Provider<ChairViewModel> chairViewModelProvider;

    private final Provider<ChairDataRepository> chairDataRepositoryProvider;

    public UnpairActivityMembersInjector(Provider<BleApplication> bleApplicationProvider,
            Provider<CommandBytes> commandBytesProvider,
            Provider<ChairViewModel> chairViewModelProvider,
            Provider<ChairDataRepository> chairDataRepositoryProvider) {
        this.bleApplicationProvider = bleApplicationProvider;
        this.commandBytesProvider = commandBytesProvider;
        this.chairViewModelProvider = chairViewModelProvider;
        this.chairDataRepositoryProvider = chairDataRepositoryProvider;
    }

    public static void injectBleApplication(
            UnpairActivity instance, BleApplication bleApplication) {
        // The BleApplication is stored in the field pairingManager, so renaming that field in
        // UnpairActivity requires changing this line.
        instance.pairingManager = bleApplication;
    }

    public static void injectCommandBytes(
            UnpairActivity instance, CommandBytes commandBytes) {
        instance.commandBytes = commandBytes;
    }

    public static void injectChairViewModel(
            UnpairActivity instance, ChairViewModel chairViewModel) {
        instance.chairViewModel = chairViewModel;
    }

    public static void injectChairDataRepository(
            UnpairActivity instance, ChairDataRepository chairDataRepository) {
        instance.chairDataRepository = chairDataRepository;
    }

    @Override
    public void injectMembers(UnpairActivity instance) {
        // Each provider is asked once per injectMembers call, so a later call may hand over
        // different objects unless the binding is scoped.
        injectBleApplication(instance, bleApplicationProvider.get());
        injectCommandBytes(instance, commandBytesProvider.get());
        injectChairViewModel(instance, chairViewModelProvider.get());
        injectChairDataRepository(instance, chairDataRepositoryProvider.get());
    }
}

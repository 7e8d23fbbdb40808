/*
 * Dagger members injector for FullBodyMassageActivity. It holds one Provider per dependency, and
 * injectMembers asks each provider for an instance and assigns it directly into the activity's
 * connectionState, chairConnection and programCommands fields. Each static inject method does one
 * assignment and can be called on its own for a single field. Because the fields are written
 * directly rather than through setters, they must stay non-private in FullBodyMassageActivity.
 */
package com.quaritec.ulove2.UI;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class FullBodyMassageActivityMembersInjector implements MembersInjector<FullBodyMassageActivity> {
    private final Provider<ChairViewModel> connectionStateProvider;

    private final Provider<BleApplication> chairConnectionProvider;

    private final Provider<CommandBytes> programCommandsProvider;

    public FullBodyMassageActivityMembersInjector(Provider<ChairViewModel> connectionStateProvider,
            Provider<BleApplication> chairConnectionProvider,
            Provider<CommandBytes> programCommandsProvider) {
        this.connectionStateProvider = connectionStateProvider;
        this.chairConnectionProvider = chairConnectionProvider;
        this.programCommandsProvider = programCommandsProvider;
    }

    public static void injectConnectionState(
            FullBodyMassageActivity instance, ChairViewModel connectionState) {
        instance.connectionState = connectionState;
    }

    public static void injectChairConnection(
            FullBodyMassageActivity instance, BleApplication chairConnection) {
        instance.chairConnection = chairConnection;
    }

    public static void injectProgramCommands(
            FullBodyMassageActivity instance, CommandBytes programCommands) {
        instance.programCommands = programCommands;
    }

    @Override
    public void injectMembers(FullBodyMassageActivity instance) {
        // Each get() runs once per injectMembers call; whether it returns a new or a shared object
        // depends on the provider's binding.
        injectConnectionState(instance, connectionStateProvider.get());
        injectChairConnection(instance, chairConnectionProvider.get());
        injectProgramCommands(instance, programCommandsProvider.get());
    }
}

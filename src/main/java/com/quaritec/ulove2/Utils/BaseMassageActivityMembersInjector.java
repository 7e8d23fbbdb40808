/*
 * Fills five fields of a BaseMassageActivity from Dagger providers. The constructor stores one
 * Provider per dependency. injectMembers then calls get() on each one and passes the result to a
 * static setter, in a fixed order: connection manager, view-model factory, chair view model,
 * application, command bytes. The static setters can also be called directly with a ready-made
 * value, bypassing the providers. Values are fetched at injection time, so what lands in each
 * field depends on how its provider is scoped.
 */
package com.quaritec.ulove2.Utils;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.connection.state.GattConnectionManager;
import app.di.activity.ViewModelFactory;
import app.device.chair.core.viewmodel.ChairViewModel;


/**
 * Implements Dagger's MembersInjector, so a component can fill an already-created
 * BaseMassageActivity by calling injectMembers.
 */
public final class BaseMassageActivityMembersInjector implements MembersInjector<BaseMassageActivity> {
    private final Provider<GattConnectionManager> connectionManagerProvider;

    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    private final Provider<ChairViewModel> chairViewModelProvider;

    private final Provider<BleApplication> bleApplicationProvider;

    private final Provider<CommandBytes> commandBytesProvider;

    public BaseMassageActivityMembersInjector(Provider<GattConnectionManager> connectionManagerProvider,
            Provider<ViewModelFactory> viewModelFactoryProvider,
            Provider<ChairViewModel> chairViewModelProvider,
            Provider<BleApplication> bleApplicationProvider,
            Provider<CommandBytes> commandBytesProvider) {
        this.connectionManagerProvider = connectionManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.chairViewModelProvider = chairViewModelProvider;
        this.bleApplicationProvider = bleApplicationProvider;
        this.commandBytesProvider = commandBytesProvider;
    }

    /**
     * Writes the activity's startupHelper field directly, so that field must be visible from this
     * package.
     */
    public static void injectPlayback(BaseMassageActivity baseMassageActivity, GattConnectionManager connectionManager) {
        baseMassageActivity.startupHelper = connectionManager;
    }

    public static void injectHandler(BaseMassageActivity baseMassageActivity, ViewModelFactory viewModelFactory) {
        baseMassageActivity.sessionState = viewModelFactory;
    }

    public static void injectStatus(BaseMassageActivity baseMassageActivity, ChairViewModel chairViewModel) {
        baseMassageActivity.chairStateRepo = chairViewModel;
    }

    public static void injectProvider(BaseMassageActivity baseMassageActivity, BleApplication bleApplication) {
        baseMassageActivity.chairCommander = bleApplication;
    }

    public static void injectController(BaseMassageActivity baseMassageActivity, CommandBytes commandBytes) {
        baseMassageActivity.commandCodes = commandBytes;
    }

    /**
     * Each provider's get() runs once per call, so an unscoped provider gives every injected
     * activity its own instance.
     */
    @Override
    public void injectMembers(BaseMassageActivity instance) {
        injectPlayback(instance, connectionManagerProvider.get());
        injectHandler(instance, viewModelFactoryProvider.get());
        injectStatus(instance, chairViewModelProvider.get());
        injectProvider(instance, bleApplicationProvider.get());
        injectController(instance, commandBytesProvider.get());
    }
}

/*
 * Supplies MainDashboardActivity with four collaborators: a ChairViewModel, a BleApplication, a
 * CommandBytes and a GattConnectionManager. Each comes from its own provider, and injectMembers
 * pulls one value per provider per call. Each value is written through a static setter that can
 * also be called alone. MainDashboardActivity.onCreate dereferences connectionStateProvider and
 * appInitializer right after injection, so those fields must be filled before then.
 */
package com.quaritec.ulove2.Utils;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.connection.state.GattConnectionManager;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class DashboardActivityMembersInjector implements MembersInjector<MainDashboardActivity> {
  private final Provider<ChairViewModel> connectionStateProviderProvider;

  private final Provider<BleApplication> deviceManagerProvider;

  private final Provider<CommandBytes> commandFactoryProvider;

  private final Provider<GattConnectionManager> appInitializerProvider;

  public DashboardActivityMembersInjector(Provider<ChairViewModel> connectionStateProviderProvider,
      Provider<BleApplication> deviceManagerProvider,
      Provider<CommandBytes> commandFactoryProvider,
      Provider<GattConnectionManager> appInitializerProvider) {
    this.connectionStateProviderProvider = connectionStateProviderProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.appInitializerProvider = appInitializerProvider;
  }

  public static void injectConnectionStateProvider(MainDashboardActivity instance,
                                                   ChairViewModel connectionStateProvider) {
    instance.connectionStateProvider = connectionStateProvider;
  }

  public static void injectDeviceManager(MainDashboardActivity instance, BleApplication deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectCommandFactory(MainDashboardActivity instance, CommandBytes commandFactory) {
    // The CommandBytes value lands in the commandBytes field, which onBackPressed uses to build
    // the exit command.
    instance.commandBytes = commandFactory;
  }

  public static void injectAppInitializer(MainDashboardActivity instance, GattConnectionManager appInitializer) {
    instance.appInitializer = appInitializer;
  }

  @Override
  public void injectMembers(MainDashboardActivity instance) {
    injectConnectionStateProvider(instance, connectionStateProviderProvider.get());
    injectDeviceManager(instance, deviceManagerProvider.get());
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectAppInitializer(instance, appInitializerProvider.get());
  }
}

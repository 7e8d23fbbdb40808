/*
 * Static helpers that each write one dependency straight into the matching field of a
 * ShoulderPositionFragment2. Each is a single assignment with no null check, so the caller decides
 * which instances the fragment gets.
 */
package com.quaritec.ulove2.Utils;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class ShoulderPositionFragment2_MembersInjector implements MembersInjector<ShoulderPositionFragment2> {
  private final Provider<BleApplication> deviceManagerProvider;

  private final Provider<CommandBytes> commandFactoryProvider;

  private final Provider<ChairViewModel> connectionStateProviderProvider;

  public ShoulderPositionFragment2_MembersInjector(Provider<BleApplication> deviceManagerProvider,
      Provider<CommandBytes> commandFactoryProvider,
      Provider<ChairViewModel> connectionStateProviderProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.connectionStateProviderProvider = connectionStateProviderProvider;
  }

  public static void injectDeviceManager(ShoulderPositionFragment2 instance, BleApplication deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectCommandFactory(ShoulderPositionFragment2 instance, CommandBytes commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectConnectionStateProvider(ShoulderPositionFragment2 instance, ChairViewModel connectionStateProvider) {
    instance.connectionStateProvider = connectionStateProvider;
  }

  @Override
  public void injectMembers(ShoulderPositionFragment2 instance) {
    injectDeviceManager(instance, deviceManagerProvider.get());
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectConnectionStateProvider(instance, connectionStateProviderProvider.get());
  }
}

package com.quaritec.ulove2.Utils;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.connection.state.GattConnectionManager;
import app.device.chair.core.viewmodel.ChairViewModel;


/**
 * Sets the package-private fields of MainDashboardActivity directly; it has to live in the same
 * package.
 */
public final class DashboardActivityMembersInjector implements MembersInjector<MainDashboardActivity> {

  public static void injectConnectionStateProvider(MainDashboardActivity instance,
                                                   ChairViewModel connectionStateProvider) {
    instance.connectionStateProvider = connectionStateProvider;
  }

  public static void injectDeviceManager(MainDashboardActivity instance, BleApplication deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectCommandFactory(MainDashboardActivity instance, CommandBytes commandFactory) {
    instance.commandBytes = commandFactory;
  }

  /**
   * Injected before onCreate calls appInitializer.initialize.
   */
  public static void injectAppInitializer(MainDashboardActivity instance, GattConnectionManager appInitializer) {
    instance.appInitializer = appInitializer;
  }
}

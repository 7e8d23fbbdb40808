/*
 * Static helpers that each write one dependency straight into the matching field of a
 * ShoulderPositionFragment2. Each is a single assignment with no null check, so the caller decides
 * which instances the fragment gets.
 */
package com.quaritec.ulove2.Utils;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class ShoulderPositionFragment2_MembersInjector implements MembersInjector<ShoulderPositionFragment2> {
  public static void injectDeviceManager(ShoulderPositionFragment2 instance, BleApplication deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectCommandFactory(ShoulderPositionFragment2 instance, CommandBytes commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectConnectionStateProvider(ShoulderPositionFragment2 instance, ChairViewModel connectionStateProvider) {
    instance.connectionStateProvider = connectionStateProvider;
  }
}

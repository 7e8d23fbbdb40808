package com.quaritec.ulove2.Utils;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class BlinkingBarFragmentInjector implements MembersInjector<BlinkingBarFragment> {

  public static void injectConnectionStateProvider(
      BlinkingBarFragment instance, ChairViewModel connectionStateProvider) {
    // The field names differ from the method names; this one sets viewModel.
    instance.viewModel = connectionStateProvider;
  }

  public static void injectDeviceManager(BlinkingBarFragment instance, BleApplication storageState) {
    instance.storageState = storageState;
  }
}

/*
 * Fills a BlinkingBarFragment's view-model and storage-state fields from two providers.
 * injectMembers asks each provider for one value per call and passes it to a static setter. Each
 * setter can also be called alone to set just one field.
 */
package com.quaritec.ulove2.Utils;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class BlinkingBarFragmentInjector implements MembersInjector<BlinkingBarFragment> {
  private final Provider<ChairViewModel> connectionStateProviderProvider;

  private final Provider<BleApplication> storageStateProvider;

  public BlinkingBarFragmentInjector(Provider<ChairViewModel> connectionStateProviderProvider,
      Provider<BleApplication> storageStateProvider) {
    this.connectionStateProviderProvider = connectionStateProviderProvider;
    this.storageStateProvider = storageStateProvider;
  }

  public static void injectConnectionStateProvider(
      BlinkingBarFragment instance, ChairViewModel connectionStateProvider) {
    // The ChairViewModel goes into the fragment's viewModel field, not into a field named after
    // this method.
    instance.viewModel = connectionStateProvider;
  }

  public static void injectDeviceManager(BlinkingBarFragment instance, BleApplication storageState) {
    instance.storageState = storageState;
  }

  @Override
  public void injectMembers(BlinkingBarFragment instance) {
    injectConnectionStateProvider(instance, connectionStateProviderProvider.get());
    injectDeviceManager(instance, storageStateProvider.get());
  }
}

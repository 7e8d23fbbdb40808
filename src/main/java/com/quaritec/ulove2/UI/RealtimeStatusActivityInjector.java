/*
 * Dagger members injector that fills three RealtimeStatusActivity fields: chairViewModel,
 * bleApplication and commandBytes, each from its own Provider. injectMembers takes one value from
 * each provider in turn and passes it to the matching static setter. The static setters can also
 * be called alone to set a single field.
 */
package com.quaritec.ulove2.UI;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class RealtimeStatusActivityInjector implements MembersInjector<RealtimeStatusActivity> {
  private final Provider<ChairViewModel> rbProvider;

  private final Provider<BleApplication> sbProvider;

  private final Provider<CommandBytes> tbProvider;

  public RealtimeStatusActivityInjector(Provider<ChairViewModel> rbProvider,
      Provider<BleApplication> sbProvider,
      Provider<CommandBytes> tbProvider) {
    this.rbProvider = rbProvider;
    this.sbProvider = sbProvider;
    this.tbProvider = tbProvider;
  }

  public static void injectRb(RealtimeStatusActivity instance, ChairViewModel rb) {
    instance.chairViewModel = rb;
  }

  public static void injectSb(RealtimeStatusActivity instance, BleApplication sb) {
    instance.bleApplication = sb;
  }

  public static void injectTb(RealtimeStatusActivity instance, CommandBytes tb) {
    instance.commandBytes = tb;
  }

  @Override
  public void injectMembers(RealtimeStatusActivity instance) {
    // Each injection calls get() anew, so whether instances are shared depends on how the
    // providers are scoped.
    injectRb(instance, rbProvider.get());
    injectSb(instance, sbProvider.get());
    injectTb(instance, tbProvider.get());
  }
}

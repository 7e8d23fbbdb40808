/*
 * Fills three fields of a ChairAdjustmentActivity from Dagger providers. injectMembers asks each
 * provider for one instance and hands it to the matching static inject method, which assigns it
 * straight to the field. The static methods let a single field be set alone, so the activity
 * fields must be visible within this package.
 */
package com.quaritec.ulove2.UI;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class ChairAdjustmentActivityInjector implements MembersInjector<ChairAdjustmentActivity> {
  private final Provider<BleApplication> bleClassProvider;

  private final Provider<ChairViewModel> massageChairVmProvider;

  private final Provider<CommandBytes> cmdClassProvider;

  public ChairAdjustmentActivityInjector(Provider<BleApplication> bleClassProvider,
      Provider<ChairViewModel> massageChairVmProvider,
      Provider<CommandBytes> cmdClassProvider) {
    this.bleClassProvider = bleClassProvider;
    this.massageChairVmProvider = massageChairVmProvider;
    this.cmdClassProvider = cmdClassProvider;
  }

  public static void injectBleClass(ChairAdjustmentActivity instance, BleApplication bleClass) {
    instance.simpleBleClass = bleClass;
  }

  public static void injectMassageChairVm(ChairAdjustmentActivity instance, ChairViewModel massageChairVm) {
    instance.massageChairVm = massageChairVm;
  }

  public static void injectCmdClass(ChairAdjustmentActivity instance, CommandBytes cmdClass) {
    instance.cmdClass = cmdClass;
  }

  /**
   * Fields are set in a fixed order: BLE application, view model, then command bytes. Each get
   * call returns whatever instance the provider's binding supplies.
   */
  @Override
  public void injectMembers(ChairAdjustmentActivity instance) {
    injectBleClass(instance, bleClassProvider.get());
    injectMassageChairVm(instance, massageChairVmProvider.get());
    injectCmdClass(instance, cmdClassProvider.get());
  }
}

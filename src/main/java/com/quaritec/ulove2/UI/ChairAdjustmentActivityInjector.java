package com.quaritec.ulove2.UI;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class ChairAdjustmentActivityInjector implements MembersInjector<ChairAdjustmentActivity> {

  /**
   * Assigns the given dependencies to the activity fields, with no checks.
   */
  public static void injectBleClass(ChairAdjustmentActivity instance, BleApplication bleClass) {
    instance.bleClass = bleClass;
  }

  public static void injectMassageChairVm(ChairAdjustmentActivity instance, ChairViewModel massageChairVm) {
    instance.massageChairVm = massageChairVm;
  }

  public static void injectCmdClass(ChairAdjustmentActivity instance, CommandBytes cmdClass) {
    instance.cmdClass = cmdClass;
  }
}

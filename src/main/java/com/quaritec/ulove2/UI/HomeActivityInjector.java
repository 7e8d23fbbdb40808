package com.quaritec.ulove2.UI;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.connection.state.GattConnectionManager;
import app.device.chair.core.viewmodel.ChairViewModel;


/**
 * Field setters in injector style; each one only assigns the given dependency to the HomeActivity
 * field.
 */
public final class HomeActivityInjector implements MembersInjector<HomeActivity> {

  public static void injectChairController(HomeActivity instance, BleApplication bleApplication) {
    instance.chairController = bleApplication;
  }

  public static void injectChairState(HomeActivity instance, ChairViewModel massageChairVm) {
    instance.chairState = massageChairVm;
  }

  public static void injectProgramCatalog(HomeActivity instance, CommandBytes cmdClass) {
    instance.programCatalog = cmdClass;
  }

  public static void injectShoulderAdjustSession(HomeActivity instance,
      GattConnectionManager shoulderAdjustSession) {
    instance.shoulderAdjustSession = shoulderAdjustSession;
  }
}

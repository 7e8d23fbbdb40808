/*
 * Injects four HomeActivity fields from Dagger providers. injectMembers takes one instance from
 * each provider and passes it to a static setter, which writes the activity field directly, so
 * those fields must be reachable from this package. The field names differ from the provided
 * types: chairController receives the BleApplication, chairState the ChairViewModel,
 * programCatalog the CommandBytes and shoulderAdjustSession the GattConnectionManager.
 */
package com.quaritec.ulove2.UI;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.connection.state.GattConnectionManager;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class HomeActivityInjector implements MembersInjector<HomeActivity> {
  private final Provider<BleApplication> bleApplicationProvider;

  private final Provider<ChairViewModel> massageChairVmProvider;

  private final Provider<CommandBytes> cmdClassProvider;

  /**
   * Supplies the GattConnectionManager that ends up in HomeActivity.shoulderAdjustSession.
   */
  private final Provider<GattConnectionManager> shoulderAdjustSessionProvider;

  public HomeActivityInjector(Provider<BleApplication> bleApplicationProvider,
      Provider<ChairViewModel> massageChairVmProvider,
      Provider<CommandBytes> cmdClassProvider,
      Provider<GattConnectionManager> shoulderAdjustSessionProvider) {
    this.bleApplicationProvider = bleApplicationProvider;
    this.massageChairVmProvider = massageChairVmProvider;
    this.cmdClassProvider = cmdClassProvider;
    this.shoulderAdjustSessionProvider = shoulderAdjustSessionProvider;
  }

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

  /**
   * Runs the four setters in order. If any provider throws on get, the fields after it stay
   * unassigned.
   */
  @Override
  public void injectMembers(HomeActivity instance) {
    injectChairController(instance, bleApplicationProvider.get());
    injectChairState(instance, massageChairVmProvider.get());
    injectProgramCatalog(instance, cmdClassProvider.get());
    injectShoulderAdjustSession(instance, shoulderAdjustSessionProvider.get());
  }
}

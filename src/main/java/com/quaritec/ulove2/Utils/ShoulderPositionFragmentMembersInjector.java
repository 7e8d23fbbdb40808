/*
 * Dagger members injector for ShoulderPositionFragment. It keeps one provider for each of the
 * fragment's three injected fields, and injectMembers pulls a value from each provider and writes
 * it into the instance in the order unit, info, state. Each static inject method sets one field
 * directly, which works because the fields are package-private and this class is in the same
 * package. Provider.get is called on every injectMembers call, so injecting again may hand the
 * fragment different objects unless the bindings are scoped.
 */
package com.quaritec.ulove2.Utils;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;


@SuppressWarnings("MissingRuntimeAnnotation")
public final class ShoulderPositionFragmentMembersInjector
    implements MembersInjector<ShoulderPositionFragment> {
  private final Provider<BleApplication> shoulderPositionUnitProvider;

  private final Provider<CommandBytes> shoulderPositionInfoProvider;

  private final Provider<ChairViewModel> shoulderPositionStateProvider;

  /**
   * The providers are stored but not called, so no dependency is created until injectMembers runs.
   */
  public ShoulderPositionFragmentMembersInjector(Provider<BleApplication> shoulderPositionUnitProvider,
      Provider<CommandBytes> shoulderPositionInfoProvider,
      Provider<ChairViewModel> shoulderPositionStateProvider) {
    this.shoulderPositionUnitProvider = shoulderPositionUnitProvider;
    this.shoulderPositionInfoProvider = shoulderPositionInfoProvider;
    this.shoulderPositionStateProvider = shoulderPositionStateProvider;
  }

  /**
   * Sets the {@link ShoulderPositionFragment#shoulderPositionUnit} field.
   */
  public static
  void injectShoulderPositionUnit(
      ShoulderPositionFragment instance, BleApplication shoulderPositionUnit) {
    instance.shoulderPositionUnit = shoulderPositionUnit;
  }

  /**
   * Sets the {@link ShoulderPositionFragment#shoulderPositionInfo} field.
   */
  public static
  void injectShoulderPositionInfo(
      ShoulderPositionFragment instance, CommandBytes shoulderPositionInfo) {
    instance.shoulderPositionInfo = shoulderPositionInfo;
  }

  /**
   * Sets the {@link ShoulderPositionFragment#shoulderPositionState} field.
   */
  public static
  void injectShoulderPositionState(
      ShoulderPositionFragment instance, ChairViewModel shoulderPositionState) {
    instance.shoulderPositionState = shoulderPositionState;
  }

  @Override
  public void injectMembers(ShoulderPositionFragment instance) {
    injectShoulderPositionUnit(instance, shoulderPositionUnitProvider.get());
    injectShoulderPositionInfo(instance, shoulderPositionInfoProvider.get());
    injectShoulderPositionState(instance, shoulderPositionStateProvider.get());
  }
}

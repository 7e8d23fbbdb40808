/*
 * Dagger factory with one shared instance. It needs no dependencies and returns a new HexUtils on
 * every get().
 */
package app.ble;

import dagger.internal.Factory;


public final class ProvideChairStateFactory implements Factory<HexUtils> {
  private static final ProvideChairStateFactory INSTANCE = new ProvideChairStateFactory();

  public static ProvideChairStateFactory getInstance() {
    return INSTANCE;
  }

  public static HexUtils newChairState() {
    return new HexUtils();
  }

  @Override
  public HexUtils get() {
    return newChairState();
  }
}

/*
 * Dagger factory that asks AppModule.provideStatusReader for a ProgramFileLoader on every get()
 * and on every static provideInstance call. If the module returns null, Preconditions.checkNotNull
 * throws a NullPointerException carrying the shown message.
 */
package app.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.ble.ProgramFileLoader;


public final class ProvideHolderFactory implements Factory<ProgramFileLoader> {
  private final AppModule module;

  public ProvideHolderFactory(AppModule module) {
    this.module = module;
  }

  public static ProvideHolderFactory create(AppModule module) {
    return new ProvideHolderFactory(module);
  }

  public static ProgramFileLoader provideInstance(AppModule module) {
    return proxyProvide(module);
  }

  public static ProgramFileLoader proxyProvide(AppModule instance) {
    ProgramFileLoader loader = instance.provideStatusReader();
    Preconditions.checkNotNull(loader, "Cannot return null from a non-@Nullable @Provides method");
    return loader;
  }

  @Override
  public ProgramFileLoader get() {
    return provideInstance(module);
  }
}

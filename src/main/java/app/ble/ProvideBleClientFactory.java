/*
 * Dagger factory that builds a new ProgramCountdownTimer on every get(), passing it the
 * CommandBytes from the injected provider. The static create and provideInstance methods work
 * without a stored factory.
 */
package app.ble;

import dagger.internal.Factory;
import javax.inject.Provider;



public final class ProvideBleClientFactory implements Factory<ProgramCountdownTimer> {
  private final Provider<CommandBytes> provider;

  public ProvideBleClientFactory(Provider<CommandBytes> provider) {
    this.provider = provider;
  }

  public static ProvideBleClientFactory create(Provider<CommandBytes> provider) {
    return new ProvideBleClientFactory(provider);
  }

  public static ProgramCountdownTimer provideInstance(Provider<CommandBytes> provider) {
    return new ProgramCountdownTimer(provider.get());
  }

  @Override
  public ProgramCountdownTimer get() {
    return provideInstance(provider);
  }
}

package app.ble;

import f.a.c_2;

import h.a.a_2;

/**
 * Creates a new ProgramCountdownTimer on each get(), wired to whatever CommandBytes the provider
 * returns.
 */
public final class ProvideBleClientFactory implements c_2<ProgramCountdownTimer> {
  private final a_2<CommandBytes> provider;

  public ProvideBleClientFactory(a_2<CommandBytes> provider) {
    this.provider = provider;
  }

  public static ProvideBleClientFactory create(a_2<CommandBytes> provider) {
    return new ProvideBleClientFactory(provider);
  }

  public static ProgramCountdownTimer provideInstance(a_2<CommandBytes> provider) {
    return new ProgramCountdownTimer(provider.get());
  }

  @Override
  public ProgramCountdownTimer get() {
    return provideInstance(provider);
  }
}
